// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls; the values are only kept.
package com.lzx.starrysky;

import com.lzx.starrysky.imageloader.ImageLoaderStrategy;
import com.lzx.starrysky.notification.NotificationConfig;

public class StarrySkyConfig {
    private boolean openNotification;
    private NotificationConfig notificationConfig;
    private ImageLoaderStrategy imageLoader;

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.openNotification = openNotification;
        builder.notificationConfig = notificationConfig;
        builder.imageLoader = imageLoader;
        return builder;
    }

    public static final class Builder {
        private boolean openNotification;
        private NotificationConfig notificationConfig;
        private ImageLoaderStrategy imageLoader;

        public Builder isOpenNotification(boolean open) {
            this.openNotification = open;
            return this;
        }

        public Builder setNotificationConfig(NotificationConfig config) {
            this.notificationConfig = config;
            return this;
        }

        public Builder setImageLoader(ImageLoaderStrategy imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public StarrySkyConfig build() {
            StarrySkyConfig config = new StarrySkyConfig();
            config.openNotification = openNotification;
            config.notificationConfig = notificationConfig;
            config.imageLoader = imageLoader;
            return config;
        }
    }
}
