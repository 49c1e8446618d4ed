/*
 * Shows a task list that mixes title rows, where iconType is -1, with content rows, which covers
 * every other value. The constructor's type picks one of two sets of seven icons and, in convert,
 * one of two colours for the row counter. Content rows show the description, completion state and
 * a two-digit counter based on position. Tapping a content row launches SecondDegradeActivity
 * through goTaskDetal, passing the task id and half the status bar height.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.MultiItemTypeSupport
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.base.SecondDegradeActivity
import com.soldador.schoolmaster.bean.SchoolTaskList
import com.soldador.masterapp.utils.ViewUtil

class NewSchoolAdapter(
    context: Context,
    dates: List<SchoolTaskList.TsmBean>, var type: Int
) :
    QuickWithPositionAdapter<SchoolTaskList.TsmBean>(
        context,
        object : MultiItemTypeSupport<SchoolTaskList.TsmBean> {
            /**
             * View type 0 marks title rows and 1 marks content rows; getLayoutId maps 0 to
             * item_task_tittle and everything else to item_task_content.
             */
            override fun getItemViewType(position: Int, t: SchoolTaskList.TsmBean): Int {
                return if (t.iconType == -1) 0 else 1
            }

            override fun getLayoutId(viewType: Int): Int {
                return if (viewType == 0) {
                    R.layout.item_task_tittle
                } else {
                    R.layout.item_task_content
                }
            }
        }, dates
    ) {

    // Always holds seven drawables, which convert indexes with position % 7.
    private val pics: Array<Int>

    init {
        // type 1 selects the first set; any other value selects the second.
        pics = if (type == 1)
            arrayOf(
                R.mipmap.type_1,
                R.mipmap.type_2,
                R.mipmap.type_3,
                R.mipmap.type_4,
                R.mipmap.type_5,
                R.mipmap.type_6,
                R.mipmap.type_7
            )
        else
            arrayOf(
                R.mipmap.type_8,
                R.mipmap.type_9,
                R.mipmap.type_10,
                R.mipmap.type_11,
                R.mipmap.type_12,
                R.mipmap.type_13,
                R.mipmap.type_14
            )
    }

    override fun convert(helper: BaseAdapterHelper, item: SchoolTaskList.TsmBean, position: Int) {
        // Set for both row kinds, so both layouts must contain tv_task_tittle.
        helper.getTextView(R.id.tv_task_tittle).text = item.taskName
        if (getItemViewType(position) == 1) {
            // position counts title rows too, so icons cycle over the whole list. For example,
            // position 9 gives index 2, the third drawable.
            helper.getImageView(R.id.iv_task_icon).setBackgroundResource(pics[position % 7])
            helper.getTextView(R.id.tv_task_des).text = item.taskDesc
            if (item.taskComplete) {
                // INVISIBLE keeps the space of the "to do" label while the done image shows. The
                // done image uses GONE when the task is not complete.
                helper.getTextView(R.id.tv_task_do).visibility = View.INVISIBLE
                helper.getImageView(R.id.iv_task_done).visibility = View.VISIBLE
            } else {
                helper.getTextView(R.id.tv_task_do).apply {
                    visibility = View.VISIBLE
                    text = "待完成"
                }

                helper.getImageView(R.id.iv_task_done).visibility = View.GONE
            }
            if (type == 1) {
                helper.getTextView(R.id.tv_count).setTextColor(Color.parseColor("#DEDFFF"))
            } else {
                helper.getTextView(R.id.tv_count).setTextColor(Color.parseColor("#FFE5C3"))
            }
            // Also based on the absolute position, so numbering does not restart after a title
            // row. For example, position 4 shows "05".
            helper.getTextView(R.id.tv_count).text = String.format("%02d", position + 1)
            // Only content rows get a click listener from this method.
            helper.itemView.setOnClickListener {
                goTaskDetal(
                    "taskdetails.web.js",
                    "0",
                    item.taskId.toString(),
                    (ViewUtil.getStatusBarHeight() / 2).toString()
                )
            }
        }

    }

    // Builds an explicit intent with four string extras and starts it from the adapter's context;
    // showToolbar defaults to "0".
    private fun goTaskDetal(
        url: String?,
        showToolbar: String? = "0",
        taskId: String?,
        statusBarHeight: String?
    ) {
        val intent = Intent(context, SecondDegradeActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("showToolbar", showToolbar)
        intent.putExtra("taskId", taskId)
        intent.putExtra("statusBarHeight", statusBarHeight)
        context.startActivity(intent)
    }

}
