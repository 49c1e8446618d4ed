/*
 * Shows messages as toasts by posting the work to the UI thread: an Activity context uses its own
 * runOnUiThread, and any other context goes through ViewUtil.runOnUiThread. The show overloads
 * pick a duration, short for strings and long for string resource ids unless one is given. The
 * warn overloads do the same only when both MODE_TOAST and MODE_DEBUG are true. CustomToast shows
 * a custom view centred on screen, reusing one static Toast.
 */
package com.solvadex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.soldador.masterapp.utils.ViewUtil;
import com.solvadex.base.GSBaseApplication;

/**
 * 消息提示
 */
public class ToastUtil {
    public static final boolean MODE_TOAST = false;
    /**
     * 是否为调试模式：true，显示；false：不显示
     */
    public static final boolean MODE_DEBUG = false;
    public static final boolean MODE = false;

    private static Toast mToast;

    /**
     * @param msg
     */
    public static void showToast(String msg) {
        // Uses the application context, which is not an Activity, so the toast is posted through
        // ViewUtil.
        show(GSBaseApplication.getApplication(), msg);
    }

    /**
     * @param msg
     */
    public static void showToast(Context context, String msg, int length) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(createRunnable(context, msg, length));
        } else {
            ViewUtil.runOnUiThread(createRunnable(context, msg, length));
        }
    }

    /**
     * @param context
     * @param msg
     * @return Runnable
     */
    private static Runnable createRunnable(Context context, String msg, int length) {
        // The toast is built inside the runnable, so makeText and show run on the UI thread. It
        // sits horizontally centred, 150 pixels up from the bottom edge.
        return new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, "", length);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 150);
                toast.setText(msg);
                toast.show();
            }
        };
    }

    /**
     * 直接可显示(内部调试用)
     *
     * @param context
     * @param msg
     */
    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 直接可显示(内部调试用)
     *
     * @param context
     * @param msg
     */
    public static void show(Context context, int msg) {
        showToast(context, context.getString(msg), Toast.LENGTH_LONG);
    }

    /**
     * 直接可显示(内部调试用)
     *
     * @param context
     * @param msg
     */
    public static void show(Context context, int msg, int length) {
        showToast(context, context.getString(msg), length);
    }

    /**
     * 直接可显示(内部调试用)
     *
     * @param context
     * @param msg
     */
    public static void show(Context context, String msg, int length) {
        showToast(context, msg, length);
    }

    /**
     * 直接可显示(调试用)
     *
     * @param context
     * @param msg
     */
    public static void warn(Context context, String msg) {
        // Both flags are compile-time false, so as written every warn overload shows nothing.
        if (MODE_TOAST && MODE_DEBUG) {
            showToast(context, msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 直接可显示(调试用)
     *
     * @param context
     * @param msg
     */
    public static void warn(Context context, int msg) {
        if (MODE_TOAST && MODE_DEBUG) {
            showToast(context, context.getString(msg), Toast.LENGTH_LONG);
        }
    }

    /**
     * 直接可显示(调试用)
     *
     * @param context
     * @param msg
     */
    public static void warn(Context context, int msg, int length) {
        if (MODE_TOAST && MODE_DEBUG) {
            showToast(context, context.getString(msg), length);
        }
    }

    /**
     * 直接可显示(调试用)
     *
     * @param context
     * @param msg
     */
    public static void warn(Context context, String msg, int length) {
        if (MODE_TOAST && MODE_DEBUG) {
            showToast(context, msg, length);
        }
    }


    public static void CustomToast(int rid){
        // One Toast is created lazily with the application context and then reused. Each call
        // swaps in a new view, so a later call replaces the content of the earlier one.
        if (mToast == null ) {
            mToast = new Toast(GSBaseApplication.getApplication());
        }
        View viewyuyin = View.inflate(GSBaseApplication.getApplication(), rid, null);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(viewyuyin);
        mToast.show();
    }

    public static void CustomToast(View rid){
        if (mToast == null ) {
            mToast = new Toast(GSBaseApplication.getApplication());
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(rid);
        mToast.show();
    }
}
