package com.evtanix.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.NewsCacheData;
import unnamed.XmlNode;

/**
 * A list of news read from an XML news address: baseUrl comes from the requestUrl attribute,
 * subclasses turn it into requestUrl (updateRequestUrl) and read each reply into newsList
 * (handleResult). Tapping a news opens it in the news detail page and marks it read.
 */
public class NewsGroup extends NewsBase implements AbsListView.OnScrollListener {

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

	private void init(Context context, AttributeSet attrs) {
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
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		if (isFirstForeground || newsList.isEmpty()) {
			reloadNews();
		} else {
			newsAdapter.notifyDataSetChanged();
		}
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
		newsAdapter.setNewsList(newsList);
		newsAdapter.notifyDataSetChanged();
		updateRequestUrl();
		if (requestUrl != null && !"".equals(requestUrl)) {
			lastRequestTime = (new Date()).getTime();
			requestNews(requestUrl);
		} else if (pullRefreshView != null) {
			pullRefreshView.onRefreshComplete();
		}
	}

	protected void requestNews(String url) {
		request(url);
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
		requestUrl = baseUrl;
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
				newsAdapter.setNewsList(newsList);
				newsAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
