/*
 * Binds activity entries to list rows, showing title, image with a default placeholder, date or
 * date range, badges and a tag line. Taps are routed by contentType. Type 2 first fetches activity
 * info, then opens VideoActivity when liveStatus is 2 and LivePlayerActivity otherwise. Type 3
 * opens VideoActivity directly, and any other type opens ImageLiveActivity. Every tap also records
 * a click log with the activity id. The network path casts context to BaseActivity to show and
 * dismiss its loading dialog, so the adapter must be built with such an activity.
 */
package com.soldador.masterapp.adapter

import android.content.Context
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
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import java.util.HashMap

class OpertateListAdapter(
    context: Context,
    dates: MutableList<ActivityPageBean.YyxslActivityPageBean.ListBean>
) : QuickWithPositionAdapter<ActivityPageBean.YyxslActivityPageBean.ListBean>(
    context,
    object : MultiItemTypeSupport<ActivityPageBean.YyxslActivityPageBean.ListBean> {
        override fun getItemViewType(
            position: Int,
            t: ActivityPageBean.YyxslActivityPageBean.ListBean
        ): Int {
            // Every row reports view type 0, so getLayoutId always returns item_opertate for these
            // rows.
            return 0
        }

        override fun getLayoutId(viewType: Int): Int {
            return if (viewType == 1) R.layout.item_opertate_2 else R.layout.item_opertate
        }
    }, dates
) {

    override fun convert(
        helper: BaseAdapterHelper,
        item: ActivityPageBean.YyxslActivityPageBean.ListBean,
        position: Int
    ) {
        helper.setText(R.id.tv_name, item.activityTitle)
        ImageLoaderUtil.getInstance().loadImage(item.activityImg, helper.getImageView(R.id.iv_icon),R.mipmap.bg_default_live)
        // isTimeEqual 1 shows only the begin date. Any other value shows a range built from two
        // millisecond timestamps, such as "03/05 ~ 03/12".
        if (item.isTimeEqual == 1) {
            helper.setText(
                R.id.tv_time,
                TimeUtils.millis2String(item.activityBeginTime, "MM/dd")
            )
        } else {
            helper.setText(
                R.id.tv_time,
                StringBuffer().append(
                    TimeUtils.millis2String(
                        item.activityBeginTime,
                        "MM/dd"
                    )
                ).append(" ~ ").append(
                    TimeUtils.millis2String(
                        item.activityEndTime,
                        "MM/dd"
                    )
                ).toString()
            )
        }

        // Each badge shows for any nonzero flag and hides only at 0.
        helper.getView<View>(R.id.tv_double_teacher).visibility = if (item.isDt == 0) View.GONE else View.VISIBLE
        helper.getView<View>(R.id.tv_recommend).visibility = if (item.isTop == 0) View.GONE else View.VISIBLE
        if (item.contentType == 2)
            helper.getView<TextView>(R.id.iv_like_status).visibility = View.VISIBLE
        else helper.getView<View>(R.id.iv_like_status).visibility = View.GONE

        // tv_stand hides only when all three badges are hidden: isDt 0, contentType not 2 and
        // isTop 0.
        if (item.isDt == 0 && item.contentType != 2 && item.isTop == 0)
            helper.getView<View>(R.id.tv_stand).visibility = View.GONE
        else
            helper.getView<View>(R.id.tv_stand).visibility = View.VISIBLE

        // The "双师," form is removed before the bare "双师" so the comma after it goes too, and
        // remaining commas become " / ". For example, "双师,A,B" becomes "A / B". A null
        // activityTypeStr stays null.
        var s = item.activityTypeStr?.replace("双师,", "")?.replace("双师", "")?.replace(",", " / ")

        helper.setText(R.id.tv_tag, s)
        helper.itemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (item.contentType == 2) {
                    // Type 2 needs server data before it can choose which screen to open, so it
                    // goes through request.
                    request(item.activityId, item.activityTitle)
                } else if (item.contentType == 3)
                    VideoActivity.start(context, item.activityId, item.activityTitle)
                else
                    ImageLiveActivity.start(context, item.activityId.toString(), item.activityTitle?:"")
                // Runs after the navigation branch for every content type, whatever screen was
                // chosen.
                GSLogUtil.collectClickLog("ah_bx","XZD_264","{\"activityId\":${item.activityId}}")

            }
        })
    }

    private fun request(activityId: Int, activityTitle: String?) {
        (context as BaseActivity).showLoadingDialog(false)
        val map = HashMap<String, String>()
        map["activityId"] = activityId.toString()
        NetRequest.getRequest("https://app.service.example/godfather/app/yyxsl/refactoretActivityInfo", map, object :
            GSJsonCallback<ActivityInfoBean>() {
            override fun onSuccess(body: ActivityInfoBean, fromCache: Boolean) {
                // The fetched ActivityInfoBean is handed to whichever screen is opened. liveStatus
                // 2 selects VideoActivity; any other value selects LivePlayerActivity.
                if (body.liveStatus == 2) {
                    VideoActivity.start(context, activityId, activityTitle, body)
                } else {
                    LivePlayerActivity.start(context, activityId, activityTitle, body)
                }
                (context as BaseActivity).dismissLoadingDialog()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                // super runs the base error handling first. The dialog is then dismissed on this
                // path as well as on success, so it does not stay open after a failed request.
                super.onError(response, code, message)
                (context as BaseActivity).dismissLoadingDialog()
            }

        })
    }
}
