package com.ixdalio.rx.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.qx.databinding.FragmentTaoCourseDescBinding
import com.ixdalio.qx.download.Download
import com.ixdalio.rx.adapter.TaoCourseDescFragmentAdapter
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.comment.ApiComment
import com.ixdalio.rx.network.comment.CourseComment
import com.ixdalio.rx.network.course.CourseInfoModel

private const val PARAM_COURSE = "PARAM_COURSE"

/**
 * The course's description (the "简介" tab of the course info): the header with price, validity
 * and the download of a single-video course, then the course comments, ten a page, loaded further
 * when the list reaches its end.
 */
class TaoCourseDescFragment : Fragment() {

    private lateinit var course: CourseInfoModel.CourseModel
    private val adapter = TaoCourseDescFragmentAdapter(ArrayList())
    private var page = 0
    private var loading = false
    private var hasNext = true

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            adapter.downloadItem = Download.getDownloadItemByTitle(course.name)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        course = BundleCompat.getParcelable(requireArguments(), PARAM_COURSE, CourseInfoModel.CourseModel::class.java)!!
        val binding = FragmentTaoCourseDescBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1) && hasNext && !loading) loadComments(page + 1)
            }
        })
        adapter.setComment(course, null)
        loadComments(1)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        ContextCompat.registerReceiver(requireContext(), downloadReceiver, IntentFilter().apply {
            addAction(Download.DOWNLOAD_IN_PROGRESS_ACTION)
            addAction(Download.DOWNLOAD_FINISHED_ACTION)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        adapter.downloadItem = Download.getDownloadItemByTitle(course.name)
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(downloadReceiver)
    }

    private fun loadComments(page: Int) {
        loading = true
        ApiComment.list("course", course.id, page, object : Network.OnResponseModelListener<CourseComment> {
            override fun onSuccess(model: CourseComment?) {
                loading = false
                this@TaoCourseDescFragment.page = page
                hasNext = (model?.list?.size ?: 0) >= Network.PAGE_SIZE
                // The first page rebuilds the list from the course; later pages are appended.
                adapter.setComment(if (page == 1) course else null, model)
            }

            override fun onFailure(status: Int, message: String) {
                loading = false
                context?.let { ToastUtils.showToast(it, message) }
            }

            override fun onError(message: String) {
                loading = false
                context?.let { ToastUtils.showToast(it, message) }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(course: CourseInfoModel.CourseModel) = TaoCourseDescFragment().apply {
            arguments = Bundle().apply { putParcelable(PARAM_COURSE, course) }
        }
    }
}
