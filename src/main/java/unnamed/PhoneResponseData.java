/*
 * A plain holder: the string fields start empty, but items starts null and must be checked.
 */
package unnamed;

import java.util.HashMap;
import java.util.Vector;

/**
 * 页面级别数据内容，另带 ret 节点中的绑定手机号（phone）
 */
public class PhoneResponseData {
	public String title="";
	public String code="";
	public String type="";
	public String value="";
	public String phone="";
	public Vector<HashMap<String, String>> items=null;
}
