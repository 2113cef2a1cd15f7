/*
 * Copies NodeManager's current nodes and, if the copy is not empty, may notify the listener that
 * config data arrived. It then posts PageRefreshTask to the main looper so the owner is flagged
 * for download. An empty copy ends the run with neither step.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

import java.util.ArrayList;

/**
 * 加载节点配置数据，完成后在主线程通知刷新
 *
 */
public class NodeDataLoadTask implements Runnable {

    final /* synthetic */ EntryListQs owner;
    final /* synthetic */ NodeConfigListener listener;

    public NodeDataLoadTask(EntryListQs owner,
                            NodeConfigListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        NodeManager nodeManager = NodeManager.getInstance();
        ArrayList<DataEntry> nodes = new ArrayList<DataEntry>();
        nodes.addAll(nodeManager.getNodes());
        if (nodes != null && !nodes.isEmpty()) {
            if (!nodeManager.preloadImages(nodes)
                    && nodeManager.applyNodeListsFlagged(nodes, true)) {
                // applyNodeListsFlagged is evaluated only when preloadImages returns false. The
                // listener is called on this task's own thread, not the main thread.
                listener.notifyNodeConfigDataArrive(true);
            }

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new PageRefreshTask(this));
        }
    }
}
