// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api.ConsultSource), not runnable here (native code): only the members this app calls.
package com.qiyukf.unicorn.api;

/** Where a consultation was started from (page uri, title, custom text) and the FAQ group to show. */
public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public long faqGroupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
