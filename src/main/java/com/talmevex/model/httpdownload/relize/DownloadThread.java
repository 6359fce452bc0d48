/*
 * Downloads one task's URL into a local file on its own thread, appending from the task's
 * downloadedSize. run takes a lock shared by all threads writing the same file name. Unless the
 * task is already initialized, it first probes the server with initTask, which asks for the first
 * 307200 bytes to learn whether ranges work and what the total size is. It then reads either one
 * plain 200 stream (downloadUnbreakable) or a series of range requests sized by measured speed
 * (downloadBreakable). The outcome is written to the task as state 3 (complete), 2 (failed, with
 * an error code) or 4 (cancelled), and the listener gets progress during reads and the final state
 * once; certain network errors go through retryOrFail, which waits and re-enters initTask or
 * downloadBreakable.
 */
package com.talmevex.model.httpdownload.relize;

import com.talmevex.model.httpdownload.exception.DownloadException;
import com.talmevex.model.httpdownload.http.HttpConnection;
import com.talmevex.model.httpdownload.http.NetworkType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public final class DownloadThread extends Thread
{
    /**
     * Number of threads currently inside run, changed only while holding the class monitor.
     */
    private static int activeThreads;
    /**
     * Read buffer sizes in KiB; shifted left by 10 they give 8192, 65536 and 131072 bytes.
     */
    private static final short[] blockSizes = { 8, 64, 128 };
    /**
     * Maps a task file name to the lock array shared by every thread for that file; this class
     * never removes entries.
     */
    private static final HashMap bufferCache = new HashMap();
    private final String filePath;
    /**
     * When true, run skips initTask and relies on the resumable flag and totalSize already stored
     * on the task.
     */
    private final boolean initialized;
    /**
     * Counts IOException restarts in downloadBreakable; copied to task.retryCount when run ends,
     * and once above zero it makes downloadBreakable close its stream in its finally.
     */
    private byte ioRetryCount;
    /**
     * Network retries used by retryOrFail, capped at three; reset after a successful initTask and
     * after each chunk written in downloadBreakable.
     */
    private byte networkRetryCount;
    private byte[] lock;
    /**
     * Cleared by cancel; the loops check it between steps so the thread stops at its next check,
     * and volatile makes the change visible to this thread.
     */
    private volatile boolean running;
    private ResumableDownloader listener;
    /**
     * Opened by initTask or the download methods, and closed by cancel, retryOrFail and the
     * finally of run.
     */
    private HttpConnection connection;
    private final NetworkLoadTask task;

    /**
     * Records the current network type and its change time so later reads can detect a switch, and
     * binds this thread to its file's lock.
     */
    public DownloadThread(final NetworkLoadTask task, final boolean initialized, final String filePath) {
        this.running = true;
        this.connection = null;
        this.ioRetryCount = 0;
        this.networkRetryCount = 0;
        this.task = task;
        this.filePath = filePath;
        this.initialized = initialized;
        this.task.networkType = com.talmevex.util.NetworkTypeTracker.current();
        this.task.networkChangeTime = com.talmevex.util.NetworkTypeTracker.lastChangeTime();
        synchronized (DownloadThread.bufferCache) {
            // One zero-length array per file name is the monitor held for all of run, so two threads
            // for the same file never write it at once. The map itself is guarded by its own
            // monitor.
            byte[] lock = (byte[])DownloadThread.bufferCache.get(task.fileName);
            if (lock == null) {
                lock = new byte[0];
                DownloadThread.bufferCache.put(task.fileName, lock);
            }
            this.lock = lock;
        }
    }
    
    /**
     * Uses the backup URL only when useBackupUrl is set and the backup is non-blank, then asks for
     * the first 307200 bytes. A 206 marks the task resumable with totalSize from the range header.
     * Any other code reopens the primary URL without a Range header, and a 200 there takes the
     * content length; other codes leave resumable and totalSize as they were. The connection is
     * left open so the download method can read its body.
     */
    private void initTask() throws DownloadException {
        try {
            String url;
            if (this.task.useBackupUrl && this.task.backupUrl != null && this.task.backupUrl.trim().length() > 0) {
                url = this.task.backupUrl;
            }
            else {
                url = this.task.url;
            }
            com.tencent.common.base.util.Logger.info("DownloadThread", "initTask() url = " + url);
            this.connection = HttpConnection.open(url);
            final String range = "bytes=" + 0 + '-' + 307199;
            com.tencent.common.base.util.Logger.info("DownloadThread", "initTask() sendRange = " + range);
            this.connection.setHeader("Range", range);
            // Each status other than 206, including 200, discards this connection, so the primary
            // URL is fetched again without a range.
            if (this.connection.execute() != 206) {
                this.connection.close();
                this.connection = HttpConnection.open(this.task.url);
                this.connection.execute();
            }
            final int responseCode = this.connection.getResponseCode();
            if (responseCode == 206) {
                this.task.resumable = true;
                this.task.totalSize = this.connection.getRangeTotalSize();
                com.tencent.common.base.util.Logger.info("DownloadThread", "initTask() responseCode = " + responseCode + " mSize = " + this.task.totalSize);
            }
            else if (responseCode == 200) {
                this.task.resumable = false;
                this.task.totalSize = this.connection.getContentLength();
                com.tencent.common.base.util.Logger.info("DownloadThread", "initTask() responseCode = " + responseCode + " mSize = " + this.task.totalSize);
            }
            // The server answered, so earlier network retries no longer count against the limit of
            // three.
            this.networkRetryCount = 0;
        }
        catch (DownloadException ex) {
            // Network errors while opening may wait and then run initTask again through
            // retryOrFail.
            this.retryOrFail(true, ex, null);
        }
        catch (Exception ex2) {
            // Any other failure becomes code -2 and is not retried.
            throw new DownloadException(-2, "init download task exception " + ex2.getClass().getName() + " errormsg:" + ex2.getMessage());
        }
    }
    
    /**
     * Must be set before start, because run and both download methods call the listener without a
     * null check.
     */
    final void setListener(final ResumableDownloader listener) {
        this.listener = listener;
    }
    
    /**
     * Loops while the task's network is not CT_NONE, the thread runs, fewer than three retries are
     * used and the code is one of the five listed. Each pass sleeps ten seconds, drops the
     * connection and reads the current network. A cancel during the sleep returns with no error,
     * and run then reports state 4. When the loop ends without success, a network that differs
     * from the task's recorded one yields -7052; otherwise the original exception is rethrown.
     */
    private void retryOrFail(final boolean reinit, final DownloadException ex, final FileOutputStream fileOutputStream) throws DownloadException {
        while (this.task.networkType != NetworkType.CT_NONE && this.running && this.networkRetryCount++ < 3 && (ex.getCode() == -1052 || ex.getCode() == -3056 || ex.getCode() == -3054 || ex.getCode() == -3062 || ex.getCode() == -7052)) {
            try {
                Thread.sleep(10000L);
            }
            catch (InterruptedException ex2) {
                ex2.printStackTrace();
            }
            if (!this.running) {
                return;
            }
            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }
            final NetworkType current = com.talmevex.util.NetworkTypeTracker.current();
            // wait for another network unless the new one is usable
            if ((this.task.networkType == NetworkType.CT_WIFI && current != NetworkType.CT_WIFI && current != NetworkType.CT_NONE) || current == NetworkType.CT_NONE) {
                continue;
            }
            this.task.networkType = current;
            this.task.networkChangeTime = com.talmevex.util.NetworkTypeTracker.lastChangeTime();
            // A non-resumable task that was not asked to reinit returns here without downloading
            // anything more.
            if (reinit) {
                this.initTask();
            }
            else if (this.task.resumable) {
                this.downloadBreakable(fileOutputStream);
            }
            return;
        }
        final NetworkType currentType = com.talmevex.util.NetworkTypeTracker.current();
        if (this.task.networkType != currentType) {
            throw new DownloadException(-7052, "network changes");
        }
        throw ex;
    }
    
    /**
     * Counts itself in activeThreads, then does all work under the per-file lock so two threads
     * never append to the same file at once. Errors are turned into state 2 with a code, and the
     * finally always settles the final state, ip and proxy, notifies the listener and closes the
     * file and the connection.
     */
    @Override
    public final void run() {
        FileChannel channel = null;
        synchronized (DownloadThread.class) {
            ++DownloadThread.activeThreads;
        }
        synchronized (this.lock) {
            FileOutputStream fileOutputStream = null;
            try {
                // The task is already complete, so the finally reports state 3 without opening a
                // connection. The return leaves before the decrement that follows the lock block,
                // so the count is lowered here.
                if (this.task.downloadedSize == this.task.totalSize && this.task.downloadedSize > 0L) {
                    this.task.state = 3;
                    this.task.errorCode = 0;
                    this.task.errorMessage = "";
                    this.task.retryDelay = -1;
                    this.task.progress = 1.0f;
                    this.task.retryCount = this.ioRetryCount;
                    synchronized (DownloadThread.class) {
                        --DownloadThread.activeThreads;
                    }
                    return;
                }
                if (!this.initialized) {
                    this.initTask();
                }
                // Append mode keeps bytes from an earlier run, and new bytes follow them in the
                // file.
                fileOutputStream = new FileOutputStream(this.filePath, true);
                channel = fileOutputStream.getChannel();
                channel.position(this.task.downloadedSize);
                // The resumable flag comes from initTask, or from the caller when initialized is
                // true.
                if (!this.task.resumable) {
                    this.downloadUnbreakable(fileOutputStream);
                }
                else {
                    this.downloadBreakable(fileOutputStream);
                }
                fileOutputStream.flush();
            }
            catch (DownloadException ex) {
                ex.printStackTrace();
                // After a cancel, the error is not recorded; the finally sets state 4 instead.
                if (this.running) {
                    this.task.state = 2;
                    this.task.errorCode = ex.getCode();
                    this.task.errorMessage = ex.getErrorMessage();
                }
            }
            catch (FileNotFoundException ex2) {
                ex2.printStackTrace();
                if (this.running) {
                    this.task.state = 2;
                    // A file that cannot be opened is reported as -7001, separate from network
                    // errors.
                    this.task.errorCode = -7001;
                    this.task.errorMessage = ex2.getMessage();
                }
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                if (this.running) {
                    this.task.state = 2;
                    this.task.errorCode = -7002;
                    this.task.errorMessage = "final exception " + ex3.getClass().getName() + " :" + ex3.getMessage();
                }
            }
            finally {
                // Complete when at least totalSize bytes are recorded. Without a known size, a
                // non-resumable download with no error that received any bytes is also complete.
                // Example: totalSize 0 and 5000 bytes read with state not 2 gives state 3. A
                // state-2 task that reached full size becomes 3 but keeps its error code.
                if ((this.task.downloadedSize >= this.task.totalSize && this.task.downloadedSize > 0L) || (this.task.state != 2 && this.running && !this.task.resumable && this.task.totalSize <= 0L && this.task.downloadedSize > 0L)) {
                    if (this.task.state != 2) {
                        this.task.errorCode = 0;
                        this.task.errorMessage = "";
                    }
                    this.task.retryDelay = -1;
                    this.task.state = 3;
                }
                else if (this.task.state == 2) {
                    // A failed task gets a retry delay from AppUtils with the argument 5.
                    this.task.retryDelay = com.talmevex.util.AppUtils.retryDelaySeconds(5);
                }
                this.task.proxy = null;
                if (this.connection != null) {
                    this.task.ip = this.connection.getIp();
                    // The proxy is kept only for failures where the connection reports the
                    // loopback address.
                    if ("127.0.0.1".equals(this.task.ip) && this.task.state == 2) {
                        this.task.proxy = this.connection.getProxy();
                    }
                }
                else {
                    this.task.ip = "";
                }
                this.task.retryCount = this.ioRetryCount;
                // Cancel overrides any earlier state with 4 before the listener sees the task.
                if (!this.running) {
                    this.task.state = 4;
                }
                // The listener is called while the file lock is still held and before the streams
                // are closed.
                this.listener.notifyStateChanged(this.task);
                if (channel != null) {
                    try {
                        channel.close();
                    }
                    catch (IOException ex4) {
                        ex4.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    catch (IOException ex5) {
                        ex5.printStackTrace();
                    }
                }
                if (this.connection != null) {
                    this.connection.close();
                    this.connection = null;
                }
            }
        }
        synchronized (DownloadThread.class) {
            --DownloadThread.activeThreads;
        }
    }
    
    /**
     * Streams the body of a single 200 response, opening the chosen URL without a Range header if
     * no connection is open. Each chunk is written, then downloadedSize, progress and the listener
     * are updated when the size is known. After more than 307200 bytes since the last measurement,
     * it takes the average speed since the start and picks a buffer size from it. Exceptions are
     * mapped to codes, and none of them are retried here.
     */
    private void downloadUnbreakable(final FileOutputStream fileOutputStream) throws DownloadException {
        BufferedInputStream in = null;
        try {
            byte[] array = new byte[DownloadThread.blockSizes[1] << 10];
            if (this.connection == null) {
                final String url = (this.task.useBackupUrl && this.task.backupUrl != null && this.task.backupUrl.trim().length() > 0) ? this.task.backupUrl : this.task.url;
                (this.connection = HttpConnection.open(url)).execute();
            }
            if (this.connection.getResponseCode() != 200) {
                // Example: a 404 becomes code -2596.
                throw new DownloadException(this.connection.getResponseCode() - 3000, "unbreakable download response code is not 200 error, but " + this.connection.getResponseCode());
            }
            in = new BufferedInputStream(this.connection.getInputStream(), array.length);
            final long currentTimeMillis = System.currentTimeMillis();
            final long startSize = this.task.downloadedSize;
            com.talmevex.util.NetworkTypeTracker.current();
            int received = 0;
            while (this.running) {
                if (this.task.networkType != com.talmevex.util.NetworkTypeTracker.current()) {
                    throw new DownloadException(-7052, "network changes");
                }
                final int read = in.read(array);
                // At end of stream, a server that sent more than announced raises totalSize to the
                // bytes actually received.
                if (read <= 0) {
                    if (this.task.downloadedSize > this.task.totalSize && this.task.totalSize > 0L) {
                        this.task.totalSize = this.task.downloadedSize;
                    }
                    break;
                }
                fileOutputStream.write(array, 0, read);
                this.task.downloadedSize += read;
                received += read;
                // Reading stops as soon as totalSize is reached, even if the server has more data.
                if (this.task.totalSize > 0L && this.task.totalSize <= this.task.downloadedSize) {
                    this.task.progress = 1.0f;
                    break;
                }
                if (this.task.totalSize > 0L) {
                    this.task.progress = (float)this.task.downloadedSize / this.task.totalSize;
                    this.listener.notifyProgress(this.task);
                }
                if (!this.running) {
                    break;
                }
                if (received > 307200) {
                    received = 0;
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed <= 0L) {
                        elapsed = 1L;
                    }
                    // Speed is bytes per millisecond over the whole download so far; for example,
                    // 6553600 bytes in 100000 ms gives 65, which selects the 128 KiB buffer.
                    final int speed = (int)((this.task.downloadedSize - startSize) / elapsed);
                    if (this.task.speed == 0) {
                        this.task.speed = speed;
                    }
                    else {
                        // The addition binds before the shift, so this is the mean of the old and
                        // new values; for example, 40 and 60 give 50.
                        this.task.speed = (this.task.speed + speed >> 1);
                    }
                    // pick the read buffer size from the measured speed
                    if (speed < 33) {
                        if (array.length != DownloadThread.blockSizes[0] << 10) {
                            array = new byte[DownloadThread.blockSizes[0] << 10];
                        }
                    }
                    else if (speed < 65) {
                        if (array.length != DownloadThread.blockSizes[1] << 10) {
                            array = new byte[DownloadThread.blockSizes[1] << 10];
                        }
                    }
                    else if (array.length != DownloadThread.blockSizes[2] << 10) {
                        array = new byte[DownloadThread.blockSizes[2] << 10];
                    }
                }
            }
        }
        catch (DownloadException ex) {
            throw ex;
        }
        catch (UnsupportedEncodingException ex2) {
            throw new DownloadException(-59, "unbreakable download unsupported encoding: " + ex2.getMessage());
        }
        catch (IOException ex3) {
            throw new DownloadException(-7056, "unbreakable download IOException: " + ex3.getMessage());
        }
        catch (Exception ex4) {
            throw new DownloadException(-2, "unbreakable download Exception: " + ex4.getMessage());
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception ex5) {
                    ex5.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Requests ranges that start at downloadedSize and span blocks times 307200 bytes, clipped to
     * totalSize minus 1, until progress reaches 1, the range is empty or the thread is cancelled.
     * Each response must be a 206 whose total matches the task. Each chunk is flushed before
     * downloadedSize grows, so the file length follows downloadedSize, which the IOException
     * recovery relies on. After each range, the measured speed sets the next range length and
     * buffer size.
     */
    private void downloadBreakable(FileOutputStream fileOutputStream) throws DownloadException {
        BufferedInputStream in = null;
        int pos = 0;
        FileChannel channel = null;
        try {
            byte[] array = new byte[DownloadThread.blockSizes[1] << 10];
            int blocks = 1;
            boolean firstRequest = true;
            // request the file range by range, the range length follows the measured speed
            while (true) {
                if (!this.running) {
                    break;
                }
                if (this.task.progress == 1.0f) {
                    break;
                }
                final StringBuffer sb = new StringBuffer();
                final long rangeStart = this.task.downloadedSize;
                // Example: downloadedSize 1000000, 3 blocks and totalSize 1500000 give an end of
                // 1921599, clipped to 1499999.
                long rangeEnd = blocks * 307200L + rangeStart - 1L;
                if (rangeEnd >= this.task.totalSize) {
                    rangeEnd = this.task.totalSize - 1L;
                }
                // When downloadedSize has reached totalSize, the range is empty and the loop ends.
                if (rangeStart > rangeEnd) {
                    break;
                }
                sb.append("bytes=").append(rangeStart).append('-').append(rangeEnd);
                if (!this.running) {
                    break;
                }
                pos = 0;
                if (this.connection != null) {
                    // On the first pass, a connection left open by initTask is read as it stands.
                    // Its response is the 0-307199 range sent there, so the range built above is
                    // not sent. Later passes reopen with the new range.
                    if (!firstRequest) {
                        this.connection.close();
                        // Later ranges reuse the previous connection's settings through reopen,
                        // with only the Range header replaced.
                        this.connection = HttpConnection.reopen(this.connection);
                        this.connection.setHeader("Range", sb.toString());
                        this.connection.execute();
                    }
                }
                else {
                    String url;
                    if (this.task.useBackupUrl && (this.task.backupUrl != null && this.task.backupUrl.trim().length() > 0)) {
                        url = this.task.backupUrl;
                    }
                    else {
                        url = this.task.url;
                    }
                    this.connection = HttpConnection.open(url);
                    this.connection.setHeader("Range", sb.toString());
                    this.connection.execute();
                }
                if (!this.running) {
                    break;
                }
                if (this.connection.getResponseCode() != 206) {
                    // Example: a 416 answer becomes code -2584.
                    throw new DownloadException(this.connection.getResponseCode() - 3000, "breakable download response code is not 206 error, but " + this.connection.getResponseCode());
                }
                final long rangeTotalSize = this.connection.getRangeTotalSize();
                // A total that differs from the task's clears resumable and throws -56. That code
                // is not in the retry list, so retryOrFail rethrows it, or -7052 if the network
                // changed.
                if (rangeTotalSize > 0L && rangeTotalSize != this.task.totalSize) {
                    this.task.resumable = false;
                    throw new DownloadException(-56, "inconsistent total size!");
                }
                firstRequest = false;
                com.talmevex.util.NetworkTypeTracker.current();
                if (!this.running) {
                    break;
                }
                // pos records how far the current step got and appears in the IOException message
                // below.
                pos = 1;
                in = new BufferedInputStream(this.connection.getInputStream(), array.length);
                final long currentTimeMillis = System.currentTimeMillis();
                pos = 1;
                while (this.running) {
                    pos = 2;
                    if (this.task.networkType != com.talmevex.util.NetworkTypeTracker.current()) {
                        throw new DownloadException(-7052, "network changes");
                    }
                    final int read = in.read(array);
                    if (read <= 0) {
                        if (this.task.downloadedSize > this.task.totalSize && this.task.totalSize > 0L) {
                            this.task.totalSize = this.task.downloadedSize;
                            this.task.progress = 1.0f;
                            pos = 2;
                        }
                        break;
                    }
                    if (!this.running) {
                        break;
                    }
                    pos = 3;
                    try {
                        // A received chunk shows the network works, so the network retry count
                        // starts again from zero.
                        this.networkRetryCount = 0;
                        fileOutputStream.write(array, 0, read);
                        fileOutputStream.flush();
                        this.task.downloadedSize += read;
                    }
                    catch (IOException ex) {
                        throw new DownloadException(-7056, "breakable download write file IOException:" + ex.getMessage());
                    }
                    // Progress 1 here also stops the outer loop at its next check.
                    if (this.task.totalSize <= this.task.downloadedSize) {
                        this.task.progress = 1.0f;
                        pos = 3;
                        break;
                    }
                    this.task.progress = (float)this.task.downloadedSize / this.task.totalSize;
                    pos = 4;
                    this.listener.notifyProgress(this.task);
                    pos = 5;
                }
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    in = null;
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed <= 0L) {
                    elapsed = 1L;
                }
                // Unlike downloadUnbreakable, speed here is measured over the last range only, in
                // bytes per millisecond.
                final int speed = (int)((this.task.downloadedSize - rangeStart) / elapsed);
                if (this.task.speed == 0) {
                    this.task.speed = speed;
                }
                else {
                    this.task.speed = (this.task.speed + speed >> 1);
                }
                // Below 33 the next range is 1 block with 8 KiB reads; 33 to 64 gives 2 blocks
                // with 64 KiB; 65 or more gives 3 blocks with 128 KiB.
                if (speed < 33) {
                    blocks = 1;
                    if (array.length != DownloadThread.blockSizes[0] << 10) {
                        array = new byte[DownloadThread.blockSizes[0] << 10];
                    }
                }
                else if (speed < 65) {
                    blocks = 2;
                    if (array.length != DownloadThread.blockSizes[1] << 10) {
                        array = new byte[DownloadThread.blockSizes[1] << 10];
                    }
                }
                else {
                    blocks = 3;
                    if (array.length != DownloadThread.blockSizes[2] << 10) {
                        array = new byte[DownloadThread.blockSizes[2] << 10];
                    }
                }
            }
        }
        catch (DownloadException ex2) {
            // Network changes, bad responses, size mismatches and write failures go to
            // retryOrFail, which may call this method again with the same stream.
            this.retryOrFail(false, ex2, fileOutputStream);
        }
        catch (UnsupportedEncodingException ex3) {
            throw new DownloadException(-59, "breakable download UnsupportedEncodingException encoding: " + ex3.getMessage());
        }
        catch (IOException ex4) {
            // The post-increment lets the counter values 0, 1 and 2 through, so at most three
            // restarts happen; the fourth IOException throws -7056.
            if (!this.running || this.ioRetryCount++ >= 3) {
                throw new DownloadException(-7056, "breakable download IOException: " + ex4.getMessage() + " pos:" + pos);
            }
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
                this.connection.close();
                this.connection = null;
                // The file length becomes the new start, because only flushed chunks were counted.
                this.task.downloadedSize = new File(this.filePath).length();
                final FileOutputStream fileOutputStream2 = new FileOutputStream(this.filePath, true);
                fileOutputStream = fileOutputStream2;
                channel = fileOutputStream2.getChannel();
                channel.position(this.task.downloadedSize);
                // The recursion continues on the new stream; the stream run holds is already
                // closed, so run only flushes and closes it again in its finally.
                this.downloadBreakable(fileOutputStream2);
            }
            catch (IOException ex9) {
                ex9.printStackTrace();
                throw new DownloadException(-7056, "breakable download IOException on try " + (int)this.ioRetryCount + " IOException:" + ex9.getMessage());
            }
        }
        catch (Exception ex5) {
            throw new DownloadException(-2, "breakable download Exception " + ex5.getClass().getName() + " :" + ex5.getMessage());
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (Exception ex10) {
                    ex10.printStackTrace();
                }
            }
            // Once a restart has happened, the stream held by this frame is closed here.
            if (this.ioRetryCount > 0 && fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (IOException ex11) {
                    ex11.printStackTrace();
                }
            }
            // The channel is set only by the restart path.
            if (channel != null) {
                try {
                    channel.close();
                }
                catch (IOException ex12) {
                    ex12.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Clears running so every loop stops at its next check and retryOrFail gives up after its
     * sleep. It then closes the connection from the calling thread, and run ends with state 4.
     */
    final void cancel() {
        this.running = false;
        if (this.connection != null) {
            try {
                this.connection.close();
                this.connection = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
