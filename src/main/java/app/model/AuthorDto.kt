package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Cached author (table author). */
@Entity(tableName = "author")
data class AuthorDto(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val hash: String?,
    val name: String?,
    val username: String?,
    val photoUrl: String?,
    val bio: String?,
    val badgeIndex: Int
)
