/*
 * Lets the user write a post for a corner, attach pictures from the gallery (the picker is asked
 * for at most eight in total) and send it. The grid adapter renders picList, whose first entry is
 * the "+" placeholder while there is room; gallery picks append to it, and deletions restore the
 * placeholder. Sending copies the list without the placeholder, uploads the pictures through
 * UploadUtil, and only on upload success calls ApiCorner.addTopic with the text, corner id and
 * returned images string. Every outcome hides loading and re-enables the send button, and only a
 * successful post closes the screen.
 */
package com.ixdalio.rx.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.ixdalio.qx.R
import com.ixdalio.qx.databinding.ActivityAddMyTopicBinding
import com.ixdalio.rx.adapter.CommonAdapter
import com.ixdalio.rx.base.BaseActivity
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.corner.ApiCorner
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.ixdalio.planmodule.utils.DisplayUtil
import com.ixdalio.rx.utils.UploadUtil
import com.ixdalio.rx.utils.ViewHolder
import com.jallevo.app.rx.base.image.BaseImage
import com.jallevo.app.rx.base.image.OnImageResultListener
import com.umeng.analytics.MobclickAgent

class AddMyTopicActivity : BaseActivity() {
    private lateinit var binding: ActivityAddMyTopicBinding
    /**
     * Holds the attached picture strings, with the "+" placeholder at index 0 whenever more can be
     * added; the grid shows this list and sending reads it.
     */
    val picList = ArrayList<String>()
    val adapter = PicSelectAdapter(picList)
    /**
     * Read lazily from the launching intent's corner_id extra on first use, falling back to an
     * empty string when the extra is absent.
     */
    val cornerId: String by lazy {
        intent.getStringExtra("corner_id") ?: ""
    }

    override fun getLayout(): View {
        binding = ActivityAddMyTopicBinding.inflate(layoutInflater)
        return binding.root
    }

    // Placeholder entry that shows the "add picture" button
    val addMediaBean = "+"
    override fun initData() {
        commonTitleTv?.text = "发帖"
        // Seeding the placeholder before attaching the adapter makes the grid start with just the
        // add button.
        picList.add(addMediaBean)
        binding.mainGridView.adapter = adapter

        nextButton?.apply {
            text = "发送"
            visibility = View.VISIBLE
            setOnClickListener {
                RXAnalyties.onEvent(this@AddMyTopicActivity, it, "ADD_TOPIC")
                // Whitespace-only text counts as blank, so it is rejected with a toast and the
                // input is focused.
                val content = binding.topicContent.text?.toString() ?: ""
                if (content.isBlank()) {
                    Toast.makeText(this@AddMyTopicActivity, "帖子内容不能为空", Toast.LENGTH_SHORT).show()
                    binding.topicContent.requestFocus()
                    return@setOnClickListener
                }
                showLoading()
                // Works on a copy so dropping the placeholder does not change the grid; the
                // placeholder is removed only when it sits at index 0, and a full grid has none to
                // remove.
                val uploadList = ArrayList(picList)
                if (uploadList.size > 0 && uploadList[0] == "+") {
                    uploadList.remove(uploadList[0])
                }
                // Stays disabled until one of the four callbacks below re-enables it, so another
                // tap cannot start a second upload while one is running.
                nextButton?.isClickable = false
                UploadUtil.upload(
                    "topic",
                    uploadList,
                    object : UploadUtil.UploadListener {
                        override fun success(images: String) {
                            // The post is created only after the picture upload succeeds, with
                            // images being the string UploadUtil returned for them.
                            ApiCorner.addTopic(
                                content,
                                cornerId,
                                images,
                                object : Network.OnResponseBaseListener {
                                    override fun onSuccess() {
                                        hideLoading()
                                        nextButton?.isClickable = true
                                        Toast.makeText(
                                            this@AddMyTopicActivity,
                                            "发帖成功",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        finish()
                                    }

                                    // Both failure paths and the upload failure leave the screen
                                    // open with the text and pictures intact, so the user can send
                                    // again.
                                    override fun onFailure(status: Int, message: String) {
                                        hideLoading()
                                        nextButton?.isClickable = true
                                        Toast.makeText(
                                            this@AddMyTopicActivity,
                                            "$status $message",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                    override fun onError(message: String) {
                                        hideLoading()
                                        nextButton?.isClickable = true
                                        Toast.makeText(
                                            this@AddMyTopicActivity,
                                            message,
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                })
                        }

                        override fun fail(message: String) {
                            hideLoading()
                            nextButton?.isClickable = true
                            Toast.makeText(this@AddMyTopicActivity, "图片上传失败", Toast.LENGTH_SHORT)
                                .show()
                        }

                    })

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Page start here pairs with page end in onPause for both analytics recorders.
        MobclickAgent.onPageStart("发帖页面")
        RXAnalyties.onResume(this, "发帖页面")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("发帖页面")
        RXAnalyties.onPuase(this, "发帖页面")
    }


    /**
     * Binds each list entry to a grid cell: the placeholder becomes the add button, anything else
     * a thumbnail with a delete button.
     */
    inner class PicSelectAdapter(list: List<String>) :
        CommonAdapter<String>(list, R.layout.add_gridview_item) {
        override fun convert(holder: ViewHolder, mediaBean: String) {
            val screenWidth: Int = DisplayUtil.getScreenWidth(this@AddMyTopicActivity)
            // Four cells per row minus 20 from each; on a screen 1080 wide each cell is 1080 / 4 -
            // 20 = 250 square.
            val itemWidth = screenWidth / 4 - 20
            val itemParams = RelativeLayout.LayoutParams(itemWidth, itemWidth)
            holder.getView<View>(R.id.add_picture_button).layoutParams = itemParams
            holder.getView<View>(R.id.add_grid_item_iv).layoutParams = itemParams
            if ("+" == mediaBean) {
                holder.setVisibility(R.id.add_picture_button, View.VISIBLE)
                holder.setVisibility(R.id.item_photo_layout, View.GONE)
                holder.getView<View>(R.id.add_picture_button)
                    .setOnClickListener {

                        BaseImage.openGallery(
                            this@AddMyTopicActivity,
                            8 - (picList.size - 1),
                            OnImageResultListener {
                                // Picks are appended after existing pictures; a null result leaves
                                // the list unchanged.
                                if (it != null) {
                                    picList.addAll(it)
                                }
                                // A size of 9 means placeholder plus eight pictures, so the
                                // placeholder at index 0 is dropped to hide the add button once
                                // the grid is full.
                                if (picList.size == 9) {
                                    picList.removeAt(0)
                                }
                                adapter.notifyDataSetChanged()
                            })
                    }
            } else {
                holder.setVisibility(R.id.add_picture_button, View.GONE)
                holder.setVisibility(R.id.item_photo_layout, View.VISIBLE)
                holder.setImage(
                    R.id.add_grid_item_iv,
                    "file:///" + mediaBean
                )
                holder.getView<View>(R.id.add_grid_item_del_btn)
                    .setOnClickListener {
                        // Removes the first entry equal to this string, so if the same picture was
                        // added twice only one copy goes. A full grid has no placeholder at index
                        // 0, so it is put back; deleting one of eight pictures leaves seven plus
                        // the add button.
                        picList.remove(mediaBean)
                        if (picList.isEmpty() || picList[0] != addMediaBean) {
                            picList.add(0, addMediaBean)
                        }
                        adapter.notifyDataSetChanged()
                    }
            }
        }
    }
}
