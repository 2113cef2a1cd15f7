/*
 * Shows a grid of shortcut entries as swipeable pages of up to eight icons each, in four columns,
 * with a page indicator drawn over the bottom of the view. Entry data arrives as a JSON array.
 * parseAndFilterItems turns it into EntryItem objects, and setContentData filters and sorts them,
 * then builds one GridView per page. All of those GridViews share one item list through
 * GridPageAdapter, which reads only its own slice. A tap goes from onClick through a version check
 * to openEntry, which sends the jump URL to a page action, a forum page, a host callback or
 * HxURLIntent. Icons missing from the image cache fall back to bundled drawables, and the first
 * miss asks the enclosing FirstPageDynamicQs, once, to download icons.
 */
package com.evtanix.android.component.firstpage.qs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.PageIndex;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ZxsckhNavigator;
import unnamed.NodeConfigListener;
import unnamed.NodeDataListener;
import unnamed.DataEntry;
import unnamed.EntryComparator;
import unnamed.BitmapRecycleTask;
import unnamed.EntryPageChangeListener;
import unnamed.AutoScrollResetTask;
import unnamed.NodeDataLoadTask;
import unnamed.FirstPageImageLoader;
import unnamed.QsPermissionChecker;
import unnamed.TextStyleHelper;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.app.FunctionManager;
import unnamed.AccountUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.RequestHelper;
import com.evtanix.util.HexinThreadPool;
import unnamed.UmsStatistics;
import unnamed.ClientHtmlJump;
import com.evtanix.util.config.SPConfig;

/**
 * 快捷入口网格视图node。
 */
public class EntryListQs extends AbsFirstpageNodeQs implements View.OnClickListener {

	/** 内部展示实体数据类。 */
	public static class EntryItem {
		public String title;
		public String jumpUrl;
		public String imgUrl;
		public String iconName;
		public String picUrl;
		public String versionTip;
		/**
		 * Read from the JSON "position" key; it stays 0 when the key is absent.
		 */
		public int position;
		public String version;
		public int sversion;// android开始版本
		public int eversion;// android停用版本
		/**
		 * Set with optString, so it holds an empty string rather than null when the key is absent;
		 * tjId below behaves the same.
		 */
		public String webrsId;
		public String tjId;
	}

	/** 用于内部展示的视图。 */
	class ItemViewHolder {
		ImageView icon;
		TextView titleView;
		ImageView badge;

		/**
		 * Links a tapped item view back to its entry, so onClick can read the entry from the
		 * view's tag.
		 */
		EntryItem item;
	}

	/** 每页的快捷入口列表对应的适配器。 */
	class GridPageAdapter extends BaseAdapter {
		/**
		 * The full sorted list shared by every page; this adapter only shows the slice that starts
		 * at pageNo * PAGE_CAPACITY.
		 */
		private ArrayList<EntryItem> items = null;
		/**
		 * pageNo 从0开始。
		 */
		private int pageNo = 0;

		/**
		 * 构造函数。
		 * 
		 * @param items
		 *            所有的items，不是单独一个页面上的items。
		 * @param pageNo
		 *            从0开始的page号。
		 */
		public GridPageAdapter(ArrayList<EntryItem> items, int pageNo) {
			this.items = items;
			this.pageNo = pageNo;
		}

		@Override
		public int getCount() {
			// A page that starts past the end of the list has no items. A page that starts exactly
			// at the end falls through to the final return 0.
			if (items == null || (pageNo < 0)
					|| ((pageNo * PAGE_CAPACITY) > items.size())) {
				return 0;
			}

			// A full page shows eight items; the last page shows the remainder. With 19 items,
			// pages 0 and 1 show 8 each and page 2 shows 19 - 16 = 3.
			if ((items.size() - (pageNo * PAGE_CAPACITY) >= PAGE_CAPACITY)) {
				return PAGE_CAPACITY;
			} else if ((items.size() - (pageNo * PAGE_CAPACITY) < PAGE_CAPACITY)
					&& (items.size() - (pageNo * PAGE_CAPACITY) > 0)) {
				return (items.size() - (pageNo * PAGE_CAPACITY));
			}

			return 0;
		}

		@Override
		public Object getItem(int position) {
			// position is relative to the page, so it is offset by the page start to index the
			// shared list.
			return items.get(pageNo * PAGE_CAPACITY + position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a fresh item view on every call and does not reuse convertView.
			convertView = inflater.inflate(
					R.layout.firstpage_entrypage_item, parent, false);
			ItemViewHolder holder = new ItemViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.qs_entry_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.qs_entry_title);
			holder.badge = (ImageView) convertView
					.findViewById(R.id.qs_entry_badge);
			// In this style mode the shared item layout params become a square whose side is the
			// computed column width. Because the object is shared, every later item is affected as
			// well.
			if (TextStyleHelper.getQsid91()) {
				itemLayoutParams.width = itemWidth;
				itemLayoutParams.height = itemWidth;
			}
			// Layout params from the host win when it has any. A host that returns null leaves the
			// params the inflater gave the view, and without a host the locally computed params
			// are used.
			if (viewProvider != null) {
				if (viewProvider.getItemLayoutParams() != null) {
					convertView.setLayoutParams(viewProvider
							.getItemLayoutParams());
				}
			} else {
				convertView.setLayoutParams(itemLayoutParams);
			}

			// The holder is stored as the tag because onClick reads the holder from the tag.
			convertView.setTag(holder);

			EntryItem item = items.get(pageNo * PAGE_CAPACITY + position);
			Bitmap bmp = FirstPageImageLoader.getInstance().loadBitmap(
					HexinApplication.getInstance(), item.imgUrl, null, false);
			// Cache miss: the icon comes from a bundled drawable named after iconName, or from the
			// default entry icon when no name is given or no drawable matches.
			if (bmp == null) {
				// 图片未取到时请求下载图标
				if (needDownload) {
					// The flag is cleared before the request is sent, so later cache misses on any
					// page of this node do not request the download again.
					setNeedDownload(EntryListQs.this, false);
					// The download request goes to the nearest enclosing FirstPageDynamicQs, which
					// must also act as the NodeConfigListener. Without such an ancestor nothing is
					// requested.
					ViewGroup localContainer = findDynamicParent(EntryListQs.this);
					if (localContainer != null
							&& localContainer instanceof FirstPageDynamicQs) {
						FirstPageDynamicQs fq = (FirstPageDynamicQs) localContainer;
						notifyNeedDownloadIcon(fq);
					}
				}
				if (TextUtils.isEmpty(item.iconName)
						|| getIconResId(item.iconName) == 0) {
					bmp = BitmapFactory.decodeResource(HexinApplication
							.getInstance().getResources(),
							R.drawable.firstpage_entry_app);
				} else {
					bmp = BitmapFactory.decodeResource(HexinApplication
							.getInstance().getResources(),
							getIconResId(item.iconName));
				}
			}
			if (bmp != null) {
				// The themed background image is set as the foreground, and the entry icon is
				// drawn behind it as the background.
				holder.icon.setImageResource(ThemeManager.getDrawableRes(
						getContext(), R.drawable.firstpage_entrylist_icon_bg));
				holder.icon.setBackgroundDrawable(new BitmapDrawable(
						getResources(), ThemeManager
								.getTransformedBitmap(bmp)));
			}

			// The badge image comes only from the cache. It is hidden when the entry has no cached
			// picUrl image.
			Bitmap bmpBage = FirstPageImageLoader.getInstance().loadBitmap(
					HexinApplication.getInstance(), item.picUrl, null, false);
			if (bmpBage != null) {
				holder.badge.setImageBitmap(ThemeManager
						.getTransformedBitmap(bmpBage));
				holder.badge.setVisibility(View.VISIBLE);
			} else {
				holder.badge.setVisibility(View.GONE);
			}

			holder.titleView.setText(item.title);
			holder.titleView.setContentDescription(item.title);
			// The title colour is looked up through ThemeManager on each bind, so a theme change
			// takes effect once the adapters are notified.
			holder.titleView.setTextColor(ThemeManager.getColor(getContext(),
					R.color.qs_entry_title_color));
			holder.item = item;
			// Every item view shares this node as its click listener; onClick tells them apart by
			// the holder tag.
			convertView.setOnClickListener(EntryListQs.this);

			return convertView;
		}

	}

	/** 用于内部展示的ViewPager对应的Adapter。 */
	class EntryPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// There is one pager page per GridView in pages, and none until setContentData has
			// run.
			return getPages(EntryListQs.this) == null ? 0 : getPages(EntryListQs.this).size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object returned by instantiateItem is the GridView itself, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager drop and re-create every page on each
			// notifyDataSetChanged. That is how rebuilt pages and theme changes reach the screen.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages come from the list setContentData built, in the same order as the pager
			// positions.
			GridView pageView = getPages(EntryListQs.this).get(position);
			if (viewProvider != null && viewProvider.getPageLayoutParams() != null) {
				container.addView(pageView,
						viewProvider.getPageLayoutParams());
			} else {
				container.addView(pageView, pageLayoutParams);
			}

			((GridPageAdapter) pageView.getAdapter()).notifyDataSetChanged();

			// Before returning, the grid adapter is notified so that a re-attached page rebinds
			// its items.
			return pageView;
		}

		@Override
		public void finishUpdate(ViewGroup container) {

			super.finishUpdate(container);
		}

	}

	/** 每一页最多展示的快捷方式数目。 */
	private static final int PAGE_CAPACITY = 8;
	/** node的id。 */
	private String nodeId = null;

	/** 显示快捷设置的viewpager。 */
	private ViewPager viewPager = null;

	/** 内部页面展示索引类。 */
	private PageIndex pageIndex = null;

	/** 内部展示的每页对应的视图。 */
	private ArrayList<GridView> pages = null;

	/** 用于获取layout、view等使用。 */
	private LayoutInflater inflater = null;

	/** 内部使用的展示项列表。 */
	private ArrayList<EntryItem> items = null;

	/** ViewPager使用的内部adapter。 */
	private EntryPagerAdapter pagerAdapter = null;

	/** 跳转工具类。 */
	private HxURLIntent urlIntent = null;

	/** Pager对应的layoutparams。 */
	private ViewGroup.LayoutParams pageLayoutParams = null;

	/** 当前展示的page索引。 */
	private int currentPage = 0;

	/** 快捷方式的间距。 */
	private int itemSpacing;

	/** 快捷方式的宽。 */
	private int itemWidth;
	/**
	 * 上一次的位置
	 * */
	private int lastPosition = 0;

	/** Item对应的layoutParams。 */
	private AbsListView.LayoutParams itemLayoutParams = null;

	/** 是否需要下载 */
	private boolean needDownload = true;

	/**
	 * 用于显示界面的host，可以用于自定义一些界面参数。
	 */
	EntryListHost viewProvider;
	/**
	 * 展示项排序使用的比较器。
	 */
	private Comparator<EntryItem> itemComparator = new EntryComparator(this);

	/** 切到后台时延迟执行、回到前台时取消的任务。 */
	private Runnable autoScrollTask = new BitmapRecycleTask(this);

	/**
	 * The static accessors below expose private state to helper objects built with this node, such
	 * as the page change listener and the posted tasks. Each setter returns the value it stored.
	 */
	public static int setCurrentPage(EntryListQs qs, int currentPage) {
		qs.currentPage = currentPage;
		return currentPage;
	}

	public static ArrayList<GridView> getPages(EntryListQs qs) {
		return qs.pages;
	}

	public static boolean setNeedDownload(EntryListQs qs, boolean needDownload) {
		qs.needDownload = needDownload;
		return needDownload;
	}

	public static int getLastPosition(EntryListQs qs) {
		return qs.lastPosition;
	}

	public static int setLastPosition(EntryListQs qs, int lastPosition) {
		qs.lastPosition = lastPosition;
		return lastPosition;
	}

	public static PageIndex getPageIndex(EntryListQs qs) {
		return qs.pageIndex;
	}

	public static int getCurrentPage(EntryListQs qs) {
		return qs.currentPage;
	}

	public static ViewPager getViewPager(EntryListQs qs) {
		return qs.viewPager;
	}

	public EntryListQs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
		viewPager = (ViewPager) findViewById(R.id.qs_entrys);
		pageIndex = new PageIndex(getContext());
		pageIndex.setPosition(1);
		pageIndex.setType(2);
		pageIndex.setCurrentColor(getResources().getColor(
				R.color.index_text_current_color));
		pageIndex.setDefaultColor(getResources().getColor(
				R.color.index_text_default_color));

		pagerAdapter = new EntryPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		// Page changes are handled by EntryPageChangeListener, which receives this node and can
		// reach its pager, indicator and page fields through the static accessors.
		viewPager.setOnPageChangeListener(new EntryPageChangeListener(this));

		urlIntent = new HxURLIntent();
		itemSpacing = getResources().getDimensionPixelOffset(
				R.dimen.entry_item_spacing);
		// Column width: screen width minus the pager's horizontal padding and three gaps, split
		// over four columns. With 1080 px, padding 30 on each side and a gap of 20: (1080 - 60 -
		// 60) / 4 = 240.
		itemWidth = (getResources().getDisplayMetrics().widthPixels
				- viewPager.getPaddingLeft() - viewPager.getPaddingRight() - itemSpacing * 3) / 4;
		pageLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Default item cell: the window width minus a left padding on each side, split into four
		// columns; its height is the icon dimension.
		int itemSize = (HexinUtils.getWindowWidth() - getResources()
				.getDimensionPixelSize(R.dimen.entry_item_padding_left) * 2) / 4;
		int iconHeight = getResources().getDimensionPixelSize(
				R.dimen.entry_item_icon_width);
		itemLayoutParams = new AbsListView.LayoutParams(itemSize, iconHeight);

		setOffsetTopAndBottom(0);

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The indicator is drawn after the children, so it appears on top of the pages.
		super.dispatchDraw(canvas);
		drawPageIndex(canvas);
	}

	private void drawPageIndex(Canvas canvas) {
		if (null == pageIndex) {
			pageIndex = new PageIndex(this.getContext());
		}
		int x = this.getScrollX();
		// The indicator is placed at 95% of the view height and follows the current horizontal
		// scroll. The translation is undone afterwards so later drawing on the canvas is not
		// offset.
		int y = (int) (this.getHeight() * 0.95);
		canvas.translate(x, y);
		pageIndex.draw(canvas);
		canvas.translate(-x, -y);
	}

	@Override
	protected void fetchCachedContent(DataEntry entry,
			NodeDataListener listener) {
		// Cached content is delivered only when it parses to at least one item. An empty array or
		// malformed JSON delivers nothing.
		if (entry != null && entry.data != null) {
			nodeId = String.valueOf(entry.tid);
			ArrayList<EntryItem> entryItems = parseAndFilterItems(entry.data);
			if (entryItems != null && entryItems.size() != 0) {
				listener.notifyNodeDataArrive(entryItems);
			}
		}
	}

	/**
	 * 将json内容转成实体类列表。
	 * 
	 * @param jsonStr
	 *            列表内容的Json字符串。
	 * @return;返回解析好的item列表，内容为空或解析失败时返回null。
	 */
	public static ArrayList<EntryItem> parseAndFilterItems(String jsonStr) {
		// Returns null for null or empty input and for any JSON error. A valid empty array gives
		// an empty list.
		ArrayList<EntryItem> items = new ArrayList<EntryItem>();
		if (jsonStr != null && !"".equals(jsonStr)) {
			try {
				JSONArray listArray = new JSONArray(jsonStr);
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject itemObj = listArray.getJSONObject(i);
					EntryItem item = new EntryItem();
					if (itemObj.has("title")) {
						item.title = itemObj.getString("title");
					}
					if (itemObj.has("imgurl")) {
						item.imgUrl = itemObj.getString("imgurl");
					}
					if (itemObj.has("pic")) {
						item.picUrl = itemObj.getString("pic");
					}
					// "imgurl" takes precedence over "iconurl", and "jumpurl" over "url", whatever
					// order the keys appear in.
					if (itemObj.has("iconurl") && !itemObj.has("imgurl")) {
						item.imgUrl = itemObj.getString("iconurl");
					}
					if (itemObj.has("jumpurl")) {
						item.jumpUrl = itemObj.getString("jumpurl");
					}
					if (itemObj.has("url") && !itemObj.has("jumpurl")) {
						item.jumpUrl = itemObj.getString("url");
					}
					if (itemObj.has("position")) {
						item.position = itemObj.optInt("position");
					}
					if ( itemObj.has("version")) {
						item.version = itemObj.optString("version");
					}
					if ( itemObj.has("sversion")) {
						item.sversion = itemObj.optInt("sversion");
					}
					if ( itemObj.has("eversion")) {
						item.eversion = itemObj.optInt("eversion");
					}
					// iconName and versionTip are read from the parameters of the jump URL, not
					// from the JSON object itself.
					Map<String, String> tempMap = HexinUtils
							.parseJumpUri(item.jumpUrl);
					if (tempMap != null) {
						item.iconName = tempMap
								.get("iconname");
						item.versionTip = tempMap
								.get("versiontip");

					}
					item.tjId = itemObj.optString("tjid");
					item.webrsId = itemObj.optString("webrsid");
					items.add(item);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				items = null;
			}
		} else {
			items = null;
		}
		return items;
	}

	@Override
	protected void requestRemoteContent(DataEntry entry,
			NodeDataListener listener) {
	}

	@Override
	protected void setContentData(Object data) {
		// Data that is not a list hides the node.
		if (!(data instanceof ArrayList)) {
			setVisibility(GONE);
		}
		// The page list is reused and cleared, so earlier GridViews are dropped before the new
		// ones are built.
		if (pages == null) {
			pages = new ArrayList<GridView>();
		} else {
			pages.clear();
		}

		// The pages are built anew. Each page adapter shares this filtered, sorted list.
		ArrayList<EntryItem> localItems = (ArrayList<EntryItem>) data;
		// Each page adapter shares this filtered, sorted list.
		items = new ArrayList<EntryItem>();
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		int ith = 0;
		if (fm != null ) {
			ith = MiddlewareProxy.getFunctionManager().getValue("firstpage_show_or_hide_ith", 0);
		}
		for (EntryItem entryItemTemp : localItems) {
			// When the function value is 10000, the entry with this specific title is dropped
			// unless QsPermissionChecker reports it enabled.
			if (ith == 10000
					&& "爱投汇".equals(entryItemTemp.title)
					&& !QsPermissionChecker.getInstance().isEnabled()) {
				continue;
			}
			items.add(entryItemTemp);
		}
		// 排序数据
		Collections.sort(items, itemComparator);
		// Rounds up to whole pages: 19 items gives 19 / 8 = 2, and the remainder 3 adds a third
		// page. 16 items gives exactly 2 pages.
		int pageCount = items.size() / PAGE_CAPACITY;
		// 说明位置不是一页8个整除的。
		if (items.size() % PAGE_CAPACITY != 0) {
			pageCount += 1;
		}
		for (int i = 0; i < pageCount; i++) {
			GridView pageView = null;
			// A GridView from the host is used when the host returns one. If the host returns
			// null, a default four-column grid is built instead.
			if (viewProvider != null) {
				pageView = viewProvider.getGridView();
				GridPageAdapter adapter = new GridPageAdapter(items, i);
				pageView.setAdapter(adapter);
			}

			if (pageView == null) {
				pageView = new GridView(getContext());
				pageView.setNumColumns(4);
				GridPageAdapter adapter = new GridPageAdapter(items, i);
				pageView.setAdapter(adapter);
				pageView.setClipChildren(false);
				pageView.setClickable(true);
				pageView.setFocusable(true);
				if (TextStyleHelper.getQsid91()) {
					pageView.setHorizontalSpacing(itemSpacing);
					pageView.setVerticalSpacing(itemSpacing);
				}
				if (TextStyleHelper.getQsid91()) {
					// The pager height depends on the total item count and page count, not on this
					// page, so each loop pass sets the same height.
					setViewHeight(pageCount);
				}
				pageView.setSelector(R.color.scarlet_view_selector);
				pageView.setCacheColorHint(0);
				pageView.setGravity(Gravity.CENTER_HORIZONTAL);
			}

			pages.add(pageView);
		}

		// The host is told about the pager only when the pager already has layout params.
		if (viewProvider != null && viewPager.getLayoutParams() != null) {
			viewProvider.onPagerAttached(viewPager);
		}
		pageIndex.setCount(pageCount);
		// With POSITION_NONE in the pager adapter, this replaces every attached page with the
		// newly built GridViews.
		pagerAdapter.notifyDataSetChanged();
		boolean hadScrolled = SPConfig
				.getBooleanSPValue(getContext(), "sp_firstpage", "sp_key_firstpage_entrylist_autoscroll",
						false);
		int ith2 = 0;
		if (fm != null) {
			ith2 = fm.getValue("firstpage_entrylist_autoscroll", 0);
		}
		// The pager jumps to page index 2 only when there is more than one page, the stored
		// "already scrolled" flag is false and the function value is 0. AutoScrollResetTask runs 5
		// seconds later.
		if (pageCount > 1 && !hadScrolled && ith2 == 0) {
			viewPager.setCurrentItem(2);
			postDelayed(new AutoScrollResetTask(this),
					5000L);
		}

	}

	/**
	 * 设置view的高
	 */
	private void setViewHeight(int pageCount) {
		// One row of height itemWidth for up to four items, otherwise two rows plus one gap. With
		// itemWidth 240, a gap of 20 and 9 items: 240 * 2 + 20 = 500, plus the indicator margin
		// when there are several pages, plus the pager's vertical padding.
		int height = itemWidth;
		if (items.size() > 4) {
			height = itemWidth * 2 + itemSpacing;
		}
		if (pageCount > 1) {
			pageIndex.measure(0, 0);
			height += getResources().getDimensionPixelOffset(R.dimen.pageindex_top);
		}

		// 设置ViewPager的高
		ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
		layoutParams.height = height + viewPager.getPaddingTop()
				+ viewPager.getPaddingBottom();
		viewPager.setLayoutParams(layoutParams);
	}

	/**
	 * Stores the flag that setContentData checks, so the automatic page jump is not repeated after
	 * this has run.
	 */
	public void setAutoScrollComplete() {
		SPConfig.saveBooleanSPValue(getContext(), "sp_firstpage",
				"sp_key_firstpage_entrylist_autoscroll", true);
	}

	@Override
	public void onForeground() {
		super.onForeground();
		// Coming back to the foreground cancels the task that onBackground scheduled, if it has
		// not run yet.
		if (handler != null) {
			handler.removeCallbacks(autoScrollTask);
		}
	}

	@Override
	public void onBackground() {
		super.onBackground();
		// The BitmapRecycleTask runs one second after the node goes to the background, unless
		// onForeground cancels it first.
		if (handler != null) {
			handler.postDelayed(autoScrollTask, 1 * 1000);
		}
	}

	/**
	 * 打开论坛页面。
	 */
	private void openForumPage(String pforum) {

		Bundle bundle = new Bundle();
		bundle.putString("pforum", pforum);// 需要打开的论坛名称。
		// Opens frame 2102 with the forum name passed in the bundle under "pforum".
		EQGotoFrameAction actionRequest = new EQGotoFrameAction(
				0, 2102);
		EQGotoParam actionParam = new EQGotoParam(
				12, bundle);
		actionRequest.setParam(actionParam);
		MiddlewareProxy.executorAction(actionRequest);
	}

	private void openEntry(EntryItem item) {
		// Tries the special cases in order, and each handled case returns early. A jump URL that
		// matches none of them is opened through HxURLIntent at the end.
		if (item != null && item.jumpUrl != null) {
			String jumppath = item.jumpUrl;
			if (HxURLIntent.isComponentJumpAction(jumppath)) {
				// The web id taken from the jump URL decides most of the branches below.
				String pagejumpid = ClientHtmlJump.getWebIdFromUrl(jumppath);
				try {
					// A non-numeric id makes parseInt throw. The exception is swallowed, and only
					// the 2647 check is skipped.
					int id = Integer.parseInt(pagejumpid);
					if (id == 2647) {
						RequestHelper.sendCallbackRequest(new EQGotoParam(
								5, id));
						return;
					}
				} catch (NumberFormatException e) {
				} catch (Exception e) {
				}
				// -1 means neither kind of jump; 0 and 1 choose between the frame-jump branch and
				// the page-navigation branch below.
				int id = HxURLIntent.isComponentJumpWtyw(jumppath);
				if (-1 != id){
					EQGotoFrameAction actionRequest = null;
					if(0 == id){
						//判断开关是否打开
						FunctionManager mFunctionManager = MiddlewareProxy.getFunctionManager();
						// When this switch is 10000, a logged-in user goes straight to the page
						// id, which is 0 if the id is not numeric. A user who is not logged in
						// goes to page 5003.
						if (mFunctionManager != null && mFunctionManager.getValue("login_junp_tempstack", 0) == 10000) {
							int pId = 0;
							if(HexinUtils.isNumerical(pagejumpid)){
								pId = Integer.valueOf(pagejumpid);
							}
							if(MiddlewareProxy.ptLoginState()){
								actionRequest = new EQGotoFrameAction(1, pId);
							}else{
								actionRequest = new EQGotoFrameAction(1, 5003);
							}
							MiddlewareProxy.executorAction(actionRequest);
							return;
						}
						if(TextStyleHelper.getQsid91()){
							if(MiddlewareProxy.ptLoginState()){
								// Integer.valueOf on pagejumpid assumes a numeric id here and in
								// the other valueOf calls below.
								actionRequest = new EQGotoFrameAction(1, Integer.valueOf(pagejumpid));
								actionRequest.setReplaceOld(true);
							}else{
								// Not logged in: the login page opens with the target page id as a
								// parameter, and the runtime flags record the pending jump.
								actionRequest = new EQGotoFrameAction(1, AccountUtil.getLoginPageId());
								actionRequest.setParam(new EQParam(5, Integer.valueOf(pagejumpid)));
								MiddlewareProxy.getmRuntimeDataManager().setWeituoJump(true);
								MiddlewareProxy.setIsWeituoLoginParam(true);
							}
							MiddlewareProxy.executorAction(actionRequest);
							return;
						}
						// Example: login page 2602 with a logged-in user gives 4036; otherwise the
						// login page id is used unchanged. The action then gets the target id as a
						// parameter at the shared step further down.
						int loginPageId = AccountUtil.getLoginPageId();
						// 已登录时2602改为打开4036
						int targetPageId = loginPageId == 2602 && MiddlewareProxy.ptLoginState() ? 4036 : loginPageId;
						actionRequest = new EQGotoFrameAction(0, targetPageId);
					}else if(1 == id){
						// If the id parameters cannot be parsed, no action is built and control
						// continues to the id checks below.
						Map<String, Integer> pageIds = ClientHtmlJump.parseIdParams(jumppath);
						if (pageIds != null) {
							actionRequest = new EQGotoPageNaviAction(1, pageIds.get("pagenaviid"), pageIds.get("webid"));
							FunctionManager mFunctionManager = MiddlewareProxy.getFunctionManager();
							if (mFunctionManager != null && mFunctionManager.getValue("login_junp_tempstack", 0) == 10000) {
								if(MiddlewareProxy.ptLoginState()){
									MiddlewareProxy.executorAction(actionRequest);
								}else{
									actionRequest = new EQGotoFrameAction(1, 5003);
									MiddlewareProxy.executorAction(actionRequest);
								}
								return;
							}
							if(TextStyleHelper.getQsid91()){
								actionRequest.setReplaceOld(true);
								MiddlewareProxy.executorAction(actionRequest);
								return;
							}
						}
					}
					// This shared step adds the target page id as a parameter to any action a
					// branch built but did not send.
					if (actionRequest != null) {
						actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(pagejumpid)));
						MiddlewareProxy.executorAction(actionRequest);
						return;
					}
				}
				// Page 3064 opens inside navigation frame 5033.
				if(TextUtils.equals(pagejumpid, "3064")){
					EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3064);
					actionRequest.setParam(new EQGotoParam(5, 3064));
					actionRequest.setPageNaviFrameId(5033);
					MiddlewareProxy.executorAction(actionRequest);
					return;
				}else if (TextUtils.equals(pagejumpid, "2602")) {
					// Id 2602 only switches the tab template style and opens nothing else.
					if (MiddlewareProxy.getUiManager() instanceof TabUIManager) {
						((TabUIManager) MiddlewareProxy.getUiManager())
								.setTemplateStyle(TabUIManager.STYLE_WEB_JUMP, false);
					}
					return;
				}else if(TextUtils.equals(pagejumpid, "2203")){
					// Resets the stored market selection, then continues without returning, so the
					// URL is still opened by the code that follows.
					resetMarketSettings();
				}
				if ("2102".equals(pagejumpid)) {
					String pforum = ClientHtmlJump.getForumFromUrl(jumppath);
					openForumPage(pforum);
					return;
				} else {
					// Ids listed in the resource array open their own frame, with the URL taken
					// from the jump link passed as a parameter.
					String[] ids = getResources().getStringArray(
							R.array.entrys_wg_jump_ids);
					for (String id0 : ids) {
						if (id0.equals(pagejumpid)) {
							EQGotoFrameAction actionRequest = new EQGotoFrameAction(
									0,
									Integer.parseInt(id0));
							actionRequest.setParam(new EQGotoParam(
									19,
									ClientHtmlJump.getUrlFromUrl(jumppath)));
							MiddlewareProxy.executorAction(actionRequest);
							return;
						}
					}
					// Ids in this array are passed to ZxsckhNavigator together with the full jump
					// URL.
					String[] fiequschids = getResources().getStringArray(R.array.acquire_zxsckh_ids);
					for (String id0 : fiequschids) {
						if (id0.equals(pagejumpid)) {
							ZxsckhNavigator.getInstance().onCallback(pagejumpid, jumppath);
							return;
						}
					}
				}

			}
			if (HxURLIntent.isComponentJumpAction(jumppath)) {
				final String[] top_market_url_contains = getResources().getStringArray(R.array.top_market_url_contains);
				for (int i = 0; i < top_market_url_contains.length; i++) {
					// The two resource arrays are parallel: the first entry of
					// top_market_url_contains found in the URL selects the text at the same index.
					if (jumppath.contains(top_market_url_contains[i])) {
						String[] top_market_text = getResources().getStringArray(R.array.top_market_text);
						MiddlewareProxy.getmRuntimeDataManager().setTopMarketText(top_market_text[i]);
						break;
					}
				}
			}
			// The context is cast to Activity, so this node must live in an Activity context.
			urlIntent.urlLoading(null, jumppath, null, null,
					(Activity) getContext(), null, true, item.title + "");
		}

	}

	/**
	 * Looks up a drawable named "firstpage_" + iconName in the app package, and returns 0 when no
	 * such drawable exists.
	 */
	private int getIconResId(String iconName) {

		return getContext()
				.getResources()
				.getIdentifier("firstpage_" + iconName, "drawable",
						getContext().getPackageName());
	}

	/**
	 * Walks up the parent chain recursively. It returns the first FirstPageDynamicQs it finds, or
	 * null when it reaches a parent that is not a ViewGroup.
	 */
	private ViewGroup findDynamicParent(View qs) {
		/**
		 * 向上遍历查找FirstPageDynamicQs。
		 */
		ViewGroup targetGroup = null;
		ViewGroup temp =  (qs.getParent() instanceof ViewGroup) ? (ViewGroup) qs.getParent() : null;
		if(temp != null) {
			if (temp instanceof FirstPageDynamicQs) {
				return temp;
			} else {
				return findDynamicParent(temp);
			}
		}
		return targetGroup;
	}

	@Override
	public void notifyThemeChanged() {
		// Rebinding every adapter reapplies themed colours and icon transforms.
		refreshAdapters();
	}

	private void refreshAdapters() {
		// The pager is notified first so its pages are re-created, then each grid adapter so its
		// items rebind.
		pagerAdapter.notifyDataSetChanged();
		if (pages != null) {
			for (int i = 0; i < pages.size(); i++) {
				GridPageAdapter adapter =(GridPageAdapter) pages.get(i).getAdapter();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onClick(View v) {
		// The tag is the holder that getView set on the view.
		ItemViewHolder holder = (ItemViewHolder) v.getTag();
		EntryItem item = holder.item;
		if (item == null) {
			return;
		}
		// The host can take over a tap; this node then records nothing and opens nothing.
		if (viewProvider != null && viewProvider.isItemIntercepted(item)) {
			return;
		}
		UmsStatistics.onJumpEvent(getContext(), item.jumpUrl);
		// When isBeforeOrderVersion rejects the entry's version, the version tip from the jump URL
		// is shown in an error dialog instead of opening the entry.
		boolean hasVersion = isBeforeOrderVersion(item.version);
		if (!hasVersion) {
			showErrorDialog(item.versionTip);
		} else {
			openEntry(item);
		}
	}

	/**
	 * 请求下载图标
	 * 
	 * @param nodeConfigListener
	 *            接口回调，通知客户端去下载资源
	 */
	public void notifyNeedDownloadIcon(NodeConfigListener nodeConfigListener) {

		// NodeDataLoadTask runs on the shared thread pool, not on the caller's thread.
		HexinThreadPool.getThreadPool().execute(
				new NodeDataLoadTask(this, nodeConfigListener));
	}

	/**
	 * 设置提供界面内容的host。
	 */
	public void setViewAdapter(EntryListHost pre) {
		// Must be set before setContentData to affect the grid views, the layout params and the
		// pager callback.
		viewProvider = pre;
	}

	/**
	 * 重置行情市场的缓存设置
	 */
	private void resetMarketSettings(){
		// Writes fixed default market values back into the "_sp_hexin_table" preferences.
		SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "gg_market_id", 0);
		SPConfig.saveStringSPValue(getContext(), "_sp_hexin_table", "market_name", "沪深A");
		SPConfig.saveIntSPValue(getContext(), "_sp_hexin_table", "market_sort_order_id",0);
	}

	/**
	 *
	 * 用来让外部提供ViewPager及GridView对应的view。主要提供ViewPager及GridView对应布局的能力。
	 * 
	 */
	public interface EntryListHost {
		/**
		 * 获取EntryListQs使用的GridView对应的布局内容。
		 * 
		 * @return EntryListQs使用的GridView布局内容。
		 */
		public GridView getGridView();

		/**
		 * 通知外部进行viewpager的设置，例如设置layoutparams等。
		 * 
		 * @param viewPager
		 *            EntryListQs使用的viewpager。
		 */
		public void onPagerAttached(ViewGroup viewPager);

		/**
		 * Returning null means the default match-parent page params are used.
		 */
		public ViewGroup.LayoutParams getPageLayoutParams();

		/**
		 * Returning null keeps the layout params the inflater gave the item view.
		 */
		public AbsListView.LayoutParams getItemLayoutParams();

		/**
		 * Returning true stops onClick before statistics are recorded or the entry is opened.
		 */
		public boolean isItemIntercepted(EntryItem item);
	}

}
