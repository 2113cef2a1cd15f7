/*
 * For a page node of page type 9 and queue type 102, registers each child as a sub-model id, using
 * the link id for sub-pages. getPageIds hands out those ids as a separate list.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;
import com.evtanix.util.data.List;

//页面队列
public class EQPageQueueModel extends EQUIControllerModel {

	public void init(EQBaseNode node) {
		super.init(node);
		if (node instanceof EQPageNode) {
			EQPageNode pageNode = (EQPageNode) node;
			if (pageNode.getPageType() == 9 && pageNode.getQueueType() == 102) {

				int count = pageNode.getCtrlCount();
				for (int i = 0; i < count; i++) {
					EQComponentNode child = pageNode.getComponentNode(i);
					if (child instanceof EQSubPageNode) {
						EQSubPageNode subPageNode = (EQSubPageNode) child;
						addSubId(subPageNode.getLinkId());
					}
					else {
						addSubId(pageNode.getComponentId(i));
					}
				}
			}
		}
	}
	
	public List getPageIds(){
		List ids = null;
		// Returns null, not an empty list, when there are no sub ids.
		if (mSubModelIdArray == null || mSubModelIdArray.isEmpty()) return ids;
		
		// A new list is built with the same ids in order, so callers that change it leave the
		// model's ids untouched.
		ids = new List();
		int size = mSubModelIdArray.size();
		for(int i=0;i<size;i++){
			int id = mSubModelIdArray.getInt(i);
			ids.add(id);
		}
		return ids;
	}
	
	public int getClassType() {
		return 3006;
	}
}
