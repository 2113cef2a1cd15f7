/*
 * A Component whose lifecycle callbacks have no effect. It also holds GdzhListItem, a small row
 * holder keyed by integer data id.
 */
package com.evtanix.android.weituo.jjphyw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

import java.util.HashMap;

/**
 * jjphywFirstPage,占位首页，各回调均为空实现
 */

public class jjphywFirstPage extends LinearLayout implements Component {

	public jjphywFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public jjphywFirstPage(Context context) {
		super(context);
	}
	
	public void onPageFinishInflate() {

	}
	
	public void parseRuntimeParam(EQParam param){
		
	}

	/**
	 * Always returns 0.
	 */
	public int OnNotifyProcess(String sNotifyString){
		return 0;
	}

	public void onForeground(){

	}

	public void onBackground(){

	}

	public void onActivity(){
		
	}

	public void onRemove(){

	}

	public void lock(){
	}

	public void unlock(){
		
	}

	/**
	 * One shareholder account row of the trade login reply, its values by data id (2171 market
	 * name, 2106 account).
	 */
	public static class GdzhListItem {

		/**
		 * Putting a value under an id that already exists replaces the old value. getDataValue
		 * returns null for an id that was never set.
		 */
		private final HashMap<Integer, String> values = new HashMap<Integer, String>();

		public String getDataValue(int dataId) {
			return values.get(dataId);
		}

		public void setDataValue(int dataId, String value) {
			values.put(dataId, value);
		}
	}
}
