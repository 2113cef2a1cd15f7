/*
 * Parses a delimited string into a list of text, id and type records. setData passes the raw
 * string to the base class, then splits it into entries using the separator stored under config
 * key "100". addContentStruct splits each entry into fields using the separator stored under key
 * "101" and adds one EQTableContentDesc to dataList. getDataCount reports how many entries were
 * stored.
 */
package com.evtanix.app.node;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.FileManager;
import com.evtanix.util.data.List;

/**
 * 列表结构，文字，属性id号, 模式（如对齐方式等）中文字；属性id号；模式|中文字；属性id号；模式|中文字；属性id号；模式|中文字；属性id号；模式  
 */

public class EQTableContent extends EQContentBase {

	/**
	 * One parsed entry; id and type stay 0 when their field is absent or empty.
	 */
	public static class EQTableContentDesc {
		private String text;
		private int id;
		private int type;

		public String getText() {
			return text;
		}

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}
	}

	private List dataList;

	public EQTableContent(int type) {
		super(type);
	}

	public void setData(String data) {
		super.setData(data);
		if (data == null || data.length() == 0)
			return;
		FileManager fm = AppEntryHolder.getEQAppFrame().getConfigManager();
		String ctrlSpliter = fm.getStringConfig("100");
		String listSplitter = fm.getStringConfig("101");
		// If either separator is missing, the method returns before the list is cleared, so
		// entries from an earlier call are kept.
		if (ctrlSpliter == null || ctrlSpliter.length() == 0 || listSplitter == null
				|| listSplitter.length() == 0)
			return;

		String[] contents = HexinUtils.split(data, ctrlSpliter);

		if (contents == null || contents.length == 0)
			return;
		// The list is reused and cleared on each successful parse, so entries never pile up across
		// calls.
		if (dataList == null) {
			dataList = new List();
		} else {
			dataList.clear();
		}
		for (int i = 0; i < contents.length; i++) {
			addContentStruct(contents[i], listSplitter);
		}
	}

	public int getDataCount() {
		return (dataList == null) ? 0 : dataList.size();
	}

	public int getClassType() {
		return 4008;
	}

	//文字，属性id号, 模式（如对齐方式等）中文字；属性id号; 模式
	private void addContentStruct(String data, String ctrlSpliter) {
		String val;
		if (data == null || data.length() == 0)
			return;

		// With separator ';', the entry "A;5;1" gives text A, id 5 and type 1, and "B" gives text
		// B, id 0 and type 0; a non-numeric id or type makes Integer.parseInt throw
		// NumberFormatException.
		String[] contents = HexinUtils.split(data, ctrlSpliter);
		if (contents == null || contents.length <= 0)
			return;
		EQTableContentDesc desc = new EQTableContentDesc();
		desc.text = contents[0];
		if (contents.length > 1) {
			val = contents[1];
			if (val != null && val.length() > 0)
				desc.id = Integer.parseInt(val);
		}
		if (contents.length > 2) {
			val = contents[2];
			if (val != null && val.length() > 0)
				desc.type = Integer.parseInt(val);
		}
		dataList.add(desc);
	}

}
