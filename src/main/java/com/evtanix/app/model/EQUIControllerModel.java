/*
 * Base controller model bound to one configuration node: init records the node and its Id and
 * creates an empty list of child model Ids that subclasses and addSubId fill. Page attributes such
 * as layout, title, style and stack level are read from the node only when its class type is 4001,
 * with -1 or null returned otherwise. It also holds a stock info object for quote pages, and its
 * stock getters give defaults when none is set.
 */
package com.evtanix.app.model;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.util.data.List;

public class EQUIControllerModel extends EQModel {

	protected EQBaseNode mNode;

	/** 进行数据交换时需要包含的附加参数 */
	protected EQGotoParam mGotoParam;

	/** 当前数据Model之下的所有子Mode的ID列表 */
	protected List mSubModelIdArray;

	/**
	 * 
	 * 初始化函数，根据指定的节点，来设置引用的model
	 * 
	 * @param node
	 *            指定的PageNode
	 */
	public void init(EQBaseNode node) {
		// The list is recreated on every init, so calling init again discards earlier sub-Ids;
		// with a null node the Id and node stay unchanged.
		mSubModelIdArray = new List();
		if (node != null) {
			super.id = node.getId();
			mNode = node;
		}
	}

	public EQGotoParam getGotoParam() {
		return mGotoParam;
	}

	/**
	 * 
	 * 将指定的subID，添加到当前的model的列表中
	 * 
	 * @param subId
	 *            需要添加到列表中的subId
	 */
	public void addSubId(int subId) {
		// Ids of 0 or below are ignored, and duplicates are kept, so getSubIdIndex finds only the
		// first position of a repeated Id.
		if (subId > 0 && mSubModelIdArray != null) {
			mSubModelIdArray.add(subId);
		}
	}

	/**
	 * 
	 * 获取指定的Id在列表中的Index，主要用于Menu对Item的定位
	 * 
	 * @param id
	 *            指定的子Model的Id
	 * @return 返回找到的index
	 */
	public int getSubIdIndex(int id) {
		// Needs init to have run; it scans in order and returns -1 when the Id is absent. Example:
		// list [11, 12] and id 12 gives 1.
		int count = mSubModelIdArray.size();
		for (int i = 0; i < count; i++) {
			if (id == mSubModelIdArray.getInt(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 
	 * 获取当前model之下所有子Model的数量
	 * 
	 * @return 返回子model的数量
	 */
	public int getSubCount() {
		if (mSubModelIdArray != null) {
			return mSubModelIdArray.size();
		}
		// -1 here means init has not run, as distinct from 0 for an initialized model with no
		// children.
		return -1;
	}

	/**
	 * 返回页面的layoutId号
	 * 
	 * @return
	 */
	public int getLayoutId() {
		if (mNode != null) {
			if (mNode.getClassType() == 4001) {
				return ((EQPageNode) mNode).getLayoutId();
			}
		}
		return -1;
	}

	public String getTitle() {
		if (mNode != null) {
			if (mNode.getClassType() == 4001) {
				return ((EQPageNode) mNode).getTitle();
			}
		}
		return null;
	}

	public int getTitleId() {
		if (mNode != null) {
			if (mNode.getClassType() == 4001) {
				return ((EQPageNode) mNode).getTitleId();
			}
		}
		return -1;
	}

	@Override
	public int getStyleId() {
		if (mNode != null && mNode.getClassType() == 4001) {
			return ((EQPageNode) mNode).getStyleId();
		}
		return -1;
	}

	/*
	 * 以下为行情相关
	 */
	protected EQBasicStockInfo mBasicStockInfo;

	public void setBasicStockInfo(EQBasicStockInfo info) {
		// Stores a new object built by the EQBasicStockInfo copy constructor, not the info
		// reference itself.
		mBasicStockInfo = new EQBasicStockInfo(info);
	}

	public EQBasicStockInfo getBasicStockInfo() {
		return mBasicStockInfo;
	}

	public String getStockCode() {
		if (mBasicStockInfo != null) {
			return mBasicStockInfo.mStockCode;
		}
		else {
			// Gives an empty string, not null, when no stock is set, while getStockName gives null
			// and getStockMarketType gives 0.
			return "";
		}
	}

	public int getStackLevel() {
		if (mNode.getClassType() == 4001) {
			return ((EQPageNode) mNode).getStackLevel();
		}
		return -1;
	}

	public int getStockMarketType() {
		if (mBasicStockInfo != null) {
			return mBasicStockInfo.mMarketType;
		}
		return 0;
	}

	public String getStockName() {
		if (mBasicStockInfo != null) {
			return mBasicStockInfo.mStockName;
		}
		return null;

	}

	/*
	 * end
	 */
	@Override
	public int getClassType() {
		return 3001;
	}
}
