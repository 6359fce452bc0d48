/*
 * Registers a device with the androidguid service and returns the GUID it assigns. registerGuid
 * puts the fingerprint and request into one RequestGUID packet, then encrypts and posts it and
 * unpacks a GuidResponse from a 200 reply. Every failure path shown returns null.
 */
package com.talmevex.protocol.request;

import com.talmevex.model.net.HttpSender;

import fingerprint.DeviceFingerprint;
import guid.GuidRequest;
import guid.GuidResponse;

import java.util.concurrent.atomic.AtomicInteger;

public final class ProtocolGuid
{

    /**
     * Returns the server's GUID string, or null; callers must treat null as failure because no
     * other signal reports the cause.
     */
    public final String registerGuid(DeviceFingerprint fingerprint, GuidRequest request)
    {
        String guid;
        // Both arguments are required; if either is null no packet is built and null is returned.
        if(fingerprint != null && request != null)
        {
            com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
            packet.setEncoding("UTF-8");
            packet.setRequestId(1);
            packet.setServantName("androidguid");
            packet.setFuncName("RequestGUID");
            packet.put("fin", fingerprint);
            packet.put("req", request);
            byte encoded[] = packet.encode();
            com.tencent.common.base.util.Logger.info("ProtocolGuid", "constructRegisGuidRequestData() encode " + encoded.length);
            byte encrypted[] = com.talmevex.util.AppUtils.encrypt(encoded);
            // A null from encrypt stops the call before any network request.
            if(encrypted == null)
                guid = null;
            else
            {
                com.tencent.common.base.util.Logger.info("ProtocolGuid", "constructRegisGuidRequestData() encrypt " + encrypted.length);
                AtomicInteger status = new AtomicInteger();
                com.tencent.common.base.util.Logger.info("ProtocolGuid", "regisGuid() URL = " + com.talmevex.util.AppUtils.guidUrl() + " requestData = " + encrypted.length);
                // Uses the guidUrl() endpoint, not the supericonUrl() endpoint the supericon and weather calls
                // share.
                byte response[] = HttpSender.post(encrypted, com.talmevex.util.AppUtils.guidUrl(), status);
                com.tencent.common.base.util.Logger.info("ProtocolGuid", "regisGuid() http result = " + status.get());
                // Any status other than 200 returns null without reading the body.
                if(status.get() != 200)
                    guid = null;
                else
                {
                    com.tencent.common.base.util.Logger.info("ProtocolGuid", new StringBuilder("handleRegisGuidQueryResp() respone = ").append(response == null ? "null" : (Object) Integer.valueOf(response.length)).toString());
                    GuidResponse guidResponse = (GuidResponse) com.talmevex.util.AppUtils.unpackReply(response, new GuidResponse());
                    if(guidResponse == null)
                    {
                        com.tencent.common.base.util.Logger.info("ProtocolGuid", "handleRegisGuidQueryResp() unpack null");
                        guid = null;
                    } else
                    {
                        // The guid field is returned as received, with no further checks.
                        guid = guidResponse.guid;
                    }
                }
            }
        } else
        {
            guid = null;
        }
        return guid;
    }

    public ProtocolGuid()
    {
    }
}
