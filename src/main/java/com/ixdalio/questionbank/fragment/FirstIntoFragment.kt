package com.ixdalio.questionbank.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.questionbank.R
import com.ixdalio.questionbank.adapter.FirstIntoCategoryAdapter
import com.ixdalio.questionbank.dealSubjectData
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.CategoryListModel

/**
 * The first visit's category picker: the category tree as a grid; a picked category is handed to
 * the listener.
 */
class FirstIntoFragment : Fragment() {

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(categoryId: String)
    }

    private var listener: OnFragmentInteractionListener? = null
    private val categories = ArrayList<CategoryListModel>()

    fun setListener(listener: OnFragmentInteractionListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_first_into, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.first_into_list)
        list.layoutManager = GridLayoutManager(view.context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = if (categories[position].isMiddleSub) spanCount else 1
            }
        }
        list.adapter = FirstIntoCategoryAdapter(categories) { position ->
            listener?.onFragmentInteraction(categories[position].id)
        }
        ApiQuestionBank.subjectCategories(success = {
            categories.clear()
            categories.addAll(it.dealSubjectData())
            list.adapter?.notifyDataSetChanged()
        }, failure = { _, msg -> Toast.makeText(view.context, msg, Toast.LENGTH_SHORT).show() })
    }

    companion object {
        @JvmStatic
        fun newInstance() = FirstIntoFragment()
    }
}
