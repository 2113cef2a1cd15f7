package com.evtanix.android.view.base;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain menu list. Its entries come from the MenuList attributes of its layout: lMenuIds (an
 * int array) and lMenuNames (a string array, one name per id). The owner page reads the clicked
 * entry's menuId and decides where it leads. Without those attributes the list is empty.
 */
public class MenuListView extends ListView
{

	private List<Menu> menus = new ArrayList<Menu>();

	/**
	 * 菜单项
	 */
	public static class Menu
	{
		public int menuId;
		public String menuName;

		public Menu(int menuId, String menuName)
		{
			this.menuId = menuId;
			this.menuName = menuName;
		}
	}

	public MenuListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readMenus(context, attrs);
		setAdapter(new MenuAdapter());
	}

	/**
	 * A names array shorter than the ids array ends the list at its last name.
	 */
	private void readMenus(Context context, AttributeSet attrs)
	{
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.MenuList, -1, 0);
		int idsRes = typeArray.getResourceId(R.styleable.MenuList_lMenuIds, -1);
		int namesRes = typeArray.getResourceId(R.styleable.MenuList_lMenuNames, -1);
		typeArray.recycle();
		if (idsRes == -1 || namesRes == -1)
		{
			return;
		}
		int[] ids = getResources().getIntArray(idsRes);
		String[] names = getResources().getStringArray(namesRes);
		for (int i = 0; i < ids.length && i < names.length; i++)
		{
			menus.add(new Menu(ids[i], names[i]));
		}
	}

	public class MenuAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return menus.size();
		}

		@Override
		public Object getItem(int position)
		{
			return menus.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = ViewHolder.get(getContext(), convertView, parent,
					R.layout.t72_menu_hangqing_menu_item);
			// Colours are read on every bind, so notifyDataSetChanged after a theme switch
			// repaints the rows.
			holder.getConvertView().setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.t72_menu_list_item_bg));
			holder.setTextColor(R.id.t72_menu_mtitle, ThemeManager.getColor(getContext(),
					R.color.text_dark_color));
			holder.setText(R.id.t72_menu_mtitle, menus.get(position).menuName);
			return holder.getConvertView();
		}
	}
}
