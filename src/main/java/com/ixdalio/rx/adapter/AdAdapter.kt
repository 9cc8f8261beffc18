/*
 * Shows a fixed list of ad models as image rows in a RecyclerView. It hands each tapped row's view
 * and ad to one callback, which callers set after construction.
 */
package com.ixdalio.rx.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdalio.qx.databinding.ItemAdListBinding
import com.ixdalio.rx.network.ad.AdModel
import com.jallevo.app.rx.base.image.BaseImage

class AdAdapter(private val dataList: List<AdModel>) :
    RecyclerView.Adapter<AdAdapter.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called, so taps before then do nothing.
     */
    private var onItemClickListener: ((view: View, ad: AdModel) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (view: View, ad: AdModel) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }


    inner class ViewHolder(val binding: ItemAdListBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding = ItemAdListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        BaseImage.showImage(dataList[position].imageUrl, holder.binding.imageAd)
        holder.itemView.setOnClickListener {
            // Reads bindingAdapterPosition when the tap happens instead of the captured position,
            // so the ad matches the row's current place in the adapter.
            onItemClickListener?.invoke(holder.itemView, dataList[holder.bindingAdapterPosition])
        }
    }


    override fun getItemCount() = dataList.size

}
