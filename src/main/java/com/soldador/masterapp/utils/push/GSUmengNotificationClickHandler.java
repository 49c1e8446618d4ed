/*
 * Routes a tapped push notification to a screen. Umeng calls dealWithCustomAction with the
 * message's custom payload, or launchApp with its "messageInfo" extra, and both hand the text to
 * dealWith. dealWith sends logged-out users to login, parses the payload as JSON and acts only
 * when appId is 5. For that app it either starts MainActivity with the link as extras, or reads
 * the "link" string by its pattern and opens the matching web, media, order or routed screen from
 * the current top activity. Any failure while parsing or routing is caught and only logged.
 */
package com.soldador.masterapp.utils.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.soldador.masterapp.base.SecondDegradeActivity;
import com.soldador.masterapp.base.WebActivity;
import com.soldador.masterapp.bean.DaySong;
import com.soldador.masterapp.mananger.ConstantsH5;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.home.song.DaySongDetailActivity;
import com.soldador.masterapp.ui.live.LivePlayerActivity;
import com.soldador.masterapp.ui.live.VideoActivity;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.ui.school.ImageLiveActivity;
import com.soldador.masterapp.utils.ViewUtil;
import com.dalnora.log.GSLogUtil;
import com.orhanobut.logger.Logger;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/*
 * 默认的通知点击处理事件
 * */

public class GSUmengNotificationClickHandler extends UmengNotificationClickHandler {
  /**
   * Kept so LoginActivity and MainActivity can be started with FLAG_ACTIVITY_NEW_TASK when no
   * activity context is available.
   */
  private Application application;

  public GSUmengNotificationClickHandler(Application application) {
    this.application = application;
  }

  /**
   * Umeng calls this for custom-action notifications, and msg.custom holds the JSON text that
   * dealWith parses.
   */
  @Override
  public void dealWithCustomAction(Context context, UMessage msg) {
    String msg1 = msg.custom;
    Logger.t("umengTag").d("GSUmengNotificationClickHandler dealWithCustomAction msg= " + msg1);
    dealWith(context, msg1);
  }

  /**
   * The context parameter is not read; every screen is started from the application or from
   * ActivityUtils.getTopActivity(). A null or empty payload is ignored.
   */
  private void dealWith(Context context, String msg) {
    Logger.t("umengTag").d("umeng dealWith " + msg);
    if (TextUtils.isEmpty(msg)) {
      return;
    }

    // Login is checked before the payload is parsed, so a logged-out user always lands on
    // LoginActivity and the push target is dropped.
    if (!UserManager.Companion.get().isLogin()) {
      Intent intent = new Intent(application, LoginActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      application.startActivity(intent);
      return;
    }

    try {
      JSONObject pushJsonObject = new JSONObject(msg);
      // optInt gives 0 when appId is missing or not numeric, so such payloads skip every branch
      // and nothing opens.
      int appId = pushJsonObject.optInt("appId");
      if (appId == 5) {
        // The click is logged once here, before branching, for every appId-5 payload.
        GSLogUtil.collectClickLog("ah_push", "ah_clickpush", "");
        // These three main-tab links always go to MainActivity, which receives them through the
        // "fromPush" and "path" extras.
        if ("schoolMaster/schoolTasks".equals(pushJsonObject.optString("link")) || "schoolMaster/data".equals(pushJsonObject.optString("link")) || "schoolMaster/mine".equals(pushJsonObject.optString("link"))) {
          //判断主页存在是在主页刷新，不存在重启
          Activity topActivity = ActivityUtils.getTopActivity();
          // With no live activity there is no task to join, so the application context plus
          // NEW_TASK is required to start an activity.
          if (topActivity == null) {
            Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);
            intent.putExtra("fromPush", true);
            intent.putExtra("path", pushJsonObject.optString("link"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
          } else {
            // Starting from an activity context launches MainActivity in the current task, so no
            // NEW_TASK flag is set here.
            Activity topActivity1 = ActivityUtils.getTopActivity();
            Intent intent1 = new Intent(topActivity1, MainActivity.class);
            intent1.putExtra("fromPush", true);
            intent1.putExtra("path", pushJsonObject.optString("link"));
            topActivity1.startActivity(intent1);
          }
        } else {
          //没有页面时重启到主页，由主页处理跳转
          Activity topActivity = ActivityUtils.getTopActivity();
          // Only this cold-start path also attaches the raw payload as "umengMsg", leaving the
          // routing to MainActivity once it is running.
          if (topActivity == null) {
            Intent intent = new Intent(application.getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fromPush", true);
            intent.putExtra("path", pushJsonObject.optString("link"));
            intent.putExtra("umengMsg", msg);
            application.startActivity(intent);
          } else {

            String pushLink = pushJsonObject.optString("link");

            // Link segments are separated by '&'. For example, "x/taskdetails.web.js&42" gives
            // split[1] = "42" as taskId. A link with no second segment throws
            // ArrayIndexOutOfBoundsException, which the outer catch logs.
            if (pushLink.contains("taskdetails.web.js")){
              com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
              String[] split = pushLink.split("&");
              String taskId = split[1];
              jsonObject.put("taskId", taskId);
              jsonObject.put("messageType", 0);
              Intent intent = new Intent(ActivityUtils.getTopActivity(), SecondDegradeActivity.class);
              // The task id and messageType 0 reach the H5 page as one JSON string in the "data"
              // extra.
              intent.putExtra("url", ConstantsH5.SCHOOLMASTER_TASKDETAILS);
              intent.putExtra("data", JSON.toJSONString(jsonObject));
              ActivityUtils.getTopActivity().startActivity(intent);
            }else if(pushLink.contains("schoolMaster/daySong")){
              //直接打开歌曲详情，link 中第二段为 audioId
              DaySong.ListBean listBeen = new DaySong.ListBean();
              String[] split = pushLink.split("&");
              // For example, "schoolMaster/daySong&17" opens the detail for audio 17. A
              // non-numeric id throws NumberFormatException, so nothing opens.
              listBeen.setAudioId(Integer.parseInt(split[1]));
              DaySongDetailActivity.Companion.start(ActivityUtils.getTopActivity(), listBeen);
            } else if (pushLink.contains("schoolMaster/getActivityInfo")) {//跳转到直播语音视频
              // Expected form is link&mediaId&dialogueId&mediaType. For example,
              // "schoolMaster/getActivityInfo&9&3&2" opens the live player for media 9 in dialogue
              // 3. Any mediaType other than 1, 2 or 3 opens nothing.
              String[] split = pushLink.split("&");
              String mediaId = split[1];
              String dialogueId = split[2];
              String mediaType = split[3];
              if ("1".equals(mediaType)) {//语音
                ImageLiveActivity.Companion.start(ActivityUtils.getTopActivity(),mediaId,"","",dialogueId);
              } else if ("2".equals(mediaType)) {//直播
                LivePlayerActivity.start(ActivityUtils.getTopActivity(), Integer.parseInt(mediaId), Integer.parseInt(dialogueId));
              } else if ("3".equals(mediaType)) {//视频
                VideoActivity.start(ActivityUtils.getTopActivity(), Integer.parseInt(mediaId), Integer.parseInt(dialogueId));
              }
            } else if (pushLink.contains("schoolMaster/order")) {//来自订单相关的推送消息
              // Order pushes take their parameters from top-level payload fields, not from the
              // link. optString returns an empty string for absent keys, so the equals calls below
              // never meet null.
              String workId = pushJsonObject.optString("workId");
              String jumpType = pushJsonObject.optString("jumpType");
              String notifyType = pushJsonObject.optString("notifyType");
              Intent intent = new Intent(ActivityUtils.getTopActivity(), SecondDegradeActivity.class);
              // Half the status bar height and the toolbar setting are passed to the H5 page as
              // strings.
              intent.putExtra("statusBarHeight", String.valueOf(ViewUtil.getStatusBarHeight() / 2));
              intent.putExtra("showToolbar", "0");
              intent.putExtra("workId",workId);
              intent.putExtra("jumpType", jumpType);
              intent.putExtra("notifyType",notifyType);
              //售后h5
              if(notifyType.equals("4")||notifyType.equals("5")||notifyType.equals("6")){
                intent.putExtra("url","orderAfterSaleDetail.web.js");
                ActivityUtils.getTopActivity().startActivity(intent);
              } else{
                if(jumpType.equals("1")){
                  intent.putExtra("url","orderDetail.web.js");
                  ActivityUtils.getTopActivity().startActivity(intent);
                }else if(jumpType.equals("2")){
                  //我的订单列表
                  intent.putExtra("url","orderList.web.js");
                  ActivityUtils.getTopActivity().startActivity(intent);
                }
              }
            } else if (TextUtils.equals(pushLink, "ctsAccountList.web.js")) {
              Intent intent = new Intent(ActivityUtils.getTopActivity(), SecondDegradeActivity.class);
              intent.putExtra("url", pushLink);
              intent.putExtra("statusBarHeight", "" + ViewUtil.getStatusBarHeight() / 2);
              intent.putExtra("showToolbar", "0");
              ActivityUtils.getTopActivity().startActivity(intent);
            } else {
              // Fallback order: a web URL first, then any other ".web.js" page in
              // SecondDegradeActivity, then an ARouter path.
              if (pushLink.startsWith("http") || pushLink.startsWith("https")) {
                //网页链接
                WebActivity.startWebActivity(ActivityUtils.getTopActivity(), pushLink);
              } else if (pushLink.endsWith("web.js")) {
                Intent intent = new Intent(ActivityUtils.getTopActivity(), SecondDegradeActivity.class);
                intent.putExtra("url", pushLink);
                ActivityUtils.getTopActivity().startActivity(intent);
              } else {
                // The route is the link with "/" prefixed, so link "a/b" navigates to "/a/b".
                ARouter.getInstance().build("/" + pushJsonObject.optString("link")).navigation(ActivityUtils.getTopActivity(), new NavigationCallback() {
                  @Override
                  public void onFound(Postcard postcard) {

                  }

                  @Override
                  public void onLost(Postcard postcard) {

                  }

                  @Override
                  public void onArrival(Postcard postcard) {

                  }

                  @Override
                  public void onInterrupt(Postcard postcard) {//路由被拦截时回到主页
                    Intent intent = new Intent(ActivityUtils.getTopActivity(), MainActivity.class);
                    ActivityUtils.getTopActivity().startActivity(intent);
                  }
                });
              }
            }
          }
        }
      }
    } catch (Exception e) {
      // Any exception ends the routing with only this log line, and the user sees no message.
      Logger.t("umengTag").d("umeng  e==" + e.toString());
    }
  }


  /**
   * Instead of opening an activity, this shows the custom payload as a long toast and logs it.
   */
  @Override
  public void openActivity(Context context, UMessage msg) {
    Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    Logger.t("umengTag").d("openActivity:" + msg.custom);
  }


  @Override
  public void launchApp(Context context, UMessage msg) {
    Logger.t("umengTag").d("umeng launchApp");
    // Without messageInfo, the SDK's default launch runs. Otherwise the extra is routed exactly
    // like a custom-action payload.
    String messageInfo = msg.extra.get("messageInfo");
    if (TextUtils.isEmpty(messageInfo)) {
      super.launchApp(context, msg);
      return;
    }
    dealWith(context, messageInfo);
  }


  /**
   * Like openActivity, this only toasts and logs the custom payload.
   */
  @Override
  public void openUrl(Context context, UMessage msg) {
    Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
    Logger.t("umengTag").d("umeng openUrl====:" + msg.custom);
  }


}
