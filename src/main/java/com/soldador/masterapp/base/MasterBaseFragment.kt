/*
 * Base for fragments whose layout is wrapped in a Gloading holder, which can show loading, empty
 * and retry states around the content. Subclasses supply the layout through getLayout, load data
 * in fetchData and reload in withRetry. onResume calls fetchData and logs the page once per view
 * lifetime, and onDestroyView clears that flag so a recreated view loads again.
 */
package com.soldador.masterapp.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.soldador.baselib.gloading.Gloading
import com.soldador.baselib.gloading.GlobalAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.analyze.StatisticsDictionary
import com.soldador.masterapp.utils.GSStatisticUtil
import com.orhanobut.logger.Logger
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

abstract class MasterBaseFragment : Fragment() {
    private val TAG = javaClass.simpleName
    private var pageId: String = ""
    private var isLoaded = false
    /**
     * Set in onCreateView, so reading it before the view exists throws.
     */
    lateinit var holder: Gloading.Holder
        protected set
    protected var mContext: Activity? = null


    open fun setPageId(pageId: String) {
        this.pageId = pageId
    }

    open fun getPageId(): String {
        // Falls back in order: the explicit id, then the dictionary entry for this class, then the
        // simple class name. For example, with no id set and no dictionary entry, WebFragment
        // yields "WebFragment".
        var currentPageId = if (pageId.isNotEmpty()) pageId else StatisticsDictionary.getNativePageId(javaClass)
        if(TextUtils.isEmpty(currentPageId)){
            currentPageId = javaClass.simpleName
        }
        return currentPageId ?: ""
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(getLayout(), null)
        Gloading.initDefault(GlobalAdapter())
        // Retry taps in the holder's error state call withRetry. The returned wrapper, not the
        // inflated view, becomes the fragment's root.
        holder = Gloading.getDefault().wrap(view).withRetry { withRetry() }.setGloadData(gloadingData())
        return holder.wrapper
    }

    open fun gloadingData(): Gloading.GloadingData {
        val data = Gloading.GloadingData()
        data.emptySrc = R.mipmap.teacher_empty
        return data
    }

    override fun onResume() {
        super.onResume()
        // Hidden fragments skip loading until they are resumed while visible.
        if (!isLoaded && !isHidden) {
            Logger.t("lumin").d("onResume fetchData " + this::class.java.simpleName)
            fetchData()
            GSStatisticUtil.collectPageLog(getPageId())
            isLoaded = true
        }
        MobclickAgent.onPageStart(TAG)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(TAG)
    }

    open fun fetchData() {

    }

    open fun withRetry() {

    }

    abstract fun getLayout(): Int
}
