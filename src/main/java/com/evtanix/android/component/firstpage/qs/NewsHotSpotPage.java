/*
 * Shows a pull-to-refresh list of news items, fetched as JSON from URLs built from string
 * resources, and opens a tapped item's link in a browser frame. parseRuntimeParam sets up the list
 * through init and starts the first fetch. Pull-down fetches the first page again, and pull-up
 * fetches the next page until curPage passes totalPage. Each fetch runs on the shared thread pool
 * and posts the response string to mHandler, which parses it through loadData and parseItems into
 * mInfoList. mInfoList is the same list object the adapter shows, so clearing it or appending to
 * it changes the visible rows.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.firstpage.InformationEntity;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻热点
 */
public class NewsHotSpotPage extends LinearLayout implements Component,
		ComponentContainer {
	/**
	 * Found in the inflated layout by init; init must run before any fetch posts a message,
	 * because the handler calls onRefreshComplete on it.
	 */
	private PullToRefreshListView mListView;

	private HotNewsAdapter mAdapter;

	/**
	 * Holds the items of all loaded pages; after the first setData the adapter holds this same
	 * object, so loadData changes it in place and then notifies.
	 */
	private List<InformationEntity> mInfoList = new ArrayList<InformationEntity>();

	/**
	 * Last non-empty response body; when a fetch returns null or an empty string, the handler
	 * parses this stored body again instead.
	 */
	private String webContent = "";

	/**
	 * URL of the latest request; parseRuntimeParam writes it on the calling thread, and the
	 * refresh runnables write it on pool threads.
	 */
	private String paramString = "";

	/**
	 * Message codes for mHandler: first load and pull-down replace the list, pull-up appends to
	 * it, and no-more only shows a toast.
	 */
	private final static int HANDLER_FIRST_LOAD = 0;

	private final static int HANDLER_REFRESH_DOWN = 1;

	private final static int HANDLER_REFRESH_UP = 2;

	private final static int HANDLER_REFRESH_NOMORE = 3;

	/**
	 * Page index of the latest pull-up request; it starts at FIRST_PAGE_INDEX (2) and is reset to
	 * that on pull-down and on every successful replacing load.
	 */
	private int curPage = 2;

	private final static int PAGE_SIZE = 10;

	/**
	 * Bounds pull-up: with curPage at 5 a pull-up still runs and requests page 6, and only from 6
	 * on does it post the no-more message.
	 */
	private int totalPage = 5;

	private static final int MAX_PAGE = 5;

	private static final String STR_HTTP = "http:";

	private static final String STR_HTTPS = "https:";

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this view; loadData, the toasts and onRefreshComplete all run there. Every branch except
	 * first load ends the refresh animation.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_FIRST_LOAD) {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					webContent = msg.obj.toString();
				}
				loadData(webContent, true);
			} else if (msg.what == HANDLER_REFRESH_DOWN) {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					webContent = msg.obj.toString();
				}
				loadData(webContent, true);
				mListView.onRefreshComplete();
			} else if (msg.what == HANDLER_REFRESH_UP) {
				if (!TextUtils.isEmpty((String) msg.obj)) {
					webContent = msg.obj.toString();
				}
				loadData(webContent, false);
				mListView.onRefreshComplete();
			} else if (msg.what == HANDLER_REFRESH_NOMORE) {
				// Here msg.obj is the resource text set by onPullUpToRefresh, not a response body.
				Toast.makeText(getContext(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				mListView.onRefreshComplete();
			}

		}
	};

	/**
	 * The top-level object carries ErrCode and Data, where Data holds an array of items with
	 * title, url and ctime.
	 */
	private static final String KEY_ERROR_NO = "ErrCode";

	private static final String KEY_INFORMATION = "Data";

	private static final String KEY_TITLE = "title";

	private static final String KEY_JUMP_URL = "url";

	private static final String KEY_TIME = "ctime";

	private final static int FIRST_PAGE_INDEX = 2;

	public NewsHotSpotPage(Context context) {
		super(context);
	}

	public NewsHotSpotPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsHotSpotPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adapter over the list passed to setData; getCount tolerates a null list, but getItem and
	 * getView index into it directly.
	 */
	class HotNewsAdapter extends BaseAdapter {
		private List<InformationEntity> mList = new ArrayList<InformationEntity>();

		String url = "";

		public void setData(List<InformationEntity> list) {
			mList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds the title and formatted time and recolors the three text views from the theme on
		 * every bind. It adds a click listener that looks up the item by position when the click
		 * happens.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder = ViewHolder.get(getContext(), convertView,
					parent, R.layout.page_hotspot_more_item);

			holder.setText(R.id.view_hotmore_item_title, mList.get(position)
					.getTitle());
			holder.setText(R.id.view_hotmore_item_time, HexinUtils
					.getRefreshShowTime(mList.get(position).getInfo_time()));
			int textColor = ThemeManager.getColor(getContext(),
					R.color.text_dark_color);
			holder.setTextColor(R.id.view_hotmore_item_title, textColor);
			holder.setTextColor(R.id.view_hotmore_item_time, textColor);
			holder.setTextColor(R.id.view_hotmore_item_source, textColor);

			holder.setOnClickListener(R.id.view_newsjrzd_item,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							InformationEntity info = mList.get(position);
							if (info != null) {
								// Keeps the link in the adapter field, then opens it in a frame
								// titled 资讯 after checkUrl adds a scheme if one is needed.
								url = info.getJump_url();
								// 打开资讯网页
								EQGotoFrameAction action = new EQGotoFrameAction(
										1, 2805);
								EQParam eqParam = new EQParam(
										19,
										CommonBrowserLayout
												.createCommonBrowserEnity(
														"资讯", checkUrl(url),
														"no"));
								action.setParam(eqParam);
								MiddlewareProxy.executorAction(action);
							}
						}
					});
			return holder.getView();
		}
	}

	/**
	 * 初始化相关视图
	 */
	private void init() {
		// Looks the list up in the already inflated layout, so this must run after inflation. It
		// enables both pull directions with their labels and wires the refresh listener.
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.login_background));
		mListView = (PullToRefreshListView) findViewById(R.id.news_content_list);
		mAdapter = new HotNewsAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("释放开始刷新");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = mListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 加载时
		endLabels.setReleaseLabel("松开加载更多");// 上拉达到一定距离时，显示的提示
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reset before the request, so a later pull-up continues from page 2 even
						// if this load fails.
						curPage = FIRST_PAGE_INDEX;
						HexinThreadPool.getThreadPool().execute(new Runnable() {
							@Override
							public void run() {
								// Pull-down always formats the paged URL with FIRST_PAGE_INDEX,
								// not with curPage.
								paramString = String.format(HexinApplication
										.getHxApplication()
										.getResources()
										.getString(R.string.get_us_news_qs),
										FIRST_PAGE_INDEX);
								Log.d("urltest", paramString);
								String content = HexinUtils
										.requestJsonString(paramString);
								Log.d("urltest",
										(content == null ? "是" : "否"));
								Message message = new Message();
								message.what = HANDLER_REFRESH_DOWN;
								message.obj = content;
								mHandler.sendMessage(message);
							}
						});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉
						if (curPage <= totalPage) {
							// Incremented on this thread before the runnable reads curPage, so for
							// example 2 becomes 3 and page 3 is requested.
							curPage++;
							HexinThreadPool.getThreadPool().execute(
									new Runnable() {
										@Override
										public void run() {
											paramString = String
													.format(HexinApplication
																	.getHxApplication()
																	.getResources()
																	.getString(
																			R.string.get_us_news_qs),
															curPage);
											String content = HexinUtils
													.requestJsonString(paramString);
											Message message = new Message();
											message.what = HANDLER_REFRESH_UP;
											message.obj = content;
											mHandler.sendMessage(message);
										}
									});
						} else {
							// Past totalPage no request is made; the message still goes through
							// the handler, so the refresh indicator is reset.
							Message message = new Message();
							message.what = HANDLER_REFRESH_NOMORE;
							message.obj = getResources().getString(
									R.string.ganggu_new_no_anymore);
							mHandler.sendMessage(message);
						}
					}
				});

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		EQGotoParam p = (EQGotoParam) param;
		// The first load uses a different resource URL from the paged refreshes and passes it
		// through checkUrl. init runs before the fetch so that the handler finds the list and the
		// adapter.
		paramString = getResources().getString(R.string.get_us_news);
		init();
		HexinThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String content = HexinUtils
						.requestJsonString(checkUrl(paramString));
				Message message = new Message();
				message.what = HANDLER_FIRST_LOAD;
				message.obj = content;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * 拉取数据处理
	 */
	private void loadData(String content, boolean isNew) {
		String errNo = null;
		try {
			// A body that cannot be parsed, such as the initial empty webContent, ends in the
			// catch below, as does a non-numeric ErrCode, and the list stays as it was.
			JSONObject js = new JSONObject(content.toString());
			if (js.has(KEY_ERROR_NO)) {
				errNo = js.optString(KEY_ERROR_NO);
			}
			// Success needs ErrCode to parse as the integer 0; a missing ErrCode leaves errNo
			// null, which leads to the error toast.
			if (!TextUtils.isEmpty(errNo)
					&& Integer.valueOf(errNo).intValue() == 0) {
				if (js.has(KEY_INFORMATION)) {
					List<InformationEntity> list = parseItems(js
							.optString(KEY_INFORMATION));
					if (isNew) {
						// 刷新置为初始页面
						curPage = FIRST_PAGE_INDEX;
						// 刷新需要清空原有的数据
						mInfoList.clear();
					}
					// A replacing load has already cleared the old items by this point, so a null
					// result from parseItems leaves the list empty.
					if (list != null) {
						mInfoList.addAll(list);
					}
				}
				// Runs even when Data is absent, binding the same list again.
				mAdapter.setData(mInfoList);
			} else {
				Toast.makeText(getContext(),
						getResources().getString(R.string.request_error_text),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e1) {
			e1.getMessage();
		}
	}

	/**
	 * 解析网络数据的公共方法
	 */
	private List<InformationEntity> parseItems(String value) {
		try {
			// Returns null for a null or empty string or a malformed array. Otherwise it returns
			// one entity per element, and fields missing from an element stay unset.
			if (value != null && !"".equals(value)) {
				List<InformationEntity> list = new ArrayList<InformationEntity>();
				JSONArray array = new JSONArray(value);
				JSONObject js = null;
				for (int i = 0; i < array.length(); i++) {
					// Throws if an element is not an object, which drops the whole page rather
					// than one item.
					js = array.getJSONObject(i);
					InformationEntity info = new InformationEntity();
					if (js.has(KEY_TITLE)) {
						info.setTitle(js.optString(KEY_TITLE));
					}
					if (js.has(KEY_JUMP_URL)) {
						info.setJump_url(js.optString(KEY_JUMP_URL));
					}
					if (js.has(KEY_TIME)) {
						info.setInfo_time(js.optString(KEY_TIME));
					}
					list.add(info);
				}
				return list;
			}
		} catch (JSONException e) {
			e.getMessage();
		}
		return null;
	}

	private String checkUrl(String url) {
		String temUrl = url;
		if (!temUrl.startsWith(STR_HTTP) && !temUrl.startsWith(STR_HTTPS)) {
			temUrl = STR_HTTP + temUrl;
		}
		return temUrl;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Supplies no title bar structure.
		return null;
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public boolean getBottomVisiable() {
		// The bottom-visibility, menu and notify hooks below return fixed values and read no
		// state.
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public int OnNotifyProcess(String notify) {
		return 0;
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {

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
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onActivity() {

	}
}
