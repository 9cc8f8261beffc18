package com.ixdalio.app.livekit.cloudlivekit

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Test helper: the live-classroom server's calls on a loopback port, with one room (1001, password
 * "pw"), one notice and one single-choice test paper whose right answer is "a2". Records each call.
 */
class LiveServer {
    val calls = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { ex ->
            val path = ex.requestURI.path.trim('/')
            val body = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            calls += path to body
            val answer = answer(path, body).toString().toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        http.start()
    }

    fun stop() = http.stop(0)

    fun paths() = calls.map { it.first }

    private fun ok() = JSONObject().put("code", 200).put("message", "ok")

    private fun answer(path: String, body: JSONObject): JSONObject = when (path) {
        "roomDetails" -> if (body.optString("roomNumber") == "1001" && body.optString("password") == "pw") {
            ok().put("cre", JSONObject(mapOf(
                "roomNumber" to "1001", "roomLiveUrl" to "//live.example/1001", "roomName" to "安全生产直播课",
                "roomVideoUrl" to null, "roomOpenVideo" to 0, "roomStatus" to 0, "roomPrompt" to "直播即将开始",
                "roomOpenHint" to 1, "roomStartTime" to 0, "roomOnlinenumber" to 3, "roomDescribe" to "第一讲：用电安全",
                "userSign" to "sig-" + body.optString("userId"), "roomBackgroundImg" to "", "roomOpenBackground" to 0,
                "roomOpenCountdown" to 0, "roomTeacherId" to 7)))
        } else JSONObject().put("code", 400).put("message", "房间不存在或密码错误")
        "getNoticeList" -> ok().put("notices", JSONArray().put(JSONObject()
            .put("nickName", "王老师").put("noticeContent", "请提前准备笔记").put("noticeCreateTime", 1700000000L)))
        "paperList" -> ok().put("dataList", JSONArray().apply {
            if (body.optInt("tlQuestionType") == 0) put(JSONObject().put("createTime", 1700000000L)
                .put("tlQuestionsContent", "随堂测一").put("tlQuestionsId", "p1").put("questionsUrl", JSONObject.NULL)
                .put("topicList", JSONArray().put(JSONObject().put("topicContent", "安全电压是？").put("topicType", 0)
                    .put("topicId", "t1").put("topicRoomNumber", "1001").put("contentAnswer", JSONObject.NULL)
                    .put("aelist", JSONArray()
                        .put(JSONObject().put("answerSelect", "A").put("answerContent", "220V").put("answerId", "a1"))
                        .put(JSONObject().put("answerSelect", "B").put("answerContent", "36V").put("answerId", "a2"))))))
        })
        "submitPaper" -> {
            val results = body.getJSONArray("results")
            val cards = JSONArray()
            var right = 0
            for (i in 0 until results.length()) {
                val correct = results.getJSONObject(i).optString("resultAnswerId") == "a2"
                if (correct) right++
                cards.put(JSONObject().put("answerNumber", i + 1).put("isCorrect", if (correct) 0 else 1))
            }
            ok().put("allGrade", results.length() * 10).put("correctGrade", right * 10).put("amlist", cards)
        }
        else -> ok()
    }
}
