/*
 * Builds UI controllers from page nodes that the inherited pNodeManager holds. createController
 * swaps a node that names a queue for that queue node, inflates the layout that
 * LayoutInflaterFactory maps its layout id to, and picks the controller class from the page type.
 * Queue pages are given an array of child controllers, one slot per component, where sub-page
 * components are re-pointed by reSetNode and then built through createPageQueueController. A
 * missing node or a layout id that maps to 0 makes createController return null.
 */
package com.evtanix.android.ui.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.ui.GmgPageQueue;
import com.evtanix.android.ui.HXDialog;
import com.evtanix.android.ui.LayoutInflaterFactory;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageNavi;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;

public class UIControllerFactory extends AbstractUIControllerFactory {

    /**
     * default constructor
     */
    public UIControllerFactory() {
    }

    /**
     * 创建Controller
     * 
     * @param ctrlId node中的标识
     * @return
     */
    @Override
    public UIController createController(int ctrlId, int InstanceId) {
        // A node with a nonzero queue id is replaced by its queue node. The requested node's id is
        // kept as instanceId and passed to setControllers; a queue opened by its own id starts on
        // the page the jump names (its page-navi frame id).
        EQPageNode node = getControllerNode(ctrlId);
        // instanceId starts as the caller's value and only changes when the node belongs to a
        // queue.
        EQPageNode queueNode;
        UIController controller = null;
        int instanceId = InstanceId;
        if (node != null) {
            int queId = node.getQueueId();
            if (queId != 0) {
                instanceId = node.getId();
                // If the queue id does not resolve to a page node, node becomes null here and the
                // method returns null.
                queueNode = getControllerNode(queId);
                node = queueNode;
            }
        }
        if (node != null) {
            // With no mapped layout nothing is inflated and the controller stays null.
            int layoutId = getSysLayoutId(node.getLayoutId());
            if (layoutId != 0) {
                ViewGroup view = (ViewGroup) inflateViewFromResource(layoutId);
                switch (node.getPageType()) {
                    // Either queue class gets the children built from the queue node, together
                    // with instanceId, which is the requested page's id when a swap happened.
                    case 9: {
                        if (MiddlewareProxy.openGmgMarket()) {
                            controller = new GmgPageQueue(node,view);
                        }
                        else {
                            controller = new PageQueue(node, view);
                            
                        }
                        //将每个控制器进行Queue
                        ((PageQueue)controller).setControllers(creatControllers(node), instanceId);
                        break;
                    }
                    case 10: {
                        controller = new HXDialog(node,view);
                        break;
                    }
                    case 12: {
                        // PageNavi receives the caller's original InstanceId, not the instanceId
                        // that a queue swap may have replaced.
                        controller = new PageNavi(node,view,InstanceId);
                        break;
                    }
                    default: {
                        controller = new Page(node, view);
                        break;
                    }
                }
            }
        }
        return controller;
    }

    /**
     * 根据node内容创建控制器的childern
     * @param node
     * @return
     */
    private UIController[] creatControllers(EQPageNode node) {
        // Returns null when the node has no components; the array index matches the component
        // index, and slots for components that are not EQSubPageNode stay null.
        UIController[] controllers = null;
        int ctrlCount = node.getCtrlCount();
        if (ctrlCount > 0) {
            controllers = new UIController[ctrlCount];
            for (int i = 0; i < ctrlCount; i++) {
                EQComponentNode cnode = node.getComponentNode(i);
                if(cnode instanceof EQSubPageNode){
                    // reSetNode may rewrite the link id in place, so it must run before getLinkId
                    // is read.
                    cnode = reSetNode(cnode);
                    int linkId = ((EQSubPageNode) cnode).getLinkId();
                    controllers[i] = createPageQueueController(linkId);
                }
            }
        }
        return controllers;
    }

    /**
     * 根据市场做对应的设置
     * @param cnode
     * @return
     */
    private EQComponentNode reSetNode (EQComponentNode cnode){
        // 获得配置文件管理
        HangqingConfigManager configManager = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
        // 获得市场标识
        String qsid = configManager.getConfig("qsid");
        
        // Only for qsid "700" or "701" are link ids 2214 and 2223 changed to 2502; any other id or
        // qsid leaves the node alone.
        if (qsid != null && !"".equals(qsid) && (qsid.equals("700") || qsid.equals("701"))) {
            EQSubPageNode subNode = (EQSubPageNode) cnode;
            int id = subNode.getLinkId();
            switch (id) {
                case 2214:
                case 2223:
                    // The change is written into the node itself, so it persists for later reads
                    // of that node.
                    subNode.setLinkId(2502);
                    break;

                default:
                    break;
            }
            
        }
        return cnode;
    }
    
    
    /**
     * 因为不需要容器而且容器中会放置的也只是普通的页面
     * 所以快捷键等一些方面无需进行特殊处理，直接对齐进行处理
     * @param nodeId 此节点为subPage节点
     * @return
     */
    public UIController createPageQueueController(int nodeId){
        // Unlike createController, this does no queue swap and still builds a controller when the
        // layout maps to 0, in which case its view is null.
        EQPageNode node = getControllerNode(nodeId);
        UIController controller = null;
        ViewGroup viewGrout = null;
        if (node != null) {
            int layoutId = getSysLayoutId(node.getLayoutId());
            if (layoutId != 0) {
                viewGrout = (ViewGroup) inflateViewFromResource(layoutId);
            }
            // Only page type 12 gives a PageNavi, built without an instance id; every other type,
            // queues and dialogs included, becomes a plain Page.
            switch(node.getPageType())
            {
	            default: {
	                controller = new Page(node,viewGrout);
	                break;
	            }
	            case 12: {
	                controller = new PageNavi(node,viewGrout);
	                break;
	            }
            }
        }
        return controller;
    }
    
    /**
     * 根据controllerId获取其对应的节点数据
     * 
     * @param ctrlId
     * @return
     */
    private EQPageNode getControllerNode(int ctrlId) {
        // Ids that are missing or that name a node other than an EQPageNode both give null.
        EQBaseNode baseNode = pNodeManager.getNode(ctrlId);
        EQPageNode node = null;
        if (baseNode instanceof EQPageNode) {
            node = (EQPageNode) baseNode;
        }
        return node;
    }

    /**
     * 从layout中装载view
     * @param resource
     * @return
     */
    public View inflateViewFromResource(int resource){
        // Returns null when no UI manager is available.
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        View v = null;
        if(uiManager != null){
            LayoutInflater inflater = uiManager.getActivity().getLayoutInflater();
            // With a null parent the root view is returned unattached, and its own XML layout
            // params are not applied.
            v = inflater.inflate(resource, null);
        }
        return v;
    }
    
    
    /**
     * 根据配置的布局id获取系统布局资源id
     * 
     * @param layoutId
     * @return
     */
    private int getSysLayoutId(int layoutId) {
        return LayoutInflaterFactory.getSysLayoutId(layoutId);
    }
}
