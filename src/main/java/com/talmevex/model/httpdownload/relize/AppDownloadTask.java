package com.talmevex.model.httpdownload.relize;

/**
 * A download of an app file. The mode (a/b) is 0 for a download the user asked for and 2 for a
 * background one; d holds the app's key and the file's md5.
 */
public class AppDownloadTask extends NetworkLoadTask {
    public int c;
    public int k;
    public final AppKey d = new AppKey();

    public void a(int mode) {
        c = mode;
    }

    public int b() {
        return c;
    }

    public static final class AppKey {
        private String key;
        private String md5;

        public void a(String key) {
            this.key = key;
        }

        public void b(String md5) {
            this.md5 = md5;
        }

        public String b() {
            return key;
        }

        public String c() {
            return md5;
        }
    }
}
