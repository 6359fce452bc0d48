/*
 * Numeric status codes sent in StatusEvent.status; getCode returns the number given to each
 * constant, from 0 for STATUS_ALL_BEGIN to 9 for STATUS_ALL_FINSH.
 */
package com.talmevex.model.httpdownload;

public enum DownloadState {

    STATUS_ALL_BEGIN(0),

    STATUS_BEGIN(1),

    STATUS_GET_CMD_BEGIN(2),

    STATUS_GET_CMD_FINISH(3),

    STATUS_SINGLE_BEGIN(4),

    STATUS_PROCESS(5),

    STATUS_SINGLE_FINSH(6),

    STATUS_SINGLE_FAILED(7),

    STATUS_TIPS(8),

    STATUS_ALL_FINSH(9);

    private int code = 0;

    private DownloadState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
