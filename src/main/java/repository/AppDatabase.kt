/*
 * An SQLite helper for "devplayer.db" at schema version 1. It creates every table on first open
 * and offers the query, exec and delete wrappers that the repositories build on. Each result row
 * is read by a lambda into an ArrayList. users and streams map columns by position, so they rely
 * on SELECT * returning the columns in table order.
 */
package repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import preferences.AppPreferences

class AppDatabase(context: Context) : SQLiteOpenHelper(context, "devplayer.db", null, 1) {

    /**
     * Runs only when the file is first created. In streams, recent and favourites, ON CONFLICT
     * REPLACE turns a repeated key into a replacement, so each key keeps one row.
     */
    override fun onCreate(db: SQLiteDatabase) {
        listOf(
            "CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, username TEXT, password TEXT)",
            "CREATE TABLE streams (stream_id TEXT, name TEXT, stream_type TEXT, category_id TEXT, url TEXT, " +
                "UNIQUE (stream_id, stream_type) ON CONFLICT REPLACE)",
            "CREATE TABLE recent (stream_id TEXT, name TEXT, stream_type TEXT, category_id TEXT, series_id TEXT, " +
                "url TEXT, watch_time TEXT, episode_id INTEGER, season_number INTEGER, " +
                "UNIQUE (stream_id, stream_type) ON CONFLICT REPLACE)",
            "CREATE TABLE episodes (id INTEGER PRIMARY KEY, season_number INTEGER, watch_time INTEGER)",
            "CREATE TABLE favourites (user_id TEXT, stream_id TEXT, stream_type TEXT, name TEXT, " +
                "UNIQUE (user_id, stream_id, stream_type) ON CONFLICT REPLACE)",
            "CREATE TABLE parental (category_id TEXT, stream_type TEXT, playlist_id TEXT)",
            "CREATE TABLE players (package_name TEXT PRIMARY KEY, name TEXT)",
        ).forEach(db::execSQL)
    }

    /**
     * Empty, so raising the version number runs no migration.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Null arguments are passed as empty strings, since rawQuery binds only text; a null id
     * therefore never matches a NULL column. use closes the cursor even if read throws.
     */
    fun <T> query(sql: String, vararg args: String?, read: (Cursor) -> T): ArrayList<T> =
        readableDatabase.rawQuery(sql, args.map { it ?: "" }.toTypedArray()).use { cursor ->
            ArrayList<T>().apply { while (cursor.moveToNext()) add(read(cursor)) }
        }

    /**
     * The row reader does nothing, so this only reports whether any row came back.
     */
    fun exists(sql: String, vararg args: String?) = query(sql, *args) {}.isNotEmpty()

    /**
     * execSQL binds each argument as given, so callers can pass Long and Int values for times and
     * ids.
     */
    fun exec(sql: String, vararg args: Any?) = writableDatabase.execSQL(sql, args)

    /**
     * Returns the number of rows deleted.
     */
    fun delete(table: String, where: String, vararg args: String?) = writableDatabase.delete(table, where, args)

    /**
     * Columns 0 to 4 are id, name, url, username and password, in the order the users table
     * declares them.
     */
    fun users(sql: String, vararg args: String?) = query(sql, *args) {
        MultiUserDBModel(it.getString(0), it.getString(1), it.getString(2), it.getString(3), it.getString(4))
    }

    /**
     * Maps the five streams columns in declared order; the fifth is url.
     */
    fun streams(sql: String, vararg args: String?) = query(sql, *args) {
        StreamDataModel(it.getString(0), it.getString(1), it.getString(2), it.getString(3), url = it.getString(4))
    }

    /**
     * Both ImportRepository and StreamCatRepository use this; it changes nothing if the episode
     * has no row yet.
     */
    fun setEpisodeWatchTime(episodeId: Int?, time: Long) =
        exec("UPDATE episodes SET watch_time = ? WHERE id = ?", time, episodeId)
}

/** The current profile's id, which is also its playlist id. */
internal fun currentUserId() = AppPreferences.sharedPreferences?.getString("userId", "-1") ?: "-1"
