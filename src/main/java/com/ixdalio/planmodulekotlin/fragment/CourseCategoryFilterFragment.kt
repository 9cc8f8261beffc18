package com.ixdalio.planmodulekotlin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ixdalio.planmodulekotlin.databinding.FragmentCourseCategoryFilterBinding

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [CourseCategoryFilterFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [CourseCategoryFilterFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class CourseCategoryFilterFragment : Fragment() {
    private var mListener: OnFragmentInteractionListener? = null

    private var _binding: FragmentCourseCategoryFilterBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCourseCategoryFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.filterCategoryAll.setOnClickListener {
            // After onDetach clears mListener, taps change neither the check states nor the
            // selection. Only the tapped option stays checked.
            if (mListener != null) {
                binding.filterCategoryAll.isChecked = true
                binding.filterRequired.isChecked = false
                binding.filterNotRequired.isChecked = false
                // The host receives the label text itself, not an index. A change to these labels
                // changes what the host receives.
                mListener?.onFragmentInteraction(allString)
            }
        }

        binding.filterRequired.setOnClickListener {
            if (mListener != null) {
                binding.filterCategoryAll.isChecked = false
                binding.filterRequired.isChecked = true
                binding.filterNotRequired.isChecked = false
                mListener?.onFragmentInteraction(requiredString)
            }
        }

        binding.filterNotRequired.setOnClickListener {
            if (mListener != null) {
                binding.filterCategoryAll.isChecked = false
                binding.filterRequired.isChecked = false
                binding.filterNotRequired.isChecked = true
                mListener?.onFragmentInteraction(notRequiredString)
            }
        }


        view.setOnClickListener { // 点击屏幕关闭
            // An empty string tells the host to close without a category being chosen.
            mListener?.onFragmentInteraction("")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            // The host must implement OnFragmentInteractionListener, or attaching throws.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(category_selected: String)
    }

    companion object {
        /**
         * These are shared across every instance. Reassigning one changes both the value sent and
         * the value a host compares against.
         */
        var allString = "类别"
        var requiredString = "必修"
        var notRequiredString = "选修"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment CourseCategoryFilterFragment.
         */
        fun newInstance(): CourseCategoryFilterFragment {
            return CourseCategoryFilterFragment()
        }
    }
}
