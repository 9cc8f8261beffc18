/*
 * Shows downloaded items as collapsible groups, with parent header rows and child rows. mValues is
 * the displayed list. originalItems is a serialized deep copy of it, taken the first time a parent
 * row is clicked. Each toggle rebuilds mValues from that copy, keeping only parents. It then asks
 * Download for the clicked group's children and inserts them after their parent, so at most one
 * group is open. The listener's edit status decides whether child rows show a delete button.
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
import java.util.Objects

class TrainDownloadedRecyclerViewAdapter(
    private var mValues: MutableList<DownloadItem>,
    private val mListener: DownloadFragment.OnListFragmentInteractionListener?
) : RecyclerView.Adapter<TrainDownloadedRecyclerViewAdapter.ViewHolder>() {
    /**
     * Stays null until the first parent click. It is refreshed when deleting a group's last shown
     * child also removes that group's parent row.
     */
    private var originalItems: List<DownloadItem>? = null
    /**
     * Cached from the listener in edit() and onCreateViewHolder; bound child rows read it to show
     * or hide their delete button.
     */
    private var edit = false

    /**
     * Re-reads the edit status and redraws every row, so rows that are already bound pick up the
     * new delete-button visibility.
     */
    fun edit() {
        if (mListener != null) {
            edit = mListener.editStatus()
        }
        notifyDataSetChanged()
    }

    // Rebuilds the list from the collapsed parents and, when expanding, inserts the group's children after its parent
    private fun setChildItems(isExpanded: Boolean, parentTitle: String, type: String) {
        mValues.clear()
        try {
            // The copy keeps the flag resets and removals below from changing the snapshot. If the
            // copy throws, mValues stays the list cleared just above.
            mValues = deepCopy(originalItems)
            val iterator = mValues.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Every row starts collapsed, and all children are dropped, so only parent rows
                // remain before a group is reopened.
                item.isExpanded = false
                if (!item.isParent) {
                    iterator.remove()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        if (isExpanded) {
            val items = Download.getDownloadItemsByGroupAndType(parentTitle, type, 3)
            for (item in items) {
                // Marks the fetched rows as non-parents so getItemViewType gives them the child
                // layout.
                item?.isParent = false
            }
            for (i in mValues.indices) {
                val item = mValues[i]
                // Objects.equals treats two null titles or two null types as a match.
                if (Objects.equals(
                        item.group_title, parentTitle
                    )
                    && Objects.equals(
                        item.type, type
                    )
                ) {
                    item.isExpanded = isExpanded
                    // For parents [A, B, C], expanding B at index 1 inserts its children from
                    // index 2, giving [A, B, b1, b2, C]. The loop breaks because the list has just
                    // grown.
                    mValues.addAll(i + 1, items)
                    break
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Copies by writing the list to bytes with Java serialization and reading it back, so the
     * items must be serializable. Otherwise writeObject throws an IOException.
     */
    @Throws(ClassNotFoundException::class, IOException::class)
    private fun deepCopy(src: List<DownloadItem>?): MutableList<DownloadItem> {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.writeObject(src)
        val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        return objectInputStream.readObject() as MutableList<DownloadItem>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is a layout resource id, so it is inflated directly.
        val holder = ViewHolder(inflater.inflate(viewType, parent, false), viewType)
        if (mListener != null) {
            edit = mListener.editStatus()
        }
        return holder
    }

    override fun getItemViewType(position: Int) = if (mValues[position].isParent) VIEW_TYPE_PARENT else VIEW_TYPE_ITEM

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mItem = mValues[position]
        when (holder.viewType) {
            VIEW_TYPE_ITEM -> {
                holder.downloadedChildTv?.text = mItem.title
                holder.mView.setOnClickListener {
                    mListener?.onListFragmentInteraction(mItem)
                }
                holder.downloadedChildDeleteButton?.visibility = if (edit) View.VISIBLE else View.GONE
                holder.downloadedChildDeleteButton?.setOnClickListener {
                    Download.delete(mItem)
                    // If the deleted child is the only row between its parent and the next parent
                    // or the list end, the parent goes too. For [A, a1, B], deleting a1 removes A,
                    // leaving [B].
                    var nextItem: DownloadItem? = null
                    if (holder.bindingAdapterPosition + 1 < mValues.size) {
                        nextItem = mValues[holder.bindingAdapterPosition + 1]
                    }
                    // -1 is RecyclerView's NO_POSITION, returned when the holder no longer maps to
                    // an adapter row.
                    if (holder.bindingAdapterPosition != -1) {
                        val preItem = mValues[holder.bindingAdapterPosition - 1]
                        if (preItem.isParent && (nextItem == null || nextItem.isParent)) {
                            mValues.remove(preItem)
                            try {
                                // The snapshot is retaken here so a later toggle does not bring
                                // back the removed parent.
                                originalItems = deepCopy(mValues)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (e: ClassNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // Removes by equality, then redraws everything, because both one and two rows
                    // may have gone.
                    mValues.remove(mItem)
                    notifyDataSetChanged()
                }
            }
            VIEW_TYPE_PARENT -> {
                // The type label shows only on the first row of a run with the same type.
                holder.mTypeTv?.visibility = if (needTitle(position)) View.VISIBLE else View.GONE
                holder.mTypeTv?.text = mItem.type
                holder.downloadedTitleTv?.text = mItem.group_title
                BaseImage.showImage(mItem.img, holder.downloadedIv)
                // The group count is shown with a fixed text suffix.
                val countText = mItem.group_count.toString() + "课件"
                holder.downloadedCountTv?.text = countText
                holder.downloadedRightIv?.setImageResource(if (mItem.isExpanded) R.drawable.btn_arrowup_g else R.drawable.btn_arrowdown_g)
                holder.mView.setOnClickListener {
                    // The snapshot is taken only once, from whatever mValues holds at the first
                    // click.
                    if (originalItems == null) {
                        try {
                            originalItems = deepCopy(mValues)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: ClassNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                    // The arrow is updated at once, and setChildItems then rebuilds the list with
                    // the new state.
                    mItem.isExpanded = !mItem.isExpanded
                    holder.downloadedRightIv?.setImageResource(if (mItem.isExpanded) R.drawable.btn_arrowup_g else R.drawable.btn_arrowdown_g)
                    setChildItems(mItem.isExpanded, mItem.group_title, mItem.type)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    /**
     * Looks up only the views that exist in its own layout. The rest stay null, which is why
     * binding uses safe calls.
     */
    inner class ViewHolder(val mView: View, val viewType: Int) :
        RecyclerView.ViewHolder(mView) {
        var mTypeTv: TextView? = null
        private var downloadedDeleteIb: ImageButton? = null
        var downloadedTitleTv: TextView? = null
        var downloadedCountTv: TextView? = null
        var downloadedRightIv: ImageView? = null
        var downloadedIv: ImageView? = null
        var downloadedChildTv: TextView? = null
        var downloadedChildDeleteButton: ImageButton? = null

        init {
            when (viewType) {
                VIEW_TYPE_ITEM -> {
                    downloadedChildTv = mView.findViewById<View>(R.id.downloaded_child_tv) as TextView
                    downloadedChildDeleteButton = mView.findViewById<View>(R.id.downloaded_child_delete_ib) as ImageButton
                }
                VIEW_TYPE_PARENT -> {
                    mTypeTv = mView.findViewById<View>(R.id.downloaded_type_tv) as TextView
                    downloadedDeleteIb = mView.findViewById<View>(R.id.downloaded_delete_ib) as ImageButton
                    downloadedTitleTv = mView.findViewById<View>(R.id.downloaded_title_tv) as TextView
                    downloadedCountTv = mView.findViewById<View>(R.id.downloaded_count_tv) as TextView
                    downloadedRightIv = mView.findViewById<View>(R.id.downloaded_right_iv) as ImageView
                    downloadedIv = mView.findViewById<View>(R.id.downloaded_iv) as ImageView
                }
            }
        }
    }

    /**
     * For types [X, X, Y], positions 0, 1 and 2 give true, false and true. A null type on either
     * compared row gives false.
     */
    private fun needTitle(position: Int): Boolean {
        if (position == 0) {
            return true
        }
        if (position < 0) {
            return false
        }
        val item = mValues[position]
        val preItem = mValues[position - 1]
        val type = item.type
        val preType = preItem.type
        if (preType == null || type == null) {
            return false
        }
        return type != preType
    }

    /**
     * The layout ids double as view types, which lets onCreateViewHolder inflate the view type
     * itself.
     */
    companion object {
        private val VIEW_TYPE_ITEM = R.layout.fragment_train_downloaded_child_item

        private val VIEW_TYPE_PARENT = R.layout.fragment_train_downloaded_item
    }
}
