package validation

import app.validation.RegexValidator

/**
 * Checks of the authentication form fields: a name that is not blank, an e-mail of the form
 * a@b.c, and a password of at least 6 characters.
 */
object InputValidator {

    private val nameValidator = RegexValidator(Regex(".*\\S.*"), allowEmpty = false)
    private val emailValidator = RegexValidator(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), allowEmpty = false)
    private val passwordValidator = RegexValidator(Regex(".{6,}"), allowEmpty = false)

    fun isValidName(name: String): Boolean = nameValidator.validate(name)

    fun isValidEmail(email: String): Boolean = emailValidator.validate(email.trim())

    fun isValidPassword(password: String): Boolean = passwordValidator.validate(password)
}
