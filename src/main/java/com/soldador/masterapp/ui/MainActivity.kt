/*
 * Hosts the app's four-tab main screen (home, data, school, mine), with pages in a ViewPager
 * driven by a bottom navigation bar, and starts a chain of work from onCreate. Requests for user
 * info and teacher-account status run independently. The update check then leads into the gift
 * list, the login-reward dialog and finally a one-time notice dialog, each step started by the
 * previous step's callback or dismissal. push() routes a launch or new intent that carries a push
 * path to a tab, a web page, an ARouter route or a media screen. The unread-message badge over the
 * fourth tab is repainted by setMessageCount from several callbacks, and an EventBus subscription
 * refreshes the index info that feeds it.
 */
package com.soldador.masterapp.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.baselib.popwindow.EasyPopup
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.BasePagerAdapter
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.GiftList
import com.soldador.masterapp.base.SecondDegradeActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.base.listener.PageChangeListener
import com.soldador.masterapp.bean.DaySong
import com.soldador.masterapp.bean.InitIndexInfo
import com.soldador.masterapp.bean.User
import com.soldador.masterapp.mananger.ConstantsH5
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.data.DataFragment
import com.soldador.masterapp.ui.home.HomeFragment
import com.soldador.masterapp.ui.home.song.DaySongDetailActivity
import com.soldador.masterapp.ui.live.LivePlayerActivity
import com.soldador.masterapp.ui.live.VideoActivity
import com.soldador.masterapp.ui.mine.MineFragment
import com.soldador.masterapp.ui.mine.ReplyActivity
import com.soldador.masterapp.ui.school.ImageLiveActivity
import com.soldador.masterapp.ui.school.SchoolFragment
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.GSStatisticUtil
import com.soldador.masterapp.utils.UpdateUtils
import com.soldador.masterapp.widgets.dialog.CommonDialog
import com.soldador.masterapp.widgets.statebar.StateProgressBar
import com.soldador.pushsdk.PushHelper
import com.solvadex.base.GSBaseConstants
import com.soldador.masterapp.utils.ViewUtil
import com.solvadex.utils.update.IOnlyCheckNAUpdate
import com.solvadex.utils.update.bean.UpdateEventBean
import com.dalnora.log.GSLogUtil
import com.lzx.starrysky.StarrySky
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger
import com.umeng.message.UTrack
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback
import com.umeng.message.inapp.InAppMessageManager

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

/**
 * 主界面
 */
class MainActivity(private val layout: Int = R.layout.activity_main) : BaseActivity() {
    /**
     * The constructor's only parameter has a default, so Kotlin also generates a no-argument
     * constructor that the system can use to create the activity; in that case this returns the
     * main layout.
     */
    override fun getLayout() = layout
    /**
     * Teacher-account hint shown over the fourth tab icon; created in getTeacherAccountInfo and
     * dismissed either by tapping it or by selecting the mine tab.
     */
    var popup: EasyPopup?= null
    /**
     * Last teacher-account response; set only in the success callback of getTeacherAccountInfo and
     * null before that or after an error.
     */
    var receiveStatus: ReceiveStatus?= null
    /**
     * Login-reward dialog built in showSignDialog; kept as a field so the close button inside its
     * view-event callback can dismiss it.
     */
    var commonDialog: CommonDialog? = null
    /**
     * Time of the previous unconfirmed back press, in epoch milliseconds; 0 means none, so the
     * first press always falls outside the 2000 ms window.
     */
    private var mFirstPressedTime: Long = 0
    /**
     * Reward page views keyed by ViewPager position, filled by the adapter's convert so the
     * page-change listener can reach a page after it was bound.
     */
    private var mCurrentView =  HashMap<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any request is made, so onRnUpdateEvent can receive type-5 events as
        // soon as the screen exists.
        EventBus.getDefault().register(this)
        getUserInfo()
        getTeacherAccountInfo()
        getPermission()
        // checkUpdate is the head of the chain gift list, sign dialog, notification; no other call
        // in onCreate starts that chain.
        checkUpdate()
        // Handles a push-driven launch here; later push intents arrive through onNewIntent.
        push()
        showCardMessage()

        // Binds the push alias of type userId to the current user's id; the callback only logs the
        // outcome.
        PushHelper.setAlias(this, UserManager.get().userId, "userId", object : UTrack.ICallBack {
            override fun onMessage(isSuccess: Boolean, message: String?) {
                Logger.t("umengTag").d("addAlias $isSuccess $message")
            }
        })

    }

    private fun showCardMessage() {
        // Asks the in-app message manager to show a card message labelled main over this activity;
        // closing it only writes a log line.
        InAppMessageManager.getInstance(this)
                .showCardMessage(this@MainActivity, "main",
                        object : IUmengInAppMsgCloseCallback {
                            override fun onClose() {
                                Logger.t("mainactivity").d("card message close")
                            }
                        }
                )
    }

    private fun push() {
        // Both extras come from the activity's current intent, which onNewIntent replaces first,
        // so the same routing serves cold starts and re-delivered intents. Nothing happens unless
        // fromPush is true and path is non-empty.
        val fromPush = intent.getBooleanExtra("fromPush",false)
        val path = intent.getStringExtra("path")
        if (fromPush && !TextUtils.isEmpty(path)) {
            // Exact tab paths are checked first and return early; the indices follow
            // getMFragments, where 1 is data, 2 is school and 3 is mine.
            when (path) {
                "schoolMaster/data" -> {
                    changeTab(1)
                    return
                }
                "schoolMaster/schoolTasks" -> {
                    changeTab(2)
                    return
                }
                "schoolMaster/mine" -> {
                    changeTab(3)
                    return
                }
            }
            when {
                // Branches are tried top to bottom and only the first match runs. A path that ends
                // in web.js is passed unchanged as the url of SecondDegradeActivity, so the later
                // contains checks only see paths where the match is followed by more text, such as
                // &-separated arguments.
                path?.endsWith("web.js") == true -> {
                    val intent = Intent(this, SecondDegradeActivity::class.java)
                    intent.putExtra("url", path)
                    startActivity(intent)
                }
                path?.contains("taskdetails.web.js",false) == true -> {
                    val data = JSONObject()
                    // Segments are joined by &, with the task id in the second; for
                    // taskdetails.web.js&42 the taskId becomes 42, and the page opened is the
                    // fixed task-details url with this JSON as the data extra.
                    val array = path?.split("&")
                    data["taskId"] = array?.get(1)
                    data["messageType"] = 0
                    val intent = Intent(this, SecondDegradeActivity::class.java)
                    intent.putExtra("url", ConstantsH5.SCHOOLMASTER_TASKDETAILS)
                    data["messageType"] = 0
                    intent.putExtra("data",JSON.toJSONString(data))
                    startActivity(intent)
                }
                path?.contains("schoolMaster/daySong") == true -> {
                    val bean = DaySong.ListBean()
                    val array = path?.split("&")
                    // The second &-separated segment is read as an integer audio id; for example,
                    // schoolMaster/daySong&15 gives audioId 15.
                    bean.audioId = Integer.parseInt(array?.get(1) ?: "")
                    DaySongDetailActivity.start(this, bean)
                }
                path?.contains("schoolMaster/getActivityInfo") == true -> {
                    try {
                        // The layout is name&a&b&type. Type 1 opens the image live screen with a
                        // and b as strings, type 2 the live player and type 3 the video screen
                        // with a and b parsed as integers, and any other type does nothing. A
                        // short path or a non-numeric segment throws, and the exception message is
                        // shown as a toast.
                        val split = path.split("&")
                        if ("1" == split[3]) {
                            ImageLiveActivity.start(ActivityUtils.getTopActivity(),split[1],"","",split[2])
                        }else if ("2" == split[3]) {
                            LivePlayerActivity.start(ActivityUtils.getTopActivity(), Integer.parseInt(split[1]), Integer.parseInt(split[2]))
                        }else if ("3" == split[3]) {
                            VideoActivity.start(ActivityUtils.getTopActivity(), Integer.parseInt(split[1]), Integer.parseInt(split[2]))
                        }
                    } catch ( e: Exception) {
                        ToastUtils.showShort(e.message)
                    }
                }
                path?.contains("schoolMaster/order",true) == true -> {
                    var intent = getIntent()
                    var umengMsg = intent.getStringExtra("umengMsg")

                    // Order pushes take their data not from the path but from the umengMsg extra,
                    // a JSON object read for workId, jumpType and notifyType; optString returns an
                    // empty string for a missing key.
                    val json_umengMsg = org.json.JSONObject(umengMsg)
                    var workId = json_umengMsg.optString("workId")
                    var jumpType = json_umengMsg.optString("jumpType") // 1:跳转订单详情，2：跳转订单列表
                    var notifyType = json_umengMsg.optString("notifyType") // 4，5，6：跳转售后退款页面，其他跳转订单详情或者订单列表
                    val target1 = Intent(ActivityUtils.getTopActivity(), SecondDegradeActivity::class.java)
                    // Passes half the status bar height as a string and asks the page to hide its
                    // toolbar; all three ids are forwarded whichever page opens.
                    target1.putExtra("statusBarHeight", (ViewUtil.getStatusBarHeight() / 2).toString())
                    target1.putExtra("showToolbar", "0")
                    target1.putExtra("workId", workId)
                    target1.putExtra("jumpType", jumpType)
                    target1.putExtra("notifyType", notifyType)
                    when {
                        // notifyType 4, 5 or 6 takes precedence and opens the after-sale page, so
                        // notifyType 5 with jumpType 1 still goes there. Otherwise jumpType 1
                        // opens the order detail and 2 the order list, and any other combination
                        // starts nothing.
                        notifyType == "4" || notifyType == "5" || notifyType == "6" -> {
                            target1.putExtra("url", "orderAfterSaleDetail.web.js") //售后退款
                            ActivityUtils.getTopActivity().startActivity(target1)
                        }
                        jumpType == "1" -> {
                            target1.putExtra("url", "orderDetail.web.js") //订单详情
                            ActivityUtils.getTopActivity().startActivity(target1)
                        }
                        jumpType == "2" -> {
                            target1.putExtra("url", "orderList.web.js") //订单列表
                            ActivityUtils.getTopActivity().startActivity(target1)
                        }
                    }
                }
                // Any remaining path that does not start with http is treated as an ARouter route
                // by prefixing a slash; all four callbacks are empty, so nothing here reacts to a
                // route that is not found.
                !path.startsWith("http") && !path.startsWith("https") -> {
                    ARouter.getInstance()
                        .build("/$path")
                        .navigation(this, object : NavigationCallback {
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
                else -> {
                    // Only http and https paths reach this branch, and they open in the plain web
                    // screen.
                    WebActivity.startWebActivity(this, path)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must run before push() because push reads the activity's intent property;
        // without it, the original launch extras would be routed again.
        setIntent(intent)
        push()
    }

    /**
     * 展示签到弹窗
     */
    internal fun showSignDialog(body: GiftList) {
        // An empty body returns before any dismiss listener is attached, so the notification step
        // is not reached from this call.
        if (ObjectUtils.isEmpty(body)) {
            return
        }

        GSLogUtil.collectClickLog("XZD_243", "XZD_247", "")
        // The view event receives the inflated dialog, so every lookup below runs on the dialog's
        // views.
        commonDialog = CommonDialog.Builder()
                .setLayout(R.layout.dialog_login_reward)
                .setViewEvent(object : ACallBack<Dialog> {
                    override fun call(dialog: Dialog) {
                        val tvDay = dialog.findViewById<TextView>(R.id.view_2)
                        // The progress bar shows seven labelled states; the branches below pick
                        // the labels and the highlighted state from lastLoginDays.
                        tvDay.text = body.lastLoginDays.toString()
                        val bar = dialog.findViewById<StateProgressBar>(R.id.day_sign)

                        var days = ArrayList<String>()

                        // Days 1 to 4 show a fixed first week with the fifth slot as the mystery
                        // gift, and the state equals the day count, so 3 highlights the third
                        // slot.
                        if (body.lastLoginDays <= 4) {
                            bar.currentStateNumber = body.lastLoginDays
                            bar.showLastLine(true)
                            days = arrayListOf("1天", "2天", "3天", "4天", "神秘干货", "6天", "7天")
                        } else if (body.lastLoginDays >= 57) {
                            bar.showLastLine(false)
                            // From day 57 on, the labels are fixed to days 54 to 60 and the state
                            // is lastLoginDays minus 53, capped at 7: 58 gives 5, and 70 gives 7.
                            val number = if (body.lastLoginDays - 53 > 7) {
                                7
                            }else {
                                body.lastLoginDays - 53
                            }
                            bar.currentStateNumber = number
                            days = arrayListOf("54天", "55天", "56天", "57天", "58天", "59天", "60天")
                        } else {
                            // Days 5 to 56 show a window from three days before to three days
                            // after the current day, which is always state four. Days 5, 12 and 30
                            // are labelled as the mystery gift, so for day 10 the labels are 7, 8,
                            // 9, 10, 11, the gift, then 13.
                            for (day in 0 until 7) {
                                bar.showLastLine(true)
                                if (body.lastLoginDays - (3 - day) == 5 || body.lastLoginDays - (3 - day) == 12 || body.lastLoginDays - (3 - day) == 30) {
                                    days.add("神秘干货")
                                } else {
                                    days.add((body.lastLoginDays - (3 - day)).toString() + "天")
                                }
                            }
                            bar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR)
                        }

                        // Every branch leaves exactly seven labels, one per state of the bar.
                        bar.setStateDescriptionData(days)

                        val vpReward = dialog.findViewById<ViewPager>(R.id.vp_reward)

                         vpReward.adapter = object :
                            BasePagerAdapter<GiftList.GiftPOListBean>(this@MainActivity, R.layout.item_login_reward, body.giftPOList) {
                            override fun convert(view: View, item: GiftList.GiftPOListBean, position: Int) {

                                // Only gifts for days 5, 12 and 30 get a specific icon; other
                                // dayNum values keep the layout's default.
                                when (item.dayNum) {
                                    5 -> view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.mipmap.reward_5)
                                    12 -> view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.mipmap.reward_12)
                                    30 -> view.findViewById<ImageView>(R.id.iv_icon).setBackgroundResource(R.mipmap.reward_30)
                                }

                                val tvName = view.findViewById<TextView>(R.id.tv_name)
                                tvName.text = item.dataName.toString()

                                val tvNumObtain = view.findViewById<TextView>(R.id.tv_num_obtain)
                                // Only the count is coloured, because setForegroundColor applies
                                // to the span appended just before it.
                                tvNumObtain.text = SpanUtils().append("已有 ")
                                    .append(item.principalNum.toString()).setForegroundColor(Color.parseColor("#FF4A5BF4"))
                                    .append(" 位校长开启").create()

                                val tvDay = view.findViewById<TextView>(R.id.tv_day)
                                tvDay.text = "连续登录" + item.dayNum + "天奖励"

                                val tvOpen = view.findViewById<TextView>(R.id.tv_open)
                                // Status 0 shows a disabled grey button with a lock icon; status 1
                                // shows an enabled blue one with an unlock icon and sets up the
                                // email flow, and other values leave the layout as inflated.
                                // setBounds is required because setCompoundDrawables draws nothing
                                // for a drawable without bounds.
                                if (item.giftColourStatus == 0) {
                                    tvOpen.background = DrawableUtil.createShape(Color.parseColor("#FFC7D0DA"), ConvertUtils.dp2px(20f))
                                    tvOpen.text = "待开启"
                                    tvOpen.isEnabled = false
                                    val nav_up = resources.getDrawable(R.mipmap.lock_white)
                                    nav_up.setBounds(0, 0, ConvertUtils.dp2px(18f), ConvertUtils.dp2px(18f))
                                    tvOpen.setCompoundDrawables(nav_up, null, null, null)
                                } else if (item.giftColourStatus == 1) {
                                    tvOpen.background = DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(20f))
                                    tvOpen.text = " 开启"
                                    tvOpen.isEnabled = true
                                    val nav_up = resources.getDrawable(R.mipmap.unlock_white)
                                    nav_up.setBounds(0, 0, ConvertUtils.dp2px(18f), ConvertUtils.dp2px(18f))
                                    tvOpen.setCompoundDrawables(nav_up, null, null, null)
                                    tvOpen.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            // Opening reveals the email row, hides the button and
                                            // records the gift on the server; the click logs
                                            // differ only by page position 0 to 2.
                                            view.findViewById<View>(R.id.rl_email).visibility = View.VISIBLE
                                            tvOpen.visibility = View.GONE
                                            saveGiftInfo(item.giftId)
                                            GSStatisticUtil.collectPageLog("XZD_244")
                                            when (position) {
                                                0 -> GSLogUtil.collectClickLog("XZD_243", "XZD_249", "")
                                                1 -> GSLogUtil.collectClickLog("XZD_243", "XZD_250", "")
                                                2 -> GSLogUtil.collectClickLog("XZD_243", "XZD_251", "")
                                            }
                                        }
                                    })
                                    // These handlers exist only for gifts with status 1; locked
                                    // pages never get email handling.
                                    val text = view.findViewById<EditText>(R.id.et_email)
                                    val sendEmail = view.findViewById<TextView>(R.id.tv_send_email)

                                    // Re-checks the text on every edit, so the send button is
                                    // enabled and shown in the solid colour only while the text is
                                    // a valid email address.
                                    text.addTextChangedListener(object :TextWatcher{
                                        override fun afterTextChanged(s: Editable?) {
                                            if (RegexUtils.isEmail(text.text)) {
                                                sendEmail.isEnabled = true
                                                sendEmail.setBackgroundResource(R.drawable.bg_ff4a5bf4_22)
                                            } else {
                                                sendEmail.isEnabled = false
                                                sendEmail.setBackgroundResource(R.drawable.bg_664a5bf4_22)
                                            }
                                        }

                                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                                        }

                                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                                        }

                                    })

                                    // 发送email的点击事件
                                    sendEmail.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            GSLogUtil.collectClickLog("XZD_243", "XZD_252", "")
                                            // The address is checked again at click time. The
                                            // keyboard is hidden at once, while the success views
                                            // appear and the field is cleared only when the
                                            // request succeeds.
                                            if (RegexUtils.isEmail(text.text)) {
                                                sendGiftMail(item.dayNum, text.text.toString(), object : ACallBack<Boolean> {
                                                    override fun call(isSuccess: Boolean) {
                                                        view.findViewById<View>(R.id.tv_success).visibility = View.VISIBLE
                                                        view.findViewById<View>(R.id.tv_resend).visibility = View.VISIBLE
                                                        view.findViewById<View>(R.id.rl_email).visibility = View.GONE
                                                        text.setText("")
                                                        GSStatisticUtil.collectPageLog("XZD_246")
                                                    }
                                                })
                                                KeyboardUtils.hideSoftInput(text)
                                            } else {
                                                ToastUtils.showShort("请输入邮箱")
                                            }
                                        }
                                    })

                                    // 重新发送邮箱的点击事件
                                    view.findViewById<View>(R.id.tv_resend).setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            GSLogUtil.collectClickLog("XZD_246", "XZD_254", "")
                                            // Resend only swaps the views back so another address
                                            // can be entered; the mail is sent again only through
                                            // tv_send_email.
                                            view.findViewById<View>(R.id.tv_success).visibility = View.GONE
                                            view.findViewById<View>(R.id.tv_resend).visibility = View.GONE
                                            view.findViewById<View>(R.id.rl_email).visibility = View.VISIBLE
                                        }
                                    })
                                }
                                // Stored for every gift, locked or not, so the map holds the last
                                // bound view for each position.
                                mCurrentView[position] = view
                            }
                        }

                        // pre and next are the back and forward arrows shared by all pages.
                        val pre = dialog.findViewById<View>(R.id.iv_forward)

                        val next = dialog.findViewById<View>(R.id.iv_go)

                        vpReward.addOnPageChangeListener(object : PageChangeListener() {
                            override fun onPageSelected(position: Int) {
                                // On every page change, the view stored for position 1 is returned
                                // to its unopened look: open button visible, and the email,
                                // success and resend views hidden.
                                mCurrentView[1]?.findViewById<View>(R.id.tv_open)?.visibility = View.VISIBLE
                                mCurrentView[1]?.findViewById<View>(R.id.rl_email)?.visibility = View.GONE
                                mCurrentView[1]?.findViewById<View>(R.id.tv_success)?.visibility = View.GONE
                                mCurrentView[1]?.findViewById<View>(R.id.tv_resend)?.visibility = View.GONE
                                // Arrows follow three pages: position 0 hides the back arrow, 2
                                // hides the forward arrow, 1 shows both, and higher positions
                                // change nothing.
                                when (position) {
                                    0 -> {
                                        pre.visibility = View.INVISIBLE
                                        next.visibility = View.VISIBLE
                                    }
                                    1 -> {
                                        pre.visibility = View.VISIBLE
                                        next.visibility = View.VISIBLE
                                    }
                                    2 -> {
                                        pre.visibility = View.VISIBLE
                                        next.visibility = View.INVISIBLE
                                    }
                                }
                            }
                        })
                        // Starts on the page of the next milestone: up to day 5 the first page, up
                        // to 12 the second, otherwise the third, so day 8 opens page 1. The pager
                        // already starts at page 0, so selecting it fires no page change, which is
                        // why the back arrow is hidden directly here.
                        if (body.lastLoginDays <= 5) {
                            pre.visibility = View.INVISIBLE
                            vpReward.setCurrentItem(0)
                        } else if (body.lastLoginDays <= 12) {
                            vpReward.setCurrentItem(1)
                        } else {
                            vpReward.setCurrentItem(2)
                        }

                        // Dismissing here also fires the dismiss listener attached further down.
                        dialog.findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                GSLogUtil.collectClickLog("XZD_243", "XZD_248", "")
                                commonDialog?.dismiss()
                            }
                        })

                        pre.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Arrow taps move one page; ViewPager clamps the index to the
                                // valid range, so taps at either end have no effect.
                                vpReward.setCurrentItem(vpReward.currentItem - 1)
                            }
                        })

                        next.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                vpReward.setCurrentItem(vpReward.currentItem + 1)
                            }
                        })

                        val tvEndDay = dialog.findViewById<TextView>(R.id.tv_endTime)
                        tvEndDay.text = "活动截止日期为" + body.endDate + "日"

                    }
                })
                .setCanceledOnTouchOutside(false)
                .apply(this@MainActivity)
        if (commonDialog != null) {
            // The dismiss listener continues the chain: it lets iv_111 reopen the dialog with the
            // same body, then calls showNotification. It runs on every dismissal, and the flag
            // that showNotification reads decides whether the notice appears again.
            commonDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(view: DialogInterface) {
                    findViewById<ImageView>(R.id.iv_111).setOnClickListener {
                        GSStatisticUtil.collectPageLog("XZD_243")
                        showSignDialog(body)
                    }
                    showNotification()
                }
            })
        }
        if (commonDialog != null)
            commonDialog?.show()
    }

    internal fun saveGiftInfo(giftId: Int) {
        // Records on the server that the current user opened the given gift; the success callback
        // ignores the body.
        val params = HashMap<String, String>()
        params["giftId"] = giftId.toString()
        params["insId"] = UserManager.get().insId
        params["userId"] = UserManager.get().userId
        NetRequest.getRequest("https://api.example/godfather/app/operateLog/saveGiftInfo",
                params, object : GSJsonCallback<Any>() {
            override fun onSuccess(body: Any, fromCache: Boolean) {

            }
        })
    }

    internal fun sendGiftMail(dayNum: Int, email: String, callback: ACallBack<Boolean>) {
        // Sends the reward for dayNum to the given address; the callback runs with true only from
        // onSuccess, so a failed request leaves the dialog unchanged.
        val params = HashMap<String, String>()
        params["email"] = email
        params["operateDaysNum"] = dayNum.toString()
        NetRequest.getRequest("https://api.example/godfather/app/operateLog/sendGiftMail",
                params, object : GSJsonCallback<String>() {
            override fun onSuccess(body: String, fromCache: Boolean) {
                callback.call(true)
            }
        })
    }

    internal fun showNotification() {
        // Shown at most once until app data is cleared, because both buttons set
        // sp_show_notifaction and a missing flag reads as false. It is also skipped once the
        // current time is past the fixed cutoff date, parsed in yyyy-MM-dd form.
        val hasShow = SPUtils.getInstance().getBoolean("sp_show_notifaction")
        val longMillis = "2020-05-06"
        val time = TimeUtils.string2Millis(longMillis, "yyyy-MM-dd")
        val isOutDate = System.currentTimeMillis() - time > 0
        if (hasShow || isOutDate) {
            return
        }
        // The dialog is posted on the navigation view and appears one second later; the check
        // inside skips it if the activity is finishing or destroyed by then.
        navigation.postDelayed(object : Runnable {
            override fun run() {
                if (isFinishing || isDestroyed) return
                CommonDialog.Builder().setLayout(R.layout.dialog_show_notification)
                        .setViewEvent(object : ACallBack<Dialog> {
                            override fun call(dialog: Dialog) {
                                val tvOk = dialog.findViewById<View>(R.id.tv_ok)
                                tvOk.background = DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4f))
                                tvOk.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        GSLogUtil.collectClickLog("ah_newhomepage", "XZD_310", "")
                                        WebActivity.startActivity(this@MainActivity, "https://web.example/countUpgradeNotice/","XZD_313")
                                        SPUtils.getInstance().put("sp_show_notifaction", true)
                                        dialog.dismiss()
                                    }
                                })
                                dialog.findViewById<View>(R.id.tv_cancel)
                                        .setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                SPUtils.getInstance().put("sp_show_notifaction", true)

                                                GSLogUtil.collectClickLog("ah_newhomepage", "XZD_311", "")
                                                dialog.dismiss()
                                            }
                                        })
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .apply(this@MainActivity)
                        .show()

            }
        }, 1000)
    }

    /**
     * Offers the help dialog one second after the call unless it was turned off for good or last
     * accepted fewer than 30 days ago.
     */
    @Deprecated("V2.6.0版本删除，此处有判断30天的逻辑，所以暂时别删除")
    private fun showReplyDialog() {
        if (isFinishing) return

        val hasShow = SPUtils.getInstance().getBoolean("sp_show_help")
        // With no stored time the key reads 0 and the span is large, so the dialog can show.
        // Accepting stores the current time and suppresses the dialog for 30 days, while
        // cancelling sets sp_show_help and suppresses it permanently.
        val isTimeOut = abs(TimeUtils.getTimeSpanByNow(SPUtils.getInstance().getLong("sp_show_help_time"), TimeConstants.DAY)) < 30
        if (hasShow || isTimeOut) {
            return
        }
        navigation.postDelayed(object : Runnable {
            override fun run() {
                if (isFinishing) return
                CommonDialog.Builder().setLayout(R.layout.dialog_show_help)
                        .setViewEvent(object : ACallBack<Dialog> {
                            override fun call(dialog: Dialog) {
                                val tvOk = dialog.findViewById<View>(R.id.tv_ok)
                                tvOk.background = DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4f))
                                tvOk.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        GSLogUtil.collectClickLog("ah_newhomepage", "XZD_224", "")
                                        ReplyActivity.start(this@MainActivity)
                                        SPUtils.getInstance().put("sp_show_help_time", System.currentTimeMillis())
                                        dialog.dismiss()
                                    }
                                })
                                dialog.findViewById<View>(R.id.tv_cancel)
                                        .setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(v: View) {
                                                GSLogUtil.collectClickLog("ah_newhomepage", "XZD_225", "")
                                                SPUtils.getInstance().put("sp_show_help", true)
                                                dialog.dismiss()
                                            }
                                        })
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .apply(this@MainActivity)
                        .show()

            }
        }, 1000)
    }

    /**
     * 检查升级
     */
    private fun checkUpdate() {
        // sp_update_time is written only in onUpdateFail. Within one day of a recorded failure the
        // update check is skipped and control goes straight to the gift list, and an unset key
        // reads as 0 and never skips.
        if (abs(TimeUtils.getTimeSpanByNow(SPUtils.getInstance().getLong("sp_update_time"), TimeConstants.DAY)) < 1) {
            // isToday tells whether this user's stored login time falls on today; getGiftList uses
            // it to choose between showing the sign dialog at once and only wiring the reopen
            // icon.
            var isToday = TimeUtils.isToday(SPUtils.getInstance().getLong("sp_login_time" + UserManager.get().userId))
            getGiftList(isToday)
            return
        }
        UpdateUtils.getInstance().inject(this).register("11", "YOUR_UPDATE_APP_KEY", "com.soldador.masterapp")
                .setListener(object : IOnlyCheckNAUpdate() {
                    override fun onUpdating() {}

                    override fun onNoUpdate() {
                        var isToday = TimeUtils.isToday(SPUtils.getInstance().getLong("sp_login_time" + UserManager.get().userId))
                        getGiftList(isToday)
                        UpdateUtils.getInstance().release()
                    }

                    override fun onUpdateFail() {
                        SPUtils.getInstance().put("sp_update_time", System.currentTimeMillis())
                        var isToday = TimeUtils.isToday(SPUtils.getInstance().getLong("sp_login_time" + UserManager.get().userId))
                        getGiftList(isToday)
                        UpdateUtils.getInstance().release()
                    }

                    override fun onUpdateSuccess(context: Context?) {

                    }
                }).startCheckUpdate()
    }

    /**
     * 申请存储权限
     */
    private fun getPermission() {
        // Requests storage only when it is not already granted; no callback is attached, so
        // nothing here reacts to the user's choice.
        if (!PermissionUtils.isGranted(PermissionConstants.STORAGE)) {
            PermissionUtils
                    .permission(PermissionConstants.STORAGE)
                    .request()
        }
    }

    private fun getMFragments(): ArrayList<Fragment> {
        // The order sets the tab indices used throughout the class: 0 home, 1 data, 2 school, 3
        // mine. Each call builds new fragment instances.
        val mFragments = ArrayList<Fragment>()
        mFragments.add(HomeFragment())
        mFragments.add(DataFragment())
        mFragments.add(SchoolFragment())
        mFragments.add(MineFragment())
        return mFragments
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        val params = HashMap<String, String>()
        params["insId"] = UserManager.get().insId
        params["userId"] = UserManager.get().userId
        // On success the response gets the stored userId, plus reHasManage and ssgkView from the
        // cached index info (null if none is cached yet), before it replaces the current user.
        NetRequest.postRequest("https://api.example/godfather/app/reCorrect/getUserInfo",
                params, object : GSJsonCallback<User>() {
            override fun onSuccess(body: User, fromCache: Boolean) {
                // A response can arrive after the activity has closed; late results are dropped.
                if (isDestroyed || isFinishing) return
                body.userId = UserManager.get().userId
                body.reHasManage = UserManager.getInitIndexInfo()?.reHasManage
                body.ssgkView = UserManager.getInitIndexInfo()?.ssgkView
                UserManager.get().saveCurrentUser(body)
            }
        })
    }

    /**
     * 获取服务器的配置参数，用于控制页面的显示隐藏
     */
    private fun initIndexInfo() {
        val params = HashMap<String, String>()
        params["insId"] = UserManager.get().insId
        params["userId"] = UserManager.get().userId
        // Runs only for a type-5 UpdateEventBean. On success it caches the index info, repaints
        // the badge with msgNum and posts a type-6 event for other subscribers.
        NetRequest.postRequest("https://api.example/godfather/app/reCorrect/initIndexInfo",
                params, object : GSJsonCallback<InitIndexInfo>() {
            override fun onSuccess(body: InitIndexInfo, fromCache: Boolean) {
                if (isDestroyed || isFinishing) return
                UserManager.setInitIndexInfo(body)
                setMessageCount(body.msgNum)
                EventBus.getDefault().post(UpdateEventBean(6))
            }
        })
    }

    private fun getGiftList(isToday: Boolean) {
        // Requires a logged-in user and a giftView other than 0. With no cached index info the
        // value is null, which is not 0, so the request still goes out; in all other cases control
        // goes straight to showNotification.
        if (UserManager.get().isLogin && UserManager.getInitIndexInfo()?.giftView != 0) {
            val params = HashMap<String, String>()
            params["insId"] = UserManager.get().insId
            params["userId"] = UserManager.get().userId
            NetRequest.getRequest("https://api.example/godfather/app/operateLog/getGiftList",
                    params, object : GSJsonCallback<GiftList>() {
                override fun onSuccess(body: GiftList, fromCache: Boolean) {
                    if (isDestroyed || isFinishing) return
                    // If the user already logged in today, the dialog is not shown; iv_111 is
                    // wired to reopen it and the notice step follows. Otherwise the current time
                    // is stored as this user's login time, so a later launch the same day takes
                    // the first branch, and the dialog is shown; its dismissal continues the
                    // chain.
                    if (isToday) {
                        findViewById<ImageView>(R.id.iv_111).setOnClickListener {
                            GSStatisticUtil.collectPageLog("XZD_243")
                            showSignDialog(body)
                        }
                        showNotification()
                    } else {
                        SPUtils.getInstance().put("sp_login_time" + UserManager.get().userId, System.currentTimeMillis())
                        showSignDialog(body)
                    }
                }

                // A failed gift request still moves on to the notice step.
                override fun onError(response: Response<*>?, code: Int, message: String?) {
                    if (isDestroyed || isFinishing) return
                    showNotification()
                }
            })
            return
        }
        showNotification()
    }

    override fun initView() {
        // A null tint list lets the menu icons keep their own colours.
        navigation.itemIconTintList = null
        // With four tabs, a limit of 4 keeps every fragment alive, so switching tabs does not
        // recreate them.
        vp_container.offscreenPageLimit = 4  // 页面缓存数量
        vp_container.adapter = TabAdapter(supportFragmentManager, getMFragments())
        navigation.enableAnimation(false)
        navigation.enableItemShiftingMode(false)

        //设置文字颜色
        val color =  intArrayOf(Color.parseColor("#FF38485C"),Color.parseColor("#FF9EA9B6"))

        // ColorStateList uses the first state that matches, so checked items get the dark colour
        // and all others the grey one; states and colours are matched by index.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))

        val list = ColorStateList(states, color)

        navigation.setItemTextColor(list)

        navigation.enableShiftingMode(false)
        // setupWithViewPager keeps the selected item in step with swipes; the listener below
        // handles taps on the bar.
        navigation.setupWithViewPager(vp_container, true)
        navigation.setOnNavigationItemSelectedListener { it ->
            when (it.itemId) {
                R.id.navigation_home -> vp_container.currentItem = 0
                R.id.navigation_date -> vp_container.currentItem = 1
                R.id.navigation_school -> vp_container.currentItem = 2
                // Opening the mine tab dismisses the teacher-account popup if it is showing, and
                // repaints the badge with the cached msgNum, or 0 if none is cached.
                R.id.navigation_mine -> {
                    vp_container.currentItem = 3
                    if (popup != null && popup!!.isShowing) {
                        popup?.dismiss()
                        setMessageCount(UserManager.getInitIndexInfo()?.msgNum ?: 0)
                    }
                }
            }
            // Returning true marks the tapped item as selected.
            return@setOnNavigationItemSelectedListener true
        }
    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRnUpdateEvent(event: UpdateEventBean?) {
        // Only type 5 triggers a refresh; null events and other types, including the type 6 that
        // initIndexInfo posts, are ignored.
        if (event != null && event.type == 5) {
            initIndexInfo()
        }
    }

    // 跳转到指定的TAB上面
    fun changeTab(currentItem: Int) {
        // The index follows getMFragments, and setupWithViewPager moves the bottom bar's selection
        // to match.
        vp_container.setCurrentItem(currentItem)
    }

    internal fun setMessageCount(count: Int) {
        // Posted so it runs after layout, when the fourth icon has a visible rect; the badge's
        // left margin is set to that icon's right edge.
        navigation.post(Runnable {
            val rec = Rect()
            navigation.getIconAt(3).getGlobalVisibleRect(rec)

            val params = tv_num.layoutParams as FrameLayout.LayoutParams

            params.leftMargin = rec.right

            navigation.performClick()
            // Below 1 the badge is hidden. From 1 to 9 it shows the plain number on a round
            // background, from 10 to 99 the number padded with spaces on a rounded rectangle, and
            // from 100 up a fixed 99+, so 42 shows as " 42 " and 150 as " 99+ ".
            if (count < 1) {
                tv_num.visibility = View.GONE
            } else {
                when {
                    count < 10 -> {
                        tv_num.visibility = View.VISIBLE
                        tv_num.text = count.toString()
                        tv_num.background = resources?.getDrawable(R.drawable.bg_fff13737_radius_50)
                    }
                    count < 100 -> {
                        tv_num.visibility = View.VISIBLE
                        tv_num.text = " $count "
                        tv_num.background = resources?.getDrawable(R.drawable.bg_fff13737_rec_50)
                    }
                    else -> {
                        tv_num.visibility = View.VISIBLE
                        tv_num.text = " 99+ "
                        tv_num.background = resources?.getDrawable(R.drawable.bg_fff13737_rec_50)
                    }
                }
            }
        })
    }

    private fun getTeacherAccountInfo() {
        // Sent with no parameters. The response's receiveStatus decides whether the
        // teacher-account hint appears; every other path repaints the badge at once, while with
        // the popup the repaint waits until the popup is tapped or the mine tab is selected.
        NetRequest.getRequest("https://api.example/godfather/app/reCorrect/getTeacherAccountInfo",
                HashMap<String, String>(), object : GSJsonCallback<ReceiveStatus>() {
            override fun onSuccess(body: ReceiveStatus, fromCache: Boolean) {
                this@MainActivity.receiveStatus = body
                when (body.receiveStatus) { // 领取状态
                    1 -> {
                        // When this user's get_teacher_account flag is set, the popup is skipped
                        // and only the badge is repainted.
                        if (SPUtils.getInstance().getBoolean("get_teacher_account${UserManager.get().userId}")) {
                            setMessageCount(UserManager.getInitIndexInfo()?.msgNum ?: 0 )
                            return
                        }
                        val view = ImageView(this@MainActivity)
                        view.setImageResource(R.mipmap.iv_get_account)
                        popup = EasyPopup.create().setContentView(view)
                                .setOnViewListener { view -> view.setOnClickListener {
                                    popup?.dismiss()
                                    setMessageCount(UserManager.getInitIndexInfo()?.msgNum ?: 0 )
                                    vp_container.setCurrentItem(3)
                                }}
                                .setFocusAndOutsideEnable(false)
                                .apply();

                        // Anchored to the fourth navigation icon, the mine tab.
                        popup?.showAtAnchorView(navigation.getIconAt(3), 1, 2, 0,ConvertUtils.dp2px(20f))
                    }
                    else -> {
                        setMessageCount(UserManager.getInitIndexInfo()?.msgNum ?: 0 )
                    }
                }
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                // On failure the base handler runs first, then the badge is repainted from cached
                // index info.
                super.onError(response, code, message)
                setMessageCount(UserManager.getInitIndexInfo()?.msgNum ?: 0 )
            }
        })
    }

    /**
     * Response shape for the teacher-account request; receiveStatus 1 is the only value acted on.
     */
    inner class ReceiveStatus {
        var receiveTime: Long = 0
        var receiveStatus: Int = 0
    }

    companion object {
        /**
         * 启动
         * @param context
         */
        fun start(context: Context) {
            // Both starters copy the current user id into GSBaseConstants before launching; this
            // one resolves the activity through the ARouter path /schoolMaster/main.
            GSBaseConstants.userId = UserManager.get().userId
            ARouter.getInstance()
                    .build("/schoolMaster/main")
                    .navigation(context)
        }

        fun startActivity(context: Context) {
            GSBaseConstants.userId = UserManager.get().userId
            // Launches by class through an explicit intent instead of by route.
            val intent = Intent(context, MainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Exiting needs two presses within 2000 ms. A press at time 0 shows the toast; a second
        // press at 1500 exits, while one at 2500 shows the toast again and restarts the window.
        if (secondTime - mFirstPressedTime < 2000) {
            super.onBackPressed()
        } else {
            ToastUtils.showShort("再按一次退出应用")
            mFirstPressedTime = secondTime
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the updater in case a check is still pending, and stops any audio playing
        // through StarrySky.
        UpdateUtils.getInstance().release()
        StarrySky.with().stopMusic()
    }
}
