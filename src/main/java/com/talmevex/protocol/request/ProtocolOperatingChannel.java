/*
 * Reports the device, app version and install channel to the info service. reportChannelInfo
 * builds phone, user and channel structs and sends them in one encrypted reportChannelInfo packet.
 * It looks only at the HTTP status and discards the response body.
 */
package com.talmevex.protocol.request;

import BELNONOR.ChannelInfo;
import BELNONOR.PhoneType;
import BELNONOR.ProductVersion;
import BELNONOR.UserInfo;

import android.text.TextUtils;

import com.talmevex.cloudconfig.StartupConfig;
import com.talmevex.model.net.HttpSender;
import com.talmevex.update.wup.ChannelSource;

import java.util.concurrent.atomic.AtomicInteger;

public final class ProtocolOperatingChannel
{

    /**
     * Returns true only when the post ends with status 200; a non-200 status, or any Exception
     * thrown while building or sending, returns false.
     */
    public static boolean reportChannelInfo(ChannelSource channelsource)
    {
        boolean succeeded = true;
        try
        {
            com.tencent.common.base.util.Logger.info("ProtocolOperatingChannel", "SendChannelInfoThread begin");
            com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
            packet.setEncoding("UTF-8");
            packet.setRequestId(1);
            packet.setServantName("info");
            packet.setFuncName("reportChannelInfo");
            packet.put("phonetype", new PhoneType(2, 201));
            UserInfo userInfo = new UserInfo();
            // A null or empty IMEI or IMSI is sent as an empty string; each value is read twice,
            // once for the check and once for the assignment.
            userInfo.imei = TextUtils.isEmpty(com.talmevex.util.AppUtils.imei(com.talmevex.util.AppContextHolder.appContext)) ? "" : com.talmevex.util.AppUtils.imei(com.talmevex.util.AppContextHolder.appContext);
            userInfo.imsi = TextUtils.isEmpty(com.talmevex.util.AppUtils.imsi(com.talmevex.util.AppContextHolder.appContext)) ? "" : com.talmevex.util.AppUtils.imsi(com.talmevex.util.AppContextHolder.appContext);
            userInfo.b = "YOUR_PRODUCT_KEY";
            userInfo.ua = com.talmevex.util.AppUtils.model();
            userInfo.productVersion = new ProductVersion(StartupConfig.versionMajor, StartupConfig.versionMinor, StartupConfig.versionPatch);
            // The channel id comes from a fresh ChannelSource, while the channel code further down
            // comes from the caller's instance.
            ChannelSource localSource = new ChannelSource();
            userInfo.sdkVersion = com.talmevex.util.AppUtils.sdkLevel();
            // A null channel id sends 0 and a numeric string such as "12" sends 12; a non-numeric
            // string throws NumberFormatException, which the catch turns into a false result.
            userInfo.i = localSource.getChannelId() == null ? 0 : Integer.valueOf(localSource.getChannelId()).intValue();
            packet.put("userinfo", userInfo);
            ChannelInfo channelInfo = new ChannelInfo();
            channelInfo.channelFlag = 45;
            channelInfo.channelCode = channelsource.getChannelCode();
            packet.put("channelinfo", channelInfo);
            byte encrypted[] = com.talmevex.util.AppUtils.encrypt(packet.encode());
            AtomicInteger status = new AtomicInteger();
            HttpSender.post(encrypted, com.talmevex.util.AppUtils.infoUrl(), status);
            if(status.get() == 200)
            {
                com.tencent.common.base.util.Logger.info("ProtocolOperatingChannel", "SendChannelInfoThread succ");
                return succeeded;
            }
            com.tencent.common.base.util.Logger.info("ProtocolOperatingChannel", "SendChannelInfoThread fail " + status.get());
        }
        catch(Exception exception)
        {
            com.tencent.common.base.util.Logger.error("ProtocolOperatingChannel", "SendChannelInfoThread(), " + exception.toString());
        }
        return false;
    }

    public ProtocolOperatingChannel()
    {
    }
}
