/*
 * Header row for this table variant: it sets its font type when built and fills missing text
 * colours with the theme's dark colour before passing names to the parent. The model, Handler and
 * sortable flag are only stored and, for model and sortable, returned; none of its own methods use
 * them.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * 委托表格的表头：第一列固定，其余列随 {@link ColumnDragableListView} 横向拖动。
 */
public class DragableListViewItemExtWeiTuo extends DragableListViewItem {

	private ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model;
	private Handler mHandler;
	/**
	 * Only stored and read back through isSortable; no click or sort handling is set up here.
	 */
	private boolean sortable = true;

	public DragableListViewItemExtWeiTuo(Context context) {
		this(context, null);
	}

	public DragableListViewItemExtWeiTuo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFontType(FONT_TYPE_WEITUO);
	}

	public void setModel(ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model) {
		this.model = model;
	}

	public ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel getModel() {
		return model;
	}

	public void setMhandler(Handler handler) {
		this.mHandler = handler;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isSortable() {
		return sortable;
	}

	/**
	 * 表头的列名；colors 为空时用主题的表头文字颜色。
	 */
	@Override
	public void setValues(String[] names, int[] colors) {
		if (names == null) {
			return;
		}
		// A short array is replaced whole. Example: five names with three colours gives five dark
		// entries and drops the three given.
		if (colors == null || colors.length < names.length) {
			int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
			colors = new int[names.length];
			for (int i = 0; i < colors.length; i++) {
				colors[i] = color;
			}
		}
		super.setValues(names, colors);
	}

	/**
	 * colLens 是服务器给的各列宽度(字符数)，表头各列仍用表格统一的列宽，与行对齐。
	 */
	public void setValues(String[] names, int[] colors, int[] colLens) {
		setValues(names, colors);
	}
}
