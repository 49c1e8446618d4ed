/*
 * Shared base for screens: it sets the content view from getLayout, applies a translucent light
 * status bar, installs the Gloading adapter and runs ARouter injection, then hands off to
 * initView. Across resume and pause it reports the page id and the time the screen was visible to
 * GSStatisticUtil, alongside Umeng's MobclickAgent. By default the page id comes from
 * StatisticsDictionary. It also keeps one lazily built loading dialog that is shown and dismissed
 * on demand.
 */
package com.soldador.masterapp.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.baselib.gloading.GlobalAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.analyze.StatisticsDictionary
import com.soldador.masterapp.utils.GSStatisticUtil
import com.solvadex.utils.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity() {

    private var mLoadingDialog: AlertDialog? = null

    /**
     * Holds the resume timestamp while the screen is visible and is turned into the elapsed time
     * on pause. For example, resumed at 10000 ms and paused at 13500 ms gives 3500.
     */
    private var mRemainTime: Long = 0
    /**
     * When non-empty, this is sent as an extra argument with the page log on each resume, so it
     * must be set before onResume to be included.
     */
    @JvmField
    public var pp1:String?=null

    open var gloadData: Gloading.Holder? = null
    /**
     * The layout is set first so views exist for the status bar and initView. The Gloading default
     * and ARouter injection come before initView because initView may call initGloadingData or
     * read injected fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        setStatusBar()
        Gloading.initDefault(GlobalAdapter())
        ARouter.getInstance().inject(this)
        initView()
    }

    abstract fun getLayout(): Int

    /**
     * Wraps this activity using the Gloading default installed in onCreate, so call it after
     * super.onCreate. Retry actions are routed to withRetry.
     */
    fun initGloadingData() {
        gloadData = Gloading.getDefault().wrap(this).setGloadData(gloadingData()).withRetry {
            withRetry()
        }
    }

    /**
     * Supplies the default empty-state title and image. Override to change what the wrapped state
     * view shows when there is no data.
     */
    open fun gloadingData():Gloading.GloadingData{
        var data = Gloading.GloadingData()
        data.emptyTittle="暂无数据"
        data.emptySrc = R.mipmap.empty_teacher
        return data
    }

    fun regiestBus() {}

    open fun withRetry() {}


    abstract fun initView()

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    protected open fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null)
        StatusBarUtil.setLightMode(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        sendStatisticLog()
        mRemainTime = System.currentTimeMillis()
    }

    private fun sendStatisticLog() {
        // ObjectUtils.isEmpty treats null and an empty string alike, so either one sends the
        // single-argument log.
        if (ObjectUtils.isEmpty(pp1)){
            GSStatisticUtil.collectPageLog(getPageId())
        }else{
            GSStatisticUtil.collectPageLog(getPageId(),pp1)
        }
    }

    override fun onPause() {
        super.onPause()
        mRemainTime = System.currentTimeMillis() - mRemainTime
        collectPageRemainTime()
        MobclickAgent.onPause(this)
    }

    private fun collectPageRemainTime() {
        GSStatisticUtil.collectPageRemainTime(getPageId(), mRemainTime)
    }

    open fun getPageId(): String? {
        return StatisticsDictionary.getNativePageId(this::class.java)
    }

    fun getPageName(): String {
        return this::class.java.simpleName
    }

    /**
     * 显示加载对话框
     *
     * @param cancelable true：后退键可以关闭对话框
     */
    fun showLoadingDialog(cancelable: Boolean) {
        // The dialog is built once and reused on later calls. Only the cancelable flag is updated
        // on every call.
        if (mLoadingDialog == null) {
            mLoadingDialog = AlertDialog.Builder(this, R.style.WrapDialog)
                    .create()
            val view = LayoutInflater.from(this)
                    .inflate(R.layout.layout_loading, null)
            mLoadingDialog?.setView(view)
            mLoadingDialog?.setCanceledOnTouchOutside(false)
        }

        mLoadingDialog?.setCancelable(cancelable)
        // Skips showing when the dialog is already visible or the activity is destroyed.
        if (!mLoadingDialog!!.isShowing && !isDestroyed) {
            mLoadingDialog?.show()
        }
    }

    fun dismissLoadingDialog() {
        // Does nothing if the dialog was never created or the activity is destroyed.
        if (mLoadingDialog != null && !isDestroyed) {
            mLoadingDialog?.dismiss()
        }
    }
}
