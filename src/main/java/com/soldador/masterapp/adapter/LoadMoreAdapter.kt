/*
 * Binds each activity entry into an item_opertate row, showing the title, one date or a date
 * range, the tag text, a styling chosen by isDt and haveAction, and a marker shown only for
 * contentType 2. A tap opens a screen chosen by contentType. For contentType 2 it first fetches
 * the activity info while a loading dialog is shown, then opens VideoActivity or
 * LivePlayerActivity according to liveStatus. That path casts context to BaseActivity, so the
 * adapter must be built with one. Every tap also sends a click log carrying the activity id.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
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
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response

class LoadMoreAdapter(var context: Context, dates: ArrayList<ActivityPageBean.YyxslActivityPageBean.ListBean>) :
    BaseQuickAdapter<ActivityPageBean.YyxslActivityPageBean.ListBean, BaseViewHolder>(
        R.layout.item_opertate, dates
    ) {

    override fun convert(helper: BaseViewHolder, item: ActivityPageBean.YyxslActivityPageBean.ListBean?) {
        helper.setText(R.id.tv_name, item!!.activityTitle)
        // When isTimeEqual is 1, only the begin date is shown. Otherwise the text is a three-line
        // range such as "03/05\n~\n03/07".
        if (item.isTimeEqual == 1) {
            helper.setText(com.soldador.rn.R.id.tv_time, TimeUtils.millis2String(item.activityBeginTime, "MM/dd"))
        } else {
            val buffer = StringBuffer()
            buffer.append(TimeUtils.millis2String(item.activityBeginTime, "MM/dd")).append("\n~\n")
                .append(TimeUtils.millis2String(item.activityEndTime, "MM/dd"))
            helper.setText(com.soldador.rn.R.id.tv_time, buffer)
        }
        // Commas in the type list become slashes, so "a,b" shows as "a/b". A null activityTypeStr
        // sets null text.
        helper.setText(R.id.tv_tag, item.activityTypeStr?.replace(",", "/"))
        // Both branches set the icon, the tag color, the tag background and the row background, so
        // a recycled row never keeps the styling of the item it showed before.
        if (item.isDt == 1) {
            helper.setImageResource(R.id.iv_type, R.mipmap.iv_14)
            val view = helper.getView<TextView>(R.id.tv_tag)
            view.setTextColor(Color.parseColor("#FFF39B25"))
            view.background = view.resources.getDrawable(R.drawable.line_ffffe1c2_4)

            if (item.haveAction == 1) {
                helper.getView<View>(R.id.view_bg).setBackgroundResource(R.mipmap.bg_1)
            } else {
                helper.getView<View>(R.id.view_bg).setBackgroundResource(R.drawable.bg_fffbedde_10)
            }
        } else {
            helper.setImageResource(R.id.iv_type, R.mipmap.iv_11)
            val view = helper.getView<TextView>(R.id.tv_tag)
            view.setTextColor(Color.parseColor("#FF707AF7"))
            view.background = view.resources.getDrawable(R.drawable.line_ffd6ddff_4)
            if (item.haveAction == 1) {
                helper.getView<View>(R.id.view_bg).setBackgroundResource(R.mipmap.bg_2)
            } else {
                helper.getView<View>(R.id.view_bg).setBackgroundResource(R.drawable.bg_ffeceafd_10)
            }

        }

        // INVISIBLE, unlike GONE, keeps the marker's space, so row layout stays the same whether
        // or not it is shown.
        if (item.contentType == 2) {
            val view = helper.getView<TextView>(R.id.iv_like_status)
            view.visibility = View.VISIBLE
        } else {
            val view = helper.getView<View>(R.id.iv_like_status)
            view.visibility = View.INVISIBLE
        }
        // A new listener is set on every bind, so it always captures the item currently shown in
        // this row.
        helper.itemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (item.contentType == 2) {
                    request(item.activityId, item.activityTitle)
                } else if (item.contentType == 3) {
                    VideoActivity.start(context, item.activityId, item.activityTitle)
                } else {
                    // Any contentType other than 2 or 3 lands here. The id is passed as text, and
                    // a null title becomes an empty string.
                    ImageLiveActivity.start(context, item.activityId.toString(), item.activityTitle ?: "")
                }
                // The log is sent after whichever screen was started, with a payload such as
                // {"activityId":42}.
                GSLogUtil.collectClickLog("ah_bx", "XZD_264", "{\"activityId\":" + item.activityId + "}")
            }
        })
    }

    /**
     * Looks up the activity by id with a GET request, then picks the player screen from the
     * response. The loading dialog is dismissed in both the success and the error callback.
     */
    private fun request(activityId: Int, activityTitle: String?) {
        (context as BaseActivity).showLoadingDialog(false)
        val map = HashMap<String, String>()
        map["activityId"] = activityId.toString()
        NetRequest.getRequest(
            "https://api.example/godfather/app/yyxsl/refactoretActivityInfo",
            map,
            object : GSJsonCallback<ActivityInfoBean>() {
                override fun onSuccess(body: ActivityInfoBean, fromCache: Boolean) {


                    // A liveStatus of 2 opens VideoActivity with the fetched body. Every other
                    // status opens LivePlayerActivity.
                    if (body.liveStatus == 2) {

                        VideoActivity.start(context, activityId, activityTitle, body)
                    } else {
                        LivePlayerActivity.start(context, activityId, activityTitle, body)
                    }
                    (context as BaseActivity).dismissLoadingDialog()
                }

                // On failure the base callback's handling runs and the dialog is closed, but no
                // screen is opened.
                override fun onError(response: Response<*>, code: Int, message: String?) {
                    super.onError(response, code, message)
                    (context as BaseActivity).dismissLoadingDialog()
                }
            }
        )

    }
}
