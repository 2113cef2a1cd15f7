/*
 * Holds one indicator group from the configuration: its id, three lists of integer ids, and a
 * table of CurveDataUnitModel keyed by indicator id. The three setters that take strings turn a
 * delimited string into an int array; NetModelRequest fills them with "," as the delimiter.
 */
package com.evtanix.android.component.curve.data;

import java.util.Hashtable;

/**  
 * 曲线数据组管理类<br>
 */

public class GroupUnitModel {

	public int groupId;

	public int[] mSId; // 分组列表标识ID数组

	public int[] mValidId; // 该页面支持的ID列表

	public int[] mInValidId; // 该页面不支持的ID列表

	public Hashtable<Integer, CurveDataUnitModel> modelList;

	
	public int getGroupId() {
		return groupId;
	}
	
	public void setGroupId(int id) {
		this.groupId = id;
	}
	
	public int[] getsId() {
		return mSId;
	}
	
	/**
	 * A null or empty id leaves mSId unchanged. divi is a regular expression for String.split, so
	 * "1,2,3" with "," gives [1,2,3]. Trailing empty pieces are dropped by split. An empty middle
	 * piece ("1,,2") or non-numeric text throws NumberFormatException. setValidId and setInValidId
	 * parse the same way.
	 */
	public void setsId(String id, String divi) {
		if (id != null && id.length() != 0) {
			if (id.indexOf(divi) >= 0) {
				String[] temp = id.split(divi);
				int len = 0;
				if (temp != null) {
					len = temp.length;
				}
				mSId = new int[len];
				for (int i = 0; i < len; i++) {
					mSId[i] = Integer.parseInt(temp[i]);
				}
			} else {
				mSId = new int[1];
				mSId[0] = Integer.parseInt(id);
			}
		}
	}
	
	public int[] getValidId() {
		return mValidId;
	}
	
	public void setValidId(String id, String divi) {
		if (id != null && id.length() != 0) {
			if (id.indexOf(divi) >= 0) {
				String[] temp = id.split(divi);
				int len = 0;
				if (temp != null) {
					len = temp.length;
				}
				mValidId = new int[len];
				for (int i = 0; i < len; i++) {
					mValidId[i] = Integer.parseInt(temp[i]);
				}
			} else {
				mValidId = new int[1];
				mValidId[0] = Integer.parseInt(id);
			}

		}
	}
	
	public int[] getInValidId() {
		return mInValidId;
	}
	
	public void setInValidId(String id, String divi) {
		if (id != null && id.length() != 0) {
			if (id.indexOf(divi) >= 0) {
				String[] temp = id.split(divi);
				int len = 0;
				if (temp != null) {
					len = temp.length;
				}
				mInValidId = new int[len];
				for (int i = 0; i < len; i++) {
					mInValidId[i] = Integer.parseInt(temp[i]);
				}
			} else {
				mInValidId = new int[1];
				mInValidId[0] = Integer.parseInt(id);
			}

		}
	}
	
	public Hashtable<Integer, CurveDataUnitModel> getModelList() {
		return modelList;
	}

	public void setModelList(Hashtable<Integer, CurveDataUnitModel> modelList) {
		this.modelList = modelList;
	}
}
