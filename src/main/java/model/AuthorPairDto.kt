package model

/** A sticker of a user pack as the user pack screen lists it. */
typealias AuthorPairDto = entity.UserSticker
