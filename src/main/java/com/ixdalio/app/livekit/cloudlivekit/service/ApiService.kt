/*
 * Wraps each classroom endpoint of Api in a method that fills a parameter map, gets a proxy from
 * Network.createApi and enqueues the call asynchronously. Every method returns at once, and
 * results reach the caller only through its lambda. Data calls pass back the response body, and
 * action calls pass a null message, on success. On failure, callers get the server's message, plus
 * its code in getRoomDetails only. joinRoom chains into roomAction after a successful join.
 */
package com.ixdalio.app.livekit.cloudlivekit.service

import com.ixdalio.app.livekit.cloudlivekit.entity.BaseResp
import com.ixdalio.app.livekit.cloudlivekit.entity.NoticeEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.PaperEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.NoticeResp
import com.ixdalio.app.livekit.cloudlivekit.entity.PaperResp
import com.ixdalio.app.livekit.cloudlivekit.entity.ResultEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.RoomEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.RoomResp
import com.ixdalio.app.livekit.cloudlivekit.network.Api
import com.ixdalio.app.livekit.cloudlivekit.network.Callback
import com.ixdalio.app.livekit.cloudlivekit.network.Network

import java.util.HashMap

class ApiService {

    fun getRoomDetails(
        userId: String,
        nickName: String,
        password: String,
        roomNumber: String,
        callback: (RoomEntity?, errorCode: Int?, message: String?) -> Unit
    ) {
        val params = hashMapOf<String, Any?>()
        params["userId"] = userId
        params["userNickName"] = nickName
        params["password"] = password
        // identity, roomVerification and userTerminal are fixed values sent with every room
        // lookup; only the other four entries vary per caller.
        params["identity"] = 2
        params["roomNumber"] = roomNumber
        params["roomVerification"] = 0
        params["userTerminal"] = 3
        // A new Retrofit proxy is built for every request, but all of them share Network's single
        // OkHttpClient and its connection pool.
        Network.createApi(Api::class.java).roomDetails(params).enqueue(object : Callback<RoomResp>() {
            override fun onResponse(model: RoomResp) {
                // On success the code and message are null; on failure the entity is null and both
                // error fields are set.
                callback(model.roomEntity, null, null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                callback(null, errorCode, message)
            }
        })
    }

    fun getNoticeList(roomNumber: String, callback: (List<NoticeEntity>?, message: String?) -> Unit) {
        val params = hashMapOf<String, Any?>()
        params["noticeRoomNumber"] = roomNumber
        Network.createApi(Api::class.java).getNoticeList(params).enqueue(object : Callback<NoticeResp>() {
            override fun onResponse(model: NoticeResp) {
                callback(model.notices, null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                // The error code is dropped here, so callers see only the message.
                callback(null, message)
            }

        })
    }

    fun paperList(
        type: Int,
        roomNumber: String,
        studentId: String,
        callback: (list: List<PaperEntity>?, message: String?) -> Unit
    ) {
        val params = hashMapOf<String, Any?>()
        params["tlRoomNumber"] = roomNumber
        // No filtering happens locally; all three values go to the server unchanged.
        params["tlQuestionType"] = type
        params["studentId"] = studentId
        Network.createApi(Api::class.java).paperList(params).enqueue(object : Callback<PaperResp>() {
            override fun onResponse(model: PaperResp) {
                callback(model.dataList, null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                callback(null, message)
            }
        })
    }

    fun submitPaper(results: List<HashMap<String, Any?>>, callback: (entity: ResultEntity?, message: String?) -> Unit) {
        val params = hashMapOf<String, Any?>()
        // The caller's answer maps are nested unchanged under the single results key.
        params["results"] = results
        Network.createApi(Api::class.java).submitPaper(params).enqueue(object : Callback<ResultEntity>() {
            override fun onResponse(model: ResultEntity) {
                // The whole body is passed back as the result, with no fields unpacked.
                callback(model, null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                callback(null, message)
            }

        })
    }

    fun signIn(roomNumber: String, studentId: String, callback: (message: String?) -> Unit) {
        val params = hashMapOf<String, Any?>()
        params["roomNumber"] = roomNumber
        params["studentId"] = studentId
        Network.createApi(Api::class.java).signIn(params).enqueue(object : Callback<BaseResp>() {
            override fun onResponse(model: BaseResp) {
                // A null message means success; the response body is not read.
                callback(null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                callback(message)
            }
        })
    }

    fun joinRoom(roomNumber: String, studentId: String, callback: ((String?) -> Unit)? = null) {
        val params = hashMapOf<String, Any?>()
        params["roomNumber"] = roomNumber
        params["userId"] = studentId
        Network.createApi(Api::class.java).joinRoom(params).enqueue(object : Callback<BaseResp>() {
            override fun onResponse(model: BaseResp) {
                // Sent with no callback, so the caller is told of success before the enter action
                // completes and is never told if it fails.
                roomAction(roomNumber, studentId, "enter")
                callback?.invoke(null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                callback?.invoke(message)
            }
        })

    }

    /**
     * Unlike joinRoom, a successful leave sends no follow-up roomAction.
     */
    fun leaveRoom(roomNumber: String, studentId: String, callback: ((String?) -> Unit)? = null) {
        val params = hashMapOf<String, Any?>()
        params["roomNumber"] = roomNumber
        params["userId"] = studentId
        Network.createApi(Api::class.java).leaveRoom(params).enqueue(object : Callback<BaseResp>() {
            override fun onResponse(model: BaseResp) {
                callback?.invoke(null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                callback?.invoke(message)
            }
        })
    }

    fun sendChatMessage(
        roomNumber: String,
        studentId: String,
        chatMessage: Any,
        chatSenderName: Any,
        callback: ((String?) -> Unit)? = null
    ) {
        val params = hashMapOf<String, Any?>()
        params["chatRoomNumber"] = roomNumber
        params["chatSenderId"] = studentId
        // Message and sender name are typed Any and go into the map unchanged, so their JSON form
        // depends on the converter.
        params["chatMessage"] = chatMessage
        params["chatSenderName"] = chatSenderName
        Network.createApi(Api::class.java).sendChatMessage(params).enqueue(object : Callback<BaseResp>() {
            override fun onResponse(model: BaseResp) {
                callback?.invoke(null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                callback?.invoke(message)
            }
        })
    }

    /**
     * joinRoom also calls this internally with action "enter". Because callback is optional, a
     * caller that omits it gets no report of success or failure.
     */
    fun roomAction(roomNumber: String, userId: String, action: String, callback: ((String?) -> Unit)? = null) {
        val params = hashMapOf<String, Any?>()
        params["roomNumber"] = roomNumber
        params["userId"] = userId
        params["action"] = action
        Network.createApi(Api::class.java).roomAction(params).enqueue(object : Callback<BaseResp>() {
            override fun onResponse(model: BaseResp) {
                callback?.invoke(null)
            }

            override fun onFailure(errorCode: Int, message: String) {
                callback?.invoke(message)
            }
        })
    }

}
