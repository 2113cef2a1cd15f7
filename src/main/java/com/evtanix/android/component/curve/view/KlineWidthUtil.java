/*
 * Holds the candle width and the candle-plus-gap step for each of 20 zoom levels. It picks a high
 * or normal table pair once, by window width, and picks a default zoom index by smallest width.
 */
package com.evtanix.android.component.curve.view;

import com.evtanix.android.component.pip.PIPMananger;
import com.evtanix.util.HexinUtils;

public class KlineWidthUtil {

	/**
	 * Any out-of-range zoom index falls back to this level.
	 */
	public static int KLINE_DRAWRECT_ZOOMINDEX = 2;

	private static final int HIGH_RESOLUTION = 1000;
	private static final int MIDDLE_RESOLUTION = 720;

	private static final int HIGH_SW = 480;
	private static final int MIDDLE_SW = 360;

	private static final int[] KLINE_WIDTH = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
	private static final int[] KLINE_HORICELL_WIDTH = { 3, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14, 15, 17, 18, 19, 20, 21,
			22, 23, 24 };
	private static final int[] HIGH_KLINE_WIDTH = { 3, 4, 6, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 26, 28, 30, 32, 34,
			35, 37 };
	private static final int[] HIGH_KLINE_HORICELL_WIDTH = { 4, 8, 10, 12, 15, 17, 19, 20, 22, 24, 26, 29, 31, 33, 35,
			37, 39, 41, 43, 45 };
	private static int[] mKlineWidth;
	private static int[] mKlineWidthWithSpace;
	/**
	 * Set once in the static block: 6 (20 - 14) when the smallest width is at least 480 or below
	 * 360, and 8 (20 - 12) in between.
	 */
	private static int mZoomIndex;

	static {
		initZoomIndex();
		initWidth();
	}

	public static int getWidth(int zoomIndex) {
		if (zoomIndex < 0 || zoomIndex >= mKlineWidth.length) {
			zoomIndex = KLINE_DRAWRECT_ZOOMINDEX;
		}
		return mKlineWidth[zoomIndex];
	}
	
	public static int getWidth(int zoomIndex, int requestType, int layoutWidth){
		if(PIPMananger.isPIPRequest(requestType)){
			// Picture-in-picture requests ignore the tables; for example, layoutWidth 600 gives
			// 600 / 60 - 2 = 8.
			return layoutWidth / 60 - 2;
		}
		if (zoomIndex < 0 || zoomIndex >= mKlineWidth.length) {
			zoomIndex = KLINE_DRAWRECT_ZOOMINDEX;
		}
		return mKlineWidth[zoomIndex];
	}

	public static int getWidthWithSpace(int zoomIndex) {
		if (zoomIndex < 0 || zoomIndex >= mKlineWidthWithSpace.length) {
			zoomIndex = KLINE_DRAWRECT_ZOOMINDEX;
		}
		return mKlineWidthWithSpace[zoomIndex];
	}

	public static int getLevelCount() {
		// Every table has 20 entries, so this count holds for whichever pair initWidth chose.
		return KLINE_WIDTH.length;
	}

	private static void initWidth() {
		// At a window width of 1000 or more, the high tables apply; level 2 is then 6 px wide in a
		// 10 px step, against 3 in 5 otherwise.
		if (HexinUtils.getWindowWidth() >= HIGH_RESOLUTION) {
			mKlineWidth = HIGH_KLINE_WIDTH;
			mKlineWidthWithSpace = HIGH_KLINE_HORICELL_WIDTH;
		} else {
			mKlineWidth = KLINE_WIDTH;
			mKlineWidthWithSpace = KLINE_HORICELL_WIDTH;
		}
	}

	private static void initZoomIndex() {
		int sw = HexinUtils.getSmallestWidth();
		if(sw >= HIGH_SW){
			mZoomIndex = KLINE_WIDTH.length - 14;
		}else if(sw >= MIDDLE_SW){
			mZoomIndex = KLINE_WIDTH.length - 12;
		}else{
			mZoomIndex = KLINE_WIDTH.length - 14;
		}
	}

	public static int getZoomIndex() {
		return mZoomIndex;
	}
}
