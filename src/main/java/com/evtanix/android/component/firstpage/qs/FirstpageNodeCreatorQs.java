/*
 * Turns the node configs held by NodeManager into the views of a pull-to-refresh first page, then
 * submits a NodeContentRequestTask for each node registered in the nodes set. Configs are filtered
 * and sorted by NodeOrderComparator. They are then built by a static NodeBuilder when one was set
 * through creatNodeBuilder, or otherwise by the inline loop in createAllNodes. The nodes set is
 * the shared list that receives content requests, theme changes and teardown calls, and it can
 * hold views that are not children of nodeContainer. New config data is applied on the UI thread
 * by posting a ForegroundTask. A floating node can be inserted directly below the tid 1 node.
 */
package com.evtanix.android.component.firstpage.qs;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evtanix.android.component.ad.HxAdManager;
import com.evtanix.android.component.firstpage.FirstPageTabLayout;
import com.evtanix.android.component.firstpage.FirstpageFrameLayout;
import com.evtanix.android.component.firstpage.NewEntryNode;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.FloatingEntryManager;
import unnamed.NodeConfigListener;
import unnamed.DataEntry;
import unnamed.UrlActionCallback;
import unnamed.NodeTypeRegistry;
import unnamed.NodeOrderComparator;
import unnamed.NodeContentRequestTask;
import unnamed.ForegroundTask;
import unnamed.NodeManager;
import unnamed.QsPermissionChecker;
import unnamed.FirstpageNode;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.util.HexinThreadPool;
import unnamed.LogUtils;

// 用于管理首页项目的核心组件
public class FirstpageNodeCreatorQs extends PullToRefreshScrollView implements NodeConfigListener, AdsYunYingQsAd.AdHeightListener {

    /**
     * Shared NodeManager instance; createAllNodes reads its configs on every build.
     */
    protected NodeManager nodeConfigManager;
    private LayoutInflater inflater = null;
    private int pendingCount = 0;
    private LinearLayout nodeContainer = null;// nodeui容器
    /**
     * A HashSet, so insertion order is not kept and a node is held at most once; it can include
     * views outside nodeContainer, such as the tab layout fetched by id.
     */
    private Collection<AbsFirstpageNodeQs> nodes;
    private Comparator<DataEntry> nodeComparator = new NodeOrderComparator(this);
    /**
     * Read once from the is_firstpage_navi_bar_slide flag, default 0; when it is 10000 the ad view
     * gets this creator as its height listener.
     */
    protected int naviSlideMode;
    /**
     * Not cleared by clearNodes, so a rebuild reuses the same ad view instead of inflating a new
     * one.
     */
    public AdsYunYingQsAd mAdsYunYing;
    public NewEntryNode mNewEntry;
    public FirstPageTabLayout tabEntry;
    /**
     * Container index of the tid 1 node, or -1 when none was built; addFloatingNode inserts right
     * after it.
     */
    public int mEntryViewIndex;
    public UrlActionCallback nodeEventListener;
    public MarketDjNodeQS marketDjNode;

    /**
     * Maps a config's tid to its node type; a tid with no entry is dropped by both filtering and
     * building.
     */
    private static final SparseArray<FirstpageNode> nodeFactories = NodeTypeRegistry.registry;
    /**
     * 自定义创建节点的逻辑
     */
    private static NodeBuilder nodeBuilder;
    protected FunctionManager functionManager;

    /**
     * One floating view, inflated on first use and reused afterwards whether or not it is
     * attached.
     */
    private AbsFirstpageNodeQs floatingNode;

    public FirstpageNodeCreatorQs(Context context) {
        super(context);
    }

    public FirstpageNodeCreatorQs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // createAllNodes reads functionManager and naviSlideMode, so both must be set before
        // initView runs.
        functionManager = MiddlewareProxy.getFunctionManager();//功能配置
        naviSlideMode = functionManager.getIntValue("is_firstpage_navi_bar_slide", 0);
        initView();
    }

    private void initView() {
        FirstpageFrameLayout refreshView = (FirstpageFrameLayout) getRefreshableView();
        nodeContainer = (LinearLayout) refreshView.findViewById(R.id.container);
        nodeContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        nodeContainer.setOrientation(LinearLayout.VERTICAL);
        nodeContainer.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.item_bg_color));
        refreshView.setTag("1");
        refreshView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.item_bg_color));
        nodes = new HashSet<AbsFirstpageNodeQs>();
        inflater = LayoutInflater.from(getContext());
        // 初始化nodeConfig管理器
        nodeConfigManager = NodeManager.getInstance();
        // nodes was just replaced by an empty set, so this mainly resets mEntryViewIndex to -1 and
        // empties the container.
        clearNodes();
        // Order matters: refreshNodes only reaches nodes that createAllNodes has already put in
        // the set.
        createAllNodes(); // 创建节点
        refreshNodes(true); // 请求加载内容的
    }

    /**
     * Reapplies the item background to the container and the refreshable frame only; node contents
     * are re-themed through changeTheme.
     */
    public void changeBackground() {
        nodeContainer.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.item_bg_color));
        FirstpageFrameLayout refreshView = (FirstpageFrameLayout) getRefreshableView();
        refreshView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.item_bg_color));
    }

    /**
     * 清除全部节点
     */
    private void clearNodes() {
        // Reset even when nodes is null, so floating-node inserts are refused until a tid 1 node
        // is built again.
        mEntryViewIndex = -1;
        if (nodes != null) {
            // Views are detached first, then each node gets onBackground followed by onRemove;
            // mAdsYunYing survives for the next build.
            nodeContainer.removeAllViews();
            for (AbsFirstpageNodeQs absFirstpageNode : nodes) {
                absFirstpageNode.onBackground();
                absFirstpageNode.onRemove();
            }
            mNewEntry = null;
            tabEntry = null;
            marketDjNode = null;
            if (nodes != null) {
                nodes.clear();
            }
        }
    }

    /**
     * 创建全部节点
     */
    private void createAllNodes() {
        // filterNodeConfigs returns null when NodeManager has no configs; that case and an empty
        // result both end the build with only a log line.
        ArrayList<DataEntry> configs = filterNodeConfigs(nodeConfigManager.getNodes());
        if (configs == null || configs.size() == 0) {
            LogUtils.logError("View", "nodeconfigs is null or size == 0 when createAllNode()");
            return;
        }
        // 排序
        Collections.sort(configs, nodeComparator);

        //如果有自定义的NodeBuilder则使用自定义的逻辑
        if (nodeBuilder != null) {
            // The custom builder takes over completely: the tab lookup, ad reuse, permission check
            // and mEntryViewIndex update below do not run.
            nodeBuilder.buildNodes(this, configs);
        } else {
            // Counts entries that get past the skips below, including type 102 entries;
            // the ad show mode is taken from it.
            int entityIndex = 0;
            // 添加数据实体到UI容器中
            for (DataEntry entity : configs) {
                // Type 102 is not inflated: the tab layout already in the frame under entry_hsnew
                // gets the entity and joins nodes, but it is never added to the container.
                if (entity.tid == 102) {
                    tabEntry = (FirstPageTabLayout) ((FirstpageFrameLayout) getRefreshableView())
                            .findViewById(R.id.entry_hsnew);
                    if (tabEntry instanceof AbsFirstpageNodeQs) {
                        AbsFirstpageNodeQs nodeUI = (AbsFirstpageNodeQs) tabEntry;
                        nodeUI.setEnity(entity);
                        nodes.add(nodeUI);
                    }
                    entityIndex++;
                    continue;
                }
                FirstpageNode nodeType = nodeFactories.get(entity.tid);
                if (nodeType == null) {
                    continue;// 该nodeconfig没有match正确类型
                }

                // When the firstpage_show_or_hide_ith flag is 10000, tid 10004 entries are dropped
                // unless QsPermissionChecker reports enabled; with any other flag value they are
                // kept.
                if (functionManager.getIntValue("firstpage_show_or_hide_ith", 0) == 10000) {
                    if (entity.tid == 10004) {
                        if (!QsPermissionChecker.getInstance().isEnabled()) {
                            continue;
                        }
                    }
                }
                int presetViewLayoutId = nodeType.getLayoutId();
                // An entry skipped here, like one skipped above, does not advance entityIndex.
                if (presetViewLayoutId <= 0) {
                    continue; // 没有可用的布局
                }
                View view;
                if (presetViewLayoutId == R.layout.view_firstpage_ads_yunying) {
                    // Inflated once per creator; later builds and later ad entries reuse it, so it
                    // ends up holding the last entity passed to setEnity.
                    if (mAdsYunYing == null) {
                        mAdsYunYing = (AdsYunYingQsAd) inflater.inflate(presetViewLayoutId, null);
                        mAdsYunYing.setId(R.id.view_firstpage_ads_yunying);
                    }
                    view = mAdsYunYing;
                    if (naviSlideMode == 10000) {
                        mAdsYunYing.setYunYingAdListener(this);
                    }
                    // Mode 0 only when the ad is the first counted entry. Example: sorted [102,
                    // ad] reaches the ad with entityIndex 1, so mode 1.
                    if (entityIndex == 0) {
                        mAdsYunYing.setAdShowMode(0);
                    } else {
                        mAdsYunYing.setAdShowMode(1);
                    }
                } else if (presetViewLayoutId == R.layout.view_firstpage_newentry) {
                    mNewEntry = (NewEntryNode) inflater.inflate(presetViewLayoutId, null);
                    view = mNewEntry;
                } else if (entity.tid == 100) {
                    marketDjNode = (MarketDjNodeQS) inflater.inflate(presetViewLayoutId, null);
                    view = marketDjNode;
                } else {
                    view = inflater.inflate(presetViewLayoutId, null);
                }
                // A view that is not an AbsFirstpageNodeQs is neither attached nor registered, yet
                // entityIndex still advances for it.
                if (view instanceof AbsFirstpageNodeQs) {
                    AbsFirstpageNodeQs nodeUI = (AbsFirstpageNodeQs) view;
                    nodeUI.setNodeEventListener(nodeEventListener);
                    nodeUI.setEnity(entity);
                    if (view == mAdsYunYing) {
                        // Keeps the shared ad view from being added twice when several ad entries
                        // appear in one build; after clearNodes the container is empty, so the
                        // first ad entry attaches it again.
                        if (nodeContainer.findViewById(R.id.view_firstpage_ads_yunying) == null) {
                            nodes.add(nodeUI);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            nodeContainer.addView(nodeUI, params);
                        }
                    } else {
                        nodes.add(nodeUI);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        nodeContainer.addView(nodeUI, params);
                    }
                    // filterNodeConfigs keeps at most one tid 1 entry, so this is set once per
                    // build. Example: with two views above it the index is 2, and the floating
                    // node later goes to 3.
                    if (entity.tid == 1) {
                        mEntryViewIndex = nodeContainer.indexOfChild(nodeUI);
                    }
                }
                entityIndex++;
            }
        }

    }

    /**
     * Copies usable configs into a new list, or returns null for null or empty input. An entry is
     * dropped when its tid has no registered type or when both data and url are null, and only the
     * first tid 1 entry is kept. Example: [1a, 5, 1b], with 5 registered and carrying a url, gives
     * [1a, 5].
     */
    private ArrayList<DataEntry> filterNodeConfigs(Collection<DataEntry> nodeConfigs) {
        ArrayList<DataEntry> newConfigs = null;
        if (nodeConfigs != null && nodeConfigs.size() != 0) {
            boolean entryFound = false;
            newConfigs = new ArrayList<DataEntry>();
            // Holds the collection's monitor while copying, so code locking the same object cannot
            // change it mid-iteration.
            synchronized (nodeConfigs) {
                for (DataEntry nodeConfig : nodeConfigs) {
                    FirstpageNode nodeType = nodeFactories.get(nodeConfig.tid);
                    // null 没有type 不处理
                    // !=null ，但 config和 contentUrl 都为null 先不处理
                    if (nodeType == null || (nodeConfig.data == null && nodeConfig.url == null)) {
                        continue;
                    }

                    if (nodeConfig.tid == 1) {
                        if (entryFound) {// 只保留一个该类型的节点
                            continue;
                        }
                        entryFound = true;
                    }
                    newConfigs.add(nodeConfig);
                }
            }
        }
        return newConfigs;
    }

    /**
     * 加载所有的节点
     */
    private void refreshNodes(boolean fromCache) {

        // Walks the live set; each node gets its own task on the shared pool, so requests run
        // concurrently and finish in no fixed order.
        Iterator<AbsFirstpageNodeQs> iterator = getAbsFirstpageNode().iterator();
        while (iterator.hasNext()) {
            AbsFirstpageNodeQs node = iterator.next();
            HexinThreadPool.getThreadPool().execute(new NodeContentRequestTask(this, node, fromCache));
        }
        // Called right after submitting, so the refresh indicator stops without waiting for any
        // task.
        onRefreshComplete();
        invalidate();
    }

    /**
     * Returns the set itself, not a copy; changing it changes what refreshNodes and changeTheme
     * reach.
     */
    public Collection<AbsFirstpageNodeQs> getAbsFirstpageNode() {
        if (nodes == null) {
            nodes = new HashSet<AbsFirstpageNodeQs>();
        }
        return nodes;
    }

    public Iterator<AbsFirstpageNodeQs> getIteratorAbsFirstpageNode() {
        if (nodes == null) {
            nodes = new HashSet<AbsFirstpageNodeQs>();
        }
        return nodes.iterator();
    }

    /**
     * Replaces set membership only; views already in nodeContainer stay where they are.
     */
    public void setAbsFirstpageNode(Collection<AbsFirstpageNodeQs> nodes) {
        removeAllAbsFirstpageNode();
        Iterator<AbsFirstpageNodeQs> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            AbsFirstpageNodeQs node = iterator.next();
            addAbsFirstpageNode(node);
        }
    }

    /**
     * Null is ignored, and a node already present is not added again.
     */
    public void addAbsFirstpageNode(AbsFirstpageNodeQs node) {
        if (node != null) {
            if (nodes == null) {
                nodes = new HashSet<AbsFirstpageNodeQs>();
            }
            if (!nodes.contains(node)) {
                nodes.add(node);
            }
        }
    }

    public void removeAbsFirstpageNode(AbsFirstpageNodeQs node) {
        if (node != null && nodes != null) {
            if (nodes.contains(node)) {
                nodes.remove(node);
            }
        }
    }

    /**
     * Unlike clearNodes, this skips onBackground and onRemove and leaves the container's views in
     * place.
     */
    public void removeAllAbsFirstpageNode() {
        if (nodes != null) {
            nodes.clear();
        }
    }

    /**
     *
     * notifyNodeConfigDataArrive:(config数据获取后通知的函数). <br/>
     */
    @Override
    public void notifyNodeConfigDataArrive(final boolean refreshUI) {
        // 切换到主线程通知上层组件更新UI
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // Without a UI manager nothing is posted and the new configs are not applied; the
        // manager's handler is preferred, with a main-looper handler as fallback.
        if (uiManager != null) {//UI管理
            Handler myHandler = uiManager.getHandler();
            if (myHandler == null) {
                myHandler = new Handler(Looper.getMainLooper());
            }
            myHandler.post(new ForegroundTask(this, refreshUI));
        }
    }

    // 重新请求广告
    private void reRequestAds() {
        // Returns quietly when there is no UI manager or activity, because HxAdManager.getInstance
        // is called with the activity.
        if (MiddlewareProxy.getUiManager() == null || MiddlewareProxy.getUiManager().getActivity() == null) {//UI管理
            return;
        }
        HxAdManager adManager = HxAdManager.getInstance(MiddlewareProxy.getUiManager().getActivity());
        adManager.reRequestNewAds();
    }

    /**
     *
     * refreshFloatingNode:(刷新 引导点击 节点). <br/>
     */
    public final void refreshFloatingNode() {
        // 清除原始的 引导点击 节点 重新添加新的引导点击 节点
        if (nodes.size() > 0) {
            // Nothing happens while nodes is empty. With no floating entry the view is taken out
            // of both the set and the container; otherwise the same view is reused, attached if
            // absent and given the new entity.
            DataEntry entity = FloatingEntryManager.getInstance().getFloatingEntry();
            if (entity == null) {
                boolean contains = false;
                if (floatingNode != null && nodes.contains(floatingNode)) {
                    contains = true;
                }
                if (contains) {
                    // 从UI中删除
                    nodes.remove(floatingNode);
                    nodeContainer.removeView(floatingNode);
                }
                return;
            }
            if (floatingNode == null) {
                floatingNode = (AbsFirstpageNodeQs) inflate(getContext(), R.layout.firstpage_node_layout_floating,
                        null);
            }
            if (!nodes.contains(floatingNode)) {
                addFloatingNode(floatingNode);
            }
            // Runs even when addFloatingNode declined to attach; the next call tries again because
            // the view is still not in nodes.
            floatingNode.setEnity(entity);
        }
    }

    /**
     *
     * addFloatingNode:(动态添加 引导点击 节点). <br/>
     */
    private void addFloatingNode(AbsFirstpageNodeQs floatingNode) {
        // Attaches only when a tid 1 node exists and isUserInfoTemp is false. Example:
        // mEntryViewIndex 0 inserts the floating view at container index 1, directly below the
        // entry node.
        if (floatingNode != null && mEntryViewIndex >= 0 && !MiddlewareProxy.isUserInfoTemp()) {
            // 插入到 mEntryViewIndex 对应节点之后
            int index = mEntryViewIndex + 1;
            nodes.add(floatingNode);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            nodeContainer.addView(floatingNode, index, params);
        }
    }

    public void changeTheme() {
        // Each node re-themes its own content; container backgrounds are handled by
        // changeBackground.
        Iterator<AbsFirstpageNodeQs> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            AbsFirstpageNodeQs node = iterator.next();
            node.notifyThemeChanged();
        }
    }

    /**
     * Static, so the builder applies to every creator that builds after it is set, until replaced;
     * null brings back the inline loop.
     */
    public static void creatNodeBuilder(NodeBuilder nb) {
        FirstpageNodeCreatorQs.nodeBuilder = nb;
    }

    //用于广告处理
    @Override
    public void notifyAdHeight(int height) {

    }

    /**
     * Leaves each decision to the FirstpageNode type: whether to inflate, which view to use,
     * whether to register and whether to attach. It only takes effect once passed to
     * creatNodeBuilder.
     */
    public static class DefaultNodeBuilder implements NodeBuilder {

        @Override
        public void buildNodes(FirstpageNodeCreatorQs result, ArrayList<DataEntry> configs) {
            for (int i = 0; i < configs.size(); i++) {
                DataEntry entity = configs.get(i);
                FirstpageNode nodeType = nodeFactories.get(entity.tid);
                if (nodeType == null || nodeType.getLayoutId() <= 0) {
                    continue; // 没有合适的node
                }
                View view = null;
                // When needsView is false, createView receives null and must supply the view; any
                // non-null result from createView replaces the inflated view.
                if (nodeType.needsView(result)) {
                    view = result.inflater.inflate(nodeType.getLayoutId(), null);
                }
                // i is the position in the sorted list and counts entries skipped earlier in this
                // loop.
                View newView = nodeType.createView(result, view, i);
                if (newView != null) {
                    view = newView;
                }
                if (!(view instanceof AbsFirstpageNodeQs)) {
                    continue; // 没有合适的node
                }

                AbsFirstpageNodeQs nodeUI = (AbsFirstpageNodeQs) view;
                // The event listener is set only for cacheable types; other nodes keep whatever
                // listener they already had.
                if (nodeType.isCacheable()) {
                    nodeUI.setNodeEventListener(result.nodeEventListener);
                }
                nodeUI.setEnity(entity);

                // Registration and attachment are decided separately, so a node can get content
                // requests without being shown, or be shown without them.
                if (nodeType.shouldAddToLayout(result.nodeContainer, nodeUI)) {
                    result.nodes.add(nodeUI);
                }

                if (nodeType.shouldRemoveFromLayout(result.nodeContainer, nodeUI)) {
                    continue;
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                result.nodeContainer.addView(nodeUI, params);

            }
        }
    }

    public interface NodeBuilder {
        void buildNodes(FirstpageNodeCreatorQs result, ArrayList<DataEntry> configs);
    }

    // Reached from ForegroundTask, which rebuilds and refreshes the nodes on a foreground switch
    public static void clearNodesOf(FirstpageNodeCreatorQs creator) {
        creator.clearNodes();
    }

    public static void createNodesOf(FirstpageNodeCreatorQs creator) {
        creator.createAllNodes();
    }

    /**
     * fromCache is handed unchanged to every NodeContentRequestTask.
     */
    public static void refreshNodesOf(FirstpageNodeCreatorQs creator, boolean fromCache) {
        creator.refreshNodes(fromCache);
    }

    public static void reRequestAdsOf(FirstpageNodeCreatorQs creator) {
        creator.reRequestAds();
    }
}
