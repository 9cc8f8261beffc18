/*
 * Shows one chapter as a collapsible section in a SectionedRecyclerViewAdapter: a header row for
 * the chapter and, while expanded, one child row for each entry in the chapter's list. Tapping the
 * header of a chapter that has sections flips the expanded flag and asks the owning adapter to
 * redraw, so getContentItemsTotal then reports the child rows. A chapter without sections passes
 * the tap to groupListener instead. Child taps reach childListener with the row's index.
 */
package com.ixdalio.questionbank.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.questionbank.R
import com.ixdalio.rx.network.questionbank.PaperStatus
import com.ixdalio.rx.network.questionbank.SectionModel

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection

class ExpandChapterSection(
        private val chapter: SectionModel,
        private var sectionAdapter: SectionedRecyclerViewAdapter?
) :
        StatelessSection(SectionParameters.builder()
                .itemResourceId(R.layout.item_child)
                .headerResourceId(R.layout.item_group)
                .build()) {
    /**
     * whether the sections of the chapter are shown
     */
    private var expanded = false
    /**
     * Both callbacks default to no-ops, so taps do nothing until the owner assigns them after
     * construction.
     */
    var groupListener: () -> Unit = {}
    var childListener: (position: Int) -> Unit = {}
    /**
     * Child rows are read from this copy, which is filled once in init; the header logic still
     * checks chapter.list directly.
     */
    private var sections = ArrayList<SectionModel>()
    init {
        sections.addAll(chapter.list)
    }

    override fun getContentItemsTotal(): Int {
        // While collapsed the section reports zero rows, so only the header is laid out; for
        // example, three sections give 3 when expanded and 0 otherwise.
        return if (expanded) sections.size else 0
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        // The cast holds because getItemViewHolder builds every item holder for this section;
        // position is relative to this section, so it indexes sections directly.
        val itemHolder = holder as ViewHolderItem
        val section = sections[position]
        itemHolder.childNameView.text = section.name
        itemHolder.childNumInfoView.text = section.numberInfo
        itemHolder.isEmphasisView.visibility = if (section.isEmphasis) View.VISIBLE else View.GONE
        // The status is hidden for None; Unanswered shows a fixed label instead of its
        // description, and every other status shows its own description.
        itemHolder.childStatusView.visibility =
                if (section.status == PaperStatus.None) View.GONE else View.VISIBLE
        itemHolder.childStatusView.text =  if(section.status == PaperStatus.Unanswered) "继续答题" else section.status.description
        // The listener captures the position at bind time, and childListener receives that value.
        itemHolder.itemView.setOnClickListener {
            childListener(position)
        }
    }

    override fun getItemViewHolder(view: View?): RecyclerView.ViewHolder {
        // Throws if the library passes a null view.
        return ViewHolderItem(view!!)
    }

    override fun getHeaderViewHolder(view: View?): RecyclerView.ViewHolder {
        return ViewHolderHead(view!!)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?) {
        val headerHolder = holder as ViewHolderHead
        headerHolder.groupNameView.text = chapter.name
        headerHolder.groupNumInfoView.text = `chapter`.numberInfo
        headerHolder.isEmphasisView.visibility =
                if (chapter.isEmphasis) View.VISIBLE else View.GONE

        // A chapter without sections behaves like a leaf row: it gets a chevron icon and its own
        // status, using the same None/Unanswered rule as the child rows.
        if (chapter.list.isEmpty()) {
            headerHolder.imageBtn.setImageResource(R.drawable.ic_chevron)
            headerHolder.groupStatusView.visibility =
                    if (chapter.status == PaperStatus.None) View.GONE else View.VISIBLE
            headerHolder.groupStatusView.text = if(chapter.status == PaperStatus.Unanswered) "继续答题" else chapter.status.description
        } else {
            // With sections present, the arrow reflects the expanded state and the chapter's
            // status is never shown.
            headerHolder.imageBtn.setImageResource(if (expanded) R.drawable.expand_less else R.drawable.expand_more)
            headerHolder.groupStatusView.visibility = View.GONE
        }
        headerHolder.itemView.setOnClickListener {
            //a chapter with sections toggles, a chapter without sections goes to the group listener
            if (chapter.list.isNotEmpty()) {
                expanded = !expanded
                // Redrawing the whole adapter rebinds this header's icon and rereads the item
                // count; if sectionAdapter is null, the flag flips but nothing redraws.
                sectionAdapter?.notifyDataSetChanged()
            } else {
                groupListener()
            }
        }
    }

    /**
     * Holders look up their views once at creation, so binding only assigns values.
     */
    inner class ViewHolderHead(itemView: View): RecyclerView.ViewHolder(itemView) {
        internal val groupNameView: TextView = itemView.findViewById(R.id.group_name)
        internal val groupNumInfoView: TextView = itemView.findViewById(R.id.group_number_info)
        internal val isEmphasisView: TextView = itemView.findViewById(R.id.is_emphasis)
        internal val imageBtn: ImageView = itemView.findViewById(R.id.expand_image_btn)
        internal val groupStatusView: TextView = itemView.findViewById(R.id.group_status)
    }
    inner class ViewHolderItem(itemView: View): RecyclerView.ViewHolder(itemView) {
        internal val childNameView: TextView = itemView.findViewById(R.id.child_name)
        internal val isEmphasisView: TextView = itemView.findViewById(R.id.child_is_emphasis)
        internal val childStatusView: TextView = itemView.findViewById(R.id.status)
        internal val childNumInfoView: TextView = itemView.findViewById(R.id.child_number_info)
    }
}
