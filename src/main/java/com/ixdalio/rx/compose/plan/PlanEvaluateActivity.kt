/*
 * Reads a plan id from the launching Intent and shows PlanEvaluateScreen inside RXTheme, passing
 * its view model and a callback that finishes the activity. openPlanEvaluateActivity builds that
 * Intent under the same "plan_id" key the activity reads.
 */
package com.ixdalio.rx.compose.plan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.ixdalio.rx.compose.theme.RXTheme

public class PlanEvaluateActivity : ComponentActivity() {
    private val viewModel: PlanEvaluateViewModel = PlanEvaluateViewModel()

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        // A missing extra becomes an empty string, so the screen always gets a non-null id.
        val planId = getIntent().getStringExtra("plan_id") ?: ""
        this.setContent {
            RXTheme {
                PlanEvaluateScreen(viewModel,
                    { ->
                        this.finish()
                    }, planId)
            }
        }
    }

}

public fun Context.openPlanEvaluateActivity(planId: String) {
    Intent(this, PlanEvaluateActivity::class.java).run {
        // Needed when this Context is not an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra("plan_id", planId)
        startActivity(this)
    }
}
