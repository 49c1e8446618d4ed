/*
 * Turns a URL into an Intent and can also start it. parseIntentAndJump calls parseIntent, which
 * returns null for empty or unrecognized URLs. http(s) links go to WebActivity, while
 * "gsmasterapp" URLs are split into host, path and a query map that are handed to parseSchemes.
 * parseSchemes opens LivePlayerActivity or VideoActivity for contentType 2 or 3 under host "yyxsl"
 * or "startapp", and otherwise returns a SplashActivity intent.
 */
package com.soldador.masterapp.ui.home.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.soldador.masterapp.base.WebActivity;
import com.soldador.masterapp.ui.MainActivity;
import com.soldador.masterapp.ui.live.LivePlayerActivity;
import com.soldador.masterapp.ui.live.VideoActivity;
import com.soldador.masterapp.ui.login.SplashActivity;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JumpUtils {

    private static final String TAG = JumpUtils.class.getSimpleName();

    public static void jumpHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


    public static void jumpDefaultWeb(Context context, String url) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens any http(s) link in the in-app WebActivity, passing it under the extra key "url".
     */
    private static Intent parseHttp(Context context, String url, String params) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    /**
     * Null or empty URLs are rejected before the prefix checks, which would throw on null.
     */
    public static boolean isKnownSchemes(String url) {
        return !TextUtils.isEmpty(url) &&
                (isYiEr(url)
                        || isHttp(url));
    }


    private static boolean isYiEr(String url) {
        // This is a plain prefix match with no "://" required.
        return url.startsWith("gsmasterapp");
    }

    public static Intent parseIntent(Context context, String url, String params) {

        if (!isKnownSchemes(url)) {
            return null;
        }

        // Web links take this branch before any scheme parsing.
        if (isHttp(url)) {
            return JumpUtils.parseHttp(context, url, params);
        }

        Intent intent = null;

        try {
            //解析scheme
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            //解析host主机
            String host = uri.getHost();

            //解析path即功能点的具体位置
            String path = uri.getPath();

            //解析跳转需要的参数
            Set<String> names = uri.getQueryParameterNames();
            // getQueryParameter keeps only the first value of a name, so "a=1&a=2" stores "1".
            Map<String, String> queryMap = new HashMap<>();
            if (!names.isEmpty()) {
                for (String p : names) {
                    queryMap.put(p, uri.getQueryParameter(p));
                }
            }

            Logger.t(TAG).i("scheme: " + scheme);
            Logger.t(TAG).i("host: " + host);
            Logger.t(TAG).i("path: " + path);
            Logger.t(TAG).i("query: " + queryMap.toString());
            intent = JumpUtils.parseSchemes(context, host, path, queryMap);

        } catch (Exception e) {
            // Any failure, such as an opaque URI like "gsmasterapp:x" whose query names cannot be
            // read, leaves intent null, so parseIntentAndJump starts nothing.
            e.printStackTrace();
        }

        return intent;
    }

    private static boolean isHttp(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }



    /**
     * Returns true only when an intent was built and started.
     */
    public static boolean parseIntentAndJump(Context context, String url, String params) {
        Intent intent = parseIntent(context, url, params);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    private static Intent parseSchemes(Context context, String host, String path, Map<String, String> maps) {
        // A null path throws here, outside this method's try block, and parseIntent's catch then
        // returns null.
        String[] paths = path.split("/");

        try {
            if ("yyxsl".equals(host) || "startapp".equalsIgnoreCase(host)) {
                // 其他 contentType 落到启动页
                Intent intent = null;
                String contentType = maps.get("contentType");
                switch (contentType) {
                    case "2": {
                        intent = new Intent(context, LivePlayerActivity.class);
                        try {
                            // A missing or non-numeric activityId only drops the extra; the player
                            // intent is still returned.
                            intent.putExtra("activityId", Integer.parseInt(maps.get("activityId")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                    case "3": {
                        intent = new Intent(context, VideoActivity.class);
                        try {
                            intent.putExtra("activityId", Integer.parseInt(maps.get("activityId")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                if (intent != null) {
                    return intent;
                }
            }
        } catch (Exception e) {
            Logger.t(TAG).e(e.getMessage());
            Intent intent = new Intent(context, SplashActivity.class);
            // NEW_TASK lets the splash screen start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
