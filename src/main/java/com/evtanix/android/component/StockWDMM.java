/*
 * Feeds an order book panel: it requests a stock's quote table, copies each level's price and
 * volume into cellTexts and cellValues, and offers the best bid or ask as a trade price.
 * getFieldIds and getLabels can be overridden so a subclass can shrink the table. labels is fixed
 * in the constructor. The arrays are filled with "--" in onFinishInflate and replaced whole on
 * every receive. pageState decides whether clear resets at once or leaves the reset to
 * onForeground. Level, buy and sell clicks also report a CBAS event.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;

/**
 * 个股页的五档买卖盘：卖5到卖1在上，买1到买5在下。
 */
public class StockWDMM extends StockBaseMMPriceView {

	/**
	 * Placeholder shown before data arrives; getCurrenrPrice treats it as no price.
	 */
	public static final String defalutValue = "--";

	protected static final int PAGE_ID = 1211;

	/** 每档两个字段：价格、委托量，顺序与档位名相同 */
	private static final int[] FIELD_IDS = { 156, 157, 152, 153, 34, 35, 32, 33, 30, 31,
			24, 25, 26, 27, 28, 29, 150, 151, 154, 155 };

	/**
	 * Rows run top to bottom, and row r's price is FIELD_IDS[2r] and its volume FIELD_IDS[2r+1].
	 * This array must stay half as long as FIELD_IDS, because getCurrenrPrice derives the cell
	 * index from labels.length.
	 */
	private static final String[] LABELS = { "卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2",
			"买3", "买4", "买5" };

	/**
	 * getLabels is a virtual call here, so labels already holds a subclass's override.
	 */
	public StockWDMM(Context context) {
		super(context);
		labels = getLabels();
	}

	public StockWDMM(Context context, AttributeSet attrs) {
		super(context, attrs);
		labels = getLabels();
	}

	protected String[] getLabels() {
		return LABELS;
	}

	protected int[] getFieldIds() {
		return FIELD_IDS;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initArrays();
	}

	/**
	 * Sizes the arrays from getFieldIds, so a subclass with fewer fields gets fewer cells; each
	 * cell holds one "--" text and value -1.
	 */
	protected void initArrays() {
		int size = getFieldIds().length;
		cellTexts = new String[size][];
		cellValues = new int[size][];
		for (int i = 0; i < size; i++) {
			cellTexts[i] = new String[] { defalutValue };
			cellValues[i] = new int[] { -1 };
		}
	}

	/**
	 * Builds fresh arrays and swaps them in at the end, so the old cells stay in place until the
	 * new ones are complete. Messages of any other type are ignored. A field the table lacks gets
	 * text "" and value -1, not "--"; getCurrenrPrice rejects both.
	 */
	@Override
	public void receive(StuffBaseStruct message) {
		if (!(message instanceof StuffTableStruct)) {
			return;
		}
		StuffTableStruct data = (StuffTableStruct) message;
		int[] ids = getFieldIds();
		String[][] texts = new String[ids.length][];
		int[][] values = new int[ids.length][];
		for (int i = 0; i < ids.length; i++) {
			texts[i] = data.getData(ids[i]);
			values[i] = data.getDataColor(ids[i]);
			if (texts[i] == null || texts[i].length == 0) {
				texts[i] = new String[] { "" };
			}
			if (values[i] == null || values[i].length == 0) {
				values[i] = new int[] { -1 };
			}
		}
		cellTexts = texts;
		cellValues = values;
		postInvalidate();
	}

	/**
	 * Frame id of the focused page, or 2205 when there is no UI manager or no focused page.
	 */
	protected int getFrameId() {
		return MiddlewareProxy.getUiManager() == null
				|| MiddlewareProxy.getUiManager().getCurFocusPage() == null ? 2205
				: MiddlewareProxy.getUiManager().getCurFocusPage().getId();
	}

	/**
	 * Returns null when no stock code is set, which stops both request paths. Example: code 600000
	 * with a valid market gives "\r\nstockcode=600000" followed by a "\r\nmarketcode=" line.
	 */
	protected String getRequestText() {
		if (stockInfo == null || TextUtils.isEmpty(stockInfo.mStockCode)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("\r\nstockcode=").append(stockInfo.mStockCode);
		if (stockInfo.isMarketIdValiable()) {
			sb.append("\r\nmarketcode=").append(stockInfo.mMarket);
		}
		return sb.toString();
	}

	/**
	 * Only queues the request in the middleware buffer, and only while the view is visible.
	 */
	@Override
	public void request() {
		String text = getRequestText();
		if (text != null && getVisibility() == VISIBLE) {
			MiddlewareProxy.addRequestToBuffer(getFrameId(), PAGE_ID, getInstanceid(), text);
		}
	}

	/**
	 * 切到本面板时立即请求一次，并登记实时推送。
	 */
	public void requestOnClickToVisible() {
		// Registers the request for pushed updates first, then also sends it directly.
		String text = getRequestText();
		if (text != null && getVisibility() == VISIBLE) {
			MiddlewareProxy.justAddRequestToBufferForRealdata(getFrameId(), PAGE_ID, getInstanceid(), text);
			MiddlewareProxy.request(getFrameId(), PAGE_ID, getInstanceid(), text);
		}
	}

	@Override
	public void removeRequestStruct() {
		MiddlewareProxy.removeRequestStruct(getFrameId(), PAGE_ID, getInstanceid());
	}

	/**
	 * A reset left pending by clear (pageState 2) is done before the base class runs, so the panel
	 * comes back with "--" cells and no selection.
	 */
	@Override
	public void onForeground() {
		if (pageState == 2) {
			resetState();
		}
		super.onForeground();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_background));
	}

	/**
	 * In state 1 the cells are reset now. In state 3 the reset is only marked (state 2) and done
	 * at the next onForeground. Other states leave the cells untouched.
	 */
	@Override
	public void clear() {
		if (pageState == 1) {
			resetState();
		} else if (pageState == 3) {
			pageState = 2;
		}
	}

	private void resetState() {
		initArrays();
		selectedIndex = -1;
		postInvalidate();
	}

	/**
	 * 买入取卖1价，卖出取买1价。
	 */
	@Override
	public String getCurrenrPrice(boolean isBuy) {
		// The rows split in half: the last ask row sits just above the middle and the first bid
		// row just below. With 10 labels a buy reads row 4, cell 8 (卖1 price) and a sell reads row
		// 5, cell 10 (买1 price). With StockYDMM's two labels these are cells 0 and 2.
		int row = isBuy ? labels.length / 2 - 1 : labels.length / 2;
		int index = row * 2;
		// Gives null while cellTexts is unset (before onFinishInflate), too short, or holding "--"
		// or an empty string.
		if (cellTexts != null && cellTexts.length > index && cellTexts[index] != null
				&& cellTexts[index].length > 0 && !defalutValue.equals(cellTexts[index][0])
				&& !TextUtils.isEmpty(cellTexts[index][0])) {
			return cellTexts[index][0];
		}
		return null;
	}

	protected String getCbasName() {
		return "wudang";
	}

	/**
	 * All three event names are built from getCbasName, so a subclass renames them by overriding
	 * it.
	 */
	@Override
	public void sendCbasWhenClick() {
		HexinCBASUtil.sendStandardFunctionActionCbas(1, getCbasName() + ".price.dangwei", stockInfo);
	}

	@Override
	public void handleBuyEvent() {
		super.handleBuyEvent();
		HexinCBASUtil.sendStandardFunctionActionCbas(1, getCbasName() + ".mairu", stockInfo);
	}

	@Override
	public void handleSellEvent() {
		super.handleSellEvent();
		HexinCBASUtil.sendStandardFunctionActionCbas(1, getCbasName() + ".maichu", stockInfo);
	}
}
