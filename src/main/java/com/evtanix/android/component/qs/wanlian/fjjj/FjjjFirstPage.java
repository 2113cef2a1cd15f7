/*
 * Builds a fund trading home page from two menu definitions read from styled attributes. One list
 * fills a ListView. The other is laid out by hand as equal-width image buttons over two rows.
 * Menus are parsed in the constructor, but child views are looked up only in onPageFinishInflate,
 * after inflation. Clicking any non-title item navigates to the frame whose id is that item's id.
 * Title items have id 0.
 */
package com.evtanix.android.component.qs.wanlian.fjjj;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 基金交易主界面
 */
public class FjjjFirstPage extends LinearLayout implements Component {
	/** container view of the first row of image buttons */
	private LinearLayout row1;
	/** container view of the second row of image buttons */
	private LinearLayout row2;
	/** items of the menu list */
	private ArrayList<MenuItem> lMenu;
	/** items of the image button rows */
	private ArrayList<MenuItem> rMenu;
	/** row adapter */
	private ListItemAdapter rowAdapter;
	/** menu items */
	private ListView menuList;

	public FjjjFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MenuList attribute indices 1 and 2 give the id and name arrays for the button rows, and
		// indices 0 and 3 give them for the list.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuList, -1, 0);
		rMenu = FjjjHelper.getMenus(getResources().getIntArray(ta.getResourceId(1, -1)),
				getResources().getStringArray(ta.getResourceId(2, -1)));
		lMenu = FjjjHelper.getMenus(getResources().getIntArray(ta.getResourceId(0, -1)),
				getResources().getStringArray(ta.getResourceId(3, -1)));
		// The TypedArray must be recycled once all four resource ids are read, and must not be
		// touched afterwards.
		ta.recycle();

	}

	/**
	 * Uses findViewById on inflated children, so it only works once inflation is finished, which
	 * is why it is called from onPageFinishInflate.
	 */
	private void initViews() {
		row1 = (LinearLayout) findViewById(R.id.row1);
		row2 = (LinearLayout) findViewById(R.id.row2);
		menuList = (ListView) findViewById(R.id.fjjj_menu_item);
		menuList.setAdapter(new ListItemAdapter(getContext(), R.layout.view_fjjj_firstpage_list_item_wl, lMenu));
		// This adapter never backs a ListView; it is only used to produce views for the manual
		// rows below.
		rowAdapter = new ListItemAdapter(getContext(), R.layout.view_fjjj_row_item, rMenu);
		addViewsToRowL();
	}

	/**
	 * The first four items go to row1 and the rest to row2, each with width 0 and weight 1 so a
	 * row splits evenly: with 6 items, row1 holds four quarter-width buttons and row2 two
	 * half-width ones.
	 */
	private void addViewsToRowL() {
		LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		for (int i = 0; i < rMenu.size(); i++) {
			if (i < 4) {
				// A null convertView makes getView build a fresh view for every button.
				row1.addView(rowAdapter.getView(i, null, row1), lp);
			}
			else {
				row2.addView(rowAdapter.getView(i, null, row2), lp);
			}
		}
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		// Theme colours are reapplied on every return to the foreground, so a theme switch shows
		// up here.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		ThemeManager.setBackgroundDrawableRes(findViewById(R.id.divide_line), R.drawable.jiaoyi_fenlei_title_bar_bg);
		ThemeManager.setBackgroundColor(findViewById(R.id.fjjj_grid_layout), R.color.firpage_menu_view_layout_bg);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public int OnNotifyProcess(String info) {
		return 0;
	}

	/**
	 * Returning true would stop an item click before navigation; as written every click navigates.
	 */
	public boolean onClickEvent(int pageId) {
		return false;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onActivity() {

	}

	/**
	 * Adapter for the menu list and the button rows; items with id 0 are shown as title labels.
	 */
	class ListItemAdapter extends MListBaseAdapter<MenuItem> {

		public ListItemAdapter(Context context, int layoutResId, List<MenuItem> data) {
			super(context, layoutResId, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Items with id 0 use a separate title layout and never reach setValue, so they get no
			// click listener.
			if (mData.get(position).id == 0) {
				LinearLayout content = null;
				// Only a view tagged "none" is a recycled title view and can be reused for another
				// title.
				if (convertView != null && "none".equals(convertView.getTag().toString())) {
					content = (LinearLayout) convertView;
				}
				else {
					content = (LinearLayout) LayoutInflater.from(FjjjFirstPage.this.getContext()).inflate(
							R.layout.view_teji_title_label, null);
					// The tag marks the view as a title so later getView calls can tell it apart
					// from normal item views.
					content.setTag("none");
				}
				TextView label = (TextView) content.findViewById(R.id.teji_title_label);
				label.setText(mData.get(position).name);
				label.setBackgroundColor(ThemeManager.getColor(FjjjFirstPage.this.getContext(), R.color.wd_divider));
				label.setTextColor(ThemeManager.getColor(FjjjFirstPage.this.getContext(), R.color.new_black));
				return content;
			}
			// A recycled title view cannot hold a normal item, so it is discarded and the base
			// adapter has nothing to reuse.
			if (convertView != null && "none".equals(convertView.getTag().toString())) {
				convertView = null;
			}

			return super.getView(position, convertView, parent);
		}

		@Override
		protected void setValue(final ViewHolder holder, final MenuItem item, int postion) {
			// The bound fields depend on which layout this adapter was created with: the list
			// layout uses image and menu_name, and the row layout uses bname and name.
			if (mLayoutResId == R.layout.view_fjjj_firstpage_list_item_wl) {
				((ImageView) holder.getView(com.evtanix.gmg.optimize.R.id.image)).setBackgroundResource(item.resId);
				TextView menuName = (TextView) holder.getView(R.id.menu_name);
				menuName.setText(item.name);
				ThemeManager.setTextColor(menuName, R.color.text_dark_color);
			}
			else if (mLayoutResId == R.layout.view_fjjj_row_item) {
				((ImageView) holder.getView(R.id.bname)).setBackgroundResource(item.resId);
				TextView menuName = (TextView) holder.getView(R.id.name);
				menuName.setText(item.name);
				ThemeManager.setTextColor(menuName, R.color.text_dark_color);
			}
			ThemeManager.setBackgroundDrawableRes(holder.getConvertView(),
					R.drawable.fjjj_firstpage_row_item_background);
			// The item id is copied into a final local so the click listener can capture it.
			final int pageId = item.id;
			holder.getConvertView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (FjjjFirstPage.this.onClickEvent(pageId)) {
						return;
					}
					// The item id serves as both the target frame id and the goto parameter value.
					EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, pageId);
					EQGotoParam ep = new EQGotoParam(5, pageId);
					gotoAction.setGotoFrameId(pageId);
					gotoAction.setParam(ep);
					MiddlewareProxy.executorAction(gotoAction);
				}
			});
		}
	}
}
