/*
 * Feeds banner images to a pager and routes a banner tap to a destination given by its jumpUrl
 * string. Binding shows a default background when there is no image URL. A tap with an empty
 * jumpUrl does nothing. Any other tap logs a click event first and then goes through a chain of
 * checks: three fixed routes switch MainActivity tabs, ".web.js" pages open in
 * SecondDegradeActivity, "&"-separated activity links open player screens, http links open
 * WebActivity, and anything else is sent to ARouter as a path.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.SecondDegradeActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.bean.HomeImageBean
import com.soldador.masterapp.mananger.ConstantsH5
import com.soldador.masterapp.ui.MainActivity
import com.soldador.masterapp.ui.live.LivePlayerActivity
import com.soldador.masterapp.ui.live.VideoActivity
import com.soldador.masterapp.ui.school.ImageLiveActivity
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.dalnora.log.GSLogUtil

class HomeBannerAdapter(context: Context?, dates: List<HomeImageBean.BannerBean>?) : BasePagerAdapter<HomeImageBean.BannerBean>(
    context, R.layout.item_home_banner,
    dates
) {

    override fun convert(view: View, item: HomeImageBean.BannerBean, position: Int) {
        // The page view must be an ImageView; both branches cast it.
        if (TextUtils.isEmpty(item.imgUrl)) {
            (view as ImageView).setBackgroundResource(R.mipmap.iv_default_banner)
        } else {
            ImageLoaderUtil.getInstance().loadImage(item.imgUrl, view as ImageView)
        }
        view.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Returns before logging, so banners without a link record no click.
                if (TextUtils.isEmpty(item.jumpUrl)) {
                    return
                }
                GSLogUtil.collectClickLog(
                    "clk", "ah_newhomepage", "XZD_259", "{" +
                            "\"banner_location\":" + "\"校长App-banner\"," +
                            "\"banner_url\":" + "\"${item.imgUrl}\"," +
                            "\"banner_name\":" + "\"${item.imgName}\"," +
                            "\"banner_id\":" + "${item.fileId}"
                            + "}"
                )
                var jumpUrl = item.jumpUrl
                // These three routes cast context to MainActivity, so they only work when the
                // pager lives there.
                when (jumpUrl) {
                    "schoolMaster/schoolTasks" -> {
                        val mainActivity = (context as MainActivity)
                        mainActivity.changeTab(2)
                    }
                    "schoolMaster/mine" -> {
                        val mainActivity = (context as MainActivity)
                        mainActivity.changeTab(3)
                    }
                    "schoolMaster/data" -> {
                        val mainActivity = (context as MainActivity)
                        mainActivity.changeTab(1)
                    }
                    else -> {
                        // This check runs first, so any URL ending in "web.js" is opened directly
                        // as a page URL.
                        if(jumpUrl.endsWith("web.js")){
                            val intent = Intent(context, SecondDegradeActivity::class.java)
                            intent.putExtra("url", jumpUrl)
                            context.startActivity(intent)
                        }else if (jumpUrl.contains("taskdetails.web.js")) {
                            val obj = JSONObject()
                            val split = jumpUrl.split("&")
                            obj["taskId"] = split.get(1)
                            obj["messageType"] = 0
                            val intent = Intent(context, SecondDegradeActivity::class.java)
                            intent.putExtra("url", ConstantsH5.SCHOOLMASTER_TASKDETAILS)
                            obj["messageType"] = 0
                            intent.putExtra("data", JSON.toJSONString(obj))
                            context.startActivity(intent)
                        } else if (jumpUrl.contains("schoolMaster/getActivityInfo")) {
                            try {
                                val split = jumpUrl.split("&")
                                // An unknown type opens nothing. Missing segments or non-numeric
                                // values throw and are swallowed by the catch, so the tap has no
                                // visible effect.
                                when (split[3]) {
                                    "1" -> {
                                        ImageLiveActivity.start(
                                            ActivityUtils.getTopActivity(),
                                            split[1],
                                            "",
                                            "",
                                            split[2]
                                        )
                                    }
                                    //直播
                                    "2" -> {
                                        LivePlayerActivity.start(
                                            ActivityUtils.getTopActivity(),
                                            split[1].toInt(),
                                            split[2].toInt()
                                        )
                                    }
                                    //录播
                                    "3" -> {
                                        VideoActivity.start(
                                            ActivityUtils.getTopActivity(),
                                            split[1].toInt(),
                                            split[2].toInt()
                                        )
                                    }
                                }

                            } catch (ignored: Exception) {
                            }
                        } else {
                            if (jumpUrl.startsWith("http") || jumpUrl.startsWith("https")) {
                                WebActivity.startWebActivity(context, jumpUrl)
                            } else {
                                // A leading "/" is added to form the ARouter path. The callbacks
                                // are empty, so an unknown route fails silently.
                                ARouter.getInstance().build("/${jumpUrl}")
                                    .navigation(context, object : NavigationCallback {
                                        override fun onFound(postcard: Postcard?) {
                                        }

                                        override fun onLost(postcard: Postcard?) {
                                        }

                                        override fun onArrival(postcard: Postcard?) {
                                        }

                                        override fun onInterrupt(postcard: Postcard?) {
                                        }

                                    })
                            }
                        }

                    }
                }
            }

        })
    }
}
