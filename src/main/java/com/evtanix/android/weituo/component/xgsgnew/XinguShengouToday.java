/*
 * Lists today's new-stock offerings and lets the user open a trade page for one of them. `request`
 * first checks login state: it either navigates to the login frame or buffers a data request
 * tagged with this view's queue instance id. `receive` handles two kinds of response: table
 * responses become `StockListItem` rows keyed by the `IDS` field ids and are handed to the UI
 * through `mHandler`, while text responses are shown as dialogs. `init` (via
 * `onPageFinishInflate`) must run before `onForeground`, responses or clicks, because it creates
 * the adapter and looks up the views they use.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XinguShengouToday extends RelativeLayout implements Component,
		NetWorkClinet, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Frame and page sent by the confirm button of `showRetMsgDialog` when the message id is
	 * nonzero.
	 */
	public static final int CEDAN_FRAME_ID = 2604;
	public static final int CEDAN_PAGE_ID = 2031;

	private TextView emptyView;
	private ListView listview;

	private WindowManager mWm = null;
	/**
	 * Filled from the default display in `init`; `setItemData` derives each field's text width
	 * budget from its `widthPixels`.
	 */
	private DisplayMetrics mDm = null;
	/**
	 * Created on the constructing thread's `Looper`; `analysisRecivedData` posts its list update
	 * through it.
	 */
	private Handler mHandler = new Handler();

	public XinguShengouToday(Context context) {
		this(context, null);
	}

	/**
	 * Overwritten by every `getInstanceId` call, and read later by the `showRetMsgDialog` confirm
	 * button, so it holds the id from the latest call.
	 */
	private int instanceid;
	/**
	 * `content`, `title` and `msgid` hold the latest text response; the posted dialog runnable
	 * reads them when it runs.
	 */
	private String content;
	private String title;

	private int msgid;

	public XinguShengouToday(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/* ***新股申购数据使用 */
	public enum IDS {
		STOCKCODE(2102), // 证券代码
		STOCKNAME(2103), // 证券名称
		IPOPRICE(2106), // 发行价
		ISSUEDATE(2141), // 发行日期

		PURCHASEDATE(2001);// 申购日期

		int id;

		IDS(int id) {
			this.id = id;
		}

		public int getValue() {
			return id;
		}
	}

	/**
	 * Holds one row's text and color per field id; a key that was never set returns null from both
	 * getters.
	 */
	private class StockListItem {
		private Map<Integer, String> values;
		private Map<Integer, Integer> colors;

		public StockListItem() {
			values = new HashMap<Integer, String>();
			colors = new HashMap<Integer, Integer>();
		}

		public void setValue(int key, String value, int color) {
			values.put(key, value);
			colors.put(key, color);
		}

		public String getDataValue(int key) {
			return values.get(key);
		}

		public Integer getColorValue(int key) {
			return colors.get(key);
		}
	}

	/**
	 * `datas` is null until the first table response, so `getCount` reports 0 and
	 * `getItem`/`getView` return null for that case or for out-of-range positions.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<StockListItem> datas;

		@Override
		public int getCount() {
			if (datas != null && datas.size() > 0) {
				return datas.size();
			}
			return 0;
		}

		@Override
		public StockListItem getItem(int position) {
			if (datas != null && datas.size() > 0 && datas.size() > position) {
				return datas.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (datas != null && datas.size() > 0 && datas.size() > position) {
				// Reuses the recycled row view; `setItemData` overwrites all five fields, so old
				// text does not carry over.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.view_today_new_stock_list_item, null);
				}
				StockListItem item = datas.get(position);
				setItemData(convertView, item);
				return convertView;
			}
			return null;
		}

		public void setData(List<StockListItem> datas) {
			this.datas = datas;
		}

		public List<StockListItem> getDatas() {
			return datas;
		}
	}

	MyAdapter adapter = null;

	/**
	 * Wires the adapter and click listener to the list, then measures the display through the
	 * application context's `WindowManager` for later text sizing.
	 */
	private void init() {
		adapter = new MyAdapter();
		emptyView = (TextView) findViewById(R.id.empty_note);
		listview = (ListView) findViewById(R.id.today_new_stock_list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		if (adapter == null) {
			adapter = new MyAdapter();
		}
		mDm = new DisplayMetrics();
		mWm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(mDm);
	}

	@Override
	public int OnNotifyProcess(String eventMessage) {
		return 0;
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onForeground() {
		// Hides the empty note until a table response decides between list and empty state;
		// `emptyView` is only non-null after `init`.
		emptyView.setVisibility(View.GONE);
		this.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onPageFinishInflate() {
		init();
	}

	@Override
	public void onRemove() {
		// Pairs with `QueueManagement.getId` in `getInstanceId`, which registered this view.
		QueueManagement.remove(this);
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Builds the stock info from the row's name (2103) and code (2102), then opens frame 3848
		// with it as a type-21 parameter.
		StockListItem item = adapter.getItem(position);

		String stockName = item.getDataValue(IDS.STOCKNAME.getValue());
		String stockCode = item.getDataValue(IDS.STOCKCODE.getValue());
		EQTechStockInfo info = new EQTechStockInfo(stockName, stockCode);
		EQGotoFrameAction gotoTrade = new EQGotoFrameAction(0, 3848);
		gotoTrade.setParam(new EQGotoParam(21, info));
		MiddlewareProxy.executorAction(gotoTrade);

	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		// 如果StuffBaseStruct是文本类型
		if (stuffBaseStruct instanceof StuffTextStruct) {
			// Refreshes `instanceid` so a follow-up request from the message dialog uses a current
			// queue id.
			instanceid = getInstanceId();

			StuffTextStruct stuffTextStruct = ((StuffTextStruct) stuffBaseStruct);
			content = stuffTextStruct.getContent();

			title = stuffTextStruct.getCaption();

			msgid = stuffTextStruct.getId();

			// A caption equal to the `kfsjj_text_data_title` string gets the OK dialog that may
			// send a follow-up request. Any other non-empty caption gets the two-button dialog,
			// and a null or empty caption shows nothing.
			if (this.getResources()
					.getString(R.string.kfsjj_text_data_title)
					.equals(title)) {

				post(new Runnable() {
					public void run() {
						showRetMsgDialog(msgid, content);
					}
				});
			} else if (title != null && !"".equals(title)) {
				showDialog(title, content, getContext());
			}

		} else if (stuffBaseStruct instanceof StuffTableStruct) {
			StuffTableStruct res = (StuffTableStruct) stuffBaseStruct;
			analysisRecivedData(res);
		}
	}

	/**
	 * Posts the navigation to frame 2602 onto this view's message queue rather than running it
	 * immediately.
	 */
	private void gotoWeituoLoginFirst() {
		post(new Runnable() {
			public void run() {
				EQGotoFrameAction gotoTable = new EQGotoFrameAction(0, 2602);
				gotoTable.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(gotoTable);
			}
		});
	}

	@Override
	public void request() {
		boolean isLoginState = AppEntryHolder.getEQAppFrame()
				.getRuntimeDataManager().isLoginState();
		if (!isLoginState) {
			gotoWeituoLoginFirst();
		} else {
			// Requests frame 3846 / page 20437 with an empty parameter string; the instance id
			// lets the response be routed back to `receive`.
			MiddlewareProxy.addRequestToBuffer(3846, 20437, getInstanceId(), "");
		}
	}

	/**
	 * Returns -1 when the queue is full, and stores the result in the field either way.
	 */
	private int getInstanceId() {
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e1) {
			e1.printStackTrace();
			instanceid = -1;
		}
		this.instanceid = instanceid;
		return instanceid;
	}

	/**
	 * 显示弹出框
	 */
	public void showDialog(final String title, final String content,
			final Context context) {
		// Builds and shows the dialog inside a posted runnable; of its two buttons, only cancel
		// dismisses it.
		post(new Runnable() {
			public void run() {

				final Dialog dialog = new Dialog(getContext(),
						R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				TextView titleTx = (TextView) dialog
						.findViewById(R.id.weituo_confirm_type);
				titleTx.setText(title);
				TextView contentTx = (TextView) dialog
						.findViewById(R.id.weituo_confirm_text);
				// Adds 3.4 px to each line and doubles the line height.
				contentTx.setLineSpacing(3.4f, 2f);
				contentTx.setText(content);

				Button cancleBt = (Button) dialog
						.findViewById(R.id.dialog_button_cancle);
				cancleBt.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button okBt = (Button) dialog
						.findViewById(R.id.dialog_button_ok);
				okBt.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					}
				});
				dialog.show();
			}
		});

	}

	/**
	 * Tapping the positive button sends the follow-up request only when `infoId` is nonzero, then
	 * closes the dialog; `receive` calls this from a posted runnable.
	 */
	public void showRetMsgDialog(final int infoId, final String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		String tsutf_8 = getResources().getString(R.string.revise_notice);
		builder.setTitle(tsutf_8).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if (infoId != 0) {
							MiddlewareProxy.request(CEDAN_FRAME_ID,
									CEDAN_PAGE_ID, instanceid, "", true, false);
						}
						arg0.dismiss();
					}
				}).create().show();

	}

	/**
	 * 分析数据
	 */
	private void analysisRecivedData(StuffTableStruct stuffTableStruct) {
		// Converts the table into one `StockListItem` per row, reading each `IDS` column's value
		// and color arrays for every row. A column with no array (or an empty one) leaves the
		// value null and the color -1, and a null cell becomes "". For example, if column 2106 is
		// ["10.5", null], row 1 stores "" for 2106.
		final ArrayList<StockListItem> monthFinancingStockList = new ArrayList<StockListItem>();
		final int rowCount = stuffTableStruct.getRow();
		StockListItem itemObj = null;
		String value[] = null;
		int color[] = null;

		String data = null;
		int dataColor = -1;
		for (int i = 0; i < rowCount; i++) {
			itemObj = new StockListItem();
			for (int j = 0; j < IDS.values().length; j++) {
				value = stuffTableStruct.getData(IDS.values()[j].getValue());
				color = stuffTableStruct.getDataColor(IDS.values()[j]
						.getValue());
				data = null;
				dataColor = -1;
				if (value != null && value.length > 0) {
					data = value[i];
					if (data == null) {
						data = "";
					}
				}
				if (color != null && color.length > 0) {
					dataColor = color[i];
				}
				itemObj.setValue(IDS.values()[j].getValue(), data, dataColor);
			}
			monthFinancingStockList.add(itemObj);
		}
		// The view changes run on `mHandler`'s thread. With rows, the list is shown with the new
		// data; with zero rows the empty note is shown instead and the adapter keeps its old data.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (rowCount > 0) {
					if (adapter != null) {
						emptyView.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						adapter.setData(monthFinancingStockList);
						adapter.notifyDataSetChanged();
					}
				} else {
					emptyView.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 设置每行的值
	 * 
	 * @param itemObj
	 */
	private void setItemData(View convertView, StockListItem itemObj) {
		// Fills the row's five text views and sizes each one's text to fit a quarter-ish of the
		// screen width. For example, a `widthPixels` of 1080 gives 1080 / 4.2 ≈ 257.1 px per
		// field, and the width stays 0 if `mDm` is null. Ordinals map to views as code→`result1`,
		// name→`result0`, price→`result2`, issue date→`result4`, purchase date→`result6`.
		int idsLen = IDS.values().length;
		if (idsLen > 0 && itemObj != null) {
			TextView result = null;
			float textLength = 0.0f;
			if (mDm != null) {
				textLength = mDm.widthPixels * 1.0f / 4.2f;
			}
			for (int j = 0; j < idsLen; j++) {
				switch (j) {
				case 0:
					result = (TextView) convertView.findViewById(R.id.result1);
					break;
				case 1:
					result = (TextView) convertView.findViewById(R.id.result0);
					break;
				case 2:
					result = (TextView) convertView.findViewById(R.id.result2);
					break;
				case 3:
					result = (TextView) convertView.findViewById(R.id.result4);
					break;
				case 4:
					result = (TextView) convertView.findViewById(R.id.result6);
					break;
				}
				String value = itemObj.getDataValue(IDS.values()[j].getValue());
				if (value == null) {
					value = "";
				}
				// Unboxes the stored color; rows from `analysisRecivedData` always have one, with
				// -1 when the response had no color.
				int color = itemObj.getColorValue(IDS.values()[j].getValue());
				if (result != null) {
					result.setText(value);
					result.setTextColor(HexinUtils
							.getTransformedColor(color, getContext()));
				}

				// Shrinks the text size, if needed, so the value fits the computed width.
				UIUtil.getSuitableTextSize(result, value, result.getTextSize(),
						textLength);
			}
		}
	}
}
