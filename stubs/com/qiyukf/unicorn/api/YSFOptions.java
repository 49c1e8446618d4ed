// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.YSFOptions), not runnable here (native code): only the members this app calls.
package com.qiyukf.unicorn.api;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean autoTrackUser;
}
