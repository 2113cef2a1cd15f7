/*
 * Shows a web page inside a LinearLayout and turns its special links into native actions.
 * BrowserClient intercepts every navigation. A URL containing "requestType" is split on "^" into
 * key=value parts and acted on: a page jump, a quote-data request, an attachment check or
 * download, or storing a go-back address. Any other URL goes to the browser's loadCustomerUrl.
 * Quote requests run through HangqingDataRequestClient, which sends middleware requests and hands
 * results back to the page by loading a javascript: URL that calls the callback the page named.
 * Dialog display and PDF opening go through messages to one shared Handler, so the download thread
 * reaches them only that way.
 */
package com.evtanix.android.component.qs.guojin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.android.component.Browser;
import cx.hell.android.pdfview.HexinStockOpenPDFFileActivity;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileSysUtil;
import com.evtanix.util.HttpToolsOld;
import com.evtanix.util.Log;
import com.evtanix.util.FileIOUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class GJNewNavi extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, TitleBar.OnBackActionOnTopListener {
	private Browser mWebView;
	private Button mBackButton, mSearchButton;

	/**
	 * Page ids paired with a frame id in handleJSProtocal; request() sends per-stock k-line
	 * requests only when pageid equals KLINE_PAGEID, and one table request otherwise.
	 */
	private final static int FENSHI_PAGEID = 1307;
	private final static int KLINE_PAGEID = 1247;

	/**
	 * Values of the requestType key that handleJSProtocal acts on; any other parsed value leads to
	 * no action.
	 */
	private final static int REQUEST_TYPE_HQ = 0;
	private final static int REQUEST_TYPE_PAGE_JUMP = 2;
	private final static int REQUEST_TYPE_CHECK_ATTACHMENT = 5;
	private final static int REQUEST_TYPE_GOBACK = 7;

	private String url;
	/**
	 * Column ids read from a StuffTableStruct in receive(): IDS[0] yields the names and IDS[1] the
	 * codes that fill namesMap, and IDS[2] and IDS[3] are appended after them in each row.
	 */
	private int[] IDS = { 55, 4, 10, 34818, 34821, };
	/**
	 * Ids read from a StuffCurveStruct: IDSkl[0] as an extra-data string, IDSkl[1] as a two-value
	 * array whose element 0 is the base price, IDSkl[2] as a series whose element 1 feeds the
	 * second percentage.
	 */
	private int[] IDSkl = { 4, 11, 8 };

	/**
	 * Maps code to name from every table reply; a page-2205 jump looks up its name here, so a code
	 * never seen in a reply yields a null name.
	 */
	private Map<String, String> namesMap = new HashMap<String, String>();
	/**
	 * Set by requestType 7 links or by parseRuntimeParam; when it is non-null and not the literal
	 * text "null", back navigation loads it instead of leaving the component.
	 */
	private String gobackUrl = null;
	/**
	 * Path of the last checked attachment; message 29 reads it when handled, so a newer check
	 * overwrites what a pending open will use.
	 */
	private String mFilePath = null;

	private static final String TAG = "GJNewsNavi";
	private HangqingDataRequestClient requestClient;
	/**
	 * Starts false, so the first onPageStarted skips showProgressBar; dismissProgressBar sets it
	 * true and showProgressBar sets it false again, so the UI manager's bar is shown and cancelled
	 * in turns.
	 */
	private boolean isProgressBarDismiss;
	private static final String ATTACH_FILES_FOLDER = "AttachFiles";

	/** 用于记录当前请求的k线数据次数 */
	private int hasRequestKLineDataCount;

	private Context mContext;

	public GJNewNavi(Context context) {
		super(context);
		this.mContext = context;
	}

	public GJNewNavi(Context context, AttributeSet attret) {
		super(context, attret);
		this.mContext = context;
	}

	/**
	 * Needs the inflated layout to contain view_browser, navi_btn_back and navi_btn_search; the
	 * browser is set up only after its lookup succeeds.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		mWebView = (Browser) findViewById(R.id.view_browser);
		mBackButton = (Button) findViewById(R.id.navi_btn_back);
		mBackButton.setOnClickListener(this);
		mSearchButton = (Button) findViewById(R.id.navi_btn_search);
		mSearchButton.setOnClickListener(this);
		initWebView();
	}

	/**
	 * JavaScript must be enabled because results reach the page as javascript: URLs; the client is
	 * installed before the first loadUrl so the start page's events already pass through it.
	 */
	private void initWebView() {
		WebSettings webViewSet = mWebView.getSettings();
		webViewSet.setJavaScriptEnabled(true);
		webViewSet.setDefaultTextEncodingName("utf-8");
		webViewSet.setCacheMode(WebSettings.LOAD_NORMAL);

		mWebView.setGoBackEnable(true);
		mWebView.setFocusNeeded(true);
		mWebView.setWebViewClient(new BrowserClient());
		mWebView.loadUrl(getContext().getResources().getString(R.string.url_guojin_news_navi));
	}

	class BrowserClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissProgressBar();
			cancelProgressbar();
			// The back button is hidden only when the URL contains "10002" and not "content"; for
			// example ".../10002/list" hides it and ".../10002/content/7" shows it.
			if (mWebView.getUrl() != null && mWebView.getUrl().contains("10002") && !mWebView.getUrl().contains("content")) {
				mBackButton.setVisibility(View.INVISIBLE);
			} else {
				mBackButton.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(TAG, "onPageStarted: url=" + url);
			super.onPageStarted(view, url, favicon);
			// Progress indicators appear only while the view is visible: the UI manager's bar
			// (only if it was dismissed before) and this view's own dialog via message 13;
			// onPageFinished clears both.
			if (view.isShown()) {
				if (isProgressBarDismiss) {
					showProgressBar();
				}
				String dialigTitle = getContext().getResources().getString(R.string.waiting_dialog_title);
				String dialigBody = getContext().getResources().getString(R.string.waiting_dialog_notice);
				showProgressbar(mWebView, dialigTitle, dialigBody);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "shouldOverrideUrlLoading: url=" + url);
			if (mWebView != null) {
				mWebView.requestFocusFromTouch();
			}

			// Any URL with "requestType" anywhere is treated as a command and never loaded; both
			// branches return true, so the WebView never navigates on its own.
			if (url != null && url.indexOf("requestType") >= 0) {
				handleJSProtocal(view, url);
				return true;
			}
			mWebView.loadCustomerUrl(url);
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			Log.d(TAG, "onLoadResource: url=" + url);
			super.onLoadResource(view, url);
		}

		private void handleJSProtocal(WebView view, String url) {
			if (url != null && url.contains("requestType")) {
				// Parts look like key=value. For
				// "x^requestType=0^requestCallback=cb^requestParams=stocklist=A|B" this gives type
				// 0, callback "cb" and params "stocklist=A|B".
				String[] params = EQUtils.split(url, "^");

				String requestParams = null;
				String requestCallback = null;
				String requestCode = null;
				int requestType = -1;
				String requestUrl = null;
				int requestPageId = -1;
				String klineFlag = null;
				int requsetId = -1;

				for (String param : params) {
					// Keys match by prefix in this branch order, so a part such as "codes=..." is
					// still taken as "code"; a later part with the same key overwrites an earlier
					// one.
					if (param.startsWith("requestParams") || param.startsWith("requestparams")) {
						if (param.startsWith("requestParams")) {
							requestParams = findKeyValue("requestParams", param);
						} else if (param.startsWith("requestparams")) {
							requestParams = findKeyValue("requestparams", param);
						}
						// Removes the literal text "/r/n" (slashes, not control characters) from
						// the value.
						if (requestParams.contains("/r/n")) {
							requestParams = requestParams.replace("/r/n", "");
						}
						android.util.Log.e("requestParams", requestParams);
					} else if (param.startsWith("requestCallback")) {
						requestCallback = findKeyValue("requestCallback", param);
					} else if (param.startsWith("requestType")) {
						// A non-numeric type makes parseInt throw NumberFormatException out of
						// this method, since only the jump branch below catches it.
						requestType = Integer.parseInt(findKeyValue("requestType", param));
					} else if (param.startsWith("code")) {
						requestCode = findKeyValue("code", param);
					} else if (param.startsWith("url")) {
						requestUrl = findKeyValue("url", param);
					} else if (param.startsWith("stocklist")) {
						findKeyValue("stocklist", param);
					}else if (param.startsWith("kline")) {
						klineFlag = findKeyValue("kline", param);
					}else if (param.startsWith("requestId")) {
						if (param.contains("/r/n")) {
							param = param.replace("/r/n", "");
						}
						String requestIdStr = findKeyValue("requestId", param);
						if (requestIdStr != null && !"".equals(requestIdStr)) {
							requsetId = Integer.parseInt(requestIdStr);
						}
					} else if (param.toLowerCase().startsWith("pageid")) {
						String requestPageIdStr = findKeyValue("pageId", param);
						if (requestPageIdStr != null && !"".equals(requestPageIdStr)) {
							requestPageId = Integer.parseInt(requestPageIdStr);
						}
					} else if (param.toLowerCase().startsWith("indexid")) {
						String indexidIdStr = findKeyValue("indexid", param);
						if (indexidIdStr != null && !"".equals(indexidIdStr)) {
							Integer.parseInt(indexidIdStr);
						}
					}
				}

				// Page 2205 gets a stock name and code from namesMap; any other page id, including
				// -1 when none was sent, goes to jumpToPage with the optional URL.
				if (requestType == REQUEST_TYPE_PAGE_JUMP) {
					try {
						if (requestPageId == 2205) {
							jumpToGGPricePage(namesMap.get(requestCode), requestCode);
						} else {
							jumpToPage(requestPageId, requestUrl);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else if (requestType == REQUEST_TYPE_HQ) {

					// Only the text "1" selects the k-line frame and page; an absent or other
					// kline value selects the 2250 frame. Each quote command replaces
					// requestClient.
					if (klineFlag != null && klineFlag.equals("1")) {
						requestClient = new HangqingDataRequestClient(2531, KLINE_PAGEID, requestParams, requestCallback, requsetId);
					} else {
						requestClient = new HangqingDataRequestClient(2250, FENSHI_PAGEID, requestParams, requestCallback, requsetId);
					}

					requestClient.request();
				} else if (requestType == REQUEST_TYPE_CHECK_ATTACHMENT) {
					// The local path is sdcard/AttachFiles/ plus the URL's last segment, e.g.
					// "/doc/a/report.pdf" gives ".../AttachFiles/report.pdf"; with no sd card
					// nothing happens.
					if (requestUrl != null && !"".equals(requestUrl)) {
						File sdcard = FileSysUtil.getSdcardDirectory();
						if (sdcard == null)
							return;

						mFilePath = sdcard + File.separator + ATTACH_FILES_FOLDER + File.separator;

						int start = requestUrl.lastIndexOf('/');
						mFilePath += requestUrl.substring(start + 1);

						File file = new File(mFilePath);
						if (!file.exists()) {
							// 如果没有就下载
							file.getParentFile().mkdirs();
							String httpaddr = mContext.getResources().getString(R.string.guojin_news_httpaddr_test);
							String downloadAttachUrl = httpaddr + requestUrl;

							Log.d(TAG, "attachmentUrl: " + downloadAttachUrl);

							downloadFile(downloadAttachUrl, file);
						} else {
							// 如果存在就直接显示出来.
							sendPdfShowMessage();
						}
					}
				} else if (requestType == REQUEST_TYPE_GOBACK) {
					// A type-7 link without a url clears gobackUrl, so back then leaves the
					// component.
					String httpaddr = mContext.getResources().getString(R.string.guojin_news_httpaddr_test);
					gobackUrl = requestUrl == null ? null : httpaddr + requestUrl;
				}
			}
		}
	}

	/**
	 * Posting runs the toast on the view's UI thread, which lets the download thread call this.
	 */
	private void showToast(final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * A missing file does nothing; a zero-length file is reported and deleted so the next check
	 * downloads it again; otherwise the PDF activity is started with the file's URI.
	 */
	private void openPDFfile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}

		if (file.length() == 0) {
			showToast("PDF文件错误!");
			file.delete();
		} else {
			Intent inIntent = new Intent();
			final Uri uri = Uri.fromFile(file);
			inIntent.setDataAndType(uri, "application/pdf");
			inIntent.setClass(mContext, HexinStockOpenPDFFileActivity.class);
			mContext.startActivity(inIntent);
		}
	}

	/**
	 * Serves one quote command: the table path sends one request for all codes, and the k-line
	 * path sends one request per code, the next being sent from receive() after each reply.
	 * requestCount tracks replies still due.
	 */
	private class HangqingDataRequestClient implements NetWorkClinet {

		private int frameid;
		private int pageid;
		private String requestParams;
		private String requestCallback;
		private int requestCount = 0;
		/**
		 * Gathers one "...|" entry per k-line reply until every code has answered.
		 */
		StringBuilder resultBuilder = new StringBuilder();
		private int requestId;

		public HangqingDataRequestClient(int frameid, int pageid, String requestParams, String requestCallback, int requestId) {
			this.frameid = frameid;
			this.pageid = pageid;
			this.requestParams = requestParams;
			this.requestCallback = requestCallback;
			this.requestId = requestId;
		}

		/**
		 * Once the count reaches zero the instance is removed from QueueManagement; a reply
		 * arriving at zero changes nothing.
		 */
		private synchronized void notifyReceived() {
			if (requestCount > 0) {
				requestCount--;
				if (requestCount == 0) {
					QueueManagement.remove(getInstanceId());
				}
			}
		}

		@Override
		public void receive(StuffBaseStruct struct) {
			// The count drops before parsing; on the k-line path requestKlineData then raises it
			// again and fetches an instance id anew.
			notifyReceived();
			if (struct instanceof StuffTableStruct) {
				StuffTableStruct tableStruct = (StuffTableStruct) struct;
				String[] zwmc = tableStruct.getData(IDS[0]);
				String[] zdm = tableStruct.getData(IDS[1]);
				String[] xj = tableStruct.getData(IDS[2]);
				String[] zdfbs = tableStruct.getData(IDS[3]);
				StringBuilder sb = new StringBuilder();
				// Rows follow the code column's length; each is "name,code,v2,v3" joined by "|",
				// the trailing "|" is dropped, then "|*|" and requestId are added, e.g.
				// "N1,C1,9.5,2.1|N2,C2,4.0,-1.3|*|3".
				for (int i = 0; i < zdm.length; i++) {
					namesMap.put(zdm[i], zwmc[i]);
					sb.append(zwmc[i]).append(",").append(zdm[i]).append(",").append(xj[i]).append(",").append(zdfbs[i]).append("|");
				}
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				sb.append("|*|").append(requestId);
				
				// Uri.encode keeps commas literal here but escapes "|" as "%7C"; the result is
				// passed to the page's callback as one quoted argument.
				String encodeString = Uri.encode(sb.toString(), ",");
				String loadUrl = "javascript:" + requestCallback + "('" + encodeString + "')";

				Log.d("Gaocb", "loadUrl="+loadUrl);
				mWebView.loadUrl(loadUrl);
			} else if (struct instanceof StuffCurveStruct) {
				// Removes the "stocklist=" prefix; a string already stripped no longer matches, so
				// repeating this is harmless.
				if (requestParams.indexOf("stocklist") != -1) {
					requestParams = findKeyValue("stocklist", requestParams);
				}

				String[] stockList = EQUtils.split(requestParams, "|");

				StuffCurveStruct curveStruct = (StuffCurveStruct) struct;
				String temp = (String) curveStruct.getExtData(IDSkl[0]);
				double[] klSp = curveStruct.getData(IDSkl[1]);
				double yesPrice = klSp[0];
				double nowPrice = klSp[1];
				double[] klPeriod = curveStruct.getData(IDSkl[2]);
				// Percent changes from the base price: base 10, now 11 gives 10.0, and klPeriod[1]
				// of 10.5 gives 5.0; the entry is "temp,10.0,11.0,10.0,5.0|".
				double zdf = (nowPrice - yesPrice) / yesPrice * 100;
				double zdf_1 = (klPeriod[1] - yesPrice) / yesPrice * 100;
				resultBuilder.append(temp).append(",").append(yesPrice).append(",").append(nowPrice).append(",").append(zdf).append(",").append(zdf_1).append("|");
				// hasRequestKLineDataCount counts requests already sent; with three codes the
				// third reply finds 3, not below 3, and sends the gathered result.
				if (hasRequestKLineDataCount < stockList.length) {
					requestKlineData();
				} else {

					// Drops the final "|" before the requestId marker, so the format matches the
					// table path.
					resultBuilder.deleteCharAt(resultBuilder.length() - 1).append("|*|").append(requestId);
					String encodeString = Uri.encode(resultBuilder.toString(), ",");
					String loadUrl = "javascript:" + requestCallback + "('" + encodeString + "')";
					android.util.Log.e("wzx", "loadUrl=" + loadUrl);
					mWebView.loadUrl(loadUrl);
				}
			}
		}

		/**
		 * Returns -1 when QueueManagement reports a full queue.
		 */
		private int getInstanceId() {
			int instanceId = -1;
			try {
				instanceId = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			return instanceId;
		}

		/**
		 * Sends the request for the code at hasRequestKLineDataCount, with fields separated by
		 * "\r\n", then raises both counters; an empty list or empty entry sends nothing.
		 */
		private void requestKlineData() {

			if (requestParams.indexOf("stocklist") != -1) {
				requestParams = findKeyValue("stocklist", requestParams);
			}

			String[] stockList = EQUtils.split(requestParams, "|");

			if (stockList != null && stockList.length == 0) {
				return;
			}

			String stock = stockList[hasRequestKLineDataCount];

			if (stock == null || "".equals(stock)) {
				return;
			}

			String str = "\r\nstocklist=" + stock;
			str += "\r\nstart=1";
			str += "\r\nperiod=" + 7;
			MiddlewareProxy.request(frameid, pageid, getInstanceId(), str, true, false);
			hasRequestKLineDataCount++;
			requestCount++;
		}

		@Override
		public void request() {
			hasRequestKLineDataCount = 0;
			if (requestParams.indexOf("stocklist") != -1) {
				requestParams = findKeyValue("stocklist", requestParams);
			}
			String[] stockList = EQUtils.split(requestParams, "|");

			if (stockList.length > 0) {
				if (pageid == KLINE_PAGEID) {
					requestKlineData();
				} else {
					String str = "\r\nstocklist=" + requestParams;
					str += "\r\nrowcount=" + stockList.length;
					str += "\r\nklineperiod=" + 5;
					str += "\r\nklinecount=" + 2;
					MiddlewareProxy.request(frameid, pageid, getInstanceId(), str, true, false);
					requestCount++;
				}
			}
		}
	}

	/**
	 * The URL goes along as a type-12 param only when it is non-empty.
	 */
	private void jumpToPage(int requestPageId, String requestUrl) {
		EQAction action = new EQGotoFrameAction(1, requestPageId);
		if (requestUrl != null && !"".equals(requestUrl)) {
			action.setParam(new EQGotoParam(12, requestUrl));
		}
		MiddlewareProxy.executorAction(action);
	}

	/**
	 * Called only from the OK button of showDialog's alert.
	 */
	private void jumpToWeiTuoPage() {
		EQGotoFrameAction gaction = new EQGotoFrameAction(0, 2602);
		EQGotoParam param = new EQGotoParam(41, 2075);
		gaction.setRuningInUIThread(false);
		gaction.setParam(param);
		MiddlewareProxy.executorAction(gaction);
	}

	/**
	 * name can be null when the code never came in a table reply; setUsedForAll is called on the
	 * param before the action runs.
	 */
	private void jumpToGGPricePage(String name, String code) {
		EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1);

		EQBasicStockInfo info = new EQBasicStockInfo(name, code);

		EQGotoParam gjparam = new EQGotoParam(1, info);
		gjparam.setUsedForAll();
		action.setParam(gjparam);
		MiddlewareProxy.executorAction(action);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValueType() == 19) {
			url = (String) param.getValue();
			// 解析到gobackurl和主页面跳转到url地址.
			String[] srcWebViewId = url.split("@");
			if (srcWebViewId != null && srcWebViewId.length == 2) {
				gobackUrl = srcWebViewId[1];
				mWebView.loadUrl(srcWebViewId[0]);
			}
		}
	}

	/**
	 * Drops the key plus one separator character, so "code=600" gives "600"; the string must be
	 * longer than the key.
	 */
	private String findKeyValue(String key, String string) {
		return string.substring(key.length() + 1);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackButton) {
			if (gobackUrl != null && !gobackUrl.equals("null")) {
				mWebView.loadUrl(gobackUrl);
			} else {
				MiddlewareProxy.executorAction(new EQBackAction(1));
			}
		}
	}

	@Override
	public boolean onBackAction() {
		if (gobackUrl != null && !gobackUrl.equals("null")) {
			mWebView.loadUrl(gobackUrl);
			return true;
		}
		return false;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	/**
	 * Unregisters from the title bar while in the background; onForeground registers again, so
	 * back presses reach this view only while it is in front.
	 */
	@Override
	public void onBackground() {
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
		}
	}

	@Override
	public void onForeground() {
		// A missing or false stored flag shows the alert whose OK button jumps to another page.
		if (!SPHelper.getBooleanSPValue(mContext, "is_restore_gj_zx_login", "_key_guojin_zx_autologin", false)) {
			showDialog(("系统提示"), ("请先登录"));
		}
		if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
			MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(GJNewNavi.this);
		}
	}

	/**
	 * 跳转到委托页面 显示警告框
	 * 
	 * @param title
	 * @param message
	 */
	public void showDialog(final CharSequence title, final CharSequence message) {
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(mContext);
				b.setTitle(title);
				b.setMessage(message);
				b.setCancelable(false);
				b.setPositiveButton(mContext.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						jumpToWeiTuoPage();
						dialog.dismiss();
					}
				});
				AlertDialog ad = b.create();
				ad.show();
			}
		});
	}

	/**
	 * Created while the view is constructed, so messages are handled on that thread. 13 shows the
	 * progress dialog, 15 cancels it, 29 opens mFilePath.
	 */
	public Handler handler = new Handler() {
		private ProgressDialog myDialog = null;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13:
				DialogInterface.OnCancelListener cacelListener = null;
				// When a dialog is already showing, the listener stays null, so a repeated 13
				// changes nothing.
				if (myDialog == null || !myDialog.isShowing()) { // 如果当前对话框不存在或者已经消失。
					cacelListener = (DialogInterface.OnCancelListener) msg.obj;
					Bundle d = msg.getData();
					d = msg.getData();
					String body = d.getString("progressDialigBody");
					String title = d.getString("progressDialigTitle");
					if (mContext != null)
						myDialog = ProgressDialog.show(mContext, title, body, true, true);
				}
				// The browser is passed as cancel listener by showProgressbar, so cancelling the
				// dialog notifies it.
				if (cacelListener != null && myDialog != null) {
					myDialog.setOnCancelListener(cacelListener);
				}

				break;
			case 15:
				// 删除对话框
				if (mContext != null && myDialog != null && myDialog.isShowing()) {
					myDialog.cancel();
				}
				break;
			case 29:
				openPDFfile(mFilePath);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A message is used so this works from the download thread too.
	 */
	private void cancelProgressbar() {
		Message msg = new Message();
		msg.what = 15;
		handler.sendMessage(msg);
	}

	/**
	 * Acts at most once between showProgressBar calls; any exception, such as a missing app frame,
	 * is swallowed.
	 */
	public void dismissProgressBar() {
		try {
			if (!isProgressBarDismiss) {
				AbstractUIManager mUIManager = AppEntryHolder.getEQAppFrame().getUIManager();
				if (mUIManager != null) {
					mUIManager.cancelProgressbar();
					isProgressBarDismiss = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag goes back to false even when a NullPointerException is caught.
	 */
	private void showProgressBar() {
		try {
			AbstractUIManager mUIManager = AppEntryHolder.getEQAppFrame().getUIManager();
			String dialigTitle = getContext().getResources().getString(R.string.waiting_dialog_title);
			String dialigBody = getContext().getResources().getString(R.string.waiting_dialog_notice);
			if (mUIManager != null) {
				mUIManager.showProgressbar(mWebView, dialigTitle, dialigBody);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		isProgressBarDismiss = false;
	}

	/**
	 * The cancel listener travels in msg.obj and the texts in the Bundle under the keys that
	 * message 13 reads.
	 */
	private void showProgressbar(DialogInterface.OnCancelListener cancelListener, String progressDialig_title, String progressDialig_body) {
		Message msg = new Message();
		msg.obj = cancelListener;
		Bundle b = new Bundle();
		b.putString("progressDialigBody", progressDialig_body);
		b.putString("progressDialigTitle", progressDialig_title);
		msg.setData(b);
		msg.what = 13;
		handler.sendMessage(msg);
	}

	private void sendPdfShowMessage() {
		Message msg = new Message();
		msg.what = 29;
		handler.sendMessage(msg);
	}

	/**
	 * Runs on a new thread, copying the stream in 1 KB chunks. On success it cancels the dialog
	 * and sends message 29; on IllegalStateException or IOException it shows a toast, deletes the
	 * partial file so the next check downloads again, and cancels the dialog.
	 */
	private void downloadFile(final String url, final File file) {
		Thread downloadFileThread = new Thread() {
			@Override
			public void run() {
				String dialigTitle = getContext().getResources().getString(R.string.waiting_dialog_title);
				String dialigBody = getContext().getResources().getString(R.string.waiting_dialog_notice);
				showProgressbar(mWebView, dialigTitle, dialigBody);
				InputStream is = null;
				BufferedOutputStream outBuffer = null;
				try {
					is = HttpToolsOld.getStream(url, null, 1);
					BufferedInputStream inBuffer = new BufferedInputStream(is);
					outBuffer = new BufferedOutputStream(new FileOutputStream(file));
					int byteRead = -1;
					byte[] bufferOut = new byte[1024];
					while ((byteRead = inBuffer.read(bufferOut)) != -1) {
						outBuffer.write(bufferOut, 0, byteRead);
					}

					outBuffer.close();
					inBuffer.close();
					is.close();
					cancelProgressbar();
					sendPdfShowMessage();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					showToast("PDF文件错误!");
					file.delete();
					cancelProgressbar();
				} catch (IOException e) {
					e.printStackTrace();
					showToast("PDF文件错误!");
					file.delete();
					cancelProgressbar();
				} finally {
					// Closes quietly again, covering streams left open when the copy fails.
					FileIOUtil.closeQuietly(outBuffer);
					FileIOUtil.closeQuietly(is);
				}
			}
		};
		downloadFileThread.start();
	}
}
