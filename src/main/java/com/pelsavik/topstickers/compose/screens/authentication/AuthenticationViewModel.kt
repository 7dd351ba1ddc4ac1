/*
 * Drives an authentication screen that switches between register, login, change-password and
 * recover-password modes. The mode comes from the "auth_mode" saved-state argument, from tab
 * switches or from the forgot-password action. Field-change callbacks validate input and store a
 * per-mode button-enabled flag in the UI state. Click handlers set isLoadingResponse before
 * calling the repository in viewModelScope, then clear it and turn each result into a message, a
 * navigation step or a dialog flag. A successful registration chains into a silent login that
 * stores the user's credentials.
 */
package com.pelsavik.topstickers.compose.screens.authentication

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.settings.AppPreferences
import auth.WebChangePasswordResponse
import auth.WebLoginResponse
import auth.WebRegistrationResponse
import auth.WebResetPasswordResponse
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.base.BaseViewModel
import com.pelsavik.topstickers.compose.screens.components.TwoIndexSelection
import com.pelsavik.topstickers.legacy.model.UserDataManager
import kotlinx.coroutines.launch
import logging.Logger
import validation.InputValidator

/**
 * appProperties receives the author name after login or registration, userDataManager both feeds
 * userEmail and stores the logged-in user, and authenticationRepository performs every network
 * call.
 */
class AuthenticationViewModel(
    private val appProperties: AppPreferences,
    private val userDataManager: UserDataManager,
    private val authenticationRepository: AuthenticationRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<AuthenticationViewModel.AuthenticationUiState>() {

    init {
        viewModelScope.launch {
            // The key defaults to an empty string; any key that fromKey does not map to one of the
            // four handled modes falls to the else branch and leaves the screen through
            // onBackPressed.
            savedStateHandle.getStateFlow("auth_mode", "").collect { postIdArg ->
                Logger.debug("AuthMode: $postIdArg")

                when (AuthenticationMode.fromKey(postIdArg)) {
                    AuthenticationMode.REGISTER -> updateUiState { copy(authenticationMode = AuthenticationMode.REGISTER) }
                    AuthenticationMode.LOGIN -> updateUiState { copy(authenticationMode = AuthenticationMode.LOGIN) }
                    AuthenticationMode.CHANGE_PASSWORD -> updateUiState { copy(authenticationMode = AuthenticationMode.CHANGE_PASSWORD) }
                    AuthenticationMode.RECOVER_PASSWORD -> updateUiState { copy(authenticationMode = AuthenticationMode.RECOVER_PASSWORD) }
                    else -> onBackPressed()
                }
            }
        }

        viewModelScope.launch {
            // Keeps userEmail in step with the stored user; it stays at the initial empty string
            // until the flow emits.
            userDataManager.userDataStateFlow.collect() { value ->
                updateUiState { copy(userEmail = value.email) }
            }
        }
    }

    /**
     * The first tab maps to registration and the second to login; the other two modes are reached
     * only through the saved-state argument or onForgotPasswordClicked.
     */
    fun onTabsSwitched(selectedIndex: TwoIndexSelection) {
        when (selectedIndex) {
            TwoIndexSelection.FIRST -> updateUiState { copy(authenticationMode = AuthenticationMode.REGISTER) }
            TwoIndexSelection.SECOND -> updateUiState { copy(authenticationMode = AuthenticationMode.LOGIN) }
        }
    }

    /**
     * A getter, so each read builds a fresh state: empty email, REGISTER mode, every button
     * disabled and every flag false.
     */
    override val initialUiState get() = AuthenticationUiState(userEmail = "")

    /**
     * Back from recover-password returns to login inside the same screen; from any other mode the
     * screen itself is popped from a coroutine.
     */
    override fun onBackPressed() {
        when (currentUiState.authenticationMode) {
            AuthenticationMode.RECOVER_PASSWORD ->
                updateUiState { copy(authenticationMode = AuthenticationMode.LOGIN) }

            else -> {
                viewModelScope.launch {
                    navigationManager.popBackStack()
                }
            }
        }
    }

    fun onRegisterFieldsChanged(
        name: String,
        email: String,
        repeatEmail: String,
        password: String,
    ) {
        val isValid = InputValidator.isValidName(name) &&
                InputValidator.isValidEmail(email) &&
                InputValidator.isValidEmail(repeatEmail) &&
                InputValidator.isValidPassword(password) &&
                email == repeatEmail
        updateUiState {
            // toMutableMap copies the map, so the previous state's map is left unchanged and the
            // new state carries a distinct map; the other field callbacks follow the same pattern
            // for their own mode key.
            copy(
                enableButtonState = enableButtonState.toMutableMap().also {
                    it[AuthenticationMode.REGISTER] = isValid
                }
            )
        }
    }


    fun onChangePasswordFieldsChanged(
        currentPassword: String,
        newPassword: String,
        confirmNewPassword: String,
    ) {
        // The current password must also pass the password rules, and the new password must match
        // its confirmation exactly.
        val isValid = InputValidator.isValidPassword(currentPassword) &&
                InputValidator.isValidPassword(confirmNewPassword) &&
                InputValidator.isValidPassword(newPassword) &&
                newPassword == confirmNewPassword
        updateUiState {
            copy(
                enableButtonState = enableButtonState.toMutableMap().also {
                    it[AuthenticationMode.CHANGE_PASSWORD] = isValid
                }
            )
        }
    }

    fun onLoginFieldsChanged(
        email: String,
        password: String,
    ) {
        // Login only checks format, not that the password meets any match against another field.
        val isValid = InputValidator.isValidEmail(email) &&
                InputValidator.isValidPassword(password)
        updateUiState {
            copy(
                enableButtonState = enableButtonState.toMutableMap().also {
                    it[AuthenticationMode.LOGIN] = isValid
                }
            )
        }
    }

    fun onRecoverPasswordFieldChanged(
        email: String,
    ) {
        // Recover-password enables its button on a valid email alone.
        val isValid = InputValidator.isValidEmail(email)
        updateUiState {
            copy(
                enableButtonState = enableButtonState.toMutableMap().also {
                    it[AuthenticationMode.RECOVER_PASSWORD] = isValid
                }
            )
        }
    }

    fun onChangePasswordClicked(currentPassword: String, newPassword: String) {
        // Loading is set before the coroutine starts, so the UI shows progress at once; both the
        // success and failure branches clear it.
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            authenticationRepository.changePassword(currentPassword, newPassword).also {

                // success
                it.onSuccess { result ->
                    updateUiState { copy(isLoadingResponse = false) }
                    // An Empty response counts as success; the following onBackPressed runs in
                    // CHANGE_PASSWORD mode and so pops the screen.
                    when (result) {
                        is WebChangePasswordResponse.Empty -> {
                            showSuccessMessage(R.string.global_success)
                            onBackPressed()
                        }

                        is WebChangePasswordResponse.ResponseError -> {
                            showErrorText(result.message)
                        }

                        else -> {
                            showDefaultErrorMessage()
                        }
                    }
                }

                // error
                it.onFailure { error ->
                    showThrowableError(error)
                    // On a thrown failure the error is shown first and loading is cleared
                    // afterwards.
                    updateUiState { copy(isLoadingResponse = false) }
                }
            }
        }
    }

    /** The mail-confirmation dialog after a registration closes, and the screen is left. */
    fun onMailConfirmationDismissed() {
        // The flag is cleared before leaving so the confirmation dialog is not shown again if the
        // state is observed once more.
        updateUiState { copy(successfulRegistration = false) }
        onBackPressed()
    }

    /** The recover-success dialog closes, and back returns from recover to login. */
    fun onRecoverSuccessDismissed() {
        updateUiState { copy(successfulRecoverEmail = false) }
        onBackPressed()
    }

    fun onForgotPasswordClicked() {
        // Once in this mode, onBackPressed brings the user back to login instead of closing the
        // screen.
        updateUiState { copy(authenticationMode = AuthenticationMode.RECOVER_PASSWORD) }
    }

    /**
     * skipFeedback is true only when called from registration; it suppresses the success message,
     * navigation and the not-validated and default messages, but ResponseError text and thrown
     * failures are still shown.
     */
    fun onLoginClicked(email: String, password: String, skipFeedback: Boolean = false) {
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            authenticationRepository.login(email, password).also {

                // success
                it.onSuccess { result ->
                    updateUiState { copy(isLoadingResponse = false) }
                    when (result) {
                        is WebLoginResponse.ResponseError -> {
                            showErrorText(result.message)
                        }

                        is WebLoginResponse.LoginData -> {
                            // The author name and the full user record are stored only for
                            // LoginData, before any message or navigation.
                            appProperties.setAuthorName(result.name)
                            userDataManager.updateUser(
                                token = result.userToken,
                                userId = result.userId,
                                name = result.name,
                                email = result.email,
                                bio = result.bio,
                                badgeIndex = result.badgeIndex,
                                isConfirmed = result.userIsConfirmed
                            )
                            // Caso de registro uso o login silencioso, não realizo o if pois ele vai estar comprementado por aquele.
                            if (!skipFeedback) {
                                showSuccessMessage(R.string.auth_login_success)
                                onBackPressed()
                            }
                        }

                        is WebLoginResponse.UserNotValidated -> {
                            // An unvalidated user gets its notice through the success-message
                            // channel and the screen stays open.
                            if (!skipFeedback) {
                                showSuccessMessage(R.string.auth_login_btn_user_not_validated)
                            }
                        }

                        else -> {
                            if (!skipFeedback) {
                                showDefaultErrorMessage()
                            }
                        }
                    }
                }

                // error
                it.onFailure { error ->
                    showThrowableError(error)
                    updateUiState { copy(isLoadingResponse = false) }
                }
            }
        }
    }

    fun onRecoverPasswordClicked(email: String) {
        // The request starts after setting isLoadingResponse to true; each outcome sets it
        // to false.
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            authenticationRepository.resetPassword(email).also {

                // success
                it.onSuccess { result ->
                    updateUiState { copy(isLoadingResponse = false) }
                    when (result) {
                        is WebResetPasswordResponse.Authorized -> {
                            // This flag shows the recover-success dialog;
                            // onRecoverSuccessDismissed clears it and returns to login.
                            updateUiState { copy(successfulRecoverEmail = true) }
                        }

                        is WebResetPasswordResponse.ResponseError -> {
                            showErrorText(result.message)
                        }

                        else -> {
                            showDefaultErrorMessage()
                        }
                    }
                }

                // error
                it.onFailure { error ->
                    showThrowableError(error)
                    updateUiState { copy(isLoadingResponse = false) }
                }
            }
        }
    }

    fun onRegisterClicked(name: String, email: String, password: String) {
        updateUiState { copy(isLoadingResponse = true) }
        viewModelScope.launch {
            authenticationRepository.registerUser(name, email, password).also {

                // success
                it.onSuccess { result ->
                    var isRegistered = true
                    when (result) {
                        is WebRegistrationResponse.ResponseError -> {
                            // Registration errors go out as a toast built from getErrorMessage,
                            // unlike the other flows, which use showErrorText.
                            showToastText(result.getErrorMessage())
                            isRegistered = false
                        }
                        is WebRegistrationResponse.AuthorizedResponse -> {
                            // The name from the form is stored here, and onLoginClicked then
                            // launches its own request and returns at once, so the state update
                            // below runs before the login result arrives.
                            appProperties.setAuthorName(name)
                            // autentico o usuário apenas persistindo suas credenciais. POr isso o true para não postar Toast de sucesso ou avançar automaticamente.
                            onLoginClicked(email, password, true)
                        }
                        else -> {
                            showDefaultErrorMessage()
                            isRegistered = false
                        }
                    }

                    // successfulRegistration opens the mail-confirmation dialog, which
                    // onMailConfirmationDismissed clears before leaving the screen.
                    updateUiState {
                        copy(
                            successfulRegistration = isRegistered,
                            isLoadingResponse = false
                        )
                    }
                }

                // error
                it.onFailure { error ->
                    showThrowableError(error)
                    updateUiState { copy(isLoadingResponse = false) }
                }
            }
        }
    }

    /**
     * Holds everything the screen renders; enableButtonState is keyed by mode so each form keeps
     * its own button state while the user switches tabs.
     */
    data class AuthenticationUiState(
        val userEmail: String,
        val enableButtonState: MutableMap<AuthenticationMode, Boolean> = defaultButtonStates(),
        val authenticationMode: AuthenticationMode = AuthenticationMode.REGISTER,
        val successfulRegistration: Boolean = false,
        val successfulSignUp: Boolean = false,
        val successfulRecoverEmail: Boolean = false,
        val isLoadingResponse: Boolean = false,
    ) {
        companion object {
            /**
             * All four modes start disabled, so a button stays off until its field callback
             * reports valid input.
             */
            private fun defaultButtonStates() = mutableMapOf(
                AuthenticationMode.REGISTER to false,
                AuthenticationMode.LOGIN to false,
                AuthenticationMode.RECOVER_PASSWORD to false,
                AuthenticationMode.CHANGE_PASSWORD to false
            )
        }
    }
}
