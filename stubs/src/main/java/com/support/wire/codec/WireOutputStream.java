package com.support.wire.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for the outside tagged-struct codec (the project's own format): the output stream.
 * Each field is [type:u8][tag:u8] and its value, big-endian; a null value writes nothing.
 */
public class WireOutputStream {
	static final int BOOL = 1, BYTE = 2, SHORT = 3, INT = 4, LONG = 5, FLOAT = 6, DOUBLE = 7, STRING = 8,
			BYTES = 9, LIST = 10, MAP = 11, STRUCT = 12, END = 13;

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private Charset charset = Charset.forName("UTF-8");

	public int setEncoding(String charsetName) {
		charset = Charset.forName(charsetName);
		return 0;
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	private void head(int type, int tag) throws IOException {
		out.writeByte(type);
		out.writeByte(tag);
	}

	public void write(boolean value, int tag) {
		write((Object) Boolean.valueOf(value), tag);
	}

	public void write(byte value, int tag) {
		write((Object) Byte.valueOf(value), tag);
	}

	public void write(short value, int tag) {
		write((Object) Short.valueOf(value), tag);
	}

	public void write(int value, int tag) {
		write((Object) Integer.valueOf(value), tag);
	}

	public void write(long value, int tag) {
		write((Object) Long.valueOf(value), tag);
	}

	public void write(float value, int tag) {
		write((Object) Float.valueOf(value), tag);
	}

	public void write(double value, int tag) {
		write((Object) Double.valueOf(value), tag);
	}

	/** Writes a boxed number, boolean, String, byte[], struct, collection or map. */
	public void write(Object value, int tag) {
		if (value == null) {
			return;
		}
		try {
			if (value instanceof Boolean) {
				head(BOOL, tag);
				out.writeBoolean((Boolean) value);
			} else if (value instanceof Byte) {
				head(BYTE, tag);
				out.writeByte((Byte) value);
			} else if (value instanceof Short) {
				head(SHORT, tag);
				out.writeShort((Short) value);
			} else if (value instanceof Integer) {
				head(INT, tag);
				out.writeInt((Integer) value);
			} else if (value instanceof Long) {
				head(LONG, tag);
				out.writeLong((Long) value);
			} else if (value instanceof Float) {
				head(FLOAT, tag);
				out.writeFloat((Float) value);
			} else if (value instanceof Double) {
				head(DOUBLE, tag);
				out.writeDouble((Double) value);
			} else if (value instanceof String) {
				head(STRING, tag);
				byte[] data = ((String) value).getBytes(charset);
				out.writeInt(data.length);
				out.write(data);
			} else if (value instanceof byte[]) {
				head(BYTES, tag);
				out.writeInt(((byte[]) value).length);
				out.write((byte[]) value);
			} else if (value instanceof WireStruct) {
				head(STRUCT, tag);
				((WireStruct) value).writeTo(this);
				head(END, 0);
			} else if (value instanceof Collection) {
				head(LIST, tag);
				out.writeInt(((Collection<?>) value).size());
				for (Object item : (Collection<?>) value) {
					element(item, 0);
				}
			} else if (value instanceof Map) {
				head(MAP, tag);
				out.writeInt(((Map<?, ?>) value).size());
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
					element(entry.getKey(), 0);
					element(entry.getValue(), 1);
				}
			} else {
				throw new IllegalArgumentException("cannot write " + value.getClass().getName());
			}
		} catch (IOException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void element(Object value, int tag) {
		if (value == null) {
			throw new IllegalArgumentException("null element at tag " + tag);
		}
		write(value, tag);
	}
}
