/*
 * Builds a menu list by pairing, index by index, a string array of titles with an int array of
 * frame IDs from resources. An entry with ID 0 is drawn as a disabled section header. A tap on any
 * other entry builds a goto action and hands it to MiddlewareProxy. onItemClick redirects some IDs
 * to other frames, and a feature property read in init decides two of those redirects.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

/**
 * 港股通的某一个条目菜单页
 * 
 */

public class HKStockQueryFirstPage extends LinearLayout implements
		AdapterView.OnItemClickListener, View.OnClickListener, Component {

	private ListView lv;
	private MyAdapter adapter;
	private String[] ggtPageTitle;
	private int[] ggtPageId;
	private boolean isShowDetail;

	public HKStockQueryFirstPage(Context context) {
		super(context);
	}

	public HKStockQueryFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Holds the menu entries in order. Both getItem and the click handler read from this list by
	 * position.
	 */
	private class MyAdapter extends BaseAdapter {

		private ArrayList<GGTFirstPageModel> mlist = new ArrayList<GGTFirstPageModel>();

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Copies the array into a new list and refreshes. A null array leaves the current items
		 * unchanged.
		 */
		public void setItems(GGTFirstPageModel[] items) {
			if (items != null) {
				ArrayList<GGTFirstPageModel> list = new ArrayList<GGTFirstPageModel>();
				for (int i = 0; i < items.length; i++) {
					list.add(items[i]);
				}
				mlist = list;
				notifyDataSetChanged();
			}
		}

		public boolean isEnabled(int position) {
			// Header entries with ID 0 cannot be selected, so the list sends no clicks for them.
			if (mlist.get(position).menuId == 0) {
				return false;
			}
			return true;
		}

		/**
		 * Inflates a new row on every call and ignores convertView. Headers and menu items use
		 * different layouts.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = null;
			GGTFirstPageModel item = mlist.get(position);
			if (item.menuId == 0) {
				row = (LinearLayout) LayoutInflater.from(getContext()).inflate(
						R.layout.view_teji_title_label, null);
				TextView label = (TextView) row
						.findViewById(R.id.teji_title_label);
				label.setText(item.menuText);
				row.setTag("" + position);
				label.setBackgroundColor(ThemeManager.getColor(getContext(),
						R.color.wd_divider));
				label.setTextColor(ThemeManager.getColor(getContext(),
						R.color.new_black));
			} else {
				row = (LinearLayout) LayoutInflater.from(getContext()).inflate(
						R.layout.view_kfsjj_firstpage_list_item, null);
				TextView menuName = (TextView) row
						.findViewById(R.id.kfsjj_menu_name);
				menuName.setText(item.menuText);
				menuName.setTextColor(ThemeManager.getColor(getContext(),
						R.color.textblack));

			}

			return row;
		}

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Routing examples: 3186 goes to frame 3186 with param (5, 3186). 3189 goes to frame 2997
		// when isShowDetail is true, otherwise to 3186, with param (5, 3189). 2335 goes to frame
		// 2997 with param (5, 2335). 3409 goes to its own frame with param (19, "custom"). Any
		// other ID goes to its own frame with param (5, id).
		GGTFirstPageModel item = (GGTFirstPageModel) adapter.getItem(position);
		int frameId = item.menuId;
		if (frameId != 0) {
			EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, frameId);
			if (frameId == 3186 || frameId == 3187 || frameId == 3188
					|| frameId == 3189) {
				gotoAction = new EQGotoFrameAction(0, 3186);
				EQGotoParam param = new EQGotoParam(5, frameId);
				if (isShowDetail) {
					if (frameId == 3188 || frameId == 3189) {
						gotoAction.setGotoFrameId(2997);
					}
				}
				gotoAction.setParam(param);
			} else {
				EQGotoParam param = new EQGotoParam(5, frameId);
				if (frameId == 2335 || frameId == 2336 || frameId == 3322
						|| frameId == 3323) {
					gotoAction.setGotoFrameId(2997);
				} else if (frameId == 3409) {
					param = new EQGotoParam(19, "custom");
				}
				gotoAction.setParam(param);

			}
			MiddlewareProxy.executorAction(gotoAction);
		}
	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	@Override
	public void onForeground() {
		init();
	}

	private void init() {
		// Runs on both inflate and every foreground, so the adapter is rebuilt each time. The item
		// count comes from the title array, so the ID array must be at least as long.
		lv = (ListView) findViewById(R.id.ggt_query_firstpage_lv);
		lv.setOnItemClickListener(this);
		Resources res = getContext().getResources();
		ggtPageTitle = res.getStringArray(R.array.ggt_firstpage_title);
		ggtPageId = res.getIntArray(R.array.ggt_firstpage_id);
		int count = ggtPageTitle.length;
		GGTFirstPageModel[] items = new GGTFirstPageModel[count];
		for (int i = 0; i < items.length; i++) {
			items[i] = new GGTFirstPageModel(ggtPageTitle[i], ggtPageId[i]);
		}
		adapter = new MyAdapter();
		adapter.setItems(items);
		lv.setAdapter(adapter);
		isShowDetail = false;
		// The default is 10000, so detail routing is on unless the property is set to another
		// value.
		int flag = MiddlewareProxy.getFunctionManager().getProperty(
				"ggt_history_query_show_detail", 10000);
		if (flag == 10000) {
			isShowDetail = true;
		}
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(EQParam paramEQParam) {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	/**
	 * One menu entry: its display text and its target frame ID, where 0 marks a section header.
	 */
	private class GGTFirstPageModel {
		public String menuText;
		public int menuId;

		public GGTFirstPageModel(String menuText, int menuId) {
			this.menuText = menuText;
			this.menuId = menuId;
		}
	}
}
