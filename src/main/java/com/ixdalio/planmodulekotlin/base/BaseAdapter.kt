/*
 * Generic RecyclerView adapter where subclasses supply the item binding. Each holder sends clicks
 * on its whole item view to the shared listener by position, and a null list counts as empty.
 */
package com.ixdalio.planmodulekotlin.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseAdapter<T, M : ViewBinding>(private var listDatas: ArrayList<T>?, private var listener: OnRecylerViewItemClickLister?) :RecyclerView.Adapter<BaseAdapter<T, M>.ViewHolder>() {


    override fun getItemCount(): Int {
        return if (listDatas!=null) listDatas!!.size else 0
    }

    inner class ViewHolder(val binding: M, itemLister: OnRecylerViewItemClickLister?) :RecyclerView.ViewHolder(binding.root){
        init {
            itemView.setOnClickListener {
                // layoutPosition is read at click time, so it is the item's current place rather
                // than its place at bind.
                itemLister?.onItemClick(layoutPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(getLayoutBinding(parent),listener)
    }
    /**
     * Must return a new binding for parent, because its root becomes the holder's item view.
     */
    protected abstract fun getLayoutBinding(parent: ViewGroup):M
}
