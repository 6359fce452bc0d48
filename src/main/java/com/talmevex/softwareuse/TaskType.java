/*
 * Operations a SoftwareUseInfoUploadServiceTask can run; its execute ignores DEL.
 */
package com.talmevex.softwareuse;

public enum TaskType
{
    ADD, DEL, UPDATE, UPLOAD, UPLOAD_OLD_VERSION;

    public static TaskType[] copyValues()
    {
        return (TaskType[])values().clone();
    }
}
