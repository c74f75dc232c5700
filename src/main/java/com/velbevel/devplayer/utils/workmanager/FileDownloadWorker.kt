/*
 * Runs as a WorkManager coroutine job that hands one file download to the system DownloadManager
 * and returns without waiting for the transfer. doWork reads the url, title, stream_id and
 * container_extension inputs, builds a request that saves to Downloads/NovaPlay/title.extension,
 * enqueues it and keeps the returned id in downloadId. It then registers a DownloadReceiver, built
 * from this worker and the manager, for the download-complete broadcast and sets the
 * isDownloadingProgress preference to true. Any exception shows an error toast and gives a failure
 * result.
 */
package com.velbevel.devplayer.utils.workmanager

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velbevel.devplayer.activities.AppActivity
import preferences.AppPreferences
import receivers.DownloadReceiver
import toast.ToastHelper
import java.io.File

class FileDownloadWorker(val context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters) {
    lateinit var url: String
    lateinit var containerExtension: String
    lateinit var title: String
    var downloadId: Long = 0
    var streamId: String? = null
    var downloadReceiver: DownloadReceiver? = null

    /**
     * Shows a toast only when the broadcast's download id equals downloadId; -1 is used when the
     * extra is absent.
     */
    private val downloadBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

            if (downloadId == id) {
                Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override suspend fun doWork(): Result {
        // Missing input keys become empty strings rather than null, so the lateinit fields are
        // always set before use.
        url = inputData.getString("url") ?: ""
        title = inputData.getString("title") ?: ""
        // Spaces become underscores, so title "My Show" with extension mp4 gives the file name
        // My_Show.mp4.
        if (title.isNotEmpty()) {
            title = title.replace(" ", "_")
        }
        streamId = inputData.getString("stream_id") ?: ""
        containerExtension = inputData.getString("container_extension") ?: ""
        return try {
            val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                addRequestHeader(
                    "User-Agent",
                    AppPreferences.sharedPreferences?.getString("userAgent", "NovaPlay")
                        ?: "NovaPlay"
                )
                // Keeps the system notification visible while downloading and after completion.
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    "NovaPlay${File.separator}${title}.${containerExtension}",
                )
            }

            // enqueue puts the download request in the queue.
            downloadId = downloadManager.enqueue(request)

            val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

            // Registers the receiver only once per worker instance, because downloadReceiver
            // starts null.
            if (downloadReceiver == null) {
                downloadReceiver = DownloadReceiver(this@FileDownloadWorker, downloadManager)
                context.registerReceiver(downloadReceiver, intentFilter)
            }
            AppPreferences.editor?.apply {
                this.putBoolean("isDownloadingProgress", true)
                this.apply()
            }
            // Success means the request was queued, not that the file finished downloading.
            Result.success()
        } catch (ex: Exception) {
            ToastHelper.create(
                3000,
                3,
                AppActivity.activity(),
                "Error : Sorry we can't Download this video"
            ).show()
            Result.failure()
        }
    }
}
