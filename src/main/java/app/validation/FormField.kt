/*
 * Pairs a Validator with a variable name and a label id.
 */
package app.validation

class FormField (
    val validator: Validator,
    val variableName: String,
    val labelId: String
)
