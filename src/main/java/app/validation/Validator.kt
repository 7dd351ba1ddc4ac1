package app.validation

/**
 * Base of the field validators: validate tells whether an input is acceptable, and allowEmpty lets
 * an empty input pass.
 */
abstract class Validator(private val allowEmpty: Boolean) {

    fun isEmptyAllowed(): Boolean = allowEmpty

    abstract fun validate(input: String): Boolean
}
