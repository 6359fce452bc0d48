/*
 * Sends log messages to logcat and to a file on external storage. Every public level method
 * funnels into log, which acts only if logcat or file output is enabled. It prefixes the caller's
 * thread id, file, method and line, prints to logcat when enabled, and passes the entry to
 * appendLogEntry when storage was mounted at class load and file output is on. That method drops
 * levels below logLevel and builds a timestamped line. writeLogToFile then appends the line as
 * plain text, or as a length-prefixed record produced by AppUtils.encrypt.
 */
package com.tencent.common.base.util;

import android.os.Environment;
import com.talmevex.util.AppUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	private static boolean sdCardMounted = false;
	private static boolean logcatEnabled = false;
	private static boolean fileLogEnabled = false;
	private static boolean encryptLog = true;
	/**
	 * Compared against android.util.Log constants. The value 2 equals Log.VERBOSE, so every
	 * standard level from VERBOSE to ASSERT reaches the file.
	 */
	private static int logLevel = 2;

	private static String logFilePath = null;

	private static StringBuilder logBuilder = new StringBuilder(0x80);

	static {
		// Storage is checked once at class load. If it is not mounted, sdCardMounted stays false,
		// and log never reaches appendLogEntry even if storage is mounted later.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			sdCardMounted = false;
		} else {
			sdCardMounted = true;
			final File logDir = new File(Environment.getExternalStorageDirectory() + File.separator + "belnonor"
					+ File.separator + "log");
			logDir.mkdirs();
			// Each run gets its own file, named after the load time as year, month, day, hour,
			// minute and second digits plus .log.
			logFilePath = logDir.getPath() + File.separator + DateFormat.format("yyyyMMddkkmmss", new Date()) + ".log";
		}
	}

	public static void disableLogcat(boolean debugOnly) {
		logcatEnabled = false;
	}

	public static void disableFileLog(boolean debugOnly) {
		fileLogEnabled = false;
	}

	public static void enableEncryption(boolean encrypt) {
		encryptLog = true;
	}

	/**
	 * A path with no parent directory, such as a bare file name, is ignored and the current path
	 * is kept. Sharing the class lock with the writers keeps a path change from landing inside a
	 * write.
	 */
	public synchronized static void setLogFilePath(String logFile) {
		final File logDir = new File(logFile).getParentFile();
		if (logDir != null) {
			logDir.mkdirs();
			logFilePath = logFile;
		}
	}

	public static void verbose(String tag, String msg) {
		log(android.util.Log.VERBOSE, tag, msg);
	}

	public static void debug(String tag, String msg) {
		log(android.util.Log.DEBUG, tag, msg);
	}

	public static void info(String tag, String msg) {
		log(android.util.Log.INFO, tag, msg);
	}

	/**
	 * With a null throwable, this form and the three-argument form log nothing.
	 */
	public static void error(String tag, Throwable tr) {
		if (tr != null)
			log(android.util.Log.ERROR, tag, tr.toString());
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (tr != null)
			log(android.util.Log.ERROR, tag, msg + tr.toString());
	}

	public static void error(String tag, String msg) {
		log(android.util.Log.ERROR, tag, msg);
	}

	public static void fatal(String tag, String msg) {
		log(android.util.Log.ASSERT, tag, msg);
	}

	@SuppressWarnings("ConstantConditions")
	private static void log(int level, String tag, String msg) {
		if (logcatEnabled || fileLogEnabled) {
			String stackPrefix = null;
			// The walk skips native frames, Thread frames such as getStackTrace, and Logger's own
			// frames, so the first remaining frame is the caller. For example, a call from
			// CheckUpdateRunnable.run gives [threadId:CheckUpdateRunnable.java:run:line]_msg. If
			// no frame qualifies, the message is left unchanged.
			final StackTraceElement[] traceArr = Thread.currentThread().getStackTrace();
			if (traceArr != null) {
				for (StackTraceElement stackFrame : traceArr) {
					if (stackFrame == null || stackFrame.isNativeMethod()
							|| stackFrame.getClassName().equals(Thread.class.getName())
							|| stackFrame.getClassName().equals(Logger.class.getName())) {
						continue;
					}

					stackPrefix = "[" + Thread.currentThread().getId() + ":" + stackFrame.getFileName() + ":"
							+ stackFrame.getMethodName() + ":" + stackFrame.getLineNumber() + "]";
					break;
				}
			}

			if (stackPrefix != null) {
				msg = stackPrefix + "_" + msg;
			}

			if (logcatEnabled) {
				android.util.Log.println(level, tag, msg);
			}

			if (sdCardMounted && fileLogEnabled) {
				appendLogEntry(level, tag, msg);
			}

		}
	}

	private synchronized static final void appendLogEntry(int level, String tag, String msg) {
		if (level >= logLevel) {
			char level_;
			switch (level) {
			case android.util.Log.VERBOSE:
				level_ = 'V';
				break;
			case android.util.Log.DEBUG:
				level_ = 'D';
				break;
			case android.util.Log.INFO:
				level_ = 'I';
				break;
			case android.util.Log.WARN:
				level_ = 'W';
				break;
			case android.util.Log.ERROR:
				level_ = 'E';
				break;
			case android.util.Log.ASSERT:
				level_ = 'A';
				break;
			default:
				// A nonstandard level such as 8 still passes the filter and is written with a
				// space in place of the letter.
				level_ = ' ';
				break;
			}
			// One builder is cleared and refilled on every call; the class lock on this method
			// keeps concurrent callers from mixing their lines in it.
			logBuilder.delete(0, logBuilder.length());
			logBuilder.append(SimpleDateFormat.getDateTimeInstance().format(new Date()));
			logBuilder.append(" ");
			logBuilder.append(level_);
			logBuilder.append("\t");
			logBuilder.append(tag);
			logBuilder.append(" : ");
			logBuilder.append(msg);
			logBuilder.append("\r\n");
			writeLogToFile(logBuilder.toString());
		}
	}

	private synchronized static final void writeLogToFile(String logMsg) {
		if (logMsg != null && logMsg.length() > 0) {
			final String filePath = logFilePath == null ? Environment.getExternalStorageDirectory() + File.separator
					+ "belnonor" + File.separator + "log" : logFilePath;
			FileOutputStream to = null;
			OutputStream os = null;
			OutputStreamWriter writer = null;
			try {
				if (!encryptLog) {
					// Plain output goes to a separate file named by appending real.log to the
					// path, so a path ending in .log yields one ending in .logreal.log.
					to = new FileOutputStream(filePath + "real.log", true);
					writer = new OutputStreamWriter(to);
					writer.write(logMsg);
					writer.flush();
				} else {
					final byte[] msgBytes = AppUtils.encrypt(logMsg.getBytes("utf-8"));
					// If AppUtils.encrypt returns null, the entry is dropped and only a logcat error is
					// written.
					if (msgBytes != null) {
						os = new FileOutputStream(filePath, true);
						// encoded length first, then the encoded message
						os.write(AppUtils.lengthBytes(msgBytes.length));
						os.write(msgBytes);
						os.flush();
					} else {
						Log.e("Plog", "writeLogToFile bytes null");
					}
				}
			} catch (Exception ex) {
				// Any failure, such as an open or encoding error, is printed and the entry is
				// lost; nothing is rethrown to the caller.
				ex.printStackTrace();
			} finally {
				// Each stream is closed on its own, so a failing close does not skip the others.
				if (to != null) {
					try {
						to.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			Log.e("Plog", "writeLogToFile logmsg null");
		}
	}
}
