package com.ixdalio.questionbank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixdalio.questionbank.R
import com.ixdalio.rx.network.questionbank.SubjectListModel

/**
 * The subject dropdown: the subjects of the current category, the current one marked. A tap on a
 * subject hands its name and id to the listener; a tap beside the list hands empty ones (close).
 */
class SubjectListFragment : Fragment() {

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(name: String, id: String)
    }

    private var listener: OnFragmentInteractionListener? = null

    fun setListener(listener: OnFragmentInteractionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        @Suppress("UNCHECKED_CAST")
        val subjects = requireArguments().getSerializable(ARG_SUBJECTS) as? List<SubjectListModel> ?: emptyList()
        val selectedId = requireArguments().getString(ARG_SELECTED_ID)
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        subjects.forEach { subject ->
            column.addView(TextView(context).apply {
                text = subject.name
                setPadding(48, 32, 48, 32)
                setTextColor(ContextCompat.getColor(context, if (subject.id == selectedId) R.color.blue_bg else R.color.text_black))
                setOnClickListener { listener?.onFragmentInteraction(subject.name, subject.id) }
            })
        }
        return ScrollView(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.white))
            addView(column)
            setOnClickListener { listener?.onFragmentInteraction("", "") }
        }
    }

    companion object {
        private const val ARG_SUBJECTS = "subjects"
        private const val ARG_SELECTED_ID = "selectedId"

        @JvmStatic
        fun newInstance(subjects: ArrayList<SubjectListModel>, selectedId: String) = SubjectListFragment().apply {
            arguments = bundleOf(ARG_SUBJECTS to subjects, ARG_SELECTED_ID to selectedId)
        }
    }
}
