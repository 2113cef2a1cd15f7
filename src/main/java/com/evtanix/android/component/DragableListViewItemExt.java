/*
 * Builds the sortable header row of a column-dragable quote table. setValues lays out the visible
 * names and their column ids, attaches the restore button to the fixed column and binds a click
 * handler to each header cell that exists. A click on a sortable column sets or flips the order,
 * draws the arrow, saves a SortItemDataState under the model's ctrl id in ColumnDragableTable,
 * then calls dataSetChanged. reSetSelectView reads that saved state back, so setModel must come
 * before setValues(names, hiddenColumns, ...) and reSetSelectView for ids and state to be found.
 * The static accessors let outside helpers read and change the sort fields.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import unnamed.SortRestoreClickListener;

/**
 * 行情表格的表头：第一列固定，其余列随 {@link ColumnDragableListView} 横向拖动。
 * 可排序时点一列按该列排序(再点换方向)，排序状态按表格类型存入
 * {@link ColumnDragableTable#ctrlIdSortItemData}，再由监听者重新请求；固定列下方的恢复按钮回到默认排序。
 */
public class DragableListViewItemExt extends DragableListViewItem {

	/** 排序改变时重新请求数据 */
	public interface DragableHeaderClickListener {
		void dataSetChanged(int position);

		void defaultRequest();
	}

	/**
	 * Values of sortOrder; a first click on any column always starts at SORT_ORDER_DESC.
	 */
	public static final int SORT_ORDER_DESC = 0;
	public static final int SORT_ORDER_ASC = 1;

	private AndroidColumnDragableTableModel model;
	private DragableHeaderClickListener requestHandler;
	private boolean sortable = true;
	/**
	 * Indexed by visible column; when set, a column past its end counts as not sortable.
	 */
	private boolean[] itemsSortable;
	private int[] disableSortIds;
	/** 各列对应的列 id，与表头文字一一对应 */
	private int[] columnIds;
	/**
	 * Visible names by column index; the clicked column's name is saved with the sort state.
	 */
	private String[] columnNames;

	/** 0 未排序，1 已按某列排序 */
	private int sortState = 0;
	private int sortOrder = SORT_ORDER_ASC;
	/**
	 * -1 means no column; columns without a real id also carry -1 and are never sortable.
	 */
	private int sortId = -1;
	/**
	 * Set only from a sortType given to setValues; stays -1 otherwise.
	 */
	private int defaultSortId = -1;
	/**
	 * The cell now showing an arrow, kept so the next sort can clear it; null when none.
	 */
	private View sortedHeader;

	private ImageView restoreView;
	/**
	 * Gates every place that shows restoreView; turning it off hides the button at once, turning
	 * it on waits for the next sort or reSetSelectView.
	 */
	private boolean restoreVisible = false;

	public DragableListViewItemExt(Context context) {
		this(context, null);
	}

	public DragableListViewItemExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created invisible and parentless; setValues attaches it to the fixed column.
		restoreView = new ImageView(context);
		restoreView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		restoreView.setVisibility(View.INVISIBLE);
		restoreView.setOnClickListener(new SortRestoreClickListener(this));
		initTheme();
	}

	/**
	 * 按当前主题给表头文字和恢复按钮上色。
	 */
	public void initTheme() {
		int color = ThemeManager.getColor(getContext(), R.color.text_light_color);
		for (int i = 0; i < columnCount; i++) {
			View header = getHeaderView(i);
			// Cells that are not TextViews are skipped.
			if (header instanceof TextView) {
				((TextView) header).setTextColor(color);
			}
		}
		restoreView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.sort_none));
	}

	public void setModel(AndroidColumnDragableTableModel model) {
		this.model = model;
	}

	public void setmDragableHeaderViewOnClickLister(DragableHeaderClickListener listener) {
		this.requestHandler = listener;
	}

	public void clearmDragableHeaderViewOnClickListener() {
		this.requestHandler = null;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/** 每一列是否可以排序 */
	public void setItemsSortable(boolean[] itemsSortable) {
		this.itemsSortable = itemsSortable;
	}

	/** 这些列 id 不能排序 */
	public void setDisableSortIds(int[] ids) {
		this.disableSortIds = ids;
	}

	public void setFixColumnVisisble(boolean visible) {
		fixedColumn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRestoreButtonVisibility(boolean visible) {
		restoreVisible = visible;
		if (!visible) {
			restoreView.setVisibility(View.INVISIBLE);
		}
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public int getSortId() {
		return sortId;
	}

	/** 当前排序列的名称 */
	public String getSortByName() {
		// Empty when nothing is sorted or the sorted cell is not a TextView.
		if (sortedHeader instanceof TextView) {
			return ((TextView) sortedHeader).getText().toString();
		}
		return "";
	}

	public int getDefaultSortId() {
		return defaultSortId;
	}

	public void setValues(String[] names) {
		setValues(names, (int[]) null);
	}

	/**
	 * 表头文字和各列的列 id。
	 */
	@Override
	public void setValues(String[] names, int[] ids) {
		// Null names leave the previous names, ids and click bindings untouched.
		if (names == null) {
			return;
		}
		columnNames = names;
		columnIds = ids;
		// Every column gets the same light colour, passed to the parent's setValues(names,
		// colors).
		int color = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int[] colors = new int[names.length];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = color;
		}
		super.setValues(names, colors);
		// Both steps run after super.setValues so they reach the cells that call laid out.
		attachRestoreView();
		bindSortClicks();
	}

	/**
	 * hiddenColumns 中的列只作数据，不显示。
	 */
	public void setValues(String[] names, ArrayList<Integer> hiddenColumns) {
		setValues(names, hiddenColumns, null);
	}

	/**
	 * sortType 给出一开始的排序：{排序方向, 排序列 id}。
	 */
	public void setValues(String[] names, ArrayList<Integer> hiddenColumns, int[] sortType) {
		if (names == null) {
			return;
		}
		ArrayList<String> shown = new ArrayList<String>();
		ArrayList<Integer> shownIds = new ArrayList<Integer>();
		int[] ids = model != null ? model.getIds() : null;
		for (int i = 0; i < names.length; i++) {
			// hiddenColumns.contains(i) boxes i and matches by value, so hidden entries are
			// indexes into the full names array.
			if (hiddenColumns != null && hiddenColumns.contains(i)) {
				continue;
			}
			shown.add(names[i]);
			// Names and model ids share one index, so dropping a hidden column from both keeps
			// them paired. Example: names {A,B,C}, ids {10,11,12}, hidden {1} gives {A,C} with
			// {10,12}; no model or a short ids array gives -1.
			shownIds.add(ids != null && i < ids.length ? ids[i] : -1);
		}
		int[] shownIdArray = new int[shownIds.size()];
		for (int i = 0; i < shownIdArray.length; i++) {
			shownIdArray[i] = shownIds.get(i);
		}
		// Example: {1, 10} sets ascending order by column 10 and makes 10 the default; a shorter
		// array keeps the previous sort.
		if (sortType != null && sortType.length >= 2) {
			sortOrder = sortType[0];
			sortId = sortType[1];
			defaultSortId = sortType[1];
		}
		setValues(shown.toArray(new String[shown.size()]), shownIdArray);
	}

	/**
	 * 按保存的排序状态重画排序列的箭头。
	 */
	public void reSetSelectView() {
		// Cleared first so a stale arrow never stays, even when no state is saved.
		clearSortedHeader();
		if (model == null || columnIds == null) {
			return;
		}
		// Shared per ctrl id: onHeaderClick writes it and setSortState(item, 0) removes it.
		SortItemDataState state = ColumnDragableTable.getSortStateData(model.getCtrlId());
		if (state == null) {
			sortState = 0;
			restoreView.setVisibility(View.INVISIBLE);
			return;
		}
		sortOrder = state.getSortOrder();
		sortId = state.getSortId();
		// Matched against visible ids only; if the sorted column is hidden, no arrow is drawn and
		// sortState keeps its old value.
		for (int i = 0; i < columnIds.length; i++) {
			if (columnIds[i] == sortId) {
				View header = getHeaderView(i);
				if (header != null) {
					sortState = 1;
					showSortArrow(header);
					if (restoreVisible) {
						restoreView.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	}

	private void attachRestoreView() {
		// Reparents only when needed, so repeated setValues never add the button twice; a view
		// still inside another parent must be removed first or addView throws.
		if (restoreView.getParent() != fixedColumn) {
			if (restoreView.getParent() instanceof ViewGroup) {
				((ViewGroup) restoreView.getParent()).removeView(restoreView);
			}
			fixedColumn.addView(restoreView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	private void bindSortClicks() {
		for (int i = 0; i < columnCount; i++) {
			View header = getHeaderView(i);
			if (header != null) {
				// Copied per cell so each listener reports its own column.
				final int index = i;
				header.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onHeaderClick(index, v);
					}
				});
			}
		}
	}

	private View getHeaderView(int index) {
		// Indexes below fixCount are in the fixed column, the rest are offset. Example: fixCount
		// 1, index 3 maps to content child 2; out of range gives null.
		if (index < fixCount) {
			return index < fixedColumn.getChildCount() ? fixedColumn.getChildAt(index) : null;
		}
		int contentIndex = index - fixCount;
		return contentIndex < contentColumn.getChildCount() ? contentColumn.getChildAt(contentIndex) : null;
	}

	private boolean isColumnSortable(int index) {
		// Requires sorting on overall, a real column id, permission in itemsSortable and no match
		// in disableSortIds.
		if (!sortable || columnIds == null || index >= columnIds.length || columnIds[index] == -1) {
			return false;
		}
		if (itemsSortable != null && (index >= itemsSortable.length || !itemsSortable[index])) {
			return false;
		}
		if (disableSortIds != null) {
			for (int id : disableSortIds) {
				if (id == columnIds[index]) {
					return false;
				}
			}
		}
		return true;
	}

	private void onHeaderClick(int index, View header) {
		if (!isColumnSortable(index)) {
			return;
		}
		int id = columnIds[index];
		// Example: sorted descending by 10, clicking 10 gives ascending; clicking 12 gives
		// descending by 12.
		if (sortState == 1 && sortId == id) {
			sortOrder = sortOrder == SORT_ORDER_DESC ? SORT_ORDER_ASC : SORT_ORDER_DESC;
		} else {
			sortOrder = SORT_ORDER_DESC;
		}
		sortId = id;
		sortState = 1;
		// Clears the old arrow before drawing, so only one cell shows one.
		clearSortedHeader();
		showSortArrow(header);
		if (restoreVisible) {
			restoreView.setVisibility(View.VISIBLE);
		}
		if (model != null) {
			String name = columnNames != null && index < columnNames.length ? columnNames[index] : null;
			// the table's market stays with the new sort
			SortItemDataState old = ColumnDragableTable.getSortStateData(model.getCtrlId());
			// -1 when nothing was saved, and then the marketId line is left out, e.g.
			// "sortorder=0\nsortid=10".
			int marketId = old != null ? old.getMarketId() : -1;
			ColumnDragableTable.addFrameSortData(model.getCtrlId(), new SortItemDataState(sortOrder, sortId,
					name, "sortorder=" + sortOrder + "\nsortid=" + sortId + (marketId != -1 ? "\nmarketId=" + marketId : ""),
					marketId));
		}
		// Runs after the state is saved, so the new sort is already in ColumnDragableTable when
		// the listener is told.
		if (requestHandler != null) {
			requestHandler.dataSetChanged(index);
		}
	}

	private void showSortArrow(View header) {
		sortedHeader = header;
		if (header instanceof TextView) {
			// Ascending draws the up arrow and descending the down one, both resolved through
			// ThemeManager for the current theme.
			Drawable arrow = getResources().getDrawable(ThemeManager.getDrawableRes(getContext(),
					sortOrder == SORT_ORDER_ASC ? R.drawable.hangqing_item_arrow_up
							: R.drawable.hangqing_item_arrow_down));
			// setCompoundDrawables draws with the drawable's own bounds, so they must be set
			// first.
			arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
			((TextView) header).setCompoundDrawables(null, null, arrow, null);
		}
	}

	private void clearSortedHeader() {
		if (sortedHeader instanceof TextView) {
			((TextView) sortedHeader).setCompoundDrawables(null, null, null, null);
		}
		// Reset even for a non-TextView cell, so the next sort starts clean.
		sortedHeader = null;
	}

	// 恢复默认排序按钮用到的状态

	public static View getRestoreView(DragableListViewItemExt item) {
		return item.restoreView;
	}

	/**
	 * 状态回到 0 时去掉保存的排序，表格按默认顺序请求。
	 */
	public static void setSortState(DragableListViewItemExt item, int state) {
		item.sortState = state;
		if (state == 0 && item.model != null) {
			ColumnDragableTable.ctrlIdSortItemData.remove(item.model.getCtrlId());
		}
	}

	public static void setSortOrder(DragableListViewItemExt item, int order) {
		item.sortOrder = order;
	}

	public static void setSortId(DragableListViewItemExt item, int id) {
		item.sortId = id;
	}

	public static DragableListViewItemExt getColumnConfig(DragableListViewItemExt item) {
		return item;
	}

	public static DragableHeaderClickListener getRequestHandler(DragableListViewItemExt item) {
		return item.requestHandler;
	}

	/**
	 * 当前排序的列；没有时为固定列的表头，清除它的箭头不影响什么。
	 */
	public static View getSortedHeader(DragableListViewItemExt item) {
		if (item.sortedHeader != null) {
			return item.sortedHeader;
		}
		// Falls back to restoreView when the fixed column is empty, so this never returns null.
		return item.fixedColumn.getChildCount() > 0 ? item.fixedColumn.getChildAt(0) : item.restoreView;
	}

	/**
	 * 页面移除时放开表头文字格子的引用(排序列的箭头一并清掉)。
	 */
	public void clearTextViewList() {
		clearSortedHeader();
	}
}
