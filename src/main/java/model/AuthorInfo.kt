package model

/** The author of packs (author page, pack page). */
data class AuthorInfo(
    val hash: String,
    val name: String,
    val username: String? = null,
    val photoUrl: String? = null,
    val bio: String? = null,
    val badgeIndex: Int = 0,
    val id: Int = -1
)
