package com.support.wire.codec;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside tagged-struct codec: a map of named values. Encoded as a struct of
 * {3: name to encoded value, 4: name to the value's class name}; each value is field 0 of its
 * own encoding, so get(String) can rebuild a struct without a template.
 */
public class WireValues {
	protected String charset = "UTF-8";
	private Map<String, byte[]> values = new LinkedHashMap<String, byte[]>();
	private Map<String, String> types = new LinkedHashMap<String, String>();

	/** Sets the charset of the strings. */
	public int setEncoding(String charsetName) {
		charset = charsetName;
		return 0;
	}

	public void put(String name, Object value) {
		WireOutputStream out = new WireOutputStream();
		out.setEncoding(charset);
		out.write(value, 0);
		values.put(name, out.toByteArray());
		types.put(name, value.getClass().getName());
	}

	/** The value under name, shaped like the template; null when absent. */
	public Object get(String name, Object template) {
		byte[] data = values.get(name);
		if (data == null) {
			return null;
		}
		WireInputStream in = new WireInputStream(data);
		in.setEncoding(charset);
		return in.read(template, 0, true);
	}

	/** The value under name, built from its recorded class; null when absent. */
	public Object get(String name) {
		String type = types.get(name);
		if (type == null) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(type, true, getClass().getClassLoader());
			return get(name, cls == String.class ? "" : cls.newInstance());
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public byte[] encode() {
		WireOutputStream out = new WireOutputStream();
		out.setEncoding(charset);
		writeBody(out);
		return out.toByteArray();
	}

	public void decode(byte[] data) {
		WireInputStream in = new WireInputStream(data);
		in.setEncoding(charset);
		readBody(in);
	}

	void writeBody(WireOutputStream out) {
		out.write(values, 3);
		out.write(types, 4);
	}

	void readBody(WireInputStream in) {
		Map<String, byte[]> valueTemplate = new HashMap<String, byte[]>();
		valueTemplate.put("", new byte[0]);
		Map<String, String> typeTemplate = new HashMap<String, String>();
		typeTemplate.put("", "");
		values = new LinkedHashMap<String, byte[]>((Map<String, byte[]>) in.read((Object) valueTemplate, 3, true));
		types = new LinkedHashMap<String, String>((Map<String, String>) in.read((Object) typeTemplate, 4, true));
	}
}
