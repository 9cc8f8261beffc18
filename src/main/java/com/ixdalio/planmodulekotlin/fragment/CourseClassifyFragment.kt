package com.ixdalio.planmodulekotlin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.base.OnRecylerViewItemClickLister
import com.ixdalio.planmodulekotlin.databinding.FragmentCourseClassifyBinding
import com.ixdalio.planmodulekotlin.entities.ClassifyEntity
import com.ixdalio.planmodulekotlin.network.ApiPlan
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.network.Network

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the
 * [CourseClassifyFragment.OnClassifyFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [CourseClassifyFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class CourseClassifyFragment : Fragment() {

    private var planId: String = ""
    private var _binding: FragmentCourseClassifyBinding? = null
    private val binding get() = _binding!!

    private var listener: OnClassifyFragmentInteractionListener? = null
    private var classifyAdapter: ClassifyAdapter? = null
    /**
     * The adapter keeps this same list instance. Refill it in place and notify; reassigning would
     * leave the adapter showing the old list.
     */
    private var classifyList = ArrayList<ClassifyEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument leaves planId empty, and onViewCreated then skips the request.
            planId = it.getString("ARG_ID")?:""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        _binding = FragmentCourseClassifyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.classifyListView.layoutManager = LinearLayoutManager(view.context)
        classifyAdapter =
                ClassifyAdapter(classifyList, object : OnRecylerViewItemClickLister {
                    override fun onItemClick(position: Int) {
                        // Position 0 is always the prepended "全部" entry. It is reported as an
                        // empty id with the name "分类", not as its own id and name.
                        val entity = classifyList[position]
                        if (listener != null) {
                            if (position == 0){
                                listener?.onClassifyFragmentInteraction("", "分类")
                            }else{
                                listener?.onClassifyFragmentInteraction(entity.id, entity.name)
                            }

                        }
                    }
                })
        binding.classifyListView.adapter = classifyAdapter

        view.setOnClickListener { // 点击屏幕关闭
            // Empty id and empty name tell the host to close with nothing chosen.
            listener?.onClassifyFragmentInteraction("", "")
        }

        // Without a plan id, the list stays empty until addClassifyList supplies entries.
        if (planId != "") {
            initData()
        }
    }

    fun addClassifyList(list: List<ClassifyEntity>?) {
        // A non-null, non-empty list replaces the current entries. A null or empty list falls
        // through to a network fetch.
        if (!list.isNullOrEmpty()) {
            classifyList.clear()
            // Index 0 is reserved for the all-categories entry that onItemClick maps to an empty
            // id. For example, 3 supplied entries give 4 rows.
            classifyList.add(0,ClassifyEntity("", "全部"))
            classifyList.addAll(list)
            classifyAdapter?.notifyDataSetChanged()
            return
        }
        initData()
    }

    fun initData() {
        ApiPlan().unselectedCoursesCategory(
                loginName = PlanModuleKotlin().loginName,
                planId = planId,
                category_id = "",
                listener = object : Network.OnResponseListListener<ClassifyEntity> {
                    override fun onSuccess(list: List<ClassifyEntity>?) {
                        // A null or empty result leaves the current entries and rows unchanged.
                        if (!list.isNullOrEmpty()) {
                            classifyList.clear()
                            classifyList.add(0,ClassifyEntity("", "全部"))
                            classifyList.addAll(list)
                            classifyAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onFailure(status: Int, message: String) {
                        ToastUtils.showToast(context, message)
                    }

                    override fun onError(message: String) {
                        ToastUtils.showToast(context, message)
                    }

                })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnClassifyFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnClassifyFragmentInteractionListener {
        fun onClassifyFragmentInteraction(id: String, name: String)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param planId The plan whose course categories are listed.
         * @return A new instance of fragment CourseClassifyFragment.
         */
        @JvmStatic
        fun newInstance(planId: String?) =
                CourseClassifyFragment().apply {
                    arguments = Bundle().apply {
                        // The key must match the one read in onCreate. A null planId is read back
                        // as an empty plan id.
                        putString("ARG_ID", planId)
                    }
                }
    }
}
