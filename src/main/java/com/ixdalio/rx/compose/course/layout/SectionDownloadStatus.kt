/*
 * Shows and drives the download state of one course section and keeps that state in sync with
 * download broadcasts. The matching DownloadItem is looked up in Download by course name plus
 * case-insensitive chapter and section ids. Its status is mirrored into an integer state that
 * picks both the rendering and what a click does. Clicks go to onClick, which checks the network,
 * creates, starts or stops a download and writes the result back into the shared item state. When
 * the status reaches 3, the section's video is pointed at the stored file location.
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.ixdalio.rx.network.course.CourseInfoModel.ChapterModel
import com.ixdalio.rx.network.course.CourseInfoModel.CourseModel
import com.ixdalio.rx.network.course.CourseInfoModel.SectionModel
import com.ixdalio.rx.network.isNetworkAvailableService
import com.ixdalio.rx.network.isWLAN
import com.ixdalio.planmodule.utils.HttpUtil
import com.ixdalio.rx.utils.PreferenceUtils

@Composable
fun SectionDownloadStatus(
    modifier: Modifier = Modifier,
    course: CourseModel,
    chapter: ChapterModel,
    section: SectionModel,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val showDownloadTips = remember { mutableStateOf(false) }
    // Starts as null when no stored item matches, which yields status 0 below.
    val downloadItem = remember {
        mutableStateOf(
            Download.getDownloadItemsByGroupTitle(course.name).find {
                it.chapter_id.equals(chapter.id, true) && it.section_id.equals(
                    section.id, true
                )
            }
        )
    }
    // Mirrors the item's status, with 0 standing for "no item". onClick reads it to choose its
    // branch.
    val downloadStatus = remember { mutableIntStateOf(0) }
    // Keyed on the item reference, so assigning a new DownloadItem restarts collection. A null
    // item or null status collapses to 0.
    LaunchedEffect(downloadItem.value) {
        snapshotFlow { downloadItem.value?.status }.collect {
            downloadStatus.intValue = it ?: 0
            Log.d("CourseDownloadStatus", "downloadStatus: ${downloadStatus.intValue}")
        }
    }
    DisposableEffect(lifecycleOwner) {
        // Kept outside the observer so the same receiver registered on ON_RESUME can be
        // unregistered on ON_PAUSE or on dispose.
        var broadcastReceiver: BroadcastReceiver? = null
        // Refresh the download item from download broadcasts while the screen is resumed
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                broadcastReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        // Any broadcast with an action re-queries the store, so progress and
                        // finish events both replace the item and refresh the status.
                        if (intent?.action != null) {
                            downloadItem.value = Download.getDownloadItemsByGroupTitle(course.name)
                                .find {
                                    it.chapter_id.equals(chapter.id, true) && it.section_id.equals(
                                        section.id, true
                                    )
                                }
                        }
                    }
                }
                val intentFilter = IntentFilter()
                intentFilter.addAction("DOWNLOAD_IN_PROGRESS_ACTION")
                intentFilter.addAction("DOWNLOAD_FINISHED_ACTION")
                // Registered as not exported, so only broadcasts sent from within the app reach
                // this receiver.
                ContextCompat.registerReceiver(
                    context, broadcastReceiver, intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            } else if (event == Lifecycle.Event.ON_PAUSE && broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver)
                broadcastReceiver = null
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Covers disposal while still resumed, when no ON_PAUSE arrives to release the receiver.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            broadcastReceiver?.let { context.unregisterReceiver(it) }
            broadcastReceiver = null
        }
    }
    // Once finished, point the section at the downloaded file
    SideEffect {
        if (downloadStatus.intValue == 3) {
            // Looks the section up through the course tree rather than using the parameter
            // directly. If either lookup fails, nothing is changed.
            val currentSection = course.chapters.find { it.id == chapter.id }?.sections?.find {
                it.id == section.id
            } ?: return@SideEffect
            currentSection.video = downloadItem.value?.location
        }
    }
    // Clicks are disabled once the status is 3, so onClick only ever sees 0, 1 or 2.
    DownloadStatus(
        modifier = modifier.clickable(enabled = downloadStatus.intValue != 3) {
            onClick(
                context,
                course,
                section,
                chapter,
                downloadStatus,
                showDownloadTips,
                downloadItem
            )
        },
        downloadStatus = downloadStatus.intValue,
        downloadItem = downloadItem.value
    )
    // The confirm action stores permission for mobile downloads before calling onClick again. That
    // way the status 0 branch passes its canUse3gDownload check on the retry.
    if (showDownloadTips.value) {
        NetworkStatusDialog(
            onConfirmClick = {
                PreferenceUtils(context).saveCanUse3gDownload(true)
                onClick(
                    context,
                    course,
                    section,
                    chapter,
                    downloadStatus,
                    showDownloadTips,
                    downloadItem
                )
                showDownloadTips.value = false
            },
            onCancelClick = { showDownloadTips.value = false }
        )
    }
}

/**
 * Dispatches on the current status: 0 creates and adds a new item, 1 restarts the stored item, and
 * 2 stops downloading. Any other value does nothing.
 */
private fun onClick(
    context: Context,
    course: CourseModel,
    section: SectionModel,
    chapter: ChapterModel,
    downloadStatus: MutableIntState,
    showDownloadTips: MutableState<Boolean>,
    downloadItem: MutableState<DownloadItem?>,
) {
    when (downloadStatus.intValue) {
        0 -> {
            if (!context.isNetworkAvailableService()) {
                Toast.makeText(
                    context,
                    R.string.label_no_network,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            // On a non-WLAN connection the switch toast always shows. The download only goes ahead
            // if mobile downloads were already allowed. Otherwise the confirmation dialog is
            // raised.
            if (!context.isWLAN) {
                Toast.makeText(
                    context,
                    R.string.connection_change_to_mobile_tips,
                    Toast.LENGTH_SHORT
                ).show()
                if (!PreferenceUtils(context).canUse3gDownload) {
                    showDownloadTips.value = true
                    Toast.makeText(
                        context,
                        R.string.label_no_mobile_network_download,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            // The exception handler also catches the failure thrown when section.video is null, so
            // such a click just logs and leaves the state unchanged.
            try {
                val item = DownloadItem()
                item.status = 1
                item.img = course.imageUrl
                item.title = section.name
                item.group_title = course.name
                val video = section.video!!
                item.download_url =
                    if (!video.startsWith("http")) Network.resUrl + video else video
                item.course_id = course.id
                item.chapter_id = chapter.id
                item.section_id = section.id
                // On success the new item, created with status 1, becomes the state and restarts
                // the status collector. On failure the state is cleared, giving status 0.
                val success: Boolean = Download.add(item)
                if (!success) downloadItem.value = null
                if (success) downloadItem.value = item
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        1 -> {
            if (!context.isNetworkAvailableService()) {
                Toast.makeText(
                    context,
                    R.string.label_no_network,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            if (!context.isWLAN) {
                if (!PreferenceUtils(context).canUse3gDownload) {
                    Toast.makeText(
                        context, R.string.label_no_mobile_network_download,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            }
            // Download.start runs on the shared executor rather than the click thread. It is
            // skipped if no item is held.
            HttpUtil.getThreadPoolExecutor().execute {
                try {
                    Download.start(downloadItem.value ?: return@execute)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Called without an item argument, so it does not name this section's download.
        2 -> Download.stop()
    }
}
