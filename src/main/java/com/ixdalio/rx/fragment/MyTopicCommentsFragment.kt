/*
 * Lists the user's comments on topics page by page, with pull-to-refresh and load-more on scroll.
 * commentList and adapter belong to the fragment and outlive its views. loadData hands them and
 * the current views to initListWrapper before the first request, so it needs the views from
 * onViewCreated. pageOffset starts at 1; refresh resets it and load-more increments it, and
 * onLoadMoreFailed steps it back.
 */
package com.ixdalio.rx.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixdalio.qx.databinding.FragmentCourseCommentBinding
import com.ixdalio.rx.base.BaseFragment
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.common.Comment
import com.ixdalio.rx.network.user.ApiUser
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList

class MyTopicCommentsFragment : BaseFragment() {

    private var binding: FragmentCourseCommentBinding? = null
    private val commentList: MutableList<Comment> = ArrayList()
    /**
     * The adapter wraps this same list instance, so changes made to it appear after
     * notifyDataSetChanged.
     */
    private val adapter = MyCommentAdapter(commentList)

    private var pageOffset = 1
    /**
     * Read from the base class on each access and cast to the Comment listener type that
     * ApiUser.myTopicComments takes.
     */
    private val refreshAndLoadMoreListener get() = super.refreshAndLoadMoreListener as Network.OnResponseListListener<Comment>
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCourseCommentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.courseCommentLv?.adapter = adapter
        binding?.swipeContainer?.setOnRefreshListener(LvOnScrollListener())
        // Two separate listener instances, but both work on the fragment's single pageOffset.
        binding?.courseCommentLv?.setOnScrollListener(LvOnScrollListener())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun loadData() {
        // The views are passed as null if this runs before onViewCreated or after onDestroyView.
        initListWrapper(
            binding?.swipeContainer,
            binding?.courseCommentLv,
            commentList,
            adapter
        )
        ApiUser.myTopicComments(pageOffset, refreshAndLoadMoreListener)
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Undoes onLoadMore's increment: at page 2, load-more requests 3, a failure returns it to 2,
     * and the next scroll requests 3 again.
     */
    override fun onLoadMoreFailed() { pageOffset-- }

    inner class LvOnScrollListener : MoreRefreshListener() {

        override fun onRefresh() {
            super.onRefresh()
            // Refresh always restarts from the first page, whatever page was loaded last.
            pageOffset = 1
            ApiUser.myTopicComments(pageOffset, refreshAndLoadMoreListener)
        }

        override fun onLoadMore() {
            super.onLoadMore()
            pageOffset++
            ApiUser.myTopicComments(pageOffset, refreshAndLoadMoreListener)
        }

    }

    override fun onResume() {
        super.onResume()
        // Starts the analytics page in both SDKs under the same name that onPause ends.
        MobclickAgent.onPageStart("我的帖子评论")
        RXAnalyties.onResume(requireActivity(), "我的帖子评论")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("我的帖子评论")
        RXAnalyties.onPuase(requireActivity(), "我的帖子评论")
    }
}
