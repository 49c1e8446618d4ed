// Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage), not runnable here (native code): only the members this app calls.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

/** A push message: display fields, the tap action and the developer payload (custom, extra). */
public class UMessage {
    public String msg_id;
    public String title;
    public String text;
    /** go_app, go_url, go_activity or go_custom. */
    public String after_open;
    public String url;
    public String activity;
    /** Developer payload for go_custom. */
    public String custom;
    /** Extra key/values sent with the message. */
    public Map<String, String> extra = new HashMap<>();

    public UMessage() {
    }
}
