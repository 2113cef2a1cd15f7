/*
 * Holds nine public string fields, each starting as an empty string, together with constants whose
 * values equal the field names so that code can use them as keys for those fields.
 */
package com.evtanix.android.xinan;

public class Model {

	public static Model parse(String data) {
		return null;
	}

	public static final String TYPE = "type";

	public static final String YOFFSET = "yoffset";

	public static final String YCOUNT = "ycount";

	public static final String Y = "y";

	public static final String XOFFSET = "xoffset";

	public static final String XCOUNT = "xcount";

	public static final String X = "x";

	public static final String DATA = "data";

	public static final String YUNIT = "yunit";

	/**
	 * The fields are public and mutable and are read and written directly, with no accessors.
	 */
	public String type = "";
	public String yoffset = "";
	public String ycount = "";
	public String y = "";
	public String xoffset = "";
	public String xcount = "";
	public String x = "";
	public String data = "";
	public String yunit = "";

}
