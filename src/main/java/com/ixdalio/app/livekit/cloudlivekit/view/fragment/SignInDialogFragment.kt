/*
 * Shows a square, non-cancelable sign-in dialog with a countdown and a sign-in button. The
 * countdown starts from the remaining sign-in time held in IMViewModel. A Timer ticks
 * SignInViewModel.countDown once a second. When countDown runs its ending block, the timer stops
 * and the dialog disables the button, shows a toast and closes on the UI thread. Pressing the
 * button takes the room number and user id from the activity's RoomViewModel and calls signIn. The
 * timer is cancelled in onDestroyView.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentSignInDialogBinding
import com.ixdalio.app.livekit.cloudlivekit.extensions.showToast
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.IMViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.SignInViewModel
import java.util.Timer
import java.util.TimerTask

class SignInDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView; any use before that throws.
     */
    private lateinit var binding: FragmentSignInDialogBinding

    /**
     * Kept so that startTimer and onDestroyView can cancel the running countdown.
     */
    private var timer: Timer? = null

    internal val viewModel: SignInViewModel by viewModels()
    private val imViewModel: IMViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentSignInDialogBinding.inflate(inflater, container, false)
        // The back key and outside touches cannot close the dialog. Only a timeout or a successful
        // sign-in dismisses it.
        isCancelable = false
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let { activity ->
            val displaymetrics = activity.resources.displayMetrics
            val params = binding.dialogRootLayout.layoutParams
            // Both sides use widthPixels, so the dialog is square. A 1080 px wide screen gives 810
            // × 810.
            params.height = (displaymetrics.widthPixels * 0.75).toInt()
            params.width = (displaymetrics.widthPixels * 0.75).toInt()
            binding.dialogRootLayout.layoutParams = params

            // Remaining sign-in time, minus the seconds elapsed since the sign-in request arrived
            viewModel.setCountDownTime(imViewModel.countDownTime - ((System.currentTimeMillis() - imViewModel.getSignInTimeMillis) / 1000).toInt())

            // Lets layout expressions bound to viewModel follow LiveData updates for as long as
            // the view lives.
            binding.lifecycleOwner = viewLifecycleOwner
            binding.viewModel = viewModel

            startTimer {
                // TimerTask runs on the Timer's background thread, so the UI changes are posted to
                // the main thread. If the activity is gone, nothing runs.
                this@SignInDialogFragment.activity?.runOnUiThread {
                    binding.signInButton.isEnabled = false
                    context?.showToast("签到时间结束")
                    dismiss()
                }
            }

            binding.signInButton.setOnClickListener {

                // This local shadows the property. It is the RoomViewModel from the activity's
                // store.
                val viewModel = ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory(activity.application)).get(RoomViewModel::class.java)

                // Hides the button and shows the progress bar. The toggle inside the callback
                // restores them.
                toggleProgress()

                // A non-null message is shown as a toast and the dialog stays open for another
                // try. Null means success.
                this.viewModel.signIn(roomNumber = viewModel.roomNumber, studentId = viewModel.userId) {
                    toggleProgress()
                    if (it != null) context?.showToast(it) else {
                        context?.showToast("签到成功")
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Stops further ticks from touching the view after it is destroyed.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    /**
     * The direction depends on the current button visibility, so calls must alternate.
     */
    internal fun toggleProgress() {
        if (binding.signInButton.visibility == View.VISIBLE) {
            binding.signInButton.visibility = View.GONE
            binding.progressBar.show()
        } else {
            binding.signInButton.visibility = View.VISIBLE
            binding.progressBar.hide()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SignInDialogFragment()
    }

    private fun startTimer(completion: () -> Unit) {
        // Cancels any earlier timer so only one countdown ticks.
        this.timer?.cancel()
        val timer = Timer()
        this.timer = timer
        val task = object : TimerTask() {
            override fun run() {
                // The block is countDown's ending action. It cancels this timer before calling
                // completion, so no tick follows.
                viewModel.countDown {
                    timer.cancel()
                    completion()
                }
            }
        }

        // The first tick comes 1000 ms after scheduling, then one every 1000 ms.
        timer.schedule(task, 1000, 1000)
    }
}
