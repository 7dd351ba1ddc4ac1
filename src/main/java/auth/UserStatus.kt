package auth

/** Whether the signed-in user has confirmed the e-mail address (public packs need it). */
sealed class UserStatus {
    object Confirmed : UserStatus()
    object NotConfirmed : UserStatus()
    object SignedOut : UserStatus()
}
