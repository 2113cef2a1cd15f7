package TelneTia;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Bytes of a packet being written: numbers little-endian in a given number of bytes, text as a
 * two-byte length and its UTF-8 bytes. Also splits address lists.
 */
public class TStream extends ByteArrayOutputStream {

	public static void WriteInt(TStream stream, int value, int len) {
		for (int i = 0; i < len; i++) {
			stream.write((value >>> (i * 8)) & 0xFF);
		}
	}

	public static void WriteUTF2(TStream stream, String value) {
		byte[] bytes = utf8(value);
		WriteInt(stream, bytes.length, 2);
		stream.write(bytes, 0, bytes.length);
	}

	public static void WriteBytes4(TStream stream, byte[] value) {
		WriteInt(stream, value.length, 4);
		stream.write(value, 0, value.length);
	}

	static byte[] utf8(String value) {
		if (value == null) {
			return new byte[0];
		}
		try {
			return value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value.getBytes();
		}
	}

	/** The parts of source between the separators (empty parts dropped). */
	public static String[] getGyArray(String source, char separator) {
		ArrayList<String> parts = new ArrayList<String>();
		if (source != null) {
			int start = 0;
			for (int i = 0; i <= source.length(); i++) {
				if (i == source.length() || source.charAt(i) == separator) {
					if (i > start) {
						parts.add(source.substring(start, i));
					}
					start = i + 1;
				}
			}
		}
		return parts.toArray(new String[parts.size()]);
	}
}
