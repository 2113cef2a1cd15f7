/*
 * Cache item for the cancellable-orders list, tagged as category 3 by its constructor. Its change
 * check walks an ordered set of cases, from missing data to a column-by-column compare over the
 * column ids listed in WithDrawals.ids.
 */
package com.evtanix.android.weituo.data;

import com.evtanix.android.weituo.component.WithDrawals;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 撤单列表缓存数据
 * 
 */
public class WTCDLBDataItem extends AbsWTDataItem implements Serializable {
	private static final long serialVersionUID = -345462292798664185L;

	public WTCDLBDataItem() {
		super.setCategory(3);
	}

	/**
	 * 判断本次收到的数据相对old是否为新数据
	 * 
	 * @param old
	 * @return true表示有变化，false表示无变化
	 */
	public boolean isChangedFrom(AbsWTDataItem old) {
		boolean rs = true;
		// Case order: no old item gives true; both payloads null gives false; a payload that is
		// not a table (including only one of them null) gives true; differing row counts give
		// true; both empty gives false; otherwise the columns are compared.
		if (old == null) {
			// 无旧数据，视为有变化
		} else if (old.getPayload() == null && getPayload() == null) {
			// 空数据第二次
			rs = false;
		} else if (!(old.getPayload() instanceof StuffTableStruct)
				|| !(getPayload() instanceof StuffTableStruct)) {
			return rs;
		} else {
			StuffTableStruct newst = (StuffTableStruct) getPayload();
			StuffTableStruct oldst = (StuffTableStruct) old.getPayload();
			int newN = newst.getRow();
			int oldN = oldst.getRow();
			if (oldN != newN) {
				return true;
			} else if (oldN == 0 && newN == 0) {
				return false;
			}
			// The first column in WithDrawals.ids whose values differ returns true at once; if
			// none differ, the result is false.
			for (int i = 0, length = WithDrawals.ids.length; i < length
					&& i < length; i++) {
				int column = WithDrawals.ids[i];
				String[] neworizin = newst.getData(column);
				String[] ore = oldst.getData(column);
				if (!Arrays.equals(neworizin, ore)) {
					return true;
				}
			}
			rs = false;
		}

		return rs;
	}
}
