/*
 * Shared string and numeric constants: punctuation and encoding names, a minimum free-space size
 * for an SD card cache, and integer codes for network states and activity-intent modes.
 */
package com.evtanix.util;

public class CommonConstants {
	public static final String CONSTANT_SYMBOL_SEMICOLON = ";";
	public static final String CONSTANT_SYMBOL_LINK = "&";
	public static final String CONSTANT_SYMBOL_EQUAL = "=";
	public static final String CONSTANT_STRING_EMPTY = "";
	public static final String CONSTANT_STRING_DOUBLE_LINE = "--";
	public static final String CONSTANT_STRING_LONG_LINE = "——";
	public static final String CONSTANT_STRING_QUESTION = "?";
	public static final String ENCODE_TYPE_UTF8 = "UTF-8";
	public static final String ENCODE_TYPE_GBK = "GBK";
	public static final String MODULE_HXCOMMONLIBRARY="hxcommonlibrary";
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes.
	 */
	public static final long CACHE_MIN_SDCARD_SPACE = 10 * 1024 * 1024;

	public static final int INVALID = -1;
    public static final int NONETWORK = 0 ;
    public static final int WIFI = 1;
    public static final int FWDATA = 2;
	public static final int ACTIVITY_INTENT_PRIVATE = 1;
	public static final int ACTIVITY_INTENT_PUBLIC = 2;
	/**
	 * 不启动任何Activity
	 */
	public static final int NO_ACTIVITY_INTENT = 0;
}
