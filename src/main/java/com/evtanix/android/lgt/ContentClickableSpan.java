/*
 * Marks a stretch of post text as clickable, drawing it in a fixed color and branching on a type
 * string ("@", "img", "#", "url") when tapped.
 */
package com.evtanix.android.lgt;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 朝朝乐天堂正文部分可点击部分
 * 
 */
public class ContentClickableSpan extends ClickableSpan {

	private String type;
	private int color = 0xff2b90ee;

	public ContentClickableSpan() {
	}

	public ContentClickableSpan(String strvalue) {
		type = strvalue;
		color =  0xff2b90ee;
	}

	public ContentClickableSpan(String strvalue, String codeName) {
		type = strvalue;
		color = 0xff2b90ee;
	}

	@Override
	public void onClick(View widget) {
		// A null or empty type makes a tap do nothing.
		if (null != type && !"".equals(type)) {
			if ("@".equals(type)) {
			} else if ("img".equals(type)) {
			} else if ("#".equals(type)) {
			} else if ("url".equals(type)) {
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Only the color is set and super is not called, so the platform's default link underline
		// is not applied.
		ds.setColor(color);
	}

}
