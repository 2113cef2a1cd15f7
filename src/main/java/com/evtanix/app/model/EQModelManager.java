/*
 * Builds models from node Ids by looking nodes up through the app frame's node manager and handing
 * them to the shared model factory. createControllerModel resolves a single Id, and
 * createComponentModel finds the child node at an index under a controller model's own node.
 * createFrameModel builds the model of the queue a page belongs to instead of the page itself.
 * Each returns null when the node manager, the node or a factory match is missing.
 */
package com.evtanix.app.model;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQMenuNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.page.model.EQFrameQueueModel;
import com.evtanix.common.ui.component.model.EQComponentModel;

/**
 * 管理所有的View相关的model对象(程序中只有一个实例存在，所以同时负责查找Component的EQComponentModel对象) 
 */
public class EQModelManager {
	private EQAppFrame appFrame;
	
	public EQModelManager(EQAppFrame appFrame){
		this.appFrame = appFrame;
	}
	
	/**
	 * 为指定的节点创建Model
	 * 
	 * @param id 指定节点的Id
	 * @return 创建的Model
	 */
	public EQUIControllerModel createControllerModel(int id){
		EQNodeManager nodeManager = appFrame.getNodeManager();
		EQUIControllerModel model = null;
		if(nodeManager != null){
			EQBaseNode node = nodeManager.getNode(id);
			if(node != null){
				model = AppEntryHolder.getEQModelFactory().createContrllerModel(node);
			}
		}
		return model;
	}
	
	/**
	 * 为指定的控制器模型创建指定Index的ComponentModel
	 * 
	 * @param parentModel 指定的ItemModel的父Model
	 * @param index 指定的ItemModel的Index
	 * @return 创建的ComponentModel
	 */
	public EQComponentModel createComponentModel(EQUIControllerModel parentModel, int index){
		EQComponentModel componentModel = null;
		if(parentModel != null && index >=0){
			EQNodeManager nodeManager = appFrame.getNodeManager();
			if(nodeManager != null){
				// The parent's Id is mapped back to its node, so parentModel must have been
				// initialized from a node this node manager knows.
				EQBaseNode node = nodeManager.getNode(parentModel.getId());
				if(node != null){
					EQComponentNode componentNode =null;
					// Page nodes yield component nodes and menu nodes yield menu item nodes at
					// index; any other node type leaves componentNode null, and the method returns
					// null.
					if(node instanceof EQPageNode){
						componentNode = ((EQPageNode)node).getComponentNode(index);
					}else if(node instanceof EQMenuNode){
						componentNode = ((EQMenuNode)node).getMenuItemNode(index);
					}
					if(componentNode != null){
						componentModel = AppEntryHolder.getEQModelFactory().createComponentModel(componentNode);
					}
				}
			}
		}
		return componentModel;
	}
	
	/**
	 * 为指定的页面节点创建框架Model，节点属于队列时创建队列Model
	 * 
	 * @param frameNode 指定的页面节点
	 * @param initFocus 队列Model的初始焦点
	 * @return 创建的EQControllerModel实例
	 */
	public EQUIControllerModel createFrameModel(EQPageNode frameNode, int initFocus){
		EQUIControllerModel frameModel = null;
		if(frameNode != null){
			// A queue Id above 0 means the page sits in a queue, and the queue's model is built
			// instead: with queue Id 40 the model comes from node 40, not from frameNode.
			if(frameNode.getQueueId() > 0){
				frameModel = createControllerModel(frameNode.getQueueId());
				// Class type 3003 is checked before the cast to EQFrameQueueModel, the only kind
				// that receives initFocus; any other model ignores it.
				if(frameModel != null && frameModel.getClassType() == 3003){
					((EQFrameQueueModel)frameModel).setInitFocus(initFocus);
				}
			}else{
				frameModel = AppEntryHolder.getEQModelFactory().createContrllerModel(frameNode);
			}			
		}
		return frameModel;
	}
}
