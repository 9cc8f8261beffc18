/*
 * Holds a submitted paper result and a timing string, both set by setup, and turns them into score
 * and total-score text posted to LiveData, along with the result's answer cards; setup should run
 * before the text getters.
 */
package com.ixdalio.app.livekit.cloudlivekit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdalio.app.livekit.cloudlivekit.entity.ResultEntity
import com.ixdalio.app.livekit.cloudlivekit.entity.ResultListEntity

class PaperResultViewModel : ViewModel() {
    private var paperResult: ResultEntity? = null

    private var scoreAndTimeText: MutableLiveData<String> = MutableLiveData()
    private var totalScoreText: MutableLiveData<String> = MutableLiveData()

    private var timingText: String? = null


    fun getAnswerCards(): List<ResultListEntity>? = paperResult?.amlist


    fun setup(paperResult: ResultEntity?, timingText: String?) {
        this.paperResult = paperResult
        this.timingText = timingText
    }

    fun scoreAndTimeText(): MutableLiveData<String> {
        // postValue delivers on the main thread later, so observers get the text after this
        // returns, and a null timingText appears as the literal text null.
        scoreAndTimeText.postValue("获得${paperResult?.correctGrade ?: ""},$timingText")
        return scoreAndTimeText
    }

    fun totalScoreText(): MutableLiveData<String> {
        totalScoreText.postValue("共${paperResult?.allGrade ?: ""}分")
        return totalScoreText
    }

}
