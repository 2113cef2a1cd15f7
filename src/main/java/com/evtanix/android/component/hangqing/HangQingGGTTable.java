/*
 * Configures a ColumnDragableTable for Hong Kong connect rankings. The sort state stored for
 * control 7000 holds the request text with the market id. dataChanged switches market and page
 * type and resets the sort to descending by 34818 only when the type actually changes. setTopView
 * ties a back-to-top button to the list's scroll position.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * 港股通排行表：dataChanged 的 0 为沪港通（市场 31），1 为深港通（市场 41）。列表滚离顶部时
 * 显示回到顶部按钮。
 */
public class HangQingGGTTable extends ColumnDragableTable {

	/** 按排序方向、排序列、市场填写，如 "sortorder=0\nsortid=34818\nmarketId=31" */
	private static String DEFAULT_REQUEST_MESSAGE = "sortorder=%s\nsortid=%s\nmarketId=%s";

	private int[] IDS = new int[] { 55, 10, 34818, 34821, 34338, 4 };
	private String[] table_Heads = null;
	private int mCtrlId = 7000;
	private int mPageId = 1208;
	private int mFrameId;
	private int mPageType = 7;
	private int mMarketId = 31;
	/**
	 * Starts at -1 so the first dataChanged with 0 or 1 always applies.
	 */
	private int ggtType = -1;
	private View mGgtHeadView;
	private View mTopView;

	public HangQingGGTTable(Context context) {
		super(context);
	}

	public HangQingGGTTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		table_Heads = context.getResources().getStringArray(R.array.select_stock_incommon_tablenames);
	}

	@Override
	public DataCollect getBaseDataCollect() {
		initPageId();
		// A default is stored only if none exists for 7000; it uses the current mMarketId, 31
		// until dataChanged picks type 1.
		if (getSortStateData(mCtrlId) == null) {
			setSortData(34818, 0);
		}
		// The unformatted template is passed here; the formatted text lives in the stored sort
		// state.
		return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads,
				DEFAULT_REQUEST_MESSAGE);
	}

	@Override
	public String getExtrRequestStr(boolean sortDataChanged) {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	/**
	 * 表格上方的港股通标题与额度区，没有时为 null。
	 */
	public View getmGgtHeadView() {
		// The parent of ggt_header_title is cached once found; while that view is absent this
		// returns null and looks again on the next call.
		if (mGgtHeadView == null) {
			View title = findViewById(R.id.ggt_header_title);
			if (title != null && title.getParent() instanceof View) {
				mGgtHeadView = (View) title.getParent();
			}
		}
		return mGgtHeadView;
	}

	/**
	 * 回到顶部按钮：列表第一行滚出屏幕时显示，点击回到第一行。
	 */
	public void setTopView(View topView) {
		mTopView = topView;
		// Nothing is attached without both the button and the list.
		if (mTopView == null || listview == null) {
			return;
		}
		mTopView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listview.setSelection(0);
				mTopView.setVisibility(View.INVISIBLE);
			}
		});
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Shown whenever the first visible item is past position 0, for example when item
				// 3 is at the top.
				mTopView.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}

	public void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background));
		if (listview != null) {
			listview.invalidateViews();
		}
	}

	/**
	 * Any other type keeps market and page type, but still records the type and resets the sort.
	 */
	public void dataChanged(int type) {
		if (ggtType != type) {
			if (type == 0) {
				mMarketId = 31;
				mPageType = 7;
			} else if (type == 1) {
				mMarketId = 41;
				mPageType = 11;
			}
			ggtType = type;
			setSortData(34818, 0);
		}
	}

	private void setSortData(int sortId, int sortType) {
		// For sortType 0, sortId 34818 and market 41 this gives
		// "sortorder=0\nsortid=34818\nmarketId=41".
		String ret = String.format(DEFAULT_REQUEST_MESSAGE, sortType, sortId, mMarketId);
		// Stored per control id through a static call, replacing any earlier sort for 7000.
		ColumnDragableTable.addFrameSortData(mCtrlId, new SortItemDataState(sortType, sortId, null, ret, mMarketId));
	}

	private void initPageId() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getCurFocusPage() != null) {
			mFrameId = uiManager.getCurFocusPage().getId();
		}
	}
}
