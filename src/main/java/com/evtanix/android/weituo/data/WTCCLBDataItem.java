/*
 * Caches the holdings list and decides whether a newly received table differs from a cached one.
 * The constructor tags the item as category 1. The change check compares only the row count and
 * three key columns, and isChanageToXcsServer reuses the same rule.
 */
package com.evtanix.android.weituo.data;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 持仓列表数据缓存类
 *
 */
public class WTCCLBDataItem extends AbsWTDataItem implements Serializable
{
	private static final long serialVersionUID = 111034960265467545L;

	/**
	 * Public and null until setStockList; clearStockList sets it back to null.
	 */
	public ArrayList<WeiTuoChicangStockListNew.StockListItem> stockList = null;

	public WTCCLBDataItem()
	{
		super.setCategory(1);
	}

	/**
	 * 设置持仓列表数据
	 * 
	 * @param items
	 */
	public void setStockList(ArrayList<WeiTuoChicangStockListNew.StockListItem> items)
	{
		this.stockList = items;
	}

	/**
	 * 获取本地缓存的持仓列表数据
	 * 
	 * @return
	 */
	public ArrayList<WeiTuoChicangStockListNew.StockListItem> getStockList()
	{
		return stockList;
	}

	/**
	 * 清空数据（本地缓存）
	 */
	public void clearStockList()
	{
		stockList = null;
	}

	/**
	 * 判断本次收到的数据相对old是否为新数据
	 * 
	 * @param old
	 * @return true表示有变化，false表示无变化
	 */
	public boolean isChangedFrom(AbsWTDataItem old)
	{
		// Starts as changed and stays that way unless both payloads are tables with equal row
		// counts. It then reports a change only if column 2117, 2121 or 2122 differs. Example: 5
		// rows each with all three columns equal gives false; 5 rows against 6 gives true without
		// reading any columns. Arrays.equals treats two null columns as equal.
		boolean rs = true;
		if (old != null && old.getPayload() instanceof StuffTableStruct
				&& getPayload() instanceof StuffTableStruct)
		{
			StuffTableStruct newst = (StuffTableStruct) super.getPayload();
			StuffTableStruct oldst = (StuffTableStruct) old.getPayload();
			if (newst.getRow() == oldst.getRow())
			{
				String[] diffvalue = newst.getData(2117);
				String[] diffvalue1 = newst.getData(2121);
				String[] diffvalue2 = newst.getData(2122);
				String[] oldvalue = oldst.getData(2117);
				String[] oldvalue1 = oldst.getData(2121);
				String[] oldvalue2 = oldst.getData(2122);
				rs = !Arrays.equals(diffvalue, oldvalue)
						|| !Arrays.equals(diffvalue1, oldvalue1)
						|| !Arrays.equals(diffvalue2, oldvalue2);
			}
		}
		return rs;
	}

	/**
	 * 判断本次数据相对old是否需要同步到xcs服务器：与isChangedFrom同一规则
	 */
	public boolean isChanageToXcsServer(AbsWTDataItem old)
	{
		// Uses the same rule as isChangedFrom, so the two answers never differ.
		return isChangedFrom(old);
	}
}
