/*
 * Shows a company picker and whether the customer's account with the selected company is open,
 * enabling the open-account button only when it is not. handleTableDataReply reads the name, code
 * and open-flag columns from a table reply, rebuilds displayItems as "name code" strings, and
 * calls selectItem to refresh the title, status text and button. Tapping the picker opens a
 * PopupWindow whose list is backed by CompanyAdapter over displayItems, and picking a row
 * dismisses it and reselects. The static accessors give listener classes the codes, selected
 * index, runtime value and popup dismissal, and parseRuntimeParam stores an integer runtime value.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import java.util.ArrayList;
import java.util.List;

import unnamed.OtckhNewErrorConfirmListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.KhButtonListener;
import unnamed.OtcKhPopupDismissListener;
import com.evtanix.app.event.param.EQParam;

/**
 * 客户开户
 */
public class OTCKHNew extends MRelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * 弹出窗水平偏移量
	 */
	private static final int SCROLL_OFFSET = R.dimen.dp_6;

	/**
	 * 弹出窗垂直偏移量
	 */
	private static final int SCROLL_BIAS = R.dimen.dp_3;

	/**
	 * 公司列表Select控件
	 */
	private RelativeLayout pickerLayout;

	/**
	 * 公司列表Select控件展示的公司标题
	 */
	private TextView companyView;

	/**
	 * 状态显示
	 */
	private TextView statusView;

	/**
	 * 提交按钮
	 */
	private Button khButton;

	/**
	 * 弹出窗
	 */
	private PopupWindow popupWindow;

	/**
	 * 弹出窗列表
	 */
	private ListView listView;

	/**
	 * 列表适配器
	 */
	private CompanyAdapter companyAdapter;

	/**
	 * 代码列表
	 */
	private String[] companyCodes;

	/**
	 * 状态
	 */
	private String[] openFlags;

	/**
	 * 公司列表，名称 + 代码
	 */
	private List<String> displayItems = new ArrayList<String>();

	/**
	 * 选中的项目
	 */
	private int selectedIndex = 0;

	/**
	 * 运行参数
	 */
	private int runtimeValue = -1;

	// 供外部监听器访问的方法
	public static String[] companyCodesOf(OTCKHNew owner) {
		// Null until a table reply has carried the column keyed 2631; a later reply without that
		// column keeps the older array.
		return owner.companyCodes;
	}

	public static int selectedIndexOf(OTCKHNew owner) {
		return owner.selectedIndex;
	}

	public static void dismissPopupOf(OTCKHNew owner) {
		owner.dismissPopup();
	}

	public static int runtimeValueOf(OTCKHNew owner) {
		return owner.runtimeValue;
	}

	public OTCKHNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initRequest() {
		PAGE_ID = 22295;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// bindViews must run first because applyTheme uses khButton, companyView and statusView,
		// which stay null until bindViews assigns them.
		bindViews();
		applyTheme();
	}

	/**
	 * 绑定各个View控件
	 *
	 */
	private void bindViews() {
		pickerLayout = (RelativeLayout) findViewById(R.id.picker);
		pickerLayout.setOnClickListener(this);

		companyView = (TextView) findViewById(R.id.company_title);
		statusView = (TextView) findViewById(R.id.status);

		khButton = (Button) findViewById(R.id.kaihu_btn);
		khButton.setOnClickListener(new KhButtonListener(this));

		// The inner adapter reads this view's displayItems directly, so clearing or refilling that
		// list and calling notifyDataSetChanged is all the popup needs.
		companyAdapter = new CompanyAdapter();
	}

	private void applyTheme() {
		int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divide_line);
		int textColor = ThemeManager.getColor(getContext(), R.color.new_blue);
		int backgroundColor = ThemeManager.getColor(getContext(), 2131493212);
		findViewById(2131562438).setBackgroundColor(backgroundColor);
		findViewById(2131562443).setBackgroundColor(backgroundColor);
		khButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.layout_login_btn));
		companyView.setTextColor(textColor);
		statusView.setTextColor(textColor);
		((ImageView) findViewById(2131562442)).setImageResource(ThemeManager.getDrawableRes(getContext(), 2130838442));
		((TextView) findViewById(2131562439)).setTextColor(textColor);
		((TextView) findViewById(2131562444)).setTextColor(textColor);
		findViewById(2131560740).setBackgroundColor(dividerColor);
		findViewById(2131559037).setBackgroundColor(dividerColor);
	}

	private void showPopup(BaseAdapter adapter) {
		// No popup opens with an empty list, for example before the first reply or after a reply
		// with zero rows has cleared displayItems.
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}

		// The ListView is built once and reused, so only the adapter passed on the first call is
		// attached; later calls use their adapter argument just for the empty check.
		if (listView == null) {
			listView = new ListView(getContext());
			listView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.v2_list_bg));
			listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_line)));
			listView.setDividerHeight(1);
			listView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_selector_bg_white));
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(this);
		}

		// Any popup still on screen is closed before a new one replaces it, so two windows never
		// stack.
		dismissPopup();

		popupWindow = new PopupWindow(getContext());
		float offsetX = getResources().getDimension(SCROLL_OFFSET);
		float offsetY = getResources().getDimension(SCROLL_BIAS);

		// The popup is wider than the picker by offsetX on each side, and the drop-down x offset
		// of -offsetX centres it. For example, with a 300px picker and offsetX of 12px, the width
		// is 324 and the left edge sits 12px left of the picker.
		popupWindow.setWidth(pickerLayout.getWidth() + (int) (2.0F * offsetX));	// 左右两边的偏移量
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background, together with outside-touchable and focusable, lets a touch
		// outside the window or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setContentView(listView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The negative y offset lifts the list by offsetY so it overlaps the picker's bottom edge.
		popupWindow.showAsDropDown(pickerLayout, -(int)offsetX, -(int)offsetY);
		popupWindow.setOnDismissListener(new OtcKhPopupDismissListener(this));
	}

	/**
	 * 关闭弹出窗口
	 *
	 */
	private void dismissPopup() {
		// Does nothing when no popup exists or it is already hidden, so callers may call it
		// unconditionally.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 按钮是否可用
	 * @param enable
	 */
	private void setKhButtonEnable(boolean enable) {
		// khButton is null until onFinishInflate has bound the views.
		if (khButton != null) {
			khButton.setEnabled(enable);
			if (enable) {
				khButton.setBackgroundResource(R.drawable.layout_login_btn);
			} else {
				khButton.setBackgroundResource(R.drawable.layout_btn_enable);

			}
		}
	}

	private boolean isUnopened(int position) {
		// A position counts as unopened only when its flag exists and equals "0"; a null array, a
		// short array or any other value counts as opened. With flags {"1","0"}, position 1 is
		// unopened and position 2 is opened.
		return openFlags != null && openFlags.length > position && !TextUtils.isEmpty(openFlags[position]) && "0".equals(openFlags[position]);
	}

	/**
	 * 点击选择框，弹出公司列表弹出窗
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		showPopup(companyAdapter);
	}

	/**
	 * Pop窗点击列表某一项触发
	 * @param parent 	列表
	 * @param view		单项视图
	 * @param position	单项位置
	 * @param id		行ID
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismissPopup();

		// Tapping the row that is already selected only closes the popup; the title, status and
		// button stay as they are.
		if (selectedIndex != position) {
			selectItem(position);
		}
	}

	private void selectItem(int position) {
		selectedIndex = position;
		companyView.setText(displayItems.get(position));
		statusView.setText(isUnopened(position) ? "未开通" : "已开通");

		// 设置按钮是否可用
		setKhButtonEnable(isUnopened(position));
	}

	/**
	 * 处理返回数据
	 * @param tableData
	 */
	@Override
	public void handleTableDataReply(StuffTableStruct tableData) {
		int rowCount = tableData.getRow();
		int[] listKeys = tableData.getTableHeadId();

		// A reply without header keys is ignored and leaves the current list and selection
		// unchanged.
		if (listKeys != null) {
			// An empty reply clears the list, which stops the popup from opening, and disables the
			// button; companyCodes and openFlags keep their previous arrays.
			if (rowCount <= 0) {
				companyView.setText("暂无公司列表");
				statusView.setText("");
				displayItems.clear();
				companyAdapter.notifyDataSetChanged();
				setKhButtonEnable(false);
				return;
			}

			String[] names = null;

			// Columns are picked by header key. names is local, so a missing name column leaves it
			// null, while missing code or flag columns leave the fields from the earlier reply.
			for (int key : listKeys) {
				if (2623 == key) {
					names = tableData.getData(key);
				} else if (2631 == key) {
					companyCodes = tableData.getData(key);
				} else if (2634 == key) {
					openFlags = tableData.getData(key);
				}
			}

			// Names and codes must pair one to one. On a mismatch only the title text changes, and
			// displayItems, the status text and the button keep their earlier state.
			if (companyCodes == null || names == null || companyCodes.length != names.length) {
				companyView.setText("暂无公司列表");
				return;
			}

			displayItems.clear();
			for (int position = 0; position < companyCodes.length; position++) {
				// For example, the name "A" with the code "001" gives "A 001".
				displayItems.add(names[position] + " " + companyCodes[position]);
			}

			// Keeps the earlier selection while it is still in the list, else the first company;
			// selectedIndex starts at 0, so the first reply selects the first company.
			if (selectedIndex >= displayItems.size()) {
				selectedIndex = 0;
			}
			selectItem(selectedIndex);
		}
	}

	@Override
	public boolean handleTextDataReply(StuffTextStruct error) {
		boolean handled = false;

		// Only id 3059 is handled here; any other id returns false so the caller can process it.
		switch (error.getId()) {
			case 3059:
				handled = true;
				new AlertDialog.Builder(getContext()).setTitle("消息").
						setMessage(error.getContent()).
						setPositiveButton("确认", new OtckhNewErrorConfirmListener(this)).
						create().show();
				break;
		}

		return handled;
	}

	@Override
	public void parseRuntimeParam(EQParam runtimeParam) {
		// Only value type 5 is read and cast to Integer; a null param or another type keeps -1 or
		// the earlier value.
		if (runtimeParam != null && runtimeParam.getValueType() == 5) {
			runtimeValue = (Integer) runtimeParam.getValue();
		}
	}

	/**
	 * 公司列表项适配器
	 *
	 */
	class CompanyAdapter extends BaseAdapter {

		private CompanyAdapter() {
		}

		@Override
		public int getCount() {
			return displayItems.size();
		}

		@Override
		public Object getItem(int position) {
			return displayItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A layout is inflated only when no recycled row is offered; otherwise the
				// recycled view is refilled.
				view = LayoutInflater.from(getContext()).inflate(R.layout.layout_weituo_spinner_item, parent, false);
			}

			// Text is filled in only if the inflated row's root is a TextView; any other root is
			// returned unchanged.
			if (view instanceof TextView) {
				TextView text = (TextView) view;

				String value = displayItems.get(position);
				if (value != null) {
					text.setText(value);
					text.setTextColor(ThemeManager.getColor(getContext(), R.color.new_blue));
				}
			}

			return view;
		}
	}

}
