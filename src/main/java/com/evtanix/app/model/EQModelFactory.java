/*
 * Maps configuration nodes to newly built models. createContrllerModel picks a controller model
 * class from the node's Java type and, for page nodes, from numeric page and queue type codes;
 * createComponentModel does the same for menu item nodes by command type. Both call init with the
 * node only after a class is chosen, and return null when the input is null or no code matches, so
 * callers must handle null.
 */
package com.evtanix.app.model;

import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQMenuItemNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.page.model.EQDialogModel;
import com.evtanix.app.page.model.EQFrameModel;
import com.evtanix.app.page.model.EQFrameNaviModel;
import com.evtanix.app.page.model.EQFrameQueueModel;
import com.evtanix.app.page.model.EQMenuModel;
import com.evtanix.app.page.model.EQPageModel;
import com.evtanix.app.page.model.EQPageNaviModel;
import com.evtanix.app.page.model.EQPageQueueModel;
import com.evtanix.common.ui.component.model.EQComponentModel;
import com.evtanix.common.ui.component.model.EQStackModel;
import com.evtanix.util.LogObject;

public class EQModelFactory implements LogObject{
	
	@Override
	public String getName(){
		return "EQModelFactory";
	}
	/**
	 * 
	 * 根据list的类型来创建对应的子类
	 * @param node 
	 * @return 返回创建的子类
	 */
	public EQUIControllerModel createContrllerModel(EQBaseNode node){
		if(node == null){
			return null;
		}else{
			EQUIControllerModel model = null;
			
			// Menu nodes become tab-bar models when isTabBarMenu holds, which is checked before
			// isDropDownMenu; a menu that is neither yields null.
			if(node instanceof EQMenuNode){
				EQMenuNode menuNode = (EQMenuNode)node;
				if(menuNode.isTabBarMenu()){
					model = new EQTabBarControllerModel();
				}else if(menuNode.isDropDownMenu()){
					model = new EQMenuModel();
				}
			}else if(node instanceof EQPageNode){
				EQPageNode pageNode = (EQPageNode)node;
				int pageType = pageNode.getPageType();
				switch(pageType){
				case 6:
					model = new EQFrameModel();
					break;
				case 7:
					model = new EQFrameNaviModel();
					break;
				// Queue pages need a second code: queue type 103 gives a frame queue model, 102 a
				// page queue model, and any other value leaves model null.
				case 9:
					// 队列页面，按队列类型区分
					int queueType = pageNode.getQueueType();
					if(queueType == 103){
						model = new EQFrameQueueModel();
					}else if(queueType == 102){
						model = new EQPageQueueModel();
					}
					break;
				// Page types 2, 3, 4, 5 and 11 share the plain page model; an unlisted type such
				// as 8 leaves model null.
				case 2:
				case 3:
				case 4:
				case 5:
				case 11:
					model = new EQPageModel();
					break;
				case 10:
					model = new EQDialogModel();
					break;
				case 12:
					/** 页面导航，对应控制器为页面导航 */
					model = new EQPageNaviModel();
					break;
				}
			}
			
			if(model != null){
				// init binds the chosen model to its node before it is returned; when no class
				// matched, nothing is initialized and null comes back.
				model.init(node);
			}
			return model;
		}
	}
	
	/**
	 * 为指定的组件节点创建StackModel
	 *
	 * @param componentNode 指定的组件节点
	 * @return 创建的StackModel
	 */
	public EQComponentModel createComponentModel(EQComponentNode componentNode){
		if(componentNode == null){
			return null;
		}
		
		EQComponentModel model = null;
		if(componentNode instanceof EQMenuItemNode){
			EQMenuItemNode menuItemNode = (EQMenuItemNode)componentNode;
			// Only command type 7 produces a component model, an EQStackModel; other command
			// types, and components that are not menu items, return null.
			switch(menuItemNode.getCommandType()){
			case 7:
				model = new EQStackModel();
				break;
			}
		}
	
		if(model != null){
			model.init(componentNode);
		}
		return model;
	}
}
