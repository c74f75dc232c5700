/*
 * The read side of the catalogue, plus the watch history. Streams are queried by type or category,
 * and parental locks are checked for the current profile. The recent and episodes tables record
 * what was played and where it stopped. Watch times are stored as text in recent and as integers
 * in episodes.
 */
package repository

import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import preferences.AppPreferences

/** Reads the catalogue and parental locks, and keeps the watch history. */
class StreamCatRepository(private val db: AppDatabase) {

    /**
     * Newest first: rowid grows with each insert, and a replaced row gets a new rowid, so it moves
     * to the top.
     */
    fun fetchRecentlyAdded(type: String) =
        db.streams("SELECT * FROM streams WHERE stream_type = ? ORDER BY rowid DESC", type)

    fun getCategoryStreams(categoryId: String?, type: String?) =
        db.streams("SELECT * FROM streams WHERE category_id = ? AND stream_type = ?", categoryId, type)

    fun deletePlaylist(categoryId: String?) = db.delete("streams", "category_id = ?", categoryId)

    fun getChannel(id: String) = db.streams("SELECT * FROM streams WHERE stream_id = ?", id).firstOrNull()

    /**
     * Returns null and saves nothing when the editor is not set.
     */
    fun updateParentalPassword(pin: String) = AppPreferences.editor?.apply {
        putString("parentalPassword", pin)
        apply()
    }

    /**
     * A lock applies only to the profile that set it.
     */
    fun isChannelLocked(type: String?, categoryId: String) = db.exists(
        "SELECT 1 FROM parental WHERE stream_type = ? AND category_id = ? AND playlist_id = ?",
        type, categoryId, currentUserId()
    )

    fun checkStreamExists(streamId: String?, type: String?) =
        db.exists("SELECT 1 FROM recent WHERE stream_id = ? AND stream_type = ?", streamId, type)

    /** One history row per stream and type; a series row is keyed by its seriesId. */
    fun saveStream(model: StreamDataModel) = db.exec(
        "INSERT INTO recent (stream_id, name, stream_type, category_id, series_id, url, watch_time, episode_id, " +
            "season_number) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
        if (model.streamType == "series") model.seriesId else model.streamId, model.name, model.streamType,
        model.categoryId, model.seriesId, model.url, model.watchTime, model.episodeId, model.seasonNumber
    )

    /**
     * Changes the type on every history row with this id, whatever its current type.
     */
    fun setLiveStreamType(streamId: String?, type: String) =
        db.exec("UPDATE recent SET stream_type = ? WHERE stream_id = ?", type, streamId)

    fun setMovieWatchTime(streamId: String?, time: Long) = setWatchTime(streamId, "movie", time)

    /**
     * The time is stored as text, so 90000 becomes "90000"; type must match the stored type, such
     * as "movie", or no row changes.
     */
    fun setWatchTime(streamId: String?, type: String, time: Long) =
        db.exec("UPDATE recent SET watch_time = ? WHERE stream_id = ? AND stream_type = ?", time.toString(), streamId, type)

    /**
     * A null id matches no row.
     */
    fun checkSeriesWatched(episodeId: Int?) = db.exists("SELECT 1 FROM episodes WHERE id = ?", episodeId?.toString())

    fun setSeriesWatchTime(episodeId: Int?, time: Long) = db.setEpisodeWatchTime(episodeId, time)

    /**
     * This is a plain INSERT on a primary key, so a second insert for the same id fails; check
     * checkSeriesWatched first.
     */
    fun recordSeriesEpisode(model: EpisodeSeasonModel) = db.exec(
        "INSERT INTO episodes (id, season_number, watch_time) VALUES (?, ?, ?)", model.id, model.seasonNumber, model.watchTime
    )

    /**
     * Points the series history row, keyed by seriesId as saveStream stores it, at this episode
     * and season.
     */
    fun updateSeriesStream(episodeId: Int, seasonNumber: Int, seriesId: String?) = db.exec(
        "UPDATE recent SET episode_id = ?, season_number = ? WHERE stream_id = ? AND stream_type = 'series'",
        episodeId, seasonNumber, seriesId
    )
}
