/*
 * Turns stored software-usage logs into a keyed request and sends it through a usage reporter, and
 * also sends feedback messages under the same kind of key. buildDetail reads every log from
 * SoftUseInfoDao, groups the logs by feature id, merges repeats according to the configured upload
 * type, and flattens the groups into MAP_SUI_ITEM entries. buildKey supplies the device and app
 * fields that go with each usage request. upload clears the logs and records a timestamp only on a
 * reply of 8193, while uploadOldVersion resets the database whatever the outcome.
 */
package com.talmevex.softwareuse;

import BELNONOR.MAP_SUI;
import BELNONOR.MAP_SUIKey;
import BELNONOR.MAP_SUI_DETAIL;
import BELNONOR.MAP_SUI_ITEM;

import android.annotation.SuppressLint;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.protocol.request.SoftUsageReporter;
import com.talmevex.update.wup.ChannelSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SoftwareUseInfoUploadModel
{
    /**
     * Payload built by the latest upload or uploadOldVersion call; each call overwrites it and
     * reads it only during that same call.
     */
    private MAP_SUI_DETAIL detail;

    /**
     * Builds the payload from all stored logs and sends it under a fixed lifecycle key. On a reply
     * of 8193 the logs are deleted and S_U_U_L is set to the current time in milliseconds. Any
     * other reply, or any Throwable, is only logged, so the logs stay stored for a later attempt.
     */
    public final void upload()
    {
        try
        {
            com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadModel", "exeUpload()");
            detail = buildDetail();
            // buildDetail returns null only when the DAO has no logs, so there is nothing to
            // report.
            if (detail == null) {
                com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadModel", "exeUpload() MapSuiDetail == null");
                return;
            }
            com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadModel", (new StringBuilder("exeUpload() upload size = ")).append(detail.items != null ? detail.items.size() :"null").toString());
            // 8193 is the only reply treated as success; the code is not inspected further.
            if (com.talmevex.util.AppUtils.newSoftUsageReporter().reportSoftUsage(buildKey("3BC01E2BCB7DCA5E"), detail) == 8193)
            {
                com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadModel", "upload success");
                (new SoftUseInfoDao(com.talmevex.util.AppContextHolder.appContext)).deleteAll();
                // Set only after the logs are deleted, so it marks the time of the last accepted
                // upload.
                PrefsStore.getInstance().putLong("S_U_U_L", System.currentTimeMillis());
            } else
            {
                com.tencent.common.base.util.Logger.error("SoftwareUseInfoUploadModel", "upload fail");
                return;
            }
        }
        catch (Throwable t)
        {
            // Catching Throwable stops a failure in the DAO, key building or reporter from
            // reaching the caller, and the stored logs are left as they were.
            com.tencent.common.base.util.Logger.error("SoftwareUseInfoUploadModel", (new StringBuilder("uploadImmediately() t = ")).append(t.toString()).toString());
            return;
        }
    }

    /**
     * Sends the stored logs once, using the first item's lifecycle as field 2 of the key instead
     * of the fixed value that upload uses. The reply is ignored. The finally block resets the
     * database on every path: success, failure, a thrown error, or no logs at all.
     */
    public final void uploadOldVersion()
    {
        try
        {
            detail = buildDetail();
            SoftUsageReporter softusagereporter = com.talmevex.util.AppUtils.newSoftUsageReporter();
            if (detail != null)
            {
                // Item 0's string entry 2 is the lifecycle that buildDetail copied from the first
                // entity it emitted; which entity that is depends on HashMap iteration order over
                // feature ids.
                softusagereporter.reportSoftUsage(buildKey((String)((MAP_SUI_ITEM)detail.items.get(0)).strMap.get(Integer.valueOf(2))), detail);
            }
        }
        catch (Throwable t)
        {
            com.tencent.common.base.util.Logger.error("SoftwareUseInfoUploadModel", (new StringBuilder("uploadOldVersionData() t = ")).append(t.toString()).toString());
            return;
        }
        finally
        {
            (new SoftUseInfoDao(com.talmevex.util.AppContextHolder.appContext)).resetDatabase();
        }
    }

    /**
     * Sends the feedback message, with email as key field 12. Unlike upload, it does not catch
     * exceptions. Returns true only on a reply of 8193.
     */
    public final boolean uploadFeedback(String message, String email)
    {
        boolean flag = false;
        SoftUsageReporter softusagereporter = new SoftUsageReporter();
        MAP_SUIKey map_suikey = new MAP_SUIKey();
        // 12 is only the initial map capacity; the method puts exactly twelve string fields into
        // it.
        Map strMap = new HashMap(12);
        strMap.put(Integer.valueOf(2), "3BC01E2BCB7DCA5E");
        strMap.put(Integer.valueOf(3), "EP_Icon");
        strMap.put(Integer.valueOf(5), com.talmevex.util.AppUtils.imei(com.talmevex.util.AppContextHolder.appContext));
        strMap.put(Integer.valueOf(6), com.talmevex.util.AppUtils.imsi(com.talmevex.util.AppContextHolder.appContext));
        strMap.put(Integer.valueOf(10), com.talmevex.util.AppUtils.model());
        // Field 11 joins device name and OS release with a semicolon, so name "X" and release "9"
        // give "X;9".
        strMap.put(Integer.valueOf(11), (new StringBuilder()).append(com.talmevex.util.AppUtils.deviceName()).append(";").append(com.talmevex.util.AppUtils.osRelease()).toString());
        // G_D is read with an empty-string default, so field 15 stays empty until that preference
        // has been written.
        String guid = PrefsStore.getInstance().getString("G_D", "");
        strMap.put(Integer.valueOf(15), guid);
        strMap.put(Integer.valueOf(12), email);
        // Field 9 comes from sdkLevelString() here but from sdkLevel() in buildKey.
        ChannelSource channelsource = new ChannelSource();
        strMap.put(Integer.valueOf(9), com.talmevex.util.AppUtils.sdkLevelString());
        strMap.put(Integer.valueOf(13), channelsource.getChannelId());
        strMap.put(Integer.valueOf(16), String.valueOf(com.talmevex.util.AppUtils.versionCode(com.talmevex.util.AppContextHolder.appContext)));
        strMap.put(Integer.valueOf(4), com.talmevex.util.AppUtils.versionName(com.talmevex.util.AppContextHolder.appContext));
        map_suikey.strMap = strMap;
        Map intMap = new HashMap(4);
        intMap.put(Integer.valueOf(102), Integer.valueOf(2));
        intMap.put(Integer.valueOf(104), Integer.valueOf(0));
        intMap.put(Integer.valueOf(103), Integer.valueOf(201));
        // Field 105 gets 0 for simplified Chinese or a null locale, 1033 for an exact
        // Locale.ENGLISH match, and 9999 otherwise. Locale.equals compares language, country and
        // variant, so en_US does not match Locale.ENGLISH and maps to 9999.
        int i = 0;
        Locale locale = com.talmevex.util.AppUtils.locale();
        if (locale != null)
        {
            if (locale.equals(Locale.SIMPLIFIED_CHINESE))
            {
                i = 0;
            } else
            if (locale.equals(Locale.ENGLISH))
            {
                i = 1033;
            } else
            {
                i = 9999;
            }
        }
        intMap.put(Integer.valueOf(105), Integer.valueOf(i));
        map_suikey.intMap = intMap;
        // i is reused to hold the reporter's reply; only 8193 sets the result to true.
        i = softusagereporter.reportFeedback(map_suikey, message);
        if (i == 8193)
        {
            com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadModel", "uploadFeedback success");
            flag = true;
        } else
        {
            com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadModel", (new StringBuilder("uploadFeedback resp = ")).append(i).toString());
        }
        return flag;
    }

    /**
     * Builds the common request key, with lifecycle as field 2. It has the same fields as
     * uploadFeedback except 11 and 12.
     */
    @SuppressLint("UseSparseArrays")
    private static MAP_SUIKey buildKey(String lifecycle)
    {
        MAP_SUIKey key = new MAP_SUIKey();
        Map map = new HashMap();
        map.put(Integer.valueOf(2), lifecycle);
        map.put(Integer.valueOf(3), "EP_Icon");
        map.put(Integer.valueOf(5), com.talmevex.util.AppUtils.imei(com.talmevex.util.AppContextHolder.appContext));
        map.put(Integer.valueOf(6), com.talmevex.util.AppUtils.imsi(com.talmevex.util.AppContextHolder.appContext));
        map.put(Integer.valueOf(10), com.talmevex.util.AppUtils.model());
        String guid = PrefsStore.getInstance().getString("G_D", "");
        map.put(Integer.valueOf(15), guid);
        ChannelSource channelsource = new ChannelSource();
        map.put(Integer.valueOf(9), String.valueOf(com.talmevex.util.AppUtils.sdkLevel()));
        map.put(Integer.valueOf(13), channelsource.getChannelId());
        map.put(Integer.valueOf(16), String.valueOf(com.talmevex.util.AppUtils.versionCode(com.talmevex.util.AppContextHolder.appContext)));
        map.put(Integer.valueOf(4), com.talmevex.util.AppUtils.versionName(com.talmevex.util.AppContextHolder.appContext));
        key.strMap = map;
        // Reusing the variable is harmless because key.strMap already holds the string map.
        map = new HashMap();
        map.put(Integer.valueOf(102), Integer.valueOf(2));
        map.put(Integer.valueOf(104), Integer.valueOf(0));
        map.put(Integer.valueOf(103), Integer.valueOf(201));
        // Same mapping as uploadFeedback, with the simplified-Chinese case folded into the
        // condition: a null locale or simplified Chinese leaves i at 0.
        int i = 0;
        Locale locale = com.talmevex.util.AppUtils.locale();
        if (locale != null && !locale.equals(Locale.SIMPLIFIED_CHINESE))
        {
            if (locale.equals(Locale.ENGLISH))
            {
                i = 1033;
            } else
            {
                i = 9999;
            }
        }
        map.put(Integer.valueOf(105), Integer.valueOf(i));
        key.intMap = map;
        return key;
    }

    /**
     * Returns null when the DAO has no logs. Otherwise it groups entities by feature id in a
     * HashMap, merges each later entity into its group according to AppUtils.usageUploadType(),
     * and emits one MAP_SUI_ITEM for each entity left in the groups. Item order follows HashMap
     * iteration, not the order of the logs.
     */
    private MAP_SUI_DETAIL buildDetail()
    {
        List list = (new SoftUseInfoDao(com.talmevex.util.AppContextHolder.appContext)).getAllLogs();
        Map map;
        if (list == null || list.size() == 0)
        {
            map = null;
        } else
        {
            com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadModel", (new StringBuilder("handleRepate() begin entityList size = ")).append(list.size()).toString());
            map = new HashMap();
            Iterator iterator = list.iterator();
            while (iterator.hasNext())
            {
                SoftUseInfoEntity entity = (SoftUseInfoEntity)iterator.next();
                // Null entries from the DAO are skipped and never reach the payload.
                if (entity == null)
                {
                    continue;
                }
                Integer featureId = entity.getFeatureId();
                List sameFeature = (List)map.get(featureId);
                // The first entity seen for a feature id starts its group and is never merged into
                // anything.
                if (sameFeature == null)
                {
                    ArrayList arraylist = new ArrayList();
                    arraylist.add(entity);
                    map.put(featureId, arraylist);
                    continue;
                }
                // unboxing fails on a null feature id
                featureId.intValue();
                // TYPE_UPDATE keeps one entity per feature: each later entity only overwrites the
                // first entity's succ, so the later entity's time, count and params are dropped.
                if (com.talmevex.util.AppUtils.usageUploadType() == UploadType.TYPE_UPDATE)
                {
                    ((SoftUseInfoEntity)sameFeature.get(0)).setSucc(entity.getSucc());
                    continue;
                }
                featureId.intValue();
                // TYPE_ADDITION keeps every entity as its own item.
                if (com.talmevex.util.AppUtils.usageUploadType() == UploadType.TYPE_ADDITION)
                {
                    sameFeature.add(entity);
                    continue;
                }
                featureId.intValue();
                // With any upload type other than these three, later entities for a known feature
                // are dropped.
                if (com.talmevex.util.AppUtils.usageUploadType() == UploadType.TYPE_ONE_DAY)
                {
                    // count repeats of the same result on the same day instead of adding a new entry
                    boolean flag = true;
                    Iterator iterator1 = sameFeature.iterator();
                    while (iterator1.hasNext())
                    {
                        SoftUseInfoEntity softuseinfoentity = (SoftUseInfoEntity)iterator1.next();
                        // Net type, succ and day bucket must all match; every matching entity has
                        // its count raised, not only the first. The divisor 0x5265c00 equals
                        // 86,400,000 ms, one day, so times 90,000,000 and 170,000,000 both give
                        // day 1 and merge, while 180,000,000 gives day 2 and is added as a new
                        // entity.
                        if (softuseinfoentity.getNetType() == entity.getNetType() && softuseinfoentity.getSucc() == entity.getSucc())
                        {
                            long storedDay = softuseinfoentity.getCurrentTime() / 0x5265c00L;
                            long newDay = entity.getCurrentTime() / 0x5265c00L;
                            if (newDay == storedDay)
                            {
                                softuseinfoentity.setCount(softuseinfoentity.getCount() + 1);
                                flag = false;
                            }
                        }
                    }
                    // The new entity is appended only when no stored entity in the group matched
                    // it.
                    if (flag)
                    {
                        sameFeature.add(entity);
                    }
                }
            }
        }
        MAP_SUI_DETAIL map_sui_detail;
        if (map == null)
        {
            map_sui_detail = null;
        } else
        {
            Set set = map.entrySet();
            map_sui_detail = new MAP_SUI_DETAIL();
            ArrayList itemList = new ArrayList();
            for (Iterator iterator3 = set.iterator(); iterator3.hasNext();)
            {
                Map.Entry entry = (Map.Entry)iterator3.next();
                if (entry != null)
                {
                    Iterator iterator2 = ((List)entry.getValue()).iterator();
                    while (iterator2.hasNext())
                    {
                        SoftUseInfoEntity softuseinfoentity1 = (SoftUseInfoEntity)iterator2.next();
                        if (softuseinfoentity1 != null)
                        {
                            MAP_SUI_ITEM map_sui_item = new MAP_SUI_ITEM();
                            Map itemStrMap = new HashMap();
                            Map itemIntMap = new HashMap();
                            itemStrMap.put(Integer.valueOf(2), softuseinfoentity1.getLifecycle());
                            // Net type and succ go into the item's int map under 4102 and 4103,
                            // and the lifecycle into its string map under 2.
                            itemIntMap.put(Integer.valueOf(4102), Integer.valueOf(softuseinfoentity1.getNetType()));
                            itemIntMap.put(Integer.valueOf(4103), Integer.valueOf(softuseinfoentity1.getSucc()));
                            map_sui_item.intMap = itemIntMap;
                            map_sui_item.strMap = itemStrMap;
                            // Each item carries a list holding exactly one MAP_SUI.
                            ArrayList suiList = new ArrayList();
                            Map suiStrMap = new HashMap();
                            Map suiIntMap = new HashMap();
                            MAP_SUI map_sui = new MAP_SUI();
                            suiIntMap.put(Integer.valueOf(1002), softuseinfoentity1.getFeatureId());
                            // Time is sent in whole seconds cast to int, so 1,500,000,000,999 ms
                            // becomes 1,500,000,000.
                            suiIntMap.put(Integer.valueOf(1003), Integer.valueOf((int)(softuseinfoentity1.getCurrentTime() / 1000L)));
                            map_sui.intMap = suiIntMap;
                            // Count is sent as a decimal string under 1102.
                            suiStrMap.put(Integer.valueOf(1102), String.valueOf(softuseinfoentity1.getCount()));
                            String s = softuseinfoentity1.getParamValues();
                            // Key 1103 is written only for non-empty param values; null or empty
                            // strings leave it out.
                            if (s != null && s.length() > 0)
                            {
                                suiStrMap.put(Integer.valueOf(1103), s);
                            }
                            map_sui.strMap = suiStrMap;
                            suiList.add(map_sui);
                            map_sui_item.suiList = suiList;
                            itemList.add(map_sui_item);
                        }
                    }
                }
            }

            // items is set even when every entity was null, giving an empty list rather than a
            // null detail.
            map_sui_detail.items = itemList;
        }
        return map_sui_detail;
    }
}
