/*
 * Wraps the course, resource and learning endpoints as suspend calls, each sending a POST through
 * the inherited request helper and decoding the reply with Ktor's body() into the declared return
 * type. Methods with arguments build a JSONObject from a map and send its string form as the body,
 * while the parameterless ones send no body. Every method catches any Exception and rethrows what
 * toBaseResponseException("SPS") returns. The two public video methods share one private helper
 * that differs only in the download flag, and the class declares no fields.
 */
package com.ixdalio.app.service.course

import com.ixdalio.app.service.BaseService
import com.ixdalio.app.service.DataList
import com.ixdalio.app.service.course.model.CourseCategory
import com.ixdalio.app.service.course.model.CourseInfo
import com.ixdalio.app.service.course.model.ResourceItem
import com.ixdalio.app.service.course.model.ResultDialog
import com.ixdalio.app.service.course.model.StudyState
import com.ixdalio.app.service.course.model.TrainingCategory
import com.ixdalio.app.service.course.model.TrainingYear
import com.ixdalio.app.service.course.model.VideoInfo
import com.ixdalio.kit.network.toBaseResponseException
import io.ktor.client.call.body
import io.ktor.http.HttpMethod
import org.json.JSONObject

class CourseService : BaseService() {
    suspend fun getModuleList(): List<TrainingCategory> {
        try {
            return request("find/moduleList", HttpMethod.Post).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    suspend fun getYearList(): List<TrainingYear> {
        try {
            return request("resource/yearList", HttpMethod.Post).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * Both filters are optional. A missing courseCategory or year is sent as an empty string, so
     * the keys are always present. For example, page 1, size 10, with no category and no year,
     * sends curPage 1, pageSize 10, the module value, categoryId "" and year "".
     */
    suspend fun getResourceList(
        curPage: Int,
        pageSize: Int,
        trainingCategory: TrainingCategory,
        courseCategory: CourseCategory?,
        year: TrainingYear?
    ): DataList<ResourceItem> {
        try {
            val requestObj = JSONObject(
                mapOf(
                    "curPage" to curPage,
                    "pageSize" to pageSize,
                    "moduleValue" to trainingCategory.value,
                    "categoryId" to (courseCategory?.id ?: ""),
                    "year" to (year?.value ?: "")
                )
            )
            val bodyStr = requestObj.toString()
            return request("find/resourceList", HttpMethod.Post, body = bodyStr).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * Same shape as getModuleList but on the learning path. The decoded list is typed as
     * TrainingCategory, so it can be passed back into getLearningResourceList and
     * getLearningStudyState.
     */
    suspend fun getLearningModuleList(): List<TrainingCategory> {
        try {
            return request("learning/moduleList", HttpMethod.Post).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * The return type is nullable, so body() decodes into ResourceItem? and a null result reaches
     * the caller instead of an error.
     */
    suspend fun getLatestLearning(): ResourceItem? {
        try {
            return request("learning/recent", HttpMethod.Post).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * Unlike getResourceList, categoryId is always sent empty here, and studyState becomes a
     * filter that, like year, is sent as an empty string when it is null.
     */
    suspend fun getLearningResourceList(
        curPage: Int,
        pageSize: Int,
        trainingCategory: TrainingCategory,
        year: TrainingYear?,
        studyState: StudyState?
    ): DataList<ResourceItem> {
        try {
            val requestObj = JSONObject(
                mapOf(
                    "curPage" to curPage,
                    "pageSize" to pageSize,
                    "moduleValue" to trainingCategory.value,
                    "categoryId" to "",
                    "studyState" to (studyState?.value ?: ""),
                    "year" to (year?.value ?: "")
                )
            )
            val bodyStr = requestObj.toString()
            return request("learning/resourceList", HttpMethod.Post, body = bodyStr).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * Only the module value is sent. The StudyState entries this returns carry the value used as
     * the studyState filter in getLearningResourceList.
     */
    suspend fun getLearningStudyState(trainingCategory: TrainingCategory): List<StudyState> {
        try {
            val requestObj = JSONObject(
                mapOf(
                    "moduleValue" to trainingCategory.value
                )
            )
            val bodyStr = requestObj.toString()
            return request("learning/studyStateList", HttpMethod.Post, body = bodyStr).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * The course id is sent under the key "id", not "courseId", alongside planId.
     */
    suspend fun getCourseInfo(planId: String, courseId: String): CourseInfo {
        try {
            val requestObj = JSONObject(
                mapOf(
                    "id" to courseId,
                    "planId" to planId
                )
            )
            val bodyStr = requestObj.toString()
            return request("training/course/detail", HttpMethod.Post, body = bodyStr).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * Requests the video info with download set to false.
     */
    suspend fun getCourseVideo(planId: String, courseId: String, sectionId: String): VideoInfo {
        return getCourseVideoInfo(planId, courseId, sectionId, false)
    }

    /**
     * Same request as getCourseVideo, but with download set to true.
     */
    suspend fun getCourseVideoDownload(
        planId: String,
        courseId: String,
        sectionId: String
    ): VideoInfo {
        return getCourseVideoInfo(planId, courseId, sectionId, true)
    }

    /**
     * download is sent as a JSON boolean, and the section id goes under "id" while the course id
     * keeps its own key.
     */
    private suspend fun getCourseVideoInfo(
        planId: String,
        courseId: String,
        sectionId: String,
        download: Boolean
    ): VideoInfo {
        try {
            val requestObj = JSONObject(
                mapOf(
                    "courseId" to courseId,
                    "id" to sectionId,
                    "planId" to planId,
                    "download" to download
                )
            )
            val bodyStr = requestObj.toString()
            return request("training/course/video", HttpMethod.Post, body = bodyStr).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * currentTime is sent as a JSON number. systemTime is the device's epoch milliseconds at the
     * moment of the call, converted to a string, so the body changes on every call even when the
     * position does not.
     */
    suspend fun saveProgress(
        planId: String,
        courseId: String,
        sectionId: String,
        currentTime: Int
    ): ResultDialog? {
        try {
            val requestObj = JSONObject(
                mapOf(
                    "planId" to planId,
                    "courseId" to courseId,
                    "id" to sectionId,
                    "currentTime" to currentTime,
                    "systemTime" to System.currentTimeMillis().toString()
                )
            )
            val bodyStr = requestObj.toString()
            // The explicit ResultDialog? type argument lets the reply decode to null rather than
            // requiring a dialog.
            return request(
                "training/course/saveProgress", HttpMethod.Post, body = bodyStr
            ).body<ResultDialog?>()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }

    /**
     * The course id goes under "id" here. Unlike saveProgress, the return type is not nullable, so
     * a ResultDialog is expected from the decoded reply.
     */
    suspend fun removeCourse(
        planId: String,
        courseId: String
    ): ResultDialog {
        try {
            val requestObj = JSONObject(
                mapOf(
                    "planId" to planId,
                    "id" to courseId
                )
            )
            val bodyStr = requestObj.toString()
            return request("training/course/remove", HttpMethod.Post, body = bodyStr).body()
        } catch (e: Exception) {
            throw e.toBaseResponseException("SPS")
        }
    }
}
