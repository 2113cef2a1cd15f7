package com.evtanix.android.ui.framework;

import com.evtanix.app.node.EQNodeManager;

/**
 * 控制器工厂，通过工厂来生产控制器（各平台分别实现）。
 * The frame builds the factory before the node manager reaches MiddlewareProxy, so
 * MiddlewareProxy.init hands it the node manager through setNodeManager.
 */
public abstract class AbstractUIControllerFactory {

	/**
	 * 节点管理，按id查页面节点
	 */
	protected EQNodeManager pNodeManager;

	public void setNodeManager(EQNodeManager nodeManager) {
		pNodeManager = nodeManager;
	}

	/**
	 * 创建Controller
	 *
	 * @param ctrlId node中的标识
	 * @param instanceId 实例id
	 */
	public abstract UIController createController(int ctrlId, int instanceId);
}
