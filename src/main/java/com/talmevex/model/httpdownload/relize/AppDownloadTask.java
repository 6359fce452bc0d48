package com.talmevex.model.httpdownload.relize;

/**
 * A download of an app file. The mode is 0 for a download the user asked for and 2 for a background
 * one; appKey holds the app's key and the file's md5.
 */
public class AppDownloadTask extends NetworkLoadTask {
    public int mode;
    public final AppKey appKey = new AppKey();

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static final class AppKey {
        private String key;
        private String md5;

        public void setKey(String key) {
            this.key = key;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getKey() {
            return key;
        }

        public String getMd5() {
            return md5;
        }
    }
}
