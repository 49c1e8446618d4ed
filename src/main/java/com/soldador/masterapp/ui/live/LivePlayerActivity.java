/*
 * Launches a full-screen live player built on NewBasePlayerActivity. The static start overloads
 * put a content id into Intent extras, plus a title, subject name, parent id or an
 * ActivityInfoBean depending on the overload. onCreate fixes the content and video type before the
 * base class runs, initView binds play_view as the player, and getLayout supplies the live layout.
 */
package com.soldador.masterapp.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.soldador.masterapp.R;
import com.soldador.masterapp.bean.ActivityInfoBean;

public class LivePlayerActivity extends NewBasePlayerActivity<LivePlayer> {


    /**
     * Sends every extra the other overloads use; the bean goes under the autoStart key and
     * subjectId is stored as parentId.
     */
    public static void start(Context context, int contentId, String title, ActivityInfoBean data, String subjectName, int subjectId) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("activityTitle", title);
        intent.putExtra("superName", subjectName);
        intent.putExtra("parentId", subjectId);
        intent.putExtra("autoStart", data);
        context.startActivity(intent);
    }

    public static void start(Context context, int contentId, String title) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("activityTitle", title);
        context.startActivity(intent);
    }


    public static void start(Context context, int contentId, String title, ActivityInfoBean data) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("activityTitle", title);
        intent.putExtra("autoStart", data);
        context.startActivity(intent);
    }

    /**
     * Unlike the other overloads, no title extra is put here, only the id and the parent id.
     */
    public static void start(Context context, int contentId, int parentId) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("activityId", contentId);
        intent.putExtra("parentId", parentId);
        context.startActivity(intent);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate; requesting one later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both fields are set before super.onCreate so they already hold these values while it
        // runs; live playback always uses content type 2 and ignores any contentType extra.
        contentType = 2;
        videoType = "live";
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
        // The player is bound before super.initView so that the base setup runs with it already
        // set.
        player = findViewById(R.id.play_view);
        super.initView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_liveplayer_2;
    }
}
