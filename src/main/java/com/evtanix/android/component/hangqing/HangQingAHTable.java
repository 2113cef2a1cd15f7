/*
 * ColumnDragableTable calls getBaseDataCollect to learn the control id, page id, frame id, columns
 * and headers to request. That call also registers a default sort for mCtrlId the first time.
 * initViews inserts a tip bar above the table unless the version code saved when it was closed
 * matches the current one. The tip text opens a one-button dialog, and the title bar's right icon
 * refreshes through AhRefreshClickListener. The container callbacks do nothing.
 */
package com.evtanix.android.component.hangqing;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

import unnamed.AhRefreshClickListener;
import unnamed.AhTipClickListener;
import unnamed.YijialvTipDismissListener;
import unnamed.DialogFactory;
import unnamed.TitleBarViewFactory;

/**
 * AH股比价表：同一公司的A股、H股价格与溢价率，默认按溢价率降序。表格上方的提示栏说明溢价率，
 * 点开看说明，关掉后本版本不再显示；标题栏右侧刷新。
 */
public class HangQingAHTable extends ColumnDragableTable implements ComponentContainer {

	/**
	 * Requests sortorder 0 on field 34393, matching the sort state registered in
	 * getBaseDataCollect.
	 */
	private static String DEFAULT_REQUEST_MESSAGE = "sortorder=0\nsortid=34393";

	/**
	 * Columns requested, in this order; 34393 is the default sort field.
	 */
	private int[] IDS = { 55, 10, 34818, 34393, 4, 34338 };
	/**
	 * Stays null with the one-argument constructor, since only the AttributeSet constructor loads
	 * the head names.
	 */
	private String[] table_Heads = null;
	private int mCtrlId = 4073;
	private int mPageId = 1208;
	/**
	 * Refreshed from the focused page on each getBaseDataCollect, and 0 until then.
	 */
	private int mFrameId;
	private int mPageType = PAGE_TYPE_AH;
	private RelativeLayout tipLayout;

	public HangQingAHTable(Context context) {
		super(context);
	}

	public HangQingAHTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		table_Heads = context.getResources().getStringArray(R.array.select_stock_incommon_tablenames);
	}

	@Override
	public void initViews() {
		// 本版本关闭过提示栏就不再显示
		int closedVersion = SPConfig.getIntSPValue(getContext(), "_sp_login_record_state", "show_ah_version", 0);
		// After an app update the version code differs, so a tip closed under the old version
		// shows again.
		if (closedVersion == HexinUtils.getAppVersionCode(getContext())) {
			return;
		}
		// 8 dp converted to pixels for this display.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		tipLayout = new RelativeLayout(getContext());
		tipLayout.setPadding(padding, padding, padding, padding);
		tipLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

		ImageView close = new ImageView(getContext());
		// The close icon gets an id so the tip text can be placed LEFT_OF it.
		close.setId(R.id.ah_imgview_arrow);
		close.setImageResource(R.drawable.close_button);
		close.setOnClickListener(new AhTipClickListener(this, tipLayout));
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tipLayout.addView(close, closeParams);

		TextView tip = new TextView(getContext());
		tip.setText(R.string.yijialv_text);
		tip.setGravity(Gravity.CENTER_VERTICAL);
		tip.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		tip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTipDialog();
			}
		});
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipParams.addRule(RelativeLayout.LEFT_OF, close.getId());
		tipParams.addRule(RelativeLayout.CENTER_VERTICAL);
		tipLayout.addView(tip, tipParams);

		// Inserted at index 0 so the tip sits above the table's existing children.
		addView(tipLayout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void showTipDialog() {
		String text = getResources().getString(R.string.yijialv_text);
		// The same string is used for both the title and the message.
		Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), text, text,
				getResources().getString(R.string.i_see_ok));
		// When the dialog layout has btn_left, its click goes to YijialvTipDismissListener;
		// otherwise the dialog keeps its own handling.
		View button = dialog.findViewById(R.id.btn_left);
		if (button != null) {
			button.setOnClickListener(new YijialvTipDismissListener(this, dialog));
		}
		dialog.show();
	}

	@Override
	public DataCollect getBaseDataCollect() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		// Keeps the previous frame id when there is no UI manager or focused page.
		if (uiManager != null && uiManager.getCurFocusPage() != null) {
			mFrameId = uiManager.getCurFocusPage().getId();
		}
		// The default sort is added only when no state is stored for mCtrlId, so an existing sort
		// state is kept across calls.
		if (getSortStateData(mCtrlId) == null) {
			addFrameSortData(mCtrlId, new SortItemDataState(0, 34393, null, DEFAULT_REQUEST_MESSAGE));
		}
		return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads, DEFAULT_REQUEST_MESSAGE);
	}

	@Override
	public String getExtrRequestStr(boolean isEntry) {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		config.setRightView(TitleBarViewFactory.createIconWithPlaceholderView(getContext(),
				R.drawable.open_trading_refresh, new AhRefreshClickListener(this)));
		return config;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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
}
