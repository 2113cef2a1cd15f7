/*
 * Holds the ListView that HXSpinner shows in its popup, styling it from the current theme once the
 * XML children are inflated. It can also build its own HXSpinnerAdapter from a title list and an
 * item layout, which getAdapter then returns, and clearData drops that reference.
 */
package com.evtanix.android.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.HXSpinnerAdapter;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * 带Adapter适配器处理的Spinner下拉列表
 *
 */
public class HXSpinnerExpand extends LinearLayout {
	
	/**
	 * Set only in onFinishInflate, so it is null for instances built without the layout XML.
	 */
	private ListView mListView;
	private HXSpinnerAdapter mAdapter;
	
	/**
	 * 获取下拉ListView
	 * @return mListView
	 */
	public ListView getListView() {
		return mListView;
	}
	
	
	
	public HXSpinnerExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	
	public HXSpinnerExpand(Context context) {
        super(context);
    }
	
	
	/**
	 * OnFinishInflate
	 */
	@Override
	protected void onFinishInflate() {
	    super.onFinishInflate();
	    
	    // The layout must contain spinner_expand_listview. The background, divider colour and
	    // pressed selector come from ThemeManager, so they follow the active theme.
	    mListView = (ListView) findViewById(R.id.spinner_expand_listview);
	    mListView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_pulldown_listview_bg));
	    mListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
	    // The divider height is in pixels, so it stays 1 px on every screen density.
	    mListView.setDividerHeight(1);
	    mListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
	}
	
	
	
	/**
     * 设置当前的适配器
     *
     * @param context
     * @param listTitle 标题集合
     * @param layoutResId 每个item的布局文件
     */
    public void setAdapter(Context context, List<String> listTitle, int layoutResId) {
    	// Each call replaces the adapter, and the list shows the new titles at once.
    	mAdapter = new HXSpinnerAdapter(context, listTitle, layoutResId); 
    	mListView.setAdapter(mAdapter);
    }
    
    
    /**
     * 清空数据
     */
    public void clearData(){
    	// Only the reference held here is cleared; the list view keeps whatever adapter it was
    	// given.
    	if (mAdapter != null) {
    		mAdapter = null;
    	}
    }
    
    
    
    /**
     * 设置HXSpinnerExpand的ItemClick时间
     * @param listener
     */
    public void setSpinnerExpandItemClick(AdapterView.OnItemClickListener listener) {
    	// Guards against calls made before inflation, when the list view is not yet set.
    	if (mListView != null)
    	mListView.setOnItemClickListener(listener);
    }
    
    
    
    /**
     * get当前适配器
     * @return 适配器
     */
    public HXSpinnerAdapter getAdapter() {
		return mAdapter;
	}
}
