/*
 * Launches a full-screen on-demand video player built on NewBasePlayerActivity. Five static start
 * overloads put the content id into Intent extras, plus, depending on the overload, a title,
 * subject name, parent id, an ActivityInfoBean under autoStart and a contentType of 2. onCreate
 * reads contentType back from the Intent, falling back to 3, sets the video type and then lets the
 * base class run; getLayout supplies the video layout.
 */
package com.soldador.masterapp.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.soldador.masterapp.R;
import com.soldador.masterapp.bean.ActivityInfoBean;

public class VideoActivity extends NewBasePlayerActivity<VideoPlayer> {
    public static void start(Context context, int contentId, String title, String subjectName, int subjectId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("activityTitle", title);
        intent.putExtra("superName", subjectName);
        intent.putExtra("parentId", subjectId);
        context.startActivity(intent);
    }

    /**
     * Passing a bean also forces contentType 2, while the overload without a bean leaves it unset,
     * so onCreate falls back to 3 for that launch.
     */
    public static void start(Context context, int contentId, String title, ActivityInfoBean data, String subjectName, int subjectId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("activityTitle", title);
        intent.putExtra("superName", subjectName);
        intent.putExtra("autoStart", data);
        intent.putExtra("parentId", subjectId);
        intent.putExtra("contentType", 2);
        context.startActivity(intent);
    }

    public static void start(Context context, int contentId, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("activityTitle", title);
        context.startActivity(intent);
    }

    public static void start(Context context, int contentId, int parentId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }
    public static void start(Context context, int contentId, String title,ActivityInfoBean data) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("activityTitle", title);
        intent.putExtra("autoStart", data);
        intent.putExtra("contentType", 2);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested ahead of super.onCreate because window features must be requested before any
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Example: a launch through the four-argument title-and-bean overload reads 2 here, while
        // the three-argument title overload yields the default 3; it is read before super.onCreate
        // so the field is set while that runs.
        contentType = getIntent().getIntExtra("contentType", 3);
        videoType = "video";
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void initView() {


        // Unlike the live screen, no player view is looked up here before delegating to the base
        // setup.
        super.initView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_videoplayer_2;
    }
}
