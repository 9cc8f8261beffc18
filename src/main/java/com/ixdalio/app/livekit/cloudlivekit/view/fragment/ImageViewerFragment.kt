/*
 * Shows a full-screen dialog with the image of the IMViewModel's current message, and closes when
 * the image is tapped. onCreate sets a full-screen theme and onCreateView inflates the binding.
 * onActivityCreated then sizes the root layout and the window to the display and subscribes to
 * currentMessage, so each emitted message reloads the image view.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import coil.load
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentImageViewerBinding
import com.ixdalio.app.livekit.cloudlivekit.entity.IMMessage
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.IMViewModel

class ImageViewerFragment : DialogFragment() {

    private lateinit var binding: FragmentImageViewerBinding

    /**
     * Shared with the host activity, so this dialog observes the same currentMessage that the
     * activity and its other fragments see.
     */
    private val viewModel: IMViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance() =
            ImageViewerFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentImageViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.apply {
            val metrics = resources.displayMetrics
            // The root layout and the window are both set to the display's pixel size, so the
            // dialog fills the screen instead of wrapping its content.
            binding.dialogRootLayout.layoutParams = binding.dialogRootLayout.layoutParams.apply {
                height = metrics.heightPixels
                width = metrics.widthPixels
            }

            dialog?.window?.attributes = dialog?.window?.attributes?.apply {
                height = metrics.heightPixels
                width = metrics.widthPixels
            }


        }
        binding.imageView.setOnClickListener {
            dismiss()
        }

        // Tied to the view lifecycle, so the observer is removed when the dialog's view is
        // destroyed.
        viewModel.currentMessage.observe(viewLifecycleOwner, Observer<IMMessage> {
            binding.imageView.enable()
            binding.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            it.imageList?.let { imageList ->
                val image = imageList.firstOrNull { it.type == 0 }
                image?.url?.let {
                    binding.imageView.load(it)
                }
            }

            // This load is issued after the remote one, so when both exist the later request on
            // the same view is the one shown.
            it.localImage?.let {
                binding.imageView.load(it)
            }

        })
    }


}
