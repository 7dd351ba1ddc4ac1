/*
 * Stores a user-made sticker pack as a Room row and exposes it through the shared StickerPack
 * interface. The row holds only id, name and sticker count. The sticker list is rebuilt from the
 * count on each read, and each sticker's file sits in a per-pack folder resolved by the
 * companion's stickersDir. The entity is also parcelable, reading its three fields in the order it
 * writes them.
 */
package com.pelsavik.topstickers.model.room.entities

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.pelsavik.topstickers.model.AppProperties
import com.pelsavik.topstickers.model.Sticker
import com.pelsavik.topstickers.model.StickerPack
import com.pelsavik.topstickers.model.utils.DefaultDirectories
import com.pelsavik.topstickers.model.utils.FileManager

import java.io.File

@Entity(tableName = "user_sticker_pack_table")
data class UserStickerPackEntity(
    @PrimaryKey
    @ColumnInfo(name = "sticker_pack_id")
    val id: Int = 0,
    @ColumnInfo(name = "sticker_pack_name")
    var name: String = "",
    @ColumnInfo(name = "number_of_stickers")
    var numberOfSticker: Int = 0,
): Parcelable, StickerPack {

    override val packName: String
        get() = name

    override val publisher: String
        get() = AppProperties.shared().authorName

    override val isPremium: Boolean
        get() = false

    /**
     * Example: id 7 and session "s1" give "com.pelsavik.stickertop.android.user.7.s1", so the same
     * pack yields a different id for each session.
     */
    override fun getWhatsappId(sessionId: String): String =
        "com.pelsavik.stickertop.android.user.${id}.${sessionId}"

    // One sticker per position, stored as "<position>.webp" in the pack's directory
    val stickers: ArrayList<Sticker>
        get() {
            // A count of 0 yields an empty list, and a new list is built on every access.
            return arrayListOf<Sticker>().also {
                for (i in 0 until numberOfSticker) {
                    it.add(UserSticker(id, i))
                }
            }
        }

    val stickersDir: File?
        get() {
            return stickersDir(id)
        }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(numberOfSticker)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserStickerPackEntity> {
            // A null name read from the parcel becomes an empty string.
            override fun createFromParcel(parcel: Parcel) =
                UserStickerPackEntity(parcel.readInt(), parcel.readString() ?: "", parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<UserStickerPackEntity>(size)
        }

        fun stickersDir(packId: Int): File? {
            // Resolves the "user_stickers/<packId>" folder under the FILES directory; callers must
            // handle a null result.
            return FileManager.shared.getDir(DefaultDirectories.FILES, "user_stickers/${packId}", false)
        }
    }
}
