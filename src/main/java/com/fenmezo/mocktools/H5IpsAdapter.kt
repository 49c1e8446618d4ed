/*
 * Shows H5IpEntity rows in a RecyclerView and sends taps and long presses to the single listener
 * passed in. Callers replace the whole list through refreshData, and each holder binds its row's
 * entity and wires both click handlers to that entity.
 */
package com.fenmezo.mocktools

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmezo.mocktools.database.H5IpEntity
import com.fenmezo.mocktools.databinding.ItemH5ipsHolderBinding

class H5IpsAdapter(val listener: OnH5IpClickListener) : RecyclerView.Adapter<H5IpsAdapter.H5IpsViewHolder>() {
    private val mDatas: MutableList<H5IpEntity> = mutableListOf()

    /**
     * A null list is ignored and the current rows stay. Any other list replaces the contents and
     * redraws every row, so an empty list clears the view.
     */
    fun refreshData(datas: List<H5IpEntity>?) {
        datas?.let {
            mDatas.clear()
            mDatas.addAll(it)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H5IpsViewHolder {
        val binding = ItemH5ipsHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return H5IpsViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: H5IpsViewHolder, position: Int) {
        val entity = mDatas[position]
        holder.onBindView(entity, listener)
    }

    class H5IpsViewHolder(private val binding: ItemH5ipsHolderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun onBindView(data: H5IpEntity, listener: OnH5IpClickListener) {
            binding.entity = data
            binding.root.setOnClickListener {
                listener.onH5IpClick(data)
            }

            // Returning true marks the long press as handled, so no ordinary click follows it.
            binding.root.setOnLongClickListener {
                listener.onH5IpLongClick(data)
                true
            }
        }
    }

    interface OnH5IpClickListener {
        fun onH5IpClick(data: H5IpEntity)

        fun onH5IpLongClick(data: H5IpEntity)
    }
}
