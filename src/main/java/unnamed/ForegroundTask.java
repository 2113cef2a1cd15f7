/*
 * When the task runs in the foreground, it rebuilds the creator's nodes and calls onForeground on
 * the ads, new-entry and market nodes that exist. For either flag value it then refreshes the
 * floating node, refreshes all nodes with the flag and re-requests ads.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

/**
 * 前台切换时刷新节点
 *
 */
public class ForegroundTask implements Runnable {

    final /*synthetic*/ FirstpageNodeCreatorQs creator;
    final /*synthetic*/ boolean foreground;

    public ForegroundTask(FirstpageNodeCreatorQs creator, boolean foreground) {
        this.creator = creator;
        this.foreground = foreground;
    }

    @Override
    public void run() {
        if (foreground) {
            FirstpageNodeCreatorQs.clearNodesOf(creator);
            FirstpageNodeCreatorQs.createNodesOf(creator);
        if (creator.mAdsYunYing != null) {
                creator.mAdsYunYing.onForeground();
        }
        if (creator.mNewEntry != null) {
                creator.mNewEntry.onForeground();
            }
            if(creator.marketDjNode != null) {
                creator.marketDjNode.onForeground();
            }
        }
        creator.refreshFloatingNode();
        FirstpageNodeCreatorQs.refreshNodesOf(creator, foreground);
        FirstpageNodeCreatorQs.reRequestAdsOf(creator);
    }
}
