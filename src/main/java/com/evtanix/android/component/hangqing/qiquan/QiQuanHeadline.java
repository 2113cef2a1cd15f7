/*
 * Header view that shows quote fields for one stock and opens a price dialog when tapped.
 * parseRuntimeParam stores the stock and installs the click listener. request and requestNow send
 * a stockcode request, and receive pulls one column per id in IDS and posts setDataToComponent to
 * the UI thread. That method writes text and colour into the view at the same index of viewIds.
 * clearState ties clearing to the lifecycle so a clear asked for while in the background is
 * applied at the next onForeground.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.StockPriceDialog;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ClearDataListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class QiQuanHeadline extends LinearLayout implements Component, NetWorkClinet, ClearDataListener {
	protected EQBasicStockInfo stockInfo;
	/**
	 * viewIds and IDS are parallel: the data id at index i fills the view viewIds[i], so both must
	 * keep the same length (seven here). labs are label views that are only recoloured by the
	 * theme.
	 */
	protected int[] viewIds = null;
	protected int[] labs = null;
	protected int[] IDS = null;
	protected int mFrameId;
	protected int mPageId;
	protected int mPriceDialogLayout;
	private StockPriceDialog priceDialog;

	/**
	 * 0 at start, 1 in foreground, 3 in background, 2 when clear() was called while in the
	 * background.
	 */
	private int clearState;
	/**
	 * 权证类型
	 */
	private String mQiQuanType;
	public QiQuanHeadline(Context context) {
		super(context);
		init();
	}

	public QiQuanHeadline(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		this.viewIds = new int[] { R.id.col_0, R.id.col_1,R.id.col_2, R.id.kaipan_value, 
				R.id.col_5,R.id.col_6, R.id.col_7 };
		this.labs = new int[] { R.id.kaipan, R.id.chengjiao, R.id.heightest, R.id.lowest };
		this.IDS = new int[] { 10, 34318, 34315, 8, 36009, 36008, 9};
		this.mFrameId = 4003;
		this.mPageId = 4003;
		this.mPriceDialogLayout = R.layout.page_qiquan_hangqing_price;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Created here, so onForeground and the click listener depend on inflation having finished
		// first.
		priceDialog = new StockPriceDialog();
	}

	protected int getinstanceid() {
		int instanceId = 0;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void receive(final StuffBaseStruct data) {
		if (data instanceof StuffTableStruct) {
			StuffTableStruct table = (StuffTableStruct) data;
			
			final String[][] values = new String[IDS.length][];
			final int[][] colors = new int[IDS.length][];
			
			// Id 148's first cell is kept so getQiQuanType can report it after the view is
			// updated.
			String[] typeData = table.getData(148);
			if (typeData != null && typeData.length > 0) {
				// 权证类型
				mQiQuanType = typeData[0];
			}
			
			for (int i = 0; i < IDS.length; i++) {
				// Id 4 is read from the table's ext data as one string with colour -1; other ids
				// take their value and colour arrays straight from the table.
				if (IDS[i] == 4) {
					values[i] = new String[1];
					if (table.getExtData(IDS[i]) != null) {
						values[i][0] = table.getExtData(IDS[i]).toString();
					}
					colors[i] = new int[1];
					colors[i][0] = -1;
				} else {
					values[i] = table.getData(IDS[i]);
					colors[i] = table.getDataColor(IDS[i]);
				}
			}
			// The arrays are built on the receiving thread; the views are only touched in the
			// posted runnable on the UI thread.
			this.post(new Runnable() {
				@Override
				public void run() {
					setDataToComponent(values, colors);
				}
			});
		}
	}

	private void setDataToComponent(String[][] values, int[][] colors) {
		for (int i = 0; i < IDS.length; i++) {
			// A missing column leaves that view's previous text in place.
			if (values[i] == null) {
				continue;
			}
			View view = findViewById(viewIds[i]);
			// Needs a TextView and at least one value and one colour; only the first row of each
			// column is shown.
			if ((view instanceof TextView) && (values[i].length > 0)
					&& (colors[i] != null) && (colors[i].length > 0)) {
				if (values[i][0] == null) {
					continue;
				}
				TextView textView = (TextView) view;
				textView.setText(values[i][0]);
				// 设置字体颜色
				textView.setTextColor(HexinUtils.getTransformedColor(colors[i][0], getContext()));
				StringBuffer signBuffer = new StringBuffer();
				// For ids 34315 and 34318 a sign from HexinUtils.sign is put in front unless the
				// text already holds "-".
				if ((IDS[i] == 34315) || (IDS[i] == 34318)) {
					if (values[i][0].indexOf("-") >= 0) {
						textView.setText(values[i][0]);
					} else {
						textView.setText(HexinUtils.sign(values[i][0], signBuffer) + values[i][0]);
					}
				} else if ((IDS[i] == 10) || (IDS[i] == 20) || (IDS[i] == 21) || (IDS[i] == 8) || (IDS[i] == 9)
						|| (IDS[i] == 7) || (IDS[i] == 6) || (IDS[i] == 66)) {
					// Cut to six characters, then a trailing dot is dropped: "12345.67" becomes
					// "12345." and then "12345"; "1234.56" becomes "1234.5".
					String str = values[i][0];
					if (values[i][0].length() > 6) {
						str = values[i][0].substring(0, 6);
					}
					if (str.length() == 6 && str.endsWith(".")) {
						str = str.substring(0, 5);
					}
					textView.setText(str);
				}
			} else if ((view instanceof ImageView) && (IDS[i] == 34338)) {
				((ImageView) view).setImageBitmap(null);
			}
		}
	}

	/**
	 * Buffered request on 2205/1269, while requestNow sends immediately on the 4003 frame and
	 * page; both skip a null or empty stock code.
	 */
	@Override
	public void request() {
		if (stockInfo != null) {
			String stockCode = stockInfo.mStockCode;
			if (stockCode != null && !"".equals(stockCode)) {
				String requestText = "\r\nstockcode=" + stockCode;
				MiddlewareProxy.addRequestToBuffer(2205, 1269, getinstanceid(), requestText);
			}
		}
	}
	
	public void requestNow() {
		if (stockInfo != null) {
			String stockCode = stockInfo.mStockCode;
			if (stockCode != null && !"".equals(stockCode)) {
				String requestText = "\r\nstockcode=" + stockCode;
				MiddlewareProxy.request(mFrameId, mPageId, getinstanceid(), requestText);
			}
		}
	}

	@Override
	public void onBackground() {
		// Marks the background state so a later clear() is deferred, and closes any open price
		// dialog.
		clearState = 3;
		if (priceDialog != null) {
			priceDialog.dismissDialog();
		}
	}

	@Override
	public void onActivity() {
		clear();
	}

	@Override
	public void onForeground() {
		// Applies a clear that was deferred while in the background.
		if (clearState == 2) {
			clearData();
		}
		clearState = 1;
		if (!HexinUtils.isSdkUserForIceCream()) {
			priceDialog.setGrivity(Gravity.CENTER);
		}
		setLabColor();
		setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.stockprice_head));
	}

	private void setLabColor() {
		int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		for (int i = 0; i < labs.length; i++) {
			// Every id in labs is cast to TextView, so each must name a TextView in the layout.
			TextView v = (TextView) findViewById(labs[i]);
			v.setTextColor(color);
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Params that do not carry an EQBasicStockInfo are ignored and the previous stock stays.
		if (param == null)
			return;
		Object value = param.getValue();
		if (!(value instanceof EQBasicStockInfo))
			return;
		this.stockInfo = ((EQBasicStockInfo) value);
		initComponentAction();
	}

	protected void initComponentAction() {
		this.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The dialog opens only when the middleware's main object exists and is active.
				if ((MiddlewareProxy.getHexin() != null) && MiddlewareProxy.getHexin().isActive()) {
					priceDialog.createPriceTableDialog(MiddlewareProxy.getHexin(), mPriceDialogLayout, stockInfo);
				}
			}
		});
	}

	@Override
	public void clear() {
		// Clears now in the foreground, defers in the background, and does nothing in state 0 or
		// 2.
		if (clearState == 1) {
			clearData();
		} else if (clearState == 3) {
			clearState = 2;
		}
	}

	private void clearData() {
		mQiQuanType = null;
		// Every field is set to "--" with colour -1; "--" is shorter than six characters, so the
		// trimming branch leaves it unchanged.
		String[][] values = new String[IDS.length][1];
		int[][] colors = new int[IDS.length][1];
		for (int i = 0; i < IDS.length; i++) {
			values[i][0] = "--";
			colors[i][0] = -1;
		}
		setDataToComponent(values, colors);
	}

	public String getQiQuanType(){
	    return mQiQuanType;
	}
	
	@Override
	public void onPageFinishInflate() {

	}
}
