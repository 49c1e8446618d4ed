// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.YSFUserInfo), not runnable here (native code): only the members this app calls.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** User details as a JSON string. */
    public String data;
}
