/*
 * Lists download items by title and, while editing, shows a delete button on every row. The edit
 * flag is read from the listener's editStatus() when a holder is created and whenever edit() runs.
 * edit() then rebinds every row so the delete buttons appear or disappear together. Delete removes
 * the item through Download and from the backing list, and a tap on the row hands its item to the
 * listener.
 */
package com.ixdalio.rx.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import com.ixdalio.qx.R
import com.ixdalio.qx.download.Download
import com.ixdalio.qx.download.entity.DownloadItem
import com.ixdalio.rx.fragment.DownloadFragment

class DocumentDownloadAdapter(
        private var downloadItems: MutableList<DownloadItem>,
        private var mListener: DownloadFragment.OnListFragmentInteractionListener?)
    : RecyclerView.Adapter<DocumentDownloadAdapter.ViewHolder>() {
    private var edit:Boolean=false

    /**
     * Call this after the fragment's edit state changes. With no listener the flag keeps its old
     * value, but the rows are still rebound.
     */
    fun edit(){
        if(mListener!=null){
            edit=mListener?.editStatus()?:false
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_document_download,parent,false)

        // Refreshes the flag before a newly created row is first bound.
        if(mListener!=null){
            edit=mListener?.editStatus()?:false
        }

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return downloadItems.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.downloadItem=downloadItems[position]
        val v=holder.itemView
        v.findViewById<TextView>(R.id.document_name).text=holder.downloadItem?.title
        v.findViewById<ImageButton>(R.id.downloaded_delete).visibility = if(edit) View.VISIBLE else View.GONE
        // Both click handlers read holder.downloadItem when clicked, so they act on whatever item
        // was last bound to this holder.
        v.findViewById<ImageButton>(R.id.downloaded_delete).setOnClickListener {
            Download.delete(holder.downloadItem)
            // Removes the item by equality from the list passed to the constructor, so the
            // caller's list shrinks too. The full refresh then rebinds the shifted rows.
            downloadItems.remove(holder.downloadItem!!)
            this@DocumentDownloadAdapter.notifyDataSetChanged()
        }
        v.setOnClickListener {
            mListener?.onListFragmentInteraction(holder.downloadItem)
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * Set on each bind and read by the row's click handlers.
         */
        var downloadItem:DownloadItem?=null
    }


}
