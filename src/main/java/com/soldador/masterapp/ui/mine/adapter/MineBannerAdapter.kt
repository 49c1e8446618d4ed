/*
 * Feeds RenewalTip items into a banner. onCreateHolder inflates the item binding without attaching
 * it to the parent, and onBindView hands each tip to its holder, which sets it as the binding's
 * data variable so the layout renders it.
 */
package com.soldador.masterapp.ui.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.soldador.masterapp.bean.RenewalTip
import com.soldador.masterapp.databinding.ItemRenewalTipHolderBinding
import com.youth.banner.adapter.BannerAdapter

class MineBannerAdapter(datas: List<RenewalTip>) :
    BannerAdapter<RenewalTip, MineBannerAdapter.RenewalTipHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RenewalTipHolder {
        val binding = ItemRenewalTipHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return RenewalTipHolder(binding)
    }

    override fun onBindView(holder: RenewalTipHolder?, data: RenewalTip?, position: Int, size: Int) {
        holder?.onBindView(data)
    }

    /**
     * Keeps the binding, so rebinding a recycled holder only swaps the data variable.
     */
    inner class RenewalTipHolder(private val binding: ItemRenewalTipHolderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBindView(data: RenewalTip?) {
            binding.data = data
        }
    }
}
