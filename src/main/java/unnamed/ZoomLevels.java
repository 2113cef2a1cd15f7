/*
 * Keeps fixed tables of bar and item widths per zoom index. At class load it picks the large or
 * small pair from the window width and derives a start index from the smallest screen width.
 * Lookups outside the chosen table fall back to defaultZoom.
 */
package unnamed;

import com.evtanix.util.HexinUtils;

public class ZoomLevels {
	private static int startZoomIndex;
	private static int[] barWidths;
	private static int[] itemWidths;
	public static int defaultZoom = 2;
	/**
	 * All four tables have 20 entries, so getZoomLevelCount fits either pair.
	 */
	private static final int[] SMALL_BAR_WIDTHS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
	private static final int[] SMALL_ITEM_WIDTHS = {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};
	private static final int[] LARGE_BAR_WIDTHS = {3, 4, 6, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 26, 28, 30, 32, 34, 35, 37};
	private static final int[] LARGE_ITEM_WIDTHS = {4, 8, 10, 12, 15, 17, 19, 20, 22, 24, 26, 29, 31, 33, 35, 37, 39, 41, 43, 45};

	static {
		initStartZoomIndex();
		initWidths();
	}

	/**
	 * Out-of-range indexes, negative ones included, use defaultZoom; for example, index 25 returns
	 * entry 2, which is 3 in the small table and 6 in the large one.
	 */
	public static int getBarWidth(int zoomIndex) {
		if (zoomIndex < 0 || zoomIndex >= barWidths.length) {
			zoomIndex = defaultZoom;
		}
		return barWidths[zoomIndex];
	}

	/**
	 * Same lookup; i and j are not read.
	 */
	public static int getBarWidth(int zoomIndex, int i, int j) {
		if (zoomIndex < 0 || zoomIndex >= barWidths.length) {
			zoomIndex = defaultZoom;
		}
		return barWidths[zoomIndex];
	}

	public static int getItemWidth(int zoomIndex) {
		if (zoomIndex < 0 || zoomIndex >= itemWidths.length) {
			zoomIndex = defaultZoom;
		}
		return itemWidths[zoomIndex];
	}

	public static int getZoomLevelCount() {
		return SMALL_BAR_WIDTHS.length;
	}

	private static void initWidths() {
		if (HexinUtils.getWindowWidth() >= 1000) {
			barWidths = LARGE_BAR_WIDTHS;
			itemWidths = LARGE_ITEM_WIDTHS;
			return;
		}
		barWidths = SMALL_BAR_WIDTHS;
		itemWidths = SMALL_ITEM_WIDTHS;
	}

	/**
	 * Subtracts from the table length 20: smallest widths from 360 to 479 start at index 8, all
	 * others at index 6.
	 */
	private static void initStartZoomIndex() {
		int smallestWidth = HexinUtils.getSmallestWidth();
		if (smallestWidth >= 480) {
			startZoomIndex = SMALL_BAR_WIDTHS.length - 14;
		} else if (smallestWidth >= 360) {
			startZoomIndex = SMALL_BAR_WIDTHS.length - 12;
		} else {
			startZoomIndex = SMALL_BAR_WIDTHS.length - 14;
		}
	}

	public static int getStartZoomIndex() {
		return startZoomIndex;
	}
}
