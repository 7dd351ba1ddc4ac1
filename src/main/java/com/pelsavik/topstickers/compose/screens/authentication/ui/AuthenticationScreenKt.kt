/*
 * Renders the authentication flow in Compose: one entry composable reads the view model's UI state
 * and, from its authentication mode, shows a sign-up/sign-in pair, a change-password form or a
 * recover-password form, plus a loading dialog and two result dialogs. Each form keeps its typed
 * values in saveable local state and reports the whole set to the view model on every keystroke.
 * Taps on action buttons pass those values to separate view model calls. Enabling flows the other
 * way, from a per-mode map in the UI state, so a form's button depends on what the view model
 * computed from the last reported values.
 */
package com.pelsavik.topstickers.compose.screens.authentication.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.compose.api.utility.ConnectionState
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationMode
import com.pelsavik.topstickers.compose.screens.authentication.AuthenticationViewModel
import com.pelsavik.topstickers.compose.screens.components.TitleWithButton
import com.pelsavik.topstickers.compose.screens.components.InfoDialog
import com.pelsavik.topstickers.compose.screens.components.LoadingDialog
import com.pelsavik.topstickers.compose.screens.components.MessageDialog
import com.pelsavik.topstickers.compose.screens.components.ThemeGreenButton
import com.pelsavik.topstickers.compose.screens.components.TwoIndexSelection
import com.pelsavik.topstickers.compose.screens.components.TwoToggleButton
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Every user action becomes a view model call, and the form on screen is picked only from
 * uiState.authenticationMode. Moving between sign-in, sign-up, change-password and recover
 * therefore happens by the view model changing that mode, not through the NavController.
 */
@Composable
fun AuthenticationScreen(
    navController: NavController,
    connectionBus: ConnectionState
) {
    // koinViewModel resolves the instance scoped to the current ViewModelStoreOwner, so the same
    // view model survives recomposition and configuration changes.
    val viewModel: AuthenticationViewModel = koinViewModel()
    // initialUiState is shown until the flow emits; collection pauses while the lifecycle is below
    // STARTED and resumes with the latest value on return.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle(viewModel.initialUiState)

    // Tied to this composition and cancelled when the screen leaves it; the tap handler below
    // launches focus clearing in it.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    // Keyed on the view model flag, so each change of successfulRegistration resets the local copy
    // to it. A new true opens the dialog, and a local dismissal keeps it hidden until the flag
    // changes again.
    var showMailConfirmationDialog by remember(uiState.successfulRegistration) {
        mutableStateOf(uiState.successfulRegistration)
    }
    // Same keying as the mail dialog: a change of successfulRecoverEmail re-seeds the local flag,
    // and the dialog callbacks set it back to false.
    var showRecoverSuccessDialog by remember(uiState.successfulRecoverEmail) {
        mutableStateOf(uiState.successfulRecoverEmail)
    }
    // Per-mode flag from the view model that enables the form's action button
    val showHeader by remember(
        uiState.enableButtonState,
        uiState.authenticationMode
    ) {
        // getOrDefault falls back to false, so a mode with no map entry leaves its button
        // disabled; for example mode RECOVER_PASSWORD with a map holding only LOGIN=true yields
        // false.
        mutableStateOf(
            uiState.enableButtonState.getOrDefault(
                uiState.authenticationMode,
                false
            )
        )
    }

    // System back goes to the same view model call as the title's back button, so both exits share
    // one path.
    BackHandler {
        viewModel.onBackPressed()
    }

    // Tapping anywhere outside a field drops the keyboard focus
    Surface(modifier = Modifier
        .pointerInput(Unit) {
            // pointerInput keyed on Unit installs the detector once and keeps it across
            // recompositions instead of restarting it.
            detectTapGestures(onTap = {
                coroutineScope.launch { focusManager.clearFocus() }
            })
        }) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // showButton is fixed to true, so the back control is offered above every mode.
            TitleWithButton(
                showButton = true,
                onClick = {
                    viewModel.onBackPressed()
                }
            )

            // When a branch leaves the composition, its rememberSaveable fields are discarded with
            // it, so switching modes or tabs starts the other form empty.
            when (uiState.authenticationMode) {
                AuthenticationMode.REGISTER,
                AuthenticationMode.LOGIN -> {
                    // enabled needs both the per-mode flag and no request in flight, so the button
                    // cannot be tapped again while a response is pending. The mode is turned into
                    // the toggle's selection so that the toggle and the visible form stay in step.
                    AuthScreen(
                        selection = uiState.authenticationMode.toTwoIndexSelection(),
                        enabled = showHeader && !uiState.isLoadingResponse,
                        onRegister = { name, email, password ->
                            viewModel.onRegisterClicked(name, email, password)
                        },
                        onLogin = { email, password ->
                            viewModel.onLoginClicked(email, password)
                        },
                        onForgot = {
                            viewModel.onForgotPasswordClicked()
                        },
                        onChange = { name, email, repeatEmail, password ->
                            viewModel.onRegisterFieldsChanged(
                                name = name,
                                email = email,
                                repeatEmail = repeatEmail,
                                password = password
                            )
                        },
                        onLoginChange = { email, password ->
                            viewModel.onLoginFieldsChanged(email, password)
                        },
                        onChangeB = { value ->
                            viewModel.onTabsSwitched(selectedIndex = value)
                        }
                    )
                }

                // isForm here is the per-mode flag alone; unlike the sign-in/sign-up branch, the
                // loading flag is not folded in.
                AuthenticationMode.CHANGE_PASSWORD -> {
                    // accountEmail is the signed-in user's e-mail, shown as plain text under the
                    // account label.
                    ChangePasswordScreen(
                        accountEmail = uiState.userEmail,
                        isForm = showHeader,
                        onChange = { currentPassword, newPassword, confirmNewPassword ->
                            viewModel.onChangePasswordFieldsChanged(
                                currentPassword = currentPassword,
                                newPassword = newPassword,
                                confirmNewPassword = confirmNewPassword
                            )
                        },
                        onSave = { oldPassword, newPassword ->
                            viewModel.onChangePasswordClicked(oldPassword, newPassword)
                        }
                    )
                }

                // Uses the same enabling rule as change-password: only the flag for this mode.
                AuthenticationMode.RECOVER_PASSWORD -> {
                    RecoverPasswordScreen(
                        isForm = showHeader,
                        onValueChange = { email ->
                            viewModel.onRecoverPasswordFieldChanged(email = email)
                        },
                        onRecover = {
                            viewModel.onRecoverPasswordClicked(email = it)
                        }
                    )
                }

                else                               -> Unit
            }
        }

        // Shown whenever isLoadingResponse is true; the same flag also disables the sign-in and
        // sign-up buttons.
        LoadingDialog(isLoading = uiState.isLoadingResponse)

        // Back and outside taps cannot close it, so it leaves only through its callbacks. Dismiss
        // hides it locally and notifies the view model. Confirm opens a mail app and notifies the
        // view model without touching the local flag. Cancel sends four empty strings as the
        // register fields.
        MessageDialog(
            showDialog = showMailConfirmationDialog,
            text = stringResource(R.string.auth_register_dialog_mail_confirmation),
            icon = Icons.Default.Email,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            onCancel = { viewModel.onRegisterFieldsChanged("", "", "", "") },
            onDismiss = {
                showMailConfirmationDialog = false
                viewModel.onMailConfirmationDismissed()
            },
            onConfirmClick = {
                openMailApp(context)
                viewModel.onMailConfirmationDismissed()
            }
        )

        // Dismiss and confirm run the same two steps, hiding locally and then notifying the view
        // model, so both exits end in the same state.
        InfoDialog(
            showDialog = showRecoverSuccessDialog,
            description = stringResource(R.string.auth_recover_password_sucess_dialog_description),
            onDismiss = {
                showRecoverSuccessDialog = false
                viewModel.onRecoverSuccessDismissed()
            },
            onConfirmClick = {
                showRecoverSuccessDialog = false
                viewModel.onRecoverSuccessDismissed()
            }
        )
    }
}

/**
 * Lays out the app title, the sign-up/sign-in toggle and the selected form. The toggle only
 * reports a choice through onChangeB; the form switches when the caller passes a new selection
 * back, so a tap the view model does not act on leaves the form unchanged.
 */
@Composable
private fun AuthScreen(
    selection: TwoIndexSelection = TwoIndexSelection.FIRST,
    enabled: Boolean,
    onRegister: (name: String, email: String, password: String) -> Unit,
    onLogin: (email: String, password: String) -> Unit,
    onForgot: () -> Unit,
    onChange: (name: String, email: String, repeatEmail: String, password: String) -> Unit,
    onLoginChange: (email: String, password: String) -> Unit,
    onChangeB: (TwoIndexSelection) -> Unit
) {
    // Shared by both forms' fields through onFocusChange; it holds the latest report from any
    // field, and the title is hidden while it is true.
    var isFieldFocused by remember { mutableStateOf(false) }

    // The header collapses while a field has the focus
    AnimatedVisibility(
        visible = !isFieldFocused,
        enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
        exit = shrinkVertically(shrinkTowards = Alignment.Top) + fadeOut()
    ) {
        Text(
            text = stringResource(R.string.app_name),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
    }

    // Labels match the when below: FIRST is the sign-up form and SECOND the sign-in form.
    TwoToggleButton(
        selectedIndex = selection,
        firstLabel = stringResource(R.string.auth_sign_up_title),
        secondLabel = stringResource(R.string.auth_sign_in_title),
        modifier = Modifier.padding(horizontal = 32.dp),
        onSelectionChange = onChangeB
    )

    Spacer(modifier = Modifier.height(40.dp))

    // Each form gets the same setter for the focus flag, so the title behaves the same on both
    // tabs.
    when (selection) {
        TwoIndexSelection.FIRST -> {
            RegisterScreen(
                enabled = enabled,
                onRegister = onRegister,
                onChange = onChange,
                onFocusChange = { isFieldFocused = it }
            )
        }

        TwoIndexSelection.SECOND -> {
            LoginScreen(
                enabled = enabled,
                onLogin = onLogin,
                onForgot = onForgot,
                onChange = onLoginChange,
                onFocusChange = { isFieldFocused = it }
            )
        }
    }
}

/**
 * The sign-in form reports both values through onChange on every edit. Its button clears focus
 * first and then hands the same values to onLogin. The defaults let it compose with no arguments.
 */
@Composable
private fun LoginScreen(
    enabled: Boolean = false,
    onLogin: (email: String, password: String) -> Unit = { _, _ ->
    },
    onForgot: () -> Unit = { },
    onChange: (email: String, password: String) -> Unit = { _, _ ->
    },
    onFocusChange: (Boolean) -> Unit = { }
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // rememberSaveable keeps the typed text across configuration changes and process
        // recreation while this form stays composed.
        var email by rememberSaveable { mutableStateOf("") }
        var password by rememberSaveable { mutableStateOf("") }
        // Plain remember, so the reveal toggle returns to hidden after a configuration change.
        var passwordVisible by remember { mutableStateOf(false) }

        // The open-eye icon shows while the text is revealed and the crossed-out eye while it is
        // masked.
        val passwordIcon = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff

        // Listens with onFocusEvent, while the sign-up fields use onFocusChanged, which drops
        // reports that repeat the previous state. No keyboard type is set, so the default keyboard
        // is used.
        OutlinedTextField(
            value = email,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusEvent { focusState ->
                    onFocusChange(focusState.isFocused)
                },
            onValueChange = { value ->
                email = value
                onChange(
                    email,
                    password
                )
            },
            placeholder = { Text(text = stringResource(R.string.auth_login_mail_placeholder)) },
            singleLine = true
        )

        // The local value is assigned before onChange, so the callback reads the new text and the
        // view model always gets the current email with it.
        OutlinedTextField(
            value = password,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusEvent { focusState ->
                    onFocusChange(focusState.isFocused)
                },
            onValueChange = { value ->
                password = value
                onChange(
                    email,
                    password
                )
            },
            placeholder = { Text(text = stringResource(R.string.auth_login_password_placeholder)) },
            trailingIcon = {
                IconButton(onClick = { passwordVisible = !passwordVisible }) {
                    Icon(
                        imageVector = passwordIcon,
                        tint = MaterialTheme.colorScheme.onError,
                        contentDescription = null
                    )
                }
            },
            visualTransformation = if (passwordVisible) {
                // None shows the raw characters, and PasswordVisualTransformation masks them; both
                // affect display only, and the stored value is the same either way.
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )

        Spacer(modifier = Modifier.height(10.dp))

        // onFocusChanged takes no arguments, so the forgot-password call gets none of the typed
        // email.
        TextButton(onClick = onForgot) {
            Text(
                text = stringResource(R.string.auth_forgot_password_btn),
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 13.sp
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // Read during composition so the click lambda can use it; clearing focus closes the
        // keyboard and sets the title's focus flag back to false.
        val focusManager = LocalFocusManager.current

        // enabled comes from the caller, which combines the per-mode flag with the loading state.
        ThemeGreenButton(
            text = stringResource(R.string.auth_login_btn),
            enabled = enabled,
            onClick = {
                focusManager.clearFocus()
                onLogin(
                    email,
                    password
                )
            }
        )
    }
}

/**
 * The sign-up form has four saveable fields. Every edit pushes all four values through onChange,
 * but onRegister receives only name, email and password, so the repeated email reaches the view
 * model only through onChange.
 */
@Composable
private fun RegisterScreen(
    enabled: Boolean = false,
    onRegister: (name: String, email: String, password: String) -> Unit = { _, _, _ -> },
    onChange: (name: String, email: String, repeatEmail: String, password: String) -> Unit = { _, _, _, _ -> },
    onFocusChange: (Boolean) -> Unit = { }
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // All four values are lost when the form leaves the composition, for example on switching
        // to the sign-in tab.
        var name by rememberSaveable { mutableStateOf("") }
        var email by rememberSaveable { mutableStateOf("") }
        var repeatEmail by rememberSaveable {
            mutableStateOf(
                ""
            )
        }
        var password by rememberSaveable {
            mutableStateOf(
                ""
            )
        }
        // Not saved, so the password is masked again after a configuration change.
        var passwordVisible by remember {
            mutableStateOf(
                false
            )
        }

        // Used only by the terms button to start the viewer activity.
        val context = LocalContext.current

        val passwordIcon = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff

        // onFocusChanged fires only when the state differs from the last one, so each field
        // reports true on entry and false on exit.
        OutlinedTextField(
            value = name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusChanged { focusState ->
                    onFocusChange(focusState.isFocused)
                },
            onValueChange = { value ->
                name = value
                onChange(
                    name,
                    email,
                    repeatEmail,
                    password
                )
            },
            placeholder = { Text(text = stringResource(R.string.auth_register_name_placeholder)) },
            singleLine = true
        )

        // The email keyboard type changes only the on-screen layout; nothing here checks the
        // format.
        OutlinedTextField(
            value = email,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusChanged { focusState ->
                    onFocusChange(focusState.isFocused)
                },
            onValueChange = { value ->
                email = value
                onChange(
                    name,
                    email,
                    repeatEmail,
                    password
                )
            },
            placeholder = { Text(text = stringResource(R.string.auth_login_mail_placeholder)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true
        )

        // The repeat value lives in local state and goes out only through the change stream.
        OutlinedTextField(
            value = repeatEmail,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusChanged { focusState ->
                    onFocusChange(focusState.isFocused)
                },
            onValueChange = { value ->
                repeatEmail = value
                onChange(
                    name,
                    email,
                    repeatEmail,
                    password
                )
            },
            placeholder = { Text(text = stringResource(R.string.auth_register_mail_repeat_placeholder)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            singleLine = true
        )

        // Behaves like the sign-in password; the reveal flag is this form's own, so the two tabs
        // do not share it.
        OutlinedTextField(
            value = password,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusChanged { focusState ->
                    onFocusChange(focusState.isFocused)
                },
            onValueChange = { value ->
                password = value
                onChange(
                    name,
                    email,
                    repeatEmail,
                    password
                )
            },
            placeholder = { Text(text = stringResource(R.string.auth_login_password_placeholder)) },
            trailingIcon = {
                IconButton(onClick = { passwordVisible = !passwordVisible }) {
                    Icon(
                        imageVector = passwordIcon,
                        tint = MaterialTheme.colorScheme.onError,
                        contentDescription = null
                    )
                }
            },
            visualTransformation = if (passwordVisible) {
                VisualTransformation.None
            } else {
                PasswordVisualTransformation()
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )

        Spacer(modifier = Modifier.height(20.dp))

        val focusManager = LocalFocusManager.current

        // Focus is cleared before onRegister, so the keyboard closes and the title can reappear.
        ThemeGreenButton(
            text = stringResource(R.string.auth_sign_up_btn),
            enabled = enabled,
            onClick = {
                focusManager.clearFocus()
                onRegister(
                    name,
                    email,
                    password
                )
            },
            modifier = Modifier
        )

        Spacer(modifier = Modifier.weight(1f))

        // Opens the terms of use in the browser
        Button(
            onClick = {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/terms.html"))
                )
                focusManager.clearFocus()
            },
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ) {
            // Joins two resource strings in one annotated text. The first is bold and in the
            // theme's onTertiary colour, and the second uses the Text's own colour and weight.
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontWeight = FontWeight.Bold
                        )
                    ) { append(stringResource(R.string.auth_register_bottom_description_one)) }
                    append(stringResource(R.string.auth_register_bottom_description_two))
                },
                color = MaterialTheme.colorScheme.onError,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }

        // Padding on an empty Spacer gives it a 20 dp height, which leaves a bottom margin under
        // the terms button.
        Spacer(modifier = Modifier.padding(bottom = 20.dp))
    }
}

/**
 * The change-password form keeps three saveable password fields, each with its own reveal flag,
 * and reports all three values on every edit. The save button sends only the current and new
 * password, so the confirmation takes part only through the change stream. The title's focus flag
 * is local here, and saving does not clear focus.
 */
@Composable
private fun ChangePasswordScreen(
    accountEmail: String = "",
    isForm: Boolean = false,
    onSave: (currentPassword: String, newPassword: String) -> Unit = { _, _ ->
    },
    onChange: (currentPassword: String, newPassword: String, confirmNewPassword: String) -> Unit = { _, _, _ ->
    }
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Saveable, so typed passwords survive rotation while this mode is shown.
        var currentPassword by rememberSaveable { mutableStateOf("") }
        var newPassword by rememberSaveable { mutableStateOf("") }
        var confirmNewPassword by rememberSaveable { mutableStateOf("") }
        // Three independent reveal flags; each returns to masked after a configuration change.
        var currentPasswordVisible by remember { mutableStateOf(false) }
        var newPasswordVisible by remember { mutableStateOf(false) }
        var confirmPasswordVisible by remember { mutableStateOf(false) }
        // Written by each field's focus listener and read by the title's AnimatedVisibility below.
        var isFieldFocused by remember { mutableStateOf(false) }

        // The header collapses while a field has the focus
        AnimatedVisibility(
            visible = !isFieldFocused,
            enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
            exit = shrinkVertically(shrinkTowards = Alignment.Top) + fadeOut()
        ) {
            Text(
                text = stringResource(R.string.app_name),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // Only this description is centred; the account label and e-mail below keep the default
        // start alignment.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.auth_change_password_description),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onError,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.auth_change_password_account),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onError,
                fontSize = 14.sp
            )
        )

        // Shown as given; with the default empty string this line stays blank.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = accountEmail,
            style = TextStyle(
                color = MaterialTheme.colorScheme.onError,
                fontSize = 14.sp
            )
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Every edit sends all three values, so the view model sees the new password and its
        // confirmation together on each keystroke.
        OutlinedTextField(
            value = currentPassword,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusChanged { focusState ->
                    isFieldFocused = focusState.isFocused
                },
            onValueChange = { password ->
                currentPassword = password
                onChange(
                    currentPassword,
                    newPassword,
                    confirmNewPassword
                )
            },
            placeholder = {
                Text(text = stringResource(R.string.auth_change_password_current_password_placeholder))
            },
            trailingIcon = {
                IconButton(onClick = { currentPasswordVisible = !currentPasswordVisible }) {
                    // The icon follows only this field's own flag.
                    Icon(
                        imageVector = if (currentPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        tint = MaterialTheme.colorScheme.onError,
                        contentDescription = null
                    )
                }
            },
            visualTransformation = if (currentPasswordVisible) {
                VisualTransformation.None
            } else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )

        // Same pattern as the current-password field, with its own value and reveal flag.
        OutlinedTextField(
            value = newPassword,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusChanged { focusState ->
                    isFieldFocused = focusState.isFocused
                },
            onValueChange = { password ->
                newPassword = password
                onChange(
                    currentPassword,
                    newPassword,
                    confirmNewPassword
                )
            },
            placeholder = {
                Text(text = stringResource(R.string.auth_change_password_new_password_placeholder))
            },
            trailingIcon = {
                IconButton(onClick = { newPasswordVisible = !newPasswordVisible }) {
                    Icon(
                        imageVector = if (newPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        tint = MaterialTheme.colorScheme.onError,
                        contentDescription = null
                    )
                }
            },
            visualTransformation = if (newPasswordVisible) {
                VisualTransformation.None
            } else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )

        // The confirmation goes to onChange like the other two fields but is not passed to onSave.
        OutlinedTextField(
            value = confirmNewPassword,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .onFocusChanged { focusState ->
                    isFieldFocused = focusState.isFocused
                },
            onValueChange = { password ->
                confirmNewPassword = password
                onChange(
                    currentPassword,
                    newPassword,
                    confirmNewPassword
                )
            },
            placeholder = {
                Text(text = stringResource(R.string.auth_change_password_confirm_new_password_placeholder))
            },
            trailingIcon = {
                IconButton(onClick = { confirmPasswordVisible = !confirmPasswordVisible }) {
                    Icon(
                        imageVector = if (confirmPasswordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                        tint = MaterialTheme.colorScheme.onError,
                        contentDescription = null
                    )
                }
            },
            visualTransformation = if (confirmPasswordVisible) {
                VisualTransformation.None
            } else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Enabled follows only the per-mode flag; the click sends currentPassword and newPassword
        // as they are at the moment of the tap.
        ThemeGreenButton(
            text = stringResource(R.string.auth_change_password_btn),
            enabled = isForm,
            onClick = {
                onSave(
                    currentPassword,
                    newPassword
                )
            }
        )
    }
}

/**
 * The recover form has one saveable email field. Each edit goes to onValueChange, and the button
 * hands the same text to onRecover. It has no focus tracking and no app title.
 */
@Composable
private fun RecoverPasswordScreen(
    isForm: Boolean = false,
    onValueChange: (email: String) -> Unit = { },
    onRecover: (email: String) -> Unit = { }
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Saveable, so the typed address survives rotation while recover mode is shown.
        var email by rememberSaveable { mutableStateOf("") }

        Spacer(modifier = Modifier.height(40.dp))

        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.auth_recover_password_title),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onError,
                fontSize = 22.sp
            )
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Reuses the change-password description resource as the body text under the title.
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.auth_change_password_description),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onError,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        )

        Spacer(modifier = Modifier.height(40.dp))

        // There is no focus listener and no keyboard type, so typing here collapses nothing and
        // the default keyboard is used.
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            value = email,
            onValueChange = { value ->
                email = value
                onValueChange(email)
            },
            placeholder = { Text(text = stringResource(R.string.auth_register_mail_recover_placeholder)) },
            singleLine = true
        )

        Spacer(modifier = Modifier.height(20.dp))

        // onRecover receives the local text, which matches what the last onValueChange sent.
        ThemeGreenButton(
            text = stringResource(R.string.auth_recover_password_btn),
            enabled = isForm,
            onClick = {
                onRecover(email)
            }
        )
    }
}

/**
 * Opens the main screen of a mail app rather than composing a message, and returns without effect
 * when no app can handle the intent.
 */
internal fun openMailApp(context: Context) {
    // ACTION_MAIN together with CATEGORY_APP_EMAIL selects the main entry activity of an app
    // registered for the email category.
    val mailIntent = Intent(Intent.ACTION_MAIN)
    mailIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
    // CLEAR_TASK has effect only together with NEW_TASK: any existing task of the mail app is
    // cleared, and the app starts fresh.
    mailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    // NEW_TASK also allows starting the activity from a Context that is not an Activity.
    mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // Only ActivityNotFoundException is caught; any other exception from startActivity still
        // reaches the caller.
        context.startActivity(mailIntent)
    } catch (e: ActivityNotFoundException) {
        // No mail app is installed, so there is nothing to open.
    }
}
