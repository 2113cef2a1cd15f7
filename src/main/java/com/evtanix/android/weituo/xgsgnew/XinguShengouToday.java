/*
 * A screen that lists the new-stock rows returned by a server request and lets the user open a
 * row's stock. request() sends the query only when logged in; otherwise it posts a
 * RequestRefreshRunnable. receive() handles two reply types: a text reply is routed to a message
 * runnable or dialog, and a table reply is turned by fillRows into StockRow objects, which are
 * posted with their count to TodayListRefreshTask. ResultAdapter serves those rows to the
 * ListView, and bindRow writes each cell into its item layout. initViews, run from
 * onPageFinishInflate, must come before onForeground or any item click, because it creates the
 * views and the adapter they use.
 */
package com.evtanix.android.weituo.xgsgnew;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.XinguShengouTodayRetMsgRunnable;
import unnamed.RequestRefreshRunnable;
import unnamed.XinguShengouTodayMessageDialogRunnable;
import unnamed.DialogConfirmClickListener;
import unnamed.TodayListRefreshTask;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.AutoSizeText;

public class XinguShengouToday extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener, Component, NetWorkClinet {
	public static final int CEDAN_PAGE_ID = 2031;
	public static final int CEDAN_FRAME_ID = 2604;
	private TextView statusView;
	private ListView list;
	private WindowManager windowManager = null;
	private DisplayMetrics displayMetrics = null;
	private Handler handler = new Handler();
	private int instanceId;
	private String dialogTitle;
	private String dialogMessage;
	private int resultCode;
	public ResultAdapter adapter = null;

	/**
	 * These static accessors let code that holds an instance, such as the runnables and listeners
	 * built with this view, read its private state.
	 */
	public static int getResultCode(XinguShengouToday xinguShengouToday) {
		return xinguShengouToday.resultCode;
	}
	public static String getDialogTitle(XinguShengouToday xinguShengouToday) {
		return xinguShengouToday.dialogTitle;
	}

	public static int getLastInstanceId(XinguShengouToday xinguShengouToday) {
		return xinguShengouToday.instanceId;
	}

	public static TextView getStatusView(XinguShengouToday xinguShengouToday) {
		return xinguShengouToday.statusView;
	}

	public static ListView getListView(XinguShengouToday xinguShengouToday) {
		return xinguShengouToday.list;
	}

	public XinguShengouToday(Context context) {
		this(context, null);
	}

	public XinguShengouToday(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Column ids in the server table; the order of values() fixes the column order used in both
	 * fillRows and bindRow.
	 */
	public enum IDS {
		STOCKCODE(2102), STOCKNAME(2103), IPOPRICE(2106), ISSUEDATE(2141), PURCHASEDATE(2001);
		int value;

		private IDS(int id) {
			this.value = id;
		}

		public int getValue() {
			return value;
		}

	}

	@Override
	public void onClick(View v) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Cells are keyed by IDS value, so the row's name and code cells become the stock info
		// passed to the target frame.
		StockRow stockRow = adapter.getRow(position);
		EQTechStockInfo params = new EQTechStockInfo(stockRow.getText(IDS.STOCKNAME.getValue()), stockRow.getText(IDS.STOCKCODE.getValue()));
		EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3848);
		actionRequest.setParam(new EQGotoParam(21, params));
		MiddlewareProxy.executorAction(actionRequest);
	}

	@Override
	public void receive(StuffBaseStruct dm) {
		// An error reply is handled by its message text. The no-data message is posted through
		// XinguShengouTodayRetMsgRunnable, any other non-empty message opens the dialog, and a null or empty
		// message shows nothing.
		if (dm instanceof StuffTextStruct) {
			// The return value is discarded; the call is made because it allocates a new id and
			// stores it in instanceId for getLastInstanceId.
			getInstanceId();
			StuffTextStruct errorResponse = (StuffTextStruct) dm;
			dialogTitle = errorResponse.getCaption();
			dialogMessage = errorResponse.getContent();
			// Kept so getResultCode can hand the reply id to helper code.
			resultCode = errorResponse.getId();
			if (getResources().getString(R.string.xgsg_new_no_data).equals(dialogMessage)) {
				post(new XinguShengouTodayRetMsgRunnable(this));
			} else if (dialogMessage != null && !"".equals(dialogMessage)) {
				showDialog(dialogTitle, dialogMessage, getContext());
			}
		} else {
			if (dm instanceof StuffTableStruct) {
				StuffTableStruct stuff = (StuffTableStruct) dm;
				fillRows(stuff);
			}
		}

	}

	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			postRefresh();
		} else {
			// Each request allocates and records a fresh instance id through getInstanceId.
			MiddlewareProxy.addRequestToBuffer(3846, 20437, getInstanceId(), "");
		}
	}
	
	private void postRefresh() {
		post(new RequestRefreshRunnable(this));
	}

	/**
	 * When the queue is full the exception is only printed, so -1 is both stored in instanceId and
	 * returned.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		instanceId = id;
		
		return id;
	}

	/**
	 * Only msg reaches the runnable, and type and context are ignored; the title is still
	 * available from dialogTitle.
	 */
	public void showDialog(String type, String msg, Context context) {
		post(new XinguShengouTodayMessageDialogRunnable(this, msg));
	}

	@Override
	public void onForeground() {
		// statusView exists only after initViews has run.
		statusView.setVisibility(View.GONE);
	}

	@Override
	public void onRemove() {
		// Releases the id that getInstanceId allocated for this view.
		InstanceIdManager.releaseInstanceId(this);
	}

	@Override
	public void onPageFinishInflate() {
		initViews();
	}

	private void initViews() {
		adapter = new ResultAdapter();
		statusView = (TextView) findViewById(R.id.footer);
		list = (ListView) findViewById(R.id.result_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		if (adapter == null) {
			adapter = new ResultAdapter();
		}
		// The screen width read here sets the column width in bindRow; if this never runs,
		// displayMetrics stays null and the width used is 0.
		displayMetrics = new DisplayMetrics();
		getContext();
		windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {}

	@Override
	public void onActivity() {}

	@Override
	public void onBackground() {}

	@Override
	public void lock() {}

	@Override
	public void unlock() {}

	/**
	 * Holds the list that setRows hands in by reference; this class never calls
	 * notifyDataSetChanged itself.
	 */
	public class ResultAdapter extends BaseAdapter {
		private List<StockRow> rows;

		private ResultAdapter() {}

		@Override
		public Object getItem(int location) {

			return getRow(location);
		}

		public int getCount() {
			return (rows != null && rows.size() > 0) ? rows.size() : 0;
		}

		public StockRow getRow(int location) {
			// Returns null when there are no rows or location is past the end, for example
			// location 3 with 3 rows.
			return (rows != null && rows.size() > 0 && rows.size() > location) ? rows.get(location) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Out-of-range positions get a null view; otherwise a recycled convertView is reused,
			// and the item layout is inflated only when none is given.
			if (rows == null || rows.size() <= 0 || rows.size() <= position) {
				return null;
			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.xgsgnew_result_item_view, null);
				}
			}
			StockRow row = rows.get(position);
			bindRow(convertView, row);
			return convertView;
		}

		public void setRows(List<StockRow> rows) {
			this.rows = rows;
		}
	}

	private void fillRows(StuffTableStruct stuff) {
		// Builds the whole list first, so the adapter never sees a half-filled set of rows.
		ArrayList<StockRow> rows = new ArrayList<StockRow>();
		int count = stuff.getRow();
		for (int i = 0; i < count; i++) {
			StockRow row = new StockRow();
			for (int colId = 0; colId < IDS.values().length; colId++) {
				String[] strings = stuff.getData(IDS.values()[colId].getValue());
				int[] colors = stuff.getDataColor(IDS.values()[colId].getValue());
				String value = null;
				// A column missing from the reply leaves value null and color -1; a null cell
				// inside a column that is present becomes "".
				int color = -1;
				if (strings != null && strings.length > 0) {
					// Each column array is indexed by row, so a column that is present is read at
					// position i for every row up to count.
					value = strings[i];
					if (value == null) {
						value = "";
					}
				}

				if (colors != null && colors.length > 0) {
					color = colors[i];
				}
				row.setCell(IDS.values()[colId].getValue(), value, color);
			}
			rows.add(row);
		}
		// The Handler was created on the thread that built this view, so the refresh task runs
		// there and not on the caller's thread.
		handler.post(new TodayListRefreshTask(this, count, rows));
	}

	private void bindRow(View convertView, StockRow item) {
		int columnLength = IDS.values().length;
		if (columnLength > 0 && item != null) {
			// Each column gets the screen width divided by 4.2
			float columnWidth = 0f;
			if (displayMetrics != null) {
				// For a 1080 px wide screen, 1080 / 4.2 gives about 257.1 px per column.
				columnWidth = displayMetrics.widthPixels * 1.0f / 4.2f;
			}

			for (int columnId = 0; columnId < columnLength; columnId++) {
				TextView itemTextView = null;
				// Columns map in IDS order: code, name, IPO price, issue date and purchase date go
				// to result_proposer, result_winning, result_number, winning_number and
				// result_ratio.
				switch (columnId) {
				case 0:
					itemTextView = (TextView) convertView.findViewById(R.id.result_proposer);
					break;
				case 1:
					itemTextView = (TextView) convertView.findViewById(R.id.result_winning);
					break;
				case 2:
					itemTextView = (TextView) convertView.findViewById(R.id.result_number);
					break;
				case 3:
					itemTextView = (TextView) convertView.findViewById(R.id.winning_number);
					break;
				case 4:
					itemTextView = (TextView) convertView.findViewById(R.id.result_ratio);
					break;
				default:
					break;
				}
				String text = item.getText(IDS.values()[columnId].getValue());
				if (text == null) {
					text = "";
				}
				// Rows from fillRows have a color set for every IDS column, so this Integer is
				// present for them.
				int color = item.getColor(IDS.values()[columnId].getValue());
				if (itemTextView != null) {
					itemTextView.setText(text);
					itemTextView.setTextColor(HexinUtils.getTransformedColor(color, getContext()));
				}
				// Shrinks the text from its current size until it fits the column width.
				AutoSizeText.fitTextSize(itemTextView, text, itemTextView.getTextSize(), columnWidth);
			}

		}
	}

	/**
	 * Shows a one-button alert; the confirm listener receives this view and the given id.
	 */
	public void showRetMsgDialog(int id, String msg) {
		Context ctx = getContext();
		DialogInterface.OnClickListener onConfirmClickListener = new DialogConfirmClickListener(this, id);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		AlertDialog alertDialog = builder.setTitle(getResources().getString(R.string.alert_dialog_message)).setMessage(msg).setPositiveButton("确定", onConfirmClickListener).create();
		alertDialog.show();
	}

	/**
	 * Cells are stored in two maps keyed by IDS value; an id that was never set returns null from
	 * both getters.
	 */
	class StockRow {
		private Map<Integer, String> texts = new HashMap<Integer, String>();
		private Map<Integer, Integer> colors = new HashMap<Integer, Integer>();

		public StockRow() {}

		public void setCell(int id, String text, int color) {
			this.texts.put(id, text);
			this.colors.put(id, color);
		}

		public String getText(int pos) {
			return this.texts.get(pos);
		}

		public Integer getColor(int pos) {
			return this.colors.get(pos);
		}
	}
}
