/*
 * Binds a list of ActivityInfoBean into three kinds of row, chosen from each item's type: -1 is a
 * section header showing className, -2 is a fixed footer text, and any other value is an activity
 * row. Activity rows show the title, one date or a date range, and tags, using one of two icon and
 * color sets picked by isDt. A click routes on contentType: 2 fetches the activity from the server
 * and opens VideoActivity or LivePlayerActivity depending on liveStatus, 3 opens VideoActivity
 * directly, and anything else opens ImageLiveActivity. The parent title and id stored by setTittle
 * are passed to each of those screens, and the network path casts context to BaseActivity, so the
 * adapter must be built with a BaseActivity.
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
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.live.LivePlayerActivity
import com.soldador.masterapp.ui.live.VideoActivity
import com.soldador.masterapp.ui.school.ImageLiveActivity
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.lzy.okgo.model.Response

/**
 * 市场活动-活动列表
 */
class ActionListAdapter(context: Context, dates: List<ActivityInfoBean>) :
    QuickWithPositionAdapter<ActivityInfoBean>(context, object :
        MultiItemTypeSupport<ActivityInfoBean> {
        /**
         * Turns the view type from getItemViewType into a layout: -1 is the header layout, -2 the
         * footer layout, and any other value the activity row layout.
         */
        override fun getLayoutId(viewType: Int): Int {
            return if (viewType == -1) {
                R.layout.item_action_tittle
            } else if (viewType == -2) {
                R.layout.layout_foot
            } else {
                R.layout.item_action
            }
        }

        /**
         * Collapses item.type into three view types, so types 0 and 5 both become 1; only -1 and
         * -2 get their own layouts.
         */
        override fun getItemViewType(position: Int, t: ActivityInfoBean): Int {
            return if (t.type == -1) {
                -1
            } else if (t.type == -2) {
                -2
            } else {
                1
            }
        }

    }, dates) {
    // Parent title set by setTittle and passed to every screen a row click opens; it starts as an
    // empty string.
    private var activityTitle: String? = ""
    // Parent id from setTittle and may be null. The video screens fall back to 0, while
    // ImageLiveActivity gets null as its string.
    private var parentId:Int ?= 0

    override fun convert(helper: BaseAdapterHelper, item: ActivityInfoBean, position: Int) {
        // Branches on view type so each layout's views are touched only when that layout was
        // inflated; header and footer roots are cast straight to TextView.
        if (getItemViewType(position) == -1) {
            (helper.itemView as TextView).text = item.className
        } else if (getItemViewType(position) == -2) {
            (helper.itemView as TextView).text = "已加载全部数据"
        } else if (getItemViewType(position) == 1) {
            helper.setText(R.id.tv_name, item.activityTitle)
            // Both branches set visibility because row views are recycled and would otherwise keep
            // the last item's state.
            if (item.isFirst) {
                helper.getView<View>(R.id.line_top_1).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.line_top_1).visibility = View.VISIBLE
            }
            // isTimeEqual 1 shows only the begin date. Otherwise begin and end are stacked on
            // three lines, e.g. "03/01\n~\n03/05"; both times are millis formatted MM/dd.
            if (item.isTimeEqual==1) {
                helper.setText(
                    R.id.tv_time,
                    TimeUtils.millis2String(item.activityBeginTime, "MM/dd")
                )
            } else {
                helper.setText(
                    R.id.tv_time,
                    TimeUtils.millis2String(item.activityBeginTime, "MM/dd") + "\n~\n" +
                            TimeUtils.millis2String(item.activityEndTime, "MM/dd")

                )
            }
            // Commas become " / ", so "a,b" shows as "a / b"; a null activityTypeStr leaves the
            // text null.
            helper.setText(
                R.id.tv_tag,
                item.activityTypeStr?.replace(",", " / ")
            )
            // isDt 1 picks one icon, text color and background set, and every other value picks
            // the other. Each property is set in both branches so a recycled row never keeps the
            // previous item's styling.
            if (item.isDt == 1) {
                helper.setImageResource(R.id.iv_type, R.mipmap.iv_14)
                helper.getTextView(R.id.tv_name).setTextColor(Color.parseColor("#FFDC8729"))
                helper.getTextView(R.id.tv_tag).apply {
                    this.setTextColor(Color.parseColor("#FFF39B25"))
                    this.background = this.resources.getDrawable(R.drawable.line_ffffe1c2_4)
                }
                helper.getView<View>(R.id.view_bg).setBackgroundResource(R.drawable.bg_fffbedde_10)
            } else {
                helper.setImageResource(R.id.iv_type, R.mipmap.iv_11)
                helper.getTextView(R.id.tv_name).setTextColor(Color.parseColor("#FF4F4AAD"))
                helper.getTextView(R.id.tv_tag).apply {
                    this.setTextColor(Color.parseColor("#FF707AF7"))
                    this.background = this.resources.getDrawable(R.drawable.line_ffd6ddff_4)
                }
                helper.getView<View>(R.id.view_bg).setBackgroundResource(R.drawable.bg_ffeceafd_10)
            }
            // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not it
            // shows.
            if (item.contentType == 2) {
                helper.getView<View>(R.id.iv_like_status).visibility = View.VISIBLE
            } else {
                helper.getView<View>(R.id.iv_like_status).visibility = View.INVISIBLE
            }
            // The listener is replaced on every bind, so a click always acts on the item currently
            // in this row.
            helper.itemView.setOnClickListener(object :
                NoDoubleClickListener() {
                override fun onNoDoubleClick(v: View) {
                    // contentType 2 needs a server round trip before choosing a screen, while 3
                    // and the rest open a screen at once.
                    if (item.contentType == 2) {
                        //直播或者回顾
                        request(item.activityId, item.activityTitle, activityTitle)
                    } else if (item.contentType == 3) {
                        //视频
                        VideoActivity.start(context, item.activityId, item.activityTitle,activityTitle,parentId?:0)
                    } else {
                        //图文 跳转
                        ImageLiveActivity.start(
                            context,
                            item.activityId.toString(),
                            item.activityTitle?:"",
                            activityTitle?:"",
                            parentId?.toString()
                        )
                    }
                }
            })
        }
    }


    // Stores the parent title and id. They are read at click time, so a later call also affects
    // rows already bound.
    fun setTittle(activityTitle: String?, activityId: Int?) {
        this.activityTitle = activityTitle
        this.parentId = activityId
    }

    // Shows the loading dialog, sends a GET with activityId, and hides the dialog on success or
    // error; the cast fails if context is not a BaseActivity.
    private fun request(activityId: Int, activityTitle: String?, superTittle: String?) {
        (context as BaseActivity).showLoadingDialog(false)
        val map = HashMap<String, String>()
        map["activityId"] = activityId.toString()
        NetRequest.getRequest(
            "https://api.example/godfather/app/yyxsl/refactoretActivityInfo",
            map,
            object : GSJsonCallback<ActivityInfoBean>() {
                override fun onSuccess(body: ActivityInfoBean, fromCache: Boolean) {
                    // liveStatus 2 opens VideoActivity with the fetched body, and any other status
                    // opens LivePlayerActivity.
                    if (body.liveStatus == 2) {
                        VideoActivity.start(
                            context,
                            activityId,
                            activityTitle,
                            body,
                            superTittle,
                            parentId?:0
                        )
                    } else {
                        LivePlayerActivity.start(
                            context,
                            activityId,
                            activityTitle,
                            body,
                            superTittle,
                            parentId?:0
                        )
                    }
                    (context as BaseActivity).dismissLoadingDialog()
                }

                // Runs the default error handling first, then dismisses the dialog so it does not
                // stay up after a failed request.
                override fun onError(
                    response: Response<*>?,
                    code: Int,
                    message: String?
                ) {
                    super.onError(response, code, message)
                    (context as BaseActivity).dismissLoadingDialog()
                }
            })
    }
}
