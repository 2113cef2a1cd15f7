/*
 * Holds one table's sort choice as plain fields. The two constructors set order, column, name and
 * request text, and the second also sets the market; update replaces the first four while the
 * market stays as constructed. The getters only return fields, and nothing checks that sortOrder
 * is 0 or 1.
 */
package com.evtanix.android.component;

/**
 * 一个表格的排序状态：排序方向、排序的列 id 和发给服务器的排序请求串，按表格的控件 id
 * 存在 {@link ColumnDragableTable#ctrlIdSortItemData} 中，表格换页或重新请求时沿用。
 */
public class SortItemDataState {

	/** 排序方向：0 降序，1 升序 */
	private int sortOrder;
	/** 排序的列 id，-1 为默认顺序 */
	private int sortId;
	/** 排序列的名称 */
	private String sortName;
	/** 请求串中的排序部分 */
	private String requestText;
	/** 市场 id，-1 为不分市场 */
	private int marketId = -1;

	/**
	 * This constructor leaves marketId at -1.
	 */
	public SortItemDataState(int sortOrder, int sortId, String sortName, String requestText) {
		this.sortOrder = sortOrder;
		this.sortId = sortId;
		this.sortName = sortName;
		this.requestText = requestText;
	}

	public SortItemDataState(int sortOrder, int sortId, String sortName, String requestText,
			int marketId) {
		this(sortOrder, sortId, sortName, requestText);
		this.marketId = marketId;
	}

	/**
	 * 换成新的排序，市场不变。
	 */
	public void update(int sortOrder, int sortId, String sortName, String requestText) {
		this.sortOrder = sortOrder;
		this.sortId = sortId;
		this.sortName = sortName;
		this.requestText = requestText;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public int getSortId() {
		return sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public String getSortRequestText() {
		return requestText;
	}

	public int getMarketId() {
		return marketId;
	}
}
