/*
 * Shows a menu list built from two parallel resource arrays, one of titles and one of menu ids,
 * and turns a tap on a row into a frame-navigation action. After inflation, init pairs each title
 * with its id and hands the rows to the inner adapter. The adapter draws id-0 rows as disabled
 * section labels and all other rows as tappable entries. onItemClick reads the tapped model back
 * from the adapter and sends an EQGotoUnknownFrameAction through MiddlewareProxy. onForeground
 * reapplies the themed background, and onRemove drops the adapter and both arrays.
 */
package com.evtanix.android.weituo.component.dyh;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class DYHZJGLFirstpage extends LinearLayout implements Component,
		AdapterView.OnItemClickListener, View.OnClickListener,ComponentContainer {

	private ListView lv;
	private MyAdapter adapter;
	/**
	 * Both arrays are filled in init and read index by index together, so entry i of the titles
	 * belongs with entry i of the ids.
	 */
	private String[] dyhPageTitle;
	private int[] dyhPageId;
	
	public DYHZJGLFirstpage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DYHZJGLFirstpage(Context context) {
		super(context);
	}
	private void init() {
		// This lookup needs the inflated children, so init runs from onFinishInflate and not from
		// a constructor.
		lv = (ListView) findViewById(R.id.dyhzjgl_firstpage_lv);
		lv.setOnItemClickListener(this);
		Resources res = getResources();
		dyhPageTitle =res.getStringArray(R.array.dyh_firstpage_title);
		dyhPageId = res.getIntArray(R.array.dyh_firstpage_id);
		// The row count follows the title array. The id array must be at least as long or the loop
		// throws ArrayIndexOutOfBoundsException, and any extra ids are ignored.
		int dataLength = dyhPageTitle.length;
		
		DYHZJGLFirstPageModel[] items = new DYHZJGLFirstPageModel[dataLength];
		for (int i = 0; i < dataLength; i++) {
			items[i] = new DYHZJGLFirstPageModel(dyhPageTitle[i],dyhPageId[i]);
		}

		adapter = new MyAdapter();
		adapter.setItems(items);
		lv.setAdapter(adapter);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DYHZJGLFirstPageModel model = (DYHZJGLFirstPageModel) adapter.getItem(position);
		// Id 0 marks a section label. The adapter already disables those rows, and this check
		// keeps such a row from navigating anywhere.
		if (model.menuId != 0) {
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1,
					model.menuId, (byte) 1);
			// The same menu id goes into both the action and its goto parameter.
			EQGotoParam param=new EQGotoParam(5,model.menuId);
			// these two menus open through the shared frame 2902
			if(model.menuId==2911 || model.menuId==2912){
				action.setGotoFrameId(2902);
			}
			param.setUsedForAll();
			action.setParam(param);
			MiddlewareProxy.executorAction(action);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(this.getContext(), R.color.global_bg));
	}
	
	@Override
	public void onForeground() {
		initTheme();
	}

	@Override
	public void onRemove() {
		// Releases the references. Only init rebuilds them, and init runs only from
		// onFinishInflate.
		if(adapter!=null){
			adapter=null;
		}
		if(dyhPageTitle!=null){
			dyhPageTitle=null;
		}
		if(dyhPageId!=null){
			dyhPageId=null;
		}
	}
	
	/**
	 * Serves the row models to the list and picks a label or entry layout for each row.
	 */
	private class MyAdapter extends BaseAdapter {
		private ArrayList<DYHZJGLFirstPageModel> mlist = new ArrayList<DYHZJGLFirstPageModel>();

		/**
		 * Copies the array into a fresh list and refreshes the view. A null array clears the list
		 * without a refresh call, and getCount then reports 0.
		 */
		public void setItems(DYHZJGLFirstPageModel[] list) {
			if (list != null) {
				ArrayList<DYHZJGLFirstPageModel> mList = new ArrayList<DYHZJGLFirstPageModel>();
				for (int i = 0; i < list.length; i++) {
					mList.add(list[i]);
				}
				mlist = mList;
				notifyDataSetChanged();
			} else {
				mlist = null;
			}

		}

		@Override
		public int getCount() {
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist == null ? null : mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Label rows (id 0) are not clickable, so the list never delivers an item click for
			// them.
			DYHZJGLFirstPageModel model = mlist.get(position);
			if(model.menuId==0){
				return false;
			}else{
				return true;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused. The layout
			// depends on whether the row is a label (id 0) or a menu entry.
			DYHZJGLFirstPageModel model = mlist.get(position);
			if (model.menuId == 0) {
				LayoutInflater mInflater = LayoutInflater.from(getContext());
				LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.view_teji_title_label, null);
				TextView titleTv = (TextView) item.findViewById(R.id.teji_title_label);
				titleTv.setText(model.menuText);
				// The label view is tagged with its position as a string, for example "3" for the
				// fourth row.
				item.setTag("" + position);
				titleTv.setBackgroundColor(ThemeManager.getColor(getContext(),
						R.color.wd_divider));
				titleTv.setTextColor(ThemeManager.getColor(getContext(),
						R.color.new_black));
				return item;
			} else {
				LayoutInflater mInflater = LayoutInflater.from(getContext());
				LinearLayout item = (LinearLayout) mInflater.inflate(R.layout.view_kfsjj_firstpage_list_item, null);
				TextView itemTv = (TextView) item.findViewById(R.id.kfsjj_menu_name);
				itemTv.setText(model.menuText);
				itemTv.setTextColor(ThemeManager.getColor(getContext(),
						R.color.textblack));
				return item;
			}
		}

	}
	
	/**
	 * Holds one row: the text to display and the menu id used for navigation, where 0 marks a
	 * label.
	 */
	private class DYHZJGLFirstPageModel {
		public String menuText;
		public int menuId;
		
		public DYHZJGLFirstPageModel(String menuText, int menuId) {
			this.menuText = menuText;
			this.menuId = menuId;
		}
	}


	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public int OnNotifyProcess(String datas) {
		return 0;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		// The title bar shows only a title read from the string resource.
		titleStruct
				.setTitle(getContext().getResources().getString(R.string.dyhzj_title_firstpage));
		return titleStruct;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {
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

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
	}
	
	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}
}
