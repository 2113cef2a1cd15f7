/*
 * Stores four chart display settings as ints, each -1 while unset.
 */
package com.evtanix.android.component;

/**
 * 功能：用来保存分时或者日月周阶段的设置 包括横竖屏幕
 * 
 */
public class CurveSaveObj {
	private int statusCQ = -1;// 用来保存竖屏的 日月周阶段和主图数据
	private int zoomIndex = -1;// 用来保存坚屏的 叠加 和缩放的setIndex值
	private int techType = -1;//用来保存横屏下的k线指标
    private int period = -1;

	public int getStatusCQ() {
		return statusCQ;
	}

	public void setStatusCQ(int statusCQ) {
		this.statusCQ = statusCQ;
	}

	public int getTechType() {
		return techType;
	}

	public void setTechType(int techType) {
		this.techType = techType;
	}
    
	public int getPeriod() {
        return period;
    }
	
    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Resets every setting except period, which has its own clearPeriod.
     */
    public void clear(){
        this.statusCQ =-1;
        this.zoomIndex = -1;
        this.techType =-1;
    }
    public void setZoomIndex(int zoomIndex) {
    	this.zoomIndex = zoomIndex;
    }
    public int getZoomIndex(){
    	return zoomIndex;
    }
    
    /**
     * True only when statusCQ, zoomIndex and techType are all set; period is not checked.
     */
    public boolean isLandData() {
		return statusCQ!=-1&&zoomIndex!=-1&&techType!=-1; 
	}
    public void clearPeriod() {
        period = -1;
       
    }
}
