/*
 * Builds and sends the getUpdatesV2 request. It fills a WirePacket with a phone type, a user
 * record and the caller's client version list, runs it through runHttpSession against the info
 * URL, and on success stores the decoded cmdinfo in the caller's AtomicReference. The local
 * perIndex is reused for the command index, the minor version, the build number and the session
 * code, so each use must finish before the next assignment.
 */
package com.talmevex.update.wup;

import BELNONOR.PhoneType;
import BELNONOR.ProductVersion;
import BELNONOR.ServerCmdInfo;
import BELNONOR.UserInfo;

import android.text.TextUtils;

import com.talmevex.cloudconfig.StartupConfig;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class UpdatesWupSession extends BaseWupSession {
    /**
     * A command table indexed by position. The int passed to each WupCommand equals its array
     * index but is not stored by it.
     */
    private static WupCommand[] commands = new WupCommand[]{new WupCommand(0, "info", "getSoftList"), new WupCommand(1, "info", "getCategoryList"), new WupCommand(2, "info", "reportDownSoft"), new WupCommand(3, "info", "getUpdatesV2")};

    public final int getUpdates(ArrayList list, AtomicReference result) {
        com.tencent.common.base.util.Logger.info("WupSession", "getUpdatesV2()");
        int ret = 0;
        com.support.wire.codec.WirePacket request = new com.support.wire.codec.WirePacket(true);
        com.support.wire.codec.WirePacket response = new com.support.wire.codec.WirePacket(true);
        WupCommand[] commands = UpdatesWupSession.commands;
        // index of the getUpdatesV2 command
        int perIndex = 3;
        com.tencent.common.base.util.Logger.info("AWupSession", "init wup session");
        request.setEncoding("UTF-8");
        request.setRequestId(3);
        request.setServantName(commands[perIndex].name);
        request.setFuncName(commands[perIndex].method);
        response.setEncoding("UTF-8");
        PhoneType type = new PhoneType();
        type.manufacturerId = 2;
        type.modelId = 201;
        request.put("phonetype", type);
        UserInfo info = new UserInfo();
        String imei = com.talmevex.util.AppUtils.imei(com.talmevex.util.AppContextHolder.appContext);
        String tempString = "";
        // IMEI and IMSI fall back to empty strings when unavailable, so the user record never
        // carries null for either.
        if (!TextUtils.isEmpty(imei)) {
            tempString = imei;
        }
        info.imei = tempString;
        tempString = "";
        imei = com.talmevex.util.AppUtils.imsi(com.talmevex.util.AppContextHolder.appContext);
        if (!TextUtils.isEmpty(imei)) {
            tempString = imei;
        }
        info.imsi = tempString;
        ChannelSource channelSource = new ChannelSource();
        imei = "LC_PLACEHOLDER";
        info.b = imei;
        info.channelId = channelSource.getChannelId();
        imei = com.talmevex.util.AppUtils.model();
        info.ua = imei;
        info.productId = 45;
        // perIndex now holds the minor version, which becomes the middle part of ProductVersion.
        perIndex = StartupConfig.versionMinor;
        ProductVersion version = new ProductVersion(StartupConfig.versionMajor, perIndex, StartupConfig.versionPatch);
        com.tencent.common.base.util.Logger.info("WupSession", "ConfigFactory.versionMajor = " + StartupConfig.versionMajor + " ConfigFactory.versionMinor = " + StartupConfig.versionMinor + " ConfigFactory.versionHotfix = " + StartupConfig.versionPatch);
        info.productVersion = version;
        info.sdkVersion = com.talmevex.util.AppUtils.sdkLevel();
        // A missing build number becomes 0. A non-numeric one makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        if (channelSource.getBuildNumber() == null) {
            perIndex = 0;
        } else {
            perIndex = Integer.valueOf(channelSource.getBuildNumber()).intValue();
        }
        info.i = perIndex;
        com.tencent.common.base.util.Logger.info("WupSession", "getUserInfo imei = " + info.imei + " imsi = " + info.imsi + " lc = " + info.b + " channelid = " + info.channelId + " ua = " + info.ua + "sdkversion = " + info.sdkVersion + " buildno = " + perIndex);
        request.put("userinfo", info);
        request.put("vecclient", list);
        // perIndex is reused once more, now for the session's return code.
        perIndex = runHttpSession(request, response, true, com.talmevex.util.AppUtils.infoUrl());
        if (perIndex != 0) {
            com.tencent.common.base.util.Logger.info("WupSession", "getUpdatesV2() neterror");
            // Nonzero codes from runHttpSession are passed straight back to the caller, and result
            // is left untouched.
            ret = perIndex;
        } else {
            // On success, the cmdinfo entry is read with a fresh ServerCmdInfo as the template.
            // result is set only when that read yields non-null.
            ServerCmdInfo tempInfo = (ServerCmdInfo)response.get("cmdinfo", new ServerCmdInfo());
            if (tempInfo != null) {
                result.set(tempInfo);
            } else {
                com.tencent.common.base.util.Logger.error("WupSession", "getUpdatesV2() tempInfo == null");
            }
            com.tencent.common.base.util.Logger.info("WupSession", "getUpdatesV2() succ");
        }
        return ret;
    }
}
