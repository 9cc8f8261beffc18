package com.ixdalio.questionbank

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixdalio.questionbank.utils.PreferenceUtil
import com.ixdalio.rx.activity.WelcomeActivity
import com.ixdalio.rx.network.ad.AdModel
import com.ixdalio.rx.network.questionbank.ApiQuestionBank
import com.ixdalio.rx.network.questionbank.CategoryListModel
import com.ixdalio.rx.utils.UserManager

/** The signed-in user's id, empty when nobody is signed in. */
val userId: () -> String = { UserManager.getUserId() }

/** True when a user is signed in; otherwise the login is offered and false is returned. */
fun isLogin(activity: Activity): Boolean = UserManager.isLogin(activity)

fun adClick(ad: AdModel, activity: AppCompatActivity) = WelcomeActivity.adClick(ad, activity)

/** Saves the subject as the signed-in user's subject; without a user nothing is sent. */
fun postSubject(subjectId: String) {
    if (userId().isNotBlank() && subjectId.isNotBlank()) ApiQuestionBank.saveUserSubject(userId(), subjectId)
}

/** Saves the subject chosen on this device as the signed-in user's subject. */
fun toSaveUserSubject(context: Context?) {
    context?.let { postSubject(PreferenceUtil(it).subjectId) }
}

/**
 * Shows dataView, or hides it and shows tips in tipsView: the empty icon with the no-data text,
 * the network icon with any other text.
 */
fun showDataOrNot(dataView: View, tipsView: TextView, isShow: Boolean, tips: String) {
    dataView.visibility = if (isShow) View.VISIBLE else View.GONE
    tipsView.visibility = if (isShow) View.GONE else View.VISIBLE
    tipsView.text = tips
    if (tips == tipsView.context.getString(R.string.no_data_tips))
        tipsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_data, 0, 0)
    else if (tips != "")
        tipsView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_wrong, 0, 0)
}

/**
 * Flattens the category tree for the two-column grid: the first two levels become full-width rows
 * (headings where they have sub-categories), the third level the grid's cells.
 */
fun List<CategoryListModel>.dealSubjectData(level: Int = 1): List<CategoryListModel> = flatMap {
    it.isMiddleSub = level < 3
    it.hasThirdSub = it.subList.isNotEmpty()
    listOf(it) + it.subList.dealSubjectData(level + 1)
}
