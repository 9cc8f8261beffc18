/*
 * Shows the signed-in user's own comments in R.layout.comment_item rows and lets each one be
 * deleted. Avatar and nickname come from UserManager rather than from the comment, so every row
 * shows the same author. Deletion goes through ApiComment.remove, and only on success is the
 * comment dropped from the adapter's list and the list redrawn.
 */
package com.ixdalio.rx.fragment

import android.content.Context
import android.view.View
import android.widget.Toast
import com.ixdalio.qx.R
import com.ixdalio.rx.adapter.CommonAdapter
import com.ixdalio.rx.config.Constants
import com.ixdalio.rx.network.Network
import com.ixdalio.rx.network.comment.ApiComment
import com.ixdalio.rx.network.common.Comment
import com.ixdalio.rx.utils.UserManager
import com.ixdalio.rx.utils.ViewHolder

class MyCommentAdapter(private val comments: MutableList<Comment>):CommonAdapter<Comment>(comments,R.layout.comment_item){


    override fun convert(holder: ViewHolder, comment: Comment) {
        // Visibility is set in both branches so a reused row does not keep its previous state. The
        // click listener is attached only while deletion is shown.
        if (Constants.SHOW_DELETE) {
            holder.getView<View>(R.id.delete_ll).visibility = View.VISIBLE
            holder.getView<View>(R.id.delete_ll).setOnClickListener { v -> deleteMyComment(comment, v.context) }
        } else {
            holder.getView<View>(R.id.delete_ll).visibility = View.GONE
        }
        holder.setImage(R.id.user_photo, UserManager.getAvatarUrl())
        holder.setText(R.id.user_name, UserManager.getNickName())
        holder.setText(R.id.content, comment.content)
        holder.setText(R.id.time, comment.create_time)
    }

    private fun deleteMyComment(comment: Comment, context: Context) {

        // The request uses the type "topic"; failure and error only show a toast and leave the
        // list unchanged.
        ApiComment.remove(comment.id, "topic", object:Network.OnResponseBaseListener {
            override fun onSuccess() {
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show()
                comments.remove(comment)
                notifyDataSetChanged()
            }

            override fun onFailure(status: Int, message: String) {
                Toast.makeText(context, message + "(" + status + ")", Toast.LENGTH_SHORT).show()
            }

            override fun onError(message: String) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
