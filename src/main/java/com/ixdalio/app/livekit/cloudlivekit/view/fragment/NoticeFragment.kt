/*
 * Shows the room's notices in a vertical list. The inflated root is expected to be a RecyclerView.
 * onActivityCreated requests notices for the activity's room number and attaches the adapter.
 * onResume observes the notice list and passes each emitted list to that adapter.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.app.livekit.cloudlivekit.R
import com.ixdalio.app.livekit.cloudlivekit.view.adapter.NoticeRecyclerViewAdapter
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.NoticeViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel

class NoticeFragment : Fragment() {

    private val viewModel: NoticeViewModel by viewModels()

    private lateinit var recyclerView : RecyclerView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_notice_list, container, false)

        // recyclerView is assigned only when the inflated root is a RecyclerView, and the adapter
        // calls below rely on that assignment.
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                recyclerView = view
            }
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { act->
            val roomViewModel = ViewModelProvider(act, ViewModelProvider.AndroidViewModelFactory(act.application)).get(RoomViewModel::class.java)
            viewModel.getNotice(roomViewModel.roomNumber)
            recyclerView.adapter = NoticeRecyclerViewAdapter()
        }

    }

    override fun onResume() {
        super.onResume()
        // The cast relies on the adapter set in onActivityCreated; each list the LiveData emits
        // goes to setValues.
        viewModel.noticeList.observe(viewLifecycleOwner){noticeList->
            (recyclerView.adapter as NoticeRecyclerViewAdapter).setValues(noticeList)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            NoticeFragment()
    }
}
