/*
 * Cache item for the day's trades, tagged as category 4. Its change check looks only at the
 * table's row count, not at cell values.
 */
package com.evtanix.android.weituo.data;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.io.Serializable;

/**
 * 交易页面当日成交功能数据缓存类
 * 
 * 
 */
public class WTDRCJDataItem extends AbsWTDataItem implements Serializable {
	private static final long serialVersionUID = 3270756527039255872L;

	public WTDRCJDataItem() {
		super.setCategory(4);
	}

	/**
	 * 判断本次收到的数据相对old是否为新数据
	 * 
	 * @param old
	 * @return true表示有变化，false表示无变化
	 */
	public boolean isChangedFrom(AbsWTDataItem old) {
		// Old item missing gives true; both payloads null gives false; a payload that is not a
		// table gives true. Otherwise only the row counts matter: 3 rows against 3 rows gives
		// false even if the cells differ.
		if (old == null) {
			return true;
		}
		if (old.getPayload() == null && getPayload() == null) {
			return false;
		}
		if (!(old.getPayload() instanceof StuffTableStruct)
				|| !(getPayload() instanceof StuffTableStruct)) {
			return true;
		}
		StuffTableStruct ore = (StuffTableStruct) old.getPayload();
		StuffTableStruct newse = (StuffTableStruct) getPayload();
		int oldN = ore.getRow();
		int newN = newse.getRow();
		if (oldN != newN) {
			return true;
		}
		return false;
	}

}
