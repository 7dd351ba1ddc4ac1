package model

/** A sticker of a backend pack; url is the image's full address. */
data class Sticker(
    val stickerId: Int,
    val url: String,
    val packHash: String,
    val showAnimation: Boolean = false
)
