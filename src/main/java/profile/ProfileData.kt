package profile

import com.pelsavik.topstickers.legacy.model.UserDataManager
import pack.PackSummary

/**
 * What the profile screen shows: the author (user name, id and bio when logged in), whether the
 * profile is public (logged in), whether ads are hidden (premium) and the two pack lists.
 */
data class ProfileData(
    val userName: String = "",
    val userId: String = "",
    val userBio: String = "",
    val isPublic: Boolean = false,
    val isAdsHidden: Boolean = false,
    val privatePacks: List<PackSummary> = emptyList(),
    val publicPacks: List<PackSummary> = emptyList(),
) {
    fun withUserData(
        userData: UserDataManager.UserData,
        isLoggedIn: Boolean,
        isPremium: Boolean,
    ): ProfileData = copy(
        userName = userData.name,
        userId = if (isLoggedIn && userData.userId >= 0) userData.userId.toString() else "",
        userBio = if (isLoggedIn) userData.bio else "",
        isPublic = isLoggedIn,
        isAdsHidden = isPremium,
        publicPacks = if (isLoggedIn) publicPacks else emptyList(),
    )

    fun withPrivatePacks(packs: List<PackSummary>): ProfileData = copy(privatePacks = packs)

    fun withPublicPacks(packs: List<PackSummary>): ProfileData = copy(publicPacks = packs)

    fun withAuthorName(name: String): ProfileData = copy(userName = name)
}
