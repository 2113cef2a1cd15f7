package TelneTia;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The fields of a request or answer of the 2013 protocol, by name. Names are matched without
 * regard to case (kept in lower case as keys); text is UTF-8.
 */
public class HS2013 {
	private static final String CHARSET = "UTF-8";

	public Map<String, NameValue> mHS2013 = new LinkedHashMap<String, NameValue>();

	/** Whether the package was shrunk by ProGuard (set once at start). */
	private static boolean sProguard;

	public static void setProguard(boolean proguard) {
		sProguard = proguard;
	}

	private static String key(String name) {
		return name == null ? "" : name.toLowerCase(Locale.US);
	}

	public void SetBytes(String name, byte[] value) {
		mHS2013.put(key(name), new NameValue(name, value));
	}

	public void SetString(String name, String value) {
		try {
			SetBytes(name, value == null ? new byte[0] : value.getBytes(CHARSET));
		} catch (UnsupportedEncodingException e) {
			SetBytes(name, value.getBytes());
		}
	}

	public void SetInt(String name, int value) {
		SetString(name, Integer.toString(value));
	}

	/** The field's bytes, empty when there is no such field. */
	public byte[] GetBytes(String name) {
		NameValue item = mHS2013.get(key(name));
		return item != null ? item.Value : new byte[0];
	}

	/** The field as text, "" when there is no such field. */
	public String GetString(String name) {
		try {
			return new String(GetBytes(name), CHARSET);
		} catch (UnsupportedEncodingException e) {
			return new String(GetBytes(name));
		}
	}

	/** The field as a number, 0 when there is none or it is no number. */
	public int GetInt(String name) {
		try {
			return Integer.parseInt(GetString(name).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The field as text, or the default when there is no such field. */
	public String GetString(String name, String defaultValue) {
		return IsExist(name) ? GetString(name) : defaultValue;
	}

	/** The field as a number, or the default when there is none or it is no number. */
	public int GetInt(String name, int defaultValue) {
		try {
			return IsExist(name) ? Integer.parseInt(GetString(name).trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean IsExist(String name) {
		return mHS2013.containsKey(key(name));
	}
}
