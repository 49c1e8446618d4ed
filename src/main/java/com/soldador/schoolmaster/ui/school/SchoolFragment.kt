/*
 * Loads the school task list for the current user's insId when the view is created and shows one
 * tab page for each non-empty task group. getTotalData sends the request, and its success callback
 * hands the result to setData only while the fragment still has a view. Failures show the holder's
 * load-failed state. setData fills a TabAdapter, wires the ViewPager to the SmartTabLayout, which
 * calls back into createTabView for each tab, and logs a click event when a known tab is selected.
 */
package com.soldador.schoolmaster.ui.school

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.ObjectUtils
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.schoolmaster.bean.SchoolTaskList
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_master_school.*

class SchoolFragment: MasterBaseFragment(), SmartTabLayout.TabProvider {

    override fun getLayout(): Int {
        return R.layout.fragment_master_school
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getTotalData()
    }

    /**
     * 接口获取数据
     */
    private fun getTotalData() {
        val params = HashMap<String, Any?>()
        params["insId"] = UserManager.get().insId
        NetRequest.getRequest("http://schoolmaster.example/godfather/app/indexApp/findSchoolTaskList", params, object : GSJsonCallback<SchoolTaskList>(){
            override fun onSuccess(data: SchoolTaskList, fromCache: Boolean) {
                // The response can arrive after the fragment is detached or its view destroyed,
                // and setData touches the synthetic views, so it is skipped then.
                if(this@SchoolFragment.isDetached || !this@SchoolFragment.isAdded || this@SchoolFragment.view == null) {
                    return
                }
                setData(data)
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                holder.showLoadFailed()
            }

        })
    }

    private fun setData(data: SchoolTaskList) {
        val adapter = TabAdapter(childFragmentManager)
        // Each group adds a page only when its list is non-empty. The third argument is null when
        // completeList is null, and the fourth is the list size.
        if (!ObjectUtils.isEmpty(data.tsm?.list)) {
            adapter.addFragment(NewSchoolFragment.newInstance(data.tsm!!.list!!, 1, data.tsm!!.completeList?.size, data.tsm!!.list!!.size), "新校进阶")
        }
        if (!ObjectUtils.isEmpty(data.cts?.list)) {
            adapter.addFragment(NewSchoolFragment.newInstance(data.cts!!.list!!, 2, data.cts!!.completeList?.size, data.cts!!.list!!.size), "双师养成")
        }
        // This runs for zero or one page.
        if (adapter.count < 2) {
            mTabLayout.setDrawIndicator(true)
        }
        if (adapter.count == 0) {
            holder.showEmpty()
        } else {
            // A limit of 2 keeps both possible pages alive while switching.
            vp_container.offscreenPageLimit = 2
            vp_container.adapter = adapter
            mTabLayout.setCustomTabView(this)
            mTabLayout.setViewPager(vp_container)
            // When flag is true, the second page is opened first.
            if (data.tsm?.flag == true) {
                vp_container.currentItem = 1
            }
        }
        vp_container.addOnPageChangeListener(object: PageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The titles must match the ones passed to addFragment exactly. Any other title
                // returns without logging.
                val elementName: String?
                when (adapter.getPageTitle(position)) {
                    "新校进阶" -> elementName = "ah_nxxjj"
                    "双师养成" -> elementName = "ah_nssyc"
                    else -> return
                }
                GSLogUtil.collectClickLog("ah_bx", elementName, "")
            }
        })
    }


    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {

        // Inflated without attaching, because the tab layout adds the returned view itself. The
        // text is then set to 16dp with the page's title.
        val v = LayoutInflater.from(container.context).inflate(R.layout.item_tab, container, false)
        val customText= v.findViewById<TextView>(R.id.custom_text)
        customText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        customText.text = adapter.getPageTitle(position)
        return v
    }

}
