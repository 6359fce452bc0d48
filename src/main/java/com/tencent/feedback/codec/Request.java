/*
 * A request envelope with identity strings, a header map, a type byte and a list of EventRecord
 * payloads at tags 0 to 6. uuid and type are always written, while the other fields are skipped
 * when null; only uuid is read with true. Templates for the map and the payload list are static,
 * created on the first readFrom and shared by later reads.
 */
package com.tencent.feedback.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class Request extends JceStruct {
	public String uuid = "";
	public String userName = "";
	public String sessionToken = "";
	public String platform = "";
	
	private Map headers = null;
	
	public byte type = 0;
	public ArrayList payloads = null;
	
	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(uuid, 0);
		if (null != userName) {
			_os.write(userName, 1);
		}
		if (null != this.sessionToken) {
			_os.write(sessionToken, 2);
		}
		if (null != this.platform) {
			_os.write(platform, 3);
		}
		if (null != headers) {
			_os.write(headers, 4);
		}
		_os.write(type, 5);
		if (null != payloads) {
			_os.write(payloads, 6);
		}
	}
	
	private static Map defaultHeaders = null;
	private static ArrayList defaultPayloads = null;
	
	@Override
	public void readFrom(JceInputStream _is) {
		uuid = _is.readString(0, true);
		userName = _is.readString(1, false);
		sessionToken = _is.readString(2, false);
		platform = _is.readString(3, false);
		
  	if (defaultHeaders == null) {
  		defaultHeaders = new HashMap();
  		byte[] defaultValue = new byte[1];
  		defaultHeaders.put("", defaultValue);
    }
		headers = (Map) _is.read((Object) defaultHeaders, 4, false);
		
		// type is always written but read with false, so input without tag 5 still decodes.
		type = _is.read(type, 5, false);
	  if (defaultPayloads == null) {
	  	defaultPayloads = new ArrayList();
  		EventRecord er = new EventRecord();
  		defaultPayloads.add(er);
    }
		payloads = (ArrayList) _is.read(defaultPayloads, 6, false);
	}
    
	@Override
	public void display(StringBuilder _os, int _level) {
	}
}
