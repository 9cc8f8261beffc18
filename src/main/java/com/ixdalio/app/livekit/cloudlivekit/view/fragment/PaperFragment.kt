/*
 * Shows the papers of one type, test or questionnaire, chosen by the factory that built the
 * fragment, and opens each tapped paper. Both view models are activity-scoped, so paper data and
 * the room number and user id are shared with the activity's other fragments. onResume asks the
 * view model to load the list, and the LiveData observed in onActivityCreated pushes the results
 * into the adapter. Tapping a row either opens the paper's external URL in another app or shows
 * PaperDialogFragment, whose dismissal triggers another load.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.app.livekit.cloudlivekit.R
import com.ixdalio.app.livekit.cloudlivekit.view.adapter.PaperRecyclerViewAdapter
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel

class PaperFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Holds a PaperType ordinal, not the enum itself, so it can travel through a Bundle; stays
     * TEST when no arguments are set.
     */
    var paperType: Int = PaperType.TEST.ordinal

    val viewModel: PaperViewModel by activityViewModels()
    val roomViewModel: RoomViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paperType = it.getInt(ARG_VIEW_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_paper_list, container, false)
        // The layout root must be a RecyclerView, because onActivityCreated reads recyclerView and
        // casts its adapter.
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                adapter = PaperRecyclerViewAdapter { position: Int ->
                    val thirdQuestionUrl = viewModel.getThirdQuestionUrl(paperType, position)
                    // A null or empty URL means the paper is answered in the app's own dialog; any
                    // other value is opened outside the app.
                    if (TextUtils.isEmpty(thirdQuestionUrl)) {
                        val dialogFragment = PaperDialogFragment.newInstance(position, paperType)
                        // Reload the list once the dialog is closed
                        dialogFragment.setOnDismissListener {
                            viewModel.paperList(
                                paperType, roomViewModel.roomNumber, roomViewModel.userId
                            )
                        }

                        dialogFragment.show(parentFragmentManager, "PaperDialogFragment")
                    } else {

                        val uri = Uri.parse(thirdQuestionUrl)
                        // Hands the URL to whichever installed app handles ACTION_VIEW for it.
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)

                    }
                }
            }
            recyclerView = view
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            // The observer is tied to the fragment view's lifecycle, not the activity's.
            viewModel.getPaperList(paperType).observe(
                viewLifecycleOwner
            ) { entities ->
                (recyclerView.adapter as PaperRecyclerViewAdapter).setValues(entities)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and on every return to the foreground, so the list is refreshed
        // after the user comes back from an external URL.
        viewModel.paperList(paperType, roomViewModel.roomNumber, roomViewModel.userId)
    }

    companion object {
        private const val ARG_VIEW_TYPE = "VIEW_TYPE"

        /**
         * The test and questionnaire factories differ only in the PaperType ordinal they store
         * under ARG_VIEW_TYPE.
         */
        @JvmStatic
        fun testInstance() =
            PaperFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_VIEW_TYPE, PaperType.TEST.ordinal)
                }
            }

        @JvmStatic
        fun questionnaireInstance() =
            PaperFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_VIEW_TYPE, PaperType.QUESTIONNAIRE.ordinal)
                }
            }
    }
}
