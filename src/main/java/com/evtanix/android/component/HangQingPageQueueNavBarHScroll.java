/*
 * Header bar for a quote page that pairs a scrolling tab toolbar with a header text view and an
 * optional ViewScroller. Tab selections move the ViewScroller. Scroller page changes come back
 * through changeNavBarScroll, which shows the header only on the first page and only for users
 * without Level-2 permission. onPageFinishInflate must run before onForeground or
 * initToolBarModel, since both use the views it looks up.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.listener.OnPageQueueFocusPageChangeListener;
import com.evtanix.android.ui.listener.ViewScrollChangeListener;
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class HangQingPageQueueNavBarHScroll extends LinearLayout implements Component,OnPageQueueFocusPageChangeListener, ParamSettingToolBar.IndexChangeListener, android.view.View.OnClickListener, ViewScrollChangeListener{
    
    public HangQingPageQueueNavBarHScroll(Context context) {
        super(context);
    }

    public HangQingPageQueueNavBarHScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected TextView mTvHead;
    protected HangQingToolBarHScroll toolBar;
    protected ViewScroller viewScroller;
    protected LinearLayout iv_setting;
    
    @Override
    public void onPageFinishInflate() {
        // Views are looked up here, after inflation has created the children, and this bar
        // registers itself as the toolbar's state listener.
        toolBar = (HangQingToolBarHScroll) findViewById(R.id.tool_bar);
        toolBar.addStateChangeListener(this);
        mTvHead = (TextView) findViewById(R.id.header_gap);
        
        iv_setting = (LinearLayout)findViewById(R.id.tool_bar_more);
        iv_setting.setOnClickListener(this);
    }
    
    /**
     * Reapplies theme colors each time the page comes to the foreground; an unset viewScroller is
     * skipped.
     */
    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        toolBar.changeTheme();
        if (viewScroller != null) {
            viewScroller.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        }
        mTvHead.setTextColor(ThemeManager.getColor(getContext(), R.color.tv_switch_bar_unselect));
    
        // Header visibility here ignores the current page index; onViewChange refines it when the
        // scroller moves.
        if(MiddlewareProxy.getUserInfo().hasLevel2Permission()){
             mTvHead.setVisibility(View.GONE);
        }else{
            mTvHead.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * 初始化切换标签栏
     * @param statu 标签栏文字
     */
    public void initToolBarModel(String[] statu) {
        toolBar.initToolBarModel(statu);
    }
    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void parseRuntimeParam(EQParam oldparam) {

    }
    /**
     * 页面切换响应
     * @param curpageIndex :当前页
     * @param prepageIndex :前页
     * @param controlIndex :选择序号
     * 设置标签栏可见
     */
    @Override
    public void pageQueueFocusPageChange(int curpageIndex, int prepageIndex,
            int controlIndex) {
        // The toolbar restyles and scrolls to controlIndex, and the bar is shown again in case it
        // was hidden.
        toolBar.pageQueueFocusPageChange(curpageIndex, prepageIndex, controlIndex);
        setVisibility(View.VISIBLE);
    }

    @Override
    public int OnNotifyProcess(String notifyType) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onSelectedIndexChange(int selectIndex) {
        // The tab index selects the matching scroller view; with no scroller attached, only the
        // toolbar changes.
        Log.v("THIS", "this is selece" + selectIndex);
        if (viewScroller != null) {
            viewScroller.setCurrentView(selectIndex);
        }
    }

    public void setViewScroller(ViewScroller viewScroller) {
        // Registers this bar for scroll changes so that changeNavBarScroll can update the header.
        this.viewScroller = viewScroller;
        if (viewScroller != null) {
            viewScroller.setViewScrollChangeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tool_bar_more:
            break;
        }
    }

    public void onViewChange(int index) {
        // For example, index 0 without Level-2 permission shows the header; index 2, or any index
        // with the permission, hides it. A null header view is left alone.
        if(index == 0 && mTvHead != null && !MiddlewareProxy.getUserInfo().hasLevel2Permission()){
            mTvHead.setVisibility(View.VISIBLE);
        }else{
            if(mTvHead != null){
                mTvHead.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void changeNavBarScroll(int index) {
        // Scroller callback that reuses the header rule in onViewChange.
        onViewChange(index);
    }
}
