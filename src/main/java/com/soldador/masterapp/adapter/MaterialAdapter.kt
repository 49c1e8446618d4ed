/*
 * Lists material folders, each holding a nested file list built by MaterialFileAdapter, with the
 * selection kept in each bean's observable isSelected flag. The selection summaries are recomputed
 * from data on every read: a file count, a comma-joined id string and a copied list of the
 * selected folders. Taps on a folder's select icon and on its files both go to the one
 * OnMateralItemClickListener, while each row gets a MaterialHandles for its bound handlers.
 */
package com.soldador.masterapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.databinding.ItemMaterialFolderBinding
import com.soldador.masterapp.utils.NoDoubleClickListener as OnNoDoubleClickListener

class MaterialAdapter(
    dates: ArrayList<ActivityInfoBean.FolderListBean>,
    val listener: OnMateralItemClickListener?
) : BaseQuickAdapter<ActivityInfoBean.FolderListBean, MaterialAdapter.MeterialFolderHolder>(dates) {

    /**
     * Resets isSelected on every folder and asks the list to rebind so the icons update.
     */
    fun clearSelect() {
        for (bean in data) {
            bean.isSelected.set(false)
            notifyDataSetChanged()
        }
    }


    /**
     * Counts files, not folders. For example, selected folders holding 3 files and a null fileList
     * give 3.
     */
    val selectNum: Int get() {
        var sum = 0
        for (bean in data) {
            if (bean.isSelected.get()) {
                sum += bean.fileList?.size ?: 0
            }
        }
        return sum
    }

    /**
     * Selected folders 5 and 9 give "5,9". The trailing comma is removed, and no selection gives
     * an empty string.
     */
    val selectFolderIds: String get() {
        val sb = StringBuilder()
        for (bean in data) {
            if (bean.isSelected.get()) {
                sb.append(bean.folderId).append(",")
            }
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        return sb.toString()
    }

    /**
     * Returns a new list, so a caller that changes it does not change the adapter's data.
     */
    val selectFolders: ArrayList<ActivityInfoBean.FolderListBean> get() {
        return ArrayList(data.filter { it.isSelected.get() })
    }

    /**
     * Selects or deselects every folder.
     */
    fun selectAllOrNone(isAll: Boolean) {
        data.forEach {
            it.isSelected.set(isAll)
        }
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): MeterialFolderHolder {
        val binding =
            ItemMaterialFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MeterialFolderHolder(binding)
    }

    override fun convert(helper: MeterialFolderHolder, item: ActivityInfoBean.FolderListBean?) {
        helper.onBindView(item, listener)
    }

    inner class MeterialFolderHolder(private val binding: ItemMaterialFolderBinding) :
        BaseViewHolder(binding.root) {

        fun onBindView(
            data: ActivityInfoBean.FolderListBean?,
            listener: OnMateralItemClickListener?
        ) {
            data?.let {
                binding.itemData = it
                // A fresh MaterialHandles is made per bind; it holds no state, so this costs
                // nothing beyond the object.
                binding.listener = MaterialHandles()
                binding.ivSelect.setOnClickListener(object : OnNoDoubleClickListener() {
                    override fun onNoDoubleClick(view: View) {
                        listener?.onFolderSelectListener(data)
                    }
                })
                // The nested list gets a new layout manager and adapter on each bind. GONE hides
                // it and frees its space when a folder has no files.
                if (!it.fileList.isNullOrEmpty()) {
                    binding.rvFiles.visibility = View.VISIBLE
                    binding.rvFiles.layoutManager = LinearLayoutManager(binding.root.context)
                    binding.rvFiles.adapter = MaterialFileAdapter(it.fileList!!, listener)
                } else {
                    binding.rvFiles.visibility = View.GONE
                }
                // Applies the pending binding values now rather than on the next frame, so the
                // recycled row shows the new folder before it is measured.
                binding.executePendingBindings()
            }
        }
    }

    /**
     * Callbacks shared by the folder rows and the file rows, so one implementer handles both
     * selection and opening a file.
     */
    interface OnMateralItemClickListener {
        fun onFolderSelectListener(data: ActivityInfoBean.FolderListBean)
        fun onFileClickListener(data: ActivityInfoBean.FileListBean)
    }
}
