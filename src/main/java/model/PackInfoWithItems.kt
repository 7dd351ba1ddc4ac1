package model

import entity.UserSticker

/** A user pack with its stickers. */
data class PackInfoWithItems(
    val packInfo: PackInfoModel,
    val stickers: List<UserSticker>
) {
    val pack: PackInfoModel
        get() = packInfo
}
