/*
 * Reports the current channel through ProtocolOperatingChannel when its key differs from the one
 * stored under C_U. It then stores the key only if the report succeeded, so a failed report is
 * retried on the next run and a successful one is not repeated. The constructor ignores its
 * argument.
 */
package com.talmevex.usage.channel;

import com.talmevex.util.AppUtils;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.protocol.request.ProtocolOperatingChannel;
import com.talmevex.update.wup.ChannelSource;
import com.tencent.common.base.util.Logger;

final class ChannelUploadTask implements Runnable {
    ChannelUploadTask(ChannelUploader uploader)
    {
    } 

    public final void run() {
        ChannelSource channelsource = new ChannelSource();
        // only upload when the channel differs from the last uploaded one
        if (!channelsource.getChannelKey().equals(PrefsStore.getInstance().getString("C_U", ""))) {
            AppUtils.newProtocolOperatingChannel();
            if (ProtocolOperatingChannel.reportChannelInfo(channelsource))
                PrefsStore.getInstance().putString("C_U", channelsource.getChannelKey());
        } else {
            Logger.info("ChannelUploadUtil", "uploadChannel() no need upload");
        }
    }
}
