/*
 * Fills the inherited query menu from two parallel resource arrays, titles and page ids, once
 * inflation finishes. Each time the page comes to the foreground, it installs a
 * ChaXunItemClickListener. getTitleStruct returns null.
 */
package com.evtanix.android.weituo.gznhg;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.evtanix.android.view.ListMenu;
import com.evtanix.android.weituo.component.WeituoChaXun;

import unnamed.ChaXunItemClickListener;
import com.evtanix.android.ui.TitleBarStruct;

/**
 * 国债逆回购查询界面
 */
public class GznhgChaXun extends WeituoChaXun
{

	public GznhgChaXun(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GznhgChaXun(Context context)
	{
		super(context);
	}

	@Override
	public TitleBarStruct getTitleStruct()
	{
		return null;
	}
	
	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		Resources rs = getContext().getResources();
        chaxunPageTitle = rs.getStringArray(R.array.weituochaxun_gznhg_title);
        chaxunPageId = rs.getIntArray(R.array.weituochaxun_gznhg_pageid);
        
        // The size comes from the title array, so the page-id array must have at least as many
        // entries, or indexing it fails.
        int menuSize = chaxunPageTitle.length;
        ListMenu.Item[] menuItems = new ListMenu.Item[menuSize];

        for (int i = 0; i < menuSize; i++) 
        {
            menuItems[i] = new ListMenu.Item(chaxunPageTitle[i], -1, chaxunPageId[i], false);
        }
        adapter.setItems(menuItems);
	}
	
	@Override
	public void onForeground()
	{		
        super.onForeground();
        setOnItemClickListener(new ChaXunItemClickListener(this));
	}
}
