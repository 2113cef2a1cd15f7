/*
 * Shows a stock quote header. request sends the current stock code through MiddlewareProxy. The
 * table data that comes back to receive is read field by field in IDS order and posted to the UI
 * thread, where setDataToComponent writes each field's text and color into the view at the same
 * index of viewIds. parseRuntimeParam must store a stock before request sends anything, and it
 * also decides which price-dialog layout a tap opens. clearState links the lifecycle callbacks so
 * that a clear requested while in background is deferred until onForeground.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.StockPriceDialog;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ClearDataListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class GuzhiHeadline extends LinearLayout implements Component,
		NetWorkClinet, ClearDataListener, SelfStockChangeListener {
	private final static int ZHANGFU = 1;
	private final static int ZHENGDIE = 2;

	/**
	 * Field ids read from each response. Entry i is rendered into viewIds[i], so both arrays must
	 * keep the same length and order.
	 */
	private static final int[] IDS = new int[] {
			10, 34318, 34315, 7, 8, 9, 19 };

	/**
	 * Label views recolored by setLabColor; each id must resolve to a TextView in the inflated
	 * layout.
	 */
	private int[] labs = { R.id.kaipan, R.id.chengjiao, R.id.heightest,
			R.id.lowest };

	private final int[] viewIds = new int[] { R.id.col_0, R.id.col_1,
			R.id.col_2, R.id.kaipan_value, R.id.col_5, R.id.col_6, R.id.col_7 };

	/**
	 * Created in onFinishInflate. Taps, the menu event and onForeground all dereference it, so
	 * they rely on inflation having finished.
	 */
	private StockPriceDialog priceDialog;
	/**
	 * 0 before the first foreground, 1 in foreground, 3 in background, and 2 when a clear arrived
	 * during background and waits for onForeground.
	 */
	private int clearState;
	private EQBasicStockInfo stockInfo;

	public GuzhiHeadline(Context context) {
		super(context);
	}

	public GuzhiHeadline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		priceDialog = new StockPriceDialog();
	}

	/**
	 * Falls back to 0 when QueueManagement throws QueueFullException, so the request still goes
	 * out under id 0.
	 */
	private int getinstanceid() {
		int instanceid;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			instanceid = 0;
		}
		return instanceid;
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		if (stuff instanceof StuffTableStruct) {
			StuffTableStruct data = (StuffTableStruct) stuff;
			// Filled on the calling thread and captured by the posted Runnable, which renders them
			// on the view's UI thread.
			final String[][] values = new String[IDS.length][];
			final int[][] colors = new int[IDS.length][];
			for (int i = 0; i < IDS.length; i++) {
				if (IDS[i] == 4) {
					values[i] = new String[1];
					if (data.getExtData(IDS[i]) != null) {
						values[i][0] = data.getExtData(IDS[i]).toString();
					}
					colors[i] = new int[1];
					colors[i][0] = -1;
				} else {
					values[i] = data.getData(IDS[i]);
					colors[i] = data.getDataColor(IDS[i]);
				}

			}
			this.post(new Runnable() {

				@Override
				public void run() {
					setDataToComponent(values, colors);

				}
			});
			Log.speedRecord(2210, 1263, stuff.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
		}
	}

	/**
	 * Skips an entry whose value or color array is null or empty, or whose first value is null, so
	 * that view keeps its old text. For indices ZHANGFU and ZHENGDIE, a value without '-' gets the
	 * prefix HexinUtils.sign returns. The "--" from clearData contains '-' and is shown unchanged.
	 */
	private void setDataToComponent(String[][] values, int[][] colors) {
		for (int i = 0; i < IDS.length; i++) {
			View v = findViewById(viewIds[i]);
			if (v instanceof TextView) {
				if (values[i] != null && values[i].length > 0 && colors[i] != null && colors[i].length > 0 && values[i][0] != null) {
					TextView tv = (TextView) v;
					tv.setText(values[i][0]);
					tv.setTextColor(HexinUtils.getTransformedColor(colors[i][0], getContext()));
					StringBuffer sb = new StringBuffer();
					if (i == ZHENGDIE || i == ZHANGFU) {
						if (values[i][0].indexOf("-") >= 0) {
							tv.setText(values[i][0]);
						} else {
							tv.setText(HexinUtils.sign(values[i][0], sb)
									+ values[i][0]);
						}
					}
				}

			}
		}
	}

	@Override
	public void parseRuntimeParam(EQParam data) {
		if (data != null) {
			// Type 30 carries a menu event; menu 6075 opens the dialog with whatever stockInfo
			// holds at that moment.
			if (data.getValueType() == 30) {
				EQMenuEventInfo menuEventInfo = (EQMenuEventInfo) data
						.getValue();
				if (menuEventInfo.getMenuId() == 6075) {
					priceDialog.createPriceTableDialog(this.getContext(),
							R.layout.page_gz_price, stockInfo);
				}
			} else {
				Object value = data.getValue();
				if (value instanceof EQBasicStockInfo) {
					stockInfo = ((EQBasicStockInfo) value);
					// Codes starting with "@CN" or "IF" get a tap listener that opens
					// page_gg_hangqing_price; every other code opens page_gz_price.
					if (stockInfo.mStockCode.startsWith("@CN")
							|| stockInfo.mStockCode.startsWith("IF")) {
						initFUSHIorHUSHEN();
					} else {
						initComponentAction();
					}
				}
			}
		}
	}

	private void initComponentAction() {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				priceDialog.createPriceTableDialog(getContext(),
						R.layout.page_gz_price, stockInfo);
			}
		});
	}

	private void initFUSHIorHUSHEN() {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				priceDialog.createPriceTableDialog(getContext(),
						R.layout.page_gg_hangqing_price, stockInfo);
			}
		});
	}

	@Override
	public void request() {
		// Sends nothing until a stock is stored, nor while the view is not VISIBLE. For code
		// 600000 the body is "\r\nstockcode=600000".
		if ((stockInfo != null && getVisibility() == View.VISIBLE)) {
			final String stockCode = stockInfo.mStockCode;

			if (stockCode != null && !"".equals(stockCode)) {
				StringBuffer sb = new StringBuffer();
				sb.append("\r\n");
				sb.append("stockcode").append("=").append(
						stockCode);

				MiddlewareProxy.addRequestToBuffer(2223,
						1253, getinstanceid(), sb.toString());
			}

		}

	}

	@Override
	public void onBackground() {
		MiddlewareProxy.removeSelfStockChangeListener(this);
		clearState = 3;
	}

	@Override
	public void onActivity() {
		clear();
	}

	@Override
	public void onForeground() {
		MiddlewareProxy.addSelfStockChangeListener(this);
		// Runs a clear that was deferred during background before marking the view as foreground.
		if (clearState == 2) {
			clearData();
		}
		clearState = 1;
		if (!HexinUtils.isSdkUserForIceCream()) {
			priceDialog.setGrivity(Gravity.CENTER);
		}
		setLabColor();
		this.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.stockprice_head));
	}

	private void setLabColor() {
		int color = ThemeManager.getColor(getContext(),
				R.color.text_dark_color);
		for (int i = 0; i < labs.length; i++) {
			TextView tv = (TextView) findViewById(labs[i]);
			tv.setTextColor(color);
		}
	}

	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	public void lock() {

	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void unlock() {

	}

	@Override
	public void selfStockChange(boolean isDel, String stockCode) {

	}

	@Override
	public void syncSelfStockSuccess() {

	}

	/**
	 * Builds three labeled lines from col_0, col_2 and col_1, in that order; a view that is not a
	 * TextView is left out.
	 */
	public String getWeiXinData() {
		StringBuffer sb = new StringBuffer();
		View view = findViewById(viewIds[0]);
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			sb.append("最新价  ");
			sb.append(tv.getText());
		}
		view = findViewById(viewIds[2]);
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			sb.append("\n涨跌幅  ");
			sb.append(tv.getText());
		}

		view = findViewById(viewIds[1]);
		if (view instanceof TextView) {
			TextView tv = (TextView) view;

			sb.append("\n涨跌额  ");
			sb.append(tv.getText());
		}

		return sb.toString();
	}

	@Override
	public void clear() {
		// In foreground the fields reset at once. In background the reset is recorded as state 2
		// for onForeground. In states 0 and 2 nothing happens.
		if (clearState == 1) {
			clearData();
		} else if (clearState == 3) {
			clearState = 2;
		}
	}

	private void clearData() {
		// Every field becomes "--" with color -1 and goes through the normal render path.
		String[][] values = new String[IDS.length][1];
		int[][] colors = new int[IDS.length][1];
		for (int i = 0; i < IDS.length; i++) {
			values[i][0] = "--";
			colors[i][0] = -1;
		}
		setDataToComponent(values, colors);
	}

}
