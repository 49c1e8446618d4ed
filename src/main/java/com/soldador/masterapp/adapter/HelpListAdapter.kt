/*
 * Binds help entries into two kinds of row: type -1 is a group title, and anything else is a
 * question. Both kinds read isLast, title rows to pick an image and question rows to pick a
 * background. Clicking a question logs a click event with the item's clickBuriedPointId, then
 * opens QuestionActivity with the title, answer and pageBuriedPointId.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.MultiItemTypeSupport
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.bean.HelpBackList
import com.soldador.masterapp.ui.mine.QuestionActivity
import com.dalnora.log.GSLogUtil

//帮助反馈
class HelpListAdapter(context: Context, dates: List<HelpBackList.HelpBack>) :
    QuickWithPositionAdapter<HelpBackList.HelpBack>(context, object :
        MultiItemTypeSupport<HelpBackList.HelpBack> {
        /**
         * View type 0 uses the title layout, and any other value uses the content layout.
         */
        override fun getLayoutId(viewType: Int): Int {
            return if (viewType == 0) {
                R.layout.item_help_tittle
            } else {
                R.layout.item_help_content
            }
        }

        /**
         * Only type -1 maps to 0; every other type, including 0, maps to 1.
         */
        override fun getItemViewType(position: Int, t: HelpBackList.HelpBack): Int {
            return if (t.type == -1) {
                0
            } else {
                1
            }
        }
    }, dates) {
    override fun convert(
        helper: BaseAdapterHelper,
        item: HelpBackList.HelpBack,
        position: Int
    ) {
        // convert compares against 1 here, matching the values getItemViewType returns, not the
        // raw item.type.
        if (getItemViewType(position) == 1) {
            helper.getTextView(R.id.tv_task_des).text = item.questionTitle
            // The last question in a group gets the drawable background and the others a plain
            // color. Both are set because rows are recycled.
            if (item.isLast) {
                helper.itemView.setBackgroundResource(R.drawable.bg_ffffff_bottom_8)
            } else {
                helper.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
            }
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                // The click is logged before the screen opens, using the item's point id and an
                // empty extra field.
                override fun onClick(view: View?) {
                    GSLogUtil.collectClickLog("XZD_218",item.clickBuriedPointId,"")
                    QuestionActivity.start(
                        context, item.questionTitle,
                        item.questionAnswer, item.pageBuriedPointId
                    )
                }
            })
        } else {
            helper.getTextView(R.id.tv_task_tittle).text = item.questionTitle
            // The title row's image is chosen by isLast; both branches set it so a recycled row
            // doesn't keep the old image.
            if (item.isLast) {
                helper.getImageView(R.id.iv_help).setBackgroundResource(R.mipmap.iv_school)
            } else {
                helper.getImageView(R.id.iv_help).setBackgroundResource(R.mipmap.help_data)
            }
        }
    }
}
