package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A pack the user made (table user_sticker_pack). */
@Entity(tableName = "user_sticker_pack")
data class PackInfoDto(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var name: String? = null,
    @ColumnInfo(name = "number_of_stickers") var stickerCount: Int = 0,
    @ColumnInfo(name = "is_public") var isPublic: Boolean = false
)
