/*
 * Asks the update server for a command describing what this client should do, given its version
 * code. The query string is built once in the constructor and carries the build number, version
 * name and product id. It is sent in the versionName field of a single ClientVersionInfo through a
 * new UpdatesWupSession per call.
 */
package com.talmevex.update.wup;

import BELNONOR.ClientVersionInfo;
import BELNONOR.ServerCmdInfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class CloudCmdProtocol {
    private UpdatesWupSession updatesSession;
    private String query;

    public CloudCmdProtocol(Context context) {
        query = "buildno=" + com.talmevex.util.AppUtils.buildNumber() + "&version=" + com.talmevex.util.AppUtils.versionName(context) + "&productid=" + 45;
    }

    /**
     * Synchronized so that concurrent calls do not overwrite the shared session field mid-request.
     * Returns null on any nonzero session code, and can also return null when the session succeeds
     * but leaves result unset.
     */
    public final synchronized ServerCmdInfo getUpdateCmd(int versionCode) {
        final AtomicReference result = new AtomicReference();
        ClientVersionInfo clientInfo = new ClientVersionInfo();
        clientInfo.buildNumber = 2;
        clientInfo.versionCode = versionCode;
        clientInfo.versionName = query;
        com.tencent.common.base.util.Logger.info("CloudCmdProtocol", "getUpdateCmd() mInfo = " + query);
        ArrayList<ClientVersionInfo> list = new ArrayList<ClientVersionInfo>();
        list.add(clientInfo);
        updatesSession = new UpdatesWupSession();
        int ret = updatesSession.getUpdates(list, result);
        ServerCmdInfo cmdInfo;
        if (ret != 0) {
            com.tencent.common.base.util.Logger.info("CloudCmdProtocol", "getUpdateCmd() ret = " + ret);
            cmdInfo = null;
        } else {
            cmdInfo = ((ServerCmdInfo)result.get());
        }
        return cmdInfo;
    }
}
