/*
 * Binds one cell per WeekDay into a calendar strip. Today's cell shows a fixed character in white
 * on a filled shape and records its position in todayIndex. Other cells clear the background and
 * show the day number, colored by isSelect.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.TimeUtils
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.LocalTimeUtils

class CollectCalendarAdapter(context: Context, dates: List<LocalTimeUtils.WeekDay>) :
    QuickWithPositionAdapter<LocalTimeUtils.WeekDay>(context, R.layout.item_calendar, dates) {
    /**
     * Position of the cell last bound as today. It stays -1 until that cell has been bound, and
     * binding other cells never changes it.
     */
    var todayIndex = -1
    override fun convert(
        helper: BaseAdapterHelper,
        item: LocalTimeUtils.WeekDay,
        position: Int
    ) {
        val textView = helper.getTextView(R.id.tv_week)
        textView.text = item.week
        // The today check comes before isSelect, so today's cell never takes the selected styling
        // even when selected.
        if (TimeUtils.isToday(item.date)) {
            todayIndex = position
            helper.getTextView(R.id.tv_day).text = "今"
            helper.getTextView(R.id.tv_day).setTextColor(Color.WHITE)
            helper.itemView.setBackgroundDrawable(
                DrawableUtil.createShape(
                    Color.parseColor("#FF4A5BF4"),
                    40
                )
            )
        } else {
            // Both branches clear the background because a recycled cell may still carry today's
            // shape.
            if (item.isSelect) {
                helper.itemView.setBackgroundDrawable(null)
                helper.getTextView(R.id.tv_day).setTextColor(Color.parseColor("#FF4A5BF4"))
                helper.getTextView(R.id.tv_day).text = item.day

            } else {
                helper.itemView.setBackgroundDrawable(null)
                helper.getTextView(R.id.tv_day).setTextColor(Color.parseColor("#FF222222"))
                helper.getTextView(R.id.tv_day).text = item.day
            }
        }
    }

}
