/*
 * Lets domain code use packdetail's PackWithStickersModel by this package.
 */
package domain

typealias PackWithStickersModel = packdetail.PackWithStickersModel
