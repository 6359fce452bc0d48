package com.a.a.a;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireInputStream;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside tagged-struct codec: a map of named values. Encoded as a struct of
 * {3: name to encoded value, 4: name to the value's class name}; each value is field 0 of its
 * own encoding, so b(String) can rebuild a struct without a template.
 */
public class b_2 extends a_2 {
	private Map<String, byte[]> values = new LinkedHashMap<String, byte[]>();
	private Map<String, String> types = new LinkedHashMap<String, String>();

	public void a(String name, Object value) {
		WireOutputStream out = new WireOutputStream();
		out.a(charset);
		out.write(value, 0);
		values.put(name, out.toByteArray());
		types.put(name, value.getClass().getName());
	}

	/** The value under name, shaped like the template; null when absent. */
	public Object b(String name, Object template) {
		byte[] data = values.get(name);
		if (data == null) {
			return null;
		}
		WireInputStream in = new WireInputStream(data);
		in.a(charset);
		return in.read(template, 0, true);
	}

	/** The value under name, built from its recorded class; null when absent. */
	public Object b(String name) {
		String type = types.get(name);
		if (type == null) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(type, true, getClass().getClassLoader());
			return b(name, cls == String.class ? "" : cls.newInstance());
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public byte[] a() {
		WireOutputStream out = new WireOutputStream();
		out.a(charset);
		writeBody(out);
		return out.toByteArray();
	}

	public void a(byte[] data) {
		WireInputStream in = new WireInputStream(data);
		in.a(charset);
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
