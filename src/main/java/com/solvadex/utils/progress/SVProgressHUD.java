package com.solvadex.utils.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvadex.R;

/**
 * One small dialog in the middle of the screen: a spinner while something loads, or a short
 * message that goes away by itself. A new call replaces what is showing. Calls may come from any
 * thread. Without an activity to show in, a message falls back to a toast and a spinner is skipped.
 */
public class SVProgressHUD {

    private static final long ONE_SECOND = 1000;
    private static final long INFO_DURATION = 1500;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable AUTO_DISMISS = new Runnable() {
        @Override
        public void run() {
            dismissNow();
        }
    };

    private static Dialog sDialog;
    private static Context sOwner;

    /**
     * Shows the spinner until dismiss.
     */
    public static void show(Context context) {
        post(context, null, true, 0);
    }

    /**
     * Shows the spinner for one second.
     */
    public static void showOneSecond(Context context) {
        post(context, null, true, ONE_SECOND);
    }

    /**
     * Shows the message, without spinner, for a moment.
     */
    public static void showInfoWithStatus(Context context, String status) {
        post(context, status, false, INFO_DURATION);
    }

    /**
     * Closes the dialog if context showed it.
     */
    public static void dismiss(final Context context) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (sDialog != null && (context == null || context == sOwner)) {
                    dismissNow();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN_HANDLER.post(task);
        }
    }

    private static void post(final Context context, final String status, final boolean spinner, final long duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, status, spinner, duration);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, status, spinner, duration);
                }
            });
        }
    }

    private static void showNow(Context context, String status, boolean spinner, long duration) {
        if (context == null) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            if (!TextUtils.isEmpty(status)) {
                Toast.makeText(context.getApplicationContext(), status, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        dismissNow();
        Dialog dialog = new Dialog(activity, R.style.GSSVProgressHUDStyle);
        dialog.setContentView(R.layout.ui_svprogress_hud);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.pb_svprogress).setVisibility(spinner ? View.VISIBLE : View.GONE);
        TextView statusView = dialog.findViewById(R.id.tv_svprogress_status);
        statusView.setVisibility(TextUtils.isEmpty(status) ? View.GONE : View.VISIBLE);
        statusView.setText(status);
        dialog.show();
        sDialog = dialog;
        sOwner = context;
        if (duration > 0) {
            MAIN_HANDLER.postDelayed(AUTO_DISMISS, duration);
        }
    }

    private static void dismissNow() {
        MAIN_HANDLER.removeCallbacks(AUTO_DISMISS);
        Dialog dialog = sDialog;
        Activity activity = dialog == null ? null : findActivity(sOwner);
        sDialog = null;
        sOwner = null;
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * The activity behind context, looking through context wrappers; null if there is none.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
