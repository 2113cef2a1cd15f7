package com.evtanix.middleware.data.push;

import com.evtanix.util.data.HXDataInputStream;

import java.io.IOException;
import java.util.Vector;

/**
 * SAN body: one byte with the item count in the high nibble and reserved bits in the low nibble,
 * followed by the items.
 */
public class SANBody {

	/**
	 * 预留：4 bits
	 */
	protected int reserved;
	
	/**
	 * 同步条数：4 bits
	 */
	protected int syncNum;
	
	/**
	 * 同步条目列表
	 */
	protected Vector<SANItem> itemList;
	
	private SANBody(){}
	
	/**
	 * 获取预留的数据(预留：4 bits)
	 * @return 预留的数据
	 */
	public int getReserved(){
		return reserved;
	}
	
	/**
	 * 获取同步条数(同步条数：4 bits)
	 * @return 同步条数
	 */
	public int getSyncNum(){
		return syncNum;
	}
	
	/**
	 * 获取第n个同步条目
	 * @param index 索引
	 * @return 第n个同步条目
	 */
	public SANItem getItemAt(int index){
		// Bounded by both syncNum and the real list size, because the list can hold fewer items
		// than syncNum. When syncNum is 0 this returns null before touching the null list.
		return ((index >= 0) && (index < syncNum) && (index < itemList.size()))? itemList.elementAt(index) : null;
	}
	
	/**
	 * 读取SAN正文
	 * @param inputStream 指定的输入流
	 * @return SAN正文
	 */
	protected static SANBody read(HXDataInputStream inputStream){
		try{
			int v = inputStream.readUnsignedByte();
			byte reserved = (byte)((v & 0x0F)//预留：4 bits
				);
			// Byte 0x31 gives syncNum 3 and reserved 1, so the count ranges from 0 to 15.
			byte syncNum = (byte)((v & 0xF0//同步条数：4 bits
				) >> 4);
			
			Vector<SANItem> itemList = null;//SAN条目列表
			// With a count of 0, itemList stays null and no item bytes are read.
			if(syncNum > 0){//同步条数>0才需要读取
				itemList = new Vector<SANItem>(syncNum);
				for(int i = 0; i < syncNum; i++){
					SANItem sanItem = SANItem.read(inputStream);
					if(sanItem != null)//添加SAN条目列表
						itemList.addElement(sanItem);
				}
			}
			
			//拼装SAN正文
			SANBody sanBody = new SANBody();
			sanBody.reserved = reserved;
			sanBody.syncNum = syncNum;
			sanBody.itemList = itemList;
			return sanBody;
		}
		catch(IOException e){
			return null;
		}
	}
}
