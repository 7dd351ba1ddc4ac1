package com.pelsavik.topstickers.compose.data.domain

import androidx.paging.PagingData
import androidx.paging.map
import app.shell.AvatarColorCycle
import com.pelsavik.topstickers.compose.screens.explore.ui.ExploreListType
import local.AuthorDto
import local.AuthorPairDto
import local.CategoryDto
import local.CategoryEntity
import local.PackDto
import local.PackEntry
import local.PackInfoDto
import local.PackResponse
import local.StickerDto
import local.UserSticker
import model.AuthorInfo
import model.CategoryModel
import model.PackInfoModel
import model.PackModel
import model.Sticker
import model.StickerPack
import packdetail.PackWithStickersModel
import stickers.remote.WebAuthor
import stickers.remote.WebSticker
import stickers.remote.WebStickerCategory
import stickers.remote.WebStickerPack
import stickers.remote.WebStickerPackContent
import app.api.CdnUrlResolver
import userpacks.PackInfoWithItems

/**
 * The url is kept as given, without CdnUrlResolver, and packHash is left blank.
 */
internal fun WebSticker.toStickerModelNoPack(): Sticker = Sticker(
    stickerId = this.stickerId,
    url = this.url ?: "",
    packHash = ""
)

internal fun WebStickerCategory.toCategoryDto(): CategoryDto = CategoryDto(
    categoryId = categoryId,
    name = name,
    packs = packs.map { it.packId }
)

/**
 * The name is normalized through StickerCategory.fromKey and stored as rawKey, while the server's
 * name is kept as the label. toCategoryUi reads the name back through fromKey.
 */
internal fun WebStickerCategory.toCategoryEntity(): CategoryEntity {
    val stickerCategory = StickerCategory.fromKey(name)
    return CategoryEntity(
        name = stickerCategory.rawKey,
        label = name,
        packs = packs.map { it.packId }
    )
}

/**
 * Both category and contentType are derived from the same categoryId. An unmatched id yields
 * CommonCategory.Unknown.
 */
internal fun CategoryDto.toCategoryUi(): CategoryModel = CategoryModel(
    category = CommonCategory.fromCode(categoryId),
    label = name,
    packs = packs,
    contentType = ExploreListType.fromCategory(CommonCategory.fromCode(categoryId))
)

internal fun CategoryEntity.toCategoryUi(): CategoryModel = CategoryModel(
    category = StickerCategory.fromKey(name),
    label = name,
    packs = packs,
    contentType = ExploreListType.fromCategory(StickerCategory.fromKey(name))
)

internal fun WebStickerPackContent.toPackWithStickers(): PackWithStickersModel {
    // A missing author gives authorId -1, an empty name and a null authorHash. The cover URL is
    // resolved here, and the sticker count is the number of stickers received.
    val pack = StickerPack(
        packId = packId,
        name = packName,
        category = "",
        tags = tags,
        authorId = author?.authorId ?: -1,
        author = author?.name ?: "",
        authorHash = author?.hash,
        hash = hash,
        stickersCount = stickers.size,
        coverUrl = CdnUrlResolver.resolveUrl(coverUrl),
        avatarColor = AvatarColorCycle.nextColor(),
        isPremium = isPremium
    )
    return PackWithStickersModel(
        pack = pack,
        stickers = stickers.map { it.toStickerModelNoPack() }
    )
}

/**
 * Category is stored as the category's codeText, so CommonCategory.Memes stores "8". Only the
 * sticker ids of the sample are kept.
 */
internal fun WebStickerPack.toDto(category: Category? = null): PackDto = PackDto(
    packId = packId,
    category = category?.codeText ?: "",
    name = name,
    categories = categories,
    tags = tags,
    authorId = authorId,
    author = author,
    authorHash = authorHash,
    hash = hash,
    stickersCount = stickersCount,
    coverUrl = coverUrl,
    isPremium = isPremium,
    stickers = stickersSample.map { it.stickerId }
)

/**
 * The cover URL stays unresolved here and no sticker ids are stored. Resolution happens later in
 * toPackDomain.
 */
internal fun WebStickerPackContent.toEntity(): PackDto = PackDto(
    packId = packId,
    name = packName,
    categories = "",
    tags = tags,
    authorId = author?.authorId ?: -1,
    author = author?.name ?: "",
    authorHash = author?.hash,
    hash = hash,
    stickersCount = stickers.size,
    coverUrl = coverUrl,
    isPremium = isPremium,
    stickers = emptyList()
)

/**
 * A null hash is replaced by blank text, so StickerPack always receives a non-null hash. The
 * avatar color comes from a call made on each mapping, not from any pack field.
 */
internal fun PackDto.toPackDomain(): StickerPack = StickerPack(
    packId = packId,
    name = name,
    category = category,
    tags = tags,
    authorId = authorId,
    author = author,
    authorHash = authorHash,
    hash = hash ?: "",
    stickersCount = stickersCount,
    coverUrl = CdnUrlResolver.resolveUrl(coverUrl),
    avatarColor = AvatarColorCycle.nextColor(),
    isPremium = isPremium
)

internal fun WebAuthor.toAuthorDto(): AuthorDto = AuthorDto(
    hash = hash,
    name = name,
    username = username,
    photoUrl = photoUrl,
    bio = bio,
    badgeIndex = badgeIndex
)

/**
 * The index comes from the caller, not from the sticker.
 */
internal fun WebSticker.toStickerDto(index: Int, packHash: String = ""): StickerDto = StickerDto(
    stickerId = stickerId,
    packHash = packHash,
    index = index,
    url = url ?: ""
)

internal fun AuthorDto.toAuthorModel(): AuthorInfo = AuthorInfo(
    hash = hash,
    name = name,
    username = username,
    photoUrl = CdnUrlResolver.resolveUrl(photoUrl),
    bio = bio,
    badgeIndex = badgeIndex
)

internal fun StickerDto.toStickerModel(): Sticker = Sticker(
    stickerId = stickerId,
    url = CdnUrlResolver.resolveUrl(url) ?: "",
    packHash = packHash
)

internal fun AuthorPairDto.toUserSticker(): UserSticker = UserSticker(first, second)

/**
 * The cover URL is always blank in this mapping.
 */
internal fun PackInfoDto.toPackInfoModel(): PackInfoModel = PackInfoModel(
    packId = packId,
    name = name,
    stickersCount = stickersCount,
    avatarColor = AvatarColorCycle.nextColor(),
    coverUrl = "",
    isVisible = isVisible,
    isPremium = isPremium
)

internal fun Map<PackDto, List<StickerDto>>.toPackWithStickersModelList(
    blockAuthorIds: List<String> = emptyList()
): List<PackWithStickersModel> {
    // If mapping one pack throws, only that pack is dropped; the rest of the map is still
    // converted.
    return mapNotNull { (packDto, stickers) ->
        try {
            val pack = packDto.toPackDomain()
            // The block check uses the pack's author hash, not the sticker's. A blocked author's
            // pack still appears, but with an empty sticker list.
            val stickersWithFilter = stickers.mapNotNull { sticker ->
                if (blockAuthorIds.contains(packDto.authorHash)) null else sticker.toStickerModel()
            }
            PackWithStickersModel(pack, stickersWithFilter)
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * Paging applies this to each item as pages load. The pack's categories text goes into category.
 */
internal fun PagingData<WebStickerPack>.toDomain(): PagingData<StickerPack> =
    map { webPack ->
        StickerPack(
            packId = webPack.packId,
            name = webPack.name,
            category = webPack.categories,
            tags = webPack.tags,
            authorId = webPack.authorId,
            author = webPack.author,
            authorHash = webPack.authorHash,
            hash = webPack.hash ?: "",
            stickersCount = webPack.stickersCount,
            coverUrl = CdnUrlResolver.resolveUrl(webPack.coverUrl),
            avatarColor = AvatarColorCycle.nextColor(),
            isPremium = webPack.isPremium
        )
    }

internal fun List<PackEntry>.toPackUiList(blockAuthorIds: List<String>): List<PackModel> =
    mapNotNull { entry ->
        try {
            // Packs by blocked authors are removed, and null packs become an empty list. An
            // exception in the category or in any pack drops the whole entry.
            PackModel(
                category = entry.category.toCategoryUi(),
                packs = entry.packs?.mapNotNull { pack ->
                    if (blockAuthorIds.contains(pack.authorHash)) null else pack.toPackDomain()
                } ?: emptyList()
            )
        } catch (e: Exception) {
            null
        }
    }

internal fun List<PackResponse>.toDomainPackList(blockAuthorIds: List<String>): List<PackModel> =
    mapNotNull { response ->
        try {
            // The category is mapped before the packs. If it throws, this response is skipped
            // entirely.
            val category = response.category.toCategoryUi()
            PackModel(
                category = category,
                packs = response.packs?.mapNotNull { pack ->
                    if (blockAuthorIds.contains(pack.authorHash)) null else pack.toPackDomain()
                } ?: emptyList()
            )
        } catch (e: Exception) {
            null
        }
    }

/**
 * packHash holds the pack id as text, so pack 42 gives "42". showAnimation is always true.
 */
internal fun UserSticker.toStickerAuthor(): Sticker = Sticker(
    stickerId = stickerId,
    url = url,
    packHash = packId.toString(),
    showAnimation = true
)

internal fun Map<PackInfoDto, List<AuthorPairDto>>.toPackInfoWithItemsList(): List<PackInfoWithItems> =
    map { (packInfo, items) ->
        PackInfoWithItems(
            packInfo = packInfo.toPackInfoModel(),
            items = items.map { it.toUserSticker() }
        )
    }

/**
 * The hash is packId as text, and the author fields other than the name are fixed as -1 and null.
 */
internal fun PackInfoModel.toPackFromInfo(authorName: String): StickerPack = StickerPack(
    packId = packId,
    name = name,
    category = "",
    tags = emptyList(),
    authorId = -1,
    author = authorName,
    authorHash = null,
    hash = packId.toString(),
    stickersCount = stickersCount,
    coverUrl = coverUrl,
    avatarColor = AvatarColorCycle.nextColor(),
    isPremium = isPremium
)
