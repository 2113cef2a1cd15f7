/*
 * Fills the inherited menu adapter with titles and page ids from two parallel resource arrays and
 * sends each item tap to that item's page with EQGotoParam(5, 4643). The page id array must be at
 * least as long as the title array, since the title array's length drives the loop.
 */
package com.evtanix.android.weituo.component.gznhg;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.ListMenu;
import com.evtanix.android.weituo.component.WeituoChaXun;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 国债逆回购查询
 *
 */
public class GznhgChaXun extends WeituoChaXun {

	public GznhgChaXun(Context context, AttributeSet attria) {
		super(context, attria);
	}

	public GznhgChaXun(Context context) {
		super(context);
	}

	@Override
	public TitleBarStruct getTitleStruct() {
			return null;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		Resources resources = getContext().getResources();
		chaxunPageTitle = resources.getStringArray(R.array.weituo_gznhg_chaxun_item_names);
		chaxunPageId = resources.getIntArray(R.array.weituo_gznhg_chaxun_item_pageids);
		int size = chaxunPageTitle.length;
		ListMenu.Item[] items = new ListMenu.Item[size];
		for (int i = 0; i < size; i++) {
			items[i] = new ListMenu.Item(chaxunPageTitle[i], -1, chaxunPageId[i], false);
		}
		adapter.setItems(items);
	}

	@Override
	public void onForeground() {
		super.onForeground();
		// The listener is set again on each foreground call, and the latest one replaces the
		// earlier one.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The item's pageId comes from the page id array entry at the same index as its
				// title.
				ListMenu.Item model = (ListMenu.Item) adapter.getItem(position);
				int menuId = model.pageId;
				EQGotoFrameAction uiAction = new EQGotoFrameAction(0, menuId);
				EQGotoParam eqGotoParam = new EQGotoParam(5, 4643);
				uiAction.setParam(eqGotoParam);
				MiddlewareProxy.executorAction(uiAction);
			}
		});
	}

}
