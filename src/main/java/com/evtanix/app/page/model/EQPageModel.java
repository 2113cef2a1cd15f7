/*
 * Models a general page. Every component id of a page node is registered as a sub-model id,
 * whatever its page type. The model tracks which control index has focus. Menu id and page type
 * are read from the stored node and are -1 when it is not a page node.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;

public class EQPageModel extends EQUIControllerModel {

	protected int		m_nIndexFocus;

	public void init(EQBaseNode node) {
		super.init(node);
		if (node instanceof EQPageNode) {
			EQPageNode pageNode = (EQPageNode) node;
			int count = pageNode.getCtrlCount();
			for (int i = 0; i < count; i++) {
				addSubId(pageNode.getComponentId(i));
			}
		}
	}

	public int getMenuId() {
		if (mNode instanceof EQPageNode) {
			return ((EQPageNode) mNode).getMenuId();
		}
		return -1;
	}
	
	public int getIndexOfCtrlOnFocus()
	{
		return m_nIndexFocus;
	}

	public void setIndexOfCtrlOnFocus(int nIndex)
	{
		// Out-of-range indexes are ignored: with 3 sub ids, setting 3 or -1 keeps the previous
		// focus; nothing changes when the id list is null.
		if (mSubModelIdArray != null) {
			int size = mSubModelIdArray.size();
			if (nIndex >= 0 && nIndex < size) {
				m_nIndexFocus = nIndex;
			}
		}
	}
	
	public int getPageType(){
		if (mNode instanceof EQPageNode) {
			return ((EQPageNode) mNode).getPageType();
		}
		return -1;
	}

	public int getClassType() {
		return 3005;
	}
}
