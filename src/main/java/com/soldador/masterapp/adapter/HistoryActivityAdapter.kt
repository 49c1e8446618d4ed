/*
 * Binds a list of activity-history entries to rows in one of four layouts: a title, a footer or
 * one of two activity cards. Taps on a card open a player or an image screen. The anonymous
 * MultiItemTypeSupport first turns each item into a view type from its type and haveAction fields,
 * then maps that type to a layout; convert fills the view by the same type. For cards whose
 * contentType is 2, request first fetches the activity's details behind a loading dialog, so the
 * context passed in must be a BaseActivity.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.MultiItemTypeSupport
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.bean.ActivityPageBean
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.live.LivePlayerActivity
import com.soldador.masterapp.ui.live.VideoActivity
import com.soldador.masterapp.ui.school.ImageLiveActivity
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.lzy.okgo.model.Response

class HistoryActivityAdapter(context: Context, dates: List<ActivityPageBean.YyxslActivityPageBean.ListBean>) :
    QuickWithPositionAdapter<ActivityPageBean.YyxslActivityPageBean.ListBean>(context, object : MultiItemTypeSupport<ActivityPageBean.YyxslActivityPageBean.ListBean> {
        /**
         * Type 0 and any unknown value share item_opertate; only type 1 gets the second card
         * layout, while -1 gets the title and -2 the footer.
         */
        override fun getLayoutId(itemType: Int): Int {
            return when (itemType) {
                0 -> R.layout.item_opertate
                1 -> R.layout.item_opertate_2
                -1 -> R.layout.item_history_tittle
                -2 -> R.layout.layout_foot
                else -> R.layout.item_opertate
            }
        }

        /**
         * Type -1 and -2 are checked before haveAction, so a title or footer row never becomes a
         * card; for cards only haveAction of exactly 1 gives type 1, and 0, 2 or any other value
         * give type 0.
         */
        override fun getItemViewType(position: Int, item: ActivityPageBean.YyxslActivityPageBean.ListBean): Int {
            // -1: title row, -2: footer, otherwise 1 when the item has an action
            if (item.type == -1) {
                return -1
            }
            if (item.type == -2) {
                return -2
            }
            return if (item.haveAction != 1) {
                0
            } else {
                1
            }
        }
    }, dates) {
    // Looks the view type up again by position, so it must agree with getItemViewType; footer rows
    // (-2) match neither branch and get nothing bound.
    protected override fun convert(helper: BaseAdapterHelper, item: ActivityPageBean.YyxslActivityPageBean.ListBean, position: Int) {
        // The title layout's root view is the TextView itself, and its text is the item's time
        // followed by a fixed suffix.
        if (getItemViewType(position) == -1) {
            (helper.itemView as TextView).text = item.time.toString() + "活动"
        } else if (getItemViewType(position) == 1 || getItemViewType(position) == 0) {
            helper.setText(R.id.tv_name, item.activityTitle)
            // Every property here is set in both branches because row views are recycled; dropping
            // an else would leave a reused view hidden or styled from its previous item.
            if (item.isFirst) {
                helper.getView<View>(R.id.line_3).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.line_3).visibility = View.VISIBLE
            }
            // For a differing range the dates are stacked on three lines, so a start of 3 May and
            // an end of 7 May show as 05/03, ~ and 05/07 each on its own line.
            if (item.isTimeEqual == 1) {
                helper.setText(R.id.tv_time, TimeUtils.millis2String(item.activityBeginTime, "MM/dd"))
            } else {
                helper.setText(R.id.tv_time, StringBuffer().append(TimeUtils.millis2String(item.activityBeginTime, "MM/dd")).append("\n~\n").append(TimeUtils.millis2String(item.activityEndTime, "MM/dd")).toString())
            }

            // Commas become spaced slashes, so a,b shows as a / b; a null type string stays null
            // and is passed to setText as is.
            helper.setText(R.id.tv_tag, item.activityTypeStr?.replace(",", " / "))

            // isDt equal to 1 selects the first icon and colour set, and any other value selects
            // the second; in each set, haveAction 1 picks an image background and anything else a
            // plain drawable.
            if (item.isDt == 1) {
                helper.setImageResource(R.id.iv_type, R.mipmap.iv_14)
                val color = Color.parseColor("#FFDC8729")
                helper.getTextView(R.id.tv_name).setTextColor(color)
                val textView = helper.getTextView(R.id.tv_tag)
                textView.setTextColor(Color.parseColor("#FFF39B25"))
                textView.background = textView.resources.getDrawable(R.drawable.line_ffffe1c2_4)
                if (item.haveAction == 1) {
                    helper.getView<View>(R.id.view_bg).setBackgroundResource(R.mipmap.bg_1)
                } else {
                    helper.getView<View>(R.id.view_bg).setBackgroundResource(R.drawable.bg_fffbedde_10)
                }
            } else {
                helper.setImageResource(R.id.iv_type, R.mipmap.iv_11)
                val color = Color.parseColor("#FF4F4AAD")
                helper.getTextView(R.id.tv_name).setTextColor(color)
                val textView = helper.getTextView(R.id.tv_tag)
                textView.setTextColor(Color.parseColor("#FF707AF7"))
                textView.background = textView.resources.getDrawable(R.drawable.line_ffd6ddff_4)
                if (item.haveAction == 1) {
                    helper.getView<View>(R.id.view_bg).setBackgroundResource(R.mipmap.bg_2)
                } else {
                    helper.getView<View>(R.id.view_bg).setBackgroundResource(R.drawable.bg_ffeceafd_10)
                }
            }

            // INVISIBLE rather than GONE keeps the icon's space, so the other views in the row do
            // not shift between items.
            if (item.contentType == 2) {
                helper.getView<View>(R.id.iv_like_status).setVisibility(View.VISIBLE)
            } else {
                helper.getView<View>(R.id.iv_like_status).setVisibility(View.INVISIBLE)
            }
            // The listener is replaced on every bind so it always captures the item now shown in
            // this recycled row.
            helper.itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // contentType 2 needs the server's details before a screen can be chosen; 3
                    // opens the video screen with only id and title; every other value opens the
                    // image screen, with a null title sent as an empty string.
                    if (item.contentType == 2) {
                        request(item.activityId, item.activityTitle)
                    } else if (item.contentType == 3) {
                        VideoActivity.start(context, item.activityId, item.activityTitle)
                    } else {
                        ImageLiveActivity.start(context, item.activityId.toString(), item.activityTitle ?: "")
                    }
                }
            })
        }
    }

    // The loading dialog is shown before the request and closed in both onSuccess and onError, so
    // it does not stay on screen whichever way the call ends.
    private fun request(activityId: Int, activityTitle: String?) {

        (context as BaseActivity).showLoadingDialog(false)
        val param: MutableMap<String, String> = HashMap()
        // The id is sent as a string parameter, so 42 becomes "42".
        param["activityId"] = "" + activityId
        NetRequest.getRequest("https://app-server.example/godfather/app/yyxsl/refactoretActivityInfo", param, object : GSJsonCallback<ActivityInfoBean>() {
            override fun onSuccess(body: ActivityInfoBean, fromCache: Boolean) {
                // liveStatus 2 opens the replay screen with the fetched details; any other status
                // opens the live player with them.
                if (body.liveStatus == 2) {
                    //回放
                    VideoActivity.start(context, activityId, activityTitle, body)
                } else {
                    LivePlayerActivity.start(context, activityId, activityTitle, body)
                }
                (context as BaseActivity).dismissLoadingDialog()
            }

            // The base callback's error handling still runs, and the dialog is closed afterwards
            // so a failed request does not leave it open.
            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                (context as BaseActivity).dismissLoadingDialog()
            }
        })
    }

}
