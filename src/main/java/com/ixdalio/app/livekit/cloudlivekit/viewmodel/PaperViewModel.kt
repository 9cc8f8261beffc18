/*
 * Drives a question-by-question paper flow. It loads the test and questionnaire lists through
 * ApiService into separate LiveData and picks a current paper by list position. It then moves an
 * index through that paper's topics, reposting the counter, title, options and button states, and
 * finally builds and submits the answers. getPaperEntity must run before navigation. Going past
 * the last topic submits instead of moving. A separate seconds counter feeds the elapsed-time
 * text.
 */
package com.ixdalio.app.livekit.cloudlivekit.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdalio.app.livekit.cloudlivekit.entity.OptionEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.PaperEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.QuestionEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.ResultEntity
import com.ixdalio.app.livekit.cloudlivekit.service.ApiService
import com.ixdalio.app.livekit.cloudlivekit.view.fragment.PaperType

class PaperViewModel : ViewModel() {

    private val apiService = ApiService()

    private var currentPaperEntity: PaperEntity? = null


    /**
     * Index into the current paper's topicList; prevQuestion never takes it below 0, and
     * nextQuestion pulls it back to size - 1 when it passes the end.
     */
    private var currentQuestionIndex: Int = 0

    private var paperListOfTest = MutableLiveData<List<PaperEntity>>()
    private var paperListOfQuestionnaire = MutableLiveData<List<PaperEntity>>()

    private var countText: MutableLiveData<String> = MutableLiveData()
    private var questionTitleText: MutableLiveData<String> = MutableLiveData()
    private var optionList: MutableLiveData<List<OptionEntity>> = MutableLiveData()
    private val nextButtonClickable: MutableLiveData<Boolean> = MutableLiveData()
    private val prevButtonClickable: MutableLiveData<Boolean> = MutableLiveData()
    private val _isChoice: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * Seconds elapsed, one per timing() call; invalidate resets it to 0.
     */
    private var takeUpTime: Int = 0
    private val buttonText: MutableLiveData<String> = MutableLiveData()
    private var timingText: MutableLiveData<String> = MutableLiveData()

    private var paperResult: ResultEntity? = null

    fun getCountText(): MutableLiveData<String> {
        // For index 2 of a 10-topic paper this posts "3/10"; with no paper selected the size part
        // is interpolated as null.
        countText.postValue("${currentQuestionIndex + 1}/${currentPaperEntity?.topicList?.size}")
        return countText
    }

    fun getQuestionTitleText(): MutableLiveData<String> {
        questionTitleText.postValue(currentPaperEntity?.topicList?.get(currentQuestionIndex)?.topicContent)
        return questionTitleText
    }

    fun getOptionList(): MutableLiveData<List<OptionEntity>> {
        optionList.postValue(currentPaperEntity?.topicList?.get(currentQuestionIndex)?.aelist)
        return optionList
    }

    fun nextButtonClickable(): MutableLiveData<Boolean> {
        // Next is enabled when any option is selected, otherwise only when the topic holds a
        // non-empty free-text answer; with no paper the index is -1 and the answer null, so false
        // is posted.
        val index = currentPaperEntity?.topicList?.get(currentQuestionIndex)?.aelist?.indexOfFirst {
            it.isSelect ?: false
        } ?: -1
        val flag = if (index >= 0) true else !TextUtils.isEmpty(currentPaperEntity?.topicList?.get(currentQuestionIndex)?.contentAnswer)
        nextButtonClickable.postValue(flag)
        return nextButtonClickable
    }

    fun prevButtonClickable(): MutableLiveData<Boolean> {
        prevButtonClickable.postValue(currentQuestionIndex > 0)
        return prevButtonClickable
    }

    fun updateButtonClickable() {
        nextButtonClickable()
    }

    fun prevQuestion() {
        if (currentQuestionIndex > 0)
            currentQuestionIndex--
        getCountText()
        getQuestionTitleText()
        getOptionList()
        getButtonText()
        nextButtonClickable()
        prevButtonClickable()
        isChoice()
    }

    fun nextQuestion(studentId: String, callback: (String?) -> Unit) {
        // The index is incremented first; with no paper or no topics nothing is reposted.
        currentQuestionIndex++
        val size = currentPaperEntity?.topicList?.size ?: 0
        if (size > 0) {
            if (currentQuestionIndex >= size) {
                currentQuestionIndex = size - 1
                submitPaper(studentId, callback)
            } else {
                getCountText()
                getQuestionTitleText()
                getOptionList()
                getButtonText()
                nextButtonClickable()
                prevButtonClickable()
                isChoice()
            }
        }
    }


    fun clearCurrentPaper() {
        // Clears every option's selection because the same PaperEntity objects stay in the list
        // LiveData and would reopen with old choices.
        currentPaperEntity?.topicList?.forEach {
            it.aelist.forEach { oe ->
                oe.isSelect = false
            }
        }
        currentPaperEntity = null
        currentQuestionIndex = 0
        countText.postValue("")
        questionTitleText.postValue("")
        optionList.postValue(arrayListOf())
        // Runs with currentPaperEntity already null, so it posts false.
        nextButtonClickable()
    }


    fun saveContentAnswer(answer: String) {
        currentPaperEntity?.topicList?.get(currentQuestionIndex)?.contentAnswer = answer
        updateButtonClickable()
    }

    /**
     * Compares topicType codes: 0 for isSingleChoice, 2 for isChoice.
     */
    fun isSingleChoice() = currentPaperEntity?.topicList?.get(currentQuestionIndex)?.topicType == 0

    fun isChoice(): MutableLiveData<Boolean> {
        _isChoice.postValue(currentPaperEntity?.topicList?.get(currentQuestionIndex)?.topicType == 2)
        return _isChoice
    }

    fun getButtonText(): MutableLiveData<String> {
        val index = currentQuestionIndex + 1
        // On the last topic the index plus one equals the size, as in index 9 of 10, so the submit
        // label is posted.
        val text = if (index == currentPaperEntity?.topicList?.size) "提交" else "下一题"
        buttonText.postValue(text)
        return buttonText
    }


    /**
     * Any type other than the PaperType.TEST ordinal maps to the questionnaire list.
     */
    fun getPaperList(type: Int): MutableLiveData<List<PaperEntity>> = if (type == PaperType.TEST.ordinal) {
        paperListOfTest
    } else {
        paperListOfQuestionnaire
    }

    fun paperList(type: Int, roomNumber: String, studentId: String) {
        // On an error nothing is posted, so observers keep the previous list.
        apiService.paperList(type, roomNumber, studentId) { list, apiError ->
            if (apiError == null) {
                getPaperList(type).postValue(list)
            }
        }
    }

    fun getPaperEntity(paperType: Int, position: Int): PaperEntity? {
        // Needs that list to be loaded already; List.get throws when position is out of range.
        currentPaperEntity = getPaperList(paperType).value?.get(position)
        return currentPaperEntity
    }

    fun getThirdQuestionUrl(paperType: Int, position: Int): String? = getPaperList(paperType).value?.get(position)?.questionsUrl

    private fun submitPaper(studentId: String, callback: (String?) -> Unit) {
        // Builds one map per topic. A topic without options sends its free-text answer, or an
        // empty string. A choice topic sends its selected answerIds joined with the default ", "
        // separator, so selected ids 3 and 5 become "3, 5".
        val submitPaperParams = currentPaperEntity?.topicList?.map {
            hashMapOf<String, Any?>().apply {
                put("resultTopicId", it.topicId)
                put("resultRoomNumber", it.topicRoomNumber)
                put("resultStudentId", studentId)
                if (it.aelist.isEmpty()) {
                    put("resultAnswerId", it.contentAnswer ?: "")
                } else {
                    val selectList = it.aelist.filter { ae -> ae.isSelect ?: false }
                    put("resultAnswerId", selectList.map { se -> if (se.isSelect == true) se.answerId else "" }.joinToString())
                }
            }
        } ?: arrayListOf()

        // The callback receives the transport error, the server message when code is not 200, or
        // null after the result is stored for getPaperResult.
        apiService.submitPaper(submitPaperParams) { result, apiError ->
            if (apiError != null) {
                callback.invoke(apiError)
            } else {
                if (result?.code != 200) {
                    callback.invoke(result?.message)
                } else {
                    paperResult = result
                    callback.invoke(null)
                }
            }
        }
    }

    fun getPaperResult(): ResultEntity? = paperResult

    fun getTimingTextData(): String? {
        return getTimingText().value
    }

    fun getTimingText(): MutableLiveData<String> {
        return timingText
    }

    fun invalidate() {
        // Clears the shown time and restarts the count, so the next timing() call shows one
        // second.
        getTimingText().postValue("")
        takeUpTime = 0
    }

    fun timing() {
        takeUpTime++
        val minute = takeUpTime % 3600 / 60
        val second = takeUpTime % 60
        getTimingText().postValue("用时${String.format("%02d", minute)}分${String.format("%02d", second)}秒")
    }

}
