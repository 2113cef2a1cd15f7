package com.zalravel.tzt.android.widget.struct.deal;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The sections of the settings ini (see TztResourceInitData.onInitSystemSetting).
 */
public class TztHashMap {
	public Map<String, String> m_MapSysSetting = new HashMap<String, String>();
	public Map<String, String> m_MapGridOrList = new HashMap<String, String>();
	public Map<String, String> m_MapToolBarFundTrade = new HashMap<String, String>();
	public Map<String, String> m_MapToolBarOther = new HashMap<String, String>();
	public Map<String, String> m_MapToolBarMoreMenu = new HashMap<String, String>();
	public Map<String, String> m_MapToolBarRzrqTrade = new HashMap<String, String>();
	public Map<String, String> m_MapToolBarStockTrade = new HashMap<String, String>();
	public Map<String, String> m_MapTrendOrTech = new HashMap<String, String>();
	public Map<String, String> m_MapUrl = new HashMap<String, String>();
	public Map<String, String> m_MapToolBarFuturesTrade = new HashMap<String, String>();

	/**
	 * A system setting by name (any case). When it is missing, mode 0 gives "" and any other
	 * mode gives null.
	 */
	public String get(String strKey, int nMode) {
		String value = null;
		if (strKey != null && m_MapSysSetting != null) {
			value = m_MapSysSetting.get(strKey.toLowerCase(Locale.CHINA));
		}
		if (value == null && nMode == 0) {
			value = "";
		}
		return value;
	}
}
