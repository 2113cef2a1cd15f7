/*
 * Builds the scrollable, pull-to-refresh first page from a list of node configurations supplied by
 * the node manager. The list is filtered to known keys, sorted by position, and turned into a
 * vertical stack of inflated node views with divider lines. Every registered node is then asked to
 * load its content on the thread pool. When new configuration arrives on the UI thread, the layout
 * is either torn down and rebuilt or just refreshed. The two ad views are kept across rebuilds and
 * reused instead of being inflated again.
 */
package com.evtanix.android.component.firstpage;

import unnamed.NodeConfigListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.evtanix.android.component.AdsContainer;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class FirstpageNodeCreator extends PullToRefreshScrollView implements NodeConfigListener {
    /**
     * Config keys matched against each entity's tid; only keys present in NODE_TID produce a view.
     */
    public static final int KEY_ENTRY_LIST = 1;
    public static final int KEY_ADS_LIST = 2;
    public static final int KEY_STOCK_FORUM = 3;
    public static final int KEY_NEWS = 4;

    public static final int KEY_CHARGE_PLACE = 5;
    public static final int KEY_I_WENCAI = 6;
    public static final int KEY_I_CAIFUXIANFENG = 7;

    public static final int KEY_I_ADS = 8;

    public static final int KEY_I_BK = 12;
    public static final int KEY_DATACENTER = 13;

    /**
     * Maps a config key to the layout inflated for it. Keys missing from this map are dropped by
     * filterConfig.
     */
    private static final HashMap<Integer, Integer> NODE_TID = new HashMap<Integer, Integer>();

    static {
        NODE_TID.put(KEY_ENTRY_LIST, R.layout.firstpage_node_entrylist);
        NODE_TID.put(KEY_ADS_LIST, R.layout.firstpage_node_adsyunying);
        NODE_TID.put(KEY_STOCK_FORUM, R.layout.firstpage_node_lgt);
        NODE_TID.put(KEY_CHARGE_PLACE, R.layout.firstpage_node_vip);
        NODE_TID.put(KEY_I_ADS, R.layout.firstpage_ad);
        NODE_TID.put(KEY_DATACENTER, R.layout.firstpage_node_datacenter);
    }

    /**
     * Nodes that receive lifecycle and content requests. This can include an operations ad that is
     * registered but not attached to the layout.
     */
    private Collection<AbsFirstpageNode> mAbsFirstpageNodes;

    private FirstpageNodeManager mFistpageNodeManager;
    private LayoutInflater mInflater = null;
    private LinearLayout mContentLayout = null;
    /**
     * Kept between rebuilds so the same ad view is reused rather than inflated again.
     */
    private AdsYunYing mAdsYunYing;
    private AdsContainer mAdsContainer;
    private View viewLine1;
    private View viewLine2;
    /**
     * Orders entities by ascending position, e.g. positions 3, 1, 2 become 1, 2, 3.
     */
    private Comparator<FirstpageNodeEnity> mComparator = new Comparator<FirstpageNodeEnity>() {
        @Override
        public int compare(FirstpageNodeEnity object1, FirstpageNodeEnity object2) {
            if (object1.position < object2.position) {
                return -1;
            } else if (object1.position == object2.position) {
                return 0;
            } else if (object1.position > object2.position) {
                return 1;
            }
            return 0;
        }
    };

    public FirstpageNodeCreator(Context context) {
        super(context);
    }

    public FirstpageNodeCreator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the page once the XML inflation of this view has finished, so the refreshable scroll
     * view already exists.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * The content layout must be attached and the node set created before createAllNode runs,
     * because node views are added to that layout and registered in that set.
     */
    private void init() {
        mContentLayout = new LinearLayout(getContext());
        mContentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        getRefreshableView().addView(mContentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getRefreshableView().setTag("1");

        mAbsFirstpageNodes = new HashSet<AbsFirstpageNode>();
        mInflater = LayoutInflater.from(getContext());
        mFistpageNodeManager = FirstpageNodeManager.getInstance();
        
        // On the first run the set is empty, so this only clears the layout.
        clearAllNode();
        createAllNode();

        // The first load asks nodes to use cached content.
        notifyNodeUpdateData(true);

    }

    /**
     * Re-reads theme colors for the background and both dividers. The dividers may still be null
     * if no nodes have been created.
     */
    public void changeBackground() {
        mContentLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        if (viewLine1 != null) {
            viewLine1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        }
        if (viewLine2 != null) {
            viewLine2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        }
    }

    /**
     * Every node gets onBackground and then onRemove before the set is emptied, so nodes can
     * release work before they are dropped.
     */
    private void clearAllNode() {
        if (mAbsFirstpageNodes == null) {
            return;
        }
        mContentLayout.removeAllViews();
        for (AbsFirstpageNode absFirstpageNode : mAbsFirstpageNodes) {
            absFirstpageNode.onBackground();
            absFirstpageNode.onRemove();
        }
        if (mAbsFirstpageNodes != null) {
            mAbsFirstpageNodes.clear();
        }
    }

    /**
     * Adds a top divider, then one view per sorted entity, with a second divider inserted after
     * the first entity's view.
     */
    private void createAllNode() {
        viewLine1 = new View(getContext());
        viewLine1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        mContentLayout.addView(viewLine1,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // A null result (no configuration) becomes an empty list, so only the top divider is
        // added.
        ArrayList<FirstpageNodeEnity> mList = filterConfig(mFistpageNodeManager.getFirstpageNodeEnity());
        int sizeNode = -1;
        if (mList != null) {
            sizeNode = mList.size();
        }
        if (mList == null) {
            mList = new ArrayList<FirstpageNodeEnity>();
        }
        Collections.sort(mList, mComparator);
        int strucNum = 0;
        
        for (FirstpageNodeEnity enity : mList) {
            // Unboxing cannot throw here because filterConfig kept only tids present in NODE_TID.
            int tid = NODE_TID.get(enity.tid);
            if (tid > 0) {
                View view = null;
                
                // The ad views are given fixed ids so that the findViewById checks below can
                // detect whether they are already in the layout.
                if (tid == R.layout.firstpage_node_adsyunying) {
                    if (mAdsYunYing == null) {
                        view = mInflater.inflate(tid, null);
                        mAdsYunYing = (AdsYunYing) view;
                        mAdsYunYing.setId(R.id.ads_yunying);
                    } else {
                        view = mAdsYunYing;
                    }
                } else if(tid == R.layout.firstpage_ad){
                    if(mAdsContainer == null){
                        view = mInflater.inflate(tid, null);
                        mAdsContainer = (AdsContainer)view;
                        mAdsContainer.setId(R.id.ads_adview);
                    } else{
                        view = mAdsContainer;
                    }
                } else {
                    view = mInflater.inflate(tid, null);
                }

                if (view instanceof AbsFirstpageNode) {
                    AbsFirstpageNode node = (AbsFirstpageNode) view;
                    node.setEnity(enity);

                    if (view == mAdsYunYing) {
                        // After clearAllNode the reused ad view is no longer in the layout, so it
                        // is added again. A second entity of the same ad type in one config is
                        // skipped.
                        if (mContentLayout.findViewById(R.id.ads_yunying) == null) {
                            // The node is registered even when the ad switch hides it, so it still
                            // receives content requests.
                            mAbsFirstpageNodes.add(node);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            // the operations ad is only shown when the ad switch is on
                            if (MiddlewareProxy.getFunctionManager().getProperty("show_or_hide_ad", 0) == 10000) {
                                mContentLayout.addView(node, params);
                            }
                        }
                    } else if (view == mAdsContainer) {
                        if(mContentLayout.findViewById(R.id.ads_adview) == null){
                            mAbsFirstpageNodes.add(node);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                                mContentLayout.addView(node, params);
                            
                        }
                    
                    }else {
                        mAbsFirstpageNodes.add(node);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        mContentLayout.addView(node, params);
                    }
                    
                    // strucNum is 0 only for the first sorted entity, so the second divider sits
                    // right below its view.
                    if (strucNum == 0) {
                        viewLine2 = new View(getContext());
                        viewLine2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
                        mContentLayout.addView(viewLine2,
                                new LinearLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT, 1));
                    }
                }
                // Counts every entity with a layout, whether or not its view is a node.
                strucNum++;
            }
        }
        // Makes the top divider focusable and gives it focus in both normal and touch mode.
        if (viewLine1 != null) {
            viewLine1.setFocusable(true);
            viewLine1.requestFocus();
            viewLine1.requestFocusFromTouch();
        }

    }

    /**
     * Keeps entities whose tid has a layout and that carry either data or a URL. An empty or null
     * input returns null, not an empty list.
     */
    private ArrayList<FirstpageNodeEnity> filterConfig(
            Collection<FirstpageNodeEnity> nodeConfigList) {
        if (nodeConfigList == null || nodeConfigList.size() == 0) {
            return null;
        }
        ArrayList<FirstpageNodeEnity> resultList = new ArrayList<FirstpageNodeEnity>();
        for (FirstpageNodeEnity enity : nodeConfigList) {
            if (NODE_TID.containsKey(enity.tid)
                    && (enity.data != null || enity.url != null)) {
                resultList.add(enity);
            }
        }
        return resultList;
    }

    /**
     * Each node loads on its own pool task. The refresh indicator is closed immediately, without
     * waiting for these tasks.
     */
    private void notifyNodeUpdateData(final boolean useCache) {
        for (final AbsFirstpageNode node : getAbsFirstpageNode()) {
            HexinThreadPool.getThreadPool().execute(new Runnable() {

                @Override
                public void run() {
                    node.requestContent(useCache);
                }
            });
        }
        onRefreshComplete();
        invalidate();
    }

    /**
     * Creates the set on demand so callers never receive null.
     */
    public Collection<AbsFirstpageNode> getAbsFirstpageNode() {
        if (mAbsFirstpageNodes == null) {
            mAbsFirstpageNodes = new HashSet<AbsFirstpageNode>();
        }
        return mAbsFirstpageNodes;
    }

    public Iterator<AbsFirstpageNode> getIteratorAbsFirstpageNode() {
        if (mAbsFirstpageNodes == null) {
            mAbsFirstpageNodes = new HashSet<AbsFirstpageNode>();
        }
        return mAbsFirstpageNodes.iterator();
    }

    /**
     * Replaces only the set of registered nodes, adding each distinct non-null node. The views in
     * the layout are left as they are.
     */
    public void setAbsFirstpageNode(Collection<AbsFirstpageNode> absFirstpageNodes) {
        removeAllAbsFirstpageNode();
        for (AbsFirstpageNode absFirstpageNode : absFirstpageNodes) {
            addAbsFirstpageNode(absFirstpageNode);
        }
    }

    public void addAbsFirstpageNode(AbsFirstpageNode absFirstpageNode) {
        if (absFirstpageNode == null) {
            return;
        }
        if (mAbsFirstpageNodes == null) {
            mAbsFirstpageNodes = new HashSet<AbsFirstpageNode>();
        }
        if (!mAbsFirstpageNodes.contains(absFirstpageNode)) {
            mAbsFirstpageNodes.add(absFirstpageNode);
        }
    }

    public void removeAbsFirstpageNode(AbsFirstpageNode absFirstpageNode) {
        if (absFirstpageNode == null) {
            return;
        }
        if (mAbsFirstpageNodes != null
                && mAbsFirstpageNodes.contains(absFirstpageNode)) {
            mAbsFirstpageNodes.remove(absFirstpageNode);
        }
    }

    public void removeAllAbsFirstpageNode() {
        if (mAbsFirstpageNodes != null) {
            mAbsFirstpageNodes.clear();
        }
    }

    /**
     * Runs on the UI thread through post. A config change rebuilds the page and reloads from
     * cache. Otherwise the existing nodes reload with useCache set to false.
     */
    @Override
    public void notifyNodeConfigDataArrive(final boolean isConfigChange) {
        post(new Runnable() {
            @Override
            public void run() {
                if (isConfigChange) {
                    clearAllNode();
                    // The ad container is paused before the rebuild and resumed after it, because
                    // it is reused rather than recreated.
                    if(mAdsContainer != null){
                        mAdsContainer.onBackground();
                    }
                    createAllNode();
                    if(mAdsContainer != null){
                        mAdsContainer.onForeground();
                    }
                    notifyNodeUpdateData(true);
                } else {
                    notifyNodeUpdateData(false);
                }
            }
        });

    }
}
