package com.pelverix.android.tabler.net;

import java.io.ByteArrayOutputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The payload of a tabler message: one self-describing map of string keys, in a subset of the
 * MessagePack format. Values are null (0xc0), Integer (fixint or int32 0xd2), Float (float32 0xca),
 * String (UTF-8 fixstr, str16 0xda, str32 0xdb), byte[] (bin16 0xc5, bin32 0xc6), List (fixarray,
 * array16 0xdc, array32 0xdd) and Map (fixmap, map16 0xde, map32 0xdf). Numbers are big-endian.
 */
public final class ObjectSerializer {

	private ObjectSerializer() {
	}

	/**
	 * @return a buffer that wraps exactly the bytes of the map
	 */
	public static ByteBuffer serialize(Map<String, Object> data) throws SimplePackException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, data);
		return ByteBuffer.wrap(out.toByteArray());
	}

	public static Map<String, Object> deserialize(byte[] bytes) throws SimplePackException {
		final ByteBuffer in = ByteBuffer.wrap(bytes);
		try {
			final Object data = read(in);
			if (!(data instanceof Map) || in.hasRemaining()) {
				throw new SimplePackException("The payload is not one map");
			}
			@SuppressWarnings("unchecked")
			final Map<String, Object> map = (Map<String, Object>) data;
			return map;
		} catch (BufferUnderflowException e) {
			throw new SimplePackException("The payload ends early");
		}
	}

	private static void write(ByteArrayOutputStream out, Object value) throws SimplePackException {
		if (value == null) {
			out.write(0xc0);
		} else if (value instanceof Integer) {
			final int number = (Integer) value;
			if (number >= -32 && number <= 127) {
				out.write(number);
			} else {
				out.write(0xd2);
				writeInt(out, number);
			}
		} else if (value instanceof Float) {
			out.write(0xca);
			writeInt(out, Float.floatToIntBits((Float) value));
		} else if (value instanceof String) {
			final byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
			writeHeader(out, 0xa0, 31, 0xda, bytes.length);
			out.write(bytes, 0, bytes.length);
		} else if (value instanceof byte[]) {
			final byte[] bytes = (byte[]) value;
			writeHeader(out, 0, -1, 0xc5, bytes.length);
			out.write(bytes, 0, bytes.length);
		} else if (value instanceof List) {
			final List<?> list = (List<?>) value;
			writeHeader(out, 0x90, 15, 0xdc, list.size());
			for (Object item : list) {
				write(out, item);
			}
		} else if (value instanceof Map) {
			final Map<?, ?> map = (Map<?, ?>) value;
			writeHeader(out, 0x80, 15, 0xde, map.size());
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				if (!(entry.getKey() instanceof String)) {
					throw new SimplePackException("Map key " + entry.getKey() + " is not a string");
				}
				write(out, entry.getKey());
				write(out, entry.getValue());
			}
		} else {
			throw new SimplePackException("Cannot pack a " + value.getClass().getName());
		}
	}

	/**
	 * Writes the length into the type byte when it fits, else the 16-bit or the 32-bit form, whose
	 * type bytes are code16 and code16 + 1.
	 */
	private static void writeHeader(ByteArrayOutputStream out, int fix, int fixMax, int code16, int length) {
		if (length <= fixMax) {
			out.write(fix | length);
		} else if (length <= 0xffff) {
			out.write(code16);
			out.write(length >>> 8);
			out.write(length);
		} else {
			out.write(code16 + 1);
			writeInt(out, length);
		}
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}

	private static Object read(ByteBuffer in) throws SimplePackException {
		final int type = in.get() & 0xff;
		if (type <= 0x7f || type >= 0xe0) {
			return (int) (byte) type;
		} else if (type <= 0x8f) {
			return readMap(in, type & 0x0f);
		} else if (type <= 0x9f) {
			return readList(in, type & 0x0f);
		} else if (type <= 0xbf) {
			return new String(readBytes(in, type & 0x1f), StandardCharsets.UTF_8);
		}
		switch (type) {
		case 0xc0:
			return null;
		case 0xca:
			return in.getFloat();
		case 0xd2:
			return in.getInt();
		case 0xda:
		case 0xdb:
			return new String(readBytes(in, readLength(in, type - 0xda)), StandardCharsets.UTF_8);
		case 0xc5:
		case 0xc6:
			return readBytes(in, readLength(in, type - 0xc5));
		case 0xdc:
		case 0xdd:
			return readList(in, readLength(in, type - 0xdc));
		case 0xde:
		case 0xdf:
			return readMap(in, readLength(in, type - 0xde));
		default:
			throw new SimplePackException("Unknown type byte " + type);
		}
	}

	/**
	 * @param wide 0 for a 16-bit length, 1 for a 32-bit one
	 */
	private static int readLength(ByteBuffer in, int wide) throws SimplePackException {
		final int length = wide == 0 ? in.getShort() & 0xffff : in.getInt();
		if (length < 0 || length > in.remaining()) {
			throw new SimplePackException("Length " + length + " is past the payload's end");
		}
		return length;
	}

	private static byte[] readBytes(ByteBuffer in, int length) {
		final byte[] bytes = new byte[length];
		in.get(bytes);
		return bytes;
	}

	private static List<Object> readList(ByteBuffer in, int size) throws SimplePackException {
		final List<Object> list = new ArrayList<Object>(size);
		for (int i = 0; i < size; i++) {
			list.add(read(in));
		}
		return list;
	}

	private static Map<String, Object> readMap(ByteBuffer in, int size) throws SimplePackException {
		final Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < size; i++) {
			final Object key = read(in);
			if (!(key instanceof String)) {
				throw new SimplePackException("Map key " + key + " is not a string");
			}
			map.put((String) key, read(in));
		}
		return map;
	}
}
