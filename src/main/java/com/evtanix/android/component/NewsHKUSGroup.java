/*
 * Shows a paged list of news items fetched through NewsHkUSInfoUtil, which reports back through
 * handleJsonData with the parsed items and changeInfoStatus with a numeric status. Each status
 * change is posted to MyHandler, which updates the footer and pull-to-refresh and then calls
 * statusChanged. Status 2 sends the stored items to the adapter. Statuses 4 to 7 show a toast and,
 * past page one, step the page back. pageIndex, currentCount, mInfoList and the flags are shared
 * by the scroll, refresh, foreground and handler paths. Reaching the end requests the next page;
 * page one replaces the rows instead of appending.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.PullToRefreshExpandableListView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQWebViewListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsHKUSGroup extends ListView implements Component, AbsListView.OnScrollListener, NewsHkUSInfoUtil.NewsHkUSInfoListener{
	public static final String TAG = "NewsHKUSGroup";// 为了打log，以便于调试
	public static final int WHAT_STATUS_CHANGED = 0;
	public static final int UPDATE_IMAGE = 1;
	private static final int UPDATE_ADAPTER_DATA = 3;
	private static final int REQUEST_ERROR = 4;
	private static final int UPDATE_ADAPTER_RECIVE_DATA = 5;
	public static final int LOAD_CACHE_SUCCESS = 8;
	public static final String HTTP_HEAD = "http:";
	public static final String HTTPS_HEAD = "https:";
	private CopyOnWriteArrayList<String> imageNeedDownloadList = new CopyOnWriteArrayList<String>();
	private CopyOnWriteArrayList<String> imageDownloadingList = new CopyOnWriteArrayList<String>();
	private Set<String> bitmapReference = new HashSet<String>();
	protected int currentRequestPageCounts;
	/**
	 * One-based page last requested; 1 makes the adapter replace its rows, and higher values make
	 * it append.
	 */
	private int pageIndex= 1;
	private NewsHKUSAdapter adapter;
	private List<NewsHKUSItemMdel.Data> mInfoList = new ArrayList<NewsHKUSItemMdel.Data>();
	private final static long SHIWUFENZHONE = 300000;
	/**
	 * Number of rows the adapter holds; the scroll listener compares against it to detect the end
	 * of the list.
	 */
	protected int currentCount;
	private int firstVisiblePosition = -1;
	protected boolean isRequestSuccess = false;
	protected boolean isRequestFailed = false;
	/**
	 * Created with no looper argument, so its messages run on the thread that constructed this
	 * view.
	 */
	private Handler myHandler = new MyHandler();
	protected  NewsHkUSInfoUtil infoUtil;
	private int status;
	protected long beforeRequestTime = 0;
	protected boolean isItemClick=false;
	private View footView;
	/**
	 * True until the adapter first receives data; while true, onForeground requests page one and
	 * the adapter scrolls to the top once.
	 */
	private boolean isFirst;
	public NewsHKUSGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The listener is registered before baseInit, whose init step already sends the first
		// request.
		infoUtil = new NewsHkUSInfoUtil(context);
		infoUtil.registerNewsHkUSInfoListenerListener(this);
		baseInit(context, attrs);
	}

	@Override
	protected void layoutChildren() {
		// An IllegalStateException during layout counts as a failed load: the flag makes the next
		// onForeground request page one, and REQUEST_ERROR removes the footer and refreshes the
		// adapter.
		try {
			super.layoutChildren();
		} catch (IllegalStateException e) {
			isRequestFailed = true;
			myHandler.obtainMessage(REQUEST_ERROR).sendToTarget();
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public NewsHKUSGroup(Context context) {
		// Passes null attributes, so baseInit skips the footer, adapter, URL and cache directory
		// setup.
		this(context, null);
	}

	public NewsHKUSGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		infoUtil = new NewsHkUSInfoUtil(context);
		infoUtil.registerNewsHkUSInfoListenerListener(this);
		baseInit(context, attrs);
	}

	public int getStatus() {
		return infoUtil.getStatus();
	}

	public boolean isRequesting() {
		return infoUtil.isRequesting();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						 int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			Log.e(TAG, "lastcount is--" + getLastVisiblePosition() + "--current--"
					+ currentCount);
			// currentCount - 1 is the last data row: with 20 rows, a last visible position of 19,
			// or 20 for the footer, loads the next page unless a request is already running.
			if (!isRequesting() && getLastVisiblePosition() >= currentCount - 1) {
				Log.e(TAG, "--------OnScrollListener.SCROLL_STATE_IDLE-------");
				request(getNextPageRequestUrl());
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			// A fling that reaches the end also loads the next page before scrolling stops.
			if (!isRequesting() && getLastVisiblePosition() >= currentCount - 1) {
				Log.e(TAG, "--------OnScrollListener.SCROLL_STATE_FLING-------");
				request(getNextPageRequestUrl());
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Replaces the last path segment of requestUrl with the next page number, so ".../1" becomes
	 * ".../2" on the first call. pageIndex advances on every call and goes back one page when the
	 * request fails. requestUrl must contain "/", or substring(0, -1) throws.
	 */
	private String getNextPageRequestUrl()
	{
		if(requestUrl == null){
			return null;
		}
		pageIndex = pageIndex+1;
		int index = requestUrl.lastIndexOf("/");
		StringBuilder strbuilder = new StringBuilder(requestUrl.substring(0, index));
		strbuilder.append("/");
		strbuilder.append(pageIndex);
		Log.e(TAG, "-------NEXT_PAGE_DATA_URL-------"+strbuilder.toString());
		return strbuilder.toString();
	} 

	private final void baseInit(Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			// Index 5 of the NewsHKUSGroup styleable is read as the string resource of the
			// first-page URL; -1 means none was given, and requestUrl stays null.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewsHKUSGroup);
			// 请求地址
			int requestUrlId = a.getResourceId(5, -1);
			if(requestUrlId != -1){
				 requestUrl = getResources().getString(requestUrlId);
				 requestUrl = HexinUtils.formatNewsUrl(requestUrl, null);
				 // originalURL keeps the formatted first URL; requestUrl is the base from which
				 // page URLs are derived.
				 originalURL = requestUrl;
			}
			// The progress footer sits after the last data row and is removed once a load finishes
			// or fails.
			footView = inflate(getContext(), R.layout.view_progressbar, null);
			addFooterView(footView);
			this.setChoiceMode(CHOICE_MODE_SINGLE);
			this.setOnScrollListener(this);
			this.setDividerHeight(1);
			adapter = new NewsHKUSAdapter();
			setAdapter(adapter);
			a.recycle();
			isFirst = true;
			filePath = context.getCacheDir() + File.separator + "infomationCache" + File.separator;
			File file = new File(filePath);
			if(!file.exists()){
				file.mkdirs();
			}
		}
		// Runs for every constructor, so a request goes out during construction, before any
		// pull-to-refresh view is set.
		init(context, attrs);
	}
	
	protected void init(Context context, AttributeSet attrs) {
		request(requestUrl);
	}
	
	protected void request(String url){
		// One processor is created lazily and reused by every later call to this method.
		if(processor == null){
			processor = new NewsHkUSJsonDataProgress();
		}
		request(url,processor,false);
	}
	
	/**
	 * 发送新闻资讯请求
	 */
	protected void request(String url ,NewsHkUSJsonDataProgress prg,boolean ignoreCache) {
		// Records the send time on the refresh view only when it is a NewsPullToRefreshComponent.
		if(pullToRefresh instanceof NewsPullToRefreshComponent){
			((NewsPullToRefreshComponent)pullToRefresh).setRequestTimeBefore(System.currentTimeMillis());
		}
		// request(String) always passes false here, so the cache is skipped only when a caller
		// passes true directly.
		infoUtil.requestByPolicy(url, prg, null, null,ignoreCache);
	}
	
	public void requestWhenPullToFresh(){
		if(requestUrl == null){
			return;
		}
		if(pullToRefresh instanceof NewsPullToRefreshComponent){
			((NewsPullToRefreshComponent)pullToRefresh).setRequestTimeBefore(System.currentTimeMillis());
		}
		// Resetting to page one makes the adapter replace its rows when this response arrives.
		pageIndex = 1;
		request(requestUrl);
		// Reposts the current status at once, so the handler updates the footer and refresh view
		// without waiting for the response.
		myHandler.obtainMessage(WHAT_STATUS_CHANGED).sendToTarget();
	}

	public void setPullToRefresh(PullToRefreshExpandableListView pull){
		pullToRefresh = pull;
	}
	
	protected void cancel() {
		if (infoUtil != null) {
			infoUtil.cancel();
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
		// The listener is removed first, then any running request is cancelled.
		infoUtil.removeInformationListener(this);
		cancel();
	}
	
	public void loadInformationCache(){
		
	}

	protected String filePath;

	protected PullToRefreshExpandableListView pullToRefresh;

	protected String requestUrl;

	protected String originalURL;

	protected NewsHkUSJsonDataProgress processor;

	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}

	@Override
	public void handleJsonData(List<NewsHKUSItemMdel.Data> muInformations) {
		// Only stores the items; they reach the adapter when status 2 is handled, so they must
		// arrive before that status does.
		mInfoList = muInformations;
	}

	@Override
	public void changeInfoStatus(int status) {
		this.status = status;
		// status is a field that the handler reads later, so a newer status set before the message
		// runs replaces the older one.
		myHandler.sendMessage(myHandler.obtainMessage(WHAT_STATUS_CHANGED));
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public int OnNotifyProcess(String msg) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
		initTheme();
		if (requestUrl == null) {
			return;
		}
		// After a successful first load, the stored list is reposted while only page one is
		// shown. On the first show, or after a failure, page one is requested again.
		if (!isFirst && !isRequestFailed) {// 列表的情况
			if (adapter != null) {
				if (mInfoList != null && mInfoList.size() > 0 && pageIndex == 1) { // 已经请求到数据
					myHandler.obtainMessage(UPDATE_ADAPTER_DATA,
							mInfoList).sendToTarget();
					// 更新
				}
			}
		} else {
			pageIndex = 1;
			request(requestUrl);
			// The failure flag is cleared when the retry is sent, not when it succeeds; a new
			// failure sets it again in statusChanged.
			isRequestFailed = false;
		}
	}

	private void initTheme() {
		// Recolors the footer text for the current theme on each foreground.
		if (footView != null) {
			((TextView) footView.findViewById(R.id.progress_text)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	public class NewsHKUSAdapter extends BaseAdapter{
		public final static String TIME_FROM_LINUX_WIN = "000";
		protected List<NewsHKUSItemMdel.Data> list;

		@Override
		public int getCount() {
			// Counts only data rows; the footer is added through the ListView, not by this
			// adapter.
			int count = 0;
			if (list != null) {
				count = list.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(
						getContext()).inflate(
                        R.layout.news_hk_or_item_view, parent,false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.chicang_item_bg));
			// 设置主题背景
			initUIInfo(holder,position);

			// The listener captures this row's position; a recycled view gets a new listener on
			// each bind.
			holder.news_linearLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newsDetail(position);
				}
			});
			return convertView;
		}
		
		private void initUIInfo(ViewHolder holder,int position){
			holder.news_title.setText(list.get(position).getTitle().trim());
			holder.news_time.setText(getRefreshShowTime(list.get(position).getCtime()));
			holder.news_time.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			holder.news_title.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		}
		
		

		private void newsDetail(int position) {
			EQWebViewListStruct webViewStruct = new EQWebViewListStruct();
			webViewStruct.setPosition(position);
			// The item URL must be non-null; a link without a scheme gets the http prefix first.
			webViewStruct.setUrlStr(checkUrlIsContainerHttp(list.get(position).getUrl()));
			webViewStruct.setSeqStr(list.get(position).getSeq());
			webViewStruct.setUptimeStr(Long.valueOf(list.get(position).getCtime()));
			// The struct's title is the fixed news title string, while the item's own title
			// travels as summary text.
			webViewStruct.setTitle(getContext().getResources().getString(R.string.zixun_title));
			webViewStruct.setSummaryInfoStr(list.get(position).getTitle());
			webViewStruct.setShowCount(false);
			webViewStruct.setNewsType(1);
			EQGotoFrameAction action = new EQGotoFrameAction(1, 5069);
			// Value type 24 with an EQWebViewListStruct is the form that NewsDetailWebPage's
			// parameter handler reads for its title and URL.
			EQGotoParam param = new EQGotoParam(24, null);
			param.setValue(webViewStruct);
			action.setParam(param);
			MiddlewareProxy.executorAction(action);

		}

		public void setNewsItemDataList(List<NewsHKUSItemMdel.Data> hkOrUSNews) {
			if (list == null) {
				list = new ArrayList<NewsHKUSItemMdel.Data>();
			}
			// Example: page one with 20 items leaves 20 rows; page two with 20 more appends to 40,
			// and currentCount follows.
			if (pageIndex == 1) {
				list.clear();
				currentCount = 0;
			}
			list.addAll(hkOrUSNews);
			currentCount = list.size();
			notifyDataSetChanged();
			// Only the first fill scrolls to the top; isFirst is cleared after any fill, even an
			// empty one.
			if (isFirst && getCount() > 0) {
				NewsHKUSGroup.this.setSelection(0);
			}
			isFirst = false;
		}

		public class ViewHolder {
			private TextView news_title;
			private TextView news_time;
			private ImageView news_icon;
			private LinearLayout news_linearLayout;
			ViewHolder(View convertView) {
				news_title = (TextView) convertView.findViewById(R.id.news_hkus_title);
				news_time = (TextView) convertView.findViewById(R.id.news_hkus_time);
				news_icon = (ImageView) convertView.findViewById(R.id.news_hkus_icon);
				news_linearLayout = (LinearLayout) convertView.findViewById(R.id.view_newsHKUS_item);
			}
		}

		/**
		 * 将时间转化为刷新的时间
		 * @param seconds 时间
		 * @return xx:xx 或者 xx月xx日
		 */
		public String getRefreshShowTime(Date seconds) {
			String showTime = "";
			if (seconds != null) {
				Calendar refreshCal = Calendar.getInstance();
				Calendar currentCal = Calendar.getInstance();
				currentCal.setTime(new Date());
				refreshCal.setTime(seconds);
				SimpleDateFormat formate = new SimpleDateFormat();
				// The same year and day of year in the default time zone show only hours and
				// minutes; any other day shows month and day.
				if (refreshCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)
						&& refreshCal.get(Calendar.DAY_OF_YEAR) == currentCal
						.get(Calendar.DAY_OF_YEAR)) {
					formate.applyPattern("HH:mm");
				} else {
					formate.applyPattern("MM月dd日");
				}
				showTime = formate.format(seconds);
			}
			return showTime;
		}
		/**
		 * 将秒转化为刷新的时间
		 * @param seconds 秒
		 * @return xx:xx 或者 xx月xx日
		 */
		public String getRefreshShowTime(String seconds) {
			String showTime = "";
			// Null or non-digit text gives an empty string.
			if (seconds != null && HexinUtils.isDigital(seconds)) {
				// Ten-digit seconds get three zeros appended and become 13-digit milliseconds;
				// values of 11 digits or more are taken as milliseconds already.
				if (seconds.length() < 11) {
					seconds += TIME_FROM_LINUX_WIN;
				}
				long distanceTime = Long.parseLong(seconds);
				Date past = new Date(distanceTime);
				showTime = getRefreshShowTime(past);
			}
			return showTime;
		}
	}

	public String checkUrlIsContainerHttp(String url)
	{
		if(!url.contains(HTTP_HEAD) && !url.contains(HTTPS_HEAD))
		{
			url = HTTP_HEAD + url;
		}
		return url;
	}
	
	protected void updateRequestUrl(){
		
		
	}
	
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_STATUS_CHANGED:
				if (pullToRefresh != null) {
					// Status 1 blocks pull-to-refresh while loading. Statuses 2, 4, 5, 6 and 7
					// remove the footer and end the refresh.
					if (1 == status) {
						pullToRefresh.setPullToRefreshEnabled(false);
					} else if (2 == status
							|| 4 == status
							|| 6 == status
							|| 7 == status
							|| 5 == status
							 ) {
							removeFooterView(footView);
						pullToRefresh.onRefreshComplete();
						pullToRefresh.setPullToRefreshEnabled(true);
					}
				}
				statusChanged(status);
				break;
			case UPDATE_ADAPTER_DATA:
				// Comes from onForeground with the stored list and does not touch the footer.
				mInfoList = (List<NewsHKUSItemMdel.Data>) msg.obj;
				adapter.setNewsItemDataList(mInfoList);
				break;
			case REQUEST_ERROR:
				// The footer is only removed while one is still attached.
				if(getFooterViewsCount() > 0){
					removeFooterView(footView);
					adapter.notifyDataSetChanged();
				}
				adapter.notifyDataSetChanged();
				break;
			case UPDATE_ADAPTER_RECIVE_DATA:
				mInfoList = (List<NewsHKUSItemMdel.Data>) msg.obj;
				isRequestSuccess = true;
				// setNewsItemDataList then resets currentCount to the adapter's total, so this
				// page-size value does not last.
				currentCount = mInfoList.size();
				if(adapter != null ){
					if ( getFooterViewsCount() > 0) {
						removeFooterView(footView);
					}
				}
				adapter.setNewsItemDataList(mInfoList);
				break;
			default:
				break;
			}
		}


	}
	
	/**
	 * 页面状态发生改变后，会调用到这里
	 */
	protected void statusChanged(int newStatus) {
		if (myHandler == null) {
			return;
		}
		// A failure steps back one page so the next scroll retries it: a failed request for page 3
		// leaves pageIndex at 2, and the next getNextPageRequestUrl asks for 3 again. pageIndex
		// never drops below 1.
		if (newStatus >= 4 && newStatus <= 7 && pageIndex > 1) {
			pageIndex--;
		}
		switch (newStatus) {
		case 4:
			isRequestFailed = true;
			// Each failure case sets isRequestFailed, shows its own toast text and posts
			// REQUEST_ERROR.
			HXToast.makeText(
					getContext(),
					"\u8bf7\u6c42\u5931\u8d25\uff01",
					2000, 3).show();
			myHandler.obtainMessage(REQUEST_ERROR).sendToTarget();
			break;
		case 2:
			isRequestSuccess = true;
			// Posts mInfoList as handleJsonData stored it; the handler then removes the footer and
			// fills the adapter.
			myHandler.obtainMessage(UPDATE_ADAPTER_RECIVE_DATA, mInfoList).sendToTarget();
			break;
		case 5:
			isRequestFailed = true;
			HXToast.makeText(
					getContext(),
					"\u8bf7\u6c42\u8d85\u65f6\uff01",
					2000, 3).show();
			myHandler.obtainMessage(REQUEST_ERROR).sendToTarget();
			break;
		case 6:
			isRequestFailed = true;
			HXToast.makeText(
					getContext(),
					"\u7f51\u7edc\u53ef\u80fd\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u60c5\u51b5\uff01",
					2000, 3).show();
			myHandler.obtainMessage(REQUEST_ERROR).sendToTarget();
			break;
		case 7:
			isRequestFailed = true;
			HXToast.makeText(
					getContext(),
					"\u6570\u636e\u5f02\u5e38\uff01",
					2000, 3).show();
			myHandler.obtainMessage(REQUEST_ERROR).sendToTarget();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		}
	}
}
