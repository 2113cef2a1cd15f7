/*
 * A grid of menu entries that sends a goto-frame action to the middleware on a click, unless a
 * registered listener takes the click first. Entries come from the menu configuration for the
 * view's config id when it has any, and otherwise from the string array named in XML. Each string
 * is parsed into a MenuItemData and the list is wrapped in GridAdapter. onItemClick then reads the
 * tapped entry back through the adapter to build the jump.
 */
package com.evtanix.android.view;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo.MenuItemData;
import com.evtanix.app.QsConfigManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.GridItemOnClickListener;
import com.evtanix.android.view.adapter.ViewHolder;

public class ExpandMenuAllGridView extends ExpandAllGridView implements
		AdapterView.OnItemClickListener {
	public static interface GridItemClickListener {
		/**
		 * 
		 * @param menuItemData
		 * @return true表示拦截 false表示无拦截处理
		 */
		boolean onGridViewItemClick(MenuItemData menuItemData);
	}

	private GridItemClickListener gridItemClickListener;

	private String title;
	private int configId = -1;

	private String[] itemNames;
	private List<MenuItemData> menuItems;

	public ExpandMenuAllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	/**
	 * Attribute indices 0, 1 and 2 hold the resource ids of the item-name array, the title string
	 * and the config-id integer. A value of -1 marks an absent attribute, which leaves itemNames
	 * null, title null and configId at -1.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		/**
		 * Read the item names, title and config id passed in via the XML.
		 */
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.MenuListWeituo, -1, 0);
		int resid;
		if ((resid = array.getResourceId(0, -1)) != -1) {
			itemNames = context.getResources().getStringArray(resid);
		}
		if ((resid = array.getResourceId(1, -1)) != -1) {
			this.title = context.getResources().getString(resid);
		}
		if ((resid = array.getResourceId(2, -1)) != -1) {
			this.configId = context.getResources().getInteger(resid);
		}
		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 读取菜单配置文件
		String[] localConfig = QsConfigManager.getInstance().getMenuItems(configId);
		// A non-empty configured list wins over the XML names. When both are null or empty,
		// menuItems stays null and the adapter reports zero items.
		if (localConfig != null && localConfig.length > 0) {
			loadMenuItems(localConfig);
		} else {
			loadMenuItems(itemNames);
		}
		
		// The configured title replaces the XML one only when it is non-empty.
		if (configId != -1) {
			String configTitle = QsConfigManager.getInstance().getMenuTitle(configId);
			if (!TextUtils.isEmpty(configTitle)) {
				title = configTitle;
			}
		}
		
		initTheme();
		
		setAdapter(new GridAdapter(menuItems));
	}

	private void loadMenuItems(String[] authedMenus) {
		if (authedMenus != null && authedMenus.length > 0) {
			menuItems = new ArrayList<MenuItemData>(authedMenus.length);
			for (String str : authedMenus) {
				// Each entry is text:int:int or text:int:int:drawableName; for example,
				// "Buy:10:20" gives text Buy, 10, 20 and icon -1. A fourth field is looked up as a
				// drawable in the app package. Entries with any other field count are skipped, and
				// a non-numeric number field throws NumberFormatException.
				String[] strings = str.split(":");
				if (strings.length == 3) {
					MenuItemData item = new MenuItemData(strings[0], Integer
							.valueOf(strings[1]), Integer.valueOf(strings[2]),
							-1);
					menuItems.add(item);
				} else if (strings.length == 4) {
					MenuItemData item = new MenuItemData(strings[0], Integer
							.valueOf(strings[1]), Integer.valueOf(strings[2]),
							getResources()
									.getIdentifier(strings[3], "drawable",
											getContext().getPackageName()));
					menuItems.add(item);
				}
			}
		}
	}

	public void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.white_bg));
	}

	private void jump(MenuItemData menuItemData) {
		// The target frame comes from the item's type, and the item itself is carried in the
		// EQGotoParam.
		EQGotoFrameAction request2 = new EQGotoFrameAction(0, menuItemData.type);
		EQGotoParam param2 = new EQGotoParam(5, menuItemData);
		request2.setParam(param2);
		// A code of -1 means no sub-code, so the request is sent without a page navi frame and the param
		// is not prepared.
		if (menuItemData.code != -1) {
			request2.setPageNaviFrameId(menuItemData.code);
			param2.setUsedForAll();
		}
		MiddlewareProxy.executorAction(request2);
	}

	public class GridAdapter extends BaseAdapter {
		private List<MenuItemData> items;

		public GridAdapter(List<MenuItemData> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list, as left when no entries loaded, counts as empty instead of failing.
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}

		public MenuItemData getEntry(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuItemData menuItemData = getEntry(position);
			// Text colour, text, background and click listener are set on every call; the icon is
			// set only when iconResId is not -1.
			ViewHolder holder = ViewHolder.get(getContext(), convertView,
					parent, R.layout.menu_list_item_weituo_grid);
			holder.setTextColor(R.id.menu_list_item_weituo_text, ThemeManager
					.getColor(getContext(), R.color.gray_999999));
			if (menuItemData.iconResId != -1) {
				holder.setImageResource(R.id.menu_list_item_weituo_image,
						menuItemData.iconResId);
			}
			holder.setText(R.id.menu_list_item_weituo_text,
					menuItemData.text);
			holder.getConvertView().setBackgroundResource(
					ThemeManager.getDrawableRes(getContext(),
							R.drawable.menu_item_selector));
			holder.getConvertView().setOnClickListener(
					new GridItemOnClickListener(GridAdapter.this, position));
			return holder.getConvertView();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		// 点击会跳转到对应的动作上去
		MenuItemData menuItemData = (MenuItemData) parent
				.getItemAtPosition(position);
		// The listener sees the click first, and returning true stops the jump; entries whose type
		// is 0 never jump either way.
		if ((gridItemClickListener == null || !gridItemClickListener.onGridViewItemClick(menuItemData))
				&& menuItemData.type != 0) {
			jump(menuItemData);
		}
	}

	public void removeGridViewIMenuOnItemClick() {
		this.gridItemClickListener = null;
	}

	public void setGridViewIMenuOnItemClick(GridItemClickListener l) {
		this.gridItemClickListener = l;
	}
}
