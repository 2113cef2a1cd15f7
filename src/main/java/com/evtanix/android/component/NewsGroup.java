package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.NewsDataBaseProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.plat.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.NewsCacheData;
import unnamed.XmlNode;

/**
 * A list of news. Read from an XML news address: baseUrl comes from the requestUrl attribute,
 * subclasses turn it into requestUrl (updateRequestUrl) and read each reply into newsList
 * (handleResult(XmlNode)); tapping a news opens it in the news detail page and marks it read.
 * Read with a processor (getNewsDataBaseProcessor): subclasses read each struct into newsItemList
 * (handleResult(StuffBaseNewsStruct)), which their adapter then shows, and page on through
 * getNextPageRequestUrl when the list is scrolled to its end.
 */
public class NewsGroup extends NewsBase {

	protected int groupType = -1;
	protected String baseUrl;
	protected String requestUrl;
	protected List<NewsItem> newsList = new ArrayList<NewsItem>();
	protected ArrayList<NewsItem> tempNewsList;
	protected NewsAdapter newsAdapter;
	protected View footerView;
	protected int totalCount;
	protected int totalPages;
	protected int currentPage;
	protected int currentRequestPageCounts;
	protected int loadedPageCount;
	protected int newNewsCount;
	protected boolean needLoadCache = true;
	protected boolean needRefresh = false;
	protected boolean isFirstForeground = true;
	protected NewsCacheData cacheData;
	protected long lastRequestTime;
	protected NewsGroupAdapterInterface adapter;
	protected List<NewsGroupItemModel> newsItemList = new ArrayList<NewsGroupItemModel>();
	protected View footView;
	protected boolean isFirst;
	protected int currentCount;
	protected int requestedPage;
	protected NewsDataBaseProcessor processor;
	protected boolean isItemClicked;

	public NewsGroup(Context context) {
		super(context);
		init(context, null);
	}

	public NewsGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public NewsGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Reads the attributes and sets up the list; called from the constructor.
	 */
	protected void init(Context context, AttributeSet attrs) {
		if (context != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewsGroup);
			// Index 0 is groupType, index 1 the news address.
			groupType = a.getInt(0, -1);
			baseUrl = a.getString(1);
			a.recycle();
		}
		footerView = inflate(context, R.layout.view_progressbar, null);
		newsAdapter = new NewsAdapter();
		setAdapter(newsAdapter);
		setOnScrollListener(this);
		setCacheColorHint(0);
	}

	@Override
	public void onForeground() {
		super.onForeground();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		if (isFirstForeground || (newsList.isEmpty() && newsItemList.isEmpty() && !isItemClicked)) {
			reloadNews();
		} else {
			setListItemTheme();
		}
		isItemClicked = false;
		isFirstForeground = false;
	}

	@Override
	public void requestWhenPullToFresh() {
		reloadNews();
	}

	/**
	 * Drops the list and requests its first page again.
	 */
	protected void reloadNews() {
		newsList.clear();
		newNewsCount = 0;
		loadedPageCount = 0;
		if (newsAdapter != null) {
			newsAdapter.setNewsList(newsList);
			newsAdapter.notifyDataSetChanged();
		}
		newsItemList.clear();
		currentCount = 0;
		requestedPage = 0;
		if (adapter != null) {
			adapter.clearNewsItemDataList();
		}
		updateRequestUrl();
		if (requestUrl != null && !"".equals(requestUrl)) {
			lastRequestTime = (new Date()).getTime();
			requestNews(requestUrl);
		} else if (pullRefreshView != null) {
			pullRefreshView.onRefreshComplete();
		}
	}

	protected void requestNews(String url) {
		NewsDataBaseProcessor newsProcessor = getNewsDataBaseProcessor();
		if (newsProcessor != null) {
			request(url, newsProcessor, getContext().getCacheDir() + File.separator + "infomationCache"
					+ File.separator, getCacheFileName());
		} else {
			request(url);
		}
	}

	/**
	 * Reads the named cache file of the news cache folder into the list, when there is one.
	 */
	protected void loadInformationCache(String fileName, NewsCacheData data) {
		String path = getContext().getCacheDir() + File.separator + "infomationCache" + File.separator + fileName;
		data.setFilePath(path);
		if (new File(path).exists()) {
			loadCacheFile(path);
		}
	}

	protected void updateRequestUrl() {
		if (baseUrl != null) {
			requestUrl = baseUrl;
		}
	}

	protected String getSelfStockCodeStr() {
		return null;
	}

	protected String getClassName() {
		return "NewsGroup";
	}

	/**
	 * Reads one reply into newsList; subclasses know its elements.
	 */
	protected void handleResult(XmlNode node) {
	}

	/**
	 * Reads a reply into tempNewsList only.
	 */
	protected void handleTempResult(XmlNode node) {
	}

	@Override
	protected void postResult(final XmlNode node) {
		GlobalHandler.post(new Runnable() {
			@Override
			public void run() {
				handleResult(node);
				if (newsAdapter != null) {
					newsAdapter.setNewsList(newsList);
					newsAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE && isNeedRequestNextWhenIdle())
				|| (scrollState == OnScrollListener.SCROLL_STATE_FLING && isNeedRequestNextWhenFling())) {
			String url = getNextPageRequestUrl();
			if (url != null) {
				requestNews(url);
			}
		}
	}

	@Override
	public void handleStruct(final StuffBaseNewsStruct struct) {
		handleResult(struct);
		GlobalHandler.post(new Runnable() {
			@Override
			public void run() {
				if (adapter != null) {
					adapter.setNewsGroupAdapterDataList(newsItemList);
				}
			}
		});
	}

	/**
	 * Reads one processed reply into newsItemList; subclasses know its struct.
	 */
	protected void handleResult(StuffBaseNewsStruct struct) {
	}

	/**
	 * The processor that reads this list's replies, or null for XML replies.
	 */
	protected NewsDataBaseProcessor getNewsDataBaseProcessor() {
		return processor;
	}

	protected String getCacheFileName() {
		return null;
	}

	/**
	 * Empties the list and requests requestUrl again.
	 */
	protected void reset() {
		newsItemList.clear();
		currentCount = 0;
		isFirst = true;
		if (adapter != null) {
			adapter.clearNewsItemDataList();
		}
		if (footView != null && getFooterViewsCount() == 0) {
			addFooterView(footView);
		}
		requestNews(requestUrl);
	}

	/**
	 * Whether newsItemList already holds a news of the same sequence number.
	 */
	protected boolean isContain(NewsGroupItemModel item) {
		for (NewsGroupItemModel one : newsItemList) {
			if (one.getSeq() != null && one.getSeq().equals(item.getSeq())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set when a news is opened, so coming back does not reload the list.
	 */
	public void setItemClicked(boolean clicked) {
		isItemClicked = clicked;
	}

	protected String getNextPageRequestUrl() {
		return null;
	}

	protected boolean isNeedRequestNextWhenIdle() {
		return false;
	}

	protected boolean isNeedRequestNextWhenFling() {
		return false;
	}

	protected boolean hasNextPage() {
		return false;
	}

	/**
	 * Redraws the rows in the current theme.
	 */
	public void setListItemTheme() {
		ListAdapter listAdapter = getAdapter();
		if (listAdapter instanceof BaseAdapter) {
			((BaseAdapter) listAdapter).notifyDataSetChanged();
		} else if (newsAdapter != null) {
			newsAdapter.notifyDataSetChanged();
		}
	}

	public void notifyThemeChanged() {
		setListItemTheme();
	}

	/**
	 * Marks the news read and opens it in the news detail page.
	 */
	protected void openNews(NewsItem item) {
		if (!item.isRead()) {
			item.setRead(true);
			try {
				// The read-state key under which NewsSelfStock looks its news up.
				MiddlewareProxy.insertNewsReaded(Integer.parseInt(item.getSeq()), "自选股", System.currentTimeMillis());
			} catch (Exception e) {
				e.printStackTrace();
			}
			newsAdapter.notifyDataSetChanged();
		}
		CommonBrowserEnity entity = new CommonBrowserEnity();
		entity.title = getResources().getString(R.string.zixun_title);
		entity.url = item.getUrl();
		EQGotoFrameAction action = new EQGotoFrameAction(1, 5069);
		action.setParam(new EQGotoParam(19, entity));
		MiddlewareProxy.executorAction(action);
	}

	public class NewsAdapter extends BaseAdapter {
		private List<NewsItem> list = new ArrayList<NewsItem>();

		public void setNewsList(List<NewsItem> news) {
			list = new ArrayList<NewsItem>(news);
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_news_common_item, parent, false);
			}
			final NewsItem item = list.get(position);
			int dark = ThemeManager.getColor(getContext(), R.color.text_dark_color);
			int light = ThemeManager.getColor(getContext(), R.color.text_light_color);
			TextView title = (TextView) convertView.findViewById(R.id.tv_item_title);
			title.setText(item.getTitle());
			title.setTextColor(item.isRead() ? light : dark);
			TextView source = (TextView) convertView.findViewById(R.id.tv_source);
			source.setText(item.getSource());
			source.setTextColor(light);
			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			time.setText(item.getCtime());
			time.setTextColor(light);
			View stockLayout = convertView.findViewById(R.id.stock_layout);
			if (item.getName() != null && !"".equals(item.getName())) {
				((TextView) convertView.findViewById(R.id.stock_name)).setText(item.getName());
				((TextView) convertView.findViewById(R.id.stock_code)).setText(item.getCode());
				((TextView) convertView.findViewById(R.id.stock_name)).setTextColor(light);
				((TextView) convertView.findViewById(R.id.stock_code)).setTextColor(light);
				stockLayout.setVisibility(View.VISIBLE);
			} else {
				stockLayout.setVisibility(View.GONE);
			}
			convertView.findViewById(R.id.driver).setBackgroundColor(
					ThemeManager.getColor(getContext(), R.color.hangqing_tableitem_divider));
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openNews(item);
				}
			});
			return convertView;
		}
	}
}
