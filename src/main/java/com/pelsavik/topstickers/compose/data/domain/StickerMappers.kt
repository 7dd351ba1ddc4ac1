/*
 * Converts sticker data between web, storage and screen models: web objects become DTOs or
 * entities, and DTOs, entities and user packs become the domain models the screens use.
 * Conversions to domain packs, authors and stickers pass URLs through CdnUrlResolver and call
 * AvatarColorCycle.nextColor() once per pack built. Conversions to DTOs keep URLs as received. The
 * list mappers drop any entry whose mapping throws and filter by blocked author hashes, and
 * missing author fields fall back to -1, empty text or 0.
 */
package com.pelsavik.topstickers.compose.data.domain

import androidx.paging.PagingData
import androidx.paging.map
import app.shell.AvatarColorCycle
import com.pelsavik.topstickers.compose.screens.explore.ui.ExploreListType
import app.model.AuthorDto
import app.model.CategoryDto
import app.model.CategoryEntity
import app.model.PackDto
import app.model.PackEntry
import app.model.PackResponse
import app.model.StickerDto
import entity.PackInfoDto
import entity.UserSticker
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
import model.PackInfoWithItems

/**
 * Unlike toStickerModel, this leaves the URL unresolved and the pack hash empty; a missing image
 * URL becomes "".
 */
internal fun WebSticker.toStickerModelNoPack(): Sticker = Sticker(
    stickerId = this.id,
    url = this.imageUrl ?: "",
    packHash = ""
)

internal fun WebStickerCategory.toCategoryModel(): CategoryDto = CategoryDto(
    id = id,
    name = name,
    packs = packs.map { it.id.toString() }
)

/**
 * The stored id is the rawKey that StickerCategory derives from the category name, not the web id.
 */
internal fun WebStickerCategory.toCategoryEntity(): CategoryEntity {
    val stickerCategory = StickerCategory.fromKey(name)
    return CategoryEntity(
        id = stickerCategory.rawKey,
        name = name,
        packs = packs.map { it.id.toString() }
    )
}

/**
 * Reads the numeric id through CommonCategory.fromCode, so an id such as 9 maps to Unknown; the
 * entity version below looks its id up through StickerCategory instead.
 */
internal fun CategoryDto.toCategoryUi(): CategoryModel = CategoryModel(
    category = CommonCategory.fromCode(id),
    label = name ?: "",
    packs = packs,
    contentType = ExploreListType.fromCategory(CommonCategory.fromCode(id))
)

internal fun CategoryEntity.toCategoryUi(): CategoryModel = CategoryModel(
    category = StickerCategory.fromKey(id),
    label = name ?: "",
    packs = packs,
    contentType = ExploreListType.fromCategory(StickerCategory.fromKey(id))
)

/**
 * A missing author gives authorId -1 and an empty name in both the pack and AuthorInfo, and
 * badgeIndex 0; stickersCount is the size of the sticker list.
 */
internal fun WebStickerPackContent.toPackWithStickers(): PackWithStickersModel {
    val pack = StickerPack(
        packId = packId,
        name = packName,
        category = "",
        tags = tags,
        authorId = author?.id ?: -1,
        author = author?.name ?: "",
        authorHash = author?.hash,
        hash = hash,
        stickersCount = stickers.size,
        coverUrl = CdnUrlResolver.INSTANCE.resolveUrl(coverUrl),
        avatarColor = AvatarColorCycle.nextColor(),
        isPremium = isPremium
    )
    return PackWithStickersModel(
        pack = pack,
        stickers = stickers.map { it.toStickerModelNoPack() },
        author = AuthorInfo(
            hash = author?.hash ?: "",
            name = author?.name ?: "",
            badgeIndex = author?.badgeIndex ?: 0,
            id = author?.id ?: -1
        )
    )
}

/**
 * categoryId is the given category's codeText, so CommonCategory.Anime yields "14"; with no
 * category it is empty. coverUrl stays unresolved until toPackDomain.
 */
internal fun WebStickerPack.toPackDto(category: Category? = null): PackDto = PackDto(
    id = id,
    categoryId = category?.codeText ?: "",
    name = name,
    category = this.category,
    tags = tags,
    authorId = authorId,
    author = author,
    authorHash = authorHash,
    hash = hash,
    count = count,
    coverUrl = coverUrl,
    isPremium = isPremium,
    stickerSamples = stickersSample.map { it.id.toString() }
)

/**
 * Builds a DTO from full pack content with no category and no sticker samples, counting the
 * stickers actually returned.
 */
internal fun WebStickerPackContent.toPackEntity(): PackDto = PackDto(
    id = packId,
    categoryId = "",
    name = packName,
    category = "",
    tags = tags,
    authorId = author?.id ?: -1,
    author = author?.name ?: "",
    authorHash = author?.hash,
    hash = hash,
    count = stickers.size,
    coverUrl = coverUrl,
    isPremium = isPremium,
    stickerSamples = emptyList()
)

/**
 * The domain pack's category field is filled from categoryId, the category code text, not from the
 * category name.
 */
internal fun PackDto.toPackDomain(): StickerPack = StickerPack(
    packId = id,
    name = name ?: "",
    category = categoryId,
    tags = tags,
    authorId = authorId,
    author = author ?: "",
    authorHash = authorHash,
    hash = hash ?: "",
    stickersCount = count,
    coverUrl = CdnUrlResolver.INSTANCE.resolveUrl(coverUrl),
    avatarColor = AvatarColorCycle.nextColor(),
    isPremium = isPremium
)

internal fun WebAuthor.toAuthorModel(): AuthorDto = AuthorDto(
    hash = hash,
    name = name,
    username = username,
    photoUrl = photoUrl,
    bio = bio,
    badgeIndex = badgeIndex
)

/**
 * index becomes the sticker's position, so callers pass the sticker's place in the pack.
 */
internal fun WebSticker.toStickerDto(index: Int, packHash: String = ""): StickerDto = StickerDto(
    id = id,
    packHash = packHash,
    position = index,
    url = imageUrl ?: ""
)

internal fun AuthorDto.toAuthorModelFromDto(): AuthorInfo = AuthorInfo(
    hash = hash ?: "",
    name = name ?: "",
    username = username,
    photoUrl = CdnUrlResolver.INSTANCE.resolveUrl(photoUrl),
    bio = bio,
    badgeIndex = badgeIndex,
    id = id
)

/**
 * Resolves the stored URL on the way to the domain model; if resolution gives null, the URL
 * becomes "".
 */
internal fun StickerDto.toStickerModel(): Sticker = Sticker(
    stickerId = id,
    url = CdnUrlResolver.INSTANCE.resolveUrl(url) ?: "",
    packHash = packHash ?: ""
)

/**
 * User pack info carries no cover or premium flag here, so coverUrl is empty and isPremium is
 * false; isPublic becomes isVisible.
 */
internal fun PackInfoDto.toPackInfoModel(): PackInfoModel = PackInfoModel(
    packId = id,
    name = name ?: "",
    stickersCount = stickerCount,
    avatarColor = AvatarColorCycle.nextColor(),
    coverUrl = "",
    isVisible = isPublic,
    isPremium = false
)

/**
 * A blocked author's pack is kept with an empty sticker list, because each of its stickers maps to
 * null; a pack whose conversion throws is left out.
 */
internal fun Map<PackDto, List<StickerDto>>.toPackWithStickersList(
    blockAuthorIds: List<String> = emptyList()
): List<PackWithStickersModel> {
    return mapNotNull { (packDto, stickers) ->
        try {
            val pack = packDto.toPackDomain()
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
 * PagingData.map applies this per item as pages load, so nextColor() is called for each loaded
 * pack; a null hash becomes "".
 */
internal fun PagingData<WebStickerPack>.toDomainPaging(): PagingData<StickerPack> =
    map { webPack ->
        StickerPack(
            packId = webPack.id,
            name = webPack.name,
            category = webPack.category,
            tags = webPack.tags,
            authorId = webPack.authorId,
            author = webPack.author,
            authorHash = webPack.authorHash,
            hash = webPack.hash ?: "",
            stickersCount = webPack.count,
            coverUrl = CdnUrlResolver.INSTANCE.resolveUrl(webPack.coverUrl),
            avatarColor = AvatarColorCycle.nextColor(),
            isPremium = webPack.isPremium
        )
    }

/**
 * Removes packs by blocked authors from each category and turns a null pack list into an empty
 * one; an entry whose mapping throws is dropped whole.
 */
internal fun List<PackEntry>.toPackDomainList(blockAuthorIds: List<String>): List<PackModel> =
    mapNotNull { entry ->
        try {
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

/**
 * Applies the same filtering as toPackDomainList to web responses.
 */
internal fun List<PackResponse>.toStickerPacks(blockAuthorIds: List<String>): List<PackModel> =
    mapNotNull { response ->
        try {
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
 * packHash holds the pack id as text, so pack 42 gives "42". showAnimation is always true. The
 * sticker id is the position, the name the user pack screen keys the sticker's file by.
 */
internal fun UserSticker.toStickerAuthor(): Sticker = Sticker(
    stickerId = position,
    url = file.path,
    packHash = packId.toString(),
    showAnimation = true
)

/**
 * Only the pack info is converted; the user stickers pass through unchanged.
 */
internal fun Map<PackInfoDto, List<UserSticker>>.toPackInfoWithItems(): List<PackInfoWithItems> =
    map { (packInfo, items) ->
        PackInfoWithItems(
            packInfo = packInfo.toPackInfoModel(),
            stickers = items
        )
    }

/**
 * With no web pack, the hash is the pack id as text, the author id is -1 and the author hash is
 * null; the author name comes from the caller.
 */
internal fun PackInfoModel.toPack(authorName: String): StickerPack = StickerPack(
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
