/*
 * Models a navigation page the same way as a general page: component ids become sub-model ids and
 * the focused control index is tracked. It also records an initial focus controller id, taken from
 * the style id.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;

public class EQPageNaviModel extends EQUIControllerModel {
	private int mInitControllerId=0;//初始获得焦点的控件id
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
		// This runs after base init so the style id reflects the node; it is set even when the
		// node is not a page node.
		mInitControllerId=getStyleId();
	}

	
	public int getInitControllerId() {
		return mInitControllerId;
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
		// Only indexes within the current sub-id list are accepted; for example, with 2 ids only 0
		// and 1 change the focus.
		if (mSubModelIdArray != null) {
			int size = mSubModelIdArray.size();
			if (nIndex >= 0 && nIndex < size) {
				m_nIndexFocus = nIndex;
			}
		}
	}
	
	public int getPageType(){
		// Returns -1 when the stored node is not a page node.
		if (mNode instanceof EQPageNode) {
			return ((EQPageNode) mNode).getPageType();
		}
		return -1;
	}

	public int getClassType() {
		return 3010;
	}
}
