/*
 * Lazily creates one manager that caches the page controllers for nodes 2811 and 2812 in static
 * fields. getController hands these out for codes 6626, 6627 and 6629 when the node id, or the
 * node's queue id, is 2811 or 2812. A cached controller is rebuilt whenever its root view belongs
 * to a different context than the current activity. release removes both controllers and drops the
 * singleton.
 */
package unnamed;

import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 缓存并复用节点2811、2812对应的页面控制器
 */
public class TradeControllerManager {

    private static TradeControllerManager instance;
    /**
     * The static controllers live independently of the instance; only release or createControllers
     * clears them.
     */
    private static PageQueue primaryController;
    private static PageQueue secondaryController;
    protected EQNodeManager nodeManager;

    private TradeControllerManager() {
        nodeManager = MiddlewareProxy.getNodeManager();
    }

    public static synchronized TradeControllerManager getInstance() {
        if (instance == null) {
            instance = new TradeControllerManager();
        }
        return instance;
    }

    /**
     * Calls onRemove on each cached controller before dropping it; the next getInstance builds a
     * new manager.
     */
    public static synchronized void release() {
        if (null != primaryController) {
            primaryController.onRemove();
            primaryController = null;
        }
        if (null != secondaryController) {
            secondaryController.onRemove();
            secondaryController = null;
        }

        if (instance != null) {
            instance = null;
        }
    }

    public boolean isReady() {
        return isControllerValid(primaryController)
                && isControllerValid(secondaryController);
    }

    private boolean isControllerValid(PageQueue controller) {
        // A controller counts as valid only if its root view's context is the same object as the
        // current activity, so a recreated activity forces a rebuild.
        return MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getActivity() != null
                && controller != null
                && controller.getRootView() != null
                && controller.getRootView().getContext() == MiddlewareProxy
                        .getUiManager().getActivity();
    }

    public void createControllers() {
        // The 2812 controller is built first; any exception, a failed cast included, clears both
        // so that no half-built pair is kept.
        try {
            secondaryController = (PageQueue) MiddlewareProxy
                    .createController(2812, -1);
            primaryController = (PageQueue) MiddlewareProxy
                    .createController(2811, -1);
        } catch (Exception e1) {
            primaryController = null;
            secondaryController = null;
        }
    }

    private PageQueue getPrimaryController() {
        if (!isControllerValid(primaryController)) {
            primaryController = (PageQueue) MiddlewareProxy
                    .createController(2811, -1);
        }
        return primaryController;
    }

    private PageQueue getSecondaryController() {
        if (!isControllerValid(secondaryController)) {
            secondaryController = (PageQueue) MiddlewareProxy
                    .createController(2812, -1);
        }
        return secondaryController;
    }

    public UIController getController(int mEQCode, int nodeId) {
        UIController controller = null;
        // Any other code returns null. The node id is checked before the queue id; for example,
        // code 6627 with node 5000 whose queue id is 2811 returns the primary controller.
        if (mEQCode == 6627
                || mEQCode == 6626
                || mEQCode == 6629) {
            int kind = getNodeKind(nodeId);
            if (nodeId == 2811
                    || kind == 2811) {
                controller = getPrimaryController();
            } else if (nodeId == 2812
                    || kind == 2812) {
                controller = getSecondaryController();
            }
        }
        return controller;
    }

    private int getNodeKind(int eqFrameId) {
        // Returns 0 when the node is not found, which matches neither controller.
        int kind = 0;
        EQPageNode ctx = (EQPageNode) nodeManager.getNode(eqFrameId);
        if (ctx != null) {
            kind = ctx.getQueueId();
        }
        return kind;
    }

}
