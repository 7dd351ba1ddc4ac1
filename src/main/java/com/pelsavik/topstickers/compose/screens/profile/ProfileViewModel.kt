/*
 * Drives the profile screen by merging a stream of user data, the local private packs and the
 * account's public packs into one UiState, and turns clicks into navigation or preference writes.
 * Creation starts the user data collector and loads private packs, and every resume reloads both
 * pack lists. Public packs load only while logged in, and each user data emission triggers a
 * reload. Logout resets the state with a flag, clears user data and reloads private packs; the
 * collector reads that flag to hold back error handling, then clears it.
 */
package com.pelsavik.topstickers.compose.screens.profile

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import logging.Logger
import pack.PackSummary
import pack.toPackSummaries
import profile.ProfileData
import app.settings.AppPreferences
import app.settings.SubscriptionPreferences
import app.shell.UserAuthenticationRoute
import app.shell.UserPackRoute
import app.shell.UserPublicPackRoute
import app.sticker.UserStickerPackResponse
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationMode
import com.pelsavik.topstickers.compose.screens.components.TwoIndexSelection
import com.pelsavik.topstickers.compose.screens.main.NavigationManager
import com.pelsavik.topstickers.legacy.model.UserDataManager
import kotlinx.coroutines.launch

class ProfileViewModel(
  private val application: Application,
  private val appProperties: AppPreferences,
  private val userDataManager: UserDataManager,
  private val profileRepository: ProfileRepository,
) : BaseViewModel<ProfileViewModel.UiState>(), DefaultLifecycleObserver {

  /**
   * isLoading starts true and becomes false only on a successful private pack load or on logout.
   */
  data class UiState(
    val userData: ProfileData = ProfileData(),
    val selectedIndex: TwoIndexSelection = TwoIndexSelection.FIRST,
    val isLoading: Boolean = true,
    val isLoggingOut: Boolean = false,
  )

  override val initialUiState: UiState
    get() = UiState()

  init {
    collectUserDataFlow()
    fetchPrivatePacks()
  }

  override fun onResume(owner: LifecycleOwner) {
    super<DefaultLifecycleObserver>.onResume(owner)
    fetchPrivatePacks()
    fetchUserPublicPacks()
  }

  private fun collectUserDataFlow() {
    viewModelScope.launch {
      userDataManager.userDataStateFlow.collect { userData ->
        updateUiState {
          // A blank name falls back to the stored author name, so a user with name "" is shown
          // with the saved name; login and premium status are read again on every emission.
          copy(
            userData = this.userData.withUserData(
              userData = userData.takeIf { it.name.isNotBlank() }
                ?: userData.copy(name = appProperties.getAuthorName()),
              isLoggedIn = userDataManager.isLoggedIn,
              isPremium = SubscriptionPreferences.hasPremiumAccess(application),
            )
          )
        }
        // Errors are shown on every reload except the one caused by the logout's own emission, so
        // logging out cannot chain into a second error and logout.
        fetchUserPublicPacks(showError = !currentUiState.isLoggingOut)

        // Only the first emission after a logout sees the flag, because it is cleared here.
        if (currentUiState.isLoggingOut) {
          updateUiState { copy(isLoggingOut = false) }
        }
      }
    }
  }

  private fun fetchPrivatePacks() {
    viewModelScope.launch {
      // A failed load changes nothing, so isLoading can stay true until a later success.
      profileRepository.getUserStickerPacks().onSuccess { privatePacks ->
        updateUiState {
          copy(
            isLoading = false,
            userData = userData.withPrivatePacks(privatePacks),
          )
        }
      }
    }
  }

  private fun fetchUserPublicPacks(showError: Boolean = false) {
    // Logged out, no request starts, and the public packs stay as the last state left them (logout
    // already reset them).
    if (!userDataManager.isLoggedIn) return
    viewModelScope.launch {
      profileRepository.getUserPublicStickerPacks()
        .onSuccess { userStickerPackListResponse ->
          when (userStickerPackListResponse) {
            // An answer that arrives after a logout is dropped, so a logged-out profile lists no public packs.
            is UserStickerPackResponse.UserStickerPackListData -> if (userDataManager.isLoggedIn) updateUiState {
              copy(
                userData = userData.withPublicPacks(userStickerPackListResponse.stickerPackList.toPackSummaries()),
              )
            }
            is UserStickerPackResponse.ResponseError -> {
              Logger.logMessage(userStickerPackListResponse.message)
              // Only a "NOT_FOUND" status with errors allowed shows the refresh error and runs the
              // full logout; any other error is just logged.
              if (userStickerPackListResponse.status == "NOT_FOUND" && showError) {
                showDefaultErrorMessage(R.string.error_refresh_user)
                onLogoutClicked()
              }
            }
            else -> Unit
          }
        }
        .onFailure { Logger.logThrowable(it) }

    }
  }

  fun onAuthorNameEditClicked(newName: String) {
    // Saving the name first lets later emissions with a blank name pick it up through the
    // collector's fallback.
    appProperties.setAuthorName(newName)
    updateUiState {
      copy(
        userData = userData.withAuthorName(newName),
      )
    }
  }

  fun onChangePasswordClicked() {
    navigationManager.navigateSubroute(
      scope = viewModelScope,
      route = UserAuthenticationRoute,
      argument = AuthenticationMode.CHANGE_PASSWORD.key
    )
  }

  fun onLoginClicked() {
    navigationManager.navigateSubroute(
      scope = viewModelScope,
      route = UserAuthenticationRoute,
      argument = AuthenticationMode.LOGIN.key
    )
  }

  fun onLogoutClicked() {
    updateUiState {
      // Resets every field, but keeps the list marked as loaded and sets the logout flag that the
      // user data collector checks and then clears. Set before clear(): the collector may run
      // inside clear() (main thread, immediate dispatch), and must find the flag already set.
      initialUiState.copy(isLoading = false, isLoggingOut = true)
    }
    userDataManager.clear()
    fetchPrivatePacks()
  }

  fun onPackClicked(selectedPack: PackSummary) {
    // Public packs are opened by their hash, private ones by their id.
    if (selectedPack.isPublic) {
      navigationManager.navigateSubroute(
        scope = viewModelScope,
        route = UserPublicPackRoute,
        argument = selectedPack.hash,
      )
    } else {
      navigationManager.navigateSubroute(
        scope = viewModelScope,
        route = UserPackRoute,
        argument = selectedPack.id,
      )
    }
  }

  fun onRegisterClicked() {
    navigationManager.navigateSubroute(
      scope = viewModelScope,
      route = UserAuthenticationRoute,
      argument = AuthenticationMode.REGISTER.key
    )
  }

  fun onTabsSwitched(
    selectedIndex: TwoIndexSelection,
  ) {
    // Only the selected tab changes; the pack lists and loading state are kept.
    updateUiState {
      copy(selectedIndex = selectedIndex)
    }
  }
}
