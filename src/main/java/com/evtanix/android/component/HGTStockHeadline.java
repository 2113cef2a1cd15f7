/*
 * Shows a quote header for a stock given through parseRuntimeParam. request sends the stock and
 * market codes, and receive handles two kinds of reply. Table replies are posted to the UI thread,
 * where setDataToComponent fills the views, sets a market icon and records the price and signed
 * change in a runtime map. Text replies go through UIHandler and appear as a toast. Taps and menu
 * 6016 open the price dialog only through the listener from setShowPriceDialogListener, and
 * clearState defers clears made in background until onForeground.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.PriceDialogShowListener;
import com.evtanix.android.component.v14.GGBasePage;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ClearDataListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

public class HGTStockHeadline extends LinearLayout implements Component,
		NetWorkClinet, ClearDataListener, View.OnClickListener,GGBasePage.NeedShowPriceDialogInstance {
	private static final int XIANJIA = 0;

	private final static int ZHANGDIE = 1;// 涨跌额

	private final static int ZHANGFU = 2;// 涨跌幅

	private final int bmViewId = R.id.img_flag;

	/**
	 * Field ids per response; index i renders into viewIds[i], and XIANJIA, ZHANGDIE and ZHANGFU
	 * index into both arrays.
	 */
	private static final int[] IDS = new int[] { 10, 34318, 34315, 13, 34312,
			8, 9 };

	private final int[] viewIds = new int[] { R.id.col_0, R.id.col_1,
			R.id.col_2, R.id.col_6, R.id.col_7, R.id.col_8, R.id.col_9 };

	/**
	 * 1 in foreground, 3 in background, and 2 when a clear waits for onForeground. It starts at 0,
	 * where clear() does nothing.
	 */
	private int clearState;
	/**
	 * Keeps the last id obtained; on QueueFullException the previous id, initially 0, is reused.
	 */
	private int instanceid;
	private EQBasicStockInfo stockInfo;
	
	private int[] labs = { R.id.chengjiao, R.id.huanshou, R.id.zuigao,
			R.id.zuidi };
	/**
	 * Handler() binds to the looper of the thread that constructs the view, so text replies are
	 * handled on that thread.
	 */
	private Handler mHandler = new UIHandler();
	private static final int TYPE_SHOW_TEXT=0;
	/**
	 * Null until setShowPriceDialogListener runs; until then taps and the menu event open nothing.
	 */
	private PriceDialogShowListener mPriceDialogShowListener = null;


	public HGTStockHeadline(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HGTStockHeadline(Context context) {
		super(context);
	}

	private int getInstanceId() {
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		if (stuff instanceof StuffTableStruct) {
			StuffTableStruct data = (StuffTableStruct) stuff;
			final String[][] values = new String[IDS.length][];
			final int[][] colors = new int[IDS.length][];
			for (int i = 0; i < IDS.length; i++) {

				if (IDS[i] == 4) {
					values[i] = new String[1];
					Object obj = data.getExtData(IDS[i]);
					if (obj != null) {
						values[i][0] = obj.toString();
						
					}
					colors[i] = new int[1];
					colors[i][0] = -1;
				}
				else {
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
			Log.speedRecord(2205,
					1260, stuff.getInstanceId(),
					10, "COMPONENT_SHOW_ENTILY");
		} else if (stuff instanceof StuffTextStruct) {
			StuffTextStruct textStruct = (StuffTextStruct) stuff;
			Message msg = new Message();
			msg.what = TYPE_SHOW_TEXT;
			msg.obj = textStruct;
			mHandler.sendMessage(msg);
		}
	}
	
	class UIHandler extends Handler{
		public void handleMessage(Message msg){
			int type = msg.what;
			switch (type) {
			case TYPE_SHOW_TEXT:
				Object obj = msg.obj;
				if (obj instanceof StuffTextStruct) {
					StuffTextStruct stuffData = (StuffTextStruct) obj;
					showDialog(stuffData);

				}
				break;

			default:
				break;
			}
			
		}
	}

	private void setDataToComponent(String[][] values, int[][] colors) {
		// Shared across iterations. Index 0 fills the price slot before index 2 fills the change
		// slot, and the same array is then stored in the runtime map. A new array on each call
		// leaves earlier map entries unchanged.
		String[] data=new String[2];
		for (int i = 0; i < viewIds.length; i++) {
			View v = findViewById(viewIds[i]);
			// A StarLine gets an integer star count parsed from its value. A non-numeric value or
			// a missing stock is ignored, and the view is never treated as text.
			if (v instanceof StarLine) {
				StarLine line = (StarLine) v;
				try {
					line.setStarCount(Integer.parseInt(values[i][0]), stockInfo.mStockCode);
				} catch (Exception e) {
					
				}
				continue;
			}
			if (v instanceof TextView) {
				if (values[i] != null && values[i].length > 0 && colors[i] != null && colors[i].length > 0) {
					TextView tv = (TextView) v;
					tv.setText(values[i][0]);
					tv.setTextColor(HexinUtils.getTransformedColor(colors[i][0], getContext()));
					StringBuffer sb = new StringBuffer();
					if (i == XIANJIA) {
						data[0]=values[i][0];
						// market type icon: 6 for market 73, otherwise 7
						int market=0;
						// With no stock, or a market that does not parse as an integer, the type
						// stays 0 and the icon comes from getTypeDrawableRes(0).
						if (stockInfo!=null) {
							try {
								int marketId=Integer.parseInt(stockInfo.mMarket);
								if (marketId==73) {
									market=6;
								}else{
									market=7;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						Bitmap bg = MiddlewareProxy.getTypeDrawableRes(market);
						if (bg != null) {
							ImageView image = (ImageView) findViewById(bmViewId);
							if (image != null) {
								image.setImageBitmap(bg);
							}
						} else {
							ImageView image = (ImageView) findViewById(bmViewId);
							if (image != null) {
								image.setImageBitmap(null);
							}
						}
					}
					if (i == ZHANGDIE || i == ZHANGFU) {
						String zhangfu="";
						// A value holding '-' is shown as it is. Otherwise HexinUtils.sign
						// supplies the prefix, so "0.52" becomes that prefix followed by "0.52".
						if (values[i][0].indexOf("-") >= 0) {
							zhangfu=values[i][0];
							tv.setText(zhangfu);
						} else {
							zhangfu=HexinUtils.sign(values[i][0], sb)
							+ values[i][0];
							tv.setText(zhangfu);
						}
						// Stores {price, signed change} under the stock code. A clear stores
						// {"--", "--"} here as well, because clearData uses this same path.
						if (i==ZHANGFU&&stockInfo!=null) {
							data[1]=zhangfu;
							MiddlewareProxy.getmRuntimeDataManager().getZhengdiefuMap().put(stockInfo.mStockCode,data);
						}
					}
				}

			}
		}
	}

	@Override
	public void request() {
		// Sends whenever a stock is set, visible or not. For code 600000 in market 17 the body is
		// "\r\nstockcode=600000\r\nmarketcode=17".
		if (stockInfo != null) {
			final String stockCode = stockInfo.mStockCode;
			final String marketCode = stockInfo.mMarket;
	
			if (stockCode != null && !"".equals(stockCode)) {
				StringBuffer sb = new StringBuffer();
				sb.append("\r\n");
				sb.append("stockcode").append("=").append(
						stockCode).append("\r\n").append(
						"marketcode").append("=").append(marketCode);

				MiddlewareProxy.addRequestToBuffer(2205,
						1269, getInstanceId(), sb.toString());
			}

		}

	}

	@Override
	public void onBackground() {
		clearState = 3;
	}

	@Override
	public void onForeground() {
		if (clearState == 2) {
			clearData();
		}
		clearState = 1;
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
	public void unlock() {

	}

	@Override
	public void onActivity() {
		// Forces state 1 so clear() resets the fields at once even in background, then restores
		// the state so a later onForeground behaves as before.
		int tmpClearState = clearState;
		clearState = 1;
		clear();
		clearState = tmpClearState;
	}

	@Override
	public void parseRuntimeParam(EQParam data) {
		if (data != null) {
			// Type 30 carries a menu event and only menu 6016 opens the dialog; any other value
			// that is an EQBasicStockInfo replaces the current stock.
			if (data.getValueType() == 30) {
				EQMenuEventInfo menuEventInfo = (EQMenuEventInfo) data
						.getValue();
				if (menuEventInfo.getMenuId() == 6016) {
					createPriceTableDialog();
				}
			} else {
				Object value = data.getValue();
				if (value instanceof EQBasicStockInfo) {
					stockInfo = ((EQBasicStockInfo) value);
				}
			}
		}
	}
	private void createPriceTableDialog(){
		if (mPriceDialogShowListener != null) {
			mPriceDialogShowListener.showPriceDialog(stockInfo);
		}
	}
	
	
	@Override
	public void onPageFinishInflate() {

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.setOnClickListener(this);
	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void clear() {
		if (clearState == 1) {
			clearData();
		} else if (clearState == 3) {
			clearState = 2;
		}
	}

	private void clearData() {
		// Each field becomes "--" with color -1. A StarLine keeps its stars because "--" does not
		// parse as an integer.
		String[][] values = new String[IDS.length][1];
		int[][] colors = new int[IDS.length][1];
		for (int i = 0; i < IDS.length; i++) {
			values[i][0] = "--";
			colors[i][0] = -1;
		}
		setDataToComponent(values, colors);

	}

		@Override
		public void onClick(View v) {
			if (v==HGTStockHeadline.this) {
				createPriceTableDialog();
			}
		}

	/**
	 * Builds three labeled lines from col_0, col_2 and col_1, in that order; a view that is not a
	 * TextView is omitted.
	 */
	public String getWeiXinData() {
		StringBuffer sb=new StringBuffer();
		View view=findViewById(viewIds[0]);
		if (view instanceof TextView) {
			TextView tv=(TextView) view;
			sb.append("最新价  ");
			sb.append(tv.getText());
		}
		view=findViewById(viewIds[2]);
		if (view instanceof TextView) {
			TextView tv=(TextView) view;
			sb.append("\n涨跌幅  ");
			sb.append(tv.getText());
		}
		
		view=findViewById(viewIds[1]);
		if (view instanceof TextView) {
			TextView tv=(TextView) view;
			
			sb.append("\n涨跌额  ");
			sb.append(tv.getText());
		}
	
		return sb.toString();
	}

	private void showDialog(StuffTextStruct struct) {
		String text = struct.getContent();
		// Null or empty content shows nothing. Otherwise a toast with arguments 4000 and 4 appears
		// and the display is logged.
		if (text != null && text.length() > 0) {

			HXToast.makeText(getContext(), text, 4000, 4).show();
			Log.speedRecord(2205,
					1260, struct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
		}
	}

	@Override
	public void setShowPriceDialogListener(PriceDialogShowListener listener) {
		mPriceDialogShowListener = listener;

	}

}
