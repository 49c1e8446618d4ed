/*
 * Shows an activity's material folders as a selectable list, opens a preview or a send-mail screen
 * for a single file, and sends every selected folder at once. The arguments bundle written by
 * newInstance carries all context (activity id, title, parent id, names), and every later method
 * reads it back by the same keys. Adapter callbacks enter through onFileClickListener and
 * onFolderSelectListener, and refreshViewsStatus derives the cancel, select-all and send-mail
 * states from the adapter's selection flags. A ClearSelectEvent on the EventBus resets the
 * selection, and it is delivered only between registration in onViewCreated and unregistration in
 * onDestroyView.
 */
package com.soldador.masterapp.ui.live

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.MaterialAdapter
import com.soldador.masterapp.base.BaseListFragment
import com.soldador.masterapp.bean.ActivityInfoBean.FileListBean
import com.soldador.masterapp.bean.ActivityInfoBean.FolderListBean
import com.soldador.masterapp.ui.school.ImageLiveActivity
import com.soldador.masterapp.ui.school.SendMaterialActivity
import com.soldador.masterapp.widgets.scrollerView.ScrollableHelper
import com.soldador.masterapp.utils.NoDoubleClickListener as OnNoDoubleClickListener
import com.dalnora.log.GSLogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the scrollable container for the scroll helper by exposing rv_list, and as the adapter's
 * click listener for files and folders.
 */
class MaterialFragment : BaseListFragment(),
    ScrollableHelper.ScrollableContainer,
    MaterialAdapter.OnMateralItemClickListener {

    companion object {

        /**
         * The keys written here must match the ones read in onViewCreated, goPreviewFile,
         * singleFileSendMail and sendMail; missing int keys read back as 0.
         */
        fun newInstance(
            folderList: ArrayList<FolderListBean>,
            activityId: Int,
            activityTitle: String,
            superName: String?,
            parentId: Int,
            fileNum: Int
        ): MaterialFragment {
            val fragment = MaterialFragment()
            val bundle = Bundle()
            bundle.putString("superName", superName)
            bundle.putString("activityTitle", activityTitle)
            bundle.putInt("activityId", activityId)
            bundle.putSerializable("data", folderList)
            bundle.putInt("parentId", parentId)
            bundle.putInt("fileNum", fileNum)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Carries no data; receiving it resets the selection through onClearSelect.
         */
        class ClearSelectEvent

    }

    override fun getLayout(): Int {
        return R.layout.fragment_material
    }

    /**
     * requireView throws when there is no view yet or it is already destroyed, so this is only
     * valid while the view exists.
     */
    override fun getScrollableView(): View? {
        return requireView().findViewById(R.id.rv_list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so a view rebuilt on return listens again.
        EventBus.getDefault().register(this)
        // If the list is missing or not of the expected type, the method returns with no adapter
        // and no button listeners, but the EventBus registration above stays in place.
        val data = arguments?.getSerializable("data") as? ArrayList<FolderListBean>
        if(data == null){
            return
        }
        // An empty list shows the empty state configured in gloadingData instead of the adapter.
        if (ObjectUtils.isEmpty(data)) {
            holder.showEmpty()
        } else {
            //如果相关资料只有一个文件包，则默认展开
            if (data.size == 1) {
                // Expanding is done by setting the folder's observable isOpen flag before the
                // adapter is built.
                data.first().isOpen.set(true)
            }
            val adapter = MaterialAdapter(data, this)
            // For example, a fileNum of 5 renders the header as "资料(5)".
            val fileNum = arguments?.getInt("fileNum")
            requireView().findViewById<TextView>(R.id.tv_material_num).text = "资料(${fileNum})"
            requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
            requireView().findViewById<TextView>(R.id.tv_select_all)
                .setOnClickListener(object : OnNoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        val parentId = arguments?.getInt("parentId")
                        // A non-zero parentId selects one pair of log codes and zero selects the
                        // other; the same split is used in onFileClickListener and sendMail.
                        if (parentId != 0) {
                            GSLogUtil.collectClickLog(
                                "XZD_292",
                                "XZD_473",
                                ""
                            )
                        } else {
                            GSLogUtil.collectClickLog(
                                "XZD_267",
                                "XZD_472",
                                ""
                            )
                        }
                        // Select-all marks every folder, then shows cancel and marks the
                        // select-all button so the UI matches what refreshViewsStatus would
                        // compute.
                        adapter.selectAllOrNone(true)
                        requireView().findViewById<TextView>(R.id.tv_cancel).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_select_all).isSelected =
                            true

                        //展示邮件按钮
                        showOrHideSendMail(true)
                    }
                })
            requireView().findViewById<TextView>(R.id.tv_cancel)
                .setOnClickListener(object : OnNoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Cancel is the exact reverse: clears every selection, hides itself and
                        // unmarks select-all.
                        adapter.selectAllOrNone(false)
                        requireView().findViewById<TextView>(R.id.tv_cancel).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tv_select_all).isSelected =
                            false
                        //隐藏邮件按钮
                        showOrHideSendMail(false)
                    }
                })
        }
    }

    /**
     * Logs the click with the activity, parent and file ids, then routes by file extension:
     * previewable types open the preview screen, all others go to the single-file send screen.
     */
    override fun onFileClickListener(data: FileListBean) {
        val activityId = arguments?.getInt("activityId")
        val parentId = arguments?.getInt("parentId")
        if (parentId != 0) {
            GSLogUtil.collectClickLog(
                "XZD_292",
                "XZD_270",
                "{'activityId':'${activityId}','parentId':'${parentId}','fileId':'${data.fileId}'}"
            )
        } else {
            GSLogUtil.collectClickLog(
                "XZD_267",
                "XZD_270",
                "{'activityId':'${activityId}','parentId':'${parentId}','fileId':'${data.fileId}'}"
            )
        }

        if (checkPreview(data.fileName)) {
            goPreviewFile(data)
        } else {
            singleFileSendMail(data)
        }
    }

    private fun goPreviewFile(fileDate: FileListBean) {
        val activityId = arguments?.getInt("activityId")
        val activityTitle = arguments?.getString("activityTitle")
        val superName = arguments?.getString("superName")
        val parentId = arguments?.getInt("parentId")

        PreviewFileActivity.open(
            fileDate,
            activityId,
            activityTitle,
            superName,
            parentId
        )


    }

    /**
     * Takes the text after the last dot and compares it ignoring case: "Report.PDF" gives "PDF"
     * and returns true, "notes.docx" gives "docx" and returns false. With no dot, lastIndexOf is
     * -1, so the whole name is compared.
     */
    private fun checkPreview(fileName: String): Boolean {
        val lastIndexOf = fileName.lastIndexOf(".")
        val fileSuffix = fileName.substring(lastIndexOf + 1)
        return fileSuffix.equals("jpg", true) || fileSuffix.equals("png", true)
                || fileSuffix.equals("mp4", true) || fileSuffix.equals("pdf", true)
    }

    /**
     * Starts the send screen with type "2" for one file, passing its path, name and id; the only
     * difference between branches is that superName is passed when parentId is non-zero and an
     * empty string otherwise.
     */
    private fun singleFileSendMail(fileDate: FileListBean) {
        val activityId = arguments?.getInt("activityId")
        val activityTitle = arguments?.getString("activityTitle")
        val superName = arguments?.getString("superName")
        val parentId = arguments?.getInt("parentId")
        if (parentId != 0) {
            context?.let { ct ->
                SendMaterialActivity.start(
                    ct,
                    "${activityId}",
                    fileDate.filePath,
                    activityTitle,
                    fileDate.fileName,
                    "2",
                    superName,
                    parentId ?: 0,
                    "${fileDate.fileId}"
                )
            }
        } else {
            context?.let { ct ->
                SendMaterialActivity.start(
                    ct,
                    "${activityId}",
                    fileDate.filePath,
                    activityTitle,
                    fileDate.fileName,
                    "2",
                    "",
                    parentId ?: 0,
                    "${fileDate.fileId}"
                )
            }
        }
    }

    //发送选中的资料包
    fun sendMail() {
        // The !! calls throw if the fragment has no arguments, unlike the other methods which
        // tolerate null.
        val activityId = arguments!!.getInt("activityId")
        val activityTitle = arguments!!.getString("activityTitle")
        val superName = arguments!!.getString("superName")
        val parentId = arguments!!.getInt("parentId")

        // Sends with type "3", an empty file path and no file id, using the adapter's selection
        // instead: the display name is a count such as "共 3 份 相关资料" built from selectNum, plus the
        // selected folder ids and folders.
        if (parentId == 0) {
            GSLogUtil.collectClickLog(
                "XZD_267",
                "XZD_270",
                ""
            )
            context?.let { ct ->
                SendMaterialActivity.start(
                    ct, "${activityId}", "", activityTitle,
                    "共 ${(requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as? MaterialAdapter)?.selectNum} 份 相关资料", "3", "",
                    parentId, null,
                    (requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as? MaterialAdapter)?.selectFolderIds,
                    (requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as? MaterialAdapter)?.selectFolders
                )
            }
        } else {
            GSLogUtil.collectClickLog(
                "XZD_292",
                "XZD_270",
                ""
            )
            context?.let { ct ->
                SendMaterialActivity.start(
                    ct, "${activityId}", "", activityTitle,
                    "共 ${(requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as? MaterialAdapter)?.selectNum} 份 相关资料", "3",
                    superName,
                    parentId, null,
                    (requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as? MaterialAdapter)?.selectFolderIds,
                    (requireView().findViewById<RecyclerView>(R.id.rv_list).adapter as? MaterialAdapter)?.selectFolders
                )
            }
        }

    }

    override fun onFolderSelectListener(data: FolderListBean) {
        // Flips the folder's own selection flag, then recomputes the button states from the whole
        // list.
        data.isSelected.set(!data.isSelected.get())
        refreshViewsStatus()
    }

    /**
     * 根据条目选中状态 刷新取消按钮、发送邮件按钮和 全选按钮的状态
     */
    fun refreshViewsStatus() {
        // Returns early when the layout has no rv_list; requireView itself still throws if the
        // view is gone.
        if (requireView().findViewById<RecyclerView>(R.id.rv_list) == null) return

        val adapter = requireView().findViewById<RecyclerView>(R.id.rv_list).adapter
        val data = (adapter as? MaterialAdapter)?.getData()
        // allSelected starts true and is cleared by any unselected folder, so an empty or null
        // list leaves select-all marked. With three folders of which two are selected, cancel and
        // send-mail show and select-all is unmarked.
        var allSelected = true
        var anySelected = false
        data?.forEach {
            if (it.isSelected.get()) {
                anySelected = true
            } else {
                allSelected = false
            }
        }
        requireView().findViewById<TextView>(R.id.tv_cancel).visibility =
            if (anySelected) View.VISIBLE else View.GONE
        showOrHideSendMail(anySelected)
        requireView().findViewById<TextView>(R.id.tv_select_all).isSelected =
            allSelected

    }

    /**
     * Forwards to the host only if it is one of these two activity types; any other host ignores
     * the call.
     */
    internal fun showOrHideSendMail(isShow: Boolean) {
        (activity as? NewBasePlayerActivity<*>)?.showOrHideSendMail(isShow)
        (activity as? ImageLiveActivity)?.showOrHideSendMail(isShow)
    }
    /**
     * Supplies the text and image for the empty state shown when the folder list is empty.
     */
    override fun gloadingData(): Gloading.GloadingData {
        val gloadingData = Gloading.GloadingData()
        gloadingData.emptyTittle = "暂无相关资料"
        gloadingData.emptySrc = R.mipmap.teacher_empty
        return gloadingData
    }

    /**
     * Delivered on the main thread so the view changes below are made there; it only reaches this
     * fragment while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearSelect(event: ClearSelectEvent) {
        // Clears the adapter's selection and resets the buttons to the state in which nothing is
        // selected.
        val adapter = requireView().findViewById<RecyclerView>(R.id.rv_list).adapter
        (adapter as? MaterialAdapter)?.clearSelect()
        requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_select_all).isSelected = false
        showOrHideSendMail(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here balances the register in onViewCreated, so events are not delivered
        // to a fragment whose view is gone.
        EventBus.getDefault().unregister(this)
    }
}
