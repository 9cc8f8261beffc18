/*
 * Drives a sign-in countdown and forwards sign-in requests to ApiService. setCountDownTime loads a
 * number of seconds. Each countDown call then decrements it and posts minutes and seconds text;
 * once the count is at or below zero, every call posts 00分00秒 and runs completion.
 */
package com.ixdalio.app.livekit.cloudlivekit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdalio.app.livekit.cloudlivekit.service.ApiService

class SignInViewModel() :ViewModel() {
    private var apiService = ApiService()
    val signInCountTimeText = MutableLiveData<String>()
    private var countDownTime: Int = 0

    fun setCountDownTime(countDownTime: Int) {
        this.countDownTime = countDownTime
    }

    fun countDown(completion: () -> Unit) {
        if (countDownTime <= 0) {
            signInCountTimeText.postValue("00分00秒")
            completion()
        } else {
            // Decrements before formatting, so 125 shows 02分04秒.
            countDownTime--
            val minutes = countDownTime / 60
            val seconds = countDownTime % 60
            signInCountTimeText.postValue("${String.format("%02d", minutes)}分${String.format("%02d", seconds)}秒")
        }
    }

    fun signIn(roomNumber: String, studentId: String, callback: (message: String?) -> Unit) {
        apiService.signIn(roomNumber, studentId, callback)
    }
}
