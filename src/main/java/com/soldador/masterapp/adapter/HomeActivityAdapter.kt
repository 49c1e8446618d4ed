/*
 * Binds the home page's activity cards and, at most, the first five rows of its list. On a card
 * tap it picks a destination from the item's jumpType and contentType. A web link gets tracking
 * and account parameters when its host matches one of three domains, and then opens in
 * WebActivity. Live content first loads activity details over the network, and the live status
 * then picks the player screen. Every tap, whatever its destination, ends by logging a click event
 * with the item's boutiqueId, jumpContent and title.
 */
package com.soldador.masterapp.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.live.LivePlayerActivity
import com.soldador.masterapp.ui.live.VideoActivity
import com.soldador.masterapp.ui.school.ImageLiveActivity
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.utils.StringUtils
import com.soldador.schoolmaster.bean.AppIndexData
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import java.net.URI
import java.util.Locale

/**
 * @description 首页活动推荐adapter
 */
class HomeActivityAdapter(list: MutableList<AppIndexData.HomeActivityList>) :
        BaseQuickAdapter<AppIndexData.HomeActivityList, BaseViewHolder>(R.layout.item_home_activity, list) {
    override fun convert(helper: BaseViewHolder, item: AppIndexData.HomeActivityList) {
        // Both branches set marginStart because recycled holders keep the previous margin; the
        // first card overlaps by -5dp and the others by -10dp.
        if (helper.adapterPosition == 0) {
            val params = helper.itemView.layoutParams as RecyclerView.LayoutParams
            params.marginStart = ConvertUtils.dp2px(-5f)
        }else{
            val params = helper.itemView.layoutParams as RecyclerView.LayoutParams
            params.marginStart = ConvertUtils.dp2px(-10f)
        }
        ImageLoaderUtil.getInstance().loadImage(item.imgUrl, helper.getView(R.id.iv), R.mipmap.bg_default_live)
        helper.getView<TextView>(R.id.tv_tittle).text = item.title
        // The listener is rebuilt on every bind so it captures the current item, not the one a
        // recycled view last showed.
        helper.itemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (item.jumpType == 1) {
                    var url = item.jumpContent
                    val openUrl = item.jumpContent
                    if (hostMatches(openUrl, "px.edu-platform.example")) {
                        // An orderFrom that is already present has its value replaced by
                        // StringUtils rather than a second copy being appended.
                        url =
                            if (openUrl.contains("&orderFrom=") || openUrl.contains("?orderFrom=")) StringUtils.replaceAccessTokenReg(
                                openUrl,
                                "orderFrom",
                                "525"
                            ) else openUrl + (if (openUrl.contains("?")) "&" else "?") + "orderFrom=525"
                        // This append can always start with "&" because the step above ensures the
                        // URL already has a query.
                        url = url + "&ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                    } else if (hostMatches(openUrl, "train.edu-platform.example")) {
                        // This host works the same way as the one above, but it uses the "src"
                        // parameter instead of "orderFrom".
                        url =
                            if (openUrl.contains("&src=") || openUrl.contains("?src=")) StringUtils.replaceAccessTokenReg(
                                openUrl,
                                "src",
                                "525"
                            ) else openUrl + (if (openUrl.contains("?")) "&" else "?") + "src=525"
                        url = url + "&ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                    } else if (hostMatches(openUrl, "ghostrider.edu-platform.example")) {
                        // This host starts its parameters with "?", or "&" when a query exists.
                        url = openUrl + (if (openUrl.contains("?")) "&" else "?") + "ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                    }
                    // URLs on other hosts open unchanged.
                    WebActivity.start(mContext, url!!)
                } else {
                    when (item.contentType) {
                        1 -> {
                            // jumpContent is passed as a string here; the other content types
                            // parse it as an Int.
                            ImageLiveActivity.start(mContext, item.jumpContent, item!!.title)
                        }
                        2 -> {
                            //直播
                            request(item.jumpContent.toInt(), item!!.title)
                        }
                        3 -> {//录播
                            VideoActivity.start(mContext, item.jumpContent.toInt(), item!!.title)
                        }
                        else -> {
                            // Unknown content types fall back to the same image-live screen as
                            // type 1.
                            ImageLiveActivity.start(mContext, item.jumpContent, item!!.title)
                        }
                    }
                }
                GSLogUtil.collectClickLog(
                    "ah_newhomepage", "XZD_403",
                    "{" +
                            "\"boutiqueId\":" + "${item.boutiqueId},"+
                            "\"jumpContent\":" + "\"${item.jumpContent}\","+
                            "\"title\":" + "\"${item.title}\""
                            + "}"
                )
            }

        })
    }

    /**
     * Caps the rows shown at five; with 8 items only the first 5 are bound.
     */
    override fun getItemCount(): Int {
        return super.getItemCount().coerceAtMost(5)
    }

    /**
     * Accepts the exact domain or any subdomain. "m.px.edu-platform.example" matches, but
     * "notpx.edu-platform.example" does not, since it lacks the leading dot. Null, unparsable or
     * relative URLs all return false.
     */
    private fun hostMatches(url: String?, domain: String): Boolean {
        val host = try {
            URI(url?.trim()).host
        } catch (e: Exception) {
            null
        } ?: return false
        val h = host.toLowerCase(Locale.ROOT)
        return h == domain || h.endsWith(".$domain")
    }

    /**
     * Requires mContext to be a BaseActivity, or the casts throw. The loading dialog is dismissed
     * on both success and error, so it never outlives the request.
     */
    private fun request(liveId: Int, activityTitle: String) {
        (mContext as BaseActivity).showLoadingDialog(false)
        val map = HashMap<String, String>()
        map["activityId"] = liveId.toString()
        NetRequest.getRequest("https://schoolmaster.edu-platform.example/godfather/app/yyxsl/refactoretActivityInfo", map, object : GSJsonCallback<ActivityInfoBean>() {
            override fun onSuccess(bean: ActivityInfoBean, fromCache: Boolean) {
                // liveStatus 2 opens the recorded-video screen; any other value opens the live
                // player. Both receive the fetched bean.
                if (bean.liveStatus == 2) {
                    VideoActivity.start(mContext, liveId, activityTitle, bean)
                } else {
                    LivePlayerActivity.start(mContext, liveId, activityTitle, bean)
                }
                (mContext as BaseActivity).dismissLoadingDialog()
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                (mContext as BaseActivity).dismissLoadingDialog()
            }
        })
    }
}
