/*
 * A broadcast receiver that listens for DownloadManager completion broadcasts. When the finished
 * download is the worker's own, it clears the "isDownloadingProgress" flag in preferences.
 */
package receivers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velbevel.devplayer.utils.workmanager.FileDownloadWorker
import preferences.AppPreferences

/** Clears the in-progress flag when the worker's download completes. */
class DownloadReceiver(
    private val worker: FileDownloadWorker,
    val downloadManager: DownloadManager
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        // Every download sends ACTION_DOWNLOAD_COMPLETE, so the id must match the worker's; a
        // broadcast without the extra reads as -1.
        if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE &&
            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == worker.downloadId
        ) {
            // If AppPreferences has no editor yet, nothing is written.
            AppPreferences.editor?.apply {
                putBoolean("isDownloadingProgress", false)
                apply()
            }
        }
    }
}
