/*
 * A list screen that loads pages of titled items as JSON over HTTP, retrying on a backup address
 * if the main one fails, and opens a detail frame when an item is tapped. One background thread
 * waits on itself as a monitor until isLoop is set, either by parseRuntimeParam for the first page
 * or by scrolling to the end for the next one, and then calls requestData. Results, the progress
 * dialog and the failure toast are all posted to a main-thread Handler, which appends each page to
 * mData and refreshes the adapter. onRemove clears isWork to end the thread.
 */
package com.evtanix.android.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.InvestorProtectAddressManager;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HttpTools;
import com.evtanix.util.JSONTools;
import com.evtanix.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * InvestorProtect
 * 投资者保护
 */
public class InvestorProtect extends LinearLayout implements Component,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private static String BASEURL = "/qszx/front/public/rewrite.php?stype=infos&forumid=";
	private static final String KEY_SEQ = "seq";
	private static final String KEY_MAIN_ADDRESS = "mainAddress";
	private static final String KEY_BACKUP_ADDRESS = "backupAddress";
	private static final String KEY_TITLE = "title";
	/**
	 * Message codes the worker posts to handler for list, toast and dialog changes.
	 */
	private static final int WHAT_UPDATELISTVIEW = 1;
	private static final int WHAT_SHOWNOTICE = 2;
	private static final int WHAT_PROGRESSDIALOG_SHOW = 3;
	private static final int WHAT_PROGRESSDIALOG_DISMISS = 4;
	private TextView tvTitle;
	private Button btnBack;
	private ListView lv;
	private LayoutInflater inflater;
	private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();
	private ProgressDialog proDialog;
	private BaseAdapter adapter;
	/**
	 * curCount is the number of items shown and totalCount the count the server reports; another
	 * page is fetched only while curCount < totalCount.
	 */
	private int curCount;
	private int totalCount;
	private String forumId;
	private String MAINADDRESS;
	private String curAddress;
	private String BACKUPADDRESS;
	/**
	 * The page number sent next; it starts at 0 and rises only after a page loads.
	 */
	private int hasRequestPages = 0;
	/**
	 * isLoop tells the worker to fetch; isWork false makes the worker's loop end.
	 */
	private boolean isLoop = false;
	private boolean isWork = true;
	/**
	 * Lets the backup address be tried once per load; after it fails, a notice is shown instead.
	 */
	private boolean isBackupAddressUsed = false;

	public InvestorProtect(Context context) {
		super(context);
	}

	public InvestorProtect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		BASEURL = getContext().getResources().getString(
				R.string.url_qsnews_or_investorprotext_infos);
		inflater = LayoutInflater.from(getContext());
		tvTitle = (TextView) findViewById(R.id.navi_title);
		lv = (ListView) findViewById(R.id.lv_investor_protect);
		adapter = new InvestorProtectAdapter();
		lv.setAdapter(adapter);
		lv.setOnScrollListener(this);
		lv.setOnItemClickListener(this);
		btnBack = (Button) findViewById(R.id.navi_btn_back);
		btnBack.setOnClickListener(this);
		// The worker starts here and waits until parseRuntimeParam sets isLoop.
		downThread.start();
	}

	@Override
	public void lock() {

	}

	@Override
	public int OnNotifyProcess(String processMessage) {
		return 0;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {
		// The dialog is dismissed when the screen goes to the background.
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	@Override
	public void onForeground() {
		initTheme();
	}

	@Override
	public void onPageFinishInflate() {

	}

	/**
	 * 释放当前对象
	 */
	@Override
	public void onRemove() {
		// Clearing isWork wakes a waiting worker at once; a request in progress finishes first.
		synchronized (downThread) {
			isWork = false;
			downThread.notify();
		}
		InvestorProtectAddressManager.destory();
	}

	/**
	 * 分析运行时参数
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 12, a map with keys seq, mainAddress, optional backupAddress and title,
		// is handled; other params are ignored.
		if (param != null && param.getValueType() == 12) {
			Map<String, String> data = (Map<String, String>) param.getValue();
			forumId = data.get(KEY_SEQ);
			MAINADDRESS = data.get(KEY_MAIN_ADDRESS);
			curAddress = MAINADDRESS;
			isBackupAddressUsed = false;
			// List and paging are reset so a new forum starts from page 0 with an empty list.
			mData.clear();
			curCount = 0;
			totalCount = 0;
			hasRequestPages = 0;
			adapter.notifyDataSetChanged();
			// The backup address is overwritten only when the key is present.
			if (data.containsKey(KEY_BACKUP_ADDRESS)) {
				BACKUPADDRESS = data.get(KEY_BACKUP_ADDRESS);
			}
			String title = data.get(KEY_TITLE);
			tvTitle.setText(title);
			// isLoop is set while holding the monitor and then notify is called, so the waiting
			// worker wakes and fetches the first page.
			synchronized (downThread) {
				isLoop = true;
				downThread.notify();
			}
		}
	}

	// 初始化主题颜色
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		lv.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divide_color)));
		lv.setDividerHeight(1);
	}

	@Override
	public void unlock() {

	}

	/**
	 * 数据加载失败时显示提示信息
	 */
	private void showNotice() {
		// With isLoop cleared, the worker goes back to waiting until the next trigger.
		isLoop = false;
		handler.obtainMessage(WHAT_PROGRESSDIALOG_DISMISS).sendToTarget();
		handler.obtainMessage(WHAT_SHOWNOTICE).sendToTarget();
	}

	/**
	 * 使用备用地址请求数据
	 */
	private void requestDataWithBackupAddredd() {
		// isBackupAddressUsed is set before the retry so a second failure reaches showNotice and
		// the fallback is not tried again; the retry runs on the worker thread and asks for the
		// same page.
		isLoop = true;
		curAddress = BACKUPADDRESS;
		isBackupAddressUsed = true;
		requestData();
	}

	/**
	 * 在主线程处理界面更新消息
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_UPDATELISTVIEW:
				if (msg.obj != null) {
					// Pages are appended, and curCount follows the list size that the scroll check
					// compares with totalCount.
					mData.addAll((List<Map<String, String>>) msg.obj);
				}
				curCount = mData.size();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case WHAT_SHOWNOTICE:
				Toast.makeText(getContext(), "加载数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case WHAT_PROGRESSDIALOG_SHOW:
				// The dialog is created on first use and reused afterwards.
				if (proDialog == null) {
					proDialog = ProgressDialog.show(getContext(), "",
							"正在加载数据", true, true);
				} else if (!proDialog.isShowing()) {
					proDialog.show();
				}
				break;
			case WHAT_PROGRESSDIALOG_DISMISS:
				proDialog.dismiss();
				break;
			}
		}

	};
	private Thread downThread = new Thread() {

		public void run() {
			while (isWork) {
				synchronized (this) {
					// The inner loop checks its condition again after each wake, so a wake-up with
					// isLoop still false goes back to waiting.
					while (!isLoop && isWork) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// isWork is checked again after waking because onRemove clears it and calls
				// notify.
				if (isWork) {
					requestData();
				}
			}
		};
	};

	/**
	 * 请求数据
	 */
	private void requestData() {
		try {
			// The dialog is shown before each attempt, including the backup retry.
			handler.obtainMessage(WHAT_PROGRESSDIALOG_SHOW).sendToTarget();
			String requestURL = getRequestUrl(hasRequestPages);
			// A null URL means the current address is missing or empty, so the code moves to the
			// backup or gives up.
			if (requestURL == null) {
				if (!isBackupAddressUsed) {
					requestDataWithBackupAddredd();
				} else {
					showNotice();
				}

				return;
			}
			Log.d("InvestorProtect", "requestURL" + requestURL);
			// 接口数据解析
			String loadedContentText = HttpTools.getString(requestURL, null, 1);
			Log.d("InvestorProtect", loadedContentText);
			// An empty body shows the notice without trying the backup address.
			if (loadedContentText == null || "".equals(loadedContentText)) {
				showNotice();
				return;
			}
			// The body must hold a "result" array and an integer "count"; a missing key throws
			// JSONException, which is handled like a network failure.
			JSONObject jsonObject = new JSONObject(loadedContentText);
			String resultStr = jsonObject.getString("result");
			List<Map<String, String>> listLoaded = JSONTools
					.parseJSONArray(resultStr);
			totalCount = jsonObject.getInt("count");
			// The page counter rises only on success, so a retry after a failure asks for the same
			// page.
			hasRequestPages += 1;
			handler.obtainMessage(WHAT_PROGRESSDIALOG_DISMISS).sendToTarget();
			handler.obtainMessage(WHAT_UPDATELISTVIEW, listLoaded).sendToTarget();
			// Cleared last so the worker waits for the next scroll trigger.
			isLoop = false;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (!isBackupAddressUsed) {
				requestDataWithBackupAddredd();
			} else {
				showNotice();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (!isBackupAddressUsed) {
				requestDataWithBackupAddredd();
			} else {
				showNotice();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (!isBackupAddressUsed) {
				requestDataWithBackupAddredd();
			} else {
				showNotice();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!isBackupAddressUsed) {
				requestDataWithBackupAddredd();
			} else {
				showNotice();
			}
		}
	}

	private String getRequestUrl(int requestTime) {
		if (curAddress == null || "".equals(curAddress)) {
			return null;
		}
		String requestURL = "http://" + curAddress + BASEURL + forumId
				+ "&pageNo=" + requestTime;
		return requestURL;
	}

	/**
	 * listView 的 Adapter
	 * 
	 */
	private class InvestorProtectAdapter extends BaseAdapter {
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView viewTemp = null;
			// The row's TextView is kept in the view tag so a recycled row does not look it up
			// again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_newscolumn_item,
						null);
				viewTemp = (TextView) convertView
						.findViewById(R.id.newscolumn_item_text);
				convertView.setTag(viewTemp);
			} else {
				viewTemp = (TextView) convertView.getTag();
			}
			Map<String, String> item = mData.get(position);
			if (item != null) {
				viewTemp.setText((item.get("title")));
			}
			/**
			 * 投资者保护栏目 文字颜色固定为黑色
			 */
			viewTemp.setTextColor(getResources().getColor(R.color.black));

			return convertView;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A new page is requested when scrolling stops, items remain per the server count and the
		// last loaded row is visible; with curCount 20 and totalCount 45, last visible position 19
		// triggers it.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& curCount < totalCount) {
			if (lv.getLastVisiblePosition() >= curCount - 1) {
				synchronized (downThread) {
					isLoop = true;
					downThread.notify();
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			MiddlewareProxy.executorAction(new EQBackAction(1));
		}
	}

	/**
	 * 点击 listView 的响应事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped item goes in under "data", with the addresses and title, in an EQGotoParam of
		// value type 12 for frame 2964.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", mData.get(position));
		params.put("mainAddress", MAINADDRESS);
		if (BACKUPADDRESS != null && !"".equals(BACKUPADDRESS))
			params.put("backupAddress", BACKUPADDRESS);
		params.put("title", tvTitle.getText());
		EQGotoParam param = new EQGotoParam(12, params);
		EQGotoFrameAction action = new EQGotoFrameAction(1, 2964);
		action.setParam(param);
		MiddlewareProxy.executorAction(action);
	}
}
