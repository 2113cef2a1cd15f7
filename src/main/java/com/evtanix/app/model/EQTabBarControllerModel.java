/*
 * Controller model for a tab bar that keeps two views of menu data. The tab item Ids of its own
 * menu node go into the inherited sub-Id list, and the item nodes of a separate stack menu, found
 * through SecurityIdManager.getStackId, go into mStackNodes. init fills both, so it must run
 * first; getTabBarItemIndex then maps a page Id to a tab index using the stack items.
 */
package com.evtanix.app.model;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;

import java.util.ArrayList;

public class EQTabBarControllerModel extends EQUIControllerModel {
	private ArrayList<EQMenuItemNode> mStackNodes;
	
	@Override
	public int getClassType(){
		return 3002;
	}
	@Override
	public void init(EQBaseNode node) {
		// super.init must come first: it creates mSubModelIdArray, which parseTabBar appends to.
		super.init(node);
		parseTabBar(node);
		parseTabStack();
	}
	
	private void parseTabBar(EQBaseNode node){//解析预置TabBar中每个item的结构 id, pageid, name
		// Class type 4002 is checked before the cast to EQMenuNode; any other node adds no tab
		// Ids.
		if(node != null && node.getClassType() == 4002){
			EQMenuNode menuNode = (EQMenuNode) node;
			int count = menuNode.getMenuItemCount();
			for(int i=0; i<count; i++) {
				if(mSubModelIdArray!=null){
					int menuItemId =  menuNode.getMenuItemId(i);
					mSubModelIdArray.add(menuItemId);
				}
			}
		}
	}
	private void parseTabStack(){
		int stackId = SecurityIdManager.getStackId();
		EQBaseNode node = AppEntryHolder.getEQAppFrame().getNodeManager().getNode(stackId);
		// If the stack node is missing or is not a menu, mStackNodes stays null and every later
		// index lookup returns -1.
		if(node!=null && node.getClassType() == 4002){
			EQMenuNode menuNode = (EQMenuNode) node;
			int count = menuNode.getMenuItemCount();
			mStackNodes = new ArrayList<EQMenuItemNode>();
			for(int i=0; i<count; i++) {
				EQMenuItemNode item = menuNode.getMenuItemNode(i);
				mStackNodes.add(item);
			}
		}
	}
	
	/**
	 * 获得pageid在预置栈中对应的index
	 * @param pageid
	 * @return
	 */
	public int getTabBarItemIndex(int pageid, int perviousIndex){
		// Resolution order: first the previous index, if its item still lists pageid; then the
		// first match from index 1 on; then 0 for the first page or pages sent there; otherwise
		// -1. Returns -1 when mStackNodes was not built.
		int index = -1;
		if(mStackNodes == null){
			return index;
		}
		int count = mStackNodes.size();
		if(perviousIndex<count && perviousIndex>=0){
			EQMenuItemNode item = mStackNodes.get(perviousIndex);
			if(item.isInList(pageid)){
				index = perviousIndex;
			}
		}
		if(index == -1){
			// The scan skips index 0, so tab 0 is reached only through the previous index or the
			// first-page rule below. Example: pageid listed under items 0 and 2, with previous
			// index 1 not listing it, gives 2.
			for(int i=1; i<count; i++){
				EQMenuItemNode item = mStackNodes.get(i);
				if(item.isInList(pageid)){
					index = i;
					break;
				}
			}
		}
		if(index == -1){
			if(pageid == SecurityIdManager.getFirstPageId() || 
					SecurityIdManager.getNeedGoToFirstPageId(pageid)){
				index = 0;
			}
		}
		return index;
	}
}
