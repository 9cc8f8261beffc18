/*
 * Shows the name of each ClassifyEntity as one inflated row in a RecyclerView, and reports taps on
 * a row to the optional listener as its position. The adapter keeps the same list object it was
 * given, so a caller who changes that list must call notifyDataSetChanged before the rows show the
 * change.
 */
package com.ixdalio.planmodulekotlin.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdalio.planmodulekotlin.base.OnRecylerViewItemClickLister
import com.ixdalio.planmodulekotlin.databinding.ItemClassifyListBinding
import com.ixdalio.planmodulekotlin.entities.ClassifyEntity

import java.util.ArrayList

class ClassifyAdapter(
    private val data: ArrayList<ClassifyEntity>?,
    private val itemLister: OnRecylerViewItemClickLister?
) : RecyclerView.Adapter<ClassifyAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemClassifyListBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding, itemLister)
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows instead of failing.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = data?.get(position)
        entity?.let { holder.classifyTextView.text = it.name }
    }

    inner class ViewHolder(
        binding: ItemClassifyListBinding,
        itemLister: OnRecylerViewItemClickLister?
    ) : RecyclerView.ViewHolder(binding.root) {
        val classifyTextView: TextView = binding.classifyTextView

        init {
            itemView.setOnClickListener {
                // layoutPosition is read when the tap happens, so the index matches the row as it
                // is laid out now, not the position it was bound at.
                itemLister?.onItemClick(layoutPosition)
            }
        }
    }
}
