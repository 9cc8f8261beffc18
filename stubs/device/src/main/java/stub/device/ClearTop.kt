/*
 * Part of the device stand-in (a phone): Android's FLAG_ACTIVITY_CLEAR_TOP on the device's activity stack
 * (bottom first, each activity with the request code its result goes back under).
 */
package stub.device

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import org.robolectric.android.controller.ActivityController

/**
 * An intent with FLAG_ACTIVITY_CLEAR_TOP for an activity in [stack] closes the activities above it. With
 * FLAG_ACTIVITY_SINGLE_TOP or a launch mode other than standard, that activity then gets the intent in
 * onNewIntent and comes back (true); else it closes too and the intent starts it anew (false, as when it
 * is not in the stack).
 */
internal fun clearTop(stack: MutableList<Pair<ActivityController<out Activity>, Int>>, intent: Intent, activityClass: String): Boolean {
    if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP == 0) return false
    val at = stack.indexOfLast { it.first.get().javaClass.name == activityClass }
    if (at < 0) return false
    val target = stack[at].first.get()
    val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
        target.packageManager.getActivityInfo(target.componentName, 0).launchMode != ActivityInfo.LAUNCH_MULTIPLE
    while (stack.size > if (singleTop) at + 1 else at) {
        val controller = stack.removeAt(stack.size - 1).first
        if (controller.get().isResumed) controller.pause()
        controller.stop().destroy()
    }
    if (singleTop) stack[at].first.newIntent(intent).resume()
    return singleTop
}
