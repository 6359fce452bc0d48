/*
 * Wraps a list of CrashReport values at tag 0, always written and read with true. readFrom builds
 * a one-element template list holding a CrashReport on its first call and reuses it for every
 * later read.
 */
package com.tencent.feedback.codec;

import java.util.ArrayList;

public final class ReportList extends JceStruct {
  public ArrayList reports = null;
	
  @Override
	public void writeTo(JceOutputStream _os) {
		_os.write(reports, 0);
	}
	
	private static ArrayList defaultReports = null;
	
  @Override
	public void readFrom(JceInputStream _is) {
  	if (defaultReports == null) {
  		defaultReports = new ArrayList();
  		CrashReport report = new CrashReport();
  		defaultReports.add(report);
    }
  	reports = (ArrayList) _is.read(defaultReports, 0, true);
	}
    
  @Override
	public void display(StringBuilder _os, int _level) {
	}
}
