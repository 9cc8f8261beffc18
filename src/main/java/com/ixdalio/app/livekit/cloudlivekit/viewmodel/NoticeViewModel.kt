/*
 * Loads a room's notices through ApiService and posts them to noticeList. When an error message
 * comes back nothing is posted, so observers keep the previous list.
 */
package com.ixdalio.app.livekit.cloudlivekit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdalio.app.livekit.cloudlivekit.entity.NoticeEntity
import com.ixdalio.app.livekit.cloudlivekit.service.ApiService

class NoticeViewModel : ViewModel() {

    val noticeList = MutableLiveData<List<NoticeEntity>>()
    private val apiService = ApiService()

    fun getNotice(roomNumber: String) {
        apiService.getNoticeList(roomNumber) { list: List<NoticeEntity>?, errorMsg: String? ->
            if (errorMsg == null) {
                noticeList.postValue(list)
            }
        }
    }

}
