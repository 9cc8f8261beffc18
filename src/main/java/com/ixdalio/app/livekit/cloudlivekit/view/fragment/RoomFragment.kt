/*
 * Runs a room screen that binds its layout to two activity-scoped view models and turns their
 * observed state into UI changes and navigation. onActivityCreated wires every observer and click
 * listener once the view exists. Live status swaps the child player between live and on-demand
 * playback, while IM state drives sign-in, broadcasts, mic linking, room updates and starting or
 * stopping live. The fragment acts as its own PermissionManager, so a missing RECORD_AUDIO grant
 * defers the mic link until the permission result arrives. Rotation rewrites the video area's
 * constraints, and destroying the fragment logs the IM session out.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixdalio.app.livekit.cloudlivekit.R
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentRoomBinding
import com.ixdalio.app.livekit.cloudlivekit.extensions.showToast
import com.ixdalio.app.livekit.cloudlivekit.utils.PermissionManager
import com.ixdalio.app.livekit.cloudlivekit.view.adapter.ViewPagerAdapter
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.IMViewModel
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel
import com.google.android.material.tabs.TabLayoutMediator

class RoomFragment : Fragment(), ActivityCompat.OnRequestPermissionsResultCallback,
    PermissionManager {

    /**
     * Set in onCreateView and read by every later callback, so none of them may run before the
     * view is inflated.
     */
    private lateinit var roomBinding: FragmentRoomBinding
    /**
     * Scoped to the host activity, so the instance is kept across fragment recreation.
     */
    private val imViewModel by activityViewModels<IMViewModel>()
    internal val roomViewModel by activityViewModels<RoomViewModel>()

    /**
     * Matched in onRequestPermissionsResult to resume the mic link after a grant.
     */
    private val REQUEST_RECORD_AUDIO_PERMISSION = 10010
    private lateinit var permissionManager: PermissionManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        roomBinding = FragmentRoomBinding.inflate(inflater, container, false)
        return roomBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must be assigned before the mic click listener can fire.
        permissionManager = this
        activity?.run {
            roomBinding.viewModel = roomViewModel
            roomBinding.lifecycleOwner = this@RoomFragment
            // Inside run, this is the host activity, so this observer and the ViewPagerAdapter are
            // tied to the activity rather than the fragment's view. Each emission replaces the
            // player: true shows the live player, while false or null shows the on-demand player.
            roomViewModel.getLiveInProgress().observe(this) {
                if (it == true) {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainerView, LivePlayerFragment.newInstance())
                        .commit()
                } else {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainerView, VodPlayerFragment.newInstance())
                        .commit()
                }
            }
            roomBinding.viewPager.adapter = ViewPagerAdapter(this)
            // Each tab title is taken from roomViewModel.tabs at the page position.
            TabLayoutMediator(roomBinding.tabLayout, roomBinding.viewPager) { tab, position ->
                tab.text = roomViewModel.tabs[position]
            }.attach()

            // A false value is ignored. Portrait is forced before the sign-in dialog is shown.
            imViewModel.needSignIn.observe(viewLifecycleOwner) {
                if (it) {
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    showSignInDialog()
                }
            }
            // Null or empty content leaves the banner unchanged.
            imViewModel.broadcastContent.observe(viewLifecycleOwner) { content ->
                if (!TextUtils.isEmpty(content)) {
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    roomBinding.broadcastLayout.visibility = View.VISIBLE
                    roomBinding.broadcastContentTextView.text = content
                    roomBinding.broadcastContentTextView.requestFocus()
                }
            }
            // Hides the banner without clearing its text, so the next non-empty broadcast shows it
            // again.
            roomBinding.closeButton.setOnClickListener {
                roomBinding.broadcastLayout.visibility = View.GONE
            }

            imViewModel.liveCase.observe(viewLifecycleOwner) {
                if (it) {
                    roomViewModel.startLive()
                } else {
                    roomViewModel.stopLive()
                }
            }
            // The emitted value is unused. Inside the callback, it is the value passed by
            // updateRoomDetails, which is shown as a toast before the activity finishes.
            imViewModel.updateRoomCase.observe(viewLifecycleOwner) {
                roomViewModel.updateRoomDetails {
                    context?.showToast(it)
                    requireActivity().finish()
                }
            }
            roomBinding.exitButton.setOnClickListener {
                activity?.finish()
            }

            imViewModel.micOn().observe(viewLifecycleOwner) {
                roomBinding.micLayout.visibility = if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            imViewModel.micText.observe(viewLifecycleOwner) {
                roomBinding.micTextView.text = it
            }

            // Without the grant, the click only requests RECORD_AUDIO and returns.
            // onRequestPermissionsResult then starts the link if the grant succeeds.
            roomBinding.micLayout.setOnClickListener {
                if (!permissionManager.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                    permissionManager.askForPermission(
                        Manifest.permission.RECORD_AUDIO,
                        REQUEST_RECORD_AUDIO_PERMISSION
                    )
                    return@setOnClickListener
                }
                doMicLink()
            }

            roomViewModel.overlayState.observe(viewLifecycleOwner) {
                roomBinding.titleBarLayout.visibility = if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            roomBinding.videoAreaLayout.setOnClickListener {
                roomViewModel.toggleOverLay()
            }
        }
    }

    private fun doMicLink() {
        // A non-null callback value is shown as a toast. A null value shows nothing.
        imViewModel.doMicLink(roomViewModel.teacherId) {
            if (it != null) {
                context?.showToast(it)
            }
        }
    }

    private fun showSignInDialog() {
        val singInFragment = SignInDialogFragment.newInstance()
        // A freshly created instance is never visible or added, so the "dialog" tag lookup is what
        // stops a second dialog from stacking.
        if (!singInFragment.isVisible && !singInFragment.isAdded &&
            childFragmentManager.findFragmentByTag("dialog") == null
        ) {
            singInFragment.showNow(childFragmentManager, "dialog")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Other orientations keep their current constraints.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait - video area keeps a 16:9 ratio
            val params = (roomBinding.videoAreaLayout.layoutParams as ConstraintLayout.LayoutParams)
            params.bottomToBottom = -1
            // Height follows width, so a 1080-pixel-wide area is about 607 pixels tall (1080 × 9 /
            // 16).
            params.dimensionRatio = "H,16:9"
            roomBinding.videoAreaLayout.layoutParams = params
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape - video area stretches to the bottom of the root view
            val params = (roomBinding.videoAreaLayout.layoutParams as ConstraintLayout.LayoutParams)
            // Pinning the bottom and clearing the ratio lets the area fill the root view's height.
            params.bottomToBottom = R.id.videoRootView
            params.dimensionRatio = ""
            roomBinding.videoAreaLayout.layoutParams = params
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs once the fragment itself is destroyed, not on each view teardown.
        imViewModel.logout()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result is read, because askForPermission always requests a single
        // permission. An empty array, as when the request is cancelled, counts as denied.
        val isGranted = grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED
        if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION && isGranted) {
            doMicLink()
        }
    }

    override fun isPermissionGranted(permissionName: String): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireActivity(),
            permissionName
        ) == PERMISSION_GRANTED
    }

    /**
     * Uses the fragment's own request, so the result is delivered to this fragment's
     * onRequestPermissionsResult.
     */
    override fun askForPermission(permissionName: String, requestCode: Int) {
        requestPermissions(
            arrayOf(permissionName),
            requestCode
        )
    }
}
