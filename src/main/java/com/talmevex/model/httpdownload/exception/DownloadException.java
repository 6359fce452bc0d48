/*
 * Checked exception that pairs a numeric code with a message. The message is kept both as the
 * Throwable message and in errorMessage.
 */
package com.talmevex.model.httpdownload.exception;

/**
 * A failed download step with its negative code.
 */
public class DownloadException extends Exception {
    /**
     * Set by the thrower. For example, HttpConnection.open uses -1053 for a malformed url.
     */
    private final int code;
    private final String errorMessage;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
        this.errorMessage = message;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
