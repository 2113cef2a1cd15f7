/*
 * Defers one node's content request so it can be run later or on another thread; the refresh flag
 * is passed to requestContent unchanged.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

/**
 * 节点内容请求任务
 *
 */
public class NodeContentRequestTask implements Runnable {

    final /*synthetic*/ FirstpageNodeCreatorQs creator;
    final /*synthetic*/ AbsFirstpageNodeQs node;
    final /*synthetic*/ boolean refresh;

    public NodeContentRequestTask(FirstpageNodeCreatorQs creator, AbsFirstpageNodeQs node, boolean refresh) {
        this.creator = creator;
        this.node = node;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        node.requestContent(refresh);
    }
}
