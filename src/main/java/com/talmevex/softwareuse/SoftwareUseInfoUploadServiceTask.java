/*
 * Runs one software-usage operation on the task pool, chosen by the TaskType given at
 * construction: storing a new log, updating the stored log that the DAO returns as latest, or
 * starting one of the two uploads in SoftwareUseInfoUploadModel. Only ADD and UPDATE use the
 * entity. DEL and a null type do nothing.
 */
package com.talmevex.softwareuse;

import com.talmevex.threadpool.task.Task;

public final class SoftwareUseInfoUploadServiceTask extends Task
{
    /**
     * May be null; ADD then stores nothing and UPDATE logs an error and returns.
     */
    private SoftUseInfoEntity entity;
    private TaskType taskType;

    public SoftwareUseInfoUploadServiceTask(TaskType type, SoftUseInfoEntity entity)
    {
        taskType = type;
        this.entity = entity;
    }

    @Override
    public final void execute()
    {
        com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadServiceTask", "run()");
        TaskType type = taskType;
        if (type != null)
        {
            switch (type)
            {
            case ADD:
                com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadServiceTask", "exeAdd()");
                SoftUseInfoDao softuseinfodao = new SoftUseInfoDao(com.talmevex.util.AppContextHolder.appContext);
                SoftUseInfoEntity added = entity;
                if (added != null)
                {
                    softuseinfodao.addLog(added);
                }
                return;

            case UPDATE:
                com.tencent.common.base.util.Logger.error("SoftwareUseInfoUploadServiceTask", "exeUpdate()");
                SoftUseInfoEntity update = entity;
                if (update == null)
                {
                    com.tencent.common.base.util.Logger.error("SoftwareUseInfoUploadServiceTask", "exeUpdate() SoftUseInfoEntity null");
                    return;
                }
                SoftUseInfoDao dao = new SoftUseInfoDao(com.talmevex.util.AppContextHolder.appContext);
                // getLatestLog is called with null, so the row updated is whatever it returns, not
                // a row looked up by the given entity's feature id.
                SoftUseInfoEntity latest = dao.getLatestLog(null);
                if (latest == null)
                {
                    com.tencent.common.base.util.Logger.error("SoftwareUseInfoUploadServiceTask", "exeUpdate(): entity is null");
                    return;
                }
                boolean flag;
                // A stored row with feature id 0 is rejected and never updated.
                if (latest != null && latest.getFeatureId() != 0)
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
                if (!flag)
                {
                    com.tencent.common.base.util.Logger.error("SoftwareUseInfoUploadServiceTask", "illegalFeature");
                    return;
                }
                // Only succ and time are copied from the given entity; the stored row keeps its
                // feature id, count and other fields.
                latest.setSucc(update.getSucc());
                latest.setCurrentTime(update.getCurrentTime());
                dao.updateLog(latest);
                return;

            case UPLOAD:
                // A new model is made for each run, so its detail field never carries over between
                // tasks.
                com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadServiceTask", "exeUpload()");
                (new SoftwareUseInfoUploadModel()).upload();
                return;

            case UPLOAD_OLD_VERSION:
                com.tencent.common.base.util.Logger.info("SoftwareUseInfoUploadServiceTask", "exeUploadOldVersionData()");
                (new SoftwareUseInfoUploadModel()).uploadOldVersion();
                return;

            default:
                return;
            }
        }
    }
}
