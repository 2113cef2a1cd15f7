/*
 * Turns a menu node into a flat list of EQMenu entries. makeMenuList walks the node's items. An
 * item with no positive link id, or with command type 5, becomes an EQMenuItem. Any other item
 * becomes an EQMenuList, filled with the items of the menu node its link id names.
 * getMenuItemWithId searches the built list, and getMenuIterator and getCount expose it.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.common.ui.component.EQMenu;
import com.evtanix.common.ui.component.EQMenuItem;
import com.evtanix.common.ui.component.EQMenuList;

import java.util.ArrayList;
import java.util.Iterator;

public class EQMenuModel extends EQUIControllerModel {

	protected ArrayList<EQMenu> menus;

	public void init(EQBaseNode node) {
		super.init(node);
		if (node instanceof EQMenuNode) {
			EQMenuNode menuNode = (EQMenuNode) node;

			// The list is created only for menu nodes; otherwise getMenuIterator returns null and
			// getCount returns 0.
			menus = new ArrayList<EQMenu>();
			makeMenuList(menuNode);
		}
	}

	public void makeMenuList(EQMenuNode menuNode) {
		EQNodeManager nodeManager = AppEntryHolder.getEQAppFrame().getNodeManager();
		int count = menuNode.getMenuItemCount();
		// With no node manager or no items, the list stays empty.
		if (nodeManager == null || count <= 0) {
			return;
		}
		int linkId;
		for (int i = 0; i < count; i++) {
			EQMenuItemNode item = menuNode.getMenuItemNode(i);
			linkId = item.getLinkId();
			// Command type 5 keeps the item a single entry even when it carries a link.
			if (linkId <= 0 || item.getCommandType() == 5) {
				String text = item.getText();
				int id = item.getId();
				String pic = item.getPicName();
				EQMenuItem curMenuItem = new EQMenuItem(id, text, pic, item.getCommandType(),
						item.getLinkId(), item.getMenuItemDataId(), item.getStyleId());
				menus.add(curMenuItem);
			} else {
				EQMenuList list = new EQMenuList(item.getText(), item.getPicName());
				EQNodeManager nm = AppEntryHolder.getEQAppFrame().getNodeManager();
				if (nm != null) {
					EQBaseNode temp = nm.getNode(linkId);
					// If the link does not resolve to a menu node, an empty list entry is still
					// added.
					if (temp != null && temp instanceof EQMenuNode) {
						EQMenuNode subMenuNode = (EQMenuNode) temp;
						int subCount = subMenuNode.getMenuItemCount();
						// Sub-items are copied as plain items and their own links are not
						// followed, so nesting stops at one level.
						for (int j = 0; j < subCount; j++) {
							EQMenuItemNode subItem = subMenuNode.getMenuItemNode(j);
							String text = subItem.getText();
							int id = subItem.getId();
							String pic = subItem.getPicName();
							EQMenuItem curMenuItem = new EQMenuItem(id, text, pic,
									subItem.getCommandType(), subItem.getLinkId(),
									subItem.getMenuItemDataId(), subItem.getStyleId());
							list.addMenu(curMenuItem);
						}
					}
				}
				menus.add(list);
			}
		}
	}
	
	/**
	 * Returns the first match in list order, delegating to getMenuItem for lists, or null when no
	 * entry matches.
	 */
	public EQMenuItem getMenuItemWithId(int id) {
		EQMenuItem item = null;
		for (EQMenu menu : menus) {
			if (menu instanceof EQMenuList) {
				item = ((EQMenuList) menu).getMenuItem(id);
				if (item != null) {
					break;
				}
			}
			else if (menu instanceof EQMenuItem) {
				item = (EQMenuItem) menu;
				if (item.getId() != id) {
					item = null;
				}
				else {
					break;
				}
			}
		}
		return item;
	}
	
	public Iterator<EQMenu> getMenuIterator() {
		return menus == null ? null : menus.iterator();
	}

	public int getCount() {
		return menus == null ? 0 : menus.size();
	}
	
	public int getDefaultFocus() {
		// The default focus comes from the stored node, or 0 when that node is not a menu node.
		if (mNode instanceof EQMenuNode) {
			return ((EQMenuNode)mNode).getDefaultFocus();
		}
		return 0;
	}

	public int getClassType() {
		return 3008;
	}
}
