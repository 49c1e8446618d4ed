/*
 * Shows one folder's files, and is created by MaterialAdapter for each folder that has files. Each
 * row is bound through ItemMaterialFileBinding, and a tap on the whole row goes to the parent
 * adapter's listener as onFileClickListener.
 */
package com.soldador.masterapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.databinding.ItemMaterialFileBinding
import com.soldador.masterapp.utils.NoDoubleClickListener as OnNoDoubleClickListener

class MaterialFileAdapter(
    dates: List<ActivityInfoBean.FileListBean>,
    val listener: MaterialAdapter.OnMateralItemClickListener?
) :
    BaseQuickAdapter<ActivityInfoBean.FileListBean, MaterialFileAdapter.MeterialFileHolder>(dates) {

    /**
     * Inflates the binding without attaching it, leaving that to RecyclerView, and keeps it in the
     * holder for later binds.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): MeterialFileHolder {
        val binding =
            ItemMaterialFileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MeterialFileHolder(binding)
    }


    override fun convert(helper: MeterialFileHolder, item: ActivityInfoBean.FileListBean?) {
        helper.onBindView(item, listener)
    }

    inner class MeterialFileHolder(private val binding: ItemMaterialFileBinding) :
        BaseViewHolder(binding.root) {

        fun onBindView(
            data: ActivityInfoBean.FileListBean?,
            listener: MaterialAdapter.OnMateralItemClickListener?
        ) {
            // A null item binds nothing. Otherwise the data is bound and a new click listener
            // captures the current file, so recycled rows report the right one.
            data?.let {
                binding.itemData = it
                itemView.setOnClickListener(object : OnNoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View) {
                        listener?.onFileClickListener(data)
                    }
                })
            }
        }
    }
}
