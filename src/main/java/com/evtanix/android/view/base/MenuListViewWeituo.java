/*
 * Builds a menu list from colon-separated item strings, taking the items QsConfigManager returns
 * for configId first and the string array named in XML attributes as the fallback. MenuAdapter
 * shows them as non-clickable section headers (type 0) and clickable function rows. Layout
 * attributes are read in the constructor; onFinishInflate then parses the items, picks the title,
 * reads function flags for icon style, click mode and jumpSdk, and attaches the adapter unless it
 * is deferred to setAdapter(). A click goes first to an optional MenuItemClickListener; if that
 * returns false, a row of nonzero type becomes an EQGotoFrameAction run through MiddlewareProxy.
 */
package com.evtanix.android.view.base;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.QsConfigManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;

/**
 *
 * 委托菜单列表
 *
 */
public class MenuListViewWeituo extends ListView implements ComponentContainer, AdapterView.OnItemClickListener
{

	/**
	 * Marks an absent config id, icon resource or navigation code; each use compares against it
	 * before using the value.
	 */
	public static final int NO_ID = -1;
	/**
	 * Set in onFinishInflate only when the kfsjj_jjkh_jump_sdk function value is 10000; it is read
	 * only through isJumpSdk.
	 */
	private boolean jumpSdk;// 是否跳转SDK

	/**
	 * Raw entries from the menu_items attribute, parsed only when the config manager supplies no
	 * items.
	 */
	private String[] itemStrings;
	/**
	 * Shared with MenuAdapter, which keeps this same list object; stays null if no source has
	 * items, and the adapter then uses an empty list.
	 */
	private List<MenuItemData> menuItems;
	private String titleText;
	private String subtitle;
	/**
	 * Turned on by the list_style_have_icon function value; the icon layouts are used only when
	 * this and showIcon are both true.
	 */
	private boolean iconStyle;
	private boolean showIcon;// 是否需要显示图标样式
	/**
	 * From the defer_adapter attribute; when true, onFinishInflate leaves the list without an
	 * adapter until setAdapter() is called.
	 */
	private boolean deferAdapter;
	/**
	 * Guards setAdapter() so a deferred adapter is created once, until removeAdapter() clears the
	 * guard.
	 */
	private boolean adapterAttached;
	private int configId = NO_ID;

	/**
	 * When true, each function row gets its own click listener in getView and this class's
	 * onItemClick is never registered.
	 */
	private boolean clickByViewOnClick;// 跳转是否使用 列表项控件点击事件方式

	private MenuItemClickListener itemClickListener;

	// 接口
	public interface MenuItemClickListener
	{
		/**
		 * Returning true marks the click as handled and stops the default frame navigation.
		 */
		boolean onItemClick(MenuItemData menuItemData);
	}


	public static boolean isJumpSdk(MenuListViewWeituo menuListViewWeituo) {
		return menuListViewWeituo.jumpSdk;
	}

	public static MenuItemClickListener getItemClickListener(MenuListViewWeituo menuListViewWeituo) {
		return menuListViewWeituo.itemClickListener;
	}

	public class MenuAdapter extends BaseAdapter
	{
		/**
		 * Keeps the caller's list itself rather than a copy.
		 */
		protected List<MenuItemData> items = null;
		public final MenuListViewWeituo menuListView = MenuListViewWeituo.this;

		public MenuAdapter(List<MenuItemData> menuItems)
		{
			if (menuItems == null)
			{
				this.items = new ArrayList<MenuItemData>();
			}
			else
			{
				this.items = menuItems;
			}
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		public MenuItemData getItemAt(int position)
		{
			return items.get(position);
		}

		@Override
		public Object getItem(int position)
		{
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			// Two view types keep header and function rows from being recycled into each other;
			// getItemViewType maps type 0 to headers and any other type to rows.
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			MenuItemData menuItemData = getItemAt(position);
			if (menuItemData.type == 0)
			{ // 区间标题
				return 0;
			}

			return 1; // 功能
		}

		@Override
		public boolean isEnabled(int position)
		{
			// Headers are disabled, so they neither highlight nor deliver item clicks.
			MenuItemData menuItemData = getItemAt(position);
			if (menuItemData.type == 0)
			{ // 区间标题
				return false;
			}

			return true; // 功能
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MenuItemData menuItemData = getItemAt(position);

			ViewHolder holder;
			if (getItemViewType(position) == 0)
			{
				// The header layout follows the combined icon flag; only the non-icon header sets
				// a background drawable.
				if (iconStyle&&showIcon)
				{
					holder = ViewHolder.get(getContext(), convertView,
							parent, R.layout.new_list_header_item);
					holder.setTextColor(R.id.t72_menu_title, ThemeManager.getColor(getContext(),
							R.color.new_blue));

					holder.setText(R.id.t72_menu_title, menuItemData.text);
				}
				else
				{
					holder = ViewHolder.get(getContext(), convertView,
							parent, R.layout.t72_menu_hangqing_menu_header);
					holder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
																				 R.drawable.t72_menu_list_info_header_bg));

					holder.setTextColor(R.id.t72_menu_title, ThemeManager.getColor(getContext(),
							R.color.new_blue));

					holder.setText(R.id.t72_menu_title, menuItemData.text);
				}
			}
			else
			{
				if (iconStyle&&showIcon)
				{
					holder = ViewHolder.get(getContext(), convertView,
							parent, R.layout.new_list_item);
					// 最后一项及区间标题前一项不显示分割线
					if (position == (items.size() - 1)||((position+1)<items.size()&&items.get(position+1).type ==0))
					{
						// For items [header, A, B, header, C], A keeps its divider, B hides it
						// because a header follows, and C hides it as the last item.
						holder.setVisibility(R.id.new_list_divider,View.INVISIBLE);
					}
					else
					{
						holder.setVisibility(R.id.new_list_divider, View.VISIBLE);
						holder.setBackgroundColor(R.id.new_list_divider,ThemeManager.getColor(getContext(),R.color.list_divide_line));
					}

				}
				else
				{
					holder = ViewHolder.get(getContext(), convertView,
							parent, R.layout.t72_menu_hangqing_menu_item);
				}

				if (iconStyle&&showIcon)
				{
					holder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
																				 R.drawable.new_list_item_bg));
				}
				else
				{
					holder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
																				 R.drawable.t72_menu_list_item_bg));
				}
				if (clickByViewOnClick) {
					// A new listener is built from this adapter and the position on each bind, so
					// a recycled row view carries its current position.
					holder.getConvertView().setOnClickListener(new unnamed.MenuItemClickListener(this,position));
				}

				holder.setTextColor(R.id.t72_menu_mtitle, ThemeManager.getColor(getContext(),
						R.color.new_blue));

				// The arrow bitmap comes from ThemeManager with the argument -2 and is set only if
				// a live bitmap comes back; otherwise the view keeps its previous image.
				Bitmap back_bitmap = ThemeManager.getTransformedBitmap(getContext(),
																	   -2,
																	   R.drawable.t72_arrow);
				if (back_bitmap != null && !back_bitmap.isRecycled())
				{
					holder.setImageBitmap(R.id.t72_menu_optional_func_icon, back_bitmap);
				}

				holder.setText(R.id.t72_menu_mtitle, menuItemData.text);

				// The else branch matters because a recycled row may have shown an icon; GONE also
				// gives its space to the text.
				if (menuItemData.iconResId != NO_ID)
				{
					holder.setImageResource(R.id.t72_menu_optional_imageview,
							   menuItemData.iconResId);

					holder.setVisibility(R.id.t72_menu_optional_imageview, View.VISIBLE);
				}
				else
				{
					holder.setVisibility(R.id.t72_menu_optional_imageview, View.GONE);
				}

			}

			return  holder.getConvertView();
		}
	}

	/**
	 * 菜单项
	 *
	 */
	public static class MenuItemData
	{
		public String text;
		/**
		 * 0 marks a section header; any other value is a function row and is passed to
		 * EQGotoFrameAction when clicked.
		 */
		public int type;
		/**
		 * When not NO_ID, it becomes the page navigation frame id of the click action.
		 */
		public int code;
		/**
		 * The three-argument constructor leaves this as NO_ID, which getView treats as having no
		 * icon.
		 */
		public int iconResId = NO_ID;

		public MenuItemData(String text, int type, int code)
		{
			this.text = text;
			this.type = type;
			this.code = code;
		}

		public MenuItemData(String text, int type, int code, int iconResId)
		{
			this.text = text;
			this.type = type;
			this.code = code;
			this.iconResId = iconResId;
		}
	}

	public MenuListViewWeituo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Attributes must be read here because onFinishInflate relies on configId, itemStrings and
		// deferAdapter.
		readStyleAttributes(context, attrs);
	}



	private void readStyleAttributes(Context context, AttributeSet attrs)
	{
		// Each optional resource is read only when its id is not -1, so a missing attribute leaves
		// the field's default (null or NO_ID).
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
															  R.styleable.MenuListWeituo,
															  -1,
															  0);

		if (typeArray.getResourceId(R.styleable.MenuListWeituo_menu_items, -1) != -1)
		{
			itemStrings = context.getResources().getStringArray(typeArray.getResourceId(R.styleable.MenuListWeituo_menu_items,
																						-1));
		}

		if (typeArray.getResourceId(R.styleable.MenuListWeituo_menu_title, -1) != -1)
		{
			titleText = context.getResources().getString(typeArray.getResourceId(R.styleable.MenuListWeituo_menu_title,
																				 -1));
		}

		if (typeArray.getResourceId(R.styleable.MenuListWeituo_config_id, -1) != -1)
		{
			configId = context.getResources().getInteger(typeArray.getResourceId(R.styleable.MenuListWeituo_config_id,
																				 -1));
		}

		if (typeArray.getResourceId(R.styleable.MenuListWeituo_menu_subtitle, -1) != -1)
		{
			subtitle = context.getResources().getString(typeArray.getResourceId(R.styleable.MenuListWeituo_menu_subtitle,
																				-1));
		}

		deferAdapter = typeArray.getBoolean(R.styleable.MenuListWeituo_defer_adapter,
											false);

		typeArray.recycle();
	}

	/**
	 * Each entry must be text:type:code or text:type:code:drawableName, and any other shape is
	 * skipped. For example, "Buy:2:7" gives type 2, code 7 and no icon. A fourth part is looked up
	 * as a drawable name, and getIdentifier returns 0 when no such drawable exists. A non-numeric
	 * type or code throws NumberFormatException. Null or empty input leaves menuItems unchanged.
	 */
	private void parseMenuItems(String[] items)
	{
		if (items != null && items.length > 0)
		{
			menuItems = new ArrayList<MenuItemData>(items.length);
			for (String item : items)
			{
				String[] data = item.split(":");
				if (data.length == 3)
				{
					MenuItemData menuItem = new MenuItemData(data[0],
															 Integer.valueOf(data[1])
																	.intValue(),
															 Integer.valueOf(data[2])
																	.intValue());
					menuItems.add(menuItem);
				}
				else if (data.length == 4)
				{
					MenuItemData menuItem = new MenuItemData(data[0],
															 Integer.valueOf(data[1])
																	.intValue(),
															 Integer.valueOf(data[2])
																	.intValue(),
															 getResources().getIdentifier(data[3],
																						  "drawable",
																						  getContext().getPackageName()));
					menuItems.add(menuItem);
				}
			}
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		String[] servicesItems = QsConfigManager.getInstance()
												.getMenuItems(configId);
		if (servicesItems != null && servicesItems.length > 0)
		{
			parseMenuItems(servicesItems);
		}
		else
		{
			parseMenuItems(itemStrings);
		}

		// A non-empty config title overrides the title taken from the attributes.
		if (configId != NO_ID)
		{
			String titleString = QsConfigManager.getInstance()
												.getMenuTitle(configId);
			if (!TextUtils.isEmpty(titleString))
			{
				titleText = titleString;
			}
		}

		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		// Each function value acts as a switch only when it equals 10000 exactly; a null
		// FunctionManager leaves all three flags false.
		if (fm != null && fm.getFunctionValue("list_style_have_icon", 0)==10000) {
			iconStyle = true;
		}
		// Must run after iconStyle is set, because the list divider is applied only when icon
		// style is off.
		initTheme();

		if (!deferAdapter)
		{
			setAdapter(new MenuAdapter(menuItems));
		}
		if (fm != null && fm.getFunctionValue("list_click_by_viewonclick", 0)==10000) {
			clickByViewOnClick = true;
		}
		// Only one click path is active: this list's item listener or the per-row listeners set in
		// getView.
		if (!clickByViewOnClick) {
			setOnItemClickListener(this);
		}
		if (fm != null && fm.getFunctionValue("kfsjj_jjkh_jump_sdk", 0)==10000) {
			jumpSdk = true;
		}
	}

	public void setIsNeedShowIcon(boolean show){
		showIcon = show;
	}

	/**
	 * Does nothing when deferral is off or an adapter was already attached here.
	 */
	public void setAdapter()
	{
		if (deferAdapter && !adapterAttached)
		{
			adapterAttached = true;
			setAdapter(new MenuAdapter(menuItems));
		}
	}

	/**
	 * Clears the guard so the next setAdapter() call builds a new MenuAdapter; with deferral off,
	 * setAdapter() will not reattach one.
	 */
	public void removeAdapter()
	{
		adapterAttached = false;
		setAdapter(null);
	}

	public void initTheme()
	{
		this.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.new_white));

		if (!iconStyle) {
			this.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(),
																   R.color.list_divide_line)));
			this.setDividerHeight(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Header rows are disabled, but the type check below also keeps a type 0 item from
		// navigating.
		MenuItemData menuItemData = (MenuItemData) parent.getItemAtPosition(position);

		if (itemClickListener != null){
			if (itemClickListener.onItemClick(menuItemData)){
				// 外部已处理，不再跳转
				return;
			}
		}

		if (menuItemData.type != 0)
		{
			// The item travels with the action inside an EQGotoParam.
			EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, menuItemData.type);
			EQGotoParam actionParam = new EQGotoParam(5, menuItemData);
			actionRequest.setParam(actionParam);

			if (menuItemData.code != NO_ID)
			{
				actionRequest.setPageNaviFrameId(menuItemData.code);
				actionParam.setUsedForAll();
			}
			MiddlewareProxy.executorAction(actionRequest);
		}
	}

	@Override
	public TitleBarStruct getTitleStruct()
	{
		// Returns null when there is no title; otherwise it returns a title bar holding it.
		TitleBarStruct pvc = null;
		if (!TextUtils.isEmpty(titleText))
		{
			pvc = new TitleBarStruct();
			pvc.setTitle(titleText);
		}
		return pvc;
	}

	@Override
	public boolean getBottomVisiable()
	{
		return false;
	}


	@Override
	public void onComponentContainerBackground()
	{

	}

	@Override
	public void onComponentContainerForeground()
	{

	}

	@Override
	public void onComponentContainerRemove()
	{

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item)
	{

		return false;
	}

	/**
	 * Only one listener is kept, so a new call replaces the previous one.
	 */
	public void setIMenuOnItemClick(MenuItemClickListener listener)
	{
		this.itemClickListener = listener;
	}

	public void removeIMenuOnItemClick()
	{
		this.itemClickListener = null;
	}

}
