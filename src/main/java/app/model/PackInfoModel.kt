/*
 * Lets app.model code use model.PackInfoModel under the same name.
 */
package app.model

typealias PackInfoModel = model.PackInfoModel
