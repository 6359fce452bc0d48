package com.talmevex.update.wup;

import com.talmevex.R;

/**
 * The build's distribution channel: id, code, key and build number, from the packaged config.
 */
public final class ChannelSource {

    public ChannelSource() {
    }

    private static String get(int id) {
        return com.talmevex.util.AppContextHolder.appContext.getString(id);
    }

    /** Numeric channel id. */
    public String getChannelId() {
        return get(R.string.channel_id);
    }

    public String getChannelCode() {
        return get(R.string.channel_code);
    }

    /** Changes whenever the channel changes; the channel is reported once per key. */
    public String getChannelKey() {
        return get(R.string.channel_id) + ":" + get(R.string.channel_code) + ":" + get(R.string.build_number);
    }

    /** Numeric build number. */
    public String getBuildNumber() {
        return get(R.string.build_number);
    }
}
