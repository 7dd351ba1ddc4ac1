/*
 * Validator that passes empty input when allowed and otherwise returns a supplied expression that
 * never receives the input.
 */
package app.validation

class ExpressionValidator(
    allowEmpty: Boolean,
    private val calculateExpression: () -> Boolean
) : Validator(allowEmpty) {

    override fun validate(input: String): Boolean {
        return (isEmptyAllowed() && input.isEmpty()) || calculateExpression()
    }
}
