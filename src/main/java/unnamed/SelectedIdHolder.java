/*
 * Process-wide record of the selected tab's layout id, with 0 meaning none; codes holds the
 * built-in ids that isCustomId compares against.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class SelectedIdHolder {
	private static int selectedId = 0;
	public static final int[] codes = new int[] {
			3,
			13,
			14,
			15,
			6,
			7,
			9,
			24
	};
	
	static {
		// binarySearch needs sorted input, so the array is sorted once when the class loads.
		Arrays.sort(codes);
	}
	
	public static void setSelected(TabItem item) {
		if (item != null) {
			selectedId = item.getLayoutId();
		} else {
			selectedId = 0;
		}
	}
	
	public static int findSelectedIndex(List<TabItem> list) {
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			if (selectedId == list.get(i).getLayoutId()) {
				index = i;
				break;
			}
		}
		// Index 0 covers both no match and a match on the first item, and both reset the selection
		// to the first item; an empty list throws here.
		if (index == 0) {
			TabItem tabItem = list.get(0);
			setSelected(tabItem);
		}
		return index;
	}
	
	public static void clearSelected() {
		selectedId = 0;
	}
	
	public static void setSelectedId(int code) {
		selectedId = code;
	}
	
	public static boolean isCustomId() {
		return selectedId != 0 && Arrays.binarySearch(codes, selectedId) < 0;
	}
}
