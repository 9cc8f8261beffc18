/*
 * Shows the exams of the plan held by the host PlanDetailActivity in a vertical list with
 * dividers. newInstance stores the plan id in the arguments and onCreate reads it back.
 * onViewCreated copies the activity's exams into a list owned by this fragment and gives that list
 * and the id to ExamAdapter. onResume and onPause report the page start and end to two analytics
 * services.
 */
package com.ixdalio.planmodulekotlin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdalio.planmodulekotlin.activity.PlanDetailActivity
import com.ixdalio.planmodulekotlin.adapter.ExamAdapter
import com.ixdalio.planmodulekotlin.databinding.FragmentExamBinding
import com.ixdalio.planmodulekotlin.entities.ExamEntity
import com.ixdalio.rx.rongxueanalytics.RXAnalyties
import com.umeng.analytics.MobclickAgent

class ExamFragment : Fragment() {

    companion object {
        /**
         * Keeping the id in arguments lets it come back when the system recreates the fragment,
         * because onCreate reads it from there and not from a field.
         */
        fun newInstance(planId: String): ExamFragment {
            val fragment = ExamFragment()
            val bundle = Bundle()
            bundle.putString("plan_id", planId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var _binding: FragmentExamBinding? = null
    /**
     * Non-null access to _binding; reading it before onCreateView assigns _binding throws.
     */
    private val binding get() = _binding!!

    private var planId: String = ""

    private val examlist = arrayListOf<ExamEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the key is missing, planId becomes an empty id and not null.
            planId = it.getString("plan_id") ?: ""
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentExamBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 创建管理器
        val mLayoutManager = LinearLayoutManager(context)
        binding.listView.setLayoutManager(mLayoutManager)
        binding.listView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        // Needs the host to be PlanDetailActivity; any other host makes this cast throw.
        val intent = activity as PlanDetailActivity
        // Cleared first so that a recreated view does not add the same exams a second time to the
        // list this fragment instance keeps.
        examlist.clear()
        // If planInfo or exams is null, the list stays empty and the adapter shows no rows.
        intent.planInfo?.exams?.let {
            examlist.addAll(it)
        }

        val examAdapter = ExamAdapter(examlist, planId)
        binding.listView.adapter = examAdapter

    }

    override fun onResume() {
        super.onResume()
        // The start and end calls use the same page name in onResume and onPause, so each service
        // can pair them.
        MobclickAgent.onPageStart("考试列表");
        RXAnalyties.onResume(requireActivity(), "考试列表")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("考试列表");
        RXAnalyties.onPuase(requireActivity(), "考试列表")
    }
}
