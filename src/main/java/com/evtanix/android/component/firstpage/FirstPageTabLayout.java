/*
 * Hosts a FirstPageTabBar above a FirstPageTabContentView and drives both from the page lifecycle.
 * Receiving a data entry loads the tab config and calls setData, which fills the bar, shows the
 * selected tab and posts further setup. Lifecycle callbacks become numeric codes for the content
 * view: 1 on background, 2 on foreground, 3 on remove, 9 on activity and 6 on request. onRefresh
 * replays background and remove before rebuilding, as on a first display.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evtanix.android.component.firstpage.qs.AbsFirstpageNodeQs;
import com.evtanix.plat.android.HexinApplication;

import java.util.List;

import com.evtanix.android.ui.Component;
import unnamed.DataEntry;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.NodeDataListener;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.SelectedIdHolder;
import unnamed.TabConfigLoader;
import unnamed.TabItem;
import unnamed.FirstPageTabBarInitRunnable;

public class FirstPageTabLayout extends AbsFirstpageNodeQs implements Component, NetWorkClinet {
    
    public static final String TAG = "FirstPageTabLayout";
    private FirstPageTabBar tabBar;
    private FirstPageTabContentView tabContent;
    private boolean needsRefresh = false;
    private Runnable refreshTask;
    
    public static FirstPageTabBar findTabBar(FirstPageTabLayout tabLayout, ViewGroup vg) {
        return tabLayout.findTopBar(vg);
    }
    
    public static FirstPageTabContentView getTabContent(FirstPageTabLayout tabLayout) {
        return tabLayout.tabContent;
    }

    public FirstPageTabLayout(Context context) {
        super(context);
    }
    
    public FirstPageTabLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    @Override
    public void setEnity(DataEntry enity) {
        super.setEnity(enity);
        if (enity == null) {
            return;
        }
        // The config is loaded before setData reads it through TabConfigLoader.getTabs.
        TabConfigLoader.load(HexinApplication.getInstance(), "");
        setData();
    }

	@Override
	protected void fetchCachedContent(DataEntry paramDataEntry,
			NodeDataListener paramNodeDataListener) {
        if (paramDataEntry == null || !TextUtils.isEmpty(paramDataEntry.data)) {
            return;
        }
	}

	@Override
	protected void requestRemoteContent(DataEntry paramDataEntry,
			NodeDataListener paramNodeDataListener) {
		
	}

	@Override
	protected void setContentData(Object paramObject) {
		
	}

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabBar = (FirstPageTabBar) findViewById(2131559511);
        tabContent = (FirstPageTabContentView) findViewById(2131564685);
        // The content view listens to this bar, so a click swaps the shown tab; the bar stays
        // hidden until setData finds at least one tab.
        tabBar.addTabClickListener(tabContent);
        tabBar.setVisibility(View.GONE);
        setOffsetTopAndBottom(-1);
    }
    
    @Override
    public void onPageFinishInflate() {
        
    }
    
    @Override
    public int OnNotifyProcess(String reqId){
        return 0;
    }

    @Override
    public void onBackground() {
        tabContent.dispatchEvent(1);
    	// Removes a pending refreshTask, if any, so it does not run while the page is in the
    	// background.
    	if (refreshTask != null) {
    		removeCallbacks(refreshTask);
    		refreshTask = null;
    	}
    }
    
    private void refreshTheme() {
        tabBar.initTheme();
        // The floating copy of the bar in the enclosing FirstpageFrameLayout is recoloured only
        // while it is visible.
        FirstPageTabBar topBar = findTopBar(this);
        if (topBar != null && topBar.getVisibility() == View.VISIBLE) {
            topBar.initTheme();
        }
    }

    /**
     * 初始化数据
     */
    public void setData() {
        // A missing or empty list leaves the bar hidden and the content untouched. The bar and the
        // content get the same selected index, so the highlighted tab and the shown page agree.
        List<TabItem> tabList = TabConfigLoader.getTabs();
        if (tabList != null && tabList.size() > 0) {
            tabBar.setVisibility(View.VISIBLE);
            int selectedIndex = SelectedIdHolder.findSelectedIndex(tabList);
            tabBar.initViews(tabList, selectedIndex);
            tabContent.initView(tabList, selectedIndex);
            post(new FirstPageTabBarInitRunnable(this, tabList, selectedIndex));
        }
    }

    @Override
    public void onForeground() {
        refreshTheme();
        tabContent.dispatchEvent(2);
        //重置onActivity()中设置的标识
        if (needsRefresh) {
        	needsRefresh = false;
		}
    }

    @Override
    public void onRemove() {
        tabBar.scrollToOrigin();
		tabContent.dispatchEvent(3);
    	tabContent.clearAll();
    }

    @Override
    public void onActivity() {
		//标记onActivity()已被调用
        needsRefresh = true;
        tabBar.initTheme();
        tabContent.dispatchEvent(9);
    }

    @Override
    public void lock() {
        
    }
    
    @Override
    public void unlock() {
        
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        
    }
    
    /**
     * Walks up the ancestors until one has a FirstpageFrameLayout as its parent, then returns that
     * layout's top bar; reaching a view with no parent yields null.
     */
    private FirstPageTabBar findTopBar(ViewGroup vg) {
        FirstPageTabBar topBar = null;
        if (vg == null) {
            return topBar;
        }
        ViewParent parent = vg.getParent();
        if (parent instanceof FirstpageFrameLayout) {
            topBar = ((FirstpageFrameLayout) parent).getTopBar();
        } else {
            topBar = findTopBar((ViewGroup) vg.getParent());
        }
        return topBar;
    }
    
    @Override
    public void receive(StuffBaseStruct paramDataMessage) {
        
    }

	@Override
	public void notifyThemeChanged() {
        refreshTheme();
	}
	
	@Override
	public void request() {
        tabContent.dispatchEvent(6);
	}

	public void onRefresh() {
		//先依次调用onBackground()和onRemove()重置状态
		resetState();
		//相当于第一次展示界面
		setData();
		onForeground();
	}

	private void resetState() {
		onBackground();
		onRemove();
	}
}
