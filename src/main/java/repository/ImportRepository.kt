/*
 * The write side of the database. Each method runs one statement, or a batch, through the shared
 * helper. Favourites and parental locks are scoped to the current profile id read from
 * preferences.
 */
package repository

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/** Writes the catalogue, favourites, parental locks and episode watch times. */
class ImportRepository(private val db: AppDatabase) {
    val dispatcher = AppDispatchers

    /**
     * The unique key on user, stream and type means adding the same favourite again replaces its
     * row instead of duplicating it.
     */
    fun addFavourite(stream: StreamDataModel) = db.exec(
        "INSERT INTO favourites (user_id, stream_id, stream_type, name) VALUES (?, ?, ?, ?)",
        currentUserId(), stream.streamId, stream.streamType, stream.name
    )

    /**
     * Returns true only when at least one row was removed.
     */
    fun deleteAllFromFavourite(userId: String?, streamType: String?) =
        db.delete("favourites", "user_id = ? AND stream_type = ?", userId, streamType) > 0

    /** Locks the category for the current profile, or unlocks it. */
    fun addParentalControlCategory(category: CategoryModel, enable: Boolean) {
        val args = arrayOf(category.categoryId, category.streamType, currentUserId())
        // parental has no unique key, so deleting first keeps at most one lock per category, type
        // and profile; when enable is false, this delete alone unlocks.
        db.delete("parental", "category_id = ? AND stream_type = ? AND playlist_id = ?", *args)
        if (enable) db.exec("INSERT INTO parental (category_id, stream_type, playlist_id) VALUES (?, ?, ?)", *args)
    }

    fun deleteParentalControlCategory(playlistId: String?) = db.delete("parental", "playlist_id = ?", playlistId)

    /**
     * All inserts share one transaction, so a failure part way rolls back the whole list, and one
     * commit replaces a commit per row. db.exec reaches the same writable database, so its inserts
     * fall inside the transaction.
     */
    fun saveM3u(list: List<StreamDataModel>) = db.writableDatabase.run {
        beginTransaction()
        try {
            list.forEach {
                db.exec(
                    "INSERT INTO streams (stream_id, name, stream_type, category_id, url) VALUES (?, ?, ?, ?, ?)",
                    it.streamId, it.name, it.streamType, it.categoryId, it.url
                )
            }
            // Without this mark, endTransaction rolls back every insert.
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    fun updateEpisodeWatchTime(episodeId: Int?, time: Long) = db.setEpisodeWatchTime(episodeId, time)
}
