/*
 * Fetches configuration entries from the supericon service and converts them into local data
 * objects. fetchBasicConfig and fetchFullConfig choose which config type numbers to ask for and
 * pass them to sendConfigRequest. sendConfigRequest wraps them in a ConfigRequest, encodes and
 * encrypts a WirePacket and posts it, then on HTTP 200 hands the body to parseConfigResponse. The
 * parser decodes each ConfigItem's nested bytes into a typed config and copies it into a
 * ResultItem whose payload is an OptionState, IconSize, BoolResult or GuidInfo. An encryption
 * failure, a non-200 status or an unreadable reply gives null.
 */
package com.talmevex.protocol.request;

import supericon.SwitchConfig;
import supericon.ConfigResponse;
import supericon.OptionsConfig;
import supericon.ConfigRequest;
import supericon.ConfigItem;
import supericon.RequestHeader;
import supericon.GuidConfig;
import supericon.IconConfig;

import com.talmevex.model.net.HttpSender;
import com.talmevex.protocol.data.BoolResult;
import com.talmevex.protocol.data.GuidInfo;
import com.talmevex.protocol.data.IconSize;
import com.talmevex.protocol.data.OptionState;
import com.talmevex.protocol.data.ResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds no fields, so one instance can serve any number of calls; each call builds its own request
 * and packet.
 */
public final class ProtocolConfig
{
    /**
     * Returns the parsed ResultItem list, or null when encrypt returns null, the status is not 200
     * or the reply cannot be unpacked; types must be non-null because its elements are copied with
     * addAll.
     */
    private List sendConfigRequest(String primaryId, String secondaryId, Locale locale, List types)
    {
        List result = null;
        ConfigRequest request = new ConfigRequest();
        request.header = new RequestHeader();
        request.header.primaryId = primaryId;
        request.header.secondaryId = secondaryId;
        // Language is 1 only for a locale equal to zh_CN, 2 only for plain English with no
        // country, and 3 for any other; for example en_US gives 3 because Locale.equals also
        // compares the country. A null locale leaves the field at its default.
        if(locale != null)
            if(locale.equals(Locale.SIMPLIFIED_CHINESE))
                request.header.language = 1;
            else
            if(locale.equals(Locale.ENGLISH))
                request.header.language = 2;
            else
                request.header.language = 3;
        // The request gets its own list filled from the caller's, rather than the caller's list
        // object itself.
        request.types = new ArrayList();
        request.types.addAll(types);
        com.support.wire.codec.WirePacket packet = new com.support.wire.codec.WirePacket(true);
        packet.setEncoding("UTF-8");
        packet.setRequestId(1);
        packet.setServantName("supericon");
        // The servant and function names route the call, because the supericonUrl() endpoint is shared with
        // SoftAttri and the weather calls.
        packet.setFuncName("GetSIConfig");
        packet.put("req", request);
        // The packet is encoded and then encrypted; a null from encrypt ends the call with null
        // before any network request.
        byte encrypted[] = com.talmevex.util.AppUtils.encrypt(packet.encode());
        if(encrypted != null)
        {
            // HttpSender.post stores the HTTP status in this holder, and the returned body is read
            // only when that status is 200.
            AtomicInteger status = new AtomicInteger();
            byte response[] = HttpSender.post(encrypted, com.talmevex.util.AppUtils.supericonUrl(), status);
            com.tencent.common.base.util.Logger.info("ProtocolConfig", "regisGuid() http result = " + status.get());
            if(status.get() == 200)
                result = parseConfigResponse(response);
        }
        return result;
    }

    /**
     * Returns null when unpackReply returns null; otherwise returns one ResultItem per ConfigItem
     * of type 1 to 4, in response order, and drops other types.
     */
    private static List parseConfigResponse(byte data[])
    {
        com.tencent.common.base.util.Logger.info("ProtocolConfig", new StringBuilder("handleRegisGuidQueryResp() respone = ").append(data == null ? "null" : (Object) Integer.valueOf(data.length)).toString());
        ConfigResponse response = (ConfigResponse) com.talmevex.util.AppUtils.unpackReply(data, new ConfigResponse());
        List list;
        if(response == null)
        {
            com.tencent.common.base.util.Logger.info("ProtocolConfig", "handleRegisGuidQueryResp() unpack null");
            list = null;
        } else
        {
            list = new ArrayList();
            for(ConfigItem item : (ArrayList<ConfigItem>) response.items)
            {
                switch(item.type)
                {
                // Type 1 is an options entry; its ResultItem type is set to 0 before decoding, so
                // a failed decode still yields type 0 with default OptionState values.
                case 1:
                {
                    ResultItem resultItem = new ResultItem();
                    OptionState optionState = new OptionState();
                    resultItem.type = 0;
                    resultItem.payload = optionState;
                    OptionsConfig options = null;
                    try
                    {
                        // Each entry's data field is itself a wire-encoded struct, read with the
                        // same UTF-8 setting the request used.
                        com.support.wire.codec.WireInputStream input = new com.support.wire.codec.WireInputStream(item.data);
                        input.setEncoding("UTF-8");
                        options = new OptionsConfig();
                        options.readFrom(input);
                    }
                    catch(Throwable throwable)
                    {
                        throwable.printStackTrace();
                    }
                    if(options != null)
                    {
                        optionState.autoStart = options.autoStart;
                        optionState.notify = options.notify;
                        optionState.category = options.category;
                        // Server values 1..5 map to local levels 1, 2, 0, 3, 4
                        switch(options.level)
                        {
                        case 1:
                            optionState.level = 1;
                            break;

                        case 2:
                            optionState.level = 2;
                            break;

                        case 3:
                            optionState.level = 0;
                            break;

                        case 4:
                            optionState.level = 3;
                            break;

                        case 5:
                            optionState.level = 4;
                            break;

                        default:
                            break;
                        }
                        // Priority uses the same remapping as level: a server priority of 3
                        // becomes local 0 and 5 becomes 4; values outside 1 to 5 leave the default
                        // 0, the same as a server value of 3.
                        switch(options.priority)
                        {
                        case 1:
                            optionState.priority = 1;
                            break;

                        case 2:
                            optionState.priority = 2;
                            break;

                        case 3:
                            optionState.priority = 0;
                            break;

                        case 4:
                            optionState.priority = 3;
                            break;

                        case 5:
                            optionState.priority = 4;
                            break;

                        default:
                            break;
                        }
                    }
                    // The item is added even when decoding failed, so the list length follows the
                    // count of recognised entries, not of successful decodes.
                    list.add(resultItem);
                    continue;
                }

                // Type 2 is an icon entry; the icon's own type 1, 2 or 3 becomes the ResultItem
                // type with the same number.
                case 2:
                {
                    ResultItem resultItem = new ResultItem();
                    IconSize iconSize = new IconSize();
                    resultItem.payload = iconSize;
                    IconConfig iconConfig = null;
                    try
                    {
                        com.support.wire.codec.WireInputStream input = new com.support.wire.codec.WireInputStream(item.data);
                        input.setEncoding("UTF-8");
                        iconConfig = new IconConfig();
                        iconConfig.readFrom(input);
                    }
                    catch(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        iconConfig = null;
                    }
                    // Any other icon type, or a decode failure, leaves ResultItem type 0, the code
                    // option entries also use, so the payload class is what tells them apart; the
                    // size then stays 0 by 0.
                    if(iconConfig != null)
                        switch(iconConfig.type)
                        {
                        case 1:
                        {
                            resultItem.type = 1;
                            int iconType = iconConfig.type;
                            int subType = iconConfig.subType;
                            iconSize.width = iconConfig.width;
                            iconSize.height = iconConfig.height;
                            break;
                        }

                        case 2:
                        {
                            resultItem.type = 2;
                            int iconType = iconConfig.type;
                            int subType = iconConfig.subType;
                            iconSize.width = iconConfig.width;
                            iconSize.height = iconConfig.height;
                            break;
                        }

                        case 3:
                        {
                            resultItem.type = 3;
                            int iconType = iconConfig.type;
                            int subType = iconConfig.subType;
                            iconSize.width = iconConfig.width;
                            iconSize.height = iconConfig.height;
                            break;
                        }

                        default:
                            break;
                        }
                    list.add(resultItem);
                    continue;
                }

                // Type 3 is a switch entry, reported as ResultItem type 4; on a decode failure the
                // item keeps type 0 and enabled false.
                case 3:
                {
                    ResultItem resultItem = new ResultItem();
                    BoolResult boolResult = new BoolResult();
                    resultItem.payload = boolResult;
                    SwitchConfig switchConfig = null;
                    try
                    {
                        com.support.wire.codec.WireInputStream input = new com.support.wire.codec.WireInputStream(item.data);
                        input.setEncoding("UTF-8");
                        switchConfig = new SwitchConfig();
                        switchConfig.readFrom(input);
                    }
                    catch(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        switchConfig = null;
                    }
                    if(switchConfig != null)
                    {
                        resultItem.type = 4;
                        boolResult.enabled = switchConfig.enabled;
                    }
                    list.add(resultItem);
                    continue;
                }

                // Type 4 is a GUID entry, reported as ResultItem type 5; on a decode failure the
                // item keeps type 0 and a null guid.
                case 4:
                {
                    ResultItem resultItem = new ResultItem();
                    GuidInfo guidInfo = new GuidInfo();
                    resultItem.payload = guidInfo;
                    GuidConfig guidConfig = null;
                    try
                    {
                        com.support.wire.codec.WireInputStream input = new com.support.wire.codec.WireInputStream(item.data);
                        input.setEncoding("UTF-8");
                        guidConfig = new GuidConfig();
                        guidConfig.readFrom(input);
                    }
                    catch(Throwable throwable)
                    {
                        throwable.printStackTrace();
                        guidConfig = null;
                    }
                    if(guidConfig != null)
                    {
                        resultItem.type = 5;
                        guidInfo.guid = guidConfig.guid;
                    }
                    list.add(resultItem);
                    continue;
                }

                // Unknown entry types add nothing to the list.
                default:
                    continue;
                }
            }
        }
        return list;
    }

    /**
     * Asks for config types 2, 3 and 4, which the parser turns into icon sizes, switch flags and
     * GUIDs.
     */
    public final List fetchFullConfig(String primaryId, String secondaryId, Locale locale)
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add(Integer.valueOf(2));
        arraylist.add(Integer.valueOf(3));
        arraylist.add(Integer.valueOf(4));
        return sendConfigRequest(primaryId, secondaryId, locale, arraylist);
    }

    /**
     * Asks only for config type 1, the options entry that yields an OptionState.
     */
    public final List fetchBasicConfig(String primaryId, String secondaryId, Locale locale)
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add(Integer.valueOf(1));
        return sendConfigRequest(primaryId, secondaryId, locale, arraylist);
    }

    public ProtocolConfig()
    {
    }
}
