/*
 * Shows one paper of questions as a dialog and steps through it with a shared PaperViewModel,
 * reached through activityViewModels so that state outlives the dialog. The view model emits
 * LiveData for the count, title, options, input mode, button texts and elapsed time, and the
 * fragment's observers copy each value onto the bound views. Option taps and typed text go back to
 * the view model, and a background Timer ticks its clock once a second. When the last answer is
 * accepted, the result and time go to a PaperResultViewModel, a PaperResultDialogFragment opens,
 * and this dialog dismisses itself.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentPaperInfoBinding
import com.ixdalio.app.livekit.cloudlivekit.extensions.showToast
import com.ixdalio.app.livekit.cloudlivekit.view.adapter.OptionRecyclerViewAdapter
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperResultViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.PaperViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel
import java.util.Timer
import java.util.TimerTask

class PaperDialogFragment : DialogFragment() {
    /**
     * Set in onCreateView and never cleared here, so observers write through it null-safely.
     */
    private var _binding: FragmentPaperInfoBinding? = null
    private var adapter: OptionRecyclerViewAdapter? = null
    private var position = 0
    private var onDismissListener: (() -> Unit)? = null
    private val viewModel: PaperViewModel by activityViewModels()
    /**
     * Holds an enum ordinal, not an enum, so it fits in the arguments Bundle.
     */
    var paperType = PaperType.TEST.ordinal
    /**
     * Created along with the fragment, but it only runs once startTimer schedules a task on it.
     */
    val timer = Timer()

    // Only valid once onCreateView has inflated the layout.
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so a fragment built without newInstance gets
        // position 0 and ordinal 0.
        arguments?.let {
            position = it.getInt(POSITION)
            paperType = it.getInt(PAPER_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPaperInfoBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The clock starts before any view is wired up, so it counts from when the dialog is
        // shown.
        startTimer()
        activity?.let {
            val displayMetrics = it.resources.displayMetrics
            val layoutParams = binding.dialogRootLayout.layoutParams
            // The dialog takes 75% of the screen width, for example 1080 px becomes 810 px.
            layoutParams.width = (displayMetrics.widthPixels * 0.75).toInt()
            binding.dialogRootLayout.layoutParams = layoutParams
            // When an option is tapped, the adapter marks it as selected using the view model's
            // single-choice flag, then the next button's enabled state is recomputed.
            adapter = OptionRecyclerViewAdapter {
                adapter?.notifySelect(viewModel.isSingleChoice(), it)
                viewModel.updateButtonClickable()
            }
            binding.recyclerView.layoutManager = LinearLayoutManager(it)
            binding.recyclerView.adapter = adapter
            // Only afterTextChanged does anything: it stores the full text as the answer on every
            // edit.
            binding.editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        viewModel.saveContentAnswer(s.toString())
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })
        }
        binding.lifecycleOwner = this
        // Binds the question set chosen by paperType and position to the layout.
        binding.paperEntity = viewModel.getPaperEntity(paperType, position)
        viewModel.getCountText().observe(viewLifecycleOwner, {
            _binding?.countTextView?.text = it
        })
        viewModel.getQuestionTitleText().observe(viewLifecycleOwner, {
            _binding?.questionTitleTextView?.text = it
        })
        // A new option list also changes whether the next button can be pressed, so that state is
        // recomputed before the adapter gets the list.
        viewModel.getOptionList().observe(viewLifecycleOwner, {
            viewModel.updateButtonClickable()
            adapter?.setValues(it)
        })
        // The two input views swap: a true value shows the edit text and hides the list, and false
        // does the reverse.
        viewModel.isChoice().observe(viewLifecycleOwner, {
            if (it) {
                _binding?.recyclerView?.visibility = View.GONE
                _binding?.editText?.visibility = View.VISIBLE
            } else {
                _binding?.recyclerView?.visibility = View.VISIBLE
                _binding?.editText?.visibility = View.GONE
            }
        })
        viewModel.getButtonText().observe(viewLifecycleOwner, {
            _binding?.nextButton?.text = it
        })
        viewModel.nextButtonClickable().observe(viewLifecycleOwner, {
            _binding?.nextButton?.isEnabled = it
        })
        binding.nextButton.setOnClickListener {
            val roomViewModel =
                ViewModelProvider(
                    requireActivity(),
                    ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
                ).get(
                    RoomViewModel::class.java
                )
            // The user id comes from the activity-scoped RoomViewModel. The callback gets null
            // when the paper is finished, or a message to show otherwise.
            viewModel.nextQuestion(roomViewModel.userId) {
                if (it == null) {
                    context?.let {
                        it.showToast("提交成功")
                    }
                    // The result and time are passed on before invalidate, because invalidate may
                    // reset the values they are read from.
                    ViewModelProvider(requireActivity()).get(PaperResultViewModel::class.java)
                        .setup(viewModel.getPaperResult(), viewModel.getTimingTextData())
                    timer.cancel()
                    viewModel.invalidate()
                    PaperResultDialogFragment.newInstance(paperType)
                        .show(requireActivity().supportFragmentManager, "PaperResultDialogFragment")
                    dismiss()
                } else {
                    context?.let { ctx ->
                        ctx.showToast(it)
                    }
                }
            }
        }
        viewModel.prevButtonClickable().observe(viewLifecycleOwner, {
            binding.prevButton.isEnabled = it
        })
        binding.prevButton.setOnClickListener {
            viewModel.prevQuestion()
        }
        viewModel.getTimingText().observe(viewLifecycleOwner, {
            binding.timeTextView.text = it
        })
    }

    private fun startTimer(){
        // The first run is after a one-second delay, then one run per second, all on the Timer's
        // own thread rather than the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                viewModel.timing()
            }
        }, 1000, 1000)
    }

    /**
     * Stops the clock and resets the shared view model, since that view model lives on in the
     * activity after this fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        viewModel.invalidate()
        viewModel.clearCurrentPaper()
    }

    fun setOnDismissListener(onDismissListener: (() -> Unit)) {
        this.onDismissListener = onDismissListener
    }

    /**
     * The caller's listener runs after the dialog's own dismissal handling, whether the dialog
     * closed by submit or by cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    companion object {
        private const val POSITION = "POSITION"
        const val PAPER_TYPE = "PAPER_TYPE"

        /**
         * This is the only path shown that fills in the arguments read by onCreate.
         */
        @JvmStatic
        fun newInstance(
            position: Int,
            paperType: Int
        ) =
            PaperDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION, position)
                    putInt(PAPER_TYPE, paperType)
                }
            }
    }
}
