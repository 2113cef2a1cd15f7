/*
 * A list page that inflates weituo_list_style_cc into itself, lets callers relabel its four header
 * columns and replace its eight data ids, and builds its rows with ListStyleAdapter.
 */
package com.evtanix.android.view.base;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.ListStyleAdapter;

public class WeiTuoListViewStyleCC extends MTabLinearLayout
{

	// 列表各列对应的数据id
	public static int[] dataId = {2103,2125,2147,3616,2117,2121,2122,2124};

	public WeiTuoListViewStyleCC(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}


	@Override
	protected void onFinishInflate()
	{
		setOrientation(VERTICAL);
		// Children are inflated before super.onFinishInflate, so they already exist when it runs.
		inflate(getContext(), R.layout.weituo_list_style_cc, this);
		super.onFinishInflate();
	}

	@Override
	public void initRequest()
	{
	} 

	/**
	 * 设置 表头文字
	 *
	 */
	public void setHeaderTexts(String[] headerTexts)
	{
		// Only arrays of exactly four are applied; entry i goes to the view whose id name is
		// stock_list_header_title followed by i.
		if (headerTexts !=null && headerTexts.length==4)
		{
			for (int i = 0; i < headerTexts.length; i++)
			{
				TextView textView = (TextView) findViewById(getContext().getResources().getIdentifier("stock_list_header_title"+i, "id", getContext().getPackageName()));
				textView.setText(headerTexts[i]);
			}
		}
	}

	/**
	 * 设置列表 字段数据id
	 *
	 */
	public  void setDataId(int[] ids){
		// Only arrays of eight are accepted; because dataId is static, the new array applies to
		// every instance.
		if (ids !=null && ids.length==8) {
			dataId = ids;
		}

	}

	@Override
	protected MTableAdapter initMTableAdapter(Context context)
	{
		return new ListStyleAdapter(this, getContext(), R.layout.list_item);
	}

	public ListView getListView()
	{
		return listView;
	}

	public void clearListViewData()
	{
		ta.clear();
	}
}
