/*
 * A menu list page that opens another frame when a menu row is tapped. initRequest binds the list
 * view, applies the current theme and registers for theme changes, and onRemove unregisters. A
 * tapped row's menuId is split in two: menuId % 10000 is the target frame id, and menuId / 10000,
 * when positive, picks a 1-based entry of urls_id whose string becomes the goto parameter;
 * otherwise the menuId itself is the parameter.
 */
package com.evtanix.android.weituo.component.ywbl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.android.view.base.MenuListView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class YwblFirstPage extends MLinearLayout implements AdapterView.OnItemClickListener, OnThemeChangeListener{
	
	/**
	 * Assigned in initRequest, so initTheme and the click handler rely on initRequest having run
	 * first.
	 */
	MenuListView mlv;

	/**
	 * The order matters: a menuId quotient of 1 selects the first entry and 5 selects the last, so
	 * quotients must stay in 1..5.
	 */
	int[] urls_id = {R.string.url_ywbl_cybzq, R.string.url_ywbl_zqzhgj, 
			R.string.url_ywbl_sfcgbg, R.string.url_ywbl_sfzyxqxg,
			R.string.url_ywbl_sfzswbg};

	public YwblFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	@Override
	public void initRequest() {
		mlv = (MenuListView)findViewById(R.id.ywbl_menu_list);
		mlv.setOnItemClickListener(this);
		initTheme();
		// The theme is applied once here because the listener only fires on later theme changes.
		ThemeManager.addThemeChangeListener(this);
	}

	@Override
	public void onRemove() {
		super.onRemove();
		ThemeManager.removeThemeChangeListener(this);
	}
	
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		ThemeManager.setGlobalBackground(mlv);
		((BaseAdapter)mlv.getAdapter()).notifyDataSetChanged();
		// Theme 0 gets the day divider; any other theme value gets the night divider.
		if(ThemeManager.getCurrentTheme() == 0) {
			mlv.setDivider(getContext().getResources().getDrawable(R.color.list_divide_color));
		}
		else
			mlv.setDivider(getContext().getResources().getDrawable(R.color.list_divide_color_night));
		mlv.setDividerHeight(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		MenuListView.Menu m = (MenuListView.Menu)parent.getItemAtPosition(position);
		
		
		// A menuId of 0 makes the row inert: no action is sent.
		if (m.menuId != 0) {
			
			// For example, menuId 20123 gives frame 123 and, through the branch below, the string
			// of urls_id[1].
			EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, m.menuId % 10000);		//frameId
			EQGotoParam param = null;

			// menuId / 10000 > 0 selects an entry of urls_id (1-based)
			if ((m.menuId / 10000) > 0) {
				param = new EQGotoParam(35, getResources().getString(urls_id[ (m.menuId/10000) - 1 ]));
				
			} else {
				// Quotient 0 means the menuId is below 10000 and is passed whole.
				param = new EQGotoParam(5, m.menuId);
			
			}
			gotoAction.setParam(param);
			MiddlewareProxy.executorAction(gotoAction);
		}
	}


	@Override
	public void notifyThemeChanged() {
		initTheme();
	}

}
