/*
 * Static helpers for UI code: reading the system status bar height, running work on the main
 * thread, finding image resource ids by name, inspecting running tasks, and measuring the longest
 * line of a text layout. MAIN_HANDLER is the only shared state, used by runOnUiThread.
 */
package com.soldador.masterapp.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import java.util.List;

public class ViewUtil {

    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 获取状态栏高度(px)，取不到时返回 0
     */
    public static int getStatusBarHeight() {
        // Resources.getSystem gives the framework's own resources, so the "android" package dimen
        // is found without an app context.
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 在主线程执行：当前就在主线程时立即执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * 获取图片资源id
     */
    public static int getImageDrawableResId(String resourceName) {
        int id;
        id = Utils.getApp().getResources().getIdentifier(resourceName, "drawable", Utils.getApp().getPackageName());
        // Looks in drawable first, then falls back to mipmap; 0 means the name exists in neither.
        if (id == 0) {
            id = Utils.getApp().getResources().getIdentifier(resourceName, "mipmap", Utils.getApp().getPackageName());
        }
        return id;
    }

    /**
     * curAppIsTop:判断当前app是否处于栈顶<br/>
     */
    public static boolean isCurAppTop(Context context) {
        // Looks only at the most recent running task. It returns true only when both its top and
        // its base activity belong to this package, so this app's activity sitting in another
        // app's task counts as not on top.
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前正在运行的Activity
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ActivityManager.RunningTaskInfo cinfo = runningTaskInfos.get(0);
            // 获得当前运行的Activity上级Activity
            ComponentName topActivity = cinfo.topActivity;
            String topPackage = topActivity.getPackageName();
            ComponentName baseActivity = cinfo.baseActivity;
            String basePackage = baseActivity.getPackageName();

            if (topPackage.equals(packageName) && basePackage.equals(packageName)) {
                return true;
            }
        }
        return false;

    }

    /**
     * 是否运行过此Activity
     */
    public static boolean isLaunchedActivity(Context context, Class<?> Activityclass) {
        // A class that does not resolve to a component gives false. Otherwise up to 10 running
        // tasks are scanned for one whose root (base) activity is that component; an activity
        // further up a task does not match. Exceptions are caught and also give false.
        boolean ishasRun = false;
        try {
            Intent intent = new Intent(context, Activityclass);
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null) {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(10);
                for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                    if (taskInfo.baseActivity.equals(componentName)) {
                        ishasRun = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ishasRun;
    }

    /**
     * 获取每行最大字数
     */
    public static int getMaxCharsPerLine(TextView textView) {
        // Call this only after the view has been laid out, because TextView.getLayout returns null
        // before then.
        Layout layout = textView.getLayout();
        return getMaxCharsPerLine(layout);
    }

    /**
     * 获取每行最大子数
     */
    public static int getMaxCharsPerLine(Layout layout) {
        // Counts characters per line, not pixels, as getLineEnd minus getLineStart, which includes
        // any trailing space or newline; e.g. lines of 12, 15 and 3 characters give 15.
        int count = layout.getLineCount();
        int ret = 0;
        for (int i = count - 1; i >= 0; i --) {
            int start = layout.getLineStart(i);
            int end   = layout.getLineEnd(i);
            int now = end - start;
            if (now > ret) {
                ret = now;
            }
        }
        return ret;
    }
}
