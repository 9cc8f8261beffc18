/*
 * Holds the state of one live room for the UI: a RoomEntity fetched through ApiService, plus
 * LiveData that views observe. getRoomDetails must run first. Only after both the room lookup and
 * the IM login succeed does it store the entity and credentials, which the flag-based getters,
 * countDown, leaveRoom, updateRoomDetails and roomAction then read. Until then the getters return
 * defaults such as the fixed prompt, a false live state or a null warning video. Each LiveData
 * getter also writes its value from the entity's flags, so calling it refreshes observers.
 */
package com.ixdalio.app.livekit.cloudlivekit.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixdalio.app.livekit.cloudlivekit.entity.RoomEntity
import com.ixdalio.app.livekit.cloudlivekit.service.ApiService
import java.util.Timer
import java.util.TimerTask

class RoomViewModel(application: Application) : AndroidViewModel(application) {
    private val apiService = ApiService()
    private var roomEntity : RoomEntity? = null
    var roomNumber: String = ""
    private var password : String  = ""
    var nickName : String = ""
    var userId : String = ""
    var onlineNumber : Int = 0
    var teacherId : Int = -1
    val roomName = MutableLiveData<String>()
    val roomDesc = MutableLiveData<String>()
    val tabs = arrayOf(
        "简介", "聊天", "问卷", "随堂测", "公告"
    )
    private val backgroundImage = MutableLiveData<String>()
    private val roomPrompt = MutableLiveData<String>()
    private val liveInProgress = MutableLiveData<Boolean>()
    val countDownText = MutableLiveData<String>()
    /**
     * Seconds left until roomStartTime. Zero means "not computed", so countDown recomputes it from
     * the entity on its next call.
     */
    private var countDownTime: Long = 0L

    val overlayState = MutableLiveData<Boolean>()
    private var timer : Timer? = null

    // 直播流地址  以rtmp协议访问
    fun getLiveUrl() : String {
        return "rtmp:" + roomEntity?.roomLiveUrl
    }

    // 获取背景的图片
    fun getBackgroundImage(): MutableLiveData<String> {
        // When the flag is not 1, the previous value is kept, unlike getRoomPrompt, which resets
        // to its default text.
        if (roomEntity?.roomOpenBackground == 1) {
            backgroundImage.value = roomEntity?.roomBackgroundImg
        }
        return backgroundImage
    }

    // 获取提醒语
    fun getRoomPrompt(): MutableLiveData<String> {
        if (roomEntity?.roomOpenHint == 1) {
            roomPrompt.value = roomEntity?.roomPrompt
        } else {
            roomPrompt.value = "直播尚未开始或已结束" // 默认提示语
        }
        return roomPrompt
    }

    // 获取提醒视频的url
    fun getWarnVideoUrl() : String? {
        if (roomEntity?.roomOpenVideo == 1) {
            return roomEntity?.roomVideoUrl
        } else {
            return null
        }
    }

    // 是否显示倒计时
    fun getShowCountDown() : Boolean {
        return roomEntity?.roomOpenCountdown == 1
    }

    // 获取直播是否正在进行的状态
    fun getLiveInProgress(): MutableLiveData<Boolean> {
        // Status 1 means live. A missing entity counts as 0, and stopLive's status 2 also reads as
        // false.
        liveInProgress.value = (roomEntity?.roomStatus ?: 0) == 1
        return liveInProgress
    }

    // 开始直播
    fun startLive() {
        roomEntity?.roomStatus = 1
        // The getter already sets true through setValue, which LiveData allows only on the main
        // thread; the post then delivers the same value again.
        getLiveInProgress().postValue(true)
    }

    // 停止直播
    fun stopLive() {
        roomEntity?.roomStatus = 2
        getLiveInProgress().postValue(false)
    }

    // 倒计时
    fun countDown(completion: () -> Unit) {
        if (countDownTime == 0L) {
            // roomStartTime is treated as epoch seconds, so current milliseconds are divided by
            // 1000 before subtracting.
            countDownTime = (roomEntity?.roomStartTime ?: 0) - System.currentTimeMillis() / 1000
        }
        // At zero or below, every call posts empty text and runs completion again, since a stored
        // 0 makes the next call recompute a past start time.
        if (countDownTime <= 0) {
            countDownText.postValue("")
            completion()
        } else {
            // Decrements before formatting, so 90061 becomes 90060 and shows 1天01时01分00秒.
            countDownTime--
            val days = countDownTime / (24 * 3600)
            val hours = (countDownTime % (24 * 3600)) / 3600
            val minutes = (countDownTime % 3600) / 60
            val seconds = countDownTime % 60
            countDownText.postValue("距直播开始:" + days + "天" + String.format("%02d", hours) + "时" + String.format("%02d", minutes) + "分" + String.format("%02d", seconds) + "秒")
        }
    }


    // 切换Overlay的显示状态
    fun toggleOverLay() {
        if (overlayState.value != true) {
            // Showing the overlay schedules a 2000 ms task that calls toggleOverLay again to hide
            // it. Hiding early takes the else branch and cancels that pending task.
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // 切换回 false
                    toggleOverLay()
                    timer?.cancel()
                    timer = null
                }
            }, 2000)
        } else {
            timer?.cancel()
            timer = null
        }
        // Negates the value read at call time, which may not yet include an earlier post that is
        // still pending.
        overlayState.postValue(overlayState.value != true)
    }

    // 离开房间
    fun leaveRoom() {
        apiService.leaveRoom(roomNumber, userId)
    }

    // 进入房间
    fun getRoomDetails(
        userId: String,
        nickName: String,
        password: String,
        roomNumber: String,
        imViewModel: IMViewModel,
        callback: (message: String?) -> Unit
    ) {
        apiService.getRoomDetails(userId, nickName, password, roomNumber) { roomEntity, errorCode, message ->
            if (message == null) {
                // The IM login uses the room's userSign, or an empty string when it is missing.
                imViewModel.login(getApplication(), roomNumber, userId, roomEntity?.userSign ?: "", nickName) {errorMsg ->
                    Log.i("=====", "im:" + errorMsg)
                    // Reports the IM result. State below is stored only when IM
                    // login succeeds.
                    callback(errorMsg)
                    if (errorMsg == null) {
                        this.roomEntity = roomEntity
                        roomName.value = roomEntity?.roomName
                        this.roomNumber = roomNumber
                        this.userId = userId
                        this.nickName = nickName
                        this.password = password
                        this.onlineNumber = roomEntity?.roomOnlineNumber ?: 0
                        this.teacherId = roomEntity?.roomTeacherId ?: -1
                        // The getters set values from the flags at once. The posted values
                        // repeat those flag-based values.
                        getRoomPrompt().postValue(roomPrompt.value)
                        getBackgroundImage().postValue(backgroundImage.value)
                        getLiveInProgress().postValue(roomEntity?.roomStatus == 1)
                        roomDesc.postValue(roomEntity?.roomDescribe)
                        // joinRoom is reported only after the local state is stored.
                        apiService.joinRoom(roomNumber, userId)
                    }
                }
            } else {
                callback(message)
            }
        }
    }

    // 更新房间的信息
    fun updateRoomDetails(completion: (String) -> Unit) {
        // Refetches with the stored credentials. Only errorCode 400 reaches completion (with an
        // empty string when there is no message). Any other result, including success, is ignored
        // and the entity is not replaced.
        apiService.getRoomDetails(userId, nickName, password, roomNumber) { roomEntity, errorCode, message ->
            if (errorCode == 400) {
                completion(message ?: "")
            }
        }
    }

    // 房间行为
    fun roomAction(action: String, callback: ((message: String?) -> Unit)? = null) {
        // With no callback, the action's result is dropped.
        apiService.roomAction(roomNumber, userId, action) { message ->
            callback?.let { it(message) }
        }
    }

}
