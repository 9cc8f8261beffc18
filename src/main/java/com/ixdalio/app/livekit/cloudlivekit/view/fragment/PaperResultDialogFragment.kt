/*
 * Shows a paper's answer card as a dialog sized from the screen width. For a test it is taller and
 * keeps constraintLayout visible. For any other type it hides that section and becomes square. The
 * activity-scoped PaperResultViewModel is bound to the layout and supplies the cards, which fill
 * an eight-column grid once, when the dialog is created.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentPaperResultDialogBinding
import com.ixdalio.app.livekit.cloudlivekit.view.adapter.AnswerCardRecyclerViewAdapter
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperResultViewModel

class PaperResultDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentPaperResultDialogBinding
    private val viewModel: PaperResultViewModel by activityViewModels()
    /**
     * A PaperType ordinal from the arguments; only TEST changes the layout.
     */
    private var paperType = PaperType.TEST.ordinal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            paperType = it.getInt(ARG_PAPER_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        binding = FragmentPaperResultDialogBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            val dm: DisplayMetrics = it.resources.displayMetrics
            // For a width of 1080 px this gives 810 px.
            val initWidth = (dm.widthPixels * 0.75).toInt()
            // For a test of width 1080 px, the height is (1080 * 0.85 = 918) * 3 / 2 = 1377 px;
            // other types use 810 px.
            val initHeight: Int = if (paperType == PaperType.TEST.ordinal) {
                (dm.widthPixels * 0.85).toInt() * 3 / 2
            } else {
                binding.constraintLayout.visibility = View.GONE
                initWidth
            }

            val dialogRootParam = binding.dialogRootLayout.layoutParams
            dialogRootParam.height = initHeight
            dialogRootParam.width = (dm.widthPixels * 0.75).toInt()
            binding.dialogRootLayout.layoutParams = dialogRootParam

            binding.viewModel = viewModel
            // Without a lifecycle owner, data binding would not update views bound to LiveData in
            // the view model.
            binding.lifecycleOwner = viewLifecycleOwner

            // Eight answer cells per row.
            val layoutManager = GridLayoutManager(it, 8)

            // Set the adapter
            val adapter = AnswerCardRecyclerViewAdapter()
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
            // A null result leaves the grid empty; the cards are not observed, so later changes
            // are not shown.
            viewModel.getAnswerCards()?.let {
                adapter.setValues(it)
            }

            binding.closeButton.setOnClickListener {
                dismiss()
            }

        }
    }

    companion object {
        private const val ARG_PAPER_TYPE = "PAPER_TYPE"

        /**
         * The type passed in is read back in onCreate to choose between the test and square
         * layouts.
         */
        @JvmStatic
        fun newInstance(paperType: Int) =
            PaperResultDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PAPER_TYPE, paperType)
                }
            }
    }
}
