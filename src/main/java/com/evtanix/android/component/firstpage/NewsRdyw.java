/*
 * Shows a news list that keeps, from each parsed result, only the items after the first, up to
 * limitCount. loadUrl starts NewsRdywLoader on a pool thread for cached news and requests the live
 * list through a CachedNewsParser. RdywAdapter then receives the items, drops the footer and sends
 * message 1 to RdywHandler. loadData uses firstLoad and needReload to choose between reshowing the
 * held newsList and loading again. With limitLine set, onMeasure lets the list take its full
 * content height and the scroll listener is removed.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtanix.android.component.NewsShenGangListView;
import com.evtanix.android.component.NewsTouTiao;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.CachedNewsParser;
import unnamed.NewsParser;
import unnamed.NewsRdywLoader;
import unnamed.RdywHandler;
import com.evtanix.app.event.param.EQParam;
import unnamed.StringHolder;
import com.evtanix.util.HexinThreadPool;
import unnamed.XmlNode;

/**
 * 热点要闻.
 */
public class NewsRdyw extends NewsTouTiao {
	/**
	 * An RdywHandler built with this list; it gets message 1 each time the adapter receives new
	 * items.
	 */
	private Handler handler;
	private RdywAdapter adapter;

	/**
	 * Static bridges for code outside this class to reach protected members and the parser.
	 */
	public static void callShowCachedNews(NewsRdyw newsRdyw, XmlNode node) {
		newsRdyw.showCachedNews(node);
	}

	public static void callHandleLoadMessage(NewsRdyw newsRdyw, int what) {
		newsRdyw.handleLoadMessage(what);
	}

	public static NewsParser getParser(NewsRdyw newsRdyw) {
		return newsRdyw.parser;
	}

	public NewsRdyw(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsRdyw(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initHandler();
		// Any existing footer is replaced with more_footer_view; RdywAdapter.setItems removes it
		// again once items arrive.
		if (getFooterViewsCount() > 0) {
			this.removeFooterView(footerView);
		}
		this.footerView = View.inflate(getContext(), R.layout.more_footer_view, null);
		addFooterView(footerView);
	}

	private void initHandler() {
		handler = new RdywHandler(this);
	}

	@Override
    public void parseRuntimeParam(EQParam data) {
		super.parseRuntimeParam(data);
		// Only a StringHolder value of type 19 sets the URL; any other parameter leaves dataUrl
		// unchanged.
		if (data != null && data.getValue() != null && data.getValue() instanceof StringHolder) {
			if (data.getValueType() == 19) {
				dataUrl = ((StringHolder) data.getValue()).text;
			}
		}
	}

	@Override
    protected void initAttributes(Context context, AttributeSet attrs) {
		super.initAttributes(context, attrs);
		// The same adapter is kept as listAdapter and set on the list, and firstLoad makes the
		// first setItems select row 0.
		adapter = new RdywAdapter(getContext());
		listAdapter = adapter;
		firstLoad = true;
		setChoiceMode(CHOICE_MODE_SINGLE);
		setAdapter(adapter);
	}

	@Override
    public void onForeground() {
		super.onForeground();
	}

	@Override
    protected void loadData() {
		if (dataUrl == null) {
			return;
		}
		// After the first load, and while needReload is false, a copy of newsList is shown again
		// and no request is made.
		if (!firstLoad && !needReload) {
			if (listAdapter != null && newsList != null && newsList.size() > 0) {
				List<NewsItem> sourceList = new ArrayList<NewsItem>();
				sourceList.addAll(newsList);
				showNewsList(sourceList);
			}
		} else {
			// 调试模式
			if (MiddlewareProxy.getDebugMode()) {
				// Debug mode swaps in a fixed test URL before loading.
				dataUrl = "http://203.0.113.42:8080/headline/head_zixun.xml";
			}
			// 首次加载或强制载入
			loadStartTime = new Date().getTime();
			// loadStartTime is recorded before loadUrl, and needReload is cleared afterwards so
			// the next call reuses the list.
			loadUrl(dataUrl);
			this.needReload = false;
		}
	}

	@Override
	protected void applyStyle() {
		// 列表背景
		setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.line_cj)));
		setDividerHeight(1);
		setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_single_bg));
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.newlist_bg));
		setCacheColorHint(getResources().getColor(R.color.transparent));// 拖动时item的背景为透明
		if (footerView != null) {
			// 文字颜色
			int textColor = ThemeManager.getColor(getContext(), R.color.refresh_text);
			((TextView) footerView.findViewById(R.id.pull_to_refresh_text)).setTextColor(textColor);
			((TextView) footerView.findViewById(R.id.pull_to_refresh_updated_at)).setTextColor(textColor);
			// 背景颜色
			footerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.newlist_bg));
			// 进度条颜色
			((ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress)).setProgressDrawable(new ClipDrawable(new ColorDrawable(textColor), Gravity.LEFT, ClipDrawable.HORIZONTAL));
		}
	}

	@Override
	protected void parseResult(int result, String[] titles, String[] urls,
							   String[] dates, String[] sources, String[] imageUrls,
							   String[] colKeys, List<NewsItem> newsList) {
		super.parseResult(result, titles, urls, dates, sources, imageUrls, colKeys, newsList);
		// 热点要闻只取从第二项起的limitCount项数据
		if (filterList == null) {
			filterList = new ArrayList<NewsItem>();
		} else {
			filterList.clear();
		}
		// Example: with limitCount 3 and 10 parsed items, indices 1, 2 and 3 remain; a list of 2
		// keeps only index 1, and a limitCount of 0 leaves it empty. newsList is changed in place,
		// and filterList is reused between calls.
		if (newsList != null) {
			for (int i = 1; i < limitCount + 1; i++) {
				if (i < newsList.size()) {
					filterList.add(newsList.get(i));
				}
			}
			newsList.clear();
			newsList.addAll(filterList);
		}
	}

	protected boolean limitLine;
	private int limitCount;
	private NewsShenGangListView.LoadStateListener listener;

	public static NewsShenGangListView.LoadStateListener getListener(NewsRdyw newsRdyw) {
		return newsRdyw.listener;
	}

	/**
	 * 设置是否限制显示条数
	 * @param isLimit 是否限制
	 * @param limitCount 限制item数量
	 * @param listener 加载状态监听
	 */
	public void setIsLimitLine(boolean isLimit, int limitCount, NewsShenGangListView.LoadStateListener listener) {
		// limitCount bounds every later parseResult, and a limited list loses its scroll listener.
		limitLine = isLimit;
		this.limitCount = limitCount;
		this.listener = listener;
		// 取消滑动监听
		if(limitLine) {
			setOnScrollListener(null);
		}
	}

	// 限制listview高度
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(limitLine) {
			// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two
			// bits store the mode; with AT_MOST this lets the list measure all of its rows at
			// once.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
    protected void loadUrl(String url) {
		// The parser is created once with the cache file rdyw.txt and then reused; pendingNews is
		// emptied and the cache read is started before the network request.
		if (parser == null) {
			parser = new CachedNewsParser(getContext(), true, "rdyw.txt");
		}
		pendingNews.clear();
		getCacheNewsData();
		requestNews(url, parser);
	}

	/**
	 * 异步读取缓存的新闻数据
	 */
	private void getCacheNewsData() {
		// Creates the cache directory if missing before the background loader runs.
		File cacheIndexDir = getContext().getCacheDir();
		if (!cacheIndexDir.exists()) {
			cacheIndexDir.mkdirs();
		}
		HexinThreadPool.getThreadPool().execute(new NewsRdywLoader(this));
	}

	private List<NewsItem> filterList;

	/**
	 * 热点要闻列表适配器
	 */
	class RdywAdapter extends NewsAdapter {
		/**
		 * setItems replaces this wholesale, keeping the list passed in rather than a copy.
		 */
		private List<NewsItem> items = new ArrayList<NewsItem>();
		private Context context;

		@Override
		public Object getItem(int position) {
			return getNewsItem(position);
		}

		public RdywAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void setItems(List<NewsItem> items) {
			// Updates totalCount and the view, scrolls to the top on the first load only, removes
			// the footer and sends message 1 to handler.
			this.items = items;
			totalCount = this.items.size();
			notifyDataSetChanged();
			if (firstLoad) {
				if (getCount() > 0) {
					NewsRdyw.this.setSelection(0);
				}
			}
			if (firstLoad) {
				firstLoad = false;
			}
			if (NewsRdyw.this.getFooterViewsCount() > 0) {
				NewsRdyw.this.removeFooterView(footerView);
			}
			handler.sendEmptyMessage(1);
		}

		@Override
		public int getCount() {
			// A null list counts as empty; getNewsItem then returns null and getItemId returns -1.
			if (items == null) {
				return 0;
			}
			return items.size();
		}

		@Override
		public NewsItem getNewsItem(int position) {
			if (items == null) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			if (items == null) {
				return -1;
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NewsItem item = items.get(position);
			RowHolder holder;
			// Row views are inflated once, and on reuse they are found through the holder stored
			// as the tag.
			if (convertView == null) {
				holder = new RowHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.jd_list_item, parent, false);
				holder.thumbView = (ImageView) convertView.findViewById(R.id.ImageView01);
				holder.titleView = (TextView) convertView.findViewById(R.id.hxnews_title);
				holder.sourceView = (TextView) convertView.findViewById(R.id.hxnews_source);
				convertView.setTag(holder);
			} else {
				holder = (RowHolder) convertView.getTag();
			}
			holder.titleView.setText(item.getTitle());
			Bitmap bm = null;
			// The thumbnail file path is imageDir plus the item's image URL, decoded at the
			// thumbnail's current size; when that yields nothing, the themed default picture is
			// used.
			if (shouldLoadImage(item) && item.getImageUrl() != null) {
				String filePath = imageDir + item.getImageUrl();
				bm = BitmapCacheManager.getInstance().getBitmap(filePath, holder.thumbView.getWidth(), holder.thumbView.getHeight());

			}
			if (bm == null) {
				bm = BitmapCacheManager.getInstance().getBitmap(context, ThemeManager.getDrawableRes(context, R.drawable.bdbtzl_news_yl_photonews));
			}
			// A recycled bitmap is not set, so a reused row keeps its previous image.
			if (!bm.isRecycled()) {
				holder.thumbView.setImageBitmap(ThemeManager.getTransformedBitmap(bm));
			}
			// 更新已阅读新闻
			int readColor = ThemeManager.getColor(context, R.color.red);
			int defaultColor = ThemeManager.getColor(context, R.color.gray_666666);
			// Read titles use the red color and unread ones gray, while the source text always
			// uses red.
			if (item.isRead()) {
				holder.titleView.setTextColor(readColor);
			} else {
				holder.titleView.setTextColor(defaultColor);
			}
			holder.sourceView.setTextColor(readColor);
			return convertView;
		}

		class RowHolder {
			ImageView thumbView;
			TextView titleView;
			TextView sourceView;
		}
	}

}
