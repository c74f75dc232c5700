/*
 * Network reads that don't touch the database. One fetches a stream's catch-up listing from the
 * panel JSON API. The other parses an M3U playlist line by line into stream entries.
 */
package repository

import com.velbevel.devplayer.models.EpgListing
import com.velbevel.devplayer.models.StreamDataModel
import listeners.TypeListener
import result.Resource
import java.io.IOException
import java.net.URL

/** Reads from the panel: catch-up listings and M3U playlists. */
class MainRepository {
    val dispatcher = AppDispatchers

    private class EpgListings(val epg_listings: ArrayList<EpgListing> = ArrayList())

    /**
     * url must already carry a query string, since the action is appended with &. An Error passes
     * through unchanged.
     */
    suspend fun fetchCatchUpList(streamId: String, url: String): Resource<ArrayList<EpgListing>> =
        when (val result = getJson("$url&action=get_simple_data_table&stream_id=$streamId", EpgListings::class.java)) {
            is Resource.Success -> Resource.Success(result.data.epg_listings)
            is Resource.Error -> result
        }

    /** The playlist's channels, telling the count read so far to listener; null when it cannot be read. */
    fun parseM3u(url: String, listener: TypeListener): ArrayList<StreamDataModel>? = try {
        val list = ArrayList<StreamDataModel>()
        var info: String? = null
        // forEachLine reads and then closes the stream; the read blocks, so call this off the main
        // thread.
        URL(url).openStream().bufferedReader().forEachLine { raw ->
            val line = raw.trim()
            val extInf = info
            // An #EXTINF line is held until the next line that is neither blank nor a comment,
            // which is the stream URL it describes.
            if (line.startsWith("#EXTINF")) {
                info = line
            } else if (extInf != null && line.isNotEmpty() && !line.startsWith("#")) {
                list.add(
                    StreamDataModel(
                        streamId = line.substringAfterLast('/').substringBeforeLast('.'),
                        name = extInf.substringAfterLast('"').substringAfter(','),
                        streamType = when {
                            "/movie/" in line -> "movie"
                            "/series/" in line -> "series"
                            else -> "live"
                        },
                        categoryId = Regex("group-title=\"([^\"]*)\"").find(extInf)?.groupValues?.get(1),
                        url = line,
                    )
                )
                // Clearing it means a URL line with no #EXTINF before it is skipped.
                info = null
                // Called once per added entry with the running count.
                listener.onType("${list.size} channels read")
            }
        }
        list
    } catch (e: IOException) {
        null
    }
}
