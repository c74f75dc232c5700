/*
 * Process-wide holders for the stream and category now playing; both start as null.
 */
package com.velbevel.devplayer.players.exo

import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/** What the player plays now. */
object ExoPlayerHelper {
    var currentStream: StreamDataModel? = null
    var currentCategory: CategoryModel? = null
}
