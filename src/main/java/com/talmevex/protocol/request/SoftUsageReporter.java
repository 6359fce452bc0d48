/*
 * Sends soft usage data and feedback text to the report service and returns an int status code.
 * Both methods post an encrypted report packet that carries the MAP_SUIKey and read only the HTTP
 * status. The response body is never parsed.
 */
package com.talmevex.protocol.request;

import BELNONOR.MAP_SUIKey;
import BELNONOR.MAP_SUI_DETAIL;

import com.talmevex.model.net.HttpSender;

import java.util.concurrent.atomic.AtomicInteger;

public final class SoftUsageReporter
{

    /**
     * Returns 8193 only on a 200 status; null arguments, a null from encrypt and a non-200 status
     * all return 8194, so the caller cannot tell them apart.
     */
    public final int reportFeedback(MAP_SUIKey map_suikey, String content)
    {
        // Starts at 8194 and changes only on success, which is why every failure path returns the
        // same value.
        int result = 8194;
        if(map_suikey != null && content != null)
        {
            com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
            packet.setEncoding("UTF-8");
            packet.setRequestId(1);
            packet.setServantName("report");
            packet.setFuncName("reportFeedBack_V001");
            packet.put("suikey", map_suikey);
            packet.put("content", content);
            byte encrypted[] = com.talmevex.util.AppUtils.encrypt(packet.encode());
            if(encrypted != null)
            {
                AtomicInteger status = new AtomicInteger();
                // Same report endpoint as reportSoftUsage.
                HttpSender.post(encrypted, com.talmevex.util.AppUtils.reportUrl(), status);
                if(status.get() == 200)
                    result = 8193;
            }
        }
        return result;
    }

    /**
     * Returns 8194 for null arguments, 1001 when encrypt returns null, 1002 for a non-200 status
     * and 8193 for 200.
     */
    public final int reportSoftUsage(MAP_SUIKey map_suikey, MAP_SUI_DETAIL map_sui_detail)
    {
        int result;
        if(map_suikey != null && map_sui_detail != null)
        {
            com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
            packet.setEncoding("UTF-8");
            packet.setRequestId(1);
            packet.setServantName("report");
            packet.setFuncName("reportSoftUsageInfo_V001");
            packet.put("suikey", map_suikey);
            packet.put("suilist", map_sui_detail);
            byte encrypted[] = com.talmevex.util.AppUtils.encrypt(packet.encode());
            if(encrypted == null)
                result = 1001;
            else
            {
                AtomicInteger status = new AtomicInteger();
                HttpSender.post(encrypted, com.talmevex.util.AppUtils.reportUrl(), status);
                result = status.get() != 200 ? 1002 : 8193;
            }
        } else
        {
            result = 8194;
        }
        return result;
    }

    public SoftUsageReporter()
    {
    }
}
