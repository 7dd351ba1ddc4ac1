/*
 * Lets app.dto code use entity.UserSticker under the name AuthorPairDto.
 */
package app.dto

typealias AuthorPairDto = entity.UserSticker
