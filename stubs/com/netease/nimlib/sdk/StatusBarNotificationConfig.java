// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.StatusBarNotificationConfig), not runnable here (native code): only the members this app calls.
package com.netease.nimlib.sdk;

/** Status-bar notification settings for incoming customer-service messages (defaults only). */
public class StatusBarNotificationConfig {
    public StatusBarNotificationConfig() {
    }
}
