/*
 * Hosts a StockSearch child. It reads frame and page ids from the StockSearch styleable attributes
 * and passes them to the child once inflation finishes, which sets how the child routes
 * selections.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;


public class StockSearchLayout extends LinearLayout
{
	private StockSearch searchView;
	private int frameId = -1;
	private int pageId = -1;

	public StockSearchLayout(Context context, AttributeSet attr)
	{
		super(context, attr);
		readAttributes(context, attr);
	}
	
	private void readAttributes(Context context, AttributeSet attr)
	{
		if(context == null || attr == null)
			return;
		
		TypedArray array = context.obtainStyledAttributes(attr, R.styleable.StockSearch);
		// Styleable index 0 holds the frame id and index 1 the page id. Both are -1 when absent.
		frameId = array.getInt(0, -1);
		pageId = array.getInt(1, -1);
		array.recycle();
	}

	@Override
	protected void onFinishInflate()
	{
		// Without a child that has the stock_search id, nothing is passed on, and the ids read
		// here go unused.
		searchView = (StockSearch) findViewById(R.id.stock_search);
		if(searchView != null)
		{
			searchView.setFrameIdAndPageId(frameId, pageId);
		}
		super.onFinishInflate();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hexin_white));
	}

}
