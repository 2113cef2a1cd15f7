/*
 * Shows a list of pending option orders loaded through MiddlewareProxy and lets the user cancel
 * one order or all of them. After inflation, init binds the text views, the list view with its
 * MyAdapter and the all-cancel button. request and requestByRefresh ask for page PAGEID, and
 * receive turns a table reply into StockListItem rows handed to the adapter on mHandler's thread,
 * while a text reply becomes an alert. Tapping a row reads it back through getModel and, after
 * confirmation, sends its htbh value to PAGEID_CD. onRemove nulls the adapter, after which taps
 * and new tables no longer reach the list.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.FenshiListBaseContent;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class StockOptionCheDanList extends RelativeLayout implements Component, NetWorkClinet, FenshiListBaseContent.ItemClickListener {
	/**
	 * Text reply id for which showAlert replaces caption and content with the system_info and
	 * weituo_login_out strings.
	 */
	private static final int TEXTID = 3000;
	/**
	 * Column positions 0..9, shared by IDS and each StockListItem array; setItemData switches on
	 * them to pick result0..result7, so positions 8 and 9 get no cell.
	 */
	private static final int caizuoType = 1;
	private static final int wtjg = 2;
	private static final int wtlx = 3;
	private static final int wtsl = 4;
	private static final int cjsl = 5;
	private static final int wtTime = 6;
	private static final int kcbz = 7;
	private static final int heyuecode = 8;
	private static final int heyuename = 0;
	private static final int htbh = 9;

	/**
	 * Reply field ids; each equals the IDS entry at the matching position, so setValue's case for
	 * key_wtjg (2127, IDS[2]) writes slot 2. They are constant expressions, which lets the
	 * switches in StockListItem use them as case labels.
	 */
	private final int key_heyueName = 3951;
	private final int key_caizuoType = 2109;
	private final int key_wtjg = 2127;
	private final int key_wtlx = 4064;
	private final int key_wtsl = 2126;
	private final int key_cjsl = 2128;
	private final int key_wtTime = 2140;
	private final int key_kcbz = 4061;
	private final int key_heyuecode = 3950;
	private final int key_htbh = 2135;

	/**
	 * Order in which columns are read from each reply and walked in setItemData; position j here
	 * must match the slot setValue uses for IDS[j].
	 */
	private static final int[] IDS = new int[] { 
		3951, 2109, 2127, 4064, 2126, 2128, 2140, 4061, 3950, 2135
	};

	/**
	 * Frame and page ids passed to MiddlewareProxy.request: PAGEID loads the list, PAGEID_CD
	 * cancels one order.
	 */
	private static int FRAMEID = 3616;
	private static int PAGEID = 22012;
	private static int PAGEID_CD = 22013;
	private StockOptionChedanView stockListView;
	private TextView chengbenandnewpriceView;
	private TextView chicangandcanuseView;
	private TextView shizhiView;
	private TextView yingkuiView;
	
	
	/**
	 * Bound to the looper of the thread that constructs the view, so analysisRecivedData uses it
	 * to apply new rows there.
	 */
	private Handler mHandler = new Handler();
	private MyAdapter adapter;
	private ImageView cheDanAll;
	/**
	 * Shown in place of missing, empty or "null" values.
	 */
	private String defaultValue = "--";
	public StockOptionCheDanList(Context context) {
		super(context);

	}

	public StockOptionCheDanList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StockOptionCheDanList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// Children are already inflated at this point, so init can look them up by id.
		init();
		super.onFinishInflate();
	}

	/**
	 * Expects the layout to contain all these ids; a missing one leaves a null field and the
	 * setAdapter or setOnClickListener call on it fails.
	 */
	private void init() {
		shizhiView = (TextView) findViewById(R.id.qiquan);
		yingkuiView = (TextView) findViewById(R.id.yingkui);
		chicangandcanuseView = (TextView) findViewById(R.id.chicangandcanuse);
		chengbenandnewpriceView = (TextView) findViewById(R.id.chengbenandnewprice);
		stockListView = (StockOptionChedanView) findViewById(R.id.stockcodelist);
		adapter = new MyAdapter();
		stockListView.setAdapter(adapter);
		stockListView.setOnItemClickListener(this);
		cheDanAll = (ImageView) findViewById(R.id.cd_all_btn);
		cheDanAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestCdAll();
			}
		});
	}

	/**
	 * Relies on init having run, since it styles the fields init sets and line ids from the same
	 * layout.
	 */
	public void initTheme() {
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int backColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		
		shizhiView.setTextColor(textColor);
		yingkuiView.setTextColor(textColor);
		chicangandcanuseView.setTextColor(textColor);
		chengbenandnewpriceView.setTextColor(textColor);
		cheDanAll.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.all_chedan_bg));
		
		findViewById(R.id.line1).setBackgroundColor(backColor);
		findViewById(R.id.line2).setBackgroundColor(backColor);
		findViewById(R.id.middle_line).setBackgroundColor(backColor);
		findViewById(R.id.line3).setBackgroundColor(backColor);
		
	}

	@Override
	public void onItemClick(View view, int position) {
		// Position is checked against the adapter's current list, which may have been replaced by
		// a newer reply or dropped by onRemove since the row was drawn.
		List<StockListItem> model = getModel();
		if (model != null && model.size() > 0 && position < model.size()) {
			StockListItem stockListItem = model.get(position);

			// Values come through getDataValue, so a missing field appears as "--".
			String caizuo = stockListItem.getDataValue(2109);
			String heyueName = stockListItem.getDataValue(3951);
			String heyuecode = stockListItem.getDataValue(3950);
			String wtjg = stockListItem.getDataValue(2127);
			String wtsl = stockListItem.getDataValue(2126);
			String htbh = stockListItem.getDataValue(2135);

			StringBuffer message = new StringBuffer();
			message.append("1\u3001\u64cd\u4f5c: ").append("\u64a4" + caizuo).append("\n2\u3001\u5408\u7ea6\u540d\u79f0: ").append(heyueName).append("\n3\u3001\u5408\u7ea6\u7f16\u53f7: ").append(heyuecode).append("\n4\u3001\u5408\u7ea6\u4ef7\u683c: ")
					.append(wtjg).append("\n5\u3001\u5408\u7ea6\u6570\u91cf: ").append(wtsl);

			StringBuffer requestText = new StringBuffer();
			// Request text naming one control whose value is the row's htbh; for htbh 123 it is
			// "ctrlcount=1\nctrlid_0=3028\nctrlvalue_0=123".
			requestText.append("ctrlcount=1\nctrlid_0=3028\nctrlvalue_0=").append(htbh);

			// Nothing is sent yet; the request goes out only when the dialog's OK button is
			// pressed.
			showAlert("\u786e\u8ba4\u64a4\u5355", message.toString(), requestText.toString());
		}
	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException; callers pass that value to
	 * MiddlewareProxy.request unchanged.
	 */
	private int getInstanceId() {
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			instanceid = -1;
		}
		return instanceid;
	}

	/**
	 * Any StuffBaseStruct other than a table or text struct is ignored.
	 */
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffTableStruct) {
			analysisRecivedData((StuffTableStruct) stuffBaseStruct);
		} else if (stuffBaseStruct instanceof StuffTextStruct) {
			StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
			final int id = stuffTextStruct.getId();
			final String caption = stuffTextStruct.getCaption();
			final String content = stuffTextStruct.getContent();
			// post runs the dialog on the view's UI thread, whichever thread delivered the reply.
			post(new Runnable() {
				@Override
				public void run() {
					showAlert(id, caption, content);
				}
			});
		}
	}

	/**
	 * Builds one StockListItem per table row, storing for each IDS column the text and color at
	 * that row; column arrays are indexed by row, so a non-empty one needs at least getRow()
	 * entries.
	 */
	private void analysisRecivedData(StuffTableStruct data) {
		String[] value = null;
		final ArrayList<StockListItem> datas = new ArrayList<StockListItem>();
		final int len = data.getRow();
		for (int i = 0; i < len; i++) {
			StockListItem stockListItem = new StockListItem();
			for (int j = 0; j < IDS.length; j++) {
				String v = null;
				int color = -1;
				value = data.getData(IDS[j]);
				int[] dataColor = data.getDataColor(IDS[j]);
				// An absent or empty column leaves v null, which getDataValue later turns into
				// "--"; a present one maps null, "" and "null" to "--" here.
				if (value != null && value.length > 0) {
					v = value[i];
					if (null == v || "".equals(v) || "null".equals(v)) {
						v = defaultValue;
					}
				}
				// Color stays -1 when the column carries no colors.
				if (dataColor != null && dataColor.length > 0) {
					color = dataColor[i];
				}

				stockListItem.setValue(IDS[j], v, color);
			}
			datas.add(stockListItem);
		}

		// Rows are built on the calling thread; only the swap into the adapter and the button
		// visibility change run on mHandler's thread.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// adapter is null after onRemove, so a late reply does not refill a removed list.
				if (adapter != null) {
					adapter.setData(datas);
					if (stockListView != null) {
						stockListView.notifyAllDataChanged();
					}

				}
				// The all-cancel button shows only when the reply had at least one row; zero rows
				// hide it.
				if (len > 0) {
					cheDanAll.setVisibility(View.VISIBLE);
				} else {
					cheDanAll.setVisibility(View.GONE);
				}
			}

		});
	}

	/**
	 * Single-button alert for text replies; OK calls requestByRefresh only when id is 3121, and
	 * every other id just closes the dialog.
	 */
	private void showAlert(int id, String caption, String content) {
		if (id == TEXTID) {
			caption = getResources().getString(R.string.system_info);
			content = getResources().getString(R.string.weituo_login_out);
		}
		String confirmButton = getResources().getString(R.string.label_ok_key);
		final int textId = id;
		new AlertDialog.Builder(getContext()).setTitle(caption + ":").setMessage(content).setPositiveButton(confirmButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				switch (textId) {
				case 3121:

					requestByRefresh();

					break;
				default:
					break;
				}
			}
		}).create().show();
	}

	/**
	 * Confirmation for cancelling one order; the DialogFactory layout must provide ok_btn and
	 * cancel_btn, whose listeners are set here.
	 */
	private void showAlert(String caption, String content, final String requestText) {
		String cancelButton = getResources().getString(R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), caption, content, cancelButton, "\u786e\u8ba4\u64a4\u5355");
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent before the dialog closes, and the list is not reloaded here.
				MiddlewareProxy.request(FRAMEID, PAGEID_CD, getInstanceId(), requestText);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void lock() {
	
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void request() {
		// Same request as requestByRefresh: PAGEID with empty text.
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), "");
	}

	@Override
	public void onForeground() {
		
	}

	@Override
	public void unlock() {
	
	}

	/**
	 * Reloads the list; called from the alert with id 3121 and from menu 6813 in
	 * parseRuntimeParam.
	 */
	public void requestByRefresh() {
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), "");
	}

	/**
	 * Asks before cancelling all orders; only OK sends the request, to page 22026 with empty text,
	 * and neither button reloads the list.
	 */
	public void requestCdAll() {

		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), "\u5168\u90e8\u64a4\u5355", "\u662f\u5426\u786e\u5b9a\u5168\u90e8\u64a4\u5355", "\u53d6\u6d88", "\u786e\u5b9a");
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MiddlewareProxy.request(FRAMEID, 22026, getInstanceId(), "");
				
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void onRemove() {
		// Leaves QueueManagement first, then drops the adapter so getModel returns null and late
		// table replies skip the adapter update.
		QueueManagement.remove(this);
		adapter = null;
		// Posted so the list is detached on the UI thread; adapter is already null, so setAdapter
		// receives null.
		post(new Runnable() {
			@Override
			public void run() {
				if (stockListView != null) {
					stockListView.setAdapter(adapter);
				}
			}
		});
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 30 is read as an EQMenuEventInfo; menu id 6813 reloads the list and
		// other ids are ignored.
		if (param.getValueType() == 30) {
			EQMenuEventInfo eqMenuEventInfo = (EQMenuEventInfo) param.getValue();
			int menuId = eqMenuEventInfo.getMenuId();
			switch (menuId) {
			case 6813:
				requestByRefresh();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads the field once into a local so the null check and getDatas use the same adapter even
	 * if onRemove clears the field meanwhile; may return null.
	 */
	private List<StockListItem> getModel() {
		MyAdapter adapter = this.adapter;
		if (adapter == null) {
			return null;
		}
		return adapter.getDatas();
	}

	/**
	 * One order row: valueList and colorList hold the IDS columns by position, so slot j belongs
	 * to IDS[j].
	 */
	private class StockListItem {
		private String[] valueList = null;
		private int colorList[] = null;

		public StockListItem() {
			valueList = new String[IDS.length];
			colorList = new int[IDS.length];
		}

		/**
		 * Keys outside IDS are ignored and leave every slot unchanged.
		 */
		public void setValue(int key, String value, int color) {

			switch (key) {
			case key_heyueName:
				valueList[0] = value;
				colorList[0] = color;
				break;
			case key_caizuoType:
				valueList[1] = value;
				colorList[1] = color;
				break;
			case key_wtjg:
				valueList[2] = value;
				colorList[2] = color;
				break;
			case key_wtlx:
				valueList[3] = value;
				colorList[3] = color;
				break;
			case key_wtsl:
				valueList[4] = value;
				colorList[4] = color;
				break;
			case key_cjsl:
				valueList[5] = value;
				colorList[5] = color;
				break;
			case key_wtTime:
				valueList[6] = value;
				colorList[6] = color;
				break;
			case key_kcbz:
				valueList[7] = value;
				colorList[7] = color;
				break;
			case key_heyuecode:
				valueList[8] = value;
				colorList[8] = color;
				break;
			case key_htbh:
				valueList[9] = value;
				colorList[9] = color;
				break;
			default:
				break;
			}
		}

		/**
		 * Unknown keys and null or empty stored values both return "--".
		 */
		public String getDataValue(int key) {
			String result;
			switch (key) {
			case key_heyueName:
				result = valueList[0];
				break;
			case key_caizuoType:
				result = valueList[1];
				break;
			case key_wtjg:
				result = valueList[2];
				break;
			case key_wtlx:
				result = valueList[3];
				break;
			case key_wtsl:
				result = valueList[4];
				break;
			case key_cjsl:
				result = valueList[5];
				break;
			case key_wtTime:
				result = valueList[6];
				break;
			case key_kcbz:
				result = valueList[7];
				break;
			case key_heyuecode:
				result = valueList[8];
				break;
			case key_htbh:
				result = valueList[9];
				break;

			default:
				result = defaultValue;
				break;
			}
			if (result == null || "".equals(result)) {
				result = defaultValue;
			}
			return result;
		}

		/**
		 * Unknown keys give -1, the same value analysisRecivedData stores when a column has no
		 * colors; setItemData unboxes the result straight into an int.
		 */
		public Integer getColorValue(int key) {
			Integer result;
			switch (key) {
			case key_heyueName:
				result = colorList[0];
				break;
			case key_caizuoType:
				result = colorList[1];
				break;
			case key_wtjg:
				result = colorList[2];
				break;
			case key_wtlx:
				result = colorList[3];
				break;
			case key_wtsl:
				result = colorList[4];
				break;
			case key_cjsl:
				result = colorList[5];
				break;
			case key_wtTime:
				result = colorList[6];
				break;
			case key_kcbz:
				result = colorList[7];
				break;
			case key_heyuecode:
				result = colorList[8];
				break;
			case key_htbh:
				result = colorList[9];
				break;

			default:
				result = -1;
				break;
			}
			return result;
		}
	}

	/**
	 * Keeps the list reference passed to setData as given, so each reply replaces the whole list
	 * rather than merging into it.
	 */
	public class MyAdapter implements FenshiListBaseContent.ContentAdapter {

		private List<StockListItem> datas;

		@Override
		public int getCount() {
			// Null and empty lists both count as zero rows.
			if (datas != null && datas.size() > 0) {
				return datas.size();
			}
			return 0;
		}

		/**
		 * Positions past the end return null instead of throwing.
		 */
		public Object getItem(int position) {
			if (datas != null && datas.size() > 0 && datas.size() > position) {
				return datas.get(position);
			}
			return null;
		}

		public void setData(List<StockListItem> datas) {
			this.datas = datas;
		}

		public List<StockListItem> getDatas() {
			return datas;
		}

		@Override
		public View getView(int position, View convertView) {
			View result = null;
			// Out-of-range positions return null; otherwise a recycled convertView is reused and
			// inflated only when absent.
			if (datas != null && datas.size() > 0 && datas.size() > position) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_chedan_stock_option_list_item, null);
				}
				// The background is set on every bind, so reused views get it as well as new ones.
				convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.chicang_item_bg));
				StockListItem stockListItem = datas.get(position);
				setItemData(convertView, stockListItem);
				result = convertView;
			}
			return result;
		}
	}

	/**
	 * Fills one row view: IDS positions 0..7 go to result0..result7, while positions 8 and 9
	 * (heyuecode, htbh) are read but have no cell.
	 */
	private void setItemData(View result, StockListItem stockListItem) {
		if (IDS != null && IDS.length > 0 && stockListItem != null) {
			int cout = IDS.length;
			for (int i = 0; i < cout; i++) {
				TextView cell = null;
				switch (i) {
				case heyuename:
					cell = (TextView) result.findViewById(R.id.result0);
					break;
				case caizuoType:
					cell = (TextView) result.findViewById(R.id.result1);
					break;
				case wtjg:
					cell = (TextView) result.findViewById(R.id.result2);
					break;
				case wtlx:
					cell = (TextView) result.findViewById(R.id.result3);
					break;
				case wtsl:
					cell = (TextView) result.findViewById(R.id.result4);
					break;
				case cjsl:
					cell = (TextView) result.findViewById(R.id.result5);
					break;
				case wtTime:
					cell = (TextView) result.findViewById(R.id.result6);
					break;
				case kcbz:
					cell = (TextView) result.findViewById(R.id.result7);
					break;
				default:
					break;
				}
				String text = stockListItem.getDataValue(IDS[i]);

				// Also catches the literal "null", which getDataValue passes through.
				if (text == null || "".equals(text) || "null".equals(text)) {
					text = defaultValue;
				}
				int color = stockListItem.getColorValue(IDS[i]);
				
				// sell orders are shown green, the others red
				color = (i == caizuoType ? HexinUtils.getTransformedColor(text != null && text.contains("\u5356") ? 0xff00ff00 : 0xffff0000, getContext())
						: color);
				// The kcbz column always uses new_yellow, replacing the color from the reply.
				color = (i == kcbz ? getResources().getColor(R.color.new_yellow): color);
				if (cell != null) {
					cell.setText(text);
					// Every chosen color goes through HexinUtils.getTransformedColor before it is
					// applied; positions without a cell are skipped.
					cell.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
				}
			}
		}
	}

	// Accessors for the list's request, alert and adapter helpers in package unnamed
	public static int getFrameId() {
		return FRAMEID;
	}

	/**
	 * Returns PAGEID_CD, the page single-order cancel requests go to, not PAGEID.
	 */
	public static int getPageId() {
		return PAGEID_CD;
	}

	/**
	 * Goes through the private getInstanceId, so it also yields -1 when the queue is full.
	 */
	public static int getInstanceId(StockOptionCheDanList list) {
		return list.getInstanceId();
	}

	/**
	 * Shows the single-button alert, including the TEXTID substitution and the refresh for id
	 * 3121.
	 */
	public static void showAlertDialog(StockOptionCheDanList list, int id, String caption, String content) {
		list.showAlert(id, caption, content);
	}

	public static StockOptionChedanView getListView(StockOptionCheDanList list) {
		return list.stockListView;
	}

	public static MyAdapter getAdapter(StockOptionCheDanList list) {
		return list.adapter;
	}

	public static ImageView getActionView(StockOptionCheDanList list) {
		return list.cheDanAll;
	}
}
