package com.zalravel.tzt.android.widget.struct.deal;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A settings file in ini form: "[section]" lines, then "name=value" lines. Section and value
 * names are matched in lower case; lines starting with ';' or "//" are comments.
 */
public class TztReadFileData {
	private final String mText;

	public TztReadFileData(byte[] data, int nOffset, int nLen, String charsetName) {
		String text;
		try {
			text = new String(data, nOffset, nLen, charsetName);
		} catch (UnsupportedEncodingException e) {
			text = new String(data, nOffset, nLen);
		}
		mText = text;
	}

	/** The values of the section, empty when there is no such section. */
	public Map<String, String> GetValueMap(String strSection) {
		Map<String, String> map = new HashMap<String, String>();
		String section = strSection.toLowerCase(Locale.CHINA);
		boolean inSection = false;
		for (String line : mText.split("\r\n|\n|\r")) {
			line = line.trim();
			if (line.length() <= 0 || line.startsWith(";") || line.startsWith("//")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				inSection = line.substring(1, line.length() - 1).trim().toLowerCase(Locale.CHINA).equals(section);
				continue;
			}
			int nPos = line.indexOf('=');
			if (inSection && nPos > 0) {
				map.put(line.substring(0, nPos).trim().toLowerCase(Locale.CHINA), line.substring(nPos + 1).trim());
			}
		}
		return map;
	}
}
