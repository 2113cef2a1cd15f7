/*
 * A two-line title. The top line shows the stock name. The bottom line first shows the stock code,
 * then live quote text. request subscribes to frame 2205, page 1269 with the stock code and
 * market. receive takes the first value of fields 10 and 34315, joins them, picks a color from the
 * second field, and posts the update to the UI thread through TitlebarUpdateTask. onBackground
 * stops that real-time feed, and onRemove releases the instance id that request allocated.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.android.component.hangqing.AutoAdaptContentTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TitlebarUpdateTask;

public class Level2TradeDetailTitlebar extends LinearLayout implements Component, NetWorkClinet {

	private EQBasicStockInfo stockInfo;
	private AutoAdaptContentTextView topTextView;
	private AutoAdaptContentTextView bottomTextView;

	/**
	 * Order matters: index 0 supplies the first text, and index 1 supplies both the second text
	 * and the color.
	 */
	private static final int[] fieldIds = { 10, 34315 };

	public Level2TradeDetailTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Level2TradeDetailTitlebar(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	private void bindViews() {
		topTextView = (AutoAdaptContentTextView) findViewById(R.id.top_text);
		bottomTextView = (AutoAdaptContentTextView) findViewById(R.id.bottom_text);
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String hangqingList) {
		return 0;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		MiddlewareProxy.requestStopRealTimeData(2205);
	}

	@Override
	public void onForeground() {
		request();
	}

	@Override
	public void onRemove() {
		InstanceIdManager.releaseInstanceId(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void parseRuntimeParam(EQParam paramEntity) {
		if (paramEntity != null) {
			Object obj = paramEntity.getValue();
			if (obj instanceof EQBasicStockInfo) {
				EQBasicStockInfo info = (EQBasicStockInfo) obj;
				stockInfo = info;
				fillStockName();
				if (stockInfo != null) {
					String value = stockInfo.mStockCode;
					// -1 is 0xFFFFFFFF, opaque white. getThemedColor then forces white anyway
					// outside the night theme.
					int nameColor = -1;
					applyText(value, nameColor);
				}
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct message) {
		if (message instanceof StuffTableStruct) {
			StuffTableStruct tableStruct = (StuffTableStruct) message;
			// Both arrays are sized from fieldIds, so the length checks below always pass with two
			// fields. The null checks handle columns missing from the table.
			String[][] datas = new String[fieldIds.length][];
			for (int i = 0; i < fieldIds.length; i++) {
				datas[i] = tableStruct.getData(fieldIds[i]);
			}
			int[][] colorss = new int[fieldIds.length][];
			for (int i = 0; i < fieldIds.length; i++) {
				colorss[i] = tableStruct.getDataColor(fieldIds[i]);
			}
			StringBuffer buffer = new StringBuffer();
			String ZAFText = "--";
			String ZDFText = "--";
			int color = -1;
			// Any missing column keeps its "--" default. With no data the text is "--  --" and the
			// color stays -1.
			if (datas != null && datas.length >= 2 && colorss != null && colorss.length >= 2) {
				if (datas[0] != null) {
					final String[] zdf = datas[0];
					if (zdf != null && zdf[0] != null) {
						ZAFText = zdf[0];
					}
				}
				if (datas[1] != null) {
					final String[] zaf = datas[1];
					if (zaf != null && zaf[0] != null) {
						ZDFText = zaf[0];
					}
				}
				if (colorss[1] != null) {
					final int[] zafText = colorss[1];
					if (zafText != null) {
						color = zafText[0];
					}
				}
			}
			// The two values are separated by two spaces, e.g. "a  b".
			buffer.append(ZAFText).append("  ").append(ZDFText);
			String part1 = buffer.toString();
			int result = getThemedColor(color);
			// post queues the text and color change on the view's UI message queue instead of
			// touching views inside receive.
			post(new TitlebarUpdateTask(this, part1, result));
		}
	}

	/**
	 * A static entry that forwards to the private applyText.
	 */
	public static void updateTextAndColor(Level2TradeDetailTitlebar titlebar, String text, int color) {
		titlebar.applyText(text, color);
	}

	private void applyText(String text, int color) {
		// Empty or null text leaves the previous text and color unchanged.
		if (!TextUtils.isEmpty(text)) {
			bottomTextView.setText(text);
			int transformed = getThemedColor(color);
			bottomTextView.setTextColor(transformed);
		}
	}

	private int getThemedColor(int color) {
		int transformed = color;
		// Only the night theme keeps the quote's color, passed through
		// HexinUtils.getTransformedColor. Every other theme forces white.
		if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT) {
			//部分主题中有该区分
			transformed = HexinUtils.getTransformedColor(transformed, getContext());
		} else {
			transformed = Color.WHITE;
		}
		return transformed;
	}

	private void fillStockName() {
		if (stockInfo != null) {
			String name = stockInfo.mStockName;
			if (!TextUtils.isEmpty(name)) {
				topTextView.setText(name);
				topTextView.setTextColor(Color.WHITE);
			}
		}
	}

	@Override
	public void request() {
		if (stockInfo != null) {
			String code = stockInfo.mStockCode;
			String market = stockInfo.mMarket;
			// Without a stock or a stock code, nothing is requested. A null market would be sent
			// as the text "null".
			if (code == null || "".equals(code)) {
				return;
			} else {
				// Each parameter goes on its own CRLF-prefixed line, e.g.
				// "\r\nstockcode=<code>\r\nmarketcode=<market>".
				String stockRequest = "\r\n" + "stockcode=" + code + "\r\n" + "marketcode=" + market;
				MiddlewareProxy.addRequestToBuffer(2205, 1269,
						getInstanceId(), stockRequest);
			}
		}
	}

	private int getInstanceId() {
		// Stays -1 when the id queue is full. The request is then still sent with -1.
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
}
