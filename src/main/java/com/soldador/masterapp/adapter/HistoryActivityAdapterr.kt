/*
 * Binds the same activity-history entries through a BRVAH multi-item adapter: the base class reads
 * each item's view type, the init block maps types to layouts, and convert fills title and card
 * rows. Cards show a cover image, a date or date range, badges driven by isDt, isTop and
 * contentType, and a tag line with one type name stripped. Taps route to the same screens as the
 * other adapter, with contentType 2 going through request, which needs mContext to be a
 * BaseActivity for its loading dialog.
 */
package com.soldador.masterapp.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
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
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.lzy.okgo.model.Response

class HistoryActivityAdapterr(dates: List<ActivityPageBean.YyxslActivityPageBean.ListBean>) :
    BaseMultiItemQuickAdapter<ActivityPageBean.YyxslActivityPageBean.ListBean, BaseViewHolder>(dates) {
    /**
     * Loads one activity's details; the dialog is closed on both success and error, and liveStatus
     * 2 picks the replay screen over the live player.
     */
    private fun request(activityId: Int, activityTitle: String?) {

        (mContext as BaseActivity).showLoadingDialog(false)
        val param: MutableMap<String, String> = HashMap()
        param["activityId"] = "" + activityId
        NetRequest.getRequest(
            "https://app-server.example/godfather/app/yyxsl/refactoretActivityInfo",
            param,
            object : GSJsonCallback<ActivityInfoBean>() {
                override fun onSuccess(body: ActivityInfoBean, fromCache: Boolean) {
                    if (body.liveStatus == 2) {
                        //回放
                        VideoActivity.start(mContext, activityId, activityTitle, body)
                    } else {
                        LivePlayerActivity.start(mContext, activityId, activityTitle, body)
                    }
                    (mContext as BaseActivity).dismissLoadingDialog()
                }

                override fun onError(response: Response<*>?, code: Int, message: String?) {
                    super.onError(response, code, message)
                    (mContext as BaseActivity).dismissLoadingDialog()
                }
            })
    }

    /**
     * Branches on the holder's view type; footer rows (-2) match neither branch and are left as
     * inflated.
     */
    override fun convert(helper: BaseViewHolder, item: ActivityPageBean.YyxslActivityPageBean.ListBean) {
        if (helper.itemViewType == -1) {
            // The first four digits of time are taken as the year, so a time of 202305 gives
            // 2023年05月活动 after the insert at index 4.
            val text = StringBuffer(item.time.toString() + "月活动")
            text.insert(4, "年")
            (helper.itemView as TextView).text = text
        } else if (helper.itemViewType == 1 || helper.itemViewType == 0) {
            // The given placeholder resource is passed along with the cover URL, for use while the
            // image is not yet shown.
            ImageLoaderUtil.getInstance()
                .loadImage(
                    item.activityImg,
                    helper.getView<View>(R.id.iv_icon) as ImageView,
                    R.mipmap.bg_default_live
                )
            helper.setText(R.id.tv_name, item.activityTitle)
            if (item.isFirst) {
                helper.getView<View>(R.id.line_3).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.line_3).visibility = View.VISIBLE
            }
            // Unlike the other adapter, a range stays on one line, such as 05/03 ~ 05/07.
            if (item.isTimeEqual == 1) {
                helper.setText(
                    R.id.tv_time,
                    TimeUtils.millis2String(item.activityBeginTime, "MM/dd")
                )
            } else {
                helper.setText(
                    R.id.tv_time, StringBuffer()
                        .append(TimeUtils.millis2String(item.activityBeginTime, "MM/dd"))
                        .append(" ~ ").append(
                            TimeUtils.millis2String(
                                item.activityEndTime, "MM/dd"
                            )
                        )
                        .toString()
                )
            }
            // Each badge is set both ways because holders are recycled; any non-zero flag shows
            // it.
            helper.getView<View>(R.id.tv_double_teacher).visibility =
                if (item.isDt == 0) View.GONE else View.VISIBLE
            helper.getView<View>(R.id.tv_recommend).visibility =
                if (item.isTop == 0) View.GONE else View.VISIBLE
            // The 双师 entry is stripped, with its trailing comma removed first so no empty slot
            // remains, and then commas become slashes: 双师,A,B becomes A / B.
            val str =
                item.activityTypeStr?.replace("双师,", "")?.replace("双师", "")?.replace(",", " / ")
            helper.setText(R.id.tv_tag, str)

            // GONE here, unlike the other adapter, so the icon's space collapses when it is
            // hidden.
            helper.getView<View>(R.id.iv_like_status).visibility =
                if (item.contentType == 2) View.VISIBLE else View.GONE
            // tv_stand is hidden only when none of the three badges above is shown, that is when
            // isDt is 0, contentType is not 2 and isTop is 0 together.
            helper.getView<View>(R.id.tv_stand).visibility =
                if (item.isDt == 0 && item.contentType != 2 && item.isTop == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            // The listener is rebound each time so it captures the current item; contentType 2
            // goes to request, 3 to the video screen, and any other value to the image screen with
            // a null title sent as an empty string.
            helper.itemView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    if (item.contentType == 2) {
                        request(item.activityId, item.activityTitle)
                    } else if (item.contentType == 3) {
                        VideoActivity.start(mContext, item.activityId, item.activityTitle)
                    } else {
                        ImageLiveActivity.start(
                            mContext,
                            item.activityId.toString(),
                            item.activityTitle ?: ""
                        )
                    }
                }
            })
        }
    }

    /**
     * Types 1 and 0 share one card layout here, so haveAction does not change the layout, only the
     * view type the base class reads.
     */
    init {
        addItemType(-1, R.layout.item_history_tittle)
        addItemType(1, R.layout.item_opertate)
        addItemType(0, R.layout.item_opertate)
        addItemType(-2, R.layout.layout_foot)
    }
}
