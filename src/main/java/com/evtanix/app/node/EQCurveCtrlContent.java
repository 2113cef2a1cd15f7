/*
 * Parses curve-control content into integer arrays. The content is split into units by the
 * separator under config key "100", and each unit is split by the key "102" separator into
 * integers kept as one int[] in unitList.
 */
package com.evtanix.app.node;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.FileManager;
import com.evtanix.util.data.List;

public class EQCurveCtrlContent extends EQContentBase{
	
	private List unitList;			//处理完的节点描述队列
	private boolean []queueFlag;	//队列标志
	private int unitCount;			//处理完的节点个数

	public EQCurveCtrlContent(int type) {
		super(type);
	}
	
	public void setData(String content){
		super.setData(content);
		if(content == null || content.length() == 0){
			return;
		}

		FileManager fileManger = AppEntryHolder.getEQAppFrame().getConfigManager();
		String readColumn = fileManger.getStringConfig("100");
		String readRow = fileManger.getStringConfig("102");
		
		String []readColumnUnit = HexinUtils.split(content, readColumn);
		if(readColumnUnit == null || readColumnUnit.length == 0){
			return;
		}
		String []readRowUnit = null;
		// The list and the flags are sized anew on each non-empty call.
		unitList = new List(readColumnUnit.length);
		queueFlag = new boolean[readColumnUnit.length];
		unitCount = 0;
		int[] rows = null;
		// A unit whose split returns null is skipped and leaves its flag false, so list positions
		// can fall behind unit positions: with three units where the second splits to null,
		// unitCount is 2 and queueFlag is {false, false, true}.
		for(int i = 0; i < readColumnUnit.length; ++i){
			readRowUnit = HexinUtils.split(readColumnUnit[i], readRow);
			if(readRowUnit == null){
				continue;
			}
			if(i == 0){
				queueFlag[0] = false;
			}else{
				queueFlag[i] = true;
			}
			rows = new int[readRowUnit.length];
			for(int j = 0; j < readRowUnit.length; ++j){
				// A non-numeric entry throws NumberFormatException out of setData after the raw
				// content has already been stored.
				rows[j] = Integer.parseInt(readRowUnit[j]);
			}
			unitList.add(rows);
			++unitCount;
		}
	}

	public int getDataCount(){
		return unitCount;
	}
}
