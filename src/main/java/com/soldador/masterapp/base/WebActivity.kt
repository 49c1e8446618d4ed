package com.soldador.masterapp.base

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.masterapp.R
import com.soldador.masterapp.mananger.UserManager

/**
 * The app's plain web screen (route /schoolMaster/ActivityWeb, extras webUrl and tittle): a title bar
 * when a title is given, and a WebFragment showing the page. JumpUtils opens it by class with the
 * extra "url", so that name is read too.
 */
@Route(path = "/schoolMaster/ActivityWeb")
class WebActivity : BaseActivity() {

    override fun getLayout(): Int = R.layout.activity_new_school

    override fun initView() {
        val url = intent.getStringExtra("webUrl") ?: intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("tittle")
        if (TextUtils.isEmpty(title)) {
            findViewById<View>(R.id.tool_bar).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.toolbar_title).text = title
        }
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, WebFragment.start(url, intent.getStringExtra("pageId") ?: ""))
                .commit()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, url: String?) {
            startWebActivity(context, url)
        }

        /** Opens [url] titled [title]; [pageId] is the page id the web page's statistics use. */
        @JvmStatic
        @JvmOverloads
        fun startWebActivity(context: Context?, url: String?, title: String? = "", pageId: String? = "") {
            if (context == null || TextUtils.isEmpty(url)) return
            ARouter.getInstance().build("/schoolMaster/ActivityWeb")
                    .withString("webUrl", url)
                    .withString("tittle", title)
                    .withString("pageId", pageId)
                    .navigation(context)
        }

        @JvmStatic
        fun startActivity(context: Context?, url: String?, pageId: String?) {
            startWebActivity(context, url, "", pageId)
        }

        /** A page of the training site: it is signed in with the user's token and id, as TrainActivity's tabs are. */
        @JvmStatic
        fun startTrain(context: Context?, url: String?, title: String?) {
            if (TextUtils.isEmpty(url)) return
            startWebActivity(context, url + "&ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId, title)
        }
    }
}
