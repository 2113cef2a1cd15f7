package com;

/**
 * Stand-in for the outside trading SDK's cipher class (com.tztEncrypt), which no registry serves.
 * The cipher of the 2013 protocol and of the web server's files. Each use has its own key and
 * every call runs the same RC4 stream over the bytes, so one call both hides and restores:
 * a/b the packets sent and received over a Link, c the saved and downloaded web files,
 * d the data a web page hands over.
 */
public final class tztEncrypt {
	private static final byte[] LINK_KEY = key("TelneTia.Link/2013");
	private static final byte[] FILE_KEY = key("PrineVo.AjaxEngine/file");
	private static final byte[] WEB_KEY = key("TztWebView/data");

	private tztEncrypt() {
	}

	/** A request packet's body before it is sent. */
	public static byte[] a(byte[] data) {
		return rc4(LINK_KEY, data);
	}

	/** An answer packet's body as received. */
	public static byte[] b(byte[] data) {
		return rc4(LINK_KEY, data);
	}

	/** A web file's content, saved or read. */
	public static byte[] c(byte[] data) {
		return rc4(FILE_KEY, data);
	}

	/** Data passed between a web page and the local server. */
	public static byte[] d(byte[] data) {
		return rc4(WEB_KEY, data);
	}

	private static byte[] key(String s) {
		byte[] k = new byte[s.length()];
		for (int i = 0; i < k.length; i++) {
			k[i] = (byte) s.charAt(i);
		}
		return k;
	}

	private static byte[] rc4(byte[] key, byte[] data) {
		if (data == null) {
			return null;
		}
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xFF]);
		}
		return out;
	}
}
