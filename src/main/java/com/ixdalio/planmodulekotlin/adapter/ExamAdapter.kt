/*
 * Binds a plan's exam entries into list rows and starts the exam kit when a row's exam or practice
 * button is pressed. Binding fills the text fields from each ExamEntity and sets button visibility
 * from its status flags. Each click checks the login name and the network. Then initExam installs
 * a global network config and, for a real exam, a progress listener, and ExamKit opens the exam
 * screen. When the exam kit reports a start, checkingFace may show a blocking face-verification
 * dialog, which reopens itself whenever the server reply has a nonzero status.
 */
package com.ixdalio.planmodulekotlin.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.ixdalio.examkit.ExamKit
import com.ixdalio.examkit.listener.ExamListener
import com.ixdalio.examkit.listener.ExamProgressListener
import com.ixdalio.examkit.net.Network
import com.ixdalio.examkit.net.NetworkConfig
import com.ixdalio.face.BaiduFace
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.R
import com.ixdalio.planmodulekotlin.base.BaseAdapter
import com.ixdalio.planmodulekotlin.databinding.ItemExamListBinding
import com.ixdalio.planmodulekotlin.entities.ExamEntity
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.network.Network as RxNetwork
import com.ixdalio.rx.network.face.ApiFace
import com.ixdalio.rx.network.isNetworkAvailableService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * examList is handed to BaseAdapter and also indexed directly in onBindViewHolder, so both use the
 * same list. planId only goes to evaluationClickListener from the callbacks given to
 * ExamKit.openExamActivity.
 */
class ExamAdapter(private val examList: ArrayList<ExamEntity>,val planId:String) :
    BaseAdapter<ExamEntity, ItemExamListBinding>(examList, null) {

    override fun getLayoutBinding(parent: ViewGroup): ItemExamListBinding {
        // attachToParent is false because the list attaches the row view itself.
        return ItemExamListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        // Row views are reused, so the tip and button visibilities below are set in both
        // directions; otherwise a row would keep the previous entry's state.
        val entity = examList[position]
        val binding = holder.binding
        val context = holder.itemView.context
        binding.examName.text = entity.name

        // A null reason hides the tip, and any non-null value, even an empty one, shows it
        // formatted through exam_tip.
        if (entity.reason != null) {
            binding.examTip.visibility = View.VISIBLE
            binding.examTip.text = context.getString(R.string.exam_tip, entity.reason)
        } else binding.examTip.visibility = View.GONE

        binding.score.text = context.getString(R.string.score, entity.score)
        // A pass_status of 1 shows the pass marker and 0 hides it; any other value leaves the view
        // as it was.
        when (entity.pass_status) {
            0 -> {
                binding.passTip.visibility = View.GONE
            }
            1 -> {
                binding.passTip.visibility = View.VISIBLE
            }
        }

        binding.toExam.visibility = View.GONE    //考试按钮状态
        binding.finishTime.text = context.getString(R.string.finish_time, entity.open_till)
        binding.duration.text = context.getString(R.string.duration_exam, entity.duration)
        binding.passScore.text = context.getString(R.string.pass_score, entity.pass_scores)
        // A retest_remains of -1 shows the fixed unlimited label instead of a count; for example,
        // 3 gives the remains string filled with 3.
        if (entity.retest_remains == -1) {
            binding.residueExams.text = "不限次数"
        } else {
            binding.residueExams.text = context.getString(R.string.remains, entity.retest_remains)
        }
        // Status 0 or 1 gives an enabled button with the normal background, and 2 shows it
        // disabled in dark gray. Any other status hides it, which repeats the GONE set above.
        when (entity.status) {
            0, 1 -> {
                binding.toExam.visibility = View.VISIBLE
                binding.toExam.isEnabled = true
                binding.toExam.setBackgroundResource(R.drawable.rectangle_button)
            }
            2 -> {
                binding.toExam.visibility = View.VISIBLE
                binding.toExam.isEnabled = false
                binding.toExam.setBackgroundResource(R.drawable.dark_gray_rectangle)
            }
            else -> {
                binding.toExam.visibility = View.GONE
            }
        }

        binding.toExam.setOnClickListener {
            // A new PlanModuleKotlin is built on each click to read the login name. A blank name
            // stops the click with a toast before the network is checked.
            val loginName = PlanModuleKotlin().loginName
            if (loginName.isBlank()) {
                ToastUtils.showToast(context, "用户信息为空.")
                return@setOnClickListener
            } else if (context.isNetworkAvailableService()) {
                // The exam button always passes false, so the face check is hooked regardless of
                // the entity's exercise flag.
                initExam(context, loginName, entity, false)
                // This button passes mode 0 and the practice button passes 1. The trailing lambda
                // reports planId to the module-wide evaluationClickListener, if one is set.
                ExamKit.openExamActivity(context, entity.id, 0, entity.duration) {
                    PlanModuleKotlin.evaluationClickListener?.invoke(planId)
                }
            } else {
                Toast.makeText(context, R.string.exam_online_tips, Toast.LENGTH_SHORT).show()
            }
        }

        // The practice button is visible only when exercise is true, so its click passes true to
        // initExam and registers no face-check listener.
        binding.toExercise.visibility = if (entity.exercise) {
            View.VISIBLE
        } else View.GONE

        binding.toExercise.setOnClickListener {
            val loginName = PlanModuleKotlin().loginName
            if (loginName.isBlank()) {
                ToastUtils.showToast(context, "用户信息为空.")
                return@setOnClickListener
            } else if (context.isNetworkAvailableService()) {
                initExam(context, loginName, entity, entity.exercise)
                ExamKit.openExamActivity(context, entity.id, 1, entity.duration){
                    PlanModuleKotlin.evaluationClickListener?.invoke(planId)
                }
            } else {
                Toast.makeText(context, R.string.exam_online_tips, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows a non-cancelable prompt for face verification, then sends the capture result with the
     * exam id and name to the server. relaunch only changes the message and button text. The
     * context must be an Activity, because it is cast to one for BaiduFace.startFace.
     */
    private fun checkingFace(
        context: Context,
        relaunch: Boolean,
        loginName: String,
        exam: ExamEntity,
        paperId: String
    ) {
        // When faceRecognition() returns false, nothing is shown and the exam goes on without
        // verification.
        if(PlanModuleKotlin().faceRecognition()) {
            AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(
                    if (relaunch) {
                        "验证失败，请重新进行人脸验证"
                    } else "开始考试前，请先进行人脸验证"
                )
                .setCancelable(false)
                .setPositiveButton(if (relaunch) "重新验证" else "开始验证") { _, _ ->
                    BaiduFace.startFace(context as Activity) {
                        // The server call runs off the main thread in GlobalScope. The dialog and
                        // toast work switches back to Dispatchers.Main, because UI calls need the
                        // main thread.
                        GlobalScope.launch {
                            try {
                                val resp = ApiFace.faceForExam(exam.id, exam.name, it)
                                // A null response ends the flow with no message, and so does
                                // status 0, which counts as verified.
                                if (resp != null) {
                                    withContext(Dispatchers.Main) {
                                        // Verification failed: ask again
                                        if (resp.status != 0) {
                                            checkingFace(context, true, loginName, exam, paperId)
                                        }
                                    }
                                }
                            } catch (ex: Exception) {
                                // A failed request also reopens the dialog in relaunch mode, with
                                // a toast showing the exception's message.
                                withContext(Dispatchers.Main) {
                                    checkingFace(context, true, loginName, exam, paperId)
                                    Toast.makeText(
                                        context,
                                        "服务器出错\n${ex.localizedMessage}",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        }
                    }
                }
                .show()
        }
    }

    /**
     * Both click handlers call this just before ExamKit.openExamActivity. It replaces the global
     * settings in Network and, for exams, the listener in ExamListener.
     */
    private fun initExam(
        context: Context,
        loginName: String,
        exam: ExamEntity,
        exercise: Boolean
    ) {
        // The config is rebuilt on every click, so it carries the login name that was just
        // checked. Service loading is delegated to RxNetwork.
        Network.setNetworkConfig(object : NetworkConfig {
            override fun <T : Any?> load(service: Class<T>, url: String): T {
                return RxNetwork.load(service, url)
            }

            override fun getBaseUrl(): String {
                return "https://exam.example/"
            }

            override fun getLoginName(): String {
                return loginName
            }
        })
        // Only a non-exercise launch registers a listener. Its onStart passes the paper id to
        // checkingFace, and the submit and timer callbacks do nothing.
        if (!exercise) {
            ExamListener.setExamListener(object : ExamProgressListener {
                override fun onStart(paperId: String) {
                    checkingFace(context, false, loginName, exam, paperId)
                }

                override fun onBeforeSubmit(paperId: String) {
                }

                override fun onAfterSubmit(paperId: String) {
                }

                override fun onTimer(paperId: String, currentTime: Int) {
                }
            })
        }
    }
}
