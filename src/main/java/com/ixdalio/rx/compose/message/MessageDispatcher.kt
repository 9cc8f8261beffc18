/*
 * Routes a tapped message to its destination. messageListItemClick switches on the list type:
 * notification and tip messages go through parseMessageType, while plan and public messages go
 * straight to the detail callback. parseMessageType switches on sourceType to open the detail, a
 * course page, a web page or the user's orders. Unmatched types do nothing.
 */
package com.ixdalio.rx.compose.message

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.ixdalio.rx.activity.openTaoCourseInfoActivity
import com.ixdalio.rx.activity.WebActivity
import com.ixdalio.rx.network.message.MessageModel
import com.ixdalio.rx.payment.Payment
import com.ixdalio.rx.utils.UserManager

/**
 * 消息点击跳转转发
 */
object MessageDispatcher {

    fun messageListItemClick(
        context: Context,
        type: String,
        messageEntity: MessageModel,
        openMessageDetail: (message: MessageModel) -> Unit,
    ) {
        when (type) {
            "notification_msg", "tip_msg" -> {
                // businessId is passed as the id, so it holds the course id for courses and the
                // address for URL types.
                parseMessageType(
                    context,
                    messageEntity.sourceType,
                    messageEntity.businessId,
                    messageEntity,
                    openMessageDetail = openMessageDetail,
                )
            }
            "plan_msg", "public_msg" -> {
                openMessageDetail(messageEntity)
            }
        }
    }

    /**
     * 跳转
     */
    private fun parseMessageType(
        context: Context,
        type: String,
        id: String?,
        extra: Any?,
        openMessageDetail: (message: MessageModel) -> Unit,
    ) {
        when (type) {
            "text" -> {
                extra?.let {
                    // extra is typed Any?, so this check lets only a MessageModel reach the
                    // callback.
                    if (extra is MessageModel) openMessageDetail(extra)
                }
            }

            "course_info" -> {
                if (id.isNullOrEmpty()) return
                context.openTaoCourseInfoActivity(id, "", Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            "internal_url" -> {
                if (!TextUtils.isEmpty(id)) {
                    var uri = Uri.parse(id)
                    val builder = uri.buildUpon()
                    val query: String? = uri.query
                    // contains is a substring test over the whole query string, not a lookup of a
                    // parameter named login_name.
                    if (query == null || !query.contains("login_name")) {
                        builder.appendQueryParameter("login_name", UserManager.getLoginName())
                    }
                    // The scheme is set only when the parsed URI has none, so an existing scheme
                    // such as http is kept.
                    if (uri.scheme == null) builder.scheme("https")
                    uri = builder.build()
                    val intent = Intent(context, WebActivity::class.java)
                    // The rewritten address opens in the in-app WebActivity under the "Url" extra.
                    intent.putExtra("Url", uri.toString())
                    context.startActivity(intent)
                }
            }

            "external_url" -> {
                if (!TextUtils.isEmpty(id)) {
                    var uri = Uri.parse(id)
                    val builder = uri.buildUpon()
                    val query: String? = uri.query
                    if (query == null || !query.contains("login_name")) {
                        builder.appendQueryParameter("login_name", UserManager.getLoginName())
                    }
                    if (uri.scheme == null) builder.scheme("https")
                    uri = builder.build()
                    // The same rewritten URI goes to an ACTION_VIEW intent, so the system chooses
                    // which app opens it.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    context.startActivity(intent)
                }
            }

            "order" -> {
                // When the user is not logged in, the tap is dropped without any feedback.
                if (!UserManager.isLogin(context)) return
                Payment.userOrder(context, UserManager.getLoginName())
            }
        }
    }
}
