/*
 * Makes packdetail's PackWithStickersModel available to code in the packs package.
 */
package packs

typealias PackWithStickersModel = packdetail.PackWithStickersModel
