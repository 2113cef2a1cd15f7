/*
 * A bid/ask price view that serves the flash-order screen. The screen registers a listener, asks
 * for the opposite-side price by order type, and reads the row height to place its tip.
 */
package com.evtanix.android.component;

/**
 * 个股页上可以给闪电下单提供价格的买卖盘视图。闪电下单打开时订阅它，选中的档位价格经
 * StockMMPriceSelectChangeListener 交给下单界面。
 */
public interface IStockMMPricePresenter {

	void addStockWDMMSelectChangeListner(StockMMPriceSelectChangeListener listener);

	void removeStockWDMMSelectChangeListner();

	/**
	 * 按下单方向（1 买入，其他卖出）把对手价交给监听者。
	 */
	void notifyGetNewStockPrice(int orderType);

	/**
	 * 闪电下单打开或关闭。
	 */
	void notifyFlashOrderStatus(boolean isShow);

	/**
	 * 正在显示、可以提供价格。
	 */
	boolean isValid();

	/**
	 * 每一档价格行的平均高度（像素），闪电下单提示框按它定位。
	 */
	int getAverageH();
}
