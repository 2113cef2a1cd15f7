/*
 * Builds a vertical list by hand from a BaseAdapter, putting a 1-pixel themed divider before each
 * item and one more after the last. For n items the layout ends up with 2n+1 children, so an empty
 * adapter leaves a single divider. A fill happens when the adapter is set, or when fillAllViews is
 * called again.
 */
package com.evtanix.android.weituo.component.newfirstpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 按适配器逐项填充、项间带分割线的纵向列表控件
 */
public class FirstPageListView extends LinearLayout{

	private BaseAdapter adapter;
	/**
	 * Layout params given to every item view. They fill the parent in both directions unless
	 * setNewLinearLayoutParam replaces them, and a replacement only affects fills that run after
	 * it.
	 */
	private LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
	/**
	 * Divider params: full width and exactly one pixel high.
	 */
	private LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 1);

	public FirstPageListView(Context context) {
		super(context);
	}

	public FirstPageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FirstPageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	/**
	 * The list does not watch the adapter for changes, so later data changes need another call to
	 * fillAllViews.
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		this.adapter = adapter;
		fillAllViews();
	}
	
	public void fillAllViews()
	{
		// Clearing first lets repeated fills replace the old rows instead of appending duplicates.
		this.removeAllViews();
		
		// The adapter must be set before this runs, because its count is read on every pass.
		for(int i = 0;i<adapter.getCount();i++)
		{
			View view = new View(getContext());
			ThemeManager.setBackgroundColor(view, R.color.list_divide_color);
			addView(view,lineParam);
			// A null convertView means each item view is built fresh by the adapter and no row is
			// recycled.
			addView(adapter.getView(i, null, this),ll);
		}
		
		View view = new View(getContext());
		ThemeManager.setBackgroundColor(view, R.color.list_divide_color);
		addView(view,lineParam);
	}
	
	/**
	 * 可以改变默认值参数
	 * @param ll
	 */
	public void setNewLinearLayoutParam(LayoutParams ll) {
		this.ll = ll;
	}

}
