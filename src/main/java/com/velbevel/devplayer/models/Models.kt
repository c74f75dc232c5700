/*
 * Plain holders that Gson fills from panel JSON or the database code fills from cursor rows. Every
 * field is mutable and has a default, so each class has a no-arg constructor.
 */
package com.velbevel.devplayer.models

import com.google.gson.annotations.SerializedName

/**
 * One catalogue, history or favourite entry. Its ids are strings, and watchTime is kept as text,
 * as the recent table stores it.
 */
class StreamDataModel(
    var streamId: String? = null,
    var name: String? = null,
    var streamType: String? = null,
    var categoryId: String? = null,
    var seriesId: String? = null,
    var url: String? = null,
    var watchTime: String? = null,
    var episodeId: Int = 0,
    var seasonNumber: Int = 0,
)

class CategoryModel(var categoryId: String? = null, var streamType: String? = null)

class MultiUserDBModel(
    var id: String? = null,
    var name: String? = null,
    var url: String? = null,
    var username: String? = null,
    var password: String? = null,
)

/** The panel's answer to a login. */
class UserAuthModelClass(var user_info: UserInfo? = null) {
    class UserInfo(
        var auth: Int? = null,
        var status: String? = null,
        @SerializedName("exp_date") var expDate: String? = null,
    )
}

class AppUpdateDataModel(var dns: String? = null)

/**
 * watchTime defaults to 0, the position a new episode row starts from.
 */
class EpisodeSeasonModel(var id: Int? = null, var seasonNumber: Int? = null, var watchTime: Long = 0)

class EpgListing(var title: String? = null, var start: String? = null, var end: String? = null)

class ExternalPlayerModelClass(var name: String? = null, var packageName: String? = null)
