/*
 * Shows a filter dialog with five grids of single-choice checkboxes, each built from one row of
 * the finances table: a label array, then a start-value array and sometimes an end-value array.
 * init inflates the layout, binds each grid to a FinanceAdapter, and wires the OK button and the
 * cancel handler. show() pushes the stored positions into the adapters before the dialog appears.
 * OK copies each adapter's selection back into positions and reports them with saved=true; cancel
 * reports the stored array unchanged with saved=false. setWindowLoaction places the dialog over a
 * reference view's screen bounds.
 */
package com.evtanix.android.xinan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ExpandAllGridView;
import com.evtanix.plat.android.R;

import java.util.Arrays;

public class FinanceScreenDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener,
		DialogInterface.OnCancelListener {

	private SparseArray<ExpandViews> mExpandViewArrays;
	private SparseArray<FinanceAdapter> mFinanceAdapters;
	private View contentView;
	private Button mBtnOk;
	private OnDialogClosedListener mOnDialogClosedListener;
	/**
	 * Holds one selected index per grid, in componentId order. setDefaultPosition replaces it with
	 * a copy, OK fills it from the adapters, and this same instance is passed to the listener.
	 */
	private int[] positions;
	private static class ViewHolder {
		CheckBox cb;
	}

	//参数说明
	private String[] strSYLX = new String[] {"全部", "固定收益", "浮动收益"};//类型
	/**
	 * Each value array lines up index by index with its label array, so one selected index picks
	 * both the label and its value(s); index 0 pairs "!" with the "全部" label.
	 */
	private String[] strSYLXIndex = new String[] {"!", "2", "1"};//类型
	private String[] strYQSY = new String[] {"全部","0-5%", "5%-8%", "8%-10%", "10%以上"};//预期收益
	private String[] strYQSYStart = new String[] {"!","0", "5", "8", "10"};//预期收益起始值
	private String[] strYQSYEnd = new String[] {"!","5", "8", "10", ""};//预期收益终值
	private String[] strRGQD = new String[] {"全部","1-5万元", "5-10万元", "10-30万元", "30万元以上"};//认购起点
	private String[] strRGQDStart = new String[] {"!", "10000", "50000", "100000", "300000"};//认购起点起始
	private String[] strRGQDEnd = new String[] {"!","50000", "100000", "300000", ""};//认购起点终值
	private String[] strFXDJ = new String[] {"全部","未评级", "低", "中", "高"};//风险等级
	private String[] strFXDJIndex = new String[] {"!","0", "1", "2", "3"};//风险等级 0<1<2<3
	private String[] strCPQX = new String[] {"全部","30天内", "31-60天", "61-90天", "90天以上"};//产品期限
	private String[] strCPQXStart = new String[] {"!", "0", "31", "61", "90"};//产品期限起始
	private String[] strCPQXEnd = new String[] {"!","30", "60", "90", "0"};//产品期限终值


	private static final int EXPANDVIEWSIZE = 5;
	/**
	 * componentId, finances and positions share one index order (0 to 4), so reordering one of
	 * them without the others would bind labels to the wrong grid and report positions under the
	 * wrong filter.
	 */
	private int[] componentId = new int[] {
			R.id.gv_sylx,
			R.id.gv_yqsy,
			R.id.gv_rgqd,
			R.id.gv_fxdj,
			R.id.gv_cpqx
	};

	//所有的组件信息
	private String[][][] finances = new String[][][] {
			{strSYLX, strSYLXIndex},
			{strYQSY, strYQSYStart, strYQSYEnd},
			{strRGQD, strRGQDStart, strRGQDEnd},
			{strFXDJ, strFXDJIndex},
			{strCPQX, strCPQXStart, strCPQXEnd}
	};

	public FinanceScreenDialog(Context context) {
		super(context);
		init(context);
	}

	public FinanceScreenDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public FinanceScreenDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		//去除标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 窗口可以取消
		this.setCancelable(true);
		// The size is only a capacity hint; the keys actually stored are the grid indices 0 to 4.
		mExpandViewArrays = new SparseArray<>(EXPANDVIEWSIZE);
		mFinanceAdapters = new SparseArray<>(EXPANDVIEWSIZE);

		//保存的长度与组件的长度一致
		positions = new int[EXPANDVIEWSIZE];

		LayoutInflater contentViewInflater = LayoutInflater.from(context);

		contentView = contentViewInflater.inflate(R.layout.component_finance_screen_dialog_xinan, null);
		contentView.setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg));

		// addExpandView must run before saveExpandView for the same index, because saveExpandView
		// reads the entry that addExpandView stores. Every id in componentId must therefore exist
		// in the inflated layout.
		for (int i = 0; i < EXPANDVIEWSIZE; i++) {
			addExpandView(i);
			//组件添加数据源
			saveExpandView(i);
		}

		mBtnOk = (Button) contentView.findViewById(R.id.btnOK);
		mBtnOk.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
		mBtnOk.setTextColor(ThemeManager.getColor(context, R.color.new_blue));
		mBtnOk.setOnClickListener(this);

		this.setOnCancelListener(this);

		// MATCH_PARENT only fills the window; the window's real size and position come later from
		// setWindow.
		this.setContentView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/*
	 * 
	 * 保存组件的数据，以及adapter对象
	 */
	private void saveExpandView(int index) {
		FinanceAdapter adapter;
		//类型 名称，值，结束值
		String[][] financeList = finances[index];
		// Three-array rows are ranges, so the three-argument constructor sets hasInterval and
		// getArgs returns a start and an end. For example, row 1 (预期收益) becomes an interval
		// adapter, while row 0 (类型) returns a single value.
		if (financeList.length > 2) {
			adapter = new FinanceAdapter(financeList[0], financeList[1], financeList[2]);
		} else {
			adapter = new FinanceAdapter(financeList[0], financeList[1]);
		}
		mFinanceAdapters.put(index, adapter);

		ExpandAllGridView view = mExpandViewArrays.get(index).mView;

		view.setAdapter(adapter);
	}

	private void addExpandView(int index) {
		ExpandViews expandViews = new ExpandViews();
		ExpandAllGridView view = (ExpandAllGridView) contentView.findViewById(componentId[index]);
		if (null == view) {
			return;
		}
		view.setOnItemClickListener(this);
		expandViews.mView = view;
		expandViews.index = index;
		expandViews.id = view.getId();
		mExpandViewArrays.put(expandViews.index, expandViews);
	}

	/**
	 * 
	 * 设置这个Dialog的位置和宽高
	 * 
	 * @param location
	 *            不能为空 int[2]
	 * @param width
	 *            窗口的宽度
	 * @param height
	 *            窗口的高度
	 */
	private void setWindow(int[] location, int width, int height) {

		Window dialogWindow = FinanceScreenDialog.this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With TOP | LEFT gravity, x and y are offsets from the screen position read in
		// setWindowLoaction. The dialog then covers the bounds of the reference view.
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.width = width;
		lp.height = height;
		lp.x = location[0];
		lp.y = location[1];
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 更新window的位置，宽高等信息
	 * 
	 * @param parentView 参照的视图
	 */
	public void setWindowLoaction(View parentView) {
		// getLocationOnScreen fills position with the view's top-left screen x and y. The
		// reference view must already be laid out, or getWidth and getHeight are 0 and the dialog
		// gets zero size.
		int[] position = new int[2];
		parentView.getLocationOnScreen(position);
		setWindow(position, parentView.getWidth(), parentView.getHeight());
	}

	public void getSelectedFinances() {
		ExpandViews mExpandView = null;
		for (int i = 0, size = mFinanceAdapters.size(); i < size; i++) {
			mExpandView = mExpandViewArrays.get(i);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
	}

	/**
	 * Single-choice adapter in which selectedPosition is the only source of truth. getView derives
	 * every checkbox's checked state from it, and mSelectedCheckbox tracks the currently checked
	 * view so it can be unchecked when another one is checked.
	 */
	private class FinanceAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		private String[] title;
		private String[] args;
		private String[] endArgs;
		private boolean hasInterval = false;
		/**
		 * Defaults to 0, which is the "全部" entry in every row.
		 */
		private int selectedPosition = 0;
		private CompoundButton mSelectedCheckbox;

		public FinanceAdapter(String[] title, String[] args) {
			this.hasInterval = false;
			this.title = title;
			this.args = args;
			initLayoutParams();
		}

		public FinanceAdapter(String[] title, String[] args, String[] endArgs) {
			this.hasInterval = true;
			this.title = title;
			this.args = args;
			this.endArgs = endArgs;
			initLayoutParams();
		}

		private void initLayoutParams() {
			mLayoutInflater = LayoutInflater.from(getContext());
		}

		@Override
		public int getCount() {
			// The count follows the label array, so the value arrays indexed by the same position
			// must be at least as long.
			return null == title ? 0 : title.length;
		}

		@Override
		public Object getItem(int paramInt) {
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(R.layout.finance_screen_checkbox_xinan, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.cb.setText(title[position]);
			// Suppose item 0 is selected and the user checks item 2. The branch unchecks item 0's
			// box, which fires its own listener with false, then records 2 and redraws. If the
			// user instead taps the selected box to uncheck it, the branch is skipped and the
			// redraw sets it checked again. A selection therefore cannot be cleared by tapping it.
			viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean paramAnonymousBoolean) {
					// 如果被选中且和上次保存的不一致,则保存这个选中的item的，其余设为false
					if (paramAnonymousBoolean && position != selectedPosition) {
						if (null != mSelectedCheckbox) {
							mSelectedCheckbox.setChecked(!paramAnonymousBoolean);
						}
						selectedPosition = position;
						mSelectedCheckbox = button;
					}

					Log.d("" + button.getId(), paramAnonymousBoolean + " selectedPosition:" + selectedPosition);
					notifyDataSetChanged();
				}
			});

			// A recycled view may carry another row's state, so the checked state is always
			// rebound from selectedPosition here.
			if (selectedPosition != position) {
				viewHolder.cb.setChecked(false);
			} else {
				if (viewHolder.cb != mSelectedCheckbox) {
					mSelectedCheckbox = viewHolder.cb;
				}
				viewHolder.cb.setChecked(true);
			}
			return convertView;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * This does not refresh the views; show() calls it before the dialog is displayed, and
		 * getView applies it on the next draw.
		 */
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		/**
		 * For example, a 预期收益 adapter at position 2 returns {"5", "8"}, and a 类型 adapter at
		 * position 1 returns {"2"}.
		 */
		public String[] getArgs() {

			if (hasInterval) {
				String[] strings = new String[2];
				strings[0] = args[selectedPosition];
				strings[1] = endArgs[selectedPosition];
				return strings;
			} else {
				return new String[] {
						args[selectedPosition]
				};
			}
		}

	}

	@Override
	public void onClick(View view) {
		// 保存选中的位置
		saveFinances(true);
		// The result is reported before dismissing. A plain dismiss does not invoke the cancel
		// listener, so OK produces exactly one callback, with saved=true.
		this.dismiss();
	}

	/**
	 * 保存结果
	 * 
	 * @param saved 标识是否保存
	 */
	private void saveFinances(boolean saved) {
		if (saved) {
			saveSelectedPostions();
		}
		
		if (null != mOnDialogClosedListener) {
			mOnDialogClosedListener.onClosed(saved, positions);
		}
	}

	private void saveSelectedPostions() {
		// The loop uses get(i) as a dense index, which holds because saveExpandView stores keys 0
		// to size-1.
		for (int i = 0, size = mFinanceAdapters.size(); i < size; i++) {
			FinanceAdapter adapter = mFinanceAdapters.get(i);
			positions[i] = adapter.getSelectedPosition();
		}
	}

	/*
	 * 设置选中位置，便于在Show之前进行设置
	 */
	private void setSelectedPostions() {
		int size = mFinanceAdapters.size();
		// If the supplied defaults are shorter than the number of adapters, none of them are
		// applied, and the adapters keep their current selections.
		if (null == positions || positions.length < size) {
			return;
		}
		for (int i = 0; i < size; i++) {
			FinanceAdapter adapter = mFinanceAdapters.get(i);
			adapter.setSelectedPosition(positions[i]);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 取消保存的数据
		saveFinances(false);
	}

	public OnDialogClosedListener getOnDialogClosedListener() {
		return mOnDialogClosedListener;
	}

	/**
	 * 设置对话框关闭事件响应
	 * 
	 */
	public void setOnDialogClosedListener(OnDialogClosedListener onDialogClosedListener) {
		this.mOnDialogClosedListener = onDialogClosedListener;
	}

	public String[][][] getFinances() {
		return finances;
	}

	public void setDefaultPosition(int[] defaultPostions) {
		if (null == defaultPostions) {
			Arrays.copyOf(positions, positions.length);
			return;
		}
		// The array is copied, so later changes by the caller do not reach the dialog.
		this.positions = Arrays.copyOf(defaultPostions, defaultPostions.length);
	}

	@Override
	public void show() {
		// Applying positions first makes each reopening start from the last confirmed or default
		// selection.
		setSelectedPostions();
		super.show();
	}

	/**
	 * 对话框关闭事件
	 *
	 */
	public interface OnDialogClosedListener {
		/**
		 * 关闭回调
		 *
		 * @param saved     是否保存了选中的位置
		 * @param positions 保存的positions数据
		 */
		void onClosed(boolean saved, int[] positions);

	}

	private class ExpandViews {
		int index;
		int id;
		ExpandAllGridView mView;
	}

}
