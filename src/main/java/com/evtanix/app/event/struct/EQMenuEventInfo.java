/*
 * Carries a menu id and a data id; the one-argument constructor leaves the data id at 0.
 */
package com.evtanix.app.event.struct;

public class EQMenuEventInfo {

	private int mMenuId;
	private int mDataId = 0;
	
	public EQMenuEventInfo(int menuId){
		this.mMenuId = menuId;
	}
	
	public EQMenuEventInfo(int menuId, int dataId){
		this.mMenuId = menuId;
		this.mDataId = dataId;
	}
	
	public int getMenuId(){
		return this.mMenuId;
	}
	
	public int getDataId(){
		return this.mDataId;
	}
}
