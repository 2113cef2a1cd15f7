/*
 * Cache item for account summary data, tagged as category 2. Besides the payload it holds a value
 * map and a holdings list, both public and both set through setters. Change detection uses the
 * same rule as the holdings cache: the row count plus columns 2117, 2121 and 2122.
 * isChanageToXcsServer delegates to it. copy builds a new item carrying only the base fields.
 */
package com.evtanix.android.weituo.data;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * 帐号总体信息功能的数据缓存类
 *
 */
public class WTZHZCDataItem extends AbsWTDataItem implements Serializable
{
	private static final long serialVersionUID = 1899462991881865904L;
	/**
	 * Null until setValueMap is called.
	 */
	public Hashtable<Integer, String> valueMap = null;
	public ArrayList<WeiTuoChicangStockListNew.StockListItem> stockList = null;

	public WTZHZCDataItem()
	{
		super.setCategory(2);
	}

	/**
	 * 设置数值表
	 * 
	 * @param obj
	 */
	public void setValueMap(Hashtable<Integer, String> obj)
	{
		valueMap = obj;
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
	 * 判断本次收到的数据相对old是否为新数据
	 * 
	 * @param old
	 * @return true表示有变化，false表示无变化
	 */
	public boolean isChangedFrom(AbsWTDataItem old)
	{
		// Unlike the trades cache, a missing old item or null payloads never give false here:
		// anything that is not a pair of tables with the same row count counts as changed.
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

	public WTZHZCDataItem copy()
	{
		// The new item shares the same payload object and copies type and timestamp; its category
		// comes from the constructor. valueMap and stockList stay null in the copy.
		WTZHZCDataItem item = new WTZHZCDataItem();
		item.setPayload(getPayload());
		item.setType(getType());
		item.setTimestamp(getTimestamp());
		return item;
	}

	/**
	 * 判断本次数据相对old是否需要同步到xcs服务器：与isChangedFrom同一规则
	 */
	public boolean isChanageToXcsServer(AbsWTDataItem old)
	{
		// Same rule as isChangedFrom, so syncing follows every detected change.
		return isChangedFrom(old);
	}
}
