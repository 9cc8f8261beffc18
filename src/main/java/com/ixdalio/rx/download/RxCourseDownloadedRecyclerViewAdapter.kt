/*
 * Shows downloaded courses as a collapsible list of group rows with their child rows, and handles
 * expanding, collapsing and deleting entries. Group rows come first in mValues. Tapping a group
 * row snapshots the current list into originalItems, then setChildItems rebuilds mValues from that
 * snapshot as collapsed group rows only. If the group is being expanded, its children are fetched
 * from Download and inserted right after it. Each delete removes the entry from Download and from
 * mValues, and refreshes the snapshot when a group row goes too. The edit flag, read from the
 * listener, decides whether delete buttons are shown.
 */
package com.ixdalio.rx.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.jallevo.app.rx.base.image.BaseImage

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * mValues is reassigned by setChildItems, so the list passed in by the caller stops being the one
 * displayed after the first expand or collapse.
 */
class RxCourseDownloadedRecyclerViewAdapter(
    private var mValues: MutableList<DownloadItem>,
    private val mListener: DownloadFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<RxCourseDownloadedRecyclerViewAdapter.ViewHolder>() {

    /**
     * True while the listener reports edit mode; it decides whether delete buttons are visible on
     * rebind.
     */
    private var edit = false
    /**
     * Snapshot of the group-level list, taken before the first expand and refreshed after deletes
     * that remove a group row; setChildItems always rebuilds from it.
     */
    private var originalItems: List<DownloadItem>? = null
    /**
     * Re-reads edit mode from the listener and rebinds every row so delete buttons appear or
     * disappear together.
     */
    fun edit() {
        mListener?.let { edit = it.editStatus() }
        notifyDataSetChanged()
    }

    /**
     * At most one group is expanded at a time, because every rebuild starts from the snapshot with
     * all rows collapsed. For example, with snapshot [A, B, C] and B expanded with two children,
     * mValues becomes [A, B, b1, b2, C]; collapsing B gives [A, B, C].
     */
    private fun setChildItems(isExpanded: Boolean, parentTitle: String, type: String?) {
        // If deepCopy throws below, mValues stays this emptied list.
        mValues.clear()

        var currentItems: MutableList<DownloadItem>

        try {

            // Works on a copy so clearing isExpanded and dropping child rows leaves the snapshot
            // itself unchanged.
            currentItems = deepCopy(originalItems)
            val iterator = currentItems.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                item.isExpanded = false
                if (!item.isParent) {
                    iterator.remove()
                }
            }
            mValues = currentItems
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }



        if (isExpanded) {
            // Fetched children are marked as non-group rows so getItemViewType gives them the
            // child layout.
            val childItems =
                Download.getDownloadItemsByGroupAndType(parentTitle, type, 3)
            for (item in childItems) {
                item?.isParent = false
            }

            for (i in mValues.indices) {
                val item = mValues[i]
                if (item.group_title != null && item.group_title == parentTitle && (item.type == type || item.type == type)) {
                    item.isExpanded = isExpanded
                    // Inserts after the first group row whose title and type match, then stops, so
                    // children are added only once.
                    mValues.addAll(i + 1, childItems)
                    break
                }
            }
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View types are layout resource ids, so the view type can be inflated directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Picks up the current edit mode for newly created rows.
        mListener?.let { edit = it.editStatus() }
        return ViewHolder(view, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return if (mValues[position].isParent) {
            VIEW_TYPE_PARENT
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]

        when (holder.viewType) {
            VIEW_TYPE_PARENT -> {


                holder.downloadedCountTv?.visibility = View.VISIBLE
                holder.downloadedRightIv?.visibility = View.VISIBLE
                holder.downloadedTitleTv?.text = item.group_title

                BaseImage.showImage(item.img,holder.downloadedIv)

                val countText = item.group_count.toString() + "课件"
                holder.downloadedCountTv?.text = countText

                holder.downloadedRightIv?.setImageResource(if (item.isExpanded) R.drawable.btn_arrowup_g else R.drawable.btn_arrowdown_g)

                // Captures item, holder and position-independent state for this bind; the listener
                // is replaced on each rebind.
                holder.mView.setOnClickListener {
                    // 调用 setChildItems   要把当前的展开/收拢状态和父标题传进去

                    if (item.group_count == 0){
                        // A group with a count of zero stands for a single download and opens it
                        // directly instead of expanding.
                        mListener?.onListFragmentInteraction(item)
                        return@setOnClickListener
                    }

                    // 把当前的列表存储起来，用于收拢的时候
                    if (originalItems == null) {
                        // Taken only once, before the first expand, while mValues still holds just
                        // group rows; later changes to the snapshot come from the delete handlers.
                        try {
                            originalItems = deepCopy(mValues)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                    // Toggles the row's own flag first, because setChildItems expands only when
                    // passed true and otherwise rebuilds the collapsed list.
                    item.isExpanded = !item.isExpanded
                    holder.downloadedRightIv?.setImageResource(if (item.isExpanded) R.drawable.btn_arrowup_g else R.drawable.btn_arrowdown_g)

                    setChildItems(item.isExpanded, item.group_title, item.type)


                }

                holder.downloadedDeleteIb?.visibility = View.GONE
                // Zero-count groups show their item title with a fixed count and no arrow. They
                // get a delete button in edit mode instead.
                if (item.group_count == 0) {
                    holder.downloadedTitleTv?.text = item.title
                    holder.downloadedCountTv?.text = "1课件"
                    holder.downloadedRightIv?.visibility = View.GONE
                    holder.downloadedDeleteIb?.visibility = if(edit) View.VISIBLE else View.GONE
                    holder.downloadedDeleteIb?.setOnClickListener {
                        Download.delete(item)
                        // This row is not a child list, so removing it alone is enough before
                        // refreshing the snapshot.
                        mValues.remove(item)

                        // 把当前的列表存储起来，用于收拢的时候
                        try {
                            originalItems = deepCopy(mValues)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }

                        notifyDataSetChanged()
                    }
                }


            }

            VIEW_TYPE_ITEM -> {
                holder.downloadedChildTv?.text = item.title
                holder.mView.setOnClickListener {
                    mListener?.onListFragmentInteraction(item)
                }


                holder.downloadedChildDeleteButton?.visibility = if(edit) View.VISIBLE else View.GONE
                // Deleting a child looks at its neighbours to decide whether its group row must
                // also go.
                holder.downloadedChildDeleteButton?.setOnClickListener {
                    Download.delete(item)

                    // A child row always follows its group row or a sibling, so the row above
                    // exists. For [A, a1, B], deleting a1 finds A above and B below.
                    val previousItem = mValues[holder.bindingAdapterPosition-1]
                    val nextItem = if (holder.bindingAdapterPosition+1 < itemCount) mValues[holder.bindingAdapterPosition + 1] else null

                    // Both neighbours being group rows, or the child being last, means it was the
                    // group's only remaining child. In [A, a1, B] that removes A as well, leaving
                    // [B].
                    if (previousItem.isParent && (nextItem == null || nextItem.isParent)) {
                        // Also remove the parent item if all its children are removed
                        mValues.remove(previousItem)

                        // 把当前的列表存储起来，用于收拢的时候
                        try {
                            // The snapshot is refreshed only when a group row is removed. The
                            // deleted child is dropped from mValues afterwards.
                            originalItems = deepCopy(mValues)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                    mValues.remove(item)




                    notifyDataSetChanged()
                }

            }
        }

    }

    override fun getItemCount(): Int = mValues.size


    /**
     * Only the views for its own view type are looked up; the others stay null, which is why
     * binding uses safe calls.
     */
    inner class ViewHolder(val mView: View, val viewType: Int) : RecyclerView.ViewHolder(mView) {

        var downloadedDeleteIb: ImageButton? = null
        var downloadedTitleTv: TextView? = null
        var downloadedCountTv: TextView? = null
        var downloadedRightIv: ImageView? = null
        var downloadedIv: ImageView? = null
        var downloadedChildTv: TextView? = null
        var downloadedChildDeleteButton: ImageButton? = null


        init {
            when (viewType) {
                VIEW_TYPE_PARENT -> {
                    downloadedDeleteIb = mView.findViewById<View>(R.id.downloaded_delete_ib) as ImageButton
                    downloadedTitleTv = mView.findViewById<View>(R.id.downloaded_title_tv) as TextView
                    downloadedCountTv = mView.findViewById<View>(R.id.downloaded_count_tv) as TextView
                    downloadedRightIv = mView.findViewById<View>(R.id.downloaded_right_iv) as ImageView
                    downloadedIv = mView.findViewById<View>(R.id.downloaded_iv) as ImageView
                }

                VIEW_TYPE_ITEM -> {
                    downloadedChildTv = mView.findViewById<View>(R.id.downloaded_child_tv) as TextView
                    downloadedChildDeleteButton = mView.findViewById<View>(R.id.downloaded_child_delete_ib) as ImageButton
                }

            }
        }


    }

    companion object {
        /**
         * Copies by Java serialization, so every element must be Serializable and the copy shares
         * no objects with src. A null src would fail the cast to a non-null list.
         */
        @Throws(IOException::class, ClassNotFoundException::class)
        fun <T> deepCopy(src: List<T>?): MutableList<T> {
            val byteArrayOutputStream = ByteArrayOutputStream()
            ObjectOutputStream(byteArrayOutputStream).writeObject(src)
            val byteArrayInputStream =
                ByteArrayInputStream(byteArrayOutputStream.toByteArray())
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            return objectInputStream.readObject() as MutableList<T>
        }

        /**
         * These ids also serve as the view types returned by getItemViewType.
         */
        private val VIEW_TYPE_ITEM = R.layout.fragment_rxcoursedownloaded_child_item
        private val VIEW_TYPE_PARENT = R.layout.fragment_rxcoursedownloaded_item
    }
}
