/*
 * Holds one crash record and maps each field to a fixed tag from 0 to 22, writing them in tag
 * order in writeTo and reading the same tags in readFrom. sessionId, timestamp, stackFrames and
 * duration are written unconditionally; every other field is skipped when null and read with
 * false, so an absent tag does not stop the read. Nested values are decoded by passing a template
 * object to read, and these templates live in static fields built on the first readFrom and reused
 * afterwards.
 */
package com.tencent.feedback.codec;

import java.util.ArrayList;

public final class CrashReport extends JceStruct {
	public String	sessionId		= "";
	public String	crashType		= "";
	public String	processName		= "";
	public long		timestamp		= 0L;
	/**
	 * Element type is StackFrame, matching the one-element template readFrom passes for tag 4.
	 */
	public ArrayList stackFrames = null;
	public String	errorMessage	= "";
	public String	stackTrace		= "";
	public String	threadName		= "";
	public StringPair extraInfo = null;
	public SystemStats systemStats = null;
	public AppInfo appInfo = null;
	private String	packageInfo		= "";
	/**
	 * Element type is EventRecord, matching the template readFrom passes for tag 12.
	 */
	public ArrayList logs = null;
	
	public long		duration		= 0L;
	public String	userId			= "";
	public String	region			= "";
	public String	buildId			= "";
	public String	sdkVersion		= "";
	public String channel = "";
	private String reportTag = "";
	private String reportVersion = "";
	
	/**
	 * Element type is ThreadInfo, matching the template readFrom passes for tag 21.
	 */
	public ArrayList threads = null;
	
	public String extra = "";
	
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(sessionId, 0);
		if (null != crashType) {
			_os.write(crashType, 1);
		}
		if (null != processName) {
			_os.write(processName, 2);
		}
		_os.write(timestamp, 3);
		_os.write(stackFrames, 4);
		if (null != errorMessage) {
			_os.write(errorMessage, 5);
		}
		if (null != stackTrace) {
			_os.write(stackTrace, 6);
		}
		if (null != threadName) {
			_os.write(threadName, 7);
		}
		if (null != extraInfo) {
			_os.write(extraInfo, 8);
		}
		if (null != systemStats) {
			_os.write(systemStats, 9);
		}
		if (null != appInfo) {
			_os.write(appInfo, 10);
		}
		if (null != packageInfo) {
			_os.write(packageInfo, 11);
		}
		if (null != logs) {
			_os.write(logs, 12);
		}
		_os.write(duration, 13);
		if (null != userId) {
			_os.write(userId, 14);
		}
		if (null != region) {
			_os.write(region, 15);
		}
		if (null != buildId) {
			_os.write(buildId, 16);
		}
		if (null != sdkVersion) {
			_os.write(sdkVersion, 17);
		}
		if (null != channel) {
			_os.write(channel, 18);
		}
		if (null != reportTag) {
			_os.write(reportTag, 19);
		}
		if (null != reportVersion) {
			_os.write(reportVersion, 20);
		}
		if (null != threads) {
			_os.write(threads, 21);
		}
		if (null != extra) {
			_os.write(extra, 22);
		}
	}
	
	/**
	 * Templates handed to the input stream's read for the nested tags; each is created on the
	 * first readFrom that needs it and then shared by every instance of this class.
	 */
	private static ArrayList defaultStackFrames = null;
	private static StringPair defaultExtraInfo = null;
	private static SystemStats defaultSystemStats = null;
	private static AppInfo defaultAppInfo = null;
	private static ArrayList defaultLogs = null;
	
	private static ArrayList defaultThreads = null;
	
	@Override
	public void readFrom(JceInputStream _is) {
		sessionId = _is.readString(0, true);
		crashType = _is.readString(1, false);
		processName = _is.readString(2, false);
		// The current field value goes in as the default and the result replaces it; tag 3 is read
		// with true, like tag 0.
		timestamp = _is.read(timestamp, 3, true);

  	// The list holds one StackFrame so the read of tag 4 has an element template.
  	if (defaultStackFrames == null) {
  		defaultStackFrames = new ArrayList();
  		StackFrame default_StackFrame = new StackFrame();
  		defaultStackFrames.add(default_StackFrame);
    }
		stackFrames = (ArrayList) _is.read(defaultStackFrames, 4, true);
		
		errorMessage = _is.readString(5, false);
		stackTrace = _is.readString(6, false);
		threadName = _is.readString(7, false);

  	if (defaultExtraInfo == null) {
  		defaultExtraInfo = new StringPair();
    }  
		extraInfo = (StringPair) _is.read(defaultExtraInfo, 8, false);
  	
  	if (defaultSystemStats == null) {
  		defaultSystemStats = new SystemStats();
    }
		systemStats = (SystemStats) _is.read(defaultSystemStats, 9, false);
  	
  	if (defaultAppInfo == null) {
  		defaultAppInfo = new AppInfo();
    }
		appInfo = (AppInfo) _is.read(defaultAppInfo, 10, false);
		
		packageInfo = _is.readString(11, false);
		
  	if (defaultLogs == null) {
  		defaultLogs = new ArrayList();
  		EventRecord logEntry = new EventRecord();
  		defaultLogs.add(logEntry);
    }
		logs = (ArrayList) _is.read(defaultLogs, 12, false);
		
		// duration is always written but read with false, so input lacking tag 13 still decodes.
		duration = _is.read(duration, 13, false);
		userId = _is.readString(14, false);
		region = _is.readString(15, false);
		buildId = _is.readString(16, false);
		sdkVersion = _is.readString(17, false);
		channel = _is.readString(18, false);
		reportTag = _is.readString(19, false);
		reportVersion = _is.readString(20, false);
		
  	if (defaultThreads == null) {
  		defaultThreads = new ArrayList();
  		ThreadInfo info = new ThreadInfo();
  		defaultThreads.add(info);
    }
		threads = (ArrayList) _is.read(defaultThreads, 21, false);
		
		extra = _is.readString(22, false);

	}
    
	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
