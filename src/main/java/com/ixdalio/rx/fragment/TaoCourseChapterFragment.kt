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
import com.ixdalio.qx.databinding.FragmentTaoCourseCatalogBinding
import com.ixdalio.qx.download.Download
import com.ixdalio.rx.adapter.TaoCourseChapterAdapter
import com.ixdalio.rx.network.course.CourseInfoModel

private const val PARAM_COURSE = "PARAM_COURSE"

/**
 * The course's chapters and sections (the "目录" tab of the course info). A tap on a section goes
 * to the host activity; each section row shows and starts its download, kept up to date by the
 * download engine's broadcasts.
 */
class TaoCourseChapterFragment : Fragment() {

    private var listener: OnListFragmentInteractionListener? = null
    private var adapter: TaoCourseChapterAdapter? = null
    private var pendingChapterId = ""
    private var pendingSectionId = ""

    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshDownloads()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? OnListFragmentInteractionListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTaoCourseCatalogBinding.inflate(inflater, container, false)
        val course = BundleCompat.getParcelable(requireArguments(), PARAM_COURSE, CourseInfoModel.CourseModel::class.java)!!
        adapter = TaoCourseChapterAdapter(course, listener).apply { updateCurrentItem(pendingChapterId, pendingSectionId) }
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.adapter = adapter
        refreshDownloads()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        ContextCompat.registerReceiver(requireContext(), downloadReceiver, IntentFilter().apply {
            addAction(Download.DOWNLOAD_IN_PROGRESS_ACTION)
            addAction(Download.DOWNLOAD_FINISHED_ACTION)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        refreshDownloads()
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(downloadReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    /** The download items of this course (grouped under the course name) for the section rows. */
    private fun refreshDownloads() {
        adapter?.let { it.setDownloadItems(Download.getDownloadItemsByGroupTitle(it.course.name)) }
    }

    /** Highlights the section that plays; kept until the list exists. */
    fun updateCurrentItem(chapterId: String, sectionId: String) {
        pendingChapterId = chapterId
        pendingSectionId = sectionId
        adapter?.updateCurrentItem(chapterId, sectionId)
    }

    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(chapter: CourseInfoModel.ChapterModel, section: CourseInfoModel.SectionModel)
    }

    companion object {
        @JvmStatic
        fun newInstance(course: CourseInfoModel.CourseModel) = TaoCourseChapterFragment().apply {
            arguments = Bundle().apply { putParcelable(PARAM_COURSE, course) }
        }
    }
}
