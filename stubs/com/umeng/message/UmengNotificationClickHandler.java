// Stand-in for the Umeng push SDK (com.umeng.message.UmengNotificationClickHandler), not runnable here (native code): only the members this app calls.
package com.umeng.message;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

/** Handles a tap on a push notification, routed by the message's after_open action. */
public class UmengNotificationClickHandler {
    /**
     * A null msg ends in launchApp; openUrl and openActivity return when their target is empty and
     * swallow ActivityNotFoundException, and NEW_TASK is added because the Context may not be an
     * Activity.
     */
    public static final String GO_APP = "go_app";
    public static final String GO_URL = "go_url";
    public static final String GO_ACTIVITY = "go_activity";
    public static final String GO_CUSTOM = "go_custom";

    /** Calls the method matching msg.after_open (go_custom, go_url, go_activity, else launchApp). */
    public void handleMessage(Context context, UMessage msg) {
        String action = msg == null ? null : msg.after_open;
        if (GO_CUSTOM.equals(action)) {
            dealWithCustomAction(context, msg);
        } else if (GO_URL.equals(action)) {
            openUrl(context, msg);
        } else if (GO_ACTIVITY.equals(action)) {
            openActivity(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg == null || msg.url == null || msg.url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (msg == null || msg.activity == null || msg.activity.isEmpty()) return;
        Intent intent = new Intent();
        intent.setClassName(context, msg.activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
