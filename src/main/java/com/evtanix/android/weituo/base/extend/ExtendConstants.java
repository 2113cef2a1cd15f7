/*
 * String keys for title, file name, frame id and two flags. Each flag key is paired with the value
 * "1" that marks the flag as set.
 */
package com.evtanix.android.weituo.base.extend;

public class ExtendConstants {
	public static final String TITLE = "title";

	public static final String FILE_NAME = "fileName";

	public static final String FRAMEID = "frameid";

	public static final String EXTEND_FORCE_KEY = "fxcpforce";
	
	public static final String EXTEND_FORCE_VALUE = "1";
	
	
	public static final String NEED_GOBACK = "needGoBack";
	
	public static final String NEED_GOBACK_VALUE = "1";
}
