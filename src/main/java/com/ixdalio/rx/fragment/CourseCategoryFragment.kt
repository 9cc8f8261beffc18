/*
 * Hosts a Compose category screen and routes category clicks: one category id goes to the training
 * flow, and every other category opens the course list with its id and name as extras. The
 * training flow checks login and account type, registers an ad-click listener on the plan module,
 * then opens the plan list.
 */
package com.ixdalio.rx.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.ixdalio.planmodulekotlin.PlanModuleKotlin
import com.ixdalio.planmodulekotlin.activity.PlanListActivity
import com.ixdalio.rx.activity.CourseListActivity
import com.ixdalio.rx.activity.WelcomeActivity
import com.ixdalio.rx.compose.course.CourseCategoryScreen
import com.ixdalio.rx.compose.course.CourseCategoryViewModel
import com.ixdalio.rx.compose.theme.RXTheme
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.media.utils.ToastUtils
import com.ixdalio.rx.utils.UserManager

class CourseCategoryFragment : Fragment() {

    /**
     * Created together with the fragment instance, so its state lasts only as long as this
     * fragment object.
     */
    internal val viewModel = CourseCategoryViewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            setContent {
                RXTheme {
                    CourseCategoryScreen(viewModel, { model ->
                        // The training category opens the plan module instead of the course list
                        if (model.id == "6131") {
                            trainAction()
                        } else {
                            Intent(context, CourseListActivity::class.java).apply {
                                putExtra("CategoryId", model.id)
                                putExtra("CategoryName", model.name)
                                startActivity(this)
                            }
                        }
                    }
                    )
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no activity or the user is not logged in. A logged-in
     * user whose account is not internal only sees a toast.
     */
    internal fun trainAction() {
        activity?.run {
            if (UserManager.isLogin(this)) {
                if (UserManager.isInternal()) {
                    // The listener stays on the plan module after this call returns, so it holds
                    // the activity only weakly; if the activity has been collected, an ad click
                    // does nothing.
                    val activityRef = java.lang.ref.WeakReference(this)
                    PlanModuleKotlin.adClickListener = object : PlanModuleKotlin.PlanAdClickListener {
                        override fun adClick(adEntity: AdModel) {
                            activityRef.get()?.let { WelcomeActivity.adClick(adEntity, it) }
                        }
                    }
                    Intent(this, PlanListActivity::class.java).run {
                        this@CourseCategoryFragment.startActivity(this)
                    }
                } else {
                    ToastUtils.showToast(this, "您的账号为非培训账号.")
                }
            }

        }

    }

}
