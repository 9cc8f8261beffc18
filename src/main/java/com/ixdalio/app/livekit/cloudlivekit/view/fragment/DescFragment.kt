/*
 * Inflates a data-bound layout and hands it the activity-scoped RoomViewModel, so the layout reads
 * the same view model instance as the host activity. The binding must be created in onCreateView
 * before onActivityCreated fills it in.
 */
package com.ixdalio.app.livekit.cloudlivekit.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixdalio.app.livekit.cloudlivekit.databinding.FragmentDescBinding
import com.ixdalio.app.livekit.cloudlivekit.viewmodel.RoomViewModel

class DescFragment : Fragment() {
    private lateinit var fragmentBinding: FragmentDescBinding
    companion object {
        @JvmStatic
        fun newInstance() =
            DescFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentBinding = FragmentDescBinding.inflate(inflater, container, false)
        return fragmentBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping the provider to the activity shares one RoomViewModel; if activity is null, the
        // binding's viewModel is set to null.
        fragmentBinding.viewModel = activity?.run {
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application)).get(RoomViewModel::class.java)
        }
        // Lets LiveData bindings in the layout update while this fragment is active.
        fragmentBinding.lifecycleOwner = this
    }

}
