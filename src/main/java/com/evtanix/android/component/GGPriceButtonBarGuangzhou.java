/*
 * Before passing stock info to GGPriceButtonBar, swaps its controller id using two parallel
 * arrays: an id found at originals[i] becomes repalces[i], so 2604 becomes 4034, and all other ids
 * pass unchanged.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.app.event.struct.EQTechStockInfo;

/**
 * 广州版本：按对照表替换控件id
 *
 */
public class GGPriceButtonBarGuangzhou extends GGPriceButtonBar {
	
	private int []repalces = {4033,4034,4031,4032};
	private int[] originals = {2682,2604,2605,2698};

	public GGPriceButtonBarGuangzhou(Context context) {
		super(context);
	}

	public GGPriceButtonBarGuangzhou(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void handleStockInfo(EQTechStockInfo stockInfo) {
		int currentId = stockInfo.getControllerId();
		for(int i=0;i<originals.length;i++){
			if(originals[i]==currentId){
				stockInfo.setControllerId(repalces[i]);
			}
		}
		super.handleStockInfo(stockInfo);
	}

	
	
}
