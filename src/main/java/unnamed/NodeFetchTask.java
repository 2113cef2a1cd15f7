/*
 * Runs one fetch of the node configuration, parses it through NodeManager and compares it with the
 * nodes held in memory. Changed nodes get their list images downloaded and are written to the same
 * cache file that NodeManager.loadFromCache reads. When a listener is present it is told through
 * notifyNodeConfigDataArrive whether a refresh is needed. It receives false when the text is
 * empty, yields no nodes, or applying changed nodes throws.
 */
package unnamed;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.Collection;

class NodeFetchTask implements Runnable {
    final NodeManager manager;

    final NodeConfigListener listener;

    NodeFetchTask(NodeManager m, NodeConfigListener listener) {
        manager = m;
        this.listener = listener;
    }

    @Override
    public void run() {
        String json = HexinUtils.requestJsonString(manager.getRequestUrl());
        if (json != null && !"".equals(json)) {
            Collection<DataEntry> nodes = NodeManager.parseNodesOf(manager, json);
            if (nodes != null && !nodes.isEmpty()) {
                boolean updated = false;
                // The permission check is refreshed only when function value
                // firstpage_show_or_hide_ith is 10000. If the enabled state differs from
                // NodeManager.cachedFlag, the new state is recorded and updated becomes true, so
                // even unchanged nodes lead to a refresh notice.
                if (MiddlewareProxy.getFunctionManager().getFunctionValue("firstpage_show_or_hide_ith", 0) == 10000) {
                    QsPermissionChecker.getInstance().refresh();
                    if (NodeManager.cachedFlag != QsPermissionChecker.getInstance().isEnabled()) {
                        NodeManager.cachedFlag = QsPermissionChecker.getInstance().isEnabled();
                        updated = true;
                    }
                }


                if (NodeManager.isSameNodesOf(manager, nodes, manager.getNodes())) {
                    if (listener != null) {
                        // For unchanged nodes whose list images are all cached, only the
                        // permission change is reported. Otherwise the same nodes are set again
                        // and the listener is told to refresh.
                        if (manager.preloadImages(nodes)) {
                            listener.notifyNodeConfigDataArrive(updated);
                        } else {
                            manager.setNodes(nodes);
                            listener.notifyNodeConfigDataArrive(true);
                        }
                    }
                } else {
                    try {
                        // Without a listener, the in-memory nodes stay as they are. The cache file
                        // is written only when applyNodeListsFlagged returns true, which leaves
                        // the new config for the next loadFromCache.
                        if (listener != null) {
                            manager.applyNodeListsFlagged(nodes, true);
                            manager.setNodes(nodes);
                            listener.notifyNodeConfigDataArrive(true);
                            HexinUtils.writeStringCache(new File(HexinApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "firstpage" + File.separator + "firstpage_nodes_qs.txt"), json);
                        } else if (manager.applyNodeListsFlagged(nodes, false)) {
                            HexinUtils.writeStringCache(new File(HexinApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "firstpage" + File.separator + "firstpage_nodes_qs.txt"), json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.notifyNodeConfigDataArrive(false);
                        }
                    }

                }
            } else if (listener != null) {
                listener.notifyNodeConfigDataArrive(false);
            }
        } else if (listener != null) {
            listener.notifyNodeConfigDataArrive(false);
        }
    }
}
