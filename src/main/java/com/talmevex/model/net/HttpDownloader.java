/*
 * Downloads one URL by HTTP GET into a fixed temp file, cacheDir/temp.dat, then copies it to
 * fileName under filesDir or the app's private files directory. The path is download, then setUrl,
 * then the request, then saveToTempFile, then moveTempToTarget. Each step returns 0 or a negative
 * code, and any failure is passed to notifyListener(1) under "errcode". cancel and setPaused may
 * come from another thread: volatile flags are checked between chunks, and a pause waits on this
 * object's monitor. setFileName must be called before download, or saving fails with -7000.
 */
package com.talmevex.model.net;

import android.content.Context;
import android.net.Proxy;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import com.talmevex.threadpool.SdCardUtils;
import com.tencent.common.base.util.Logger;

public final class HttpDownloader extends DownloadBase {

	/**
	 * Used for the cache and files directories, and to open the private output file when
	 * getSdCardPath returns null.
	 */
	private final Context context;
	private HttpGet request;
	private String cacheDir = null;
	private String filesDir = null;
	private String fileName = null;
	private String savePath = null;
	/**
	 * Volatile so the read loop sees a cancel without taking the lock; it is never reset, so a
	 * cancelled instance fails every later download.
	 */
	private volatile boolean cancelled = false;
	private byte[] buffer = null;
	private boolean started = false;
	private volatile boolean paused = false;
	private volatile boolean done=false;

	/**
	 * Both directories are read once here, and setFilesDir can later replace filesDir; the default
	 * proxy is set only when HttpSender reports WAP.
	 */
	public HttpDownloader(Context context) {
		request = null;
		this.context = context;
		if ((context != null) && (context.getCacheDir() != null)) {
			cacheDir = context.getCacheDir().getAbsolutePath();
		}

		if ((context != null) && (context.getFilesDir() != null)) {
			filesDir = context.getFilesDir().getAbsolutePath();
		}

		// One request object serves every call to download, and setUrl replaces its URI each time.
		request = new HttpGet();
		if (HttpSender.getNetworkType() == NetworkType.WAP) {
			setProxy(Proxy.getDefaultHost(),
					Proxy.getDefaultPort());
			setUseProxy(true);
		}
	}

	/**
	 * The notifyAll runs under the same lock that awaitOrNotify waits on, so a paused reader
	 * wakes, sees cancelled and leaves its wait loop.
	 */
	public final synchronized void cancel() {
		cancelled = true;
		notifyAll();
	}

	public final void setFilesDir(String folder) {
		filesDir = folder;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Returns 0 after setting the URI, or -1053 when the URL cannot be parsed.
	 */
	private  int setUrl(String url) {
		URI uri = null;
		int ret = -1000;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			Logger.error("HttpBase", (new StringBuilder("url error: "))
					.append(e.getMessage()).toString());
			ret = -1053;
		}
		if (uri != null) {
			request.setURI(uri);
			ret = 0;
		}
		return ret;
	}

	/**
	 * Returns true only when both saving and moving return 0; progress is reset to 0 and then
	 * grows by the bytes read, and the finally block reports any nonzero ret, including -1053 from
	 * setUrl or -3003 when cancelled before the request.
	 */
	public final boolean download(String url, boolean lastTry,
			AtomicLong progress) {
		HttpClient client = null;
		int ret = -3000;

		int statusCode;

		HttpEntity httpEntity;
		InputStream in = null;
		Bundle bundle = new Bundle();

		if (progress != null) {
			progress.set(0);
		}

		try {
			// A fresh client is made for each call, and its connection manager is shut down in the
			// finally block.
			client = createHttpClient();
			ret = setUrl(url);
			if (ret != 0)
				return false;
			if (cancelled) {
				ret = -3003;
				return false;
			}
			if (request.getURI() != null) {
				HttpResponse response = client.execute(request);
				statusCode = response.getStatusLine().getStatusCode();
				Logger.info("HttpBase",
						(new StringBuilder("statusCode == ")).append(statusCode)
								.toString());
				// Only 200 and 206 proceed; any other status maps to -3000 - statusCode, so 404
				// gives -3404.
				if (statusCode == 200 || statusCode == 206) {
					if (cancelled) {
						ret = -3003;
						return false;
					} else {
						httpEntity = response.getEntity();
						if (httpEntity != null) {
							Logger.info(
									"HttpBase",
									(new StringBuilder("length: "))
											.append(httpEntity
													.getContentLength())
											.toString());
							in = httpEntity.getContent();
							ret = saveToTempFile(in, bundle,
									httpEntity.getContentLength(), progress);
							// A nonzero code from the save, such as -5003 on a cancel
							// mid-transfer, is reported unchanged by the finally block.
							if(ret != 0) return false;
							ret = moveTempToTarget();
							return ret == 0;
						} else {
							ret = -4000;
							Logger.error("HttpBase", "httpEntity == null");
							return false;
						}
					}
				} else {
					ret = -3000 - statusCode;
					return false;
				}
			} else {
				ret = -3053;
				Logger.error("HttpBase", "url == null");
				return false;
			}
		} catch (ClientProtocolException e) {
			ret = -3051;
			Logger.error(
					"HttpBase",
					(new StringBuilder("protocol error:")).append(
							e.getMessage()).toString());
			return false;
		} catch (SocketException e) {
			ret = -3054;
			Logger.error("HttpBase",
					(new StringBuilder("socket error:")).append(e.getMessage())
							.toString());
			return false;
		} catch (SocketTimeoutException e) {
			ret = -3055;
			Logger.error("HttpBase",
					(new StringBuilder("socket timeout error:")).append(
							e.getMessage()).toString());
			return false;
		} catch (IOException e) {
			ret = -3056;
			Logger.error("HttpBase",
					(new StringBuilder("io error:")).append(e.getMessage())
							.toString());
			return false;
		} catch (Exception e) {
			ret = -3000;
			Logger.error("HttpBase",
					(new StringBuilder("get error:")).append(e.getMessage())
							.toString());
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (client != null) {
				client.getConnectionManager().shutdown();
			}

			// ret is 0 only after a full success, so listener event 1 fires only on failure.
			if (ret != 0) {
				bundle.putInt("errcode", ret);
				notifyListener(1, bundle);
			}
		}
	}

	/**
	 * Reads in 1024-byte chunks, writing each to the temp file and sending event 2 with the size
	 * and running total. fileName is not used here, but a null name fails before any file is
	 * touched.
	 */
	private int saveToTempFile(InputStream in, Bundle bundle, long fileSize,
			AtomicLong progress) {

		byte tmp[];
		FileOutputStream fop = null;
		if (fileName == null) {
			return -7000;
		}
		tmp = new byte[1024];

		File file = null;
		int ret = 0;
		long receivedSize = 0L;
		try {
			try {
				file = new File((new StringBuilder(cacheDir))
						.append(File.separator).append("temp.dat").toString());
				// Any temp file left by an earlier run, including a cancelled one, is removed
				// before writing.
				if (file.exists()) {
					file.delete();
					fop = new FileOutputStream(file);
				} else {

					(file.getParentFile()).mkdirs();
					file.createNewFile();
					fop = new FileOutputStream(file);
				}
				// fileSize comes from getContentLength and is negative when the server sends no
				// length.
				bundle.putLong("key_donwload_file_size", fileSize);
				bundle.putLong("key_donwload_progress", receivedSize);
				notifyListener(2, bundle);

				int len = 0;
				int offset = 0;
				while ((len = in.read(tmp)) != -1) {

					// The pause is checked after a chunk is read, so that chunk is written after
					// resuming.
					if (paused) {

						// Blocks until setPaused(false) or cancel calls notifyAll. An interrupt also
						// ends the wait, and the loop then carries on.
						awaitOrNotify(true);
					}
					// Checked after any wait, so cancelling during a pause returns -5003 without
					// writing the pending chunk; the partial temp file stays until the next
					// download.
					if (cancelled) {

						ret = -5003;
						return ret;
					}
					if (fop != null) {
						fop.write(tmp, 0, len);
					}
					if (buffer != null) {
						System.arraycopy(tmp, 0, buffer,
								offset, len);
						offset += len;
					}
					receivedSize += len;
					if (progress != null) {
						progress.addAndGet(len);
					}
                    
					bundle.putLong("key_donwload_progress",
							receivedSize);
					notifyListener(2, bundle);
					Logger.info("HttpBase", "received 1k...");
				}

				if (fop != null) {
					fop.flush();
				}
			} catch (final FileNotFoundException e) {
				ret = -7001;
				Logger.error("HttpBase", "file not found");
			} catch (final SocketException e) {
				ret = -5054;
				Logger.error("HttpBase",
						(new StringBuilder("socket error:")).append(
								e.getMessage()).toString());
			} catch (final SocketTimeoutException e) {
				ret = -5055;
				Logger.error("HttpBase",
						(new StringBuilder("socket timeout error:")).append(
								e.getMessage()).toString());
			} catch (final IOException e) {
				ret = -5056;
				Logger.error("HttpBase", "socket or file io error");
			} catch (final Exception e) {
				ret = -5000;
				Logger.error("HttpBase", "receive data error");
			}

			// A failed close replaces an earlier result with -7000, even after a complete
			// transfer.
			if (fop != null) {
				Logger.info("HttpBase", "closing file");
				try {
					fop.close();
				} catch (IOException e) {
					ret = -7000;
					Logger.error("HttpBase", "close file error");
				}
				// already closed here, so the finally block skips it
				fop = null;
			}
		} finally {
			if (fop != null) {
				Logger.info("HttpBase", "closing file");
				try {
					fop.close();
				} catch (IOException e) {
					Logger.error("HttpBase", "close file error");
				}
			}
		}
		return ret;
	}

	/**
	 * Copies the temp file to the target in 1024-byte chunks, then deletes it. savePath is set
	 * before the copy, so getSavePath returns the target even when the copy then fails.
	 */
	private int moveTempToTarget() {
		boolean flag;
		File tempFile;
		FileInputStream input = null;
		FileOutputStream output = null;
		int ret = 0;
		try {
			try {
				tempFile = new File(cacheDir + File.separator + "temp.dat");
				if (tempFile.exists()) {
					input = new FileInputStream(tempFile);
					// With an SD card path, the target is filesDir/fileName, which setFilesDir may
					// have changed; otherwise it is a private file opened through the context.
					if (SdCardUtils.getSdCardPath() != null) {
						savePath = filesDir + File.separator + fileName;
						File dest = new File(savePath == null ? "" : savePath);
						if (dest.exists()) {
							dest.delete();
							output = new FileOutputStream(dest);
						} else {
							dest.getParentFile().mkdirs();
							dest.createNewFile();
							output = new FileOutputStream(dest);
						}
					} else {
						savePath = context.getFilesDir().getAbsolutePath()
								+ File.separator + fileName;
						// MODE_PRIVATE opens a private file and replaces any existing content.
						output = context.openFileOutput(
								fileName, Context.MODE_PRIVATE);
					}
					byte[] buffer = new byte[1024];
					int size;
					while ((size = input.read(buffer)) != -1) {
						output.write(buffer, 0, size);
					}
					// The delete result is only logged, and ret stays 0 even if the temp file
					// remains.
					flag = tempFile.delete();
					Logger.info(
							"HttpBase",
							(new StringBuilder("TEMP File delete:"))
									.append(tempFile.getAbsolutePath())
									.append(" suce=").append(flag).toString());
				} else {
					// A missing temp file gives -7001, the same code as FileNotFoundException.
					ret = -7001;

				}
			} catch (final FileNotFoundException e) {
				ret = -7001;

				Logger.error("HttpBase", "file not found");
			} catch (final IOException e) {
				ret = -7056;
				Logger.error("HttpBase", "file io error");
			} catch (final Exception e) {
				ret = -7000;

				Logger.error("HttpBase", "file op error");
			}

			// A close failure turns a finished copy into -7000.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					ret = -7000;
					Logger.error("HttpBase", "close file error");
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					ret = -7000;
					Logger.error("HttpBase", "close file error");
				}
			}

		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Logger.error("HttpBase", "close file error");
				}
			}
			if (output != null) {
				try {
					output.close()	;
				} catch (IOException e) {
					Logger.error("HttpBase", "close file error");
				}
			}
		}
		return ret;
	}

	/**
	 * Returns "" until moveTempToTarget has run.
	 */
	public final String getSavePath() {
		return (savePath == null) ? "" : savePath;
	}
	/**
	 * The wait runs in a loop, so a wakeup while still paused and not cancelled waits again. The
	 * notify branch serves setPaused(false).
	 */
	private void awaitOrNotify(boolean await) {
		synchronized(this){
			if(await){
				try {
					while (paused && !cancelled)
						wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				notifyAll();
			}
		}
	}
	/**
	 * Unpausing (or cancel) wakes a waiting download. Pausing takes effect at the next chunk.
	 */
	public final void setPaused(boolean paused) {
		// The flag is written before the notify, so a woken reader finds paused false and leaves
		// its loop.
		this.paused=paused;
		if(this.paused==false){
			awaitOrNotify(false);
		}
	}
}
