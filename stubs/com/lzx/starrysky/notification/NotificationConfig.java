// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls; the values are only kept.
package com.lzx.starrysky.notification;

public class NotificationConfig {
    private String targetClass;

    public String getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(String targetClass) {
        this.targetClass = targetClass;
    }
}
