/*
 * Plain holder of list paging and selection state; a new instance has an empty item list, zero
 * count and total, no column widths, and selected set to -1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PageState {
	public int getCount() {
		return this.count;
	}

	public int getTotal() {
		return this.total;
	}

	int pageIndex;
	int pageSize;

	int visibleCount;
	int firstRow;
	int lastRow;
	int selectedRow;
	ListItem currentItem;

	int count;
	int total;

	int[] columnWidths;
	boolean loaded;
	List<ListItem> items;
	int selected;

	public PageState() {
		this.columnWidths = null;
		this.total = 0;
		this.count = 0;
		this.items = new ArrayList<ListItem>();
		this.selected = -1;
	}
}
