/*
 * Shows a training home list with exactly two rows: a header of shortcut entries and a feeds row
 * whose content depends on a month list fetched from the network. convert picks the row by view
 * type. The header row gets status-bar padding and click handlers that log the click and open web
 * pages under TrainActivity.baseUrl, while the feeds row triggers getMonthList. When the month
 * list arrives, the callback picks a starting month, builds the tabbed pager for it, and wires
 * previous and next buttons that step through the list and post change_month events on EventBus.
 * The selected month lives in a local variable that both buttons read and update.
 */
package com.soldador.masterapp.ui.home.train

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.TimeUtils
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.MultiItemTypeSupport
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.baselib.smarttab.SmartTabLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetManager
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.schoolmaster.bean.PostEvent
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.util.Date
import java.util.HashMap

class TrainHomeAdapter(context: Context) :
    QuickWithPositionAdapter<String?>(context, object : MultiItemTypeSupport<String?> {
      override fun getLayoutId(itemType: Int): Int {
        return if (itemType == 1) {
          R.layout.item_train_head
        } else {
          R.layout.item_main_feeds
        }
      }

      /**
       * Type is decided by position alone and the item value is ignored: position 0 is type 1,
       * which getLayoutId maps to the header layout, and every other position is type 0, which
       * gets the feeds layout.
       */
      override fun getItemViewType(position: Int, searchHit: String?): Int {
        return if (position == 0) 1 else 0
      }
    }) {

  // One entry of the month list returned by the server and deserialized by the request callback;
  // hasCourse defaults to 1, and the selection logic treats 1 as having courses.
  inner class TrainMonth : Serializable {
    var yearMonth: String = ""
    var month: Int = 0
      set(value) {
        field = value
      }
      get() {
        var result: Date
        var month = 1
        try {
          result = TimeUtils.string2Date(yearMonth, "yyyy-MM")
          month += result.month
        } catch (e: Exception) {
        }
        return month
      }
    var hasCourse = 1
  }

  override fun convert(helper: BaseAdapterHelper, item: String?, position: Int) {
    // Type 0 is the feeds row, which is position 1 with two rows. That row calls getMonthList on
    // every bind, so each rebind sends a new request and rewires the views when it returns.
    if (getItemViewType(position) == 0) {
      //培训传满月份

      getMonthList(helper)
    } else {
      //增加状态栏高度
      val statusBarHeight = BarUtils.getStatusBarHeight()
      // Top padding is the status bar height plus 50dp converted to pixels, so header content
      // starts below that band.
      helper.itemView.setPadding(0, statusBarHeight + ConvertUtils.dp2px(50f), 0, 0)
      //tv_teacher
      helper.getView<View>(R.id.tv_teacher).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          // Every header entry logs a click with the same first id and its own second id before
          // opening its page; the four subject lists differ only in their type and src query
          // values and title.
          GSLogUtil.collectClickLog("XZD_355", "XZD_357", "")
          WebActivity.startTrain(
            context,
            TrainActivity.baseUrl + "index.html#/subject-list?type=2&src=411",
            "爱教师学院"
          )
        }
      })
      //tv_master_train
      helper.getView<View>(R.id.tv_master_train).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          GSLogUtil.collectClickLog("XZD_355", "XZD_356", "")
          WebActivity.startTrain(
            context,
            TrainActivity.baseUrl + "index.html#/subject-list?type=1&src=410", "校长培训"
          )
        }
      })
      //tv_co_teach
      helper.getView<View>(R.id.tv_co_teach).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          GSLogUtil.collectClickLog("XZD_355", "XZD_359", "")
          WebActivity.startTrain(
            context,
            TrainActivity.baseUrl + "index.html#/subject-list?type=4&src=413", "双师助教学院"
          )
        }
      })
      //tv_public_class
      helper.getView<View>(R.id.tv_public_class).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          GSLogUtil.collectClickLog("XZD_355", "XZD_358", "")
          WebActivity.startTrain(
            context,
            TrainActivity.baseUrl + "index.html#/subject-list?type=3&src=412", "学科公开课"
          )
        }
      })
      //tv_produce_class
      helper.getView<View>(R.id.tv_produce_class).setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          GSLogUtil.collectClickLog("XZD_355", "XZD_360", "")
          // Unlike the other entries, this one opens its page without a title, using a path
          // without index.html.
          WebActivity.start(context, TrainActivity.baseUrl + "#/course-list")
        }
      })
    }
  }

  /**
   * 获取培训月份
   */
  private fun getMonthList(helper: BaseAdapterHelper) {
    // The request is sent with no parameters, and the callback is typed so the body arrives as a
    // list of TrainMonth.
    val params: MutableMap<String, String> = HashMap()
    NetRequest.getRequest(NetManager.GETMONTHLIST, params, object :
      GSJsonCallback<ArrayList<TrainMonth>>() {

      override fun onSuccess(response: ArrayList<TrainMonth>, cache: Boolean) {
        if (ObjectUtils.isEmpty(response)) return
        // Stops here when the hosting Activity is finishing, so no pager or tabs are built for a
        // screen that is going away.
        if (context == null || (context as? Activity)?.isFinishing == true) return
        // The first entry is the fallback selection, kept when the loop below finds no match.
        var yearMonth = response[0].yearMonth
        var userData = response[0]

        //默认选中最近有课程
        var isNeed = false
        // If the current calendar month is in the list and has courses, it is picked. If it is
        // present without courses, the first later entry with courses is picked. Entries before it
        // are never picked, and only the month number is compared, not the year. Example: months
        // 5, 6 and 7, current month 6, hasCourse 0 for 6 and 1 for 7, gives 7.
        for (item in response) {
          if (item.month == Date().month + 1) {
            if(item.hasCourse != 1) {
              isNeed = true
            } else {
              yearMonth = item.yearMonth
              userData = item
              break
            }

          } else {
            if (item.hasCourse == 1 && isNeed) {
              yearMonth = item.yearMonth
              userData = item
              break
            }
          }
        }

        helper.setText(R.id.tv_month, userData.month.toString())
        val main_feeds_tab = helper.getView<SmartTabLayout>(R.id.main_feeds_tab)
        val main_feeds_view_pager = helper.getView<ViewPager>(R.id.main_feeds_view_pager)
        // The pager is built once for the chosen yearMonth. Later prev and next clicks don't
        // replace this adapter; they announce the new month through EventBus instead.
        main_feeds_view_pager.adapter = TrainPagerAdapter(yearMonth, context as FragmentActivity)
        // Keeps up to three pages on each side alive, so the three tabs are not torn down while
        // switching.
        main_feeds_view_pager.offscreenPageLimit = 3
        // The tab provider is set before setViewPager, the call that creates the tab views from
        // the pager.
        main_feeds_tab!!.setCustomTabView(object : SmartTabLayout.TabProvider {
          override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter?): View {
            val v = LayoutInflater.from(container.context).inflate(R.layout.item_tab_auto, container, false)
            val tv = v.findViewById<TextView>(R.id.custom_text)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            tv.layoutParams.width = ConvertUtils.dp2px(60f)
            // Tab labels follow pager position: 0 is all, 1 is principal, any other position is
            // teacher.
            when (position) {
              0 -> {
                tv.text = "全部"
              }
              1 -> {
                tv.text = "校长"
              }
              else -> {
                tv.text = "教师"
              }
            }
            return v
          }
        })
        main_feeds_tab.setViewPager(main_feeds_view_pager)

        //默认选中第一个tab
        val tv =
          main_feeds_tab.getTabAt(0)!!.findViewById<TextView>(R.id.custom_text)
        // The first tab is styled by hand because the listener set below only reacts to later page
        // changes.
        tv.setTextColor(Color.parseColor("#051535"))
        tv.setTypeface(null, Typeface.BOLD)
        main_feeds_view_pager.setOnPageChangeListener(object : PageChangeListener() {
          override fun onPageSelected(position: Int) {
            var tv = main_feeds_tab.getTabAt(position)!!.findViewById<TextView>(R.id.custom_text)
            tv.setTextColor(Color.parseColor("#051535"))
            tv.setTypeface(null, Typeface.BOLD)
            // Every other tab is reset to normal weight and grey, so exactly one tab looks
            // selected.
            for (index in 0 until main_feeds_tab.tabsCount) {
              if (position != index) {
                tv = main_feeds_tab.getTabAt(index)!!.findViewById<TextView>(R.id.custom_text)
                tv.setTypeface(null, Typeface.NORMAL)
                tv.setTextColor(Color.parseColor("#939CB6"))
              }
            }
            // Each tab position logs its own click id; positions past 2 log nothing.
            when(position) {
              0 -> {
                GSLogUtil.collectClickLog("XZD_355", "XZD_362", "")
              }
              1 -> {
                GSLogUtil.collectClickLog("XZD_355", "XZD_363", "")
              }
              2 -> {
                GSLogUtil.collectClickLog("XZD_355", "XZD_364", "")
              }
            }
          }
        })

        //点击事件
        if(response.indexOf(userData) == 0) helper.getView<View>(R.id.tv_prev).visibility =
          View.INVISIBLE
        //切换上一个月
        helper.getView<View>(R.id.tv_prev).setOnClickListener(object : NoDoubleClickListener() {
          override fun onNoDoubleClick(v: View?) {
            GSLogUtil.collectClickLog("XZD_355", "XZD_361", "")
            helper.getView<View>(R.id.tv_next).visibility = View.VISIBLE
            // userData is shared by both buttons and holds the current selection. indexOf compares
            // with equals, which TrainMonth does not override, so the lookup finds this same
            // object in the list.
            val index = response.indexOf(userData)
            // Moving from index 1 lands on the first entry, so prev is hidden before the move;
            // next was already made visible above.
            if (index == 1) helper.getView<View>(R.id.tv_prev).visibility = View.INVISIBLE
            if (index > 0) {
              response[index - 1].yearMonth
              userData = response[index - 1]
              helper.setText(R.id.tv_month, response[index - 1].month.toString())
              // Listeners get the newly selected TrainMonth under the change_month key, while the
              // pager adapter here keeps the starting yearMonth.
              EventBus.getDefault().post(PostEvent(GlobalConfig.change_month, response[index - 1]))

            }
          }
        })
        //切换下一个月
        helper.getView<View>(R.id.tv_next).setOnClickListener(object : NoDoubleClickListener() {
          override fun onNoDoubleClick(v: View?) {
            GSLogUtil.collectClickLog("XZD_355", "XZD_361", "")
            helper.getView<View>(R.id.tv_prev).visibility = View.VISIBLE
            val index = response.indexOf(userData)
            // Mirrors the prev logic: moving from the second-to-last entry reaches the last, so
            // next is hidden, and at the last index nothing moves. Example: with 4 entries, index
            // 2 hides next and moves to 3.
            if (index == response.size - 2) helper.getView<View>(R.id.tv_next).visibility =
              View.INVISIBLE
            if (index < response.size - 1) {
              userData = response[index + 1]
              helper.setText(R.id.tv_month, response[index + 1].month.toString())
              EventBus.getDefault().post(PostEvent(GlobalConfig.change_month, response[index + 1]))

            }
          }
        })

      }

      override fun onError(response: Response<*>?, code: Int, msg: String?) {
        super.onError(response, code, msg)
        if (response?.isFromCache == true) {
        }
      }
    })
  }

  //固定为头部和内容两项
  override fun getItemCount(): Int {
    // The adapter always shows exactly the header and the feeds row, whatever list data it holds,
    // and convert never reads the item value.
    return 2
  }
}
