package model

/** A pack of the backend as the Explore, See all, Tag, Author and Pack screens show it. */
data class StickerPack(
    val packId: Int,
    val name: String,
    val category: String,
    val tags: List<String>,
    val authorId: Int,
    val author: String,
    val authorHash: String?,
    val hash: String,
    val stickersCount: Int,
    val coverUrl: String?,
    val avatarColor: Long,
    val isPremium: Boolean
)
