/*
 * Lists the entries of a menu built from two parallel resource arrays, titles and page ids, and
 * opens the chosen page through the middleware. Entries whose id is 0 are drawn as section labels
 * and reported disabled, so taps on them never reach onItemClick. A tapped entry's id becomes both
 * the goto parameter and, except for ids 2977 and 3054, the target frame.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class RePurchaseHost extends ListView implements  AdapterView.OnItemClickListener, Component {
	private int[] RePurchasePageId;
	private String[] RePurchaseTitle;
	private RePurchaseAdapter repurchaseAdapter;

	public RePurchaseHost(Context context) {
		// Delegates to the two-argument constructor, which already calls init, and then calls init
		// again, rebuilding the adapter.
		this(context, null);
		init();

	}

	public RePurchaseHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	/**
	 * Unlike the other constructors this one does not call init, so the list starts without an
	 * adapter.
	 */
	public RePurchaseHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private void init() {
		Context context = getContext();
		
		RePurchasePageId = context.getResources().getIntArray(R.array.repurchase_id);
		RePurchaseTitle = context.getResources().getStringArray(R.array.repurchase_title);
		
		// Size comes from the title array, so the id array must hold at least as many entries or
		// the loop throws ArrayIndexOutOfBoundsException.
		int size = RePurchaseTitle.length;
		BjhgFirstPageModel[] models = new BjhgFirstPageModel[size];
		for (int i = 0; i < size; i++) {
			models[i] = new BjhgFirstPageModel(RePurchaseTitle[i], RePurchasePageId[i]);
		}
		repurchaseAdapter = new RePurchaseAdapter();
		repurchaseAdapter.setItems(models);
		setAdapter(repurchaseAdapter);
		setOnItemClickListener(this);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		BjhgFirstPageModel currentModel = (BjhgFirstPageModel) repurchaseAdapter.getItem(position);
		int menid = currentModel.menuId;
		EQGotoFrameAction eqAction = new EQGotoFrameAction(0, menid);
		// The param keeps the original menu id even when the frame is changed below.
		eqAction.setParam(new EQGotoParam(5, menid));
		// Ids 2977 and 3054 both open frame 2977; a tap on 3054 reaches that frame with 3054 in
		// its param.
		if (menid == 2977 || menid == 3054) {
			eqAction.setGotoFrameId(2977);
		}
		else {
			eqAction.setGotoFrameId(menid);
		}
		MiddlewareProxy.executorAction(eqAction);
	}
	
	private class BjhgFirstPageModel {
		public String menuText;
		public int menuId;
		
		public BjhgFirstPageModel(String name, int id) {
			menuText = name;
			menuId = id;
		}
	}
	
	
	private class RePurchaseAdapter extends BaseAdapter {
		private ArrayList<BjhgFirstPageModel> mlist = new ArrayList<BjhgFirstPageModel>();
		public void setItems(BjhgFirstPageModel[] items) {
			// A null array is ignored and the previous list stays; otherwise the list is replaced
			// and the view refreshed.
			if (items != null) {
				ArrayList<BjhgFirstPageModel> pageList = new ArrayList<BjhgFirstPageModel>();
				for (int i = 0; i < items.length; i++) {
					pageList.add(items[i]);
				}
				mlist = pageList;
				notifyDataSetChanged();
			}
		}
		@Override
		public int getCount() {
			int count = 0;
			if (mlist != null) {
				count = mlist.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows with id 0 are label rows; reporting them disabled stops ListView from
			// delivering their clicks.
			return mlist.get(position).menuId != 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each call inflates a new view and ignores convertView; label rows use the title
			// layout and carry their position as a string tag.
			BjhgFirstPageModel mtem = mlist.get(position);
			if(mtem.menuId == 0)
			{
				LinearLayout llayout = (LinearLayout) LayoutInflater.from(
						getContext()).inflate(R.layout.view_teji_title_label, null);
				TextView title = (TextView) llayout.findViewById(R.id.teji_title_label);
				title.setText(mtem.menuText);
				llayout.setTag("" + position);
				return llayout;
			}
			else {
			
				LinearLayout infoLayout = (LinearLayout) LayoutInflater.from(
						getContext()).inflate(
								R.layout.view_bjhg_firstpage_list_item, null);
				TextView menu_name = (TextView) infoLayout.findViewById(R.id.bjhg_menu_name);
				menu_name.setText(mtem.menuText);
				return infoLayout;
			}
		}
		
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(EQParam paramObject) {
	}

	@Override
	public void unlock() {
	}

}
