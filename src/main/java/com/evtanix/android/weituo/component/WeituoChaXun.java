/*
 * Builds a list of query-menu entries from string and int resource arrays and shows them as rows,
 * with entries whose page id is 0 drawn as non-clickable section separators. The arrays are chosen
 * when inflation finishes, based on the last logged-in account's config and the current page id.
 * Each time the view comes to the foreground it asks for page 2602 if the runtime data reports no
 * login, re-applies theme colours, and installs a fresh item click listener. The title bar is
 * either a plain title or an account header, depending on a function-manager setting.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ListMenu;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import unnamed.AccountHeaderView;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.ChaXunMenuItemClickListener;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;

/**
 * 委托查询
 */
public class WeituoChaXun extends ListView implements Component, ComponentContainer {
	/**
	 * Row titles, index-aligned with chaxunPageId; both are replaced together in loadMenuItems.
	 */
	public String[] chaxunPageTitle;
	public int[] chaxunPageId;

	private AccountHeaderView titleHelper = new AccountHeaderView();
	public MenuAdapter adapter;

	public WeituoChaXun(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoChaXun(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		loadMenuItems();
	}

	@Override
	public void onForeground() {
		// isLoginState() returning false is the only case that triggers the page request; the
		// theme and click listener below are applied either way.
		if(!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestPageInfo();
		}
		
		applyTheme();
		setOnItemClickListener(new ChaXunMenuItemClickListener(this));
	}

	/**
	 * Requests page 2602 when the page info is not ready yet.
	 */
	private void requestPageInfo(){
		// Runs action page 2602 with the UI-thread flag cleared before it is handed to the
		// middleware.
		EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2602);
		actionRequest.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(actionRequest);
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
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

	public int OnNotifyProcess(String value) {
		return 0;
	}
	
	/**
	 * Runs on every foreground; notifying the adapter makes getView run again, so rows pick up the
	 * current theme colours.
	 */
	private void applyTheme() {
		// set the properties of ListView
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue_shallow));
		setDivider(getContext().getResources().getDrawable(ThemeManager.getDrawableRes(getContext(), R.drawable.stockbordergrey)));
		setDividerHeight(1);
		
		// refresh the menu items
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadMenuItems() {
		Resources res = getContext().getResources();
		
		BaseAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
		// The short menu is used when there is no account, the account has no config, the config
		// asks for the simple query menu, or the current page is 4643; otherwise the full menu
		// arrays are loaded.
		if(account == null||account.getAccountConfig() == null||account.getAccountConfig().simpleQueryMenu||MiddlewareProxy.getCurrentPageId() == 4643){
			chaxunPageTitle = res.getStringArray(R.array.weituo_transaction_chaxun_no_menu);
			chaxunPageId = res.getIntArray(R.array.weituo_transaction_chaxun_no_menu_pageid);
		}else{
			chaxunPageTitle = res.getStringArray(R.array.weituo_transaction_chaxun_menu);
			chaxunPageId = res.getIntArray(R.array.weituo_transaction_chaxun_menu_pageid);
		}
		
		// The loop indexes chaxunPageId with the title index, so each page-id array must be at
		// least as long as its title array.
		ListMenu.Item[] menuItems = new ListMenu.Item[chaxunPageTitle.length];
		for (int i = 0; i < menuItems.length; ++i) {
			menuItems[i] = new ListMenu.Item( chaxunPageTitle[i], -1,chaxunPageId[i], false);
		}

		// The adapter is attached while still empty and filled right after; setItems notifies the
		// list, so it redraws with the new rows.
		adapter = new MenuAdapter();
		setAdapter(adapter);
		adapter.setItems(menuItems);
	}

	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	
	public class MenuAdapter extends BaseAdapter {
		private ArrayList<ListMenu.Item> items = new ArrayList<ListMenu.Item>();
		
		/**
		 * A null array is ignored and the previous rows stay; otherwise the items are copied into
		 * a new list and the list view is notified.
		 */
		public void setItems(ListMenu.Item[] items) {
			if (items != null) {
				ArrayList<ListMenu.Item> gl = new ArrayList<ListMenu.Item>();
				for (int i = 0; i < items.length; i++) {
					gl.add(items[i]);
				}
				this.items = gl;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows with page id 0 are separators, so the list reports them disabled and they
			// cannot be selected or clicked.
			if (items.get(position).pageId != 0)
				return true;
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListMenu.Item menuItem = items.get(position);

			View rlt;
			// Separator rows are inflated fresh each time and never reuse convertView, because the
			// recycled view may be a ListMenu instead.
			if (menuItem.pageId == 0) {
				rlt = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.component_separator, null);
				TextView mTxt = (TextView) rlt.findViewById(2131559489);
				mTxt.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_weituo_bottom_title));
				mTxt.setTextColor(ThemeManager.getColor(getContext(), R.color.new_lightwhite));
				mTxt.setText(menuItem.title);
				rlt.setTag(position + "");

			} else {
				LayoutInflater inflater = LayoutInflater.from(getContext());

				ListMenu mListMenu;
				// A recycled view is reused only if it is a ListMenu; a recycled separator layout
				// is discarded and a new menu row inflated, and the theme is re-applied in both
				// cases.
				if (convertView == null) {
					mListMenu = (ListMenu) inflater.inflate(R.layout.component_menu_item, null);
					mListMenu.initTheme();
				} else {
					mListMenu = convertView instanceof ListMenu ? (ListMenu) convertView : (ListMenu) inflater.inflate(R.layout.component_menu_item, null);
					mListMenu.initTheme();
				}
				// The row is tagged with its position as a string, for example "3" for the fourth
				// row.
				mListMenu.setTag(position + "");
				mListMenu.setValue(items.get(position));
				rlt = mListMenu;
			}

			return rlt;
		}

	}

	
	@Override
	public TitleBarStruct getTitleStruct() {
		// A setting value of exactly 10000 gives a plain title-bar struct with the query title;
		// any other value, including the default 0, goes through the account header helper.
		if(MiddlewareProxy.getFunctionManager().getInt("weituo_transation_page_title", 0) == 10000){
			TitleBarStruct titleStruct = new TitleBarStruct();
			titleStruct.setTitle(getContext().getResources().getString(R.string.weituo_title_chaxun));	
			return titleStruct;
		}
		
		// Refresh is enabled on the helper but its button is hidden, and no label is set before
		// the header view is created.
		titleHelper.setRefreshEnabled(true);
		titleHelper.setShowRefresh(false);
		titleHelper.setLabel(null);
		return titleHelper.createView(getContext());
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}
}
