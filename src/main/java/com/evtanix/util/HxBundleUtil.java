/*
 * Wraps reads from an Android Intent's extras or a Bundle, plus a few Bundle queries and edits, in
 * a try/catch. The catch sends any exception to Log.printStackTrace and returns a fallback instead
 * of throwing. Primitive getters fall back to the caller's default, or to zero or false. Object
 * and array getters fall back to null, and the Bundle getString and getCharSequence overloads add
 * a default on top of those null-returning forms. The class holds no state, and the only calls
 * between its methods are the default-supplying overloads. getBinder is the one getter without the
 * try.
 */
package com.evtanix.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @title Bundle、Intent相关操作工具类
 */
public class HxBundleUtil {

	// ==========Intent相关操作==========
	/**
	 * intent是否包含指定Key
	 */
	public static boolean hasExtra(Intent intent, String name) {
		// A null intent throws NullPointerException inside the try, so the caller gets false from
		// the fallback below instead of a crash.
		try {
			return intent.hasExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return false;
	}

	/**
	 * intent取得boolean类型
	 */
	public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
		// The default covers two cases: Intent supplies it when the key is absent, and the
		// fallback below returns it when the lookup throws. For example, getBooleanExtra(null,
		// "on", true) logs the NullPointerException and returns true.
		try {
			return intent.getBooleanExtra(name, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * intent取得byte类型
	 */
	public static byte getByteExtra(Intent intent, String name, byte defaultValue) {
		// Same pattern as the boolean form: a missing key or a failed lookup both yield
		// defaultValue.
		try {
			return intent.getByteExtra(name, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * intent取得short类型
	 */
	public static short getShortExtra(Intent intent, String name, short defaultValue) {
		try {
			return intent.getShortExtra(name, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * intent取得char类型
	 */
	public static char getCharExtra(Intent intent, String name, char defaultValue) {
		// The char default is returned unchanged on failure, so a sentinel such as '\0' lets
		// callers detect that nothing was read.
		try {
			return intent.getCharExtra(name, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * intent取得int类型
	 */
	public static int getIntExtra(Intent intent, String name, int defaultValue) {
		// Example: with no "count" extra, getIntExtra(intent, "count", -1) returns -1 from Intent
		// itself, and with a null intent it returns -1 from the fallback.
		try {
			return intent.getIntExtra(name, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * intent取得long类型
	 */
	public static long getLongExtra(Intent intent, String name, long defaultValue) {
		try {
			return intent.getLongExtra(name, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * intent取得float类型
	 */
	public static float getFloatExtra(Intent intent, String name, float defaultValue) {
		// A stored value of another type is not converted here; whatever Intent does with it is
		// what the caller sees, or defaultValue if it throws.
		try {
			return intent.getFloatExtra(name, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * intent取得double类型
	 */
	public static double getDoubleExtra(Intent intent, String name, double defaultValue) {
		try {
			return intent.getDoubleExtra(name, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * intent取得String类型
	 */
	public static String getStringExtra(Intent intent, String name) {
		// Object getters take no default. Null stands for a missing key, a null intent or a failed
		// lookup alike, and callers cannot tell these cases apart.
		try {
			return intent.getStringExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得CharSequence类型
	 */
	public static CharSequence getCharSequenceExtra(Intent intent, String name) {
		try {
			return intent.getCharSequenceExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得Parcelable类型
	 */
	public static <T extends Parcelable> T getParcelableExtra(Intent intent, String name) {
		// T is inferred at the call site, so the cast to the caller's class happens where the
		// result is assigned, outside this try. A stored Parcelable of a different class raises
		// ClassCastException there and is not logged here.
		try {
			return intent.getParcelableExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得Parcelable数组类型
	 */
	public static Parcelable[] getParcelableArrayExtra(Intent intent, String name) {
		// Returns a Parcelable[]; callers cast each element themselves.
		try {
			return intent.getParcelableArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得Parcelable的ArrayList数据类型
	 */
	public static <T extends Parcelable> java.util.ArrayList<T> getParcelableArrayListExtra(Intent intent, String name) {
		// Elements of the returned list are cast to T only when the caller reads them, so a
		// mismatched element fails at that point, not inside this method.
		try {
			return intent.getParcelableArrayListExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得Serializable类型
	 * 注意：Serializable需要整体序列化
	 */
	public static Serializable getSerializableExtra(Intent intent, String name) {
		// Any exception raised while the Serializable value is read back is caught below, so null
		// also covers a value that could not be restored.
		try {
			return intent.getSerializableExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得Integer集合类型
	 */
	public static ArrayList<Integer>  getIntegerArrayListExtra(Intent intent, String name) {
		// A missing list comes back as null, not an empty list, so iterate only after a null
		// check.
		try {
			return intent.getIntegerArrayListExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得String集合类型
	 */
	public static ArrayList<String> getStringArrayListExtra(Intent intent, String name) {
		try {
			return intent.getStringArrayListExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得CharSequence集合类型
	 */
	public static ArrayList<CharSequence> getCharSequenceArrayListExtra(Intent intent, String name) {
		try {
			return intent.getCharSequenceArrayListExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得boolean数组类型
	 */
	public static boolean[] getBooleanArrayExtra(Intent intent, String name) {
		// For every primitive-array getter from here on, absence is null rather than a zero-length
		// array; reading .length without a check throws in the caller.
		try {
			return intent.getBooleanArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得byte数组类型
	 */
	public static byte[] getByteArrayExtra(Intent intent, String name) {
		try {
			return intent.getByteArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得short数组类型
	 */
	public static short[] getShortArrayExtra(Intent intent, String name) {
		try {
			return intent.getShortArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得char数组类型
	 */
	public static char[] getCharArrayExtra(Intent intent, String name) {
		try {
			return intent.getCharArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得int数组类型
	 */
	public static int[] getIntArrayExtra(Intent intent, String name) {
		// Same null-on-missing rule as the other array getters.
		try {
			return intent.getIntArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得long数组类型
	 */
	public static long[] getLongArrayExtra(Intent intent, String name) {
		try {
			return intent.getLongArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得float数组类型
	 */
	public static float[] getFloatArrayExtra(Intent intent, String name) {
		try {
			return intent.getFloatArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得double数组类型
	 */
	public static double[] getDoubleArrayExtra(Intent intent, String name) {
		try {
			return intent.getDoubleArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得String数组类型
	 */
	public static String[] getStringArrayExtra(Intent intent, String name) {
		// Same null-on-missing rule applies to the String array.
		try {
			return intent.getStringArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得CharSequence数组类型
	 */
	public static CharSequence[] getCharSequenceArrayExtra(Intent intent, String name) {
		try {
			return intent.getCharSequenceArrayExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * intent取得Bundle类型
	 */
	public static Bundle getBundleExtra(Intent intent, String name) {
		// The returned nested Bundle can be passed straight to the Bundle helpers below, which
		// tolerate null.
		try {
			return intent.getBundleExtra(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	// ==========Bundle相关操作==========

	/**
	 * 获取Bundle存储map数据大小
	 */
	public static int size(Bundle bundle) {
		// A null bundle makes this return 0, the same answer as an empty bundle.
		try {
			return bundle.size();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * 判断Bundle中是否有数据
	 */
	public static boolean isEmpty(Bundle bundle) {
		// On an exception such as a null bundle this answers false, so isEmpty(null) is false
		// while size(null) is 0. Check for null first where the distinction matters.
		try {
			return bundle.isEmpty();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 清空Bundle中的数据
	 */
	public void clear(Bundle bundle) {
		// Removes every mapping in place, so every holder of this Bundle sees it emptied.
		try {
			bundle.clear();
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * 判断Bundle是否包含指定的Key值
	 */
	public static boolean containsKey(Bundle bundle, String name) {
		// Returns false for a null bundle as well as for an absent key.
		try {
			return bundle.containsKey(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 获取Key值在Bundle的对应Object对象
	 */
	public static Object get(Bundle bundle, String name) {
		// Returns the raw stored value, so the caller must cast it and check its type.
		try {
			return bundle.get(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 移除Bundle存储对应Key的值
	 */
	public static void remove(Bundle bundle, String name) {
		// Removing an absent key leaves the bundle unchanged; a null bundle is only logged.
		try {
			bundle.remove(name);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
	}

	/**
	 * bundle取得byte类型，未取到值返回默认值0
	 */
	public static byte getByte(Bundle bundle, String key) {
		// Delegates with 0, so a stored 0 and a missing key read the same. The three-argument form
		// returns a boxed Byte, which is unboxed here.
		return getByte(bundle, key, (byte)0);
	}

	/**
	 * bundle取得byte类型，未取到值返回指定默认值
	 */
	public static Byte getByte(Bundle bundle, String key, byte defaultValue) {
		// Bundle.getByte with a default yields a Byte object, which is why this overload's return
		// type is boxed; defaultValue is autoboxed on the fallback path.
		try {
			return bundle.getByte(key, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * bundle取得char类型，未取到值返回默认值0
	 */
	public static char getChar(Bundle bundle, String key) {
		// The default is the char with code 0, not the digit '0'.
		return getChar(bundle, key, (char) 0);
	}

	/**
	 * bundle取得char类型，未取到值返回指定默认值
	 */
	public static char getChar(Bundle bundle, String key, char defaultValue) {
		try {
			return bundle.getChar(key, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * bundle取得short类型，未取到值返回默认值0
	 */
	public static short getShort(Bundle bundle, String key) {
		// Delegates with 0 cast to short so the short overload is selected.
		return getShort(bundle, key, (short)0);
	}

	/**
	 * bundle取得short类型，未取到值返回指定默认值
	 */
	public static short getShort(Bundle bundle, String key, short defaultValue) {
		try {
			return bundle.getShort(key, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * bundle取得boolean类型，未取到值返回默认值false
	 */
	public static boolean getBoolean(Bundle bundle, String key) {
		// Delegates with false, so an absent key and a stored false look identical; use
		// containsKey to tell them apart.
		return getBoolean(bundle, key, false);
	}

	/**
	 * bundle取得boolean类型，未取到值返回指定默认值
	 */
	public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
		try {
			return bundle.getBoolean(key, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * bundle取得int类型，未取到值返回默认值0
	 */
	public static int getInt(Bundle bundle, String key) {
		// With a zero default, getInt(b, "n") returns 0 both for a stored 0 and for a missing "n".
		// Pass a sentinel such as -1 to the three-argument form to distinguish them.
		return getInt(bundle, key, 0);
	}

	/**
	 * bundle取得int类型，未取到值返回指定默认值
	 */
	public static int getInt(Bundle bundle, String key, int defaultValue) {
		try {
			return bundle.getInt(key, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * bundle取得long类型，未取到值返回默认值0
	 */
	public static long getLong(Bundle bundle, String key) {
		// The int literal 0 widens to long, which selects the three-argument long overload.
		return getLong(bundle, key, 0);
	}

	/**
	 * bundle取得long类型，未取到值返回指定默认值
	 */
	public static long getLong(Bundle bundle, String key, long defaultValue) {
		try {
			return bundle.getLong(key, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * bundle取得float类型，未取到值返回默认值0
	 */
	public static float getFloat(Bundle bundle, String key) {
		// Delegates with 0.0f; the same missing-versus-zero ambiguity applies.
		return getFloat(bundle, key, 0.0f);
	}

	/**
	 * bundle取得float类型，未取到值返回指定默认值
	 */
	public static float getFloat(Bundle bundle, String key, float defaultValue) {
		try {
			return bundle.getFloat(key, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * bundle取得double类型，未取到值返回默认值0
	 */
	public static double getDouble(Bundle bundle, String key) {
		// Delegates with 0.0D; the same missing-versus-zero ambiguity applies.
		return getDouble(bundle, key, 0.0D);
	}

	/**
	 * bundle取得double类型，未取到值返回指定默认值
	 */
	public static double getDouble(Bundle bundle, String key, double defaultValue) {
		// NaN can be passed as defaultValue to detect absence, since a stored value compares as a
		// number and NaN does not.
		try {
			return bundle.getDouble(key, defaultValue);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return defaultValue;
	}

	/**
	 * bundle取得string类型
	 */
	public static String getString(Bundle bundle, String key) {
		// Null here covers a missing key, a stored null and a failed lookup.
		try {
			return bundle.getString(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得string类型，未取到值返回指定默认值
	 */
	public static String getString(Bundle bundle, String key, String defaultValue) {
		// Reuses the null-returning form, so the default applies in all three cases. Example: with
		// no "name" key, getString(b, "name", "guest") gets null here and returns "guest".
		final String s = getString(bundle, key);
		// A stored empty string is not null, so it is returned as is rather than replaced by the
		// default.
		return (s == null) ? defaultValue : s;
	}

	/**
	 * bundle取得CharSequence类型
	 */
	public static CharSequence getCharSequence(Bundle bundle, String key) {
		try {
			return bundle.getCharSequence(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得CharSequence类型，未取到值返回指定默认值
	 */
	public static CharSequence getCharSequence(Bundle bundle, String key, CharSequence defaultValue) {
		// Same pattern as getString with a default: any null from the lookup becomes defaultValue.
		final CharSequence cs = getCharSequence(bundle, key);
		return (cs == null) ? defaultValue : cs;
	}

	/**
	 * bundle取得bundle类型
	 */
	public static Bundle getBundle(Bundle bundle, String key) {
		// The nested Bundle is returned as stored; changes to it show through in the outer bundle.
		try {
			return bundle.getBundle(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得Parcelable类型
	 */
	public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
		// As with the Intent version, the cast to T happens at the caller, outside this catch.
		try {
			return bundle.getParcelable(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得Parcelable数组类型
	 */
	public static Parcelable[] getParcelableArray(Bundle bundle, String key) {
		try {
			return bundle.getParcelableArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得Parcelable的ArrayList数据类型
	 */
	public static <T extends Parcelable> java.util.ArrayList<T> getParcelableArrayList(Bundle bundle, String key) {
		try {
			return bundle.getParcelableArrayList(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得Parcelable的SparseArray数据类型
	 */
	public static <T extends Parcelable> SparseArray<T> getSparseParcelableArray(Bundle bundle, String key) {
		// SparseArray keys are ints; a missing entry yields null rather than an empty SparseArray.
		try {
			return bundle.getSparseParcelableArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得Serializable类型
	 */
	public static Serializable getSerializable(Bundle bundle, String key) {
		// A failure while the stored value is read back is logged and mapped to null, like a
		// missing key.
		try {
			return bundle.getSerializable(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得int集合类型
	 */
	public static ArrayList<Integer> getIntegerArrayList(Bundle bundle, String key) {
		// Returns null, not an empty list, when the key is absent.
		try {
			return bundle.getIntegerArrayList(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得String集合类型
	 */
	public static ArrayList<String> getStringArrayList(Bundle bundle, String key) {
		try {
			return bundle.getStringArrayList(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得CharSequence集合类型
	 */
	public static ArrayList<CharSequence> getCharSequenceArrayList(Bundle bundle, String key) {
		try {
			return bundle.getCharSequenceArrayList(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得boolean数组类型
	 */
	public static boolean[] getBooleanArray(Bundle bundle, String key) {
		try {
			return bundle.getBooleanArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得byte数组类型
	 */
	public static byte[] getByteArray(Bundle bundle, String key) {
		try {
			return bundle.getByteArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得short数组类型
	 */
	public static short[] getShortArray(Bundle bundle, String key) {
		try {
			return bundle.getShortArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得char数组类型
	 */
	public static char[] getCharArray(Bundle bundle, String key) {
		try {
			return bundle.getCharArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得int数组类型
	 */
	public static int[] getIntArray(Bundle bundle, String key) {
		// Same null-on-missing rule as the other array getters.
		try {
			return bundle.getIntArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得long数组类型
	 */
	public static long[] getLongArray(Bundle bundle, String key) {
		try {
			return bundle.getLongArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得float数组类型
	 */
	public static float[] getFloatArray(Bundle bundle, String key) {
		try {
			return bundle.getFloatArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得double数组类型
	 */
	public static double[] getDoubleArray(Bundle bundle, String key) {
		try {
			return bundle.getDoubleArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得String数组类型
	 */
	public static String[] getStringArray(Bundle bundle, String key) {
		try {
			return bundle.getStringArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得CharSequence数组类型
	 */
	public static CharSequence[] getCharSequenceArray(Bundle bundle, String key) {
		try {
			return bundle.getCharSequenceArray(key);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * bundle取得IBinder类型
	 */
	public static IBinder getBinder(Bundle bundle, String key) {
		// No try here: a null bundle throws NullPointerException to the caller instead of being
		// logged and turned into null.
		return bundle.getBinder(key);
	}

}
