/*
 * Video playback actions: Play with a possibly null URL, or Pause.
 */
package com.ixdalio.app.rong.ui.home

sealed class VideoAction {
    data class Play(val url: String?) : VideoAction()
    data object Pause : VideoAction()
}
