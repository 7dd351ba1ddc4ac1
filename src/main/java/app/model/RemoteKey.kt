package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Paging key of an author's pack list (table remote_keys). */
@Entity(tableName = "remote_keys")
data class RemoteKey(
    @PrimaryKey val authorHash: String,
    val page: Int,
    val nextPage: Int?
)
