/*
 * Base for a table fed by table replies. handleTableDataReply copies the reply's columns into an
 * AndroidColumnDragableTableModel, reads the total size and start position, and posts the model to
 * the UI thread, where it goes to the adapter and the header. SimpleListAdapter lists positions
 * for the whole table, shows the loading text at positions outside the received block, and keeps
 * each row at the list's sideways offset. The selection, data-change and refresh hooks are empty
 * here; refreshTableItems runs when scrolling stops.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.DialogDismissListener;
import unnamed.DialogFactory;

/**
 * 委托类列可拖动的表格。
 * 表格数据放在 {@link AndroidColumnDragableTableModel} 中，由 {@link SimpleListAdapter}
 * 显示成 {@link DragableListViewItem} 行，表头为 {@link DragableListViewItemExtWeiTuo}。
 * 子类负责找到 listview 和 header、发送请求，收到的表格数据交给
 * {@link #handleTableDataReply(StuffTableStruct, AndroidColumnDragableTableModel)}。
 */
public class ColumnDragableTableWeiTuo extends LinearLayout implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ColumnDragableListView.DragableTouchListener {

	/** 34056: 表格的总条数 */
	public static final int DATA_ID_TOTAL_SIZE = 34056;
	/** 34055: 本次数据在表格中的起始位置 */
	public static final int DATA_ID_SCROLL_POS = 34055;

	/**
	 * Replaced on the UI thread by each reply and by showEmptyView, at the same time as the
	 * adapter's items.
	 */
	public AndroidColumnDragableTableModel model;
	public SimpleListAdapter simpleListAdapter;
	public ColumnDragableListView listview;
	public DragableListViewItemExtWeiTuo header;

	/** 在主线程上更新表头和列表 */
	public Handler mHandler = new Handler();

	/** 列表滚动中，滚动停止后才补请求可见行的数据 */
	public boolean mBusy = false;

	/**
	 * Only one dialog is kept; a new text reply dismisses the one still showing.
	 */
	public Dialog dialog;

	/** 无数据时的提示 */
	public String toast;
	/** 还未取到的行显示的文字 */
	public String loading;

	public ColumnDragableTableWeiTuo(Context context) {
		super(context);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);
	}

	public ColumnDragableTableWeiTuo(Context context, AttributeSet attrs) {
		super(context, attrs);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);
	}

	/**
	 * 读取布局属性，子类在构造时调用。
	 */
	public void init(Context context, AttributeSet attrs) {
	}

	/**
	 * 把表格数据填进 model，交给 adapter，并在主线程更新表头和列表。
	 */
	public void handleTableDataReply(StuffTableStruct data, AndroidColumnDragableTableModel tableModel) {
		if (data == null || tableModel == null) {
			return;
		}
		// Columns follow the reply's own head ids, so ids, values and colors share one index.
		int rows = data.getRow();
		int cols = data.getCol();
		final String[] heads = data.getTableHead();
		int[] dataIds = data.getTableHeadId();
		// Without head ids the columns cannot be indexed, and the model is left as it was.
		if (dataIds == null) {
			return;
		}
		String[][] values = new String[rows][dataIds.length];
		int[][] colors = new int[rows][dataIds.length];
		for (int col = 0; col < dataIds.length; col++) {
			String[] columnData = data.getData(dataIds[col]);
			int[] columnColors = data.getDataColor(dataIds[col]);
			if (columnData == null || columnColors == null) {
				continue;
			}
			// Rows past the shorter array stay null with color 0; with 10 rows and a column of 8
			// values, rows 0-7 are filled.
			for (int row = 0; row < rows && row < columnData.length && row < columnColors.length; row++) {
				values[row][col] = columnData[row];
				colors[row][col] = columnColors[row];
			}
		}
		tableModel.ids = dataIds;
		tableModel.rows = rows;
		tableModel.cols = cols;
		tableModel.values = values;
		tableModel.colors = colors;
		tableModel.tableHeads = heads;
		tableModel.colLens = data.getColLens();
		tableModel.totalSize = rows;
		tableModel.scrollPos = 0;
		// Total and start default to the rows received and 0. They take the reply's extra values
		// only when the type of 34056 or 34055, masked with 0x7000, equals 0x2000; a missing value
		// then gives 0.
		if ((data.getDataType(DATA_ID_TOTAL_SIZE) & 0x7000) == 0x2000) {
			Object total = data.getExtData(DATA_ID_TOTAL_SIZE);
			tableModel.totalSize = total != null ? ((Integer) total).intValue() : 0;
		}
		if ((data.getDataType(DATA_ID_SCROLL_POS) & 0x7000) == 0x2000) {
			Object pos = data.getExtData(DATA_ID_SCROLL_POS);
			tableModel.scrollPos = pos != null ? ((Integer) pos).intValue() : 0;
		}
		// The model is filled on the calling thread; only the hand-over to the view's fields runs
		// on the UI thread.
		final AndroidColumnDragableTableModel newModel = tableModel;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				model = newModel;
				if (simpleListAdapter != null) {
					simpleListAdapter.setItems(newModel);
				}
				if (header != null) {
					header.setModel(newModel);
					// Setting the header again moves it to the list's current offset.
					header.setValues(heads, null, newModel.colLens);
					if (listview != null) {
						listview.setListHeader(header);
					}
				}
				if (simpleListAdapter != null) {
					// Notified last, after the header already has the new model.
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 清空表格，只留表头。
	 */
	public void showEmptyView() {
		// The empty model keeps the old ids, heads and widths, so the header keeps matching its
		// columns.
		AndroidColumnDragableTableModel empty = new AndroidColumnDragableTableModel();
		if (model != null) {
			empty.ids = model.ids;
			empty.tableHeads = model.tableHeads;
			empty.colLens = model.colLens;
		}
		model = empty;
		if (simpleListAdapter != null) {
			simpleListAdapter.setItems(empty);
			simpleListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示服务器返回的提示信息。
	 */
	public void handleTextDataReply(StuffTextStruct text) {
		if (text == null) {
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogFactory.createSingleButtonDialog(getContext(), text.getCaption(),
				text.getContent(), getResources().getString(R.string.i_see_ok));
		// The dialog's left button closes it through DialogDismissListener.
		dialog.findViewById(R.id.btn_left).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * 选中了表格的一行。
	 */
	public void onDragableItemSelect(int position) {
	}

	/**
	 * 表格数据变了，子类重新请求。
	 */
	public void dataSetChanged() {
	}

	/**
	 * 可见行超出已取到的数据时由子类补请求。
	 */
	protected void refreshTableItems() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mBusy = false;
			refreshTableItems();
		} else {
			mBusy = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onDragableItemSelect(position);
	}

	@Override
	public void onTouch(MotionEvent me) {
	}

	/**
	 * 委托表格的数据：按列 id 排好的值和颜色，及本次数据在整个表格中的位置。
	 */
	public class AndroidColumnDragableTableModel extends
			com.evtanix.android.component.model.AndroidColumnDragableTableModel {

		/** 各列的显示宽度(字符数)，可为空 */
		public int[] colLens;

		/** 表格的标题信息，可为空 */
		public String tableInfo;

		public AndroidColumnDragableTableModel() {
			super(0);
		}
	}

	/**
	 * 表格列表的adapter：第 scrollPos 行起是取到的数据，其余行先显示 loading。
	 */
	public class SimpleListAdapter extends BaseAdapter {

		private AndroidColumnDragableTableModel items;

		public void setItems(AndroidColumnDragableTableModel items) {
			this.items = items;
		}

		public AndroidColumnDragableTableModel getItems() {
			return items;
		}

		public void clearData() {
			items = null;
		}

		@Override
		public int getCount() {
			if (items == null) {
				return 0;
			}
			// Example: 20 rows with total 150 and start 40 give 150 positions, with positions 40
			// to 59 filled. The max keeps every received row listed when the total is smaller.
			return Math.max(items.totalSize, items.scrollPos + items.rows);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DragableListViewItem item;
			// Only DragableListViewItem views are reused; anything else is replaced by a new row.
			if (convertView instanceof DragableListViewItem) {
				item = (DragableListViewItem) convertView;
			} else {
				item = new DragableListViewItem(getContext());
			}
			updateItem(item, position);
			// A recycled row may still hold an old offset, so it is moved to the list's current
			// one, or to 0 when there is no list.
			View scrollView = item.getScrollableView();
			int scrollX = listview != null ? listview.getItemScrollX() : 0;
			if (scrollView.getScrollX() != scrollX) {
				scrollView.scrollTo(scrollX, scrollView.getScrollY());
			}
			return item;
		}

		/**
		 * 按 position 重新填一行的值。
		 */
		public void updateItem(View view, int position) {
			if (!(view instanceof DragableListViewItem) || items == null) {
				return;
			}
			DragableListViewItem item = (DragableListViewItem) view;
			item.setPosition(position);
			// Positions map to rows by subtracting scrollPos; with scrollPos 40, position 45 shows
			// row 5 and position 10 shows the loading text.
			int row = position - items.scrollPos;
			if (items.values != null && row >= 0 && row < items.rows && row < items.values.length) {
				item.setValues(items.values[row], items.colors[row]);
			} else {
				// Every placeholder cell gets text_dark_color; if createDefStrings returns null,
				// the row keeps whatever it showed before.
				String[] placeholder = items.createDefStrings(loading);
				if (placeholder != null) {
					int[] colors = new int[placeholder.length];
					int color = getResources().getColor(R.color.text_dark_color);
					for (int i = 0; i < colors.length; i++) {
						colors[i] = color;
					}
					item.setValues(placeholder, colors);
				}
			}
		}
	}
}
