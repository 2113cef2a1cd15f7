/*
 * Declares callbacks through which a selected price, stock info, a clickability query and guide
 * animation requests reach an implementer; it holds no state.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evtanix.app.event.struct.EQBasicStockInfo;

public interface StockMMPriceSelectChangeListener {

	public void notifySelectPrice (String price);
	
	/**
	 * 通知股票信息
	 * @param mEQBasicStockInfo
	 */
	public void notifyStockInfo(EQBasicStockInfo mEQBasicStockInfo);

	public boolean isCanClickItemView();

	public void notifyRunGuideAnimatin(MotionEvent event, Context context, String animationKey, float x, float y, View guideView);
	public boolean needShowGuideAnimation();
}
