/*
 * Runs one ChannelUploadTask on a new thread for each uploadChannel call.
 */
package com.talmevex.usage.channel;

public final class ChannelUploader {
    public final void uploadChannel() {
        (new Thread(new ChannelUploadTask(this))).start();
    }
}
