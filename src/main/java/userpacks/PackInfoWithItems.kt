/*
 * Makes model.PackInfoWithItems available under the userpacks package name.
 */
package userpacks

typealias PackInfoWithItems = model.PackInfoWithItems
