package user

/**
 * The Google account signed in for the Drive backup.
 */
data class UserInfo(val email: String)
