/*
 * Reads and edits Intent extras and Bundle entries inside try blocks. Any exception, including one
 * caused by a null argument, goes to LogUtils.printException and is replaced by a fallback: null
 * from the string and Serializable getters, false from isBundleEmpty, and no change from
 * removeKeySafe.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class SafeBundleUtils {
	public static String getStringExtraSafe(Intent intent, String key) {
		String valueString;
		try {
			valueString = intent.getStringExtra(key);
		} catch (Exception e) {
			LogUtils.printException(e);
			valueString = null;
		}
		return valueString;
	}

	public static boolean isBundleEmpty(Bundle bundle) {
		boolean shaft = false;
		try {
			shaft = bundle == null || bundle.isEmpty();
		} catch(Exception e) {
			LogUtils.printException(e);
		}
		
		return shaft;
	}

	public static void removeKeySafe(Bundle bundle, String key) {
		try {
			bundle.remove(key);
		} catch (Exception e) {
			LogUtils.printException(e);
		}
	}

	public static String getStringSafe(Bundle bundle, String key) {
		// The initial value never reaches the caller: success assigns getString's result and
		// failure assigns null.
		String valueString = "";
		try {
			valueString = bundle.getString(key);
		} catch (Exception e) {
			LogUtils.printException(e);
			valueString = null;
		}
		return valueString;
	}

	public static Serializable getSerializableSafe(Bundle bundle, String key) {
		Serializable obj = null;
		try {
			obj = bundle.getSerializable(key);
		} catch (Exception e) {
			LogUtils.printException(e);
		}

		return obj;
	}
}
