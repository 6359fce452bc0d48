/*
 * Queries the supericon SoftAttri function for attributes of a set of installed apps.
 * querySoftwareAttributes turns each AppInfo into a SoftInfo and wraps them in a SoftAttriRequest
 * with the caller's ids and language. It then encrypts and posts the packet and unpacks a
 * SoftwareOperateResult from a 200 reply.
 */
package com.talmevex.protocol.request;

import supericon.SoftAttriRequest;
import supericon.SoftInfo;
import cloud.SoftwareOperateResult;
import supericon.RequestHeader;

import com.talmevex.model.appinfo.AppInfo;
import com.talmevex.model.net.HttpSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProtocolSoftwareOperate
{

    /**
     * Returns null for a null or empty list, a null from encrypt or a non-200 status; otherwise it
     * returns unpackReply's result without checking it.
     */
    public final SoftwareOperateResult querySoftwareAttributes(String primaryId, String secondaryId, Locale locale, List list)
    {
        SoftwareOperateResult result;
        if(list != null && list.size() != 0)
        {
            SoftAttriRequest request = new SoftAttriRequest();
            request.header = new RequestHeader();
            request.header.primaryId = primaryId;
            request.header.secondaryId = secondaryId;
            // Same language codes as the config request: 1 for zh_CN, 2 for plain English and 3
            // for other locales; a null locale leaves the field unset.
            if(locale != null)
                if(locale.equals(Locale.SIMPLIFIED_CHINESE))
                    request.header.language = 1;
                else
                if(locale.equals(Locale.ENGLISH))
                    request.header.language = 2;
                else
                    request.header.language = 3;
            ArrayList softList = new ArrayList();
            // Elements must be the model AppInfo type, not the protocol data class of the same
            // name; any other element type throws ClassCastException here.
            for(AppInfo appinfo : (List<AppInfo>) list)
            {
                SoftInfo soft = new SoftInfo();
                soft.packageName = appinfo.getPackageName();
                // Description is always sent empty, so each app is identified by package name, app
                // kind and version code.
                soft.description = "";
                // 0 for system apps, 1 for user apps
                soft.softType = (short)(appinfo.isSystemApp() ? 0 : 1);
                soft.versionCode = appinfo.getVersionCode();
                softList.add(soft);
            }
            // The soft list keeps the caller's order, with one entry per input app.
            request.softList = softList;
            com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
            packet.setEncoding("UTF-8");
            packet.setRequestId(1);
            packet.setServantName("supericon");
            packet.setFuncName("SoftAttri");
            packet.put("req", request);
            byte encrypted[] = com.talmevex.util.AppUtils.encrypt(packet.encode());
            if(encrypted == null)
                result = null;
            else
            {
                AtomicInteger status = new AtomicInteger();
                // Shares the supericonUrl() endpoint with the config and weather calls; the SoftAttri
                // function name selects the handler.
                byte response[] = HttpSender.post(encrypted, com.talmevex.util.AppUtils.supericonUrl(), status);
                com.tencent.common.base.util.Logger.info("ProtocolSoftwareOperate", "regisGuid() http result = " + status.get());
                if(status.get() != 200)
                    result = null;
                else
                {
                    com.tencent.common.base.util.Logger.info("ProtocolSoftwareOperate", new StringBuilder("handleRegisGuidQueryResp() respone = ").append(response == null ? "null" : (Object) Integer.valueOf(response.length)).toString());
                    result = (SoftwareOperateResult) com.talmevex.util.AppUtils.unpackReply(response, new SoftwareOperateResult());
                }
            }
        } else
        {
            result = null;
        }
        return result;
    }

    public ProtocolSoftwareOperate()
    {
    }
}
