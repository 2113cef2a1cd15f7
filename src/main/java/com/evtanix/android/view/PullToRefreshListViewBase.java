/*
 * Abstract list screen component that fetches data over HTTP and shows it in a pull-to-refresh
 * list. onFinishInflate finds the list, builds a CommonAdapter that hands row binding to the
 * subclass's convert, and starts with pulling disabled. onForeground then resets page to 1, takes
 * a fresh request from getHttpRequest and runs it with this object as listener. The network
 * callbacks decode the bytes as UTF-8, pass them to the subclass's parseData, keep the parsed list
 * and total in fields, and post a code to the handler, which replaces or appends the adapter rows
 * and decides whether pulling from the end is allowed. onFinishInflate must run before
 * onForeground, because the adapter and list are created there.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.adapter.CommonAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.plat.android.net.http.HttpRequestListener;
import com.evtanix.plat.android.net.http.HttpRequestProcessor;

import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class PullToRefreshListViewBase<T> extends LinearLayout implements AdapterView.OnItemClickListener, Component, HttpRequestListener {
	private final static String TAG = "PullToRefreshListViewBase";
	public int limitvalue = 15;
	/**
	 * Decides in the handler whether a parsed result is appended to the rows (true) or replaces
	 * them (false); it is cleared after each append, fault or error.
	 */
	protected boolean isPulltofreshaction = false;
	public static final int RESULT_BACK_FAULT = 0;// 没有解析到数据
	public static final int RESULT_BACK_PARSE_OK = 1;// 解析完毕
	public static final int NET_CONNECTION_ERROR = 2;// 网络连接有错误
	public static final int NET_CONNECTION_TIMEOUT = 3;// http网络连接超时
	public static final int UPDATE_ADDRESS = 4;// 更新地址
	public static final int LOCATION_FAULT = 63;// 定位失败
	public static final int LOCATION_FINISH = 161;// 定位完成
	public static final int LIMITVALUE = 15;
	/**
	 * Reset to 1 on each onForeground.
	 */
	protected int page = 1;
	/**
	 * Static, so the append in loadinglistviewDataPulltofresh is serialized across every instance
	 * of this class and its subclasses.
	 */
	private static Object objectlock = new Object();

	/**
	 * 解析后的返回结果：数据列表、结果码、结果信息和分页标志
	 */
	public class FeedBackMsg<T> {
		/**
		 * Sent as arg1 of the handler message, where the fault branch compares it with
		 * RESULT_BACK_PARSE_OK (1).
		 */
		int resultCode = -9999;// 用来判断该服务是否有数据返回
		List<T> model;// 数据
		String resultString = "";
		/**
		 * Copied into the outer totalCount after a parse and used by handleRefreshListView as the
		 * divisor that decides whether pulling from the end is enabled.
		 */
		int totalCount = 0;// 判断分页用的标志

		public int getResultCode() {
			return resultCode;
		}

		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

		public List<T> getModel() {
			return model;
		}

		public void setModel(List<T> model) {
			this.model = model;
		}

		public String getResultString() {
			return resultString;
		}

		public void setResultString(String resultString) {
			this.resultString = resultString;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
	}

	public PullToRefreshListViewBase(Context context) {
		super(context);
	}

	public PullToRefreshListViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaced by readyRequestData before each request; netRequestNetwork reads it, so it is null
	 * until readyRequestData has run.
	 */
	private HttpRequest mHttpRequest;

	private CommonAdapter mBaseAdapter;

	private PullToRefreshListView mPullRefreshListView;

	private ListView actualListView;

	/**
	 * Created on the first request and reused for the later ones.
	 */
	private HttpRequestProcessor mHttpRequestProcessor;

	/**
	 * Rows of the latest response only, not the whole list on screen; written in onSuccess on the
	 * callback thread and read by the handler.
	 */
	private List<T> mList;

	private int totalCount = 0;
	/**
	 * Only cleared in this class; while it is true, a connection error does not complete a pending
	 * pull refresh.
	 */
	private boolean isSearchAction = false; // 是否是搜索Action

	@Override
	public void parseRuntimeParam(EQParam arg0) {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void unlock() {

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

	/**
	 * Null or empty data clears mList, so a FAULT message is sent with the code -9999.
	 */
	@Override
	public void onSuccess(byte[] data, String action) {
		int resultCode;
		String resultString;
		if (data != null && data.length > 0) {

			// The list, result code, message and total all come from the one FeedBackMsg that the
			// subclass returns.
			String str = initData(data);
			FeedBackMsg<T> feedBackMsg = parseData(str);
			mList = feedBackMsg.getModel();
			resultCode = feedBackMsg.getResultCode();
			resultString = feedBackMsg.getResultString();
			totalCount = feedBackMsg.getTotalCount();
		} else {
			mList = null;
			resultCode = -9999;
			resultString = "";
		}
		if (handler == null) {
			return;
		}
		Message msg = null;
		// A non-null list, even an empty one, counts as success; only a null model posts the fault
		// message, which carries resultString as obj for the toast.
		if (mList != null) {
			msg = handler.obtainMessage(RESULT_BACK_PARSE_OK, resultCode, 0);

		} else if (mList == null) {
			msg = handler.obtainMessage(RESULT_BACK_FAULT, resultCode, 0, resultString);
		}
		if (msg != null && handler != null) {
			handler.sendMessage(msg);
		}
	}

	/**
	 * @param data
	 * @return 初始化数据
	 */
	private synchronized String initData(byte[] data) {
		// Returns an empty string for null or empty input, and also when UTF-8 is reported
		// unsupported.
		String str = "";
		if (data != null && data.length > 0) {

			try {
				str = new String(data, "UTF-8");

			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return str;
			}
		}
		return str;
	}

	@Override
	public void onError(Object arg0, String action) {
		// Posts without obj, so the handler shows no toast and only ends a pending pull refresh.
		if (handler != null) {
			handler.obtainMessage(NET_CONNECTION_ERROR).sendToTarget();
		}
	}

	@Override
	public void onTimeout(Object arg0, String action) {
		if (handler != null) {
			handler.obtainMessage(NET_CONNECTION_TIMEOUT).sendToTarget();
		}
	}

	@Override
	public void onProgress(String arg0) {

	}

	@Override
	public void onPageFinishInflate() {
		// Calls only the superclass's onFinishInflate, not this class's override, so init does not
		// run from here.
		super.onFinishInflate();
	}

	public abstract void convert(ViewHolder viewHolder, T item, int position);

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// init needs inflation to be finished so that the child with id pull_refresh_list can be
		// found.
		init();
	}

	@Override
	public void onForeground() {
		// Each foreground visit reloads from page 1 with a new request object;
		// notifyDataSetChanged here only redraws the current rows, because the response arrives
		// later through the handler.
		page = 1;
		readyRequestData();
		netRequestNetwork();
		mBaseAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item at the clicked position is passed as the parameter of the frame action.
		EQGotoFrameAction mGotoCommonListFrameAction = new EQGotoFrameAction(0, 5022);
		mGotoCommonListFrameAction.setParam(new EQGotoParam(5, actualListView.getItemAtPosition(position)));
		MiddlewareProxy.executorAction(mGotoCommonListFrameAction);
	};

	public abstract int getLayoutId();

	/**
	 * 
	 * 构建一个数据模型
	 * */
	public abstract FeedBackMsg<T> parseData(String data);

	private void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		PullToRefreshListViewSetting();
	}

	private void PullToRefreshListViewSetting() {
		// Pulling starts disabled; handleRefreshListView turns on PULL_FROM_END after a response
		// when more rows may exist.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullRefreshListView.setShowIndicator(false);
		actualListView = mPullRefreshListView.getRefreshableView();
		// mList is null here unless a response came first, so the adapter normally starts empty
		// and gets its rows through setListData or addlistitem.
		mBaseAdapter = new CommonAdapter<T>(getContext(), mList, getLayoutId()) {
			@Override
			public void convert(ViewHolder viewHolder, T item, int position) {
				PullToRefreshListViewBase.this.convert(viewHolder, item, position);
			}

		};
		actualListView.setAdapter(mBaseAdapter);
	}

	/**
	 * @return 数据请求类
	 */
	public abstract HttpRequest getHttpRequest();

	protected synchronized void readyRequestData() {
		mHttpRequest = getHttpRequest();
	}

	private String getParams(String pn) {
		// Maps the one-character string "!" to empty and returns any other value unchanged; a null
		// argument throws NullPointerException.
		if (pn.equals("!")) {
			pn = "";
		}
		return pn;
	}

	protected synchronized void netRequestNetwork() {
		mHttpRequest.isGzip = true;
		if (mHttpRequestProcessor == null) {
			mHttpRequestProcessor = new HttpRequestProcessor();
		}
		// Results come back through onSuccess, onError or onTimeout of this object.
		mHttpRequestProcessor.execute(mHttpRequest, this);
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the view, so the adapter
	 * and list updates below run on that thread; msg.arg1 holds the parsed result code.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			int index = msg.arg1;
			switch (msg.what) {
			case RESULT_BACK_FAULT:
				// If the code equals RESULT_BACK_PARSE_OK while the list is null, the refresh ends
				// and pulling is switched off without a message; any other code shows the message
				// text as a toast.
				if (index == RESULT_BACK_PARSE_OK)// 没有返回数据
				{
					mPullRefreshListView.onRefreshComplete();
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					String s = String.valueOf(msg.obj);
					if (s != null) {
						HXToast.makeText(getContext(), s, 2000, 0).show();
					}
					if (isPulltofreshaction) {
						mPullRefreshListView.onRefreshComplete();
						isPulltofreshaction = false;
					}
				}
				break;
			case RESULT_BACK_PARSE_OK:
				
					isSearchAction = false;
					if (isPulltofreshaction) {// 是上拉刷新
						loadinglistviewDataPulltofresh();
					} else {
						loadinglistViewSearch(index);
					}
				break;
			case NET_CONNECTION_ERROR:
			case NET_CONNECTION_TIMEOUT:
				// onError and onTimeout post without obj, so for them msgstr is null and no toast
				// is shown.
				String msgstr = msg.obj != null ? String.valueOf(msg.obj) : null;
				if (msgstr != null) {
					HXToast.makeText(getContext(), msgstr, 2000, 0).show();
				}
				if (isSearchAction) {
					isSearchAction = false;
				} else if (isPulltofreshaction) {
					mPullRefreshListView.onRefreshComplete();
					isPulltofreshaction = false;
				}
				break;
			}
		}
	};

	private void loadinglistViewSearch(int index) {
		// Replaces the adapter rows with the latest response for a first load or a reload.
		mBaseAdapter.setListData(mList);
		handleRefreshListView();
		actualListView.invalidateViews();
	}

	public void loadinglistviewDataPulltofresh() {
		synchronized (objectlock) {
			if (mBaseAdapter != null) {
				// Appends the new page to the rows already in the adapter.
				mBaseAdapter.addlistitem(mList);
			}
			mPullRefreshListView.onRefreshComplete();
			handleRefreshListView();
			actualListView.invalidateViews();
		}
		isPulltofreshaction = false;
	}

	private void handleRefreshListView() {
		if (mList != null) {
			int listsize = mList.size();
			// Example: with totalCount 15, 15 rows give 15 % 15 = 0 and disable pulling, while 7
			// rows give 7 and enable PULL_FROM_END; an empty list or a totalCount of 0 also
			// disables it, and a null list leaves the mode as it is.
			if (listsize != 0 && totalCount != 0 && listsize % totalCount != 0) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			} else {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		}
	}

	protected void setOnRefreshListener(PullToRefreshBase.OnRefreshListener listener) {
		// Must be called after onFinishInflate, because mPullRefreshListView is null before init.
		mPullRefreshListView.setOnRefreshListener(listener);
	}

}
