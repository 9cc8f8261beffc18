/*
 * Wraps the Tencent IM and TRTC SDKs for a live room. It starts the IM SDK, logs in, sets the
 * user's nickname and joins a chat group, then sends group text and images and one-to-one command
 * messages, and reads the online member count. Entering the audio room, starting local audio and
 * exiting go through the shared TRTCCloud instance obtained from the given Context. Every call is
 * asynchronous, and results reach the caller through a lambda where null means success and a
 * string carries the failure text. The group methods act on the group that login joined, and
 * logout undoes login in reverse order: it quits the group, logs out and then uninitialises the
 * SDK.
 */
package com.ixdalio.app.livekit.cloudlivekit.service

import android.content.Context
import android.util.Log
import stub.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import stub.tencent.imsdk.v2.V2TIMCallback
import stub.tencent.imsdk.v2.V2TIMGroupListener
import stub.tencent.imsdk.v2.V2TIMManager
import stub.tencent.imsdk.v2.V2TIMMessage
import stub.tencent.imsdk.v2.V2TIMSDKConfig
import stub.tencent.imsdk.v2.V2TIMSDKListener
import stub.tencent.imsdk.v2.V2TIMSendCallback
import stub.tencent.imsdk.v2.V2TIMUserFullInfo
import stub.tencent.imsdk.v2.V2TIMValueCallback
import stub.tencent.trtc.TRTCCloud
import stub.tencent.trtc.TRTCCloudDef
import stub.tencent.trtc.TRTCCloudListener
import kotlin.text.Charsets

class IMService {
    // Tencent IM / TRTC SDKAppID placeholder
    private val sdkAppId = 0

    /**
     * The SDK login starts only after the connection succeeds. Completion is then called with null
     * once the group is joined, or with the error text if connecting, login or joining fails.
     */
    fun login(context: Context, roomNumber: String, userId: String, userSig: String, nickName: String, completion: (String?) -> Unit) {
        val config = V2TIMSDKConfig()
        // Both connection callbacks capture this flag, so only the first connect event, success or
        // failure, goes on. A later reconnect success will not start a second login or call
        // completion again.
        var connectHandled = false
        V2TIMManager.getInstance().initSDK(context, sdkAppId,
            config, object : V2TIMSDKListener() {
                override fun onConnectFailed(code: Int, error: String?) {
                    super.onConnectFailed(code, error)
                    if (connectHandled) return
                    connectHandled = true
                    // A null error becomes an empty string, so completion still receives a
                    // non-null value, which callers read as failure.
                    completion(error ?: "")
                }

                override fun onConnectSuccess() {
                    super.onConnectSuccess()
                    if (connectHandled) return
                    connectHandled = true
                    V2TIMManager.getInstance().login(userId, userSig, object : V2TIMCallback {
                        override fun onSuccess() {
                            // This call is not awaited. The nickname update runs alongside the
                            // group join, and its result never reaches completion.
                            setSelfInfo(nickName)
                            joinGroup(roomNumber, completion)
                        }

                        override fun onError(code: Int, desc: String?) {
                            completion(desc)
                        }

                    })
                }

            })
    }

    /**
     * Each call waits for the previous one to finish, and every result is ignored.
     */
    fun logout(groupId: String) {
        // The group is quit first, while the user is still logged in. Logout and SDK teardown
        // follow whether or not the quit succeeded.
        V2TIMManager.getInstance().quitGroup(groupId, object : V2TIMCallback {
            override fun onSuccess() {
                logoutAndUnInit()
            }

            override fun onError(code: Int, desc: String?) {
                logoutAndUnInit()
            }

        })
    }

    /**
     * The SDK is uninitialised after logout in both outcomes, so even a failed logout leaves it
     * torn down, and the next login starts again with initSDK.
     */
    private fun logoutAndUnInit() {
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                V2TIMManager.getInstance().unInitSDK()
            }

            override fun onError(code: Int, desc: String?) {
                V2TIMManager.getInstance().unInitSDK()
            }

        })
    }

    private fun joinGroup(roomNumber: String, completion: (String?) -> Unit) {
        V2TIMManager.getInstance().joinGroup(roomNumber, "", object : V2TIMCallback {
            override fun onSuccess() {
                completion(null)
            }

            override fun onError(code: Int, desc: String?) {
                completion(desc)
            }

        })
    }

    private fun setSelfInfo(nickName: String) {
        val info = V2TIMUserFullInfo()
        info.nickname = nickName
        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    fun setListener(groupListener: V2TIMGroupListener,
                    msgListener: V2TIMAdvancedMsgListener) {
        // The group listener is handed to a setter and the message listener to an add call on the
        // message manager, so group events and incoming messages both reach the caller's objects.
        V2TIMManager.getInstance().setGroupListener(groupListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    fun sendCmd(cmd: Int, teacherId: String, callback: (String?) -> Unit) {
        // Builds the JSON body with a string template; for example, cmd 5 gives {"cmd": 5}. The
        // body is sent as UTF-8 bytes in a one-to-one custom message to teacherId.
        val str = "{\"cmd\": $cmd}"
        V2TIMManager.getInstance().sendC2CCustomMessage(str.toByteArray(Charsets.UTF_8), teacherId, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage?) {
                callback(null)
            }

            override fun onError(code: Int, desc: String?) {
                // This uses the same mapping as login: a missing description becomes an empty
                // string, so the callback never gets null on failure.
                callback(desc ?: "")
            }
        })
    }

    fun enterTrtcRoom(context: Context, roomNumber: Int, userId: String, userSig: String, listener: TRTCCloudListener) {
        val params = TRTCCloudDef.TRTCParams()
        // roomNumber is the numeric form here, unlike the String group ID used by the IM methods.
        params.roomId = roomNumber
        params.role = 20
        params.sdkAppId = sdkAppId
        params.userId = userId
        params.userSig = userSig
        // The listener is attached before enterRoom so that events raised while entering the room
        // reach it.
        TRTCCloud.sharedInstance(context).setListener(listener)
        TRTCCloud.sharedInstance(context).enterRoom(params, 1)
    }

    fun startLocalAudio(context: Context) {
        TRTCCloud.sharedInstance(context).startLocalAudio(2)
    }

    fun exitRoom(context: Context) {
        TRTCCloud.sharedInstance(context).exitRoom()
    }

    fun sendText(text: String, roomNumber: String, callback: (String?) -> Unit) {
        V2TIMManager.getInstance().sendGroupTextMessage(text, roomNumber, 2, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(message: V2TIMMessage?) {
                Log.i("======", "消息发送成功")
                callback(null)
            }

            override fun onError(code: Int, desc: String?) {
                // The raw SDK description is only logged. The callback gets one of two fixed
                // Chinese user messages: the muted one or a generic send failure.
                Log.i("======", desc.toString())
                // 10017: sender is muted in the group
                if (code == 10017) {
                    callback("消息发送失败，你已被禁言")
                } else {
                    callback("消息发送失败")
                }
            }
        })
    }

    fun sendImgMsg(path: String, roomNumber: String, callback: (String?) -> Unit) {
        val message = V2TIMManager.getMessageManager().createImageMessage(path)
        // Sends the image as a group message, with a null receiver and roomNumber in the group ID
        // position. Upload progress also arrives through this callback and is only logged.
        V2TIMManager.getMessageManager().sendMessage(
            message,
            null,
            roomNumber,
            2,
            false,
            null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    Log.i("======", "图片发送成功")
                    callback(null)
                }

                override fun onError(code: Int, desc: String?) {
                    Log.i("======", desc.toString())
                    if (code == 10017) {
                        callback("消息发送失败，你已被禁言")
                    } else {
                        callback("消息发送失败")
                    }
                }

                override fun onProgress(progress: Int) {
                    Log.i("======", progress.toString())
                }

            }
        )
    }

    fun getMemberCount(roomNumber: String, callback: (Int) -> Unit) {
        V2TIMManager.getGroupManager().getGroupOnlineMemberCount(roomNumber, object : V2TIMValueCallback<Int> {
            override fun onSuccess(count: Int?) {
                // A null count and any error both report 0, so callers can't tell a failed query
                // from an empty group.
                callback(count ?: 0)
            }

            override fun onError(code: Int, desc: String?) {
                callback(0)
            }
        })
    }
}
