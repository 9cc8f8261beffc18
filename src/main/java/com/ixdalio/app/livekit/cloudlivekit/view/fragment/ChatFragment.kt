/*
 * Shows the room's chat messages in a list and sends text or gallery images through the
 * activity-scoped IMViewModel, taking room number, nickname and user id from RoomViewModel.
 * onCreateView builds the list, and onActivityCreated starts observing messages and wires the
 * buttons. An image goes from the storage permission check, through the gallery picker and
 * onActivityResult, to sendImgMsg. The fragment acts as its own PermissionManager, and that
 * reference is set in onActivityCreated, so it must run before any button is tapped.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.app.livekit.cloudlivekit.R
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentChatBinding
import com.ixdalio.app.livekit.cloudlivekit.entity.IMMessage
import com.ixdalio.app.livekit.cloudlivekit.extensions.showToast
import com.ixdalio.app.livekit.cloudlivekit.utils.FileUtils
import com.ixdalio.app.livekit.cloudlivekit.utils.PermissionManager
import com.ixdalio.app.livekit.cloudlivekit.view.adapter.ChatRecyclerViewAdapter
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.IMViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel

/**
 * 聊天显示和输入框界面。
 */
class ChatFragment : Fragment(), ActivityCompat.OnRequestPermissionsResultCallback, PermissionManager {

    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult to
     * recognise the gallery result.
     */
    private var PHOTO_GALLERY=0;
    private val PHOTO_CAMERA=1;
    private val PHOTO_CLIP=2;

    /**
     * Request code for the storage permission dialog, checked in onRequestPermissionsResult.
     */
    private val REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION=2344;

    private lateinit var binding: FragmentChatBinding
    /**
     * Both view models come from the host activity, so every fragment of that activity using
     * activityViewModels shares these instances.
     */
    private val viewModel: IMViewModel by activityViewModels()
    private val roomViewModel: RoomViewModel by activityViewModels()

    /**
     * Set to this fragment in onActivityCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var permissionManager: PermissionManager


    override  fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentChatBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager= LinearLayoutManager(container?.context)
        // A tapped message is stored as the current message in the shared view model before the
        // image viewer dialog is shown.
        binding.recyclerView.adapter=ChatRecyclerViewAdapter{
            viewModel.setCurrentMessage(it)
            ImageViewerFragment.newInstance().show(requireActivity().supportFragmentManager, "ImageViewer")
        }
        return binding.root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        permissionManager=this

        /**
         * 监听消息变化，将消息展示在界面上
         */
        activity?.let {
            // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
            // Each new list replaces the adapter data and scrolls to the last index, e.g. index 4
            // for five messages.
            viewModel.messages.observe(viewLifecycleOwner, Observer<List<IMMessage>> {
                val adapter = binding.recyclerView.adapter as ChatRecyclerViewAdapter
                adapter.setValues(it)
                binding.recyclerView.scrollToPosition(it.size-1)
            })
        }


        binding.apply {
            sendButton.setOnClickListener{ sendTextMsg() }
            // Returning false for other actions leaves them to the default editor handling; only
            // the send action sends and consumes the event.
            editText.setOnEditorActionListener{ view, actionId, event ->
                if (actionId != EditorInfo.IME_ACTION_SEND) {
                    return@setOnEditorActionListener false
                }
                sendTextMsg()
                true
            }

            imgSelectButton.setOnClickListener {
                chooseImageFromGallery()
            }
            showSenderMsgButton.setOnClickListener {
                // The icon is chosen from the state before switchShowSelf flips it.
                if((binding.recyclerView.adapter as ChatRecyclerViewAdapter).getShowSelf()){
                    showSenderMsgButton.setImageResource(R.drawable.ic_action_show_only_selected)
                }else{
                    showSenderMsgButton.setImageResource(R.drawable.ic_action_show_only_normal)
                }
                (binding.recyclerView.adapter as ChatRecyclerViewAdapter).switchShowSelf()
            }
        }
    }

    private fun chooseImageFromGallery(){
        // Without the permission the picker is not opened here; it is launched from
        // onRequestPermissionsResult once the user grants it.
        if (!permissionManager.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionManager.askForPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION)
            return
        }

        launchPickImageFromGalleryIntent()
    }

    private fun launchPickImageFromGalleryIntent(){
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, PHOTO_GALLERY)
    }

    private fun sendTextMsg(){
        val text = binding.editText.editableText.toString()
        // Only a zero-length string is ignored, so text made only of spaces is still sent.
        if(TextUtils.isEmpty(text)){
            return
        }

        val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(binding.editText.applicationWindowToken, 0)
        }
        // The field is cleared after its text was copied into text, so the message content is
        // unaffected.
        binding.editText.editableText.clear()
        viewModel.sendTextMsg(text,roomViewModel.roomNumber,roomViewModel.nickName,roomViewModel.userId){
            context?.showToast(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful gallery pick that carries an Intent is handled; cancellations are
        // ignored silently.
        if(requestCode==PHOTO_GALLERY&&resultCode== RESULT_OK&&data!=null){//图片库返回
            try {
                var path:String?=null
                activity?.let {
                    val uri = data.data
                    if (uri != null) {
                        // The path stays null if the activity is gone or the result has no URI,
                        // and the empty-path check below catches both cases.
                        path=FileUtils().getPathFromUri(it,uri)
                    }
                }

                Log.i("====","图片路径:$path")

                if(TextUtils.isEmpty(path)){
                    context?.showToast("图片发送失败")
                    return
                }
                // The check is case-sensitive, so "/sdcard/a.webp" is rejected but
                // "/sdcard/a.WEBP" is sent.
                if(path!!.endsWith("webp")){
                    context?.showToast("图片发送失败，不支持该格式图片.")
                    return
                }
                viewModel.sendImgMsg(path!!,roomViewModel.roomNumber,roomViewModel.nickName){
                    context?.showToast(it)
                }
            }catch (e:Exception){
                context?.showToast("图片发送失败，出现异常！")
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only one permission is ever requested, so only the first result is read; an empty array,
        // as on a cancelled dialog, counts as denied.
        val isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        if (requestCode == REQUEST_EXTERNAL_IMAGE_STORAGE_PERMISSION && isGranted) {
            launchPickImageFromGalleryIntent()
        }

    }

    /**
     * Checks against the host activity; requireActivity throws if the fragment is detached.
     */
    override fun isPermissionGranted(permissionName:String):Boolean {
        return  ActivityCompat.checkSelfPermission(requireActivity(), permissionName) ==
                PackageManager.PERMISSION_GRANTED
    }

    override fun askForPermission(permissionName: String, requestCode: Int) {
        // Using the fragment's requestPermissions sends the answer to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(arrayOf(permissionName), requestCode);
    }


    companion object {
        /**
         * Exposed as a static method for Java callers.
         */
        @JvmStatic
        fun newInstance(): ChatFragment = ChatFragment()
    }


}
