/*
 * Wraps the puzzle and face verification endpoints. Each method sends a POST through the inherited
 * request helper and uses Ktor to decode the response body into its return type. Where there is a
 * request body, it is built as a JSON string before the call. Any failure from the request or from
 * decoding is rethrown through toBaseResponseException with the same "SPS" tag.
 */
package com.ixdalio.app.service.verification

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.course.model.ResultDialog
import com.ixdalio.app.service.verification.model.CaptureFaceParams
import com.ixdalio.app.service.verification.model.PuzzleInfo
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class VerificationService: BaseService() {

    /**
     * 获取拼图验证参数
     */
    suspend fun getPuzzleVerification(): PuzzleInfo {
        try {
            return request(
                url = "verification/puzzle/new",
                method =  HttpMethod.Post).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * 提交拼图验证
     */
    suspend fun verification(puzzleX: Float) {
        // Sends the offset as a one-field JSON object, so 12.5 becomes {"x":12.5}.
        val body = Json.encodeToString(mapOf("x" to puzzleX))
        try {
            // The reply is decoded as Unit, so the caller is affected only if the request or the
            // decode fails.
            request(
                url = "verification/puzzle/validation",
                method =  HttpMethod.Post,
                body = body).body<Unit>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    suspend fun getFaceVerification(): String {
        try {
            return request(
                url = "verification/face/new",
                method =  HttpMethod.Post).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    suspend fun captureFace(params: CaptureFaceParams?): ResultDialog? {
        // encodeDefaults writes fields that still hold their default values into the body instead
        // of leaving them out.
        val json = Json { encodeDefaults = true }
        val body = json.encodeToString(params)
        try {
            return request(url = "verification/captureFace", method = HttpMethod.Post, body = body).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
