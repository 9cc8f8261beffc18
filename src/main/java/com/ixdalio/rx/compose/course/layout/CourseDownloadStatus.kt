/*
 * Shows the download state of a course's first section and starts, resumes or stops that download
 * on click. CourseDownloadStatus keeps the current DownloadItem in Compose state, found by course
 * name, and copies its status into downloadStatus through a snapshotFlow. While the lifecycle
 * owner is resumed, a broadcast receiver looks the item up again on progress or finish broadcasts,
 * so the view follows changes made elsewhere. Clicks go to onDownloadClick, which branches on
 * status 0, 1 or 2 and reports a new item, or a request for the mobile-network dialog, back
 * through callbacks.
 */
package com.ixdalio.rx.compose.course.layout

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.course.CourseInfoModel
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.network.isWLAN
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.rx.utils.PreferenceUtils

@Composable
fun CourseDownloadStatus(
    modifier: Modifier = Modifier,
    course: com.ixdalio.rx.network.course.CourseInfoModel.CourseModel
) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    var showDownloadTips by remember { mutableStateOf(false) }
    // The first lookup is by title. It is null when no download has this course's name, which
    // leaves the status at 0.
    var downloadItem: DownloadItem? by remember { mutableStateOf(Download.getDownloadItemByTitle(course.name)) }
    var downloadStatus by remember { mutableIntStateOf(0) }
    // Collection restarts whenever downloadItem is replaced. A null item or a null status both map
    // to 0.
    LaunchedEffect(downloadItem) {
        snapshotFlow{downloadItem?.status ?: null }.collect {
            downloadStatus = it ?: 0
            Log.d("CourseDownloadStatus", "downloadStatus: $downloadStatus")
        }
    }
    // Keyed on owner, so a new lifecycle owner gets a fresh observer and receiver.
    DisposableEffect(owner) {
        var broadcastReceiver: BroadcastReceiver? = null

        // The receiver is registered on ON_RESUME and unregistered on ON_PAUSE, so broadcasts are
        // handled only while the owner is resumed.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                broadcastReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent?) {
                        if (intent?.action != null){
                            // Any action in the filter triggers a fresh lookup by title. Assigning
                            // the result restarts the status collection above.
                            downloadItem = Download.getDownloadItemByTitle(course.name)
                        }
                    }
                }
                val intentFilter = IntentFilter()
                intentFilter.addAction("DOWNLOAD_IN_PROGRESS_ACTION")
                intentFilter.addAction("DOWNLOAD_FINISHED_ACTION")
                // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this
                // receiver.
                ContextCompat.registerReceiver(
                    context, broadcastReceiver!!, intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                broadcastReceiver?.let { context.unregisterReceiver(it) }
                broadcastReceiver = null
            }
        }

        // Add the observer to the lifecycle
        owner.lifecycle.addObserver(observer)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            owner.lifecycle.removeObserver(observer)
            // Handles disposal while the owner is still resumed. In that case ON_PAUSE has not
            // run, and the receiver would otherwise stay registered.
            broadcastReceiver?.let { context.unregisterReceiver(it) }
            broadcastReceiver = null
        }
    }

    // Runs after every successful recomposition. Once the status is 3, the first section's video
    // is set to the downloaded item's location.
    SideEffect {
        if (downloadStatus == 3) {
            course.chapters[0].sections[0].video = downloadItem?.location
        }
    }

    // Clicks are disabled at status 3. currentItem is passed as a lambda so the handler reads the
    // item at click time rather than a value captured earlier.
    DownloadStatus(modifier = modifier.clickable(enabled = downloadStatus != 3) {
        onDownloadClick(
            context,
            course,
            downloadStatus,
            currentItem = { downloadItem },
            onShowDownloadTipChange = { showDownloadTips = it },
            onCurrentItemChange = {
                downloadItem = it
            })
    }, downloadStatus = downloadStatus, downloadItem = downloadItem)

    // This flag is raised for status 0 on a non-WLAN network when mobile download has not been
    // allowed. Confirming saves that consent, then repeats the click.
    if (showDownloadTips) {
        NetworkStatusDialog(onConfirmClick = {
            PreferenceUtils(context).saveCanUse3gDownload(true)
            onDownloadClick(
                context,
                course,
                downloadStatus,
                currentItem = { downloadItem },
                onShowDownloadTipChange = { showDownloadTips = it },
                onCurrentItemChange = {
                    downloadItem = it
                })
            showDownloadTips = false
        }, onCancelClick = { showDownloadTips = false })
    }
}

/**
 * Acts on the status shown at click time. Status 3 and any other value match no branch, so nothing
 * happens.
 */
private fun onDownloadClick(
    context: Context,
    model: com.ixdalio.rx.network.course.CourseInfoModel.CourseModel,
    downloadStatus: Int,
    currentItem: () -> DownloadItem?,
    onShowDownloadTipChange: (Boolean) -> Unit,
    onCurrentItemChange: (DownloadItem?) -> Unit,
) {
    when(downloadStatus) {
        // Resume an existing download
        1 -> {
            if (context.isNetworkAvailableService()) {
                // The download starts off the main thread on the shared pool. For example, on
                // mobile data with canUse3gDownload false, the first test fails and the else-if
                // shows the refusal toast.
                if (context.isWLAN || PreferenceUtils(context).canUse3gDownload) {
                    HttpUtil.getThreadPoolExecutor().execute {
                        try {
                            currentItem()?.let { Download.start(it) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (!PreferenceUtils(context).canUse3gDownload) {
                    Toast.makeText(
                        context,R.string.label_no_mobile_network_download,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(context,
                    R.string.label_no_network, Toast.LENGTH_SHORT)
                    .show()
            }
        }

        // No download yet: create one for the first section
        0 -> {
            if (!context.isNetworkAvailableService()) {
                Toast.makeText(context, R.string.label_no_network, Toast.LENGTH_SHORT).show()
                return
            }
            // Off WLAN a tip toast always shows. Without saved consent the dialog flag is set and
            // creation stops; with consent, creation continues below.
            if (!context.isWLAN) {
                Toast.makeText(context, R.string.connection_change_to_mobile_tips, Toast.LENGTH_SHORT).show()
                if (!PreferenceUtils(context).canUse3gDownload) {
                    onShowDownloadTipChange(true)
                    Toast.makeText(
                        context, R.string.label_no_mobile_network_download, Toast.LENGTH_SHORT).show()
                    return
                }
            }
            try {
                val item = DownloadItem()
                // A new item starts at status 1, so the next click goes to the resume branch.
                item.status = 1
                item.img = model.imageUrl
                item.title = model.name
                // Only chapter 0, section 0 is used. A missing index or a null video throws, the
                // catch below logs it, and the click has no effect.
                val videoUrl =model.chapters[0].sections[0].video!!
                // "/v/a.mp4" becomes Network.resUrl + "/v/a.mp4", while a URL that already starts
                // with "http" is used as is.
                item.download_url = if (videoUrl.startsWith("http")){
                    videoUrl
                }else{
                    Network.resUrl + videoUrl
                }
                item.course_id = model.id
                item.chapter_id = model.chapters[0].id
                item.section_id = model.chapters[0].sections[0].id
                val add = Download.add(item)
                // If the add fails, the item is cleared to null, so the status stays 0.
                if (!add) {
                    onCurrentItemChange(null)
                } else {
                    onCurrentItemChange(item)
                }
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }

        // Download in progress: stop it
        2 -> Download.stop()
    }
}
