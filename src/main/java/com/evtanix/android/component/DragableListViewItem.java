/*
 * Builds one table row from two parts. One is a fixed-width vertical container for the first
 * fixCount columns, with the stock code stacked below the name. The other is a weighted horizontal
 * container of columnWidth-wide cells, returned as the scrollable view. The wider setValues
 * variants first apply widths through setColumnWidth, which empties a part whose width changes.
 * They then fill cells through setValues and setValue, which reuse TextViews by index and rebuild
 * both parts only when the column count changes. Cells without a draw option shrink to fit. The
 * row also keeps the name, code and market that getStockInfo returns.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列可拖动表格的一行：前 fixCount 列固定在左边(fixedColumn)，其余列在 contentColumn 中，
 * 随 {@link ColumnDragableListView} 的横向拖动一起移动。
 */
public class DragableListViewItem extends LinearLayout implements
		ColumnDragableListView.ScrollableListItem {

	public static final int FONT_TYPE_HANGQING = 1;
	public static final int FONT_TYPE_WEITUO = 2;
	public static final int FONT_TYPE_ZICHAN = 3;

	/**
	 * Row height in dp, converted to pixels in the constructor and used by both parts and every
	 * content cell.
	 */
	private static final int ROW_HEIGHT_DP = 45;

	protected LayoutInflater inflater;
	/** 固定列 */
	protected LinearLayout fixedColumn;
	/** 可拖动的列 */
	protected LinearLayout contentColumn;
	/** 固定列的个数 */
	protected int fixCount = 1;
	/** 当前显示的列数 */
	protected int columnCount;
	protected int columnWidth;
	protected int fixColumnWidth;
	protected int height;
	protected int fontType = FONT_TYPE_HANGQING;

	/**
	 * Stays -1 until the list calls setPosition.
	 */
	private int position = -1;
	private String stockName;
	private String stockCode;
	private String marketId;

	public DragableListViewItem(Context context) {
		this(context, null);
	}

	public DragableListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		setOrientation(HORIZONTAL);
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
				context.getResources().getDisplayMetrics());
		// Default pixel widths from resources; setColumnWidth replaces them whenever a caller
		// passes a different positive width.
		columnWidth = (int) getResources().getDimension(R.dimen.hangqing_item_column_width);
		fixColumnWidth = (int) getResources().getDimension(R.dimen.hangqing_item_columnfixwidth);
		fixedColumn = new LinearLayout(context);
		fixedColumn.setOrientation(VERTICAL);
		fixedColumn.setGravity(Gravity.CENTER_VERTICAL);
		addView(fixedColumn, new LayoutParams(fixColumnWidth, height));
		contentColumn = new LinearLayout(context);
		contentColumn.setOrientation(HORIZONTAL);
		contentColumn.setGravity(Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 gives the content part the rest of the row, though its cells
		// together may be wider than that.
		addView(contentColumn, new LayoutParams(0, height, 1));
	}

	@Override
	public View getScrollableView() {
		return contentColumn;
	}

	public void setFontType(int fontType) {
		this.fontType = fontType;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	/**
	 * 本行的股票：固定列的名称、代码和市场。
	 */
	public EQBasicStockInfo getStockInfo() {
		return new EQBasicStockInfo(stockName, stockCode, marketId);
	}

	/**
	 * 按列填值，前 fixCount 列进固定列。
	 */
	public void setValues(String[] value, int[] colors) {
		// colors needs at least one entry per value. Otherwise the whole call is ignored and the
		// row keeps its old content.
		if (value == null || colors == null || colors.length < value.length) {
			return;
		}
		// A changed count drops every cell, so no cell is left over from a longer row. With an
		// equal count, the existing cells are reused.
		if (columnCount != value.length) {
			fixedColumn.removeAllViews();
			contentColumn.removeAllViews();
			columnCount = value.length;
		}
		for (int index = 0; index < columnCount; index++) {
			// With fixCount 1 and values {name, price, change}, name goes to fixed index 0, and
			// price and change go to content indexes 0 and 1.
			if (index < fixCount) {
				setValue(fixedColumn, index, value[index], colors[index]);
			} else {
				setValue(contentColumn, index - fixCount, value[index], colors[index]);
			}
		}
		// Value 0 is taken as the stock name for getStockInfo.
		if (value.length > 0) {
			stockName = value[0];
		}
	}

	/**
	 * 第 index 个单元格：已有则复用，没有就新建；文字和颜色总是改写。
	 */
	public void setValue(ViewGroup viewGroup, int index, String label, int color) {
		TextView textView;
		// Callers in this class fill indexes in ascending order, so a missing cell is the next
		// child and addView places it at that index.
		if (viewGroup.getChildCount() > index) {
			textView = (TextView) viewGroup.getChildAt(index);
		} else {
			textView = createCell(viewGroup == contentColumn);
			if (viewGroup == contentColumn) {
				viewGroup.addView(textView, new LayoutParams(columnWidth, height));
			} else {
				// Fixed cells split the fixed part's height by weight, so a name and a code line
				// get half each.
				viewGroup.addView(textView, new LayoutParams(fixColumnWidth, 0, 1));
			}
		}
		textView.setText(label);
		textView.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
		// Converts back to the table column; content index 0 is column fixCount.
		int column = viewGroup == contentColumn ? index + fixCount : index;
		if (drawOptions.get(column) == null && label != null) {
			// a value wider than its column shrinks to fit, as one line would lose its first (or last) digits
			float size = getTextSize();
			// Resets to the full font size first, because a reused cell may have been shrunk for
			// an earlier, longer value.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
			// The room is the column width minus the cell's side paddings. A label too wide at 16
			// sp steps down one sp at a time and stops at 8 sp, even if it still does not fit.
			int room = (column < fixCount ? fixColumnWidth : columnWidth) - textView.getPaddingLeft() - textView.getPaddingRight();
			while (size > 8 && textView.getPaint().measureText(label) > room) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, --size);
			}
		}
		// Runs after the sizing, so an option can still change gravity or add an ellipsis.
		applyDrawOption(textView, column, label);
	}

	/**
	 * 固定列两行(名称、代码)，其余列一行。selectedRows 中的列只作数据，不显示。
	 */
	public void setValues(String[] cells, int[] colors, String secondLine, int colWidth,
			int fixWidth, ArrayList<Integer> selectedRows, int typeFlag, String marketId) {
		if (cells == null || colors == null) {
			return;
		}
		// A width change empties the affected part and zeroes columnCount, so every cell is
		// rebuilt at the new width.
		setColumnWidth(colWidth, fixWidth);
		this.marketId = marketId;
		// The second line doubles as the stock code for getStockInfo.
		this.stockCode = secondLine;
		// Hidden columns are dropped first, so later columns shift left and fixCount counts the
		// first shown values.
		fillRow(cells, colors, selectedRows);
		if (secondLine != null) {
			TextView second;
			// The code line is reused when it survived fillRow and recreated after fillRow cleared
			// the fixed part.
			if (fixedColumn.getChildCount() > 1) {
				second = (TextView) fixedColumn.getChildAt(1);
			} else {
				second = createCell(false);
				fixedColumn.addView(second, new LayoutParams(fixColumnWidth, 0, 1));
			}
			second.setText(secondLine);
			second.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		} else {
			// Without a second line, any stacked cell below the name is removed.
			while (fixedColumn.getChildCount() > 1) {
				fixedColumn.removeViewAt(1);
			}
		}
	}

	public void setValuesWithOneLine(String[] cells, int[] colors, int colWidth, int fixWidth) {
		setValuesWithOneLine(cells, colors, colWidth, fixWidth, null, null);
	}

	public void setValuesWithOneLine(String[] cells, int[] colors, int colWidth, int fixWidth,
			String stockCode, ArrayList<Integer> selectedRows) {
		if (cells == null || colors == null) {
			return;
		}
		setColumnWidth(colWidth, fixWidth);
		this.stockCode = stockCode;
		fillRow(cells, colors, selectedRows);
		// Removes a code line left by an earlier two-line fill of this reused row.
		while (fixedColumn.getChildCount() > 1) {
			fixedColumn.removeViewAt(1);
		}
	}

	/**
	 * extraIds 是表格中只作数据的列 id，与 selectedRows 一样不显示。
	 */
	public void setValuesWithOneLine(String[] cells, int[] colors, int[] extraIds, int colWidth,
			int fixWidth, String stockCode, ArrayList<Integer> selectedRows) {
		setValuesWithOneLine(cells, colors, colWidth, fixWidth, stockCode, selectedRows);
	}

	/**
	 * 每列两行：第一行是 firstIds 的值，第二行是 secondIds 的值；第一列固定。
	 */
	public void setValuesWithTwoLine(HashMap<Integer, String> strings, HashMap<Integer, Integer> colors,
			int[] firstIds, int[] secondIds, String stockCode, int colWidth, int fixWidth) {
		if (strings == null || colors == null || firstIds == null || secondIds == null) {
			return;
		}
		setColumnWidth(colWidth, fixWidth);
		this.stockCode = stockCode;
		// Only ids present in both arrays are shown; 4 first ids and 3 second ids give 3 columns.
		int count = Math.min(firstIds.length, secondIds.length);
		if (columnCount != count) {
			fixedColumn.removeAllViews();
			contentColumn.removeAllViews();
			columnCount = count;
		}
		for (int i = 0; i < count; i++) {
			LinearLayout cell;
			// Column 0 goes to the fixed part and column i to content index i-1, whatever fixCount
			// is.
			ViewGroup group = i == 0 ? fixedColumn : contentColumn;
			int index = i == 0 ? 0 : i - 1;
			// Only a two-line LinearLayout cell is reused, because the one-line fills leave bare
			// TextViews in these containers.
			if (group.getChildCount() > index && group.getChildAt(index) instanceof LinearLayout) {
				cell = (LinearLayout) group.getChildAt(index);
			} else {
				cell = new LinearLayout(getContext());
				cell.setOrientation(VERTICAL);
				cell.addView(createCell(i > 0), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				cell.addView(createCell(i > 0), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				group.addView(cell, new LayoutParams(i == 0 ? fixColumnWidth : columnWidth, height));
			}
			// A missing id gives null text, and a missing colour leaves the cell's current colour.
			setCellText((TextView) cell.getChildAt(0), strings.get(firstIds[i]), colors.get(firstIds[i]));
			setCellText((TextView) cell.getChildAt(1), strings.get(secondIds[i]), colors.get(secondIds[i]));
			if (i == 0) {
				stockName = strings.get(firstIds[i]);
			}
		}
	}

	private void setCellText(TextView textView, String text, Integer color) {
		textView.setText(text);
		if (color != null) {
			textView.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
		}
	}

	private void fillRow(String[] cells, int[] colors, ArrayList<Integer> hiddenColumns) {
		ArrayList<String> shownValues = new ArrayList<String>();
		ArrayList<Integer> shownColors = new ArrayList<Integer>();
		// Stops at the shorter array, so a value without a colour is dropped instead of read past
		// colors.
		for (int i = 0; i < cells.length && i < colors.length; i++) {
			// hiddenColumns holds indexes into the original cells array.
			if (hiddenColumns != null && hiddenColumns.contains(i)) {
				continue;
			}
			shownValues.add(cells[i]);
			shownColors.add(colors[i]);
		}
		String[] values = shownValues.toArray(new String[shownValues.size()]);
		int[] valueColors = new int[shownColors.size()];
		for (int i = 0; i < valueColors.length; i++) {
			valueColors[i] = shownColors.get(i);
		}
		setValues(values, valueColors);
	}

	private void setColumnWidth(int colWidth, int fixWidth) {
		// A width that is not positive keeps the current width. A changed content width clears
		// only the content cells, but columnCount 0 makes the next setValues clear both parts.
		if (colWidth > 0 && colWidth != columnWidth) {
			columnWidth = colWidth;
			contentColumn.removeAllViews();
			columnCount = 0;
		}
		if (fixWidth > 0 && fixWidth != fixColumnWidth) {
			fixColumnWidth = fixWidth;
			// The fixed part's own LayoutParams are changed in place and picked up on the next
			// layout pass.
			fixedColumn.getLayoutParams().width = fixWidth;
			fixedColumn.removeAllViews();
			columnCount = 0;
		}
	}

	protected TextView createCell(boolean content) {
		TextView textView = new TextView(getContext());
		textView.setSingleLine(true);
		// laid out at the cell's width: a horizontally scrolling line is 1048576 px wide and shows its right-aligned
		// text only once a pre-draw scrolls it into view, so a row drawn as it is laid out showed its code alone
		textView.setHorizontallyScrolling(false);
		// The starting size comes from fontType; setValue may shrink it for each value.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize());
		// Content cells are right-aligned and fixed cells left-aligned.
		textView.setGravity(content ? Gravity.RIGHT | Gravity.CENTER_VERTICAL
				: Gravity.LEFT | Gravity.CENTER_VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getResources().getDisplayMetrics());
		textView.setPadding(padding, 0, padding, 0);
		return textView;
	}

	protected float getTextSize() {
		// Sizes in sp: 16 for quotes and any unknown type, 15 and 14 for the other two.
		switch (fontType) {
			case FONT_TYPE_WEITUO:
				return 15;
			case FONT_TYPE_ZICHAN:
				return 14;
			default:
				return 16;
		}
	}

	// Per-column drawing options and alignment (HangQingHkUsBankuaiTable), in the flags of
	// HangQingTableItem: DRAW_OPTION_UNCOVER (1) starts a text too wide for its column at the
	// column's edge, DRAW_OPTION_ELIPSIS (2) cuts it with an ellipsis; ALIGN_CENTER (1) centres it
	private android.util.SparseArray<Byte> drawOptions = new android.util.SparseArray<Byte>();

	/**
	 * An option is kept per table column, fixed columns included, and applies from that column's
	 * next setValue. A column with an option is never shrunk to fit.
	 */
	public void setTableItemDrawOption(int column, byte option) {
		drawOptions.put(column, option);
	}

	public void setContentAlign(int column, byte align) {
		// Acts only on a cell that already exists, so it must come after the values. A later
		// setValue with UNCOVER sets gravity again, and two-line cells are not TextViews, so they
		// are skipped.
		TextView cell = getCell(column);
		if (cell != null) {
			int horizontal = align == com.evtanix.android.component.hangqing.HangQingTableItem.ALIGN_CENTER
					? Gravity.CENTER_HORIZONTAL : (column < fixCount ? Gravity.LEFT : Gravity.RIGHT);
			cell.setGravity(horizontal | Gravity.CENTER_VERTICAL);
		}
	}

	private TextView getCell(int column) {
		// With fixCount 1, column 3 is content child 2.
		ViewGroup group = column < fixCount ? fixedColumn : contentColumn;
		int index = column < fixCount ? column : column - fixCount;
		if (index < 0 || index >= group.getChildCount() || !(group.getChildAt(index) instanceof TextView)) {
			return null;
		}
		return (TextView) group.getChildAt(index);
	}

	private void applyDrawOption(TextView textView, int column, String label) {
		Byte option = drawOptions.get(column);
		if (option == null) {
			return;
		}
		if ((option & com.evtanix.android.component.hangqing.HangQingTableItem.DRAW_OPTION_ELIPSIS) != 0) {
			textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
		}
		if ((option & com.evtanix.android.component.hangqing.HangQingTableItem.DRAW_OPTION_UNCOVER) != 0 && label != null) {
			int width = column < fixCount ? fixColumnWidth : columnWidth;
			// Measured at the cell's current text size. A text wider than the room is left-aligned
			// so its start stays visible; otherwise it gets the column's usual alignment.
			if (textView.getPaint().measureText(label) > width - textView.getPaddingLeft() - textView.getPaddingRight()) {
				textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else {
				textView.setGravity((column < fixCount ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL);
			}
		}
	}
}
