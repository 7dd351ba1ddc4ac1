/*
 * Validator that passes empty input when allowed and otherwise requires the regex to match the
 * whole string.
 */
package app.validation

class RegexValidator(
    private val regex: Regex,
    allowEmpty: Boolean
) : Validator(allowEmpty) {

    override fun validate(input: String): Boolean {
        return isEmptyAllowed() && input.isEmpty() || regex.matches(input)
    }
}
