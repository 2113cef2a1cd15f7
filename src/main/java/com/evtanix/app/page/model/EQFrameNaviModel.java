/*
 * For a page node of page type 7, registers every component id as a sub-model id in order; any
 * other node gets only the base initialization.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;

public class EQFrameNaviModel extends EQUIControllerModel {

	public void init(EQBaseNode node){
		super.init(node);
		if (node instanceof EQPageNode) {
			EQPageNode pageNode = (EQPageNode) node;
			if (pageNode.getPageType() == 7) {
				int count = pageNode.getCtrlCount();
				for (int i = 0; i < count; i++) {
					addSubId(pageNode.getComponentId(i));
				}
			}
		}
	}

	public int getClassType() {
		return 3007;
	}

}
