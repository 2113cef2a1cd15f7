/*
 * Base type for parsed news results: it records the current language at construction and holds a
 * table of extra string values with a lookup that returns null when absent and a put that ignores
 * null keys or values. Processors in this package assign extDataTable directly, replacing the
 * table made here.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.util.LanguageUtils;

import java.util.Hashtable;

/**
 * 子处理基类
 * 	提供通用的接口
 * */
public class StuffBaseNewsStruct {
	protected int currentLanguage;

	protected StuffBaseNewsStruct() {
		extDataTable = new Hashtable<String, String>();
		currentLanguage = LanguageUtils.getInstance().getLanguageString();
	}

	/** 额外数据 */
	protected Hashtable<String, String> extDataTable;

	/**
	 * 根据key获取额外数据，不存在时返回null
	 */
	public String getExtData(String key) {
		// The null check matters because callers may assign a null table directly.
		if (null != extDataTable && extDataTable.size() > 0) {
			Object obj = extDataTable.get(key);
			if (obj!=null && obj instanceof String) {
				return (String) obj;
			}
		}
		return null;
	}
	
	/**
	 * Returns the live table, so changes made by the caller are seen by getExtData.
	 */
	public Hashtable<String,String> getExtDataTable(){
		return extDataTable;
	}

	/**
	 * 根据key放入额外数据，key或value为null时忽略
	 */
	protected void putExtData(String key, String value) {
		if (null != key && null != value) {
			extDataTable.put(key, value);
		}
	}
}
