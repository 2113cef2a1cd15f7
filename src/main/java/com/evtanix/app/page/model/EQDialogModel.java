/*
 * Builds a dialog's model from a page node of page type 10. It copies the node's layout id, stack
 * level and style id, then sorts its components into a title link, a button link or the base
 * model's sub-id list. Other nodes get only the base initialization.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;

public class EQDialogModel extends EQUIControllerModel {

	protected int mStyleId = 0;
	protected int layoutId;
	protected int mStackLevel;
	
	private int titleId;
	private int buttonId;
	
	public static final int DIALOG_STYLE_MODEL = 1;
	public static final int DIALOG_STYLE_NORMAL = 2;
	
	public void init(EQBaseNode node) {
		super.init(node);
		if (node instanceof EQPageNode) {
			EQPageNode pageNode = (EQPageNode) node;
			if (pageNode.getPageType() == 10) {
				this.layoutId = pageNode.getLayoutId();
				this.mStackLevel = pageNode.getStackLevel();
				this.mStyleId = pageNode.getStyleId();

				int count = pageNode.getCtrlCount();
				int linkId;
				int i=0;
				
				// Sub-page children contribute their link id rather than their own id; a later
				// title or button child overwrites an earlier one; null children are skipped.
				while(i<count) {
					EQComponentNode childNode = pageNode.getComponentNode(i);
					if(childNode instanceof EQSubPageNode){
						EQSubPageNode subPageNode = (EQSubPageNode)childNode;
						linkId = subPageNode.getLinkId();
						if(subPageNode.isDialogTitle()) {
							this.titleId = linkId;
						}
						else if(subPageNode.isDialogButton()) {
							this.buttonId = linkId;
						}else
							this.addSubId(linkId);
						
					}else if (childNode != null) {
						addSubId(childNode.getId());
					} 
					i++;
				}
			}
		}
	}

	public int getTitleId() {
		// A titleId of 0 means no title sub-page with a positive link was found, so the base title
		// id is used.
		return (this.titleId > 0) ? this.titleId : super.getTitleId();
	}
	
	public int getButtonId() {
		return this.buttonId;
	}
	
	public int getLayoutId() {
		return layoutId;
	}
	
	public int getStackLevel() {
		return mStackLevel;
	}

	public int getClassType() {
		return 3009;
	}
}
