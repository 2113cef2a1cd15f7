/*
 * Builds a frame's model from a page node of page type 6. It records the menu, queue and layout
 * ids and registers each component as a sub-model id. It also collects the distinct queue ids of
 * sub-page children into m_pAyIdSubQueue. frameIndex and frameQueueSize are read here but not set.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;
import com.evtanix.util.data.List;

public class EQFrameModel extends EQUIControllerModel {
	protected int mMenuId = 0;
	protected int mQueueId = 0;
	protected int mLayoutId = 0;
	protected int frameIndex;
	protected List m_pAyIdSubQueue;
	protected int frameQueueSize;

	public void init(EQBaseNode node) {
		super.init(node);
		if (node instanceof EQPageNode) {
			EQPageNode pageNode = (EQPageNode) node;
			if (pageNode.getPageType() == 6) { 
				// The queue list exists only after a type 6 init; before that it is null and
				// addSubIdQueue does nothing.
				m_pAyIdSubQueue = new List();
				mMenuId = pageNode.getMenuId();
				mQueueId = pageNode.getQueueId();
				mLayoutId = pageNode.getLayoutId();
				int count = pageNode.getCtrlCount();
				for (int i = 0; i < count; i++) {
					EQComponentNode child = pageNode.getComponentNode(i);
					if (child instanceof EQSubPageNode) {
						EQSubPageNode subPageNode = (EQSubPageNode) child;
						addSubId(subPageNode.getLinkId());
						// Only positive queue ids are recorded.
						if(subPageNode.getQueueId()>0){
							addSubIdQueue(subPageNode.getQueueId());
						}
					}
					else {
						// Non-sub-page children are registered under the id the page node reports
						// for that index.
						addSubId(pageNode.getComponentId(i));
					}
				}
			}
		}
	}

	public int getMenuId() {
		return mMenuId;
	}
		
	public int getQueueId() {
		return mQueueId;
	}
	
	public int getLayoutId() {
		return mLayoutId;
	}

	public void addSubIdQueue(int id){
		if (m_pAyIdSubQueue == null)
			return;
		int size = m_pAyIdSubQueue.size();
		// The linear scan keeps ids unique: adding 3 twice leaves a single 3.
		for (int i = 0; i < size; i++) {
			if (m_pAyIdSubQueue.getInt(i) == id) {
				return;
			}
		}
		m_pAyIdSubQueue.add(id);
	}

	public int getFrameQueueSize() {
		return frameQueueSize;
	}
	

	public int getFrameIndex() {
		return frameIndex;
	}
	public int getClassType(){
		return 3004;
	}
}
