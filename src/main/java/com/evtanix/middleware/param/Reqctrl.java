/*
 * Renders a reqctrl=<key> request. When it is built with a nested TextParam, it instead outputs
 * the nested request's text, then a newline, then the reqctrl=<key> line, and leaves out its own
 * ctrl entries.
 */
package com.evtanix.middleware.param;

/**
 * 主要针对二级请求，对应Reqctrl协议字段，如cmd=123\n
 * 
 */
public class Reqctrl extends TextParam {

	protected static String REQCTRL = "reqctrl";

	// 用于构造二级请求
	private TextParam param;

	private boolean isMixedMode = false;

	
	public Reqctrl(String ctrlKey) {
		super(REQCTRL, ctrlKey);
	}


	public Reqctrl(String tableID, TextParam param) {
		this(tableID);
		this.param = param;
		isMixedMode = true;
	}
	
	public String parseString() {
		if (!isMixedMode) {
			return super.parseString();
		}
		StringBuilder builder = new StringBuilder();
		builder.append(param.parseString());
		return param.parseString() + LF + printType();
	}
}
