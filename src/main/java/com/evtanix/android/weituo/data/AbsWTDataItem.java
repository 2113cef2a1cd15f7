package com.evtanix.android.weituo.data;

import java.io.Serializable;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * 交易页面数据缓存的基类，保存数据类别、类型、时间和具体负载。
 * 参考： {@link WTZHZCDataItem} {@link WTDRCJDataItem}
 * {@link WTCCLBDataItem} {@link WTCDLBDataItem}
 * 
 */
public abstract class AbsWTDataItem implements Serializable
{
	/**
	 * Changing this makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 7646568466218130582L;

	private boolean flag = false;

	private int type;

	/**
	 * Fixed by each subclass constructor: 1 holdings list, 2 account summary, 3 cancel list, 4
	 * today's trades.
	 */
	private int category;

	private long timestamp;

	/**
	 * For the item to serialize, the payload must be null or implement Serializable.
	 */
	private StuffBaseStruct payload;

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	/**
	 * 获取类型
	 * 
	 * @return
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * 设置数据类别
	 * 
	 * @param category
	 */
	public void setCategory(int category)
	{
		this.category = category;
	}

	/**
	 * 获取数据类别
	 * 
	 * @return
	 */
	public int getCategory()
	{
		return category;
	}

	/**
	 * 设置具体负载
	 * 
	 * @param payload
	 */
	public void setPayload(StuffBaseStruct payload)
	{
		this.payload = payload;
	}

	/**
	 * 获取具体负载
	 * 
	 * @return
	 */
	public StuffBaseStruct getPayload()
	{
		return payload;
	}

	/**
	 * 获取当前数据记录的时间
	 * 
	 * @return
	 */
	public long getTimestamp()
	{
		return timestamp;
	}

	/**
	 * 设置当前数据记录的时间值
	 * 
	 * @param timestamp
	 */
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
}
