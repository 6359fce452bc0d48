/*
 * A settings block with two flags, an attribute map, a limit and a timeout at tags 0 to 4. Only
 * the map is skipped on write when null. readFrom passes a static template map, built once on
 * first use with a String key and a one-byte array value, for tag 1, and reads every tag but 0
 * with false.
 */
package com.tencent.feedback.codec;

import java.util.HashMap;
import java.util.Map;

public final class Options extends JceStruct {
	public boolean enabled = true;
	
	private Map attributes = null;
	
	public boolean verbose = true;
	public int limit = 0;
	public int timeout = 0;
	
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(enabled, 0);
		if (null != attributes) {
			_os.write(attributes, 1);
		}
		_os.write(verbose, 2);
		_os.write(limit, 3);
		_os.write(timeout, 4);
	}
	
	private static Map defaultAttributes = null;
	
	@Override
	public void readFrom(JceInputStream _is) {
		enabled = _is.readBoolean(0, true);
		
  	if (defaultAttributes == null) {
  		defaultAttributes = new HashMap();
  		byte[] defaultValue = new byte[1];
  		defaultAttributes.put("", defaultValue);
    }
		attributes = (Map) _is.read((Object) defaultAttributes, 1, false);
		
		verbose = _is.readBoolean(2, false);
		limit = _is.read(limit, 3, false);
		timeout = _is.read(timeout, 4, false);
	}
    
	@Override
	public void display(StringBuilder _os, int _level) {
	}

}
