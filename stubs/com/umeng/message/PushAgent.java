// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), not runnable here (native code): only the members this app calls; no push channel is opened.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * register() answers with a device token made on this machine (a random UUID kept in
 * SharedPreferences, so it is stable across runs); aliases are remembered per type. Callbacks
 * are delivered on the main thread.
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "device_token";
    private static PushAgent instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<>();
    private IUmengRegisterCallback registerCallback;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        this.registerCallback = callback;
        if (callback == null) return;
        final String token = getRegistrationId();
        main.post(() -> callback.onSuccess(token));
    }

    /** The device token (created on first use). */
    public synchronized String getRegistrationId() {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    public void setAlias(final String alias, final String aliasType, final UTrack.ICallBack callback) {
        synchronized (aliases) {
            aliases.put(aliasType, alias);
        }
        if (callback != null) main.post(() -> callback.onMessage(true, "alias set: " + aliasType + "=" + alias));
    }

    public void deleteAlias(final String alias, final String aliasType, final UTrack.ICallBack callback) {
        synchronized (aliases) {
            if (alias != null && alias.equals(aliases.get(aliasType))) aliases.remove(aliasType);
        }
        if (callback != null) main.post(() -> callback.onMessage(true, "alias deleted: " + aliasType + "=" + alias));
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }
}
