/*
 * Mutable page fields; the strings start empty and items starts null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

/**
 * 包含所有页面级别数据内容
 */
public class PageData {
	public String title="";
	public String code="";
	public String type="";
	public String value="";
	public Vector<HashMap<String, String>> items=null;
}
