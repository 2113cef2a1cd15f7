/*
 * Settings list with two fixed rows: a checkable toggle saved as the boolean "isautomatic" in
 * "electric_setting.dat", and a row that opens another frame. The constructors chain into
 * initView, which themes the list and hands settingItems to SettingAdapter. Clicking row 0 flips
 * autoRefresh, saves it and updates the checkmark, and getView reloads the saved value each time
 * that row is bound. The Component lifecycle methods do nothing.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;

/**
 * 省电设置
 */
public class ElectricSetting extends ListView implements AdapterView.OnItemClickListener,
		Component {

	private SettingAdapter settingAdapter;

	/**
	 * Starts false in initView; getInitInfo reloads it whenever row 0 is bound, so a click toggles
	 * from the saved value.
	 */
	private boolean autoRefresh; // 自动省电是否开启

	public ElectricSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Both shorter constructors chain to the three-argument one, so initView runs exactly once per
	 * instance.
	 */
	public ElectricSetting(Context context) {
		this(context, null);
	}

	public ElectricSetting(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initView() {
		autoRefresh = false;
		setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
		setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), 2131493505)));
		setDividerHeight(1);

		settingAdapter = new SettingAdapter();
		settingAdapter.setItems(settingItems);
		setAdapter(settingAdapter);
		setOnItemClickListener(this);
	}

	public int OnNotifyProcess(String widgetName) {
		return 0;
	}

	@Override
	public void lock() {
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
	public void onActivity() {
	}

	@Override
	public void parseRuntimeParam(EQParam data) {
	}

	@Override
	public void unlock() {
	}

	/**
	 * Row 0 saves right away, then sets the checkmark on the clicked view without refreshing the
	 * whole adapter. Row 1 opens frame 2288. Other positions do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			autoRefresh = !autoRefresh;
			setInitInfo("isautomatic", autoRefresh);
			if (view instanceof LinearLayout) {
				CheckedTextView checkedTextView = (CheckedTextView) ((LinearLayout) view).findViewById(R.id.checkedText);
				checkedTextView.setChecked(autoRefresh);
			}
			break;
		case 1:
			if (view instanceof LinearLayout) {
				MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2288, false));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Field initializers run before the constructor body, so this array already exists when
	 * initView passes it on; its order defines the positions tested in onItemClick and getView.
	 */
	private final SettingItem[] settingItems = {
			new SettingItem("自动省电", "电量低于15%时停止自动刷新"),
			new SettingItem("屏幕亮度", "设置屏幕亮度")
	};


	class SettingAdapter extends BaseAdapter {

		private ArrayList<SettingItem> items = new ArrayList<SettingItem>();

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		/**
		 * Copies the items into a new list and notifies; null input keeps the current items.
		 */
		public void setItems(SettingItem[] items) {
			if (items != null) {
				ArrayList<SettingItem> settingItems = new ArrayList<SettingItem>();
				for (int i = 0; i < items.length; i++) {
					settingItems.add(items[i]);
				}
				this.items = settingItems;
				this.notifyDataSetChanged();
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

		/**
		 * Inflates only when no view is recycled and re-themes on every bind. Position 1 hides the
		 * checkmark, position 0 reloads the saved flag, and the position is stored as a string
		 * tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			LinearLayout itemLayout;
			if (null == convertView) {
				itemLayout = (LinearLayout) inflater.inflate(2130904597, null);
				convertView = itemLayout;
			} else {
				itemLayout = (LinearLayout) convertView;
			}
			SettingItem item = (SettingItem) getItem(position);
			TextView textTitle = (TextView) itemLayout.findViewById(R.id.title);
			TextView textSummary = (TextView) itemLayout.findViewById(R.id.summary);
			CheckedTextView checkView = (CheckedTextView) itemLayout.findViewById(R.id.checkedText);
			checkView.setCheckMarkDrawable(ThemeManager.getDrawableRes(getContext(), 2130837799));
			textTitle.setTextColor(ThemeManager.getColor(getContext(), 2131493832));
			textSummary.setTextColor(ThemeManager.getColor(getContext(), 2131493294));

			if (null != textTitle) {
				textTitle.setText(item.title);
			}

			if (null != textSummary) {
				textSummary.setText(item.summary);
			}

			if (null != checkView) {
				if (position == 1) {
					checkView.setVisibility(View.INVISIBLE);
				} else {
					getInitInfo();
					checkView.setChecked(autoRefresh);
				}
			}
			convertView.setTag(position + "");
			return convertView;
		}

	}

	class SettingItem {

		public SettingItem(String title, String summary) {
			this.title = title;
			this.summary = summary;
		}

		public String title;

		public String summary;
	}

	/**
	 * Defaults to false when the key has never been written.
	 */
	public void getInitInfo() {
		SharedPreferences sharedPreferences = getContext().getSharedPreferences("electric_setting.dat", Activity.MODE_PRIVATE);
		if (null != sharedPreferences) {
			autoRefresh = sharedPreferences.getBoolean("isautomatic", false);
		}
	}

	/**
	 * commit writes synchronously, so the value is saved before onItemClick updates the checkmark.
	 */
	public void setInitInfo(String id, boolean flag) {
		SharedPreferences sharedPreferences = getContext().getSharedPreferences("electric_setting.dat", Activity.MODE_PRIVATE);
		if (null != sharedPreferences) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putBoolean(id, flag);
			edit.commit();
		}
	}

	/**
	 * Same as the boolean overload, but stores an int in the same file.
	 */
	public void setInitInfo(String id, int flag) {
		SharedPreferences sharedPreferences = getContext().getSharedPreferences("electric_setting.dat", Activity.MODE_PRIVATE);
		if (null != sharedPreferences) {
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putInt(id, flag);
			edit.commit();
		}
	}
}
