/*
 * Supplies the fixed rows of a TejiList: initData turns seven parallel arrays into
 * CustomListViewItemStruct entries, one per position, and hands them to the parent through
 * setData.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 决策密码列表加载界面的数据 继承 TejiList
 * 
 */
public class DesignpasswordList extends TejiList {
	/**
	 * All seven arrays are read with the same index and must keep the same length of 14; a shorter
	 * one would throw ArrayIndexOutOfBoundsException in initData.
	 */
	private static final String[] titles = new String[]{"云参数", "MACD云参数", "KDJ云参数", "WR云参数", "RSI云参数", "决策密码",
			"大盘晴雨表", "个股神奇电波", "个股成交统计", "大单净量排名", "板块DDE排名", "个股DDE排名", "即时DDE排名", "精彩案例"};
	private static final String[] urls = new String[]{null,null,null,null,null,null,null,null,null,null,null,null,null,"http://service.example/query_page.php?pid=1131"};
	private static final String[] wydgUrls = new String[]{null,null,null,null,null,null,null,null,null,null,null,null,null,"http://service.example/jumptopay.php?s_id=113&amp;style=black"};
	private static final String[] wydgPermissionBite = new String[]{null,null,null,null,null,null,null,null,null,null,null,null,null,"113"};
	
	/**
	 * Positions 0, 5 and 9 share viewType 0, clickable 0 and mId 0, unlike every other row; only
	 * the last row carries a URL, a wydg URL and a permission flag.
	 */
	private static final int[] mIds = new int[]{0,65057,65058,65059,65060,0,65056,65021,65029,0,65022,65023,65024,65035};
	private static final int[] viewTypes = new int[]{0,1,1,1,1,0,1,1,1,0,1,1,1,1};
	private static final int[] clickables = new int[]{0,1,1,1,1,0,1,1,1,0,1,1,1,1};
	
	public DesignpasswordList(Context context, AttributeSet attrs) {
    super(context, attrs);
    }

	public DesignpasswordList(Context context) {
    	super(context);
    }

    public DesignpasswordList(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }

	/**
	 * 构建监数据结构
	 */
	@Override
	protected void initData() {
	    // The row count comes from viewTypes, so that array decides how many entries are built.
	    list = new CustomListViewItemStruct[viewTypes.length];
	    for(int i = 0; i < list.length ; i++) {
                CustomListViewItemStruct item = new CustomListViewItemStruct();
	        item.setCliskable(clickables[i]);
	        item.setViewType(viewTypes[i]);
	        item.setUrl(urls[i]);
	        item.setmId(mIds[i]);
	        item.setWydgUrl(wydgUrls[i]);
	        item.setTitle(titles[i]);
	        item.setPermissionFlag(wydgPermissionBite[i]);
	        list[i] = item;
	    }
	    setData();
	}
}
