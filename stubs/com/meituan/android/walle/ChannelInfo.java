// Stand-in for Walle (com.meituan.android.walle.ChannelInfo), not served by any registry here: only the members this app calls.
package com.meituan.android.walle;

import java.util.Collections;
import java.util.Map;

/** Channel name and extra key/values read from an APK's signing block. */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo == null ? Collections.<String, String>emptyMap() : extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
