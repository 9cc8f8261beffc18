/*
 * Hosts a live room. It reads the room number, nickname, password and user id from intent extras
 * and makes up a random user id when none is given. While roomViewModel.getRoomDetails runs with
 * the IM view model, a loading dialog is shown. A non-null callback message is shown as a toast
 * and closes the screen. After that, onResume sends "enter", onPause sends "exit", and onDestroy
 * leaves the room.
 */
package com.ixdalio.app.livekit.cloudlivekit.view

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.app.livekit.cloudlivekit.R
import com.ixdalio.app.livekit.cloudlivekit.extensions.showToast
import com.ixdalio.app.livekit.cloudlivekit.utils.Utils
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.IMViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel

class LiveActivity : AppCompatActivity() {

    /**
     * Both view models come from viewModels(), so they are scoped to this activity and survive
     * configuration changes.
     */
    val roomViewModel: RoomViewModel by viewModels()
    private val imViewModel: IMViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)

        // 这里检测赋值如果不成功则另行处理
        val roomNumber = intent.getStringExtra("INTENT_EXTRA_KEY_ROOM_NUMBER") ?: ""
        val nickName = intent.getStringExtra("INTENT_EXTRA_KEY_NICK_NAME") ?: ""
        var password = intent.getStringExtra("INTENT_EXTRA_KEY_PASSWORD") ?: ""
        var userId = intent.getStringExtra("INTENT_EXTRA_KEY_USER_ID") ?: ""



        if (TextUtils.isEmpty(userId)){
            // randomNumber(9) builds a bound of 10^9 and returns a random value below it, so the
            // id has at most nine digits and may have fewer.
            userId  =Utils.randomNumber(9)
        }


        // The room number and nickname are required, but the password may be empty.
        if(!TextUtils.isEmpty(roomNumber) && !TextUtils.isEmpty(nickName)){
            LoadingDialogUtil.show(this)

            // The callback dismisses the dialog in every case. A null message means no error, so
            // the activity stays open.
            roomViewModel.getRoomDetails(userId,nickName,password
                ,roomNumber,imViewModel){
                LoadingDialogUtil.dismiss()
                it?.let {
                    showToast(it)
                    finish()
                }
            }
        }else{
            showToast("房间号和昵称不能为空.")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The guard checks values held by roomViewModel, not the intent extras, so "enter" is sent
        // only once the view model has them.
        if(roomViewModel.roomNumber.isNotBlank() && roomViewModel.userId.isNotBlank()){
            Log.i("onResume","onResume-------")
            roomAction("enter")
        }

    }


    override fun onPause() {
        super.onPause()
        // "exit" is sent on every pause, with no guard.
        roomAction("exit")
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.i("onDestroy","onDestroy-------")
        roomViewModel.leaveRoom()
    }

    private fun roomAction(action:String) {
        // Errors from room actions are only logged, never shown to the user.
        roomViewModel.roomAction(action){
            it?.let {
                Log.e("roomAction",it)
            }
        }
    }

}
