/*
 * Supplies a custom menu action view that shows a vote count and a thumb icon, and passes taps on
 * the icon to a listener. setVote and setVoteBg use views created in onCreateActionView, so
 * calling them earlier throws an uninitialized lateinit error.
 */
package com.ixdalio.rx.view

import android.content.Context
import androidx.core.view.ActionProvider
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixdalio.qx.R

class DocumentActionProvider(context: Context) : ActionProvider(context) {
    private var listener: OnClickLister? = null
    private lateinit var voteText: TextView
    private lateinit var voteIm: ImageView


    override fun onCreateActionView(): View {
        val viewItemMenu = LayoutInflater.from(context).inflate(R.layout.menu_zan_layout, null, false)
        voteText = viewItemMenu.findViewById<TextView>(R.id.zan_count)
        voteIm = viewItemMenu.findViewById<ImageView>(R.id.zan_im)
        // The listener is read when the tap happens, so setVoteClick can be called after the view
        // exists.
        voteIm.setOnClickListener { listener?.onClick() }
        return viewItemMenu
    }

    fun setVote(votes: String) {
        voteText.text = votes
    }

    fun setVoteClick(mListener: OnClickLister) {
        listener = mListener
    }

    fun setVoteBg(isVote: Boolean) {
        if (isVote) {
            voteIm.setImageResource(R.drawable.ic_thumb_up_red_24dp)
            // Once voted, further taps are blocked; the other branch only changes the icon and
            // leaves clickability as it is.
            voteIm.isClickable = false
        } else {
            voteIm.setImageResource(R.drawable.ic_thumb_up_white_24dp)
        }
    }
}
