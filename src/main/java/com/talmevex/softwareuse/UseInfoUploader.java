/*
 * Turns feature usage events and upload requests into SoftwareUseInfoUploadServiceTask objects and
 * hands them to one TaskQueue, created on first use and shared by all methods. addFeature builds
 * an entity stamped with the current time and network type, then queues an ADD task carrying it.
 * The upload methods queue an UPLOAD task with no entity. uploadEveryDay does so only when more
 * than a day has passed since the time stored under S_U_U_L. Any exception while building or
 * queuing a task is logged and swallowed.
 */
package com.talmevex.softwareuse;

import com.talmevex.util.DeviceChecks;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.threadpool.task.TaskQueue;
import com.talmevex.util.AppContextHolder;
import com.tencent.common.base.util.Logger;

public class UseInfoUploader {
    
    /**
     * Created lazily by whichever method first needs it; every task from this object goes to this
     * same queue.
     */
    private TaskQueue sender;
    
    public void addFeature(int featureId) {
        addItem(featureId, 0, null, 1);
    }
    
    public void addFeature(int featureId, String paramValues) {
        addItem(featureId, 0, paramValues, 1);
    }

    public void uploadEveryDay() {
        try {
            boolean needUpload;

            // Milliseconds of the last recorded upload, or 0 when unset, which makes the check
            // below pass. This method reads the value but never writes it.
            long time = PrefsStore.getInstance().getLong("S_U_U_L", 0);
            // upload at most once a day
            if ((System.currentTimeMillis() - time) > 86400000L) {
                needUpload = true;
            } else {
                needUpload = false;
            }
            if (!needUpload) {
                Logger.info("SoftwareUseInfoUploadHelp", "donot need upload");
            } else {
                Logger.info("SoftwareUseInfoUploadHelp", "need upload");
            }
            if (needUpload) {
                SoftwareUseInfoUploadServiceTask softwareuseinfouploadservicetask = new SoftwareUseInfoUploadServiceTask(
                        TaskType.UPLOAD, null);
                if (sender == null)
                    sender = new TaskQueue();
                sender.enqueue(softwareuseinfouploadservicetask);
            }
        } catch (Throwable throwable) {
            Logger.error("SoftwareUseInfoUploadHelp", (new StringBuilder()).append("uploadEveryDay() ")
                    .append(throwable.toString()).toString());
        }
    }

    public void uploadImmediately() {
        try {
            SoftwareUseInfoUploadServiceTask softwareuseinfouploadservicetask = new SoftwareUseInfoUploadServiceTask(
                    TaskType.UPLOAD, null);
            if (sender == null)
                sender = new TaskQueue();
            sender.enqueue(softwareuseinfouploadservicetask);
        } catch (Throwable throwable) {
            Logger.error("SoftwareUseInfoUploadHelp",
                    (new StringBuilder()).append("uploadImmediately() ")
                            .append(throwable.toString()).toString());
        }
    }

    /**
     * Every event is stored with count 1 and succ 0, whatever is passed. Only the feature id and
     * paramValues vary between calls.
     */
    private void addItem(int featureId, int netType, String paramValues, int count) {
        try {
            SoftUseInfoEntity softUseInfoEntity = new SoftUseInfoEntity();
            softUseInfoEntity.setFeatureId(featureId);
            softUseInfoEntity.setLifecycle("3BC01E2BCB7DCA5E");
            softUseInfoEntity.setNetType(DeviceChecks.networkType(AppContextHolder.appContext));
            softUseInfoEntity.setSucc(0);
            softUseInfoEntity.setCount(1);
            softUseInfoEntity.setCurrentTime(System.currentTimeMillis());
            // With no value the entity keeps its default empty string.
            if (paramValues != null)
                softUseInfoEntity.setParamValues(paramValues);
            SoftwareUseInfoUploadServiceTask softwareuseinfouploadservicetask = new SoftwareUseInfoUploadServiceTask(TaskType.ADD, softUseInfoEntity);
            if (sender == null)
                sender = new TaskQueue();
            sender.enqueue(softwareuseinfouploadservicetask);
        } catch (ClassCastException classcastexception) {
            Logger.error("SoftwareUseInfoUploadHelp", (new StringBuilder()).append("addItem() e = ").append(classcastexception.toString()).toString());
        } catch (Throwable throwable) {
            Logger.error("SoftwareUseInfoUploadHelp", (new StringBuilder()).append("addItem() e = ").append(throwable.toString()).toString());
        }
    }
}
