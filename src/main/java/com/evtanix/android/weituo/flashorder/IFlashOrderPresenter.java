package com.evtanix.android.weituo.flashorder;

import android.content.Context;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.struct.EQBasicStockInfo;

/**
 * 闪电下单presenter接口类
 */
public interface IFlashOrderPresenter {

	/**
	 * 处理下单事件
	 * @param stockCode
	 * @param currentPrice 当前价格
	 * @param Number 下单数量
	 * @param orderType 1买，2卖
	 */
	public void handleOrderEvent(String stockCode,String currentPrice,String Number,int orderType);

	/**
	 * 设置下单价格
	 * @param data
	 */
	public void setOrderPrice(String data);

	/**
	 * 加减价格
	 * @param currentPrice 当前价格（用于计算）
	 * @param changeType 加价or减价
	 * @param minVaraty 最小变价
	 */
	public void changeOrderPrice(String currentPrice, int changeType, double minVaraty);

	/**
	 * 获取客户端viewData
	 * @param eqBasicStockInfo
	 * @param context
	 * @param buttonType
	 * @param currentPageIndex
	 * @param baseAccount 当前切换账户
	 */
	public void getOrderBaseDataMap(EQBasicStockInfo eqBasicStockInfo, Context context, int buttonType, int currentPageIndex, BaseAccount baseAccount);

	/**
	 * 刷新当前数据
	 */
	public void refreshStockInfo();

	/**
	 * 处理键盘切换
	 * @param context
	 */
	public void handleKeyBoardShow(Context context);

	/**
	 * 处理键盘切换
	 * @param context
	 */
	public void handleKeyBoardHide(Context context);

	/**
	 * 改变数量
	 * @param num 当前数量
	 * @param changeType 修改的类型
	 */
	public void changeOrderNum(String num, int changeType);

	/**
	 * 关闭闪电下单界面
	 */
	public void closeFlashOrderView();

	/**
	 * 处理确认弹框选择事件
	 * 
	 * @param confirmId
	 *            确认id
	 */
	public void handleConfirmEvent(int confirmId);

	/**
	 * 处理美股可卖数量
	 */
	public long handleUSCouldSaleNumber(String orderPrice);

	/**
	 * Refresh hook with no arguments or return value.
	 */
	public void refreshWD();

	/**
	 * 处理退市股票确认弹框选择事件
	 */
	public void handleTuiShiConfirmEvent();

	/**
	 * 处理买股票,卖股票,买卖股票界面自动可买数量
	 * 
	 * @param orderPrice
	 */
	public void handleRequestCouldBuyNum(String orderPrice);

	/**
	 * 清除数据
	 */
	public void removeData();

	/**
	 * 计算交易额
	 * @param price
	 * @param num
	 */
	public void handleCaluateTradeMoney(String price, String num);
	
	/**
	 * 验证输入的数据是否有效（不为空，不为0，是10进制的数字）
	 * @param price
	 * @param stockNum
	 * @return
	 */
	public boolean judgeInputDataValid(String price,String stockNum);
	
	/**
	 * 获取当前的交易类型
	 * @return
	 */
	public int getCurrentSupportType();

	/**
	 * 切换button index
	 * @param index button的索引
	 */
	public void switchButtonIndex(int index);

	/**
	 * In the margin-trading presenter, whichViewType is read as an order type. A value of 2
	 * selects the sell buttons and any other value selects the buy buttons.
	 */
	public void getMultipleButtonDatas(Context context, int whichViewType);
}
