package com.zalravel.tzt.android.widget.title;

import android.graphics.Color;
import android.view.Gravity;

/**
 * How one child of a title bar (left view, title, right view) looks: its type (which decides what a
 * press does), text, text colour and size, gravity, single line and background resource.
 */
public class TztTitlebarChildViewParams {
	private int m_nViewType = 0;
	private String m_sTextValue = "";
	private int m_nTextColor = Color.WHITE;
	private float m_fTextSize = 18;
	private int m_nGravity = Gravity.CENTER;
	private boolean m_bSingleLine = true;
	private int m_nViewBackGroundID = 0;

	public int getViewType() {
		return m_nViewType;
	}

	public void setViewType(int nViewType) {
		m_nViewType = nViewType;
	}

	public String getTextValue() {
		return m_sTextValue;
	}

	public void setTextValue(String sTextValue) {
		m_sTextValue = sTextValue;
	}

	public int getTextColor() {
		return m_nTextColor;
	}

	public void setTextColor(int nTextColor) {
		m_nTextColor = nTextColor;
	}

	public float getTextSize() {
		return m_fTextSize;
	}

	public void setTextSize(float fTextSize) {
		m_fTextSize = fTextSize;
	}

	public int getGravity() {
		return m_nGravity;
	}

	public void setGravity(int nGravity) {
		m_nGravity = nGravity;
	}

	public boolean IsSingleLine() {
		return m_bSingleLine;
	}

	public void setSingleLine(boolean bSingleLine) {
		m_bSingleLine = bSingleLine;
	}

	public int getViewBackGroundID() {
		return m_nViewBackGroundID;
	}

	public void setViewBackGroundID(int nViewBackGroundID) {
		m_nViewBackGroundID = nViewBackGroundID;
	}
}
