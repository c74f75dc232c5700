package cache

import com.velbevel.devplayer.models.StreamDataModel

/**
 * A process-wide holder for a movie list, null until something stores one.
 */
object MovieCache {
    var items: ArrayList<StreamDataModel>? = null
}
