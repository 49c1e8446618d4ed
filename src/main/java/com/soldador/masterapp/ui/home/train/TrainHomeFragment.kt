/*
 * Builds the training home screen: a sticky-header list whose toolbar fades from transparent to
 * light grey as the list scrolls, and a course-reminder dialog shown at most once a day per user.
 * onViewCreated wires the refresh layout, toolbar and recycler view and then calls
 * getCourseReminderList. That method checks a per-user timestamp in SharedPreferences, fetches
 * reminders and hands a non-empty list to showDialog. The dialog owns a TrainTipAdapter that is
 * destroyed when the dialog is dismissed.
 */
package com.soldador.masterapp.ui.home.train

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TrainTipAdapter
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.bean.TrainItemBean
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetManager
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.dialog.TrainTipDialog
import com.soldador.masterapp.widgets.recyclerView.ParentRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class TrainHomeFragment : MasterBaseFragment() {
    //培训提醒对话框
    private var trainTipDialog: TrainTipDialog? = null
    override fun getLayout(): Int {
        return R.layout.fragment_train_home
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh and load-more are both turned off; the refresh listener below is only a
        // fallback that ends a refresh at once.
        requireView().findViewById<SmartRefreshLayout>(R.id.main_refresh_layout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.main_refresh_layout).setEnableRefresh(false)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Top padding equal to the status bar height keeps toolbar content below the status bar,
        // since the toolbar sits under it.
        requireView().findViewById<Toolbar>(R.id.main_toolbar).setPadding(0, statusBarHeight, 0, 0)
        requireView().findViewById<ParentRecyclerView>(R.id.main_recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<ParentRecyclerView>(R.id.main_recycler_view).adapter = TrainHomeAdapter(context!!)
        // The sticky offset counts 40dp plus the status bar, so the sticky header stops just under
        // the padded toolbar.
        requireView().findViewById<ParentRecyclerView>(R.id.main_recycler_view).setStickyHeight(ConvertUtils.dp2px(40f) + statusBarHeight)
        requireView().findViewById<ParentRecyclerView>(R.id.main_recycler_view).setStickyListener { isColoseToStick, stickPositiion ->
            //设置toolbar颜色变化
            if (isColoseToStick) {
                requireView().findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.parseColor("#000000"))
                requireView().findViewById<ImageView>(R.id.toolbar_back).setImageResource(R.mipmap.back_gray)
            } else {
                requireView().findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.parseColor("#ffffff"))
                requireView().findViewById<ImageView>(R.id.toolbar_back).setImageResource(R.mipmap.iv_back_white)
            }

            // toolbar background alpha follows the sticky position
            var firstColor = 252
            // Alpha grows linearly with the sticky position over 2.5 times (status bar + 50dp);
            // e.g. with a 60px status bar and 150px for 50dp, the span is 210px, so position 210
            // gives 252*0.4 = 100.8, truncated to 100.
            var alpha = (firstColor * (stickPositiion * 0.4 / (statusBarHeight + ConvertUtils.dp2px(50f)))).toInt()
            // Positions of 525px or more in that example would exceed 252, so alpha is capped at
            // the grey level used for the colour channels.
            if (alpha > 252) {
                alpha = 252
            }
            requireView().findViewById<Toolbar>(R.id.main_toolbar).setBackgroundColor(Color.argb(alpha, 252, 252, 252))
        }
        requireView().findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(onClickListener)
        requireView().findViewById<SmartRefreshLayout>(R.id.main_refresh_layout).setOnRefreshListener {
            // Ends any refresh at once with no reload.
            requireView().findViewById<SmartRefreshLayout>(R.id.main_refresh_layout).finishRefresh(0)
        }

        //获取培训上课提示
        getCourseReminderList()

    }

    /**
     * 获取培训上课提示
     */
    private fun getCourseReminderList() {
        // The key holds the user id, so the once-a-day limit applies to each user who signs in on
        // the device separately.
        val courseTipTimeStr: String = "sp_course_tip_time" + UserManager.get().userId
        val localCourseTipTime = SPUtils.getInstance().getLong(courseTipTimeStr)
        // If a reminder request already succeeded today, no request is made.
        if (TimeUtils.isToday(localCourseTipTime)) return
        val params: MutableMap<String, String> = HashMap()
        params["type"] = "1"
        params["dataType"] = "2"
        NetRequest.getRequest(NetManager.GETCOURSEREMINDERLIST, params, object : GSJsonCallback<ArrayList<TrainItemBean>>() {
            override fun onSuccess(it: ArrayList<TrainItemBean>, fromCache: Boolean) {
                // Returning early also skips saving the timestamp, so a response that arrives
                // after the activity has gone lets the next visit ask again.
                if (activity == null || activity!!.isFinishing) return
                // The timestamp below is saved even when the list is empty, so an empty answer
                // also stops further requests for the rest of the day.
                if (!ObjectUtils.isEmpty(it)) showDialog(it)
                //提示过记录时间
                SPUtils.getInstance().put("sp_course_tip_time" + UserManager.get().userId, System.currentTimeMillis())
            }
        })
    }

    private fun showDialog(it: ArrayList<TrainItemBean>) {
        // The dialog's height is capped at the screen height minus 80dp, so a long reminder list
        // scrolls inside the dialog.
        trainTipDialog = TrainTipDialog.Builder()
            .setLayout(R.layout.dialog_train_tip)
            .setMaxHeight_2(ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(80f))
            .setViewEvent(object : ACallBack<AppCompatDelegate> {
                // Called once the dialog's views exist; everything is looked up through the
                // delegate, so each view may be missing and is null-checked.
                override fun call(delegate: AppCompatDelegate) {
                    val recycle = delegate.findViewById<RecyclerView>(R.id.rv_list)
                    recycle?.layoutManager = LinearLayoutManager(context!!)
                    recycle?.adapter = TrainTipAdapter(context!!, it)
                    delegate.findViewById<View>(R.id.tv_pager_hot)?.setBackgroundDrawable(DrawableUtil.createShape(Color.parseColor("#FFE0E0E0"), ConvertUtils.dp2px(3f)))
                    val close = delegate.findViewById<View>(R.id.iv_close)
                    close?.setOnClickListener {
                        // Goes through the field because the dialog object is not yet assigned
                        // while this callback is being built.
                        trainTipDialog?.dismiss()
                    }
                }
            }).apply(activity!!)?.apply {
                // Frees the adapter's resources when the dialog closes, whether by the close
                // button or some other dismissal.
                setOnDismissListener {
                    val recycle = trainTipDialog?.findViewById<RecyclerView>(R.id.rv_list)
                    val adapter = recycle?.adapter
                    if (adapter is TrainTipAdapter) adapter.destroy()
                }
            }
        trainTipDialog?.show()
    }

    /**
     * NoDoubleClickListener filters out rapid repeat taps, so the back button cannot call finish
     * twice in a row.
     */
    var onClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View) {
            when (view.id) {
                R.id.toolbar_back -> activity?.finish()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Records this page id for statistics each time the fragment becomes visible to the
            // user.
            GSStatisticUtil.previousPageId = "XZD_355"
        }
    }
}
