/*
 * Displays a list of rows, each a string array whose columns are named by a shared int id array,
 * under a themed header of four captions. After inflation, init wires the list to a MyAdapter and
 * initTheme colors the header and dividers. Callers then push data through notifySetData, which
 * posts a message so the Handler swaps the adapter's model and redraws. Once per inflation, the
 * first refresh that brings at least one row also scrolls an enclosing HXCapitalScrollView back to
 * the top, with the TradeCapitalManager singleton's stateFlag as the one-shot switch.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXCapitalScrollView;
import com.evtanix.android.view.HXNoScrollListView;
import com.evtanix.plat.android.ZhongXinSecurity.R;
import com.evtanix.util.HexinUtils;
import unnamed.TradeCapitalManager;

public class CapitalStockListTable extends LinearLayout {
	private LinearLayout titleBarLayout;
	private TextView shizhiView, yingkuiView, chicangandcanuseView,
			chengbenandnewpriceView;
	private HXNoScrollListView mStockListView;
	private MyAdapter myAdapter;
	/**
	 * Column ids matched against the model's ids. Only indexes 0, 1, 2, 4, 6, 7, 8 and 10 fill
	 * cells, and IDS[8] also picks the row color.
	 */
	private static final int[] IDS = {
			2103, 2147, 3616, 34818, 2124, 34318, 2122, 2117, 2125, 2102, 2121
	};
	private static final int NEED_SCROLL_FLAG = 0, REFRESH_LIST_FLAG = 1;
	private CapitalStockListModel mStockListModel;
	private CapitalStockListTable mStockListTable = this;
	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that builds the
	 * view, so every model swap runs there rather than on the caller's thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEED_SCROLL_FLAG:
				// 向上查找外层滚动容器并滚回顶部
				View parent = (View) mStockListTable.getParent();
				// The walk expects exactly this nesting: LinearLayout, then LinearLayout, then
				// HXCapitalScrollView. Any other layout, or a view that is not attached yet,
				// returns without scrolling.
				if (parent == null || !(parent instanceof LinearLayout)) {
					return;
				}
				parent = (View) parent.getParent();
				if (parent == null || !(parent instanceof LinearLayout)) {
					return;
				}
				parent = (View) parent.getParent();
				if (parent == null
						|| !(parent instanceof HXCapitalScrollView)) {
					return;
				}
				((HXCapitalScrollView)parent).scrollTo(0, 0);
				break;
			case REFRESH_LIST_FLAG:
				Object obj = msg.obj;
				if (obj != null) {
					CapitalStockListModel mStockListModel = (CapitalStockListModel) obj;
					myAdapter.setStockListModel(mStockListModel);
					// Scroll only while stateFlag is still set and the new model has rows.
					// Clearing the flag right after posting means later refreshes keep the user's
					// position until onFinishInflate sets it again.
					if (TradeCapitalManager.getInstance().stateFlag
							&& mStockListModel != null
							&& mStockListModel.values.length > 0) {
						mHandler.sendEmptyMessage(NEED_SCROLL_FLAG);
						TradeCapitalManager.getInstance().stateFlag = false;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public CapitalStockListTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CapitalStockListTable(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Arms the one-shot scroll-to-top that the first non-empty refresh consumes.
		TradeCapitalManager.getInstance().stateFlag = true;
		// init must run first, because initTheme reads the title bar, captions and list view that
		// init looks up.
		init();
		initTheme();
	}

	private void init() {
		titleBarLayout = (LinearLayout) findViewById(R.id.titlebar_layout);
		shizhiView = (TextView) findViewById(R.id.shizhi);
		yingkuiView = (TextView) findViewById(R.id.yingkui);
		chicangandcanuseView = (TextView) findViewById(R.id.chicangandcanuse);
		chengbenandnewpriceView = (TextView) findViewById(R.id.chengbenandnewprice);
		mStockListView = (HXNoScrollListView) findViewById(R.id.stockcodelist);
		// The adapter starts on an empty model, so getCount reports 0 until notifySetData delivers
		// data.
		mStockListModel = new CapitalStockListModel();
		myAdapter = new MyAdapter(mStockListModel);
		mStockListView.setAdapter(myAdapter);
	}

	private void initTheme() {
		// Theme colors are read once, from onFinishInflate. The four captions share the dark text
		// color, and the three header lines and the list divider share list_divide_color.
		int tc = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.text_dark_color);
		titleBarLayout
				.setBackgroundResource(ThemeManager.getDrawableRes(
						getContext(), com.evtanix.plat.android.R.drawable.jiaoyi_fenlei_title_bar_bg));
		shizhiView.setTextColor(tc);
		yingkuiView.setTextColor(tc);
		chicangandcanuseView.setTextColor(tc);
		chengbenandnewpriceView.setTextColor(tc);
		findViewById(androidx.media.R.id.line1)
				.setBackgroundColor(
						ThemeManager.getColor(getContext(),
								com.evtanix.plat.android.R.color.list_divide_color));
		findViewById(R.id.line2)
				.setBackgroundColor(
						ThemeManager.getColor(getContext(),
								com.evtanix.plat.android.R.color.list_divide_color));
		findViewById(R.id.middle_line).setBackgroundColor(
				ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color));

		mStockListView.setDivider(new ColorDrawable(ThemeManager.getColor(
				getContext(), com.evtanix.plat.android.R.color.list_divide_color)));
		mStockListView.setDividerHeight(1);
		mStockListView.setSelector(ThemeManager.getDrawableRes(getContext(),
				com.evtanix.plat.android.R.drawable.list_item_pressed_bg));
	}

	public void notifySetData(CapitalStockListModel mStockListModel) {
		// myAdapter is only set in init, so a call made before inflation finishes is dropped
		// rather than queued.
		if (myAdapter != null) {
			// Posting through the Handler, instead of touching the adapter directly, lets callers
			// on other threads hand over data.
			Message message = new Message();
			message.obj = mStockListModel;
			message.what = REFRESH_LIST_FLAG;
			mHandler.sendMessage(message);
		}

	}

	/**
	 * Returns the model created in init or passed to setStockListModel. Models delivered through
	 * notifySetData go only to the adapter.
	 */
	public CapitalStockListModel getStockListModel() {
		return mStockListModel;
	}

	public void setStockListModel(CapitalStockListModel mStockListModel) {
		this.mStockListModel = mStockListModel;
	}

	/**
	 * Rows are parallel arrays: ids holds one id per column shared by all rows, and
	 * values[row][col] and colors[row][col] line up with ids[col].
	 */
	public class CapitalStockListModel {
		int[] ids;
		String[][] values;
		int[][] colors;

		public String[][] getValues() {
			return values;
		}

		public void setValues(String[][] values) {
			this.values = values;
		}

		public int[][] getColors() {
			return colors;
		}

		public void setColors(int[][] colors) {
			this.colors = colors;
		}

		public int[] getIds() {
			return ids;
		}

		public void setIds(int[] ids) {
			this.ids = ids;
		}
	}

	private class MyAdapter extends BaseAdapter {

		private CapitalStockListModel stockListModel;

		public MyAdapter(CapitalStockListModel stockListModel) {
			this.stockListModel = stockListModel;

		}

		@Override
		public int getCount() {
			// Reports 0 rows unless the model, its ids and its values are all present; otherwise
			// there is one item per values row.
			return stockListModel != null && stockListModel.ids != null
					&& stockListModel.values != null ? stockListModel.values.length
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return stockListModel != null && stockListModel.ids != null
					&& stockListModel.values != null ? stockListModel.values[position]
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (stockListModel == null || stockListModel.ids == null
					|| stockListModel.values == null) {
				return null;
			}
			View view = null;
			ViewHolder holder = null;
			// Inflates a row and caches its eight cells in a ViewHolder tag only when the list
			// offers no recycled view. Recycled views reuse that holder, and setItemData rewrites
			// their cells.
			if (convertView == null) {
				view = LayoutInflater.from(getContext()).inflate(
						com.evtanix.plat.android.R.layout.view_chicang_stock_list_item, null);
				holder = new ViewHolder();
				holder.result0 = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result0);
				holder.result1 = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result1);
				holder.result2 = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result2);
				holder.result3 = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result3);
				holder.result4 = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result4);
				holder.result5 = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result5);
				holder.result6 = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result6);
				holder.result7 = (TextView) view.findViewById(com.evtanix.plat.android.R.id.result7);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// The row's values and colors arrays must each hold at least ids.length entries,
			// because setItemData indexes them by column position.
			setItemData(holder, stockListModel.ids,
					stockListModel.values[position],
					stockListModel.colors[position]);
			return view;
		}

		private void setItemData(ViewHolder holder, int[] ids,
				String[] values, int[] colors) {
			// Stays new_red when no column carries IDS[8].
			int mColor = ThemeManager.getColor(getContext(),
					com.evtanix.plat.android.R.color.new_red);
			// 整行颜色由 IDS[8] 对应列的涨跌颜色决定
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] == IDS[8]) {
					// The raw color goes through HexinUtils.getTransformedColor before the
					// comparison. If it equals the theme's new_green, the whole row is drawn in
					// new_blue; otherwise it is drawn in new_red. The loop stops at the first
					// match.
					int tempColor = HexinUtils.getTransformedColor(colors[i],
							getContext());
					if (ThemeManager.getColor(getContext(),
							com.evtanix.plat.android.R.color.new_green) == tempColor) {
						mColor = ThemeManager.getColor(getContext(),
								com.evtanix.plat.android.R.color.new_blue);
					} else {
						mColor = ThemeManager.getColor(getContext(),
								com.evtanix.plat.android.R.color.new_red);
					}
					break;
				}
			}
			// Each known id fills one fixed cell whatever its column position: IDS[0] to result0,
			// IDS[8] to result1, IDS[1] to result2, IDS[2] to result3, IDS[7] to result4, IDS[10]
			// to result5, IDS[6] to result6 and IDS[4] to result7. Other ids are skipped. For
			// example, ids {IDS[8], IDS[0]} put values[0] in result1 and values[1] in result0.
			// Null or empty values show as --.
			for (int i = 0; i < ids.length; i++) {
				String v = values[i];
				if (ids[i] == IDS[0]) {
					if (v != null && !"".equals(v)) {
						holder.result0.setText(values[i]);
					} else {
						holder.result0.setText("--");
					}
					holder.result0.setTextColor(mColor);
				} else if (ids[i] == IDS[8]) {
					if (v != null && !"".equals(v)) {
						holder.result1.setText(values[i]);
					} else {
						holder.result1.setText("--");
					}
					holder.result1.setTextColor(mColor);
				} else if (ids[i] == IDS[1]) {
					if (v != null && !"".equals(v)) {
						holder.result2.setText(values[i]);
					} else {
						holder.result2.setText("--");
					}
					holder.result2.setTextColor(mColor);
				} else if (ids[i] == IDS[2]) {
					if (v != null && !"".equals(v)) {
						holder.result3.setText(values[i]);
					} else {
						holder.result3.setText("--");
					}
					holder.result3.setTextColor(mColor);
				} else if (ids[i] == IDS[7]) {
					if (v != null && !"".equals(v)) {
						holder.result4.setText(values[i]);
					} else {
						holder.result4.setText("--");
					}
					holder.result4.setTextColor(mColor);
				} else if (ids[i] == IDS[10]) {
					if (v != null && !"".equals(v)) {
						holder.result5.setText(values[i]);
					} else {
						holder.result5.setText("--");
					}
					holder.result5.setTextColor(mColor);
				} else if (ids[i] == IDS[6]) {
					if (v != null && !"".equals(v)) {
						holder.result6.setText(values[i]);
					} else {
						holder.result6.setText("--");
					}
					holder.result6.setTextColor(mColor);
				} else if (ids[i] == IDS[4]) {
					if (v != null && !"".equals(v)) {
						holder.result7.setText(values[i]);
					} else {
						holder.result7.setText("--");
					}
					holder.result7.setTextColor(mColor);
				}
			}
		}

		public void setStockListModel(CapitalStockListModel stockListModel) {
			this.stockListModel = stockListModel;
			notifyDataSetChanged();
		}
	}

	static class ViewHolder {
		TextView result0, result1, result2, result3, result4, result5, result6,
				result7;
	}

}
