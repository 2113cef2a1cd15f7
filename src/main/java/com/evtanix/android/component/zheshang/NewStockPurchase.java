/*
 * Shows today's new-stock list fetched over HTTP, the usable fund balance and three entry points,
 * and sends the user to other frames. onPageFinishInflate binds the views, creates the adapter and
 * handler, then starts the HTTP fetch. onSuccess parses the JSON into jsonList and sends a
 * message, so NewStockHandler either fills the list or shows the no-data notice. Middleware
 * replies come in through receive: a table reply carries the fund value, which also goes through
 * the handler, and a text reply decides which frame the financing button opens. After onRemove
 * clears the handler, late replies no longer update the views.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.plat.android.net.http.HttpRequestListener;
import com.evtanix.plat.android.net.http.HttpRequestProcessor;
import com.evtanix.util.EQUtils;
import com.evtanix.util.JSONTools;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewStockPurchase extends LinearLayout implements Component,
		View.OnClickListener, HttpRequestListener, AdapterView.OnItemClickListener,
		NetWorkClinet {

	/**
	 * 可使用资金id
	 */
	private static final int FUND_CAN_USE_ID = 36625;

	/**
	 * 权限查询请求
	 */
	private static final int MICRO_PERMISSION_QUERY_REQ = 21525;

	/**
	 * 查询可用资金
	 */
	private static final int GET_FUND_REQUEST = 1807;

	/**
	 * 更新界面显示的数据
	 */
	private static final int UPDATE_NEWSTOCK_LIST = 0;

	/**
	 * 更新可用资金
	 */
	private static final int UPDATE_FUND_VIEW = 1;

	/**
	 * 无新股数据显示
	 */
	private static final int SHOW_NO_DATA_NOTICE = 2;

	/**
	 * 从jason中去数据字段的key,股票名称
	 */
	private static final String STOCKNAME_KEY = "STOCKNAME";

	/**
	 * 从jason中取数据字段的key,股票代码
	 */
	private static final String STOCKCODE_KEY = "STOCKCODE";

	/**
	 * Clickable view whose click jumps straight to another frame, with no request sent first.
	 */
	private TextView yzzzView;

	/**
	 * 融资打新按钮
	 */
	private TextView rzdxView;

	/**
	 * 查询更多按钮
	 */
	private TextView queryMoreNotice;

	/**
	 * 无新股提示文字
	 */
	private TextView noStockNotice;

	/**
	 * 可用资金
	 */
	private TextView fundCanUseTv;

	/**
	 * 网络访问
	 */
	private HttpRequest mHttpRequest;

	/**
	 * 处理网络返回的其他数据的processer
	 */
	private HttpRequestProcessor mHttpRequestProcessor;

	/**
	 * listview中显示的数据
	 */
	private List<Map<String, String>> jsonList;

	/**
	 * 新股列表
	 */
	private ListView newstockList;

	/**
	 * 列表adapter
	 */
	private NewStockAdapter mAdapter;

	/**
	 * Created in onPageFinishInflate and cleared in onRemove; every reply-driven view update is
	 * sent through it, and senders null-check it first so that updates stop after removal.
	 */
	private NewStockHandler mHandler;

	public NewStockPurchase(Context context) {
		super(context);
	}

	public NewStockPurchase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public int OnNotifyProcess(String notifyContent) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		if (mHandler != null) {
			// Drops any pending fund or list messages so they cannot reach the views after the
			// page is removed.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		// A table reply is treated as fund data and a text reply as the permission answer; any
		// other type is ignored.
		if (stuffBaseStruct instanceof StuffTableStruct) {
			setFundView((StuffTableStruct) stuffBaseStruct);
		} else if (stuffBaseStruct instanceof StuffTextStruct) {
			judgePermission((StuffTextStruct) stuffBaseStruct);
		}
	}

	/**
	 * Builds a one-button notice whose button only dismisses it; show is posted so it runs on the
	 * UI thread even when called from a reply thread.
	 */
	public void showDialog(String content) {
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示",
				content, "确定");
		Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}

	/**
	 * Expects exactly two '|'-separated fields: "0|x" leads to frame 3418, while any other number
	 * or an unparseable first field such as "a|x" leads to 3421; any other field count shows a
	 * failure dialog instead.
	 */
	public void judgePermission(StuffTextStruct stuffTextStruct) {
		if (stuffTextStruct == null) {
			return;
		}
		String content = stuffTextStruct.getContent();
		String[] division = EQUtils.split(content, "|");
		if (division != null && division.length == 2) {
			String isRZrate = division[0];
			boolean hasQuanxian = false;
			int pageId = 2641;
			try {
				if (Integer.parseInt(isRZrate) == 0) {
					hasQuanxian = true;
				} else {
					hasQuanxian = false;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (!hasQuanxian) {
				pageId = 3421;
			} else {
				pageId = 3418;
			}
			final EQGotoFrameAction mAction = new EQGotoFrameAction(
					0, pageId);
			// The frame switch is posted so it runs on the UI thread.
			post(new Runnable() {
				@Override
				public void run() {
					MiddlewareProxy.executorAction(mAction);
				}
			});

		} else {
			showDialog("查询失败");
		}
	}

	/**
	 * Takes only the first value of the fund column and hands it to the handler; a missing or
	 * empty column leaves the view unchanged.
	 */
	public void setFundView(StuffTableStruct stuffTableStruct) {
		if (stuffTableStruct == null) {
			return;
		}
		String[] data = stuffTableStruct.getData(FUND_CAN_USE_ID);
		if (data == null || data.length == 0) {
			return;
		}
		// Copied to a local so the null check and the send use the same reference even if onRemove
		// clears the field in between.
		NewStockHandler handler = mHandler;
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = UPDATE_FUND_VIEW;
			msg.obj = data[0];
			handler.sendMessage(msg);
		}
	}

	@Override
	public void request() {
		// The fund request is tagged with this component's queue id from getInstanceId.
		MiddlewareProxy.request(2602, GET_FUND_REQUEST, getInstanceId(),
				"reqctrl=2012");
	}

	/**
	 * Returns this component's queue id, or 0 when QueueManagement throws QueueFullException.
	 */
	public int getInstanceId() {
		int inid = 0;
		try {
			inid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return inid;
	}

	@Override
	public void onPageFinishInflate() {
		noStockNotice = (TextView) findViewById(R.id.no_new_stock);
		queryMoreNotice = (TextView) findViewById(R.id.query_new_stock);
		queryMoreNotice.setOnClickListener(this);
		fundCanUseTv = (TextView) findViewById(R.id.fund_can_use);
		yzzzView = (TextView) findViewById(R.id.yzzz_btn);
		yzzzView.setOnClickListener(this);
		rzdxView = (TextView) findViewById(R.id.rzdx_btn);
		rzdxView.setOnClickListener(this);
		newstockList = (ListView) findViewById(R.id.new_stock_list);
		newstockList.setOnItemClickListener(this);
		// The adapter and handler must exist before doHttpRequest, because the reply path sends to
		// mHandler and the handler fills mAdapter.
		mAdapter = new NewStockAdapter();
		mHandler = new NewStockHandler();
		doHttpRequest();
	}

	/**
	 * Two of the views only switch frames; the financing button instead sends a permission query,
	 * whose text reply is handled by judgePermission, which picks the frame.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.yzzz_btn) {
			EQGotoFrameAction mAction = new EQGotoFrameAction(
					0, 2621);
			MiddlewareProxy.executorAction(mAction);
		} else if (id == R.id.query_new_stock) {
			EQGotoFrameAction mAction = new EQGotoFrameAction(
					0, 3405);
			MiddlewareProxy.executorAction(mAction);
		} else if (id == R.id.rzdx_btn) {
			// The body is CRLF-separated key=value lines declaring one control, id 36732, with
			// value 1.
			MiddlewareProxy.request(2601, MICRO_PERMISSION_QUERY_REQ,
					getInstanceId(), "ctrlcount=1\r\n" + "ctrlid_0=36732\r\n"
							+ "ctrlvalue_0=1");
		}
	}

	/**
	 * 进行新股请求
	 */
	public void doHttpRequest() {
		// The URL comes from a string resource; each call replaces the request and processor, and
		// the results come back to this listener.
		mHttpRequest = new HttpRequest(getResources().getString(
				R.string.today_newstock_url));
		mHttpRequestProcessor = new HttpRequestProcessor();
		mHttpRequestProcessor.execute(mHttpRequest, this);
	}

	/**
	 * Decodes the bytes as UTF-8, reads the "data" field and converts it into a list of maps. If
	 * decoding or parsing fails, jsonList keeps its previous value. A null or empty list then
	 * produces the no-data message; otherwise the list is sent for display.
	 */
	public void parseJson(byte[] bytes) {
		try {
			String result = new String(bytes, "UTF-8");
			JSONObject jsonObject = new JSONObject(result);
			String data = jsonObject.optString("data");
			jsonList = JSONTools.parseJSONArray(data);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mHandler != null) {
			Message msg = Message.obtain();
			if (jsonList == null || jsonList.size() == 0) {
				msg.what = SHOW_NO_DATA_NOTICE;
			} else {
				msg.what = UPDATE_NEWSTOCK_LIST;
				msg.obj = jsonList;
			}
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onSuccess(byte[] bytes, String message) {
		// A null body is ignored, so neither the list nor the notice appears.
		if (bytes != null) {
			parseJson(bytes);
		}
	}

	@Override
	public void onProgress(String progress) {

	}

	/**
	 * Errors and timeouts leave the page as it is.
	 */
	@Override
	public void onError(Object error, String message) {

	}

	@Override
	public void onTimeout(Object source, String message) {

	}

	/**
	 * Displays the list given through setData, one row per map showing name and code; the count is
	 * 0 until data is set.
	 */
	class NewStockAdapter extends BaseAdapter {

		private List<Map<String, String>> mList;

		/**
		 * Holder for the row currently being bound, taken from the row's tag when the row is
		 * recycled.
		 */
		ViewHold vh;

		public void setData(List<Map<String, String>> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int index) {
			return mList == null ? null : mList.get(index);
		}

		@SuppressWarnings("finally")
		@Override
		public long getItemId(int index) {
			long id = 0;
			id = mList == null ? null : index;
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate the item layout and cache their text views in the tag; recycled
			// rows reuse the cached holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_newstock_list_for_zheshang, null);
				vh = new NewStockPurchase.ViewHold();
				vh.mStockNameTv = (TextView) convertView
						.findViewById(R.id.item_stock_name);
				vh.mStockIdTv = (TextView) convertView
						.findViewById(R.id.item_stock_id);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}

			setDatatoView(position, vh);
			return convertView;
		}

		public void setDatatoView(int position, ViewHold vh) {
			vh.mStockNameTv.setText(mList.get(position).get(STOCKNAME_KEY));
			vh.mStockIdTv.setText(mList.get(position).get(STOCKCODE_KEY));
		}
	}

	/**
	 * Caches a row's views so that recycled rows skip findViewById.
	 */
	class ViewHold {
		TextView mStockIdTv;
		TextView mStockNameTv;
		ImageView nextStepView;
	}

	/**
	 * Passes the tapped row's map to frame 3404 as a type-26 param, which is the type
	 * NewStockPurchaseInfo accepts as its stock map.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long itemId) {
		EQGotoFrameAction mAction = new EQGotoFrameAction(
				0, 3404);
		mAction.setParam(new EQGotoParam(26,
				jsonList.get(position)));
		MiddlewareProxy.executorAction(mAction);
	}

	/**
	 * Applies reply results to the views on the thread the handler was created on.
	 */
	class NewStockHandler extends Handler {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_FUND_VIEW:
				if (msg.obj != null) {
					fundCanUseTv.setText((String) msg.obj);
				}
				break;

			case UPDATE_NEWSTOCK_LIST:
				if (msg.obj != null) {
					// Reads the field jsonList rather than msg.obj; parseJson sends that same list
					// as obj.
					mAdapter.setData(jsonList);
					newstockList.setAdapter(mAdapter);
				}
				break;
			case SHOW_NO_DATA_NOTICE:
				newstockList.setVisibility(View.GONE);
				// Adds the underline flag while keeping the paint's other flags.
				queryMoreNotice.getPaint().setFlags(
						queryMoreNotice.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				queryMoreNotice.setVisibility(View.VISIBLE);
				noStockNotice.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
