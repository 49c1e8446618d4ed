/*
 * Abstract base screen for playing one activity's live stream or replay above a tabbed detail
 * page. onCreate reads the activity id, parent id and title from the Intent. It then either
 * renders an ActivityInfoBean passed as the "autoStart" extra or fetches one through request().
 * Both paths call setRoomInfo, which fills the header, tags, time range, tabs, collect button and
 * share button, and then configure the player's status overlay. Whenever playback starts, the
 * bean's URL strings become VideoUrl objects for setVideoInfo, and startTimeCount begins reporting
 * progress every ten seconds. The iv_save tag, videoUrls/currentVideoIndex and the playing flag
 * carry state between clicks, playback callbacks and lifecycle methods.
 */
package com.soldador.masterapp.ui.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.soldador.masterapp.utils.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.soldador.baselib.smarttab.SmartTabLayout;
import com.soldador.baselib.utils.DensityUtil;
import com.soldador.baselib.widget.flowlayout.FlowLayout;
import com.soldador.baselib.widget.flowlayout.TagAdapter;
import com.soldador.baselib.widget.flowlayout.TagFlowLayout;
import com.soldador.baselib.widget.shareBoard.TimoDividerLine;
import com.soldador.baselib.widget.shareBoard.TimoItemViewParameter;
import com.soldador.baselib.widget.shareBoard.TimoMenu;
import com.soldador.baselib.widget.shareBoard.interfaces.TimoMenuListener;
import com.soldador.masterapp.R;
import com.soldador.masterapp.adapter.TabAdapter;
import com.soldador.masterapp.base.BaseActivity;
import com.soldador.masterapp.bean.ActivityInfoBean;
import com.soldador.masterapp.bean.LiveDurationBean;
import com.soldador.masterapp.mananger.GlobalConfig;
import com.soldador.masterapp.net.GSJsonCallback;
import com.soldador.masterapp.net.NetRequest;
import com.soldador.masterapp.ui.login.SplashActivity;
import com.soldador.masterapp.utils.AnimationTool;
import com.soldador.masterapp.utils.DrawableUtil;
import com.soldador.masterapp.utils.LocalTimeUtils;
import com.soldador.masterapp.utils.NoDoubleClickListener;
import com.soldador.masterapp.utils.share.UMShareUtil;
import com.soldador.masterapp.widgets.scrollerView.ScrollableHelper;
import com.soldador.masterapp.widgets.scrollerView.ScrollableLayout;
import com.soldador.schoolmaster.bean.PostEvent;
import com.google.gson.Gson;
import com.dalnora.log.GSLogUtil;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the concrete player view bound from R.id.play_view. The instanceof checks against
 * LivePlayer and VideoPlayer branch on its runtime type. The TabProvider interface lets
 * createTabView build the tab views for smallLabel.
 */
public abstract class NewBasePlayerActivity<T extends BaseVideoPlayer> extends BaseActivity implements SmartTabLayout.TabProvider {

    /**
     * The value 2 makes setRoomInfo show the activity time with hours and minutes; any other value
     * shows dates only. It is also written into pp1 and into every progress report.
     */
    protected int contentType = 2;
    /**
     * Playback state string copied into each progress report. onPauseOrPlay changes it, and
     * onPlayFinish sets it to "end".
     */
    protected String liveStatus = "play";
    protected String videoType = "video";
    /**
     * Read from the Intent with a default of 0. A non-zero value changes getPageId and the log
     * code used when the material tab is selected.
     */
    int parentId = 0;
    /**
     * Created eagerly and reused. Each startTimeCount call schedules one more repeating task on
     * this same timer, and onDestroy cancels all of them at once.
     */
    Timer timer = new Timer();
    Gson gson = new Gson();
    /**
     * Intent extra with a default of 0. It is sent with every request and click log and appended
     * to the shared link.
     */
    private int activityId;
    /**
     * Rebuilt on every setRoomInfo call. sendMail and the page listener read from it, so it is
     * null until the first bean has been rendered.
     */
    private TabAdapter adapter;
    LinearLayout ll_top;
    View toolbar;
    protected TagFlowLayout tf_content;
    TextView tv_tittle;
    TextView tv_time;
    protected SmartTabLayout smallLabel;
    protected ScrollableLayout scrollView;
    protected T player;
    protected ViewPager wb_content;
    protected ImageView iv_save;
    protected TextView tv_save;
    protected ImageView iv_share;
    protected TextView tv_share;
    /**
     * Latest bean passed to setRoomInfo. The share listener does nothing while this is still null.
     */
    private ActivityInfoBean activityInfo;
    /**
     * Starts from the "activityTitle" extra, or "" when missing, and is replaced by the bean title
     * in setRoomInfo. It feeds the toolbar title in onResume and the share title.
     */
    private String activityTitle;
    protected TextView toolbar_title;
    protected LinearLayout ll_smallLabel;
    protected LinearLayout ll_send_mail;
    public boolean canScroller = true;

    /**
     * Only created on the autoStart path when the live stream has not begun yet. onDestroy cancels
     * it so no tick touches a destroyed view.
     */
    CountDownTimer countDownTimer;

    /**
     * isShare decides the outcome. 0 shows a "sharing not supported, watch in app only" toast, 1
     * opens the share menu, and 2 asks the user to register first. Any other value shows nothing,
     * but the click is still logged with pp1.
     */
    private NoDoubleClickListener onShareClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (activityInfo != null) {
                if (activityInfo.isShare() == 0) {

                    ToastUtils.showShort("该活动暂不支持分享哦，仅可在app内观看～");
                } else if (activityInfo.isShare() == 1) {

                    showShare();
                } else if (activityInfo.isShare() == 2) {
                    ToastUtils.showShort("您还未报名预约活动，报名后可分享");
                }
                GSLogUtil.collectClickLog(getPageId(), "XZD_471", pp1);
            }
        }
    };


    /**
     * Shared by both back buttons, the send-mail row and the collect icon and text, dispatching on
     * the clicked view's id.
     */
    private View.OnClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back_video:
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.ll_send_mail:


                    sendMail();
                    break;
                case R.id.iv_save:
                case R.id.tv_save:
                    // The iv_save tag holds the type to send next: 1 means not yet collected, so
                    // the tap collects; 2 means already collected, so the tap removes it. This
                    // listener is only attached in setRoomInfo after the tag is set, which keeps
                    // the Integer unboxing from seeing a missing tag.
                    saveActivity((Integer) iv_save.getTag(), true);
                    break;
            }
        }
    };

    /**
     * endTime is a remaining duration in milliseconds, not a timestamp. For example, a start 90 s
     * away gives 90000 and about 90 one-second ticks, each writing the formatted remaining time,
     * before onFinish switches the text to "live in progress".
     */
    private void startTimeDown(long endTime, TextView tv) {


        countDownTimer = new CountDownTimer(endTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String dateToString = LocalTimeUtils.formatDateTime(millisUntilFinished);
                tv.setText("距离直播开始 " + dateToString);
            }

            @Override
            public void onFinish() {
                tv.setText("直播进行中");
            }


        };
        countDownTimer.start();

    }

    /**
     * Builds a LiveDurationBean from the player's current position and duration plus activityId,
     * contentType, liveStatus, videoType and parentId. It serializes the bean with Gson and sends
     * it as a click log. The task runs on the Timer's own background thread, not the UI thread.
     */
    private void startTimeCount() {

        if (timer == null) {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LiveDurationBean liveDurationBean = new LiveDurationBean();
                liveDurationBean.setActivityId(activityId);
                liveDurationBean.setCurrentTime(player.getCurrentPlaybackTime());
                liveDurationBean.setDuration(player.getDuration());
                liveDurationBean.setContentType(contentType);
                liveDurationBean.setStatus(liveStatus);
                liveDurationBean.setVideoType(videoType);
                liveDurationBean.setParentId(parentId);

                String s = gson.toJson(liveDurationBean);
                Logger.e("toJson==" + s);
                GSLogUtil.collectClickLog("XZD_267", "XZD_273", s);
            }
        };

        // A delay of 0 sends the first report immediately; after that the period is 10 * 1000 =
        // 10000 ms.
        timer.schedule(timerTask, 0, 10 * 1000);

    }

    /**
     * Any non-zero parentId reports a fixed page id; otherwise the base class decides.
     */
    @Override
    public String getPageId() {
        if (parentId != 0) {
            return "XZD_292";

        } else {
            return super.getPageId();
        }

    }

    /**
     * Clip list last passed to setVideoInfo. onPlayFinish steps through it with currentVideoIndex.
     */
    protected ArrayList<VideoUrl> videoUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The screen starts fullscreen, kept awake and locked to portrait. onConfigurationChanged
        // and onSwitchPageType adjust these settings when the orientation flips.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activityTitle = getIntent().getStringExtra("activityTitle");

        if (TextUtils.isEmpty(activityTitle)) {

            activityTitle = "";
        }

        activityId = getIntent().getIntExtra("activityId", 0);
        parentId = getIntent().getIntExtra("parentId", 0);
        // Built once here from the current field values, with every value quoted as a string. For
        // example, activityId 12, contentType 2, parentId 0 and videoType "video" give
        // {"activityId":"12","contentType":"2","parentId":"0","videoType":"video"}.
        pp1 = String.format("{\"activityId\":\"%d\",\"contentType\":\"%d\",\"parentId\":\"%d\",\"videoType\":\"%s\"}", activityId, contentType, parentId, videoType);
        Log.e("tag", "pp1==" + pp1);
        // When present, this extra is the complete ActivityInfoBean, so no network request is
        // made; otherwise the else branch fetches it.
        Serializable autoStart = getIntent().getSerializableExtra("autoStart");

        if (autoStart != null) {

            ActivityInfoBean bean = (ActivityInfoBean) autoStart;
            setRoomInfo(bean);

            // The player's overlay view holding the tv_play_tip text and the ll_layout section.
            // Its visibility is driven by the live status below.
            View viewById = player.getStatusView();
            // A string compare, so a null status simply skips the subscribe panel.
            if ("2".equals(bean.getSubscribeStatus())) {
                RelativeLayout rl_subscribe = findViewById(R.id.rl_subscribe);
                rl_subscribe.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.getSubscribeContent())) {
                    findViewById(R.id.tv_subscribe_description).setVisibility(View.GONE);
                } else {
                    (((TextView) findViewById(R.id.tv_subscribe_description))).setText(bean.getSubscribeContent());
                }

                // Hides the panel, logs the tap and subscribes. The bean's live status is passed
                // on so subscribeActivity can choose between reservation and registration wording.
                findViewById(R.id.tv_subscribe_action).setOnClickListener(v -> {

                    GSLogUtil.collectClickLog("XZD_267", "XZD_373", pp1);
                    rl_subscribe.setVisibility(View.GONE);
                    subscribeActivity(bean.getLiveStatus());
                });
                TextView tv_subscribe_status = (TextView) findViewById(R.id.tv_subscribe_status);
                tv_subscribe_status.setVisibility(View.VISIBLE);
                // A status of -1 or 0 means not started. Once the begin time has passed it shows
                // "waiting to start"; otherwise it counts down. For example, a begin time one hour
                // ahead counts down 3600000 ms.
                if (bean.getLiveStatus() == -1 || bean.getLiveStatus() == 0) {


                    if (System.currentTimeMillis() > bean.getActivityBeginTime()) {

                        tv_subscribe_status.setText("直播待开始");
                    } else {
                        startTimeDown(Math.abs(bean.getActivityBeginTime() - System.currentTimeMillis()), tv_subscribe_status);
                    }
                    (((TextView) findViewById(R.id.tv_subscribe_action))).setText("预约报名");
                } else if (bean.getLiveStatus() == 1) {
                    tv_subscribe_status.setText("直播进行中");
                } else {
                    if (ObjectUtils.isEmpty(bean.getVideoUrl())) {
                        tv_subscribe_status.setText("直播已结束");
                    } else {
                        tv_subscribe_status.setText("直播已结束 可看回放");
                    }
                }
            }

            // Only LivePlayer gets the status-dependent overlay; any other player type is handled
            // as a replay in the else branch.
            if (player instanceof LivePlayer) {

                // Not started: only the tip is shown and the action button is hidden, so playback
                // cannot be triggered from here.
                if (bean.getLiveStatus() == -1 || bean.getLiveStatus() == 0) {


                    viewById.setVisibility(View.VISIBLE);
                    ((TextView) viewById.findViewById(R.id.tv_play_tip)).setText("直播待开始");
                    viewById.findViewById(R.id.tv_play_tip).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_action).setVisibility(View.GONE);

                } else if (bean.getLiveStatus() == 1) {             //直播进行中(不能快进)

                    viewById.setVisibility(View.VISIBLE);
                    ((TextView) viewById.findViewById(R.id.tv_play_tip)).setText("直播进行中");
                    viewById.findViewById(R.id.tv_play_tip).setVisibility(View.VISIBLE);
                    (((TextView) findViewById(R.id.tv_action))).setText("继续播放");
                    findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                    // The overlay's ll_layout section is shown only on a 4G connection.
                    if (NetworkUtils.is4G()) {

                        viewById.findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);
                    }
                    // Each URL string becomes a VideoUrl with only formatUrl set before going to
                    // setVideoInfo. An empty list plays nothing, yet the overlay is still hidden
                    // and progress reporting still starts.
                    findViewById(R.id.tv_action).setOnClickListener(v -> {
                        List<String> videoUrls = bean.getVideoUrl();
                        if (!ObjectUtils.isEmpty(videoUrls)) {
                            ArrayList<VideoUrl> urls = new ArrayList<>();
                            for (String item : videoUrls) {
                                VideoUrl videoUrl = new VideoUrl();
                                videoUrl.setFormatUrl(item);
                                urls.add(videoUrl);
                            }
                            setVideoInfo(urls);
                        }
                        viewById.setVisibility(View.GONE);
                        startTimeCount();
                    });

                } else {

                    // An ended live stream starts its replay at once, without the overlay, and
                    // hides the cover.
                    List<String> videoUrls = bean.getVideoUrl();
                    if (!ObjectUtils.isEmpty(videoUrls)) {
                        ArrayList<VideoUrl> urls = new ArrayList<>();
                        for (String item : videoUrls) {
                            VideoUrl videoUrl = new VideoUrl();
                            videoUrl.setFormatUrl(item);
                            urls.add(videoUrl);
                        }
                        setVideoInfo(urls);
                    }
                    player.setCoverVisible(false);
                    startTimeCount();
                }
            } else {


                // Non-live players always show "live ended". The action button reads "view replay"
                // and is hidden when there are no URLs.
                viewById.setVisibility(View.VISIBLE);
                viewById.findViewById(R.id.tv_play_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                ((TextView) viewById.findViewById(R.id.tv_play_tip)).setText("直播已结束");
                if (ObjectUtils.isEmpty(bean.getVideoUrl())) {

                    (((TextView) findViewById(R.id.tv_action))).setVisibility(View.GONE);
                } else {
                    (((TextView) findViewById(R.id.tv_action))).setText("查看回放");
                }
                if (NetworkUtils.is4G()) {

                    viewById.findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);
                }


                findViewById(R.id.tv_action).setOnClickListener(v -> {
                    viewById.setVisibility(View.GONE);
                    List<String> videoUrls = bean.getVideoUrl();
                    if (!ObjectUtils.isEmpty(videoUrls)) {
                        ArrayList<VideoUrl> urls = new ArrayList<>();
                        for (String item : videoUrls) {
                            VideoUrl videoUrl = new VideoUrl();
                            videoUrl.setFormatUrl(item);
                            urls.add(videoUrl);
                        }
                        setVideoInfo(urls);

                    }
                    startTimeCount();
                });
            }
        } else {

            // Without the extra, everything waits for the network response, including the status
            // overlay.
            request(activityId);
        }


        // On the autoStart path setRoomInfo has already replaced activityTitle with the bean
        // title. On the request path this runs before the response arrives, so it uses the Intent
        // title.
        setPlayerTittle(activityTitle);

    }

    /**
     * Posts activityId to the subscribe endpoint. Only a response body of 1 changes anything.
     * liveStatus 0 or -1 selects the "reservation succeeded, SMS reminder" text; other values
     * select the "registration succeeded" text. Success also enables sharing, broadcasts a collect
     * change of type 1 on EventBus and switches the collect button to the collected state with tag
     * 2.
     */
    private void subscribeActivity(int liveStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));
        NetRequest.postRequest("https://schoolmaster.example/godfather/app/yyxsl/subscribeActivity", params, new GSJsonCallback<Integer>() {
            @Override
            protected void onSuccess(Integer body, boolean isCache) {

                // The response can arrive after the screen has closed; in that case no view is
                // touched.
                if (!isDestroyed() && !isFinishing()) {
                    if (body == 1) {


                        // Gravity is centred only for this toast and reset with -1 values right
                        // after showing it; saveActivity uses the same pairing.
                        ToastUtils.setGravity(Gravity.CENTER, -1, -1);
                        View view = View.inflate(NewBasePlayerActivity.this, R.layout.toast_view, null);
                        view.findViewById(R.id.iv_save).setVisibility(View.GONE);

                        if (liveStatus == 0 || liveStatus == -1) {
                            ((TextView) view.findViewById(R.id.toastText)).setText("预约成功\n直播前会发短信提醒您");
                        } else {
                            ((TextView) view.findViewById(R.id.toastText)).setText("报名成功\n快去查看活动吧");
                        }


                        //更新分享按钮状态
                        activityInfo.setShare(1);
                        ToastUtils.showCustomShort(view);
                        ToastUtils.setGravity(-1, -1, -1);


                        EventBus.getDefault()
                                .post(new PostEvent(GlobalConfig.change_collect,
                                        String.format("{\"activityId\":\"%d\",\"type\":\"%d\"}", activityId, 1)));

                        iv_save.setImageResource(R.mipmap.iv_saved);
                        tv_save.setText("已收藏");
                        tv_save.setTextColor(Color.parseColor("#FF9EA9B6"));
                        iv_save.setTag(2);
                    }
                }
            }
        });
    }

    /**
     * Despite the parameter name, the value is only compared with View.GONE. Passing View.GONE
     * hides the navigation bar; any other value leaves the window unchanged.
     */
    public static void setNavigationBar(Activity activity, int status_bar_height) {
        View dectorView = activity.getWindow().getDecorView();

        if (View.GONE == status_bar_height) {
            dectorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    /**
     * Fetches the bean for id and renders it with setRoomInfo. It shows the same subscribe panel
     * as the autoStart path but always passes 2, so the success toast uses the registration
     * wording. The overlay then offers a single "play" button instead of status-specific text.
     */
    private void request(int id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(id));
        NetRequest.getRequest("https://schoolmaster.example/godfather/app/yyxsl/refactoretActivityInfo", params, new GSJsonCallback<ActivityInfoBean>() {
            @Override
            protected void onSuccess(ActivityInfoBean body, boolean isCache) {
                // The callback may run after the screen has closed, so nothing is rendered then.
                if (isDestroyed() || isFinishing()) return;
                setRoomInfo(body);
                if ("2".equals(body.getSubscribeStatus())) {
                    RelativeLayout rl_subscribe = findViewById(R.id.rl_subscribe);
                    rl_subscribe.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(body.getSubscribeContent())) {
                        findViewById(R.id.tv_subscribe_description).setVisibility(View.GONE);
                    } else {
                        (((TextView) findViewById(R.id.tv_subscribe_description))).setText(body.getSubscribeContent());
                    }

                    findViewById(R.id.tv_subscribe_action).setOnClickListener(v -> {

                        GSLogUtil.collectClickLog("XZD_267", "XZD_373", pp1);
                        rl_subscribe.setVisibility(View.GONE);
                        subscribeActivity(2);
                    });

                }

                // Every fetched activity starts with the overlay visible, the tip hidden and a
                // "play" action, whatever its live status.
                View viewById = player.getStatusView();
                viewById.setVisibility(View.VISIBLE);
                viewById.findViewById(R.id.tv_play_tip).setVisibility(View.GONE);
                findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_action)).setText("播放");

                if (NetworkUtils.is4G()) {

                    viewById.findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);
                }


                // Same URL-to-VideoUrl conversion as onCreate. Progress reporting starts even when
                // the list is empty.
                findViewById(R.id.tv_action).setOnClickListener(v -> {
                    viewById.setVisibility(View.GONE);
                    List<String> videoUrls = body.getVideoUrl();
                    if (!ObjectUtils.isEmpty(videoUrls)) {
                        ArrayList<VideoUrl> urls = new ArrayList<>();
                        for (String item : videoUrls) {
                            VideoUrl videoUrl = new VideoUrl();
                            videoUrl.setFormatUrl(item);
                            urls.add(videoUrl);
                        }
                        setVideoInfo(urls);

                    }
                    startTimeCount();
                });

            }

            // Only an error message equal to "网络错误" (network error) shows the retry overlay. Other
            // failures get just the base callback's handling.
            @Override
            public void onError(Response response, int code, String errorMsg) {

                if (isDestroyed() || isFinishing()) return;
                super.onError(response, code, errorMsg);
                if ("网络错误".equals(errorMsg)) {

                    View viewById = player.getStatusView();
                    viewById.setVisibility(View.VISIBLE);
                    ((TextView) viewById.findViewById(R.id.tv_play_tip)).setText("当前无网络，请检查网络后重试");
                    viewById.findViewById(R.id.tv_play_tip).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_action)).setText("点击重试");
                    findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                    // Retrying repeats the whole request, and on success replaces the retry
                    // listener with the play listener.
                    findViewById(R.id.tv_action).setOnClickListener(v -> {

                        request(id);
                    });


                }
            }
        });

    }


    /**
     * Stores the bean and its title, then rebuilds everything that depends on it: toolbar and
     * player background, tab pages, tags, time range, collect button and share button. It may run
     * again after a retry, and each run creates a new adapter.
     */
    private void setRoomInfo(ActivityInfoBean body) {
        activityInfo = body;
        activityTitle = body.getActivityTitle();

        toolbar_title.setText(activityTitle);
        player.setVideoBackGround(body.getVideoImg());

        tv_tittle.setText(body.getActivityTitle());
        adapter = new TabAdapter<>(getSupportFragmentManager());
        adapter.addFragment(LiveDescriptionFragment.Companion.newInstance(body.getActivityDesc(), body.getActivityClassType()), body.getActivityClassType() == 1 ? "活动介绍" : "操作指导");


        ArrayList<ActivityInfoBean> list = new ArrayList<>();
        // Flattens the action list. Pending items come first, with the first one flagged; then a
        // type -1 header named "ended actions"; then the ended items, with the first one flagged;
        // then a type -2 footer if anything was added. For example, 2 pending and 1 ended give
        // [p1*, p2, header, e1*, footer].
        if (!ObjectUtils.isEmpty(body.getActionList())) {
            if (!ObjectUtils.isEmpty(body.getActionList().isNotEnd())) {
                body.getActionList().isNotEnd().get(0).setFirst(true);
                list.addAll(body.getActionList().isNotEnd());
            }

            if (!ObjectUtils.isEmpty(body.getActionList().isEnd())) {

                ActivityInfoBean e = new ActivityInfoBean();
                e.setType(-1);
                e.setClassName("已结束动作");
                list.add(e);
                body.getActionList().isEnd().get(0).setFirst(true);
                list.addAll(body.getActionList().isEnd());
            }

            if (!ObjectUtils.isEmpty(list)) {

                ActivityInfoBean footBean = new ActivityInfoBean();
                footBean.setType(-2);
                list.add(footBean);
            }

        }

        // The action tab is added only for class type 1 and a non-empty list.
        if (!ObjectUtils.isEmpty(list) && body.getActivityClassType() == 1) {
            adapter.addFragment(ActionListFragment.Companion.newInstance(list, body.getActivityTitle(), activityId), "运营动作");
        }


        if (!ObjectUtils.isEmpty(body.getFolderList())) {

            // Passed through unchanged from the Intent to the material page.
            String superName = getIntent().getStringExtra("superName");

            adapter.addFragment(MaterialFragment.Companion.newInstance(body.getFolderList(), activityId, activityTitle, superName, body.getParentId(), body.getFileNum()), "相关资料");
        }


        // The cast requires each tab fragment to implement ScrollableContainer, so the scroll
        // layout can hand inner scrolling to the visible page.
        scrollView.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) adapter.getFragments().get(0));
        // At most three tabs are added, so a limit of 3 keeps every page alive while switching.
        wb_content.setOffscreenPageLimit(3);
        wb_content.setAdapter(adapter);

        // The custom tab provider must be set before setViewPager, which creates the tabs through
        // createTabView.
        smallLabel.setCustomTabView(this);
        smallLabel.setViewPager(wb_content);
        wb_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The selected tab becomes dark, bold and scaled to 1.05; all others reset to normal
            // size, weight and grey. The page is then matched by its title to log the visit, and
            // the scroll container is retargeted to the new page.
            @Override
            public void onPageSelected(int position) {


                TextView titleTv = smallLabel.getTabAt(position).findViewById(R.id.custom_text);

                titleTv.setTextColor(Color.parseColor("#D9000000"));
                titleTv.setTypeface(null, Typeface.BOLD);
                AnimationTool.textScaleAnimation(titleTv, 1f, 1.05f);

                for (int i = 0; i < smallLabel.getTabsCount(); i++) {
                    if (position != i) {
                        TextView titleTv1 = smallLabel.getTabAt(i).findViewById(R.id.custom_text);
                        titleTv1.setScaleX(1f);
                        titleTv1.setScaleY(1f);
                        titleTv1.setTypeface(null, Typeface.NORMAL);
                        titleTv1.setTextColor(Color.parseColor("#FF758598"));
                    }
                }

                // The final else matches the action-list tab. The material branch leaves the
                // send-mail row's visibility as it is and refreshes that fragment instead.
                if ("活动介绍".equals(adapter.getPageTitle(position))) {
                    GSLogUtil.collectClickLog(getPageId(), "XZD_268", "");
                    showOrHideSendMail(false);
                } else if ("相关资料".equals(adapter.getPageTitle(position))) {

                    String format = String.format("{\"activityId\":\"%d\",\"parentId\":\"%d\"}", activityId, body.getParentId());
                    // parentId picks which log code records the material tab visit.
                    if (parentId == 0) {
                        GSLogUtil.collectClickLog(getPageId(), "XZD_269", format);
                    } else {

                        GSLogUtil.collectClickLog(getPageId(), "XZD_295", format);
                    }

                    MaterialFragment item = (MaterialFragment) adapter.getItem(position);
                    item.refreshViewsStatus();
                } else if ("操作指导".equals(adapter.getPageTitle(position))) {

                    GSLogUtil.collectClickLog("XZD_292", "XZD_294", String.format("{\"activityId\":\"%d\",\"parentId\":\"%d\"}", activityId, body.getParentId()));
                    showOrHideSendMail(false);
                } else {

                    String format = String.format("{\"activityId\":\"%d\",\"parentId\":\"%d\"}", activityId, body.getParentId());
                    GSLogUtil.collectClickLog(getPageId(), "XZD_293", format);
                    showOrHideSendMail(false);
                }
                scrollView.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) adapter.getFragments().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

        // onPageSelected does not fire for the initial page, so tab 0 gets its selected styling
        // here.
        TextView titleTv = smallLabel.getTabAt(0).findViewById(R.id.custom_text);
        titleTv.setTextColor(Color.parseColor("#D9000000"));
        titleTv.setTypeface(null, Typeface.BOLD);

        // Each comma-separated type becomes one tag. "双师" (dual teacher) is drawn orange and every
        // other type purple, both with 8 dp rounded backgrounds.
        tf_content.setAdapter(new TagAdapter<String>(body.getActivityTypeStr().split(",")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(Utils.getApp()).inflate(R.layout.item_tag_2, parent, false);
                TextView reason1 = view.findViewById(R.id.reason_1);
                reason1.setText(s);
                if ("双师".equals(s)) {
                    reason1.setTextColor(Color.parseColor("#FFF39B25"));
                    reason1.setBackgroundDrawable(DrawableUtil.createShape(Color.parseColor("#FFFFEDD4"), ConvertUtils.dp2px(8)));
                } else {

                    reason1.setTextColor(Color.parseColor("#FF707AF7"));
                    reason1.setBackgroundDrawable(DrawableUtil.createShape(Color.parseColor("#FFE3E5FE"), ConvertUtils.dp2px(8)));
                }
                return view;
            }
        });

        //设置活动时间
        Date startDate = TimeUtils.millis2Date(body.getActivityBeginTime());        //直播开始时间
        Date endDate = TimeUtils.millis2Date(body.getActivityEndTime());            //直播结束时间
        if (startDate.getMonth() == endDate.getMonth() && startDate.getDate() == endDate.getDate()) {      //开始结束时间在同一天

            if (contentType == 2) {                 //直播
                tv_time.setText(TimeUtils.millis2String(body.getActivityBeginTime(), "MM/dd HH:mm") + "~" + TimeUtils.millis2String(body.getActivityEndTime(), "HH:mm"));
            } else {        //活动
                tv_time.setText(TimeUtils.millis2String(body.getActivityBeginTime(), "MM/dd"));
            }
        } else {
            if (contentType == 2) {                 //直播
                tv_time.setText(TimeUtils.millis2String(body.getActivityBeginTime(), "MM/dd HH:mm") + "~ " + TimeUtils.millis2String(body.getActivityEndTime(), "MM/dd HH:mm"));
            } else {        //活动
                tv_time.setText(TimeUtils.millis2String(body.getActivityBeginTime(), "MM/dd") + "~" + TimeUtils.millis2String(body.getActivityEndTime(), "MM/dd"));
            }
        }
        ((TextView) findViewById(R.id.tv_tag)).setText(body.getActivityTypeStr().replace(",", " / "));
        if (body.isCollection() == 1) {
            iv_save.setImageResource(R.mipmap.iv_saved);
            tv_save.setText("已收藏");
            tv_save.setTextColor(Color.parseColor("#FF9EA9B6"));
        } else {
            tv_save.setText("收藏");
            iv_save.setImageResource(R.mipmap.iv_unsave);
            tv_save.setTextColor(Color.parseColor("#FF4A5BF4"));
        }

        // Tag 2 marks a collected item and tag 1 an uncollected one; the click listener sends this
        // value as the next request type.
        iv_save.setTag(body.isCollection() == 1 ? 2 : 1);

        // Collect controls and the dashed divider exist only for class type 1. Other types hide
        // them and attach no listener.
        if (body.getActivityClassType() == 1) {
            iv_save.setOnClickListener(clickListener);
            tv_save.setOnClickListener(clickListener);
            tv_save.setVisibility(View.VISIBLE);
            iv_save.setVisibility(View.VISIBLE);
            findViewById(R.id.view_dash).setVisibility(View.VISIBLE);
        } else {
            tv_save.setVisibility(View.GONE);
            iv_save.setVisibility(View.GONE);
            findViewById(R.id.view_dash).setVisibility(View.GONE);
        }


        initShareView(body);
    }

    /**
     * Share controls are visible only for class type 1. isShare 0 greys out the icon and any other
     * value shows it as usable. The click listener still decides per value what actually happens.
     */
    private void initShareView(ActivityInfoBean body) {
        if (body.getActivityClassType() == 1) {
            tv_share.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
            tv_share.setOnClickListener(onShareClickListener);
            iv_share.setOnClickListener(onShareClickListener);
            if (body.isShare() == 0) {

                iv_share.setImageResource(R.mipmap.ic_activity_share_disable);
                tv_share.setTextColor(getResources().getColor(R.color.color_939CB6));
            } else {

                iv_share.setImageResource(R.mipmap.ic_activity_share_usable);
                tv_share.setTextColor(getResources().getColor(R.color.color_4A5BF4));
            }
        } else {
            tv_share.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        }
    }


    /**
     * The item width is half the screen minus 40 px; a 1080 px screen gives (1080 - 40) / 2 = 520
     * px. The menu has a header, a single row from getWeChatRow and a cancel footer. Picking an
     * item shares a web page with the activity title, a fixed description, a bundled image and a
     * link carrying activityId.
     */
    private void showShare() {

        int itemWidth = (ScreenUtils.getScreenWidth() - 40) / 2; // 菜单单个宽度

        // 设置菜单尾部View
        TextView tvCancel = new TextView(this);
        tvCancel.setText("取消");
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        tvCancel.setBackgroundColor(Color.parseColor("#ffffff"));
        tvCancel.setTextColor(Color.parseColor("#000000"));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // 设置菜单头View
        TextView tvHeader = new TextView(this);
        tvHeader.setText("分享行事历活动到");
        tvHeader.setGravity(Gravity.CENTER);
        tvHeader.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        tvHeader.setBackgroundColor(Color.parseColor("#ffffff"));
        tvHeader.setTextColor(Color.parseColor("#000000"));
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        TimoMenu.Builder builder = new TimoMenu.Builder(this);
        builder.setTimoMenuListener(new TimoMenuListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }
        }).setTimoItemClickListener((itemStringRes, position, v) -> {
            // Items without a TimoItemViewParameter tag are ignored. For the others, the item's
            // normal text resource id serves as the key for getSharePlatform.
            if (v.getTag() == null) {
                return;
            }
            int PlatformPosition = ((TimoItemViewParameter) v.getTag()).getNormalTextRes();

            UMShareUtil shareUtil = new UMShareUtil(this, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                    ToastUtils.showShort("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    ToastUtils.showShort("分享失败");

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                    ToastUtils.showShort("分享取消");

                }
            });
            shareUtil.setCompressStyle(UMImage.CompressStyle.QUALITY);
            Bitmap image = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_share_activity);

            shareUtil.shareWeb(shareUtil.getSharePlatform(PlatformPosition), activityTitle, "这个活动不错，快来查看吧！", image, "https://appmaster.example/xsl.html#/sharePage?activityId=" + activityId);

        }).setMenuMargin(new Rect(20, 20, 20, 20))
                .setMenuPadding(new Rect(0, 10, 0, 0))
                .setDividerLine(new TimoDividerLine(new ColorDrawable(0xffe0e0e0), 1, ConvertUtils.dp2px(20), ConvertUtils.dp2px(20)))
                .addRow(null, TimoMenu.getWeChatRow(itemWidth))
                .setFooterView(tvCancel)
                .setHeaderView(tvHeader)
                .build()
                .show();
    }

    /**
     * type 1 collects and any other value removes the collection. The button changes right away
     * without waiting for the response. The EventBus broadcast is posted only when the request
     * succeeds, so the visible state can differ from the server after a failure. isShow only
     * controls the toast.
     */
    private void saveActivity(int type, boolean isShow) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("type", String.valueOf(type));

        NetRequest.getRequest("https://schoolmaster.example/godfather/app/yyxsl/storeActivityInfo", params, new GSJsonCallback<ActivityInfoBean>() {
            @Override
            protected void onSuccess(ActivityInfoBean body, boolean isCache) {
                //保存成功后发送EventBus事件

                EventBus.getDefault()
                        .post(new PostEvent(GlobalConfig.change_collect,
                                String.format("{\"activityId\":\"%d\",\"type\":\"%d\"}", activityId, type)));

            }
        });

        // Centred gravity applies to this toast only and is reset at the end of the method.
        ToastUtils.setGravity(Gravity.CENTER, -1, -1);
        if (type == 1) {

            GSLogUtil.collectClickLog(getPageId(), "XZD_300", pp1);
            if (isShow) {
                ToastUtils.showCustomShort(R.layout.toast_view);
            }
            iv_save.setImageResource(R.mipmap.iv_saved);
            tv_save.setText("已收藏");
            tv_save.setTextColor(Color.parseColor("#FF9EA9B6"));
            iv_save.setTag(2);
        } else {

            GSLogUtil.collectClickLog(getPageId(), "XZD_301", pp1);
            View view = View.inflate(NewBasePlayerActivity.this, R.layout.toast_view, null);
            view.findViewById(R.id.iv_save).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.toastText)).setText("已取消收藏");

            if (isShow) {

                ToastUtils.showCustomShort(view);
            }
            tv_save.setText("收藏");
            iv_save.setImageResource(R.mipmap.iv_unsave);
            tv_save.setTextColor(Color.parseColor("#FF4A5BF4"));
            iv_save.setTag(1);
        }
        ToastUtils.setGravity(-1, -1, -1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Binds every view field and attaches listeners. setRoomInfo, onCreate and the callbacks all
     * use these fields, so this must have run first.
     */
    @Override
    public void initView() {
        ll_send_mail = findViewById(R.id.ll_send_mail);
        ll_send_mail.setOnClickListener(clickListener);
        ll_smallLabel = findViewById(R.id.ll_smallLabel);
        toolbar_title = findViewById(R.id.toolbar_title);
        tf_content = findViewById(R.id.tf_content);
        tv_time = findViewById(R.id.tv_time);
        toolbar = findViewById(R.id.toolbar);
        ll_top = findViewById(R.id.ll_top);
        tv_tittle = findViewById(R.id.tv_tittle);

        scrollView = findViewById(R.id.scrollView);
        // Shows the dark toolbar once the page has scrolled past the tab strip's top minus the
        // status bar and 55 dp. For example, a top of 900 px, a 72 px status bar and 165 px for 55
        // dp give a threshold of 663 px.
        scrollView.tabAttachTopListener = () -> {

            if (scrollView.getScrollY() >= (ll_smallLabel.getTop() - BarUtils.getStatusBarHeight() - ConvertUtils.dp2px(55))) {

                toolbar.setVisibility(View.VISIBLE);
            } else {

                toolbar.setVisibility(View.GONE);
            }

            return false;
        };
        smallLabel = findViewById(R.id.smallLabel);
        player = findViewById(R.id.play_view);
        findViewById(R.id.iv_back_video).setOnClickListener(clickListener);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        wb_content = findViewById(R.id.wb_content);
        iv_save = findViewById(R.id.iv_save);
        tv_save = findViewById(R.id.tv_save);
        iv_share = findViewById(R.id.iv_share);
        tv_share = findViewById(R.id.tv_share);
        // The player starts in the shrunk, portrait page type; onSwitchPageType and
        // onConfigurationChanged change it later.
        player.setVideoPlayCallback(mVideoPlayCallback);
        player.setPageType(VideoPlayerController.PageType.SHRINK);
    }

    public void showOrHideSendMail(boolean isShow) {

        if (isShow) {
            ll_send_mail.setVisibility(View.VISIBLE);
        } else {
            ll_send_mail.setVisibility(View.GONE);
        }

    }


    /**
     * Forwards to the page currently shown, and only when it is a MaterialFragment. adapter must
     * already exist, which holds once setRoomInfo has run.
     */
    public void sendMail() {
        Fragment item = (Fragment) adapter.getFragments().get(wb_content.getCurrentItem());

        if(item instanceof MaterialFragment){

            ((MaterialFragment) item).sendMail();
        }
    }

    /**
     * Position within videoUrls of the clip now playing. It starts at 0 and setVideoInfo does not
     * reset it.
     */
    private int currentVideoIndex = 0;
    private VideoPlayCallbackImpl mVideoPlayCallback = new VideoPlayCallbackImpl() {

        @Override
        public void onBeginPlay() {

        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.tv_resolution && !player.isEnablePlaying) {

            }
        }

        @Override
        public void onPauseOrPlay(boolean isPause) {

            liveStatus = isPause ? "play" : "pause";
            // The player's pause flag is passed on inverted as the scroll mode, and a pause also
            // scrolls the page back to the top.
            scrollView.setScrollType(!isPause);
            if (isPause) {
                scrollView.scrollTo(0, 0);
            }

        }

        // Only VideoPlayer chains clips. With 3 URLs, finishing index 0 plays 1, finishing 1 plays
        // 2, and finishing 2 moves the index to 3 with nothing left to play.
        @Override
        public void onPlayFinish() {

            liveStatus = "end";

            if (player instanceof VideoPlayer) {            //判断播放器类型
                currentVideoIndex++;
                if (!ObjectUtils.isEmpty(videoUrls) && videoUrls.size() > currentVideoIndex) {
                    player.setPlayUrl(videoUrls.get(currentVideoIndex).getFormatUrl());
                }
            }
        }

        // In landscape the first back press only returns to portrait; in portrait it leaves the
        // screen.
        @Override
        public void onBack() {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                onBackPressed();
            }
        }

        // Toggles between portrait SHRINK and landscape EXPAND. onConfigurationChanged then
        // resizes the player for the new orientation.
        @Override
        public void onSwitchPageType() {
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //转化成竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (player != null) {
                    player.setPageType(VideoPlayerController.PageType.SHRINK);
                }
            } else {
                //转化成横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (player != null) {
                    player.setPageType(VideoPlayerController.PageType.EXPAND);
                }
            }
        }
    };

    /**
     * If the screen was opened with the "start" extra set to true, the splash screen is launched
     * after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getBooleanExtra("start", false)) {

            SplashActivity.Companion.start(this, false);
        }
    }

    /**
     * Landscape makes the player fill the whole screen, goes fullscreen and hides the pager,
     * title, time and tab strip. Portrait restores them, clears fullscreen and sets the player to
     * full width by 250 dp. Android calls this only for changes the activity declares it handles
     * itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        View videoView = null;

        if (!ObjectUtils.isEmpty(player)) {
            videoView = player;
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player.setPageType(VideoPlayerController.PageType.EXPAND);
            //如果设置为横屏，隐藏顶部状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //获取当前activity的最顶层的view对象 decorView
            getWindow().getDecorView().invalidate();//使设置生效
            float newWidth = DensityUtil.getWidthInPx(this);
            float newHeight = DensityUtil.getHeightInPx(this);
            if (!ObjectUtils.isEmpty(videoView)) {
                videoView.getLayoutParams().height = (int) newHeight;
                videoView.getLayoutParams().width = (int) newWidth;
            }
            if (!ObjectUtils.isEmpty(wb_content)) {

                wb_content.setVisibility(View.GONE);
                tv_tittle.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_smallLabel.setVisibility(View.GONE);
            }

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            player.setPageType(VideoPlayerController.PageType.SHRINK);
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Clearing the flag bit on a copy of the window attributes and setting it back lets
            // the status bar show again in portrait.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            //如果设置为竖屏，顶部状态栏显示
            float newWidth = DensityUtil.getWidthInPx(this);
            float newHeight = DensityUtil.dip2px(this, 250);
            if (!ObjectUtils.isEmpty(videoView)) {
                videoView.getLayoutParams().height = (int) newHeight;
                videoView.getLayoutParams().width = (int) newWidth;
            }
            if (!ObjectUtils.isEmpty(wb_content)) {
                // Resets the pager to fill its parent with no top or left margin before making it
                // visible again.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wb_content.getLayoutParams();
                params.topMargin = 0;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.leftMargin = 0;
                wb_content.setVisibility(View.VISIBLE);
                tv_tittle.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                ll_smallLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API 19+ the content is laid out behind the status bar whenever the window regains
        // focus.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Resumes playback only if the player was playing when onPause captured it. It then marks the
     * player enabled, shows a black status bar and restores the toolbar title.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean playerEnable = false;
        if (player != null) {
            playerEnable = player.isEnablePlaying;
        }
        if (player != null && playing) {
            player.onResume();
        }
        player.isEnablePlaying = true;


        BarUtils.setStatusBarVisibility(this, true);
        BarUtils.setStatusBarColor(this, Color.parseColor("#000000"));
        toolbar_title.setText(activityTitle);


    }

    /**
     * Captured in onPause so onResume does not start a video the user had paused.
     */
    private boolean playing = false;

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            playing = player.isPlaying();
            player.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Cancelling the Timer stops every progress task scheduled on it. The countdown and the player
     * are released too, so no callback touches destroyed views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (countDownTimer != null) {


            countDownTimer.cancel();
        }
        if (player != null) {
            player.onDestroy();
        }
        dismissLoadingDialog();
    }

    /**
     * An empty or null list is ignored and the previous clips stay. Otherwise the list becomes the
     * data source, the first URL starts playing, its format name is shown on the resolution label,
     * and page scrolling mode is set to false.
     */
    protected void setVideoInfo(ArrayList<VideoUrl> videoUrl) {
        if (ObjectUtils.isEmpty(videoUrl)) return;
        videoUrls = videoUrl;
        if (!ObjectUtils.isEmpty(player)) {
            player.setDataSource(videoUrl);//设置视频地址
            player.setPlayUrl(videoUrls.get(0).getFormatUrl());//设置视频地址
            player.mMediaToolbar.tvResolution.setText(videoUrl.get(0).getFormatName());
            scrollView.setScrollType(false);
        }
    }

    /**
     * The title goes into the player UI and tv_tittle only when a player exists. The toolbar is
     * always given a dark background with a white title and back icon.
     */
    public void setPlayerTittle(String url) {
        if (!ObjectUtils.isEmpty(player)) {

            player.updateUI(url);
            tv_tittle.setText(url);
        }


        toolbar.setBackgroundColor(Color.parseColor("#FF2F2F2F"));
        toolbar_title.setTextColor(Color.parseColor("#FFFFFFFF"));

        ((ImageView) findViewById(R.id.iv_back)).setColorFilter(Color.parseColor("#ffffff"));
    }

    /**
     * Each tab is inflated from item_tab_auto showing only its page title. Selected and unselected
     * styling is applied afterwards in setRoomInfo and the page listener.
     */
    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_tab_auto, container, false);
        TextView titleTv = tabView.findViewById(R.id.custom_text);
        titleTv.setText(adapter.getPageTitle(position));

        return tabView;
    }

}
