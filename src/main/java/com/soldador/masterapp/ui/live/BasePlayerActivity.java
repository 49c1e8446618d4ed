/*
 * Shows one activity's detail page, with a video player above a scrolling area of tabs, tags, a
 * time range and a favourite button. onCreate reads the activity id, parent id and title from the
 * intent. It then either renders an ActivityInfoBean passed as the "autoStart" extra or fetches
 * one through request(). Both paths call setRoomInfo to fill the page and then set up the player's
 * status overlay, whose action button loads the URLs through setVideoInfo and starts progress
 * reporting through startTimeCount. Player events arrive in mVideoPlayCallback and, together with
 * setVideoInfo, set isScroller, which the scroll listener from initView uses to decide whether the
 * player stays pinned while the page scrolls. onDestroy cancels the repeating report Timer, the
 * countdown and the player.
 */
package com.soldador.masterapp.ui.live;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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
import com.blankj.utilcode.util.TimeUtils;
import com.soldador.masterapp.utils.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.soldador.baselib.smarttab.SmartTabLayout;
import com.soldador.baselib.utils.DensityUtil;
import com.soldador.baselib.widget.flowlayout.FlowLayout;
import com.soldador.baselib.widget.flowlayout.TagAdapter;
import com.soldador.baselib.widget.flowlayout.TagFlowLayout;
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
import com.soldador.masterapp.widgets.LocationScrollView;
import com.soldador.schoolmaster.bean.PostEvent;
import com.google.gson.Gson;
import com.dalnora.log.GSLogUtil;
import com.lzy.okgo.model.Response;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses choose the player type T. Implementing TabProvider lets this activity build its own
 * tab views for the smallLabel strip through createTabView.
 */
public abstract class BasePlayerActivity<T extends BaseVideoPlayer> extends BaseActivity implements SmartTabLayout.TabProvider {
    View toolbar;
    LinearLayout ll_top;
    TextView tv_tittle;
    LocationScrollView scrollView;
    protected SmartTabLayout smallLabel;
    protected LinearLayout ll_smallLabel;
    private TabAdapter adapter;
    TextView tv_time;
    protected TextView toolbar_title;
    /**
     * Comes from the "activityId" intent extra and defaults to 0. It is sent with every network
     * call, the favourite event and the log parameters.
     */
    private int activityId;
    protected TagFlowLayout tf_content;
    View play_view_1;
    private String activityTitle;
    private View rl_scroller_classify;
    protected ViewPager wb_content;

    /**
     * Copied into pp1 and into each progress report. setRoomInfo also uses it to choose the time
     * format: with the value 2 the shown range includes hours and minutes, otherwise it shows
     * dates only.
     */
    protected int contentType = 2;
    /**
     * Sent as the status field of each progress report. The player callback overwrites it on pause
     * or play and sets it to "end" when playback finishes.
     */
    protected String liveStatus = "play";
    protected String videoType = "video";
    /**
     * Comes from the "parentId" intent extra. A non-zero value changes getPageId and selects a
     * different log code when the materials tab is opened.
     */
    int parentId = 0;
    /**
     * Holds only the most recent countdown, so onDestroy can cancel it.
     */
    CountDownTimer countDownTimer;
    /**
     * Runs the repeating progress reports on its own background thread. onDestroy cancels it, and
     * startTimeCount recreates it only if the field is null.
     */
    Timer timer = new Timer();
    Gson gson = new Gson();

    /**
     * Bound in initView from R.id.play_view. onCreate, request and the lifecycle methods
     * dereference it, so initView must already have run when they do.
     */
    protected T player;
    protected ImageView iv_save;
    protected TextView tv_save;
    protected LinearLayout ll_send_mail;

    /**
     * Ignores rapid repeat taps. For the favourite controls, the tag on iv_save holds the type to
     * send: 1 when the activity is not yet saved and 2 when it is. setRoomInfo sets this tag
     * before it attaches the listener, so the unboxing cast does not see a missing tag.
     */
    private View.OnClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back_video:
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.iv_save:
                case R.id.tv_save:
                    // Passing true makes saveActivity show its toast.
                    saveActivity((Integer) iv_save.getTag(), true);
                    break;
                case R.id.ll_send_mail:
                    sendMail();
                    break;
                default:
            }
        }
    };

    public boolean canScroller = true;

    /**
     * Position in videoUrls of the clip now playing. Only onPlayFinish moves it forward.
     */
    private int currentVideoIndex = 0;
    protected ArrayList<VideoUrl> videoUrls;
    /**
     * Receives the player's events and turns them into page state: the reported status, whether
     * the player is pinned, orientation changes, and moving on to the next clip.
     */
    private VideoPlayCallbackImpl mVideoPlayCallback = new VideoPlayCallbackImpl() {
        @Override
        public void onBeginPlay() {
        }


        @Override
        public void onPauseOrPlay(boolean isPause) {
            liveStatus = isPause ? "play" : "pause";
            // When isScroller becomes false, the next two lines put the top bar back at its origin
            // and scroll to the top. This undoes the offsets that the scroll listener applied
            // while the player was pinned.
            isScroller = isPause;
            findViewById(com.soldador.rn.R.id.scrollView).invalidate();
            if (!isScroller) {
                ll_top.layout(0, 0, ll_top.getWidth(), ll_top.getHeight());
                scrollView.scrollTo(0, 0);
            }
        }

        @Override
        public void onPlayFinish() {
            liveStatus = "end";
            // Only a VideoPlayer advances through the list. For example, with three URLs the index
            // goes from 0 to 1 and the second URL plays. After the third clip finishes the index
            // is 3, which equals the size, so nothing more is loaded.
            if (player instanceof VideoPlayer) {
                currentVideoIndex++;
                if (!ObjectUtils.isEmpty(videoUrls) && videoUrls.size() > currentVideoIndex) {
                    player.setPlayUrl(videoUrls.get(currentVideoIndex).getFormatUrl());
                }
            }
        }

        @Override
        public void onBack() {
            // In landscape, the back action first returns to portrait and leaves the page only on
            // a second press.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                onBackPressed();
            }
        }

        @Override
        public void onSwitchPageType() {
            // Switching orientation triggers onConfigurationChanged, which resizes the player. The
            // page type is also set here so the controller changes at once.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (player != null) {
                    player.setPageType(VideoPlayerController.PageType.SHRINK);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (player != null) {
                    player.setPageType(VideoPlayerController.PageType.EXPAND);
                }
            }
        }

        @Override
        public void onClick(View clickView) {
            switch (clickView.getId()) {
                case R.id.tv_resolution: {
                    if (!player.isEnablePlaying) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public String getPageId() {
        // Any non-zero parentId makes this page report the fixed id below instead of the parent
        // class's id.
        if (parentId != 0) {
            return "XZD_292";
        }
        return super.getPageId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window starts fullscreen with the screen kept on and is locked to portrait.
        // Landscape is entered only through onSwitchPageType.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A missing title becomes an empty string, so the later title setters never receive null.
        activityTitle = getIntent().getStringExtra("activityTitle");
        if (TextUtils.isEmpty(activityTitle)) {
            activityTitle = "";
        }
        activityId = getIntent().getIntExtra("activityId", 0);
        parentId = getIntent().getIntExtra("parentId", 0);
        // Builds the JSON parameter string attached to click logs. Numbers are written as quoted
        // strings; for example, id 42 gives "activityId":"42". contentType and videoType are read
        // at this point, so a subclass must set them before onCreate for its values to appear.
        pp1 = String.format("{\"activityId\":\"%d\",\"contentType\":\"%d\",\"parentId\":\"%d\",\"videoType\":\"%s\"}", activityId, contentType, parentId, videoType);
        Log.e("tag", "pp1==" + pp1);
        // With a bean in the intent the page renders at once. Without one it waits for
        // request(activityId) to return.
        Serializable autoStart = getIntent().getSerializableExtra("autoStart");
        if (autoStart != null) {
            ActivityInfoBean body = (ActivityInfoBean) autoStart;
            setRoomInfo(body);
            View statusView = player.getStatusView();
            // A subscribeStatus of "2" shows the subscription panel. An empty subscribeContent
            // hides the description line instead of showing blank text.
            if ("2".equals(body.getSubscribeStatus())) {
                RelativeLayout view = findViewById(R.id.rl_subscribe);
                view.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(body.getSubscribeContent())) {
                    findViewById(R.id.tv_subscribe_description).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(R.id.tv_subscribe_description)).setText(body.getSubscribeContent());
                }
                // Tapping the action logs the tap, hides the panel and subscribes. The bean's
                // liveStatus is passed along so the confirmation toast can choose its wording.
                findViewById(R.id.tv_subscribe_action).setOnClickListener(view1 -> {
                    GSLogUtil.collectClickLog("XZD_267", "XZD_373", pp1);
                    view.setVisibility(View.GONE);
                    subscribeActivity(body.getLiveStatus());
                });
                TextView tv_subscribe_status = findViewById(R.id.tv_subscribe_status);
                tv_subscribe_status.setVisibility(View.VISIBLE);
                // A liveStatus of -1 or 0 is shown as "not yet started". If the begin time has
                // already passed, a fixed waiting text appears. Otherwise a countdown runs for the
                // remaining milliseconds; for example, a begin time 90000 ms away gives a
                // 90-second countdown that ticks once per second.
                if (body.getLiveStatus() == -1 || body.getLiveStatus() == 0) {
                    if (System.currentTimeMillis() > body.getActivityBeginTime()) {
                        tv_subscribe_status.setText("直播待开始");
                    } else {
                        startTimeDown(Math.abs(body.getActivityBeginTime() - System.currentTimeMillis()), tv_subscribe_status);
                    }
                    ((TextView) findViewById(R.id.tv_subscribe_action)).setText("预约报名");
                } else if (body.getLiveStatus() == 1) {
                    tv_subscribe_status.setText("直播进行中");
                } else {
                    if (ObjectUtils.isEmpty(body.getVideoUrl())) {
                        tv_subscribe_status.setText("直播已结束");
                    } else {
                        tv_subscribe_status.setText("直播已结束 可看回放");
                    }
                }
            }
            // A LivePlayer gets three branches by liveStatus: not started (overlay text only, no
            // action button), in progress (action button plays the URLs), and anything else
            // (recordings load immediately).
            if (player instanceof LivePlayer) {
                if (body.getLiveStatus() == -1 || body.getLiveStatus() == 0) {
                    statusView.setVisibility(View.VISIBLE);
                    ((TextView) statusView.findViewById(R.id.tv_play_tip)).setText("直播待开始");
                    statusView.findViewById(R.id.tv_play_tip).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_action)).setVisibility(View.GONE);
                } else {
                    if (body.getLiveStatus() == 1) {
                        //直播进行中
                        statusView.setVisibility(View.VISIBLE);
                        ((TextView) statusView.findViewById(R.id.tv_play_tip)).setText("直播进行中");
                        statusView.findViewById(R.id.tv_play_tip).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_action)).setText("继续播放");
                        findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                        // The 4G tip appears only when the device reports a 4G connection, before
                        // anything is played.
                        if (NetworkUtils.is4G()) {
                            statusView.findViewById(R.id.tv_4g_tip).setVisibility(View.VISIBLE);
                        }
                        // Each URL string becomes a VideoUrl with only its format URL set.
                        // Progress reporting starts even when the list is empty, because
                        // startTimeCount is called outside the emptiness check.
                        findViewById(R.id.tv_action).setOnClickListener(v -> {
                            List<String> videoUrl1 = body.getVideoUrl();
                            if (!ObjectUtils.isEmpty(videoUrl1)) {
                                ArrayList<VideoUrl> videoUrls = new ArrayList<>();
                                for (String s : videoUrl1) {
                                    VideoUrl videoUrl = new VideoUrl();
                                    videoUrl.setFormatUrl(s);
                                    videoUrls.add(videoUrl);
                                }
                                setVideoInfo(videoUrls);
                            }
                            statusView.setVisibility(View.GONE);
                            startTimeCount();
                        });
                    } else {
                        //直播已结束
                        List<String> videoUrl1 = body.getVideoUrl();
                        if (!ObjectUtils.isEmpty(videoUrl1)) {
                            ArrayList<VideoUrl> videoUrls = new ArrayList<>();
                            for (String s : videoUrl1) {
                                VideoUrl videoUrl = new VideoUrl();
                                videoUrl.setFormatUrl(s);
                                videoUrls.add(videoUrl);
                            }
                            setVideoInfo(videoUrls);
                        }
                        // For an ended activity on a LivePlayer, the recordings load and reporting
                        // starts without waiting for a tap. Only the cover is hidden.
                        player.setCoverVisible(false);
                        startTimeCount();
                    }
                }
            } else {
                // For any other player type the overlay always shows the ended text. The action
                // button is hidden when there are no recording URLs, so its listener can only be
                // reached when there is something to play.
                statusView.setVisibility(View.VISIBLE);
                statusView.findViewById(R.id.tv_play_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                ((TextView) statusView.findViewById(R.id.tv_play_tip)).setText("直播已结束");
                if (ObjectUtils.isEmpty(body.getVideoUrl())) {
                    ((TextView) findViewById(R.id.tv_action)).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(R.id.tv_action)).setText("查看回放");
                }
                if (NetworkUtils.is4G()) {
                    statusView.findViewById(R.id.tv_4g_tip).setVisibility(View.VISIBLE);
                }

                findViewById(R.id.tv_action).setOnClickListener(v -> {
                    statusView.setVisibility(View.GONE);
                    List<String> videoUrl1 = body.getVideoUrl();
                    if (!ObjectUtils.isEmpty(videoUrl1)) {
                        ArrayList<VideoUrl> videoUrls = new ArrayList<>();
                        for (String s : videoUrl1) {
                            VideoUrl videoUrl = new VideoUrl();
                            videoUrl.setFormatUrl(s);
                            videoUrls.add(videoUrl);
                        }
                        setVideoInfo(videoUrls);
                    }
                    startTimeCount();
                });
            }
        } else {
            request(activityId);
        }
        // Runs on both paths, so the player and page title are set even before the fetched bean
        // arrives.
        setPlayerTittle(activityTitle);
    }


    /**
     * Posts the subscription request for this activity id. A reply of 1 shows a centred custom
     * toast, with reservation wording for liveStatus 0 or -1 and sign-up wording otherwise. It
     * then posts a change_collect event with type 1 and switches the favourite controls to the
     * saved look with tag 2, so subscribing also counts as saving.
     */
    private void subscribeActivity(int liveStatus) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));
        NetRequest.postRequest("https://api.example/godfather/app/yyxsl/subscribeActivity", params, new GSJsonCallback<Integer>() {
            @Override
            protected void onSuccess(Integer body, boolean isFromCache) {
                // The reply can arrive after the page has closed. Touching views then would act on
                // a finishing activity, so the reply is dropped.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (body == 1) {
                    // The centred gravity applies only to this toast. It is reset to the -1 values
                    // right after the toast is shown.
                    ToastUtils.setGravity(Gravity.CENTER, -1, -1);
                    View view = View.inflate(BasePlayerActivity.this, R.layout.toast_view, null);
                    view.findViewById(R.id.iv_save).setVisibility(View.GONE);
                    if (liveStatus == 0 || liveStatus == -1) {
                        ((TextView) view.findViewById(R.id.toastText)).setText("预约成功\n直播前会发短信提醒您");
                    } else {
                        ((TextView) view.findViewById(R.id.toastText)).setText("报名成功\n快去查看活动吧");
                    }
                    ToastUtils.showCustomShort(view);
                    ToastUtils.setGravity(-1, -1, -1);
                    EventBus.getDefault().post(new PostEvent(GlobalConfig.change_collect, String.format("{\"activityId\":\"%d\",\"type\":\"%d\"}", activityId, 1)));
                    iv_save.setImageResource(R.mipmap.iv_saved);
                    tv_save.setText("已收藏");
                    tv_save.setTextColor(Color.parseColor("#FF9EA9B6"));
                    iv_save.setTag(2);
                }
            }
        });
    }

    /**
     * Updates ts every second with the remaining time formatted by LocalTimeUtils. When the
     * countdown ends it shows the in-progress text. Only the latest timer is stored in
     * countDownTimer.
     */
    private void startTimeDown(long backTime, TextView ts) {

        countDownTimer = new CountDownTimer(backTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String s = LocalTimeUtils.formatDateTime(millisUntilFinished);
                ts.setText("距离直播开始 " + s);
            }

            @Override
            public void onFinish() {
                ts.setText("直播进行中");
            }
        };
        countDownTimer.start();
    }

    /**
     * Schedules a report that runs at once and then every 10000 ms on the Timer thread. Each
     * report serialises the activity id, the player's current position and duration, contentType,
     * liveStatus, videoType and parentId with Gson, and sends them as a click log. Each call adds
     * another repeating task to the same Timer.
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
        timer.schedule(timerTask, 0, 10000);
    }

    /**
     * Fetches the activity details for the given id. On success it renders them through
     * setRoomInfo and shows an overlay whose play button loads the URLs and starts reporting. On
     * failure only the network-error message gets a retry button.
     */
    private void request(int activityId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));
        NetRequest.getRequest("https://api.example/godfather/app/yyxsl/refactoretActivityInfo", params, new GSJsonCallback<ActivityInfoBean>() {
            @Override
            protected void onSuccess(ActivityInfoBean body, boolean isFromCache) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Must run before the overlay code below, because setRoomInfo builds the tabs and
                // the favourite tag that the rest of the page depends on.
                setRoomInfo(body);

                if ("2".equals(body.getSubscribeStatus())) {
                    RelativeLayout view = findViewById(R.id.rl_subscribe);
                    view.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(body.getSubscribeContent())) {
                        findViewById(R.id.tv_subscribe_description).setVisibility(View.GONE);
                    } else {
                        ((TextView) findViewById(R.id.tv_subscribe_description)).setText(body.getSubscribeContent());
                    }
                    findViewById(R.id.tv_subscribe_action).setOnClickListener(view1 -> {
                        GSLogUtil.collectClickLog("XZD_267", "XZD_373", pp1);
                        view.setVisibility(View.GONE);
                        // Passing 2 means subscribeActivity takes its non-0/-1 branch and always
                        // shows the sign-up wording on this path.
                        subscribeActivity(2);
                    });
                }
                View statusView = player.getStatusView();
                statusView.setVisibility(View.VISIBLE);
                // On this path the tip text is hidden and the action button reads as a plain play
                // button, whatever the activity's live status.
                statusView.findViewById(R.id.tv_play_tip).setVisibility(View.GONE);
                findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_action)).setText("播放");
                if (NetworkUtils.is4G()) {
                    statusView.findViewById(R.id.tv_4g_tip).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.tv_action).setOnClickListener(v -> {
                    statusView.setVisibility(View.GONE);
                    List<String> videoUrl1 = body.getVideoUrl();
                    if (!ObjectUtils.isEmpty(videoUrl1)) {
                        ArrayList<VideoUrl> videoUrls = new ArrayList<>();
                        for (String s : videoUrl1) {
                            VideoUrl videoUrl = new VideoUrl();
                            videoUrl.setFormatUrl(s);
                            videoUrls.add(videoUrl);
                        }
                        setVideoInfo(videoUrls);
                    }
                    startTimeCount();
                });
            }

            @Override
            public void onError(Response response, int code, String message) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Runs the callback's default error handling first. Only then is the message
                // compared with the network-error text, which alone gets the retry overlay.
                super.onError(response, code, message);
                if ("网络错误".equals(message)) {
                    View statusView = player.getStatusView();
                    statusView.setVisibility(View.VISIBLE);
                    ((TextView) statusView.findViewById(R.id.tv_play_tip)).setText("当前无网络，请检查网络后重试");
                    statusView.findViewById(R.id.tv_play_tip).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_action)).setText("点击重试");
                    findViewById(R.id.tv_action).setVisibility(View.VISIBLE);
                    // Retrying calls request again with the same id. A success then replaces this
                    // listener with the play action.
                    findViewById(R.id.tv_action).setOnClickListener(v -> request(activityId));
                }
            }
        });
    }

    /**
     * Renders a bean into the page. It builds a new TabAdapter with up to three tabs, fills the
     * type tags and the time range, and sets the favourite controls and their tag. Callers invoke
     * it once per bean, before any overlay wiring.
     */
    private void setRoomInfo(ActivityInfoBean body) {
        tv_tittle.setText(body.getActivityTitle());
        this.adapter = new TabAdapter(getSupportFragmentManager());
        // The first tab is always the description. Its title depends on activityClassType: class
        // type 1 uses one title, any other value uses the other.
        adapter.addFragment(LiveDescriptionFragment.Companion.newInstance(body.getActivityDesc(), body.getActivityClassType()), body.getActivityClassType() == 1 ? "活动介绍" : "操作指导");
        ArrayList<ActivityInfoBean> actionList = new ArrayList<>();
        if (!ObjectUtils.isEmpty(body.getActionList())) {
            // Builds a flat list for the actions tab. Not-ended items come first, then a header
            // item of type -1, then ended items, and finally a spacer of type -2. The first item
            // of each group is flagged. For example, two not-ended and one ended item give five
            // entries: n1 (flagged), n2, header, e1 (flagged), spacer.
            if (!ObjectUtils.isEmpty(body.getActionList().isNotEnd())) {
                body.getActionList().isNotEnd().get(0).setFirst(true);
                actionList.addAll(body.getActionList().isNotEnd());
            }
            if (!ObjectUtils.isEmpty(body.getActionList().isEnd())) {
                ActivityInfoBean title = new ActivityInfoBean();
                title.setType(-1);
                title.setClassName("已结束动作");
                actionList.add(title);
                body.getActionList().isEnd().get(0).setFirst(true);
                actionList.addAll(body.getActionList().isEnd());
            }
            if (!ObjectUtils.isEmpty(actionList)) {
                ActivityInfoBean space = new ActivityInfoBean();
                space.setType(-2);
                actionList.add(space);
            }

        }
        // The actions tab appears only for class type 1 and only when the list is non-empty. The
        // materials tab appears only when folders exist.
        if (!ObjectUtils.isEmpty(actionList) && body.getActivityClassType() == 1) {
            adapter.addFragment(ActionListFragment.Companion.newInstance(actionList, body.getActivityTitle(), activityId), "运营动作");
        }
        if (!ObjectUtils.isEmpty(body.getFolderList())) {
            String superName = getIntent().getStringExtra("superName");
            adapter.addFragment(MaterialFragment.Companion.newInstance(body.getFolderList(), activityId, activityTitle, superName, body.getParentId(), body.getFileNum()), "相关资料");
        }
        // A limit of 3 keeps every page of this adapter alive, so switching tabs does not recreate
        // the fragments.
        wb_content.setOffscreenPageLimit(3);
        wb_content.setAdapter(adapter);
        // The custom tab provider is set before the pager is attached, so the tabs built for the
        // pager come from createTabView and contain the custom_text view that the code below looks
        // up.
        smallLabel.setCustomTabView(this);
        smallLabel.setViewPager(wb_content);
        wb_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TextView customTextView = smallLabel.getTabAt(position).findViewById(R.id.custom_text);
                customTextView.setTextColor(Color.parseColor("#D9000000"));
                customTextView.setTypeface(null, Typeface.BOLD);
                AnimationTool.textScaleAnimation(customTextView, 1.0f, 1.05f);
                int tabsCount = smallLabel.getTabsCount();
                for (int i = 0; i < tabsCount; i++) {
                    if (position == i) {
                        continue;
                    }
                    TextView customTextView1 = smallLabel.getTabAt(i).findViewById(R.id.custom_text);
                    customTextView1.setScaleX(1.0f);
                    customTextView1.setScaleY(1.0f);
                    customTextView1.setTypeface(null, Typeface.NORMAL);
                    customTextView1.setTextColor(Color.parseColor("#FF758598"));
                }
                if ("活动介绍".equals(adapter.getPageTitle(position))) {
                    GSLogUtil.collectClickLog(getPageId(), "XZD_268", "");
                } else if ("相关资料".equals(adapter.getPageTitle(position))) {
                    String pp = String.format("{\"activityId\":\"%d\",\"parentId\":\"%d\"}", activityId, body.getParentId());
                    if (parentId == 0) {
                        GSLogUtil.collectClickLog(getPageId(), "XZD_269", pp);
                    } else {
                        GSLogUtil.collectClickLog(getPageId(), "XZD_295", pp);
                    }
                } else if ("操作指导".equals(adapter.getPageTitle(position))) {
                    String pp = String.format("{\"activityId\":\"%d\",\"parentId\":\"%d\"}", activityId, body.getParentId());
                    GSLogUtil.collectClickLog("XZD_292", "XZD_294", pp);
                } else {
                    String pp = String.format("{\"activityId\":\"%d\",\"parentId\":\"%d\"}", activityId, body.getParentId());
                    GSLogUtil.collectClickLog(getPageId(), "XZD_293", pp);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selection listeners are not called for the page shown first, so tab 0 is given the
        // selected style here by hand.
        TextView customTextView = smallLabel.getTabAt(0).findViewById(R.id.custom_text);
        customTextView.setTextColor(Color.parseColor("#D9000000"));
        customTextView.setTypeface(null, Typeface.BOLD);
        // One tag is shown per comma-separated part of the type string; for example, "A,B" gives
        // two tags. The single tag text matched below gets orange colours, and all other tags get
        // the blue-violet pair.
        TagAdapter mAdapter = new TagAdapter<String>(body.getActivityTypeStr().split(",")) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View inflate = LayoutInflater.from(Utils.getApp()).inflate(R.layout.item_tag_2, parent, false);
                TextView reason = inflate.findViewById(R.id.reason_1);
                reason.setText(s);
                if ("双师".equals(s)) {
                    reason.setTextColor(Color.parseColor("#FFF39B25"));
                    reason.setBackgroundDrawable(DrawableUtil.createShape(Color.parseColor("#FFFFEDD4"), ConvertUtils.dp2px(8)));
                } else {
                    reason.setTextColor(Color.parseColor("#FF707AF7"));
                    reason.setBackgroundDrawable(DrawableUtil.createShape(Color.parseColor("#FFE3E5FE"), ConvertUtils.dp2px(8)));
                }
                return inflate;
            }
        };
        tf_content.setAdapter(mAdapter);
        // Uses the deprecated Date getters in local time and compares only month and day of month.
        // A same-day range shows "MM/dd HH:mm~HH:mm" when contentType is 2, or just the start date
        // otherwise. A multi-day range shows both ends in full.
        Date start = TimeUtils.millis2Date(body.getActivityBeginTime());
        Date end = TimeUtils.millis2Date(body.getActivityEndTime());
        if (start.getMonth() == end.getMonth() && start.getDate() == end.getDate()) {
            if (contentType == 2) {
                tv_time.setText(TimeUtils.millis2String(body.getActivityBeginTime(), "MM/dd HH:mm") + "~" + TimeUtils.millis2String(body.getActivityEndTime(), "HH:mm"));
            } else {
                tv_time.setText(TimeUtils.millis2String(body.getActivityBeginTime(), "MM/dd"));
            }

        } else {
            if (contentType == 2) {
                tv_time.setText(TimeUtils.millis2String(body.getActivityBeginTime(), "MM/dd HH:mm") + "~ " + TimeUtils.millis2String(body.getActivityEndTime(), "MM/dd HH:mm"));
            } else {
                tv_time.setText(TimeUtils.millis2String(body.getActivityBeginTime(), "MM/dd") + "~" + TimeUtils.millis2String(body.getActivityEndTime(), "MM/dd"));
            }
        }
        ((TextView) findViewById(R.id.tv_tag)).setText(body.getActivityTypeStr().replace(",", " / "));
        // isCollection 1 shows the saved look and sets tag 2, so the next tap sends type 2. Any
        // other value shows the unsaved look and sets tag 1.
        if (body.isCollection() == 1) {
            iv_save.setImageResource(R.mipmap.iv_saved);
            tv_save.setText("已收藏");
            tv_save.setTextColor(Color.parseColor("#FF9EA9B6"));
        } else {
            tv_save.setText("收藏");
            iv_save.setImageResource(R.mipmap.iv_unsave);
            tv_save.setTextColor(Color.parseColor("#FF4A5BF4"));
        }
        iv_save.setTag(body.isCollection() == 1 ? 2 : 1);
        // The favourite controls and their divider are wired and shown only for class type 1. For
        // other classes they are hidden and have no listener.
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
    }

    /**
     * Sends the store request and updates the controls at once, without waiting for the reply;
     * only the change_collect event waits for success. Type 1 logs a save, shows the default toast
     * layout, and sets tag 2. Any other type logs an unsave, shows a "removed" toast, and sets tag
     * 1. isToast controls only whether a toast is shown.
     */
    private void saveActivity(final int type, boolean isToast) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(activityId));
        params.put("type", String.valueOf(type));
        NetRequest.getRequest("https://api.example/godfather/app/yyxsl/storeActivityInfo", params, new GSJsonCallback<ActivityInfoBean>() {
            @Override
            protected void onSuccess(ActivityInfoBean body, boolean isFromCache) {
                EventBus.getDefault().post(new PostEvent(GlobalConfig.change_collect, String.format("{\"activityId\":\"%d\",\"type\":\"%d\"}", activityId, type)));
            }
        });
        ToastUtils.setGravity(Gravity.CENTER, -1, -1);
        if (type == 1) {
            //主动点击了收藏按钮
            GSLogUtil.collectClickLog(getPageId(), "XZD_300", pp1);
            if (isToast) {
                ToastUtils.showCustomShort(R.layout.toast_view);
            }
            iv_save.setImageResource(R.mipmap.iv_saved);
            tv_save.setText("已收藏");
            tv_save.setTextColor(Color.parseColor("#FF9EA9B6"));
            iv_save.setTag(2);

        } else {
            GSLogUtil.collectClickLog(getPageId(), "XZD_301", pp1);
            View view = View.inflate(this, R.layout.toast_view, null);
            view.findViewById(R.id.iv_save).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.toastText)).setText("已取消收藏");
            if (isToast) {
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
    public void initView() {
        // Binds every view field. The methods above dereference these fields, so this must finish
        // before onCreate's body and setRoomInfo run.
        ll_send_mail = findViewById(R.id.ll_send_mail);
        ll_send_mail.setOnClickListener(clickListener);
        ll_smallLabel = findViewById(R.id.ll_smallLabel);
        toolbar_title = findViewById(R.id.toolbar_title);
        tf_content = findViewById(R.id.tf_content);
        play_view_1 = findViewById(R.id.play_view_1);
        tv_time = findViewById(com.soldador.rn.R.id.tv_time);
        toolbar = findViewById(R.id.toolbar);
        ll_top = findViewById(R.id.ll_top);
        tv_tittle = findViewById(R.id.tv_tittle);
        scrollView = findViewById(com.soldador.rn.R.id.scrollView);
        smallLabel = findViewById(com.solvadex.R.id.smallLabel);
        rl_scroller_classify = findViewById(R.id.rl_scroller_classify);
        player = findViewById(R.id.play_view);
        findViewById(R.id.iv_back_video).setOnClickListener(clickListener);
        findViewById(R.id.iv_back).setOnClickListener(clickListener);
        wb_content = findViewById(R.id.wb_content);
        iv_save = findViewById(R.id.iv_save);
        tv_save = findViewById(R.id.tv_save);
        // After each layout pass, places the tab strip at the larger of (scrollY + status bar
        // height) and the top of the classify row. For example, with a status bar of 60 and a row
        // top of 500, scrollY 0 gives 500 and scrollY 600 gives 660. The 1-pixel scroll that
        // follows makes the scroll listener run again with the new sizes.
        rl_scroller_classify.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int p1 = Math.max(scrollView.getScrollY() + GlobalConfig.INSTANCE.getStatueBar_height(), rl_scroller_classify.getTop());
            ll_smallLabel.layout(0, p1, ll_smallLabel.getWidth(), p1 + ll_smallLabel.getHeight());
            scrollView.scrollBy(0, -1);
        });
        // Positions views by hand on each scroll. While isScroller is true, the player, the top
        // bar and the tab strip are all moved down by scrollY so they stay fixed on screen.
        // Otherwise the player returns to the place of the placeholder play_view_1.
        scrollView.setOnScrollListener(scrollY -> {
            int p1 = Math.max(GlobalConfig.INSTANCE.getStatueBar_height() + scrollY, rl_scroller_classify.getTop());
            if (isScroller) {
                canScroller = false;
                Logger.e("scrollY===" + scrollY);
                player.layout(0, scrollY, player.getWidth(), player.getHeight() + scrollY);
                ll_top.layout(0, scrollY, ll_top.getWidth(), ll_top.getHeight() + scrollY);
                ll_smallLabel.layout(0, rl_scroller_classify.getTop() + scrollY, ll_smallLabel.getWidth(), scrollY + rl_scroller_classify.getTop() + ll_smallLabel.getHeight());
            } else {
                player.layout(0, play_view_1.getTop(), play_view_1.getWidth(), play_view_1.getTop() + play_view_1.getHeight());
                // The toolbar stays invisible while the classify row is at least one toolbar
                // height below the scroll position. Past that point it is shown, and the strip
                // sits under it. For example, with scrollY 600, status bar 60, row top 500 and
                // toolbar 120: max(660, 380) = 660, then 660 + 120 − 60 = 720, which is scrollY
                // plus the toolbar height.
                if (rl_scroller_classify.getTop() - scrollY >= toolbar.getHeight()) {
                    toolbar.setVisibility(View.INVISIBLE);
                } else {
                    p1 = Math.max(scrollY + GlobalConfig.INSTANCE.getStatueBar_height(), rl_scroller_classify.getTop() - toolbar.getHeight());
                    p1 = p1 + toolbar.getHeight() - GlobalConfig.INSTANCE.getStatueBar_height();
                    toolbar.setVisibility(View.VISIBLE);
                }
                ll_smallLabel.layout(0, p1, ll_smallLabel.getWidth(), p1 + ll_smallLabel.getHeight());
            }
        });
        // The callback must be set before any playback starts, so that pause and finish events
        // update isScroller and the clip index.
        player.setVideoPlayCallback(mVideoPlayCallback);
        player.setPageType(VideoPlayerController.PageType.SHRINK);
    }

    /**
     * GONE removes the send-mail control from the layout instead of leaving an empty gap.
     */
    public void showOrHideSendMail(boolean show) {
        if (show) {
            ll_send_mail.setVisibility(View.VISIBLE);
        } else {
            ll_send_mail.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the tap to the fragment of the tab now shown, and only if that fragment is a
     * MaterialFragment. On other tabs the tap does nothing.
     */
    public void sendMail() {
        Fragment fragment = (Fragment) adapter.getFragments().get(wb_content.getCurrentItem());
        if (fragment instanceof MaterialFragment) {
            ((MaterialFragment) fragment).sendMail();
        }
    }

    /**
     * Records whether the player was playing at the last onPause, so onResume restarts it only in
     * that case.
     */
    private boolean playing = false;
    /**
     * True once setVideoInfo has loaded a video, and afterwards set by each pause-or-play event.
     * The scroll listener reads it to decide whether the player stays pinned.
     */
    private boolean isScroller = false;

    @Override
    public void onBackPressed() {
        // After the normal back handling, a true "start" extra also opens the splash screen.
        super.onBackPressed();
        boolean start = getIntent().getBooleanExtra("start", false);
        if (start) {
            SplashActivity.Companion.start(this, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View content = null;
        if (!ObjectUtils.isEmpty(player)) {
            content = player;
        }
        // Reads the orientation from the current resources rather than newConfig. The branch
        // follows whichever orientation the resources report after the change.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player.setPageType(VideoPlayerController.PageType.EXPAND);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
            getWindow().getDecorView().invalidate();
            float newWidth = DensityUtil.getWidthInPx(this);
            float newHeight = DensityUtil.getHeightInPx(this);
            if (!ObjectUtils.isEmpty(content)) {
                content.getLayoutParams().height = (int) newHeight;
                content.getLayoutParams().width = (int) newWidth;
            }
            if (!ObjectUtils.isEmpty(wb_content)) {
                wb_content.setVisibility(View.GONE);
                tv_tittle.setVisibility(View.GONE);
                tv_time.setVisibility(View.GONE);
                ll_smallLabel.setVisibility(View.GONE);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            player.setPageType(VideoPlayerController.PageType.SHRINK);
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float newWidth = DensityUtil.getWidthInPx(this);
            float newHeight = DensityUtil.dip2px(this, 250);
            if (!ObjectUtils.isEmpty(content)) {
                content.getLayoutParams().height = (int) newHeight;
                content.getLayoutParams().width = (int) newWidth;
            }
            if (!ObjectUtils.isEmpty(wb_content)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wb_content.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.leftMargin = 0;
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
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // While focused, lets the content lay out behind the status bar with stable insets.
            // This runs on every focus gain because other windows can change those flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 隐藏虚拟按键
     *
     * @param activity
     * @param visibility
     */
    public static void setNavigationBar(Activity activity, int visibility) {
        View decorView = activity.getWindow().getDecorView();
        if (View.GONE == visibility) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (null != player && player.isEnablePlaying) {
        }
        // The player is resumed only if it was playing when the page was paused, so a clip the
        // user paused stays paused.
        if (null != player && playing) {
            player.onResume();
        }
        player.isEnablePlaying = true;
        // Shows the status bar in black and sets the toolbar title again each time the page
        // returns to the front.
        BarUtils.setStatusBarVisibility(this, true);
        BarUtils.setStatusBarColor(this, Color.parseColor("#000000"));
        toolbar_title.setText(activityTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != player) {
            // The playing state is recorded before the player is paused; read afterwards it would
            // always report not playing.
            playing = player.isPlaying();
            player.onPause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers so no report or countdown tick touches the player or views after
        // destruction, then releases the player and dismisses any loading dialog.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (null != player) {
            player.onDestroy();
        }
        dismissLoadingDialog();
    }


    /**
     * Ignores a null or empty list. Otherwise it keeps the list for onPlayFinish, gives it to the
     * player, plays the first URL and labels the resolution button with the first format name.
     * Setting isScroller to true makes the scroll listener pin the player from then on.
     */
    protected void setVideoInfo(ArrayList<VideoUrl> videoUrls) {
        if (ObjectUtils.isEmpty(videoUrls)) {
            return;
        }
        this.videoUrls = videoUrls;
        if (!ObjectUtils.isEmpty(player)) {
            player.setDataSource(videoUrls);
            player.setPlayUrl(videoUrls.get(0).getFormatUrl());
            player.mMediaToolbar.tvResolution.setText(videoUrls.get(0).getFormatName());
            isScroller = true;
        }
    }

    /**
     * The player and page titles change only when a player is bound. The toolbar's dark
     * background, white title and white back icon are set in every case.
     */
    public void setPlayerTittle(String tittle) {
        if (!ObjectUtils.isEmpty(player)) {
            player.updateUI(tittle);
            tv_tittle.setText(tittle);
        }
        toolbar.setBackgroundColor(Color.parseColor("#FF2F2F2F"));
        toolbar_title.setTextColor(Color.parseColor("#FFFFFFFF"));
        ((ImageView) findViewById(R.id.iv_back_video_top)).setColorFilter(Color.parseColor("#ffffff"));
    }

    private void hideSystemNavigationBar() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tab = LayoutInflater.from(this).inflate(R.layout.item_tab_auto, container, false);
        TextView customText = tab.findViewById(R.id.custom_text);
        customText.setText(adapter.getPageTitle(position));
        return tab;
    }
}
