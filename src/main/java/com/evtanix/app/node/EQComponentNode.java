/*
 * Holds a UI component's id, display style, text and raw type, and converts the text between
 * simplified and traditional script when it is read.
 */
package com.evtanix.app.node;

import com.evtanix.util.LanguageUtils;
import com.evtanix.util.config.ClassType;

public class EQComponentNode implements ClassType{
	protected int id;							// 组件的id
	protected int styleId;						// 组件的显示样式
	protected String text;						// 显示的名称
	protected int type;

	public EQComponentNode(int type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public int getStyleId() {
		return styleId;
	}

	public String getText() {
		// The converted text is written back to the field, so each call converts the result of the
		// previous call using the current language setting.
		text = LanguageUtils.conversationSimplifiedOrTraditional(text,
				LanguageUtils.getInstance().getLanguageString());
		return text;
	}

	public int getClassType() {
		return 4004;
	}
	
}
