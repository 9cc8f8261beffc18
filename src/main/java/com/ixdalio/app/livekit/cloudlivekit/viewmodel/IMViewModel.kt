/*
 * Backs a live classroom screen by logging into a chat group through IMService, registering
 * listeners on it, and turning incoming group events into LiveData that the UI observes. Sent and
 * received text and image messages are appended to one shared message list. Custom JSON messages
 * carry pushType signals (sign-in countdown, class start and end, broadcast, replay refresh) and
 * cmd signals for the mic-link handshake. The mic link is a three-state machine advanced by
 * doMicLink on the student side, and by teacher cmds and the TRTC room callback on the other side.
 * login must run first, because it stores the room and credentials that room entry, member counts
 * and logout read later.
 */
package com.ixdalio.app.livekit.cloudlivekit.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ixdalio.app.livekit.cloudlivekit.entity.IMMessage
import com.ixdalio.app.livekit.cloudlivekit.service.ApiService
import com.ixdalio.app.livekit.cloudlivekit.service.IMService
import stub.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import stub.tencent.imsdk.v2.V2TIMCustomElem
import stub.tencent.imsdk.v2.V2TIMGroupListener
import stub.tencent.imsdk.v2.V2TIMGroupMemberInfo
import stub.tencent.imsdk.v2.V2TIMImageElem
import stub.tencent.imsdk.v2.V2TIMMessage
import stub.tencent.trtc.TRTCCloudListener
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class IMViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Written only from a pushType 5 message, at the same moment getSignInTimeMillis records the
     * arrival time, so the two values always describe the same sign-in.
     */
    var countDownTime = 0
        private set
    var getSignInTimeMillis: Long = 0L
        private set
    private val imService = IMService()
    private val apiService = ApiService()
    /**
     * Filled by login. enterLiveRoom calls toInt() on it, so it must hold a numeric string before
     * the audio room is entered, or NumberFormatException is thrown.
     */
    private var roomNumber = ""
    private var userId = ""
    private var userSig = ""
    private var messageList = MutableLiveData<List<IMMessage>>()
    private var imgMessage = MutableLiveData<IMMessage>()
    val messages: MutableLiveData<List<IMMessage>>
        get() = messageList

    val currentMessage: MutableLiveData<IMMessage>
        get() = imgMessage

    val needSignIn = MutableLiveData<Boolean>()

    /**
     * Posts the entry at index in the current list, so index must lie within that list. If the
     * list has never been set, null is posted.
     */
    fun setCurrentMessage(index: Int) {
        imgMessage.postValue(messageList.value?.get(index))
    }

    val broadcastContent = MutableLiveData<String>()

    var liveCase = MutableLiveData<Boolean>()

    /**
     *  更新录播课状态
     */
    var updateRoomCase = MutableLiveData<Boolean>()

    /**
     * 在线人数
     */
    val onlineNumber = MutableLiveData<Int>()

    fun setOnlineNumber(number: Int) {
        onlineNumber.postValue(number)
    }

    /**
     * 连麦状态
     */
    private var micOn = MutableLiveData<Boolean>()

    fun micOn(): MutableLiveData<Boolean> {
        return micOn
    }

    /**
     * 连麦按钮文字
     */
    var micText = MutableLiveData<String>()

    /**
     * 连麦状态
     */
    var micLink = MutableLiveData<Boolean>()

    enum class MicState {
        UNLINK, APPLIED, CALLING
    }

    /**
     * Written from IM and TRTC callbacks without going through LiveData; only micText and micLink
     * expose it to the UI.
     */
    private var micState = MicState.UNLINK
    /**
     * Set when an apply succeeds. cmd 3 enters the audio room only when its sender equals this id.
     */
    private var micTeacherId: String? = null
    /**
     * Each call sends one cmd chosen by the current state. UNLINK sends 2 and moves to APPLIED,
     * APPLIED sends 6 and returns to UNLINK, and CALLING sends 4, returns to UNLINK and clears
     * micLink. State changes only when sendCmd reports a null error. For example, a failed send
     * while APPLIED passes the cancel-failure text to the callback, and the next call tries to
     * cancel again.
     */
    fun doMicLink(teacherId: Int, callback: (error: String?) -> Unit) {
        when (micState) {
            MicState.UNLINK -> {
                imService.sendCmd(2, teacherId.toString()) {
                    if (it == null) {
                        micTeacherId = teacherId.toString()
                        callback(it)
                        micText.postValue("等待中")
                        micState = MicState.APPLIED
                    } else {
                        callback("申请连麦失败,请稍后再试")
                    }
                }
            }
            MicState.APPLIED -> {
                imService.sendCmd(6, teacherId.toString()) {
                    if (it == null) {
                        callback(it)
                        micText.postValue("连麦")
                        micState = MicState.UNLINK
                    } else {
                        callback("取消连麦失败,请稍后再试")
                    }
                }
            }
            else -> {
                imService.sendCmd(4, teacherId.toString()) {
                    if (it == null) {
                        callback(it)
                        micText.postValue("连麦")
                        micState = MicState.UNLINK
                        micLink.postValue(false)
                    } else {
                        callback("挂断通话失败,请稍后再试")
                    }
                }
            }
        }
    }

    /**
     * Reuses the credentials saved by login. LiveListener moves the mic state to CALLING once
     * entry reports success.
     */
    private fun enterLiveRoom() {
        imService.enterTrtcRoom(
            getApplication(),
            roomNumber.toInt(),
            userId,
            userSig,
            LiveListener()
        )
    }

    /**
     * Credentials are stored before delegating. Listeners are registered straight away rather than
     * after completion reports success.
     */
    fun login(
        context: Context,
        roomNumber: String,
        userId: String,
        userSig: String,
        nickName: String,
        completion: (error: String?) -> Unit
    ) {
        this.roomNumber = roomNumber
        this.userId = userId
        this.userSig = userSig
        imService.login(context, roomNumber, userId, userSig, nickName, completion)
        setListener()
    }


    inner class LiveListener : TRTCCloudListener() {

        override fun onEnterRoom(result: Long) {
            super.onEnterRoom(result)
            // Only a positive result counts as a successful entry; zero or negative leaves the
            // state unchanged.
            if (result > 0) {
                micState = MicState.CALLING
                micText.postValue("通话中")
                // Local audio starts only after the room has been entered.
                imService.startLocalAudio(getApplication())
                micLink.postValue(true)
            }
        }
    }

    /**
     * 发送文本消息
     */
    fun sendTextMsg(
        text: String,
        roomNumber: String,
        nickName: String,
        studentId: String,
        callback: (error: String?) -> Unit
    ) {
        // On success the message is appended locally with isSelf true and nickName as the sender,
        // then reported through apiService. The callback runs only when there is an error.
        imService.sendText(text, roomNumber) {
            if (it == null) {
                //发送成功
                val list = (this.messageList.value as MutableList<IMMessage>?) ?: ArrayList()
                list.add(
                    IMMessage(
                        System.currentTimeMillis(),
                        nickName,
                        nickName, true, text
                    )
                )
                this.messageList.postValue(list)
                //上报聊天消息
                apiService.sendChatMessage(roomNumber, studentId, text, nickName)
            } else {
                callback(it)
            }
        }
    }


    fun exitLiveRoom() {
        imService.exitRoom(getApplication())
    }


    /**
     * Follows the same path as sendTextMsg, but the local entry carries File(path) instead of
     * text, and nothing is reported to apiService.
     */
    fun sendImgMsg(path: String, roomNumber: String, nickName: String, callback: (error: String?) -> Unit) {
        imService.sendImgMsg(path, roomNumber) {
            if (it == null) {
                //发送成功
                val list = (this.messageList.value as MutableList<IMMessage>?) ?: ArrayList()
                list.add(
                    IMMessage(
                        System.currentTimeMillis(),
                        nickName,
                        nickName, true, null, null, File(path)
                    )
                )
                this.messageList.postValue(list)
            } else {
                callback(it)
            }
        }
    }


    private fun setListener() {
        imService.setListener(IMGroupListener(), IMAdvancedListener())
    }


    /**
     * Leaves the IM group for the stored room, then leaves the TRTC room.
     */
    fun logout() {
        imService.logout(roomNumber)
        exitLiveRoom()
    }


    inner class IMGroupListener : V2TIMGroupListener() {
        /**
         * Both enter and leave re-query the whole member count for the stored roomNumber instead
         * of adding or subtracting from the last value.
         */
        override fun onMemberEnter(groupID: String?, memberList: MutableList<V2TIMGroupMemberInfo>?) {
            super.onMemberEnter(groupID, memberList)
            imService.getMemberCount(roomNumber) {
                setOnlineNumber(it)
            }
        }

        override fun onMemberLeave(groupID: String?, member: V2TIMGroupMemberInfo?) {
            super.onMemberLeave(groupID, member)
            imService.getMemberCount(roomNumber) {
                setOnlineNumber(it)
            }
        }
    }


    inner class IMAdvancedListener : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            super.onRecvNewMessage(msg)
            msg ?: return
            // Element types other than text, custom and image match no branch and are ignored.
            when (msg.elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                    val textElem = msg.textElem
                    val list = (messageList.value as MutableList<IMMessage>?) ?: ArrayList()
                    list.add(
                        IMMessage(
                            msg.timestamp, msg.sender,
                            msg.nickName, msg.isSelf, textElem.text
                        )
                    )
                    messageList.postValue(list)
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> try {
                    val customElem: V2TIMCustomElem = msg.customElem
                    val jsonData = customElem.data.toString(Charsets.UTF_8)
                    Log.i("======", "jsonData:$jsonData")
                    // Throws JSONException if the payload is not JSON; getJSONObject, getInt and
                    // getString also throw when their key is absent. Such a message is dropped.
                    val jsonObject = JSONObject(jsonData)
                    // optInt returns 0 when the key is absent, and 0 matches no branch. A payload
                    // carrying both pushType and cmd runs both blocks.
                    when (jsonObject.optInt("pushType")) {
                        5 -> {
                            val dataJson = jsonObject.getJSONObject("data")
                            // For example, {"pushType":5,"data":{"countTime":60}} sets
                            // countDownTime to 60 and signals that sign-in is needed.
                            countDownTime = dataJson.getInt("countTime")
                            needSignIn.postValue(true)
                            getSignInTimeMillis = System.currentTimeMillis()
                        }
                        102 -> { //开课
                            liveCase.postValue(true)
                        }
                        103 -> { //下课
                            liveCase.postValue(false)
                        }
                        2 -> { //广播消息
                            val content = jsonObject.getString("content")
                            broadcastContent.postValue(content)
                        }
                        10 -> { // 录播课更新点播信息
                            // Flips the previous value so observers see a change on every update.
                            // An unset value is read as false, so true is posted first.
                            updateRoomCase.postValue(!(updateRoomCase.value ?: false))
                        }
                    }

                    when (jsonObject.optInt("cmd")) {
                        1 -> { //接收老师同意连麦
                            micOn.postValue(true)
                        }
                        3 -> { //接收开启音频通话SDK
                            // A start command from any sender other than the teacher who accepted
                            // the apply is ignored.
                            if (micTeacherId != null && msg.sender == micTeacherId) {
                                enterLiveRoom()
                            }
                        }
                        4 -> { //结束通话
                            micState = MicState.UNLINK
                            micText.postValue("连麦")
                            micLink.postValue(false)
                            // The teacher ended the call, so the state is reset and the TRTC room
                            // left without sending any cmd back.
                            exitLiveRoom()
                        }
                        5 -> { //拒绝连麦
                            // A rejection arrives before any room entry, so the state is reset but
                            // no room is exited.
                            micState = MicState.UNLINK
                            micOn.postValue(false)
                            micText.postValue("连麦")
                            micLink.postValue(false)
                        }
                    }
                } catch (e: JSONException) {
                    Log.w("======", "custom message dropped: $e")
                }
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                    val imageElem: V2TIMImageElem = msg.imageElem
                    val list = (messageList.value as MutableList<IMMessage>?) ?: ArrayList()
                    list.add(
                        IMMessage(
                            msg.timestamp, msg.sender,
                            msg.nickName, msg.isSelf, null, imageElem.imageList
                        )
                    )
                    messageList.postValue(list)
                }
            }
        }
    }
}
