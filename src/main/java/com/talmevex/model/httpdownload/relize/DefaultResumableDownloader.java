/*
 * A ResumableDownloader subclass that adds no behaviour of its own.
 */
package com.talmevex.model.httpdownload.relize;

public final class DefaultResumableDownloader extends ResumableDownloader {
}
