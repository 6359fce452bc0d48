package com.support.wire.codec;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside tagged-struct codec: the input stream over what WireOutputStream
 * wrote. Fields are read in ascending tag order; unknown fields are skipped. A missing required
 * field throws IllegalStateException; a missing optional one gives the default (null for
 * objects, false for booleans). Nested structs, list elements and map entries take their class
 * from a template (a struct, the first element of a list, the first entry of a map).
 */
public class WireInputStream {
	private final ByteBuffer buffer;
	private Charset charset = Charset.forName("UTF-8");

	public WireInputStream(byte[] data) {
		buffer = ByteBuffer.wrap(data);
	}

	public int setEncoding(String charsetName) {
		charset = Charset.forName(charsetName);
		return 0;
	}

	/** Moves to the field with this tag; returns its type, or -1 (nothing consumed) if absent. */
	private int seek(int tag, boolean required) {
		while (buffer.remaining() >= 2) {
			int type = buffer.get(buffer.position());
			int at = buffer.get(buffer.position() + 1) & 0xff;
			if (type == WireOutputStream.END || at > tag) {
				break;
			}
			buffer.position(buffer.position() + 2);
			if (at == tag) {
				return type;
			}
			skip(type);
		}
		if (required) {
			throw new IllegalStateException("required field " + tag + " is missing");
		}
		return -1;
	}

	private void skip(int type) {
		switch (type) {
		case WireOutputStream.STRUCT:
			skipToEnd();
			break;
		case WireOutputStream.LIST:
		case WireOutputStream.MAP:
			int count = buffer.getInt() * (type == WireOutputStream.MAP ? 2 : 1);
			for (int i = 0; i < count; i++) {
				int elementType = buffer.get();
				buffer.get();
				skip(elementType);
			}
			break;
		default:
			readValue(type, null);
		}
	}

	/** Reads a value of the given type; structs, lists and maps take their classes from the template. */
	private Object readValue(int type, Object template) {
		switch (type) {
		case WireOutputStream.BOOL:
			return buffer.get() != 0;
		case WireOutputStream.BYTE:
			return buffer.get();
		case WireOutputStream.SHORT:
			return buffer.getShort();
		case WireOutputStream.INT:
			return buffer.getInt();
		case WireOutputStream.LONG:
			return buffer.getLong();
		case WireOutputStream.FLOAT:
			return buffer.getFloat();
		case WireOutputStream.DOUBLE:
			return buffer.getDouble();
		case WireOutputStream.STRING:
			return new String(bytes(), charset);
		case WireOutputStream.BYTES:
			return bytes();
		case WireOutputStream.STRUCT:
			return struct(template);
		case WireOutputStream.LIST: {
			Object element = template instanceof Collection && !((Collection<?>) template).isEmpty()
					? ((Collection<?>) template).iterator().next() : null;
			int count = buffer.getInt();
			ArrayList<Object> list = new ArrayList<Object>(count);
			for (int i = 0; i < count; i++) {
				list.add(element(element));
			}
			return list;
		}
		case WireOutputStream.MAP: {
			Object key = null;
			Object value = null;
			if (template instanceof Map && !((Map<?, ?>) template).isEmpty()) {
				Map.Entry<?, ?> first = ((Map<?, ?>) template).entrySet().iterator().next();
				key = first.getKey();
				value = first.getValue();
			}
			int count = buffer.getInt();
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			for (int i = 0; i < count; i++) {
				map.put(element(key), element(value));
			}
			return map;
		}
		default:
			throw new IllegalStateException("unknown type " + type);
		}
	}

	private Object element(Object template) {
		int type = buffer.get();
		buffer.get();
		return convert(readValue(type, template), template);
	}

	private byte[] bytes() {
		byte[] data = new byte[buffer.getInt()];
		buffer.get(data);
		return data;
	}

	private WireStruct struct(Object template) {
		if (!(template instanceof WireStruct)) {
			throw new IllegalStateException("no struct template");
		}
		WireStruct struct;
		try {
			struct = (WireStruct) template.getClass().newInstance();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		struct.readFrom(this);
		skipToEnd();
		return struct;
	}

	private void skipToEnd() {
		for (int type = buffer.get(); type != WireOutputStream.END; type = buffer.get()) {
			buffer.get();
			skip(type);
		}
		buffer.get();
	}

	/** Widens or narrows a number to the template's type. */
	private static Object convert(Object value, Object template) {
		if (!(value instanceof Number) || !(template instanceof Number) || value.getClass() == template.getClass()) {
			return value;
		}
		Number number = (Number) value;
		if (template instanceof Integer) {
			return number.intValue();
		} else if (template instanceof Long) {
			return number.longValue();
		} else if (template instanceof Short) {
			return number.shortValue();
		} else if (template instanceof Byte) {
			return number.byteValue();
		} else if (template instanceof Float) {
			return number.floatValue();
		}
		return number.doubleValue();
	}

	private Number number(Number dflt, int tag, boolean required) {
		int type = seek(tag, required);
		if (type < 0) {
			return dflt;
		}
		Object value = readValue(type, null);
		if (!(value instanceof Number)) {
			throw new IllegalStateException("field " + tag + " is not a number");
		}
		return (Number) value;
	}

	public boolean read(boolean dflt, int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? dflt : (Boolean) readValue(type, null);
	}

	public boolean readBoolean(int tag, boolean required) {
		return read(false, tag, required);
	}

	public byte read(byte dflt, int tag, boolean required) {
		return number(dflt, tag, required).byteValue();
	}

	public short read(short dflt, int tag, boolean required) {
		return number(dflt, tag, required).shortValue();
	}

	public int read(int dflt, int tag, boolean required) {
		return number(dflt, tag, required).intValue();
	}

	public long read(long dflt, int tag, boolean required) {
		return number(dflt, tag, required).longValue();
	}

	public float read(float dflt, int tag, boolean required) {
		return number(dflt, tag, required).floatValue();
	}

	public double read(double dflt, int tag, boolean required) {
		return number(dflt, tag, required).doubleValue();
	}

	public String readString(int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? null : (String) readValue(type, null);
	}

	public byte[] readBytes(int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? null : (byte[]) readValue(type, null);
	}

	/** Reads a struct, list, map or boxed value shaped like the template; null when absent. */
	public Object read(Object template, int tag, boolean required) {
		int type = seek(tag, required);
		return type < 0 ? null : convert(readValue(type, template), template);
	}
}
