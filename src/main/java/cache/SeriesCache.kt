package cache

import com.velbevel.devplayer.models.StreamDataModel

/**
 * A process-wide holder for a series list, null until something stores one.
 */
object SeriesCache {
    var items: ArrayList<StreamDataModel>? = null
}
