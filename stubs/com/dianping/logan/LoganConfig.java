// Stand-in for Logan (com.dianping.logan.LoganConfig), not served by any registry here: only the members this app calls.
package com.dianping.logan;

/** Where Logan keeps its files. The key and IV are kept but this stand-in writes plain text. */
public class LoganConfig {
    String cachePath;
    String path;
    byte[] encryptKey16;
    byte[] encryptIv16;

    LoganConfig() {
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getPath() {
        return path;
    }

    public static final class Builder {
        private String cachePath;
        private String path;
        private byte[] encryptKey16;
        private byte[] encryptIv16;

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] encryptKey16) {
            this.encryptKey16 = encryptKey16;
            return this;
        }

        public Builder setEncryptIV16(byte[] encryptIv16) {
            this.encryptIv16 = encryptIv16;
            return this;
        }

        public LoganConfig build() {
            LoganConfig config = new LoganConfig();
            config.cachePath = cachePath;
            config.path = path;
            config.encryptKey16 = encryptKey16;
            config.encryptIv16 = encryptIv16;
            return config;
        }
    }
}
