/*
 * Abstract base for market pages that show grouped tables in an expandable list under a shared
 * header. After inflation it runs initData, then the subclass's initPage, then initHeader, which
 * builds the header and wires up the list with every group expanded. Per-group network receivers
 * (DataReceiver for table configs, HQNetWorkClinet for HQDataConstant pages) turn table replies
 * into group data and post the results through the page's handler. On that handler's thread the
 * group arrays are updated and the adapter is refreshed. The title bar shows either a popup menu
 * of fixed and board entries or a single titled button, chosen by a feature flag.
 */
package com.evtanix.android.component.hangqing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.HxURLIntent;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BankuaiDataManager;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.ExpandableDataRunnable;
import unnamed.ExpandableGroupClickListener;
import unnamed.ExpandableMenuListener;
import unnamed.ExpandableMoreListener;
import unnamed.ExpandableOrderClickListener;
import unnamed.ExpandableRefreshRunnable;
import unnamed.ExpandableScrollListener;
import unnamed.ExpandableTouchListener;
import com.evtanix.app.FunctionManager;
import unnamed.HangQingTableConfig;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.node.EQPageNode;
import unnamed.RankingConfig;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinCBASUtil;
import unnamed.TableData;
import unnamed.TitleBarMoreItem;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TitleBarViewFactory;

public abstract class ExpandablePage extends FrameLayout implements ComponentContainer {

	/**
	 * STR_CAPITAL and STR_CACULATE are pageIdFormat filled with 0 and 1; STR_MORECLICK is only a
	 * suffix.
	 */
	public static final String STR_CACULATE = "morepage.1";
	public static final String STR_CAPITAL = "morepage.0";
	public static final String STR_MORECLICK = ".navi.3";

	public String title;
	/**
	 * Parallel to configNames and filled by parseConfig; DataReceiver.mapIndex uses these values
	 * to pick another column set for a group index.
	 */
	public int[] configValues;
	// View
	public ExpandableListView listView;
	protected LinearLayout headerLayout;
	protected FrameLayout headerContainer;
	public BaseExpandableListAdapter adapter;
	protected TitleBarLeftPopMoreView titleBarMoreView;
	protected ViewScroller scroller;
	protected View headerView;
	// PageData;
	protected int[] fieldIds;
	protected String[] configNames;
	/**
	 * Indexed by group and set to true for every group in initListView, so both arrays need at
	 * least dataGroups.length entries before initHeader runs.
	 */
	protected boolean[] groupExpanded;
	public boolean[] groupLoaded;
	public TableData[] dataGroups;
	// Page
	public int currentGroup = -1;
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the view, so every
	 * posted data and refresh runnable runs on that thread.
	 */
	protected Handler handler = new Handler();
	protected HxURLIntent urlIntent = null;
	protected String pageIdFormat = "morepage.%s";
	// ViewStatus
	protected int backgroundColor;
	protected int textColor;
	protected int dividerColor;
	protected int accentColor;
	protected int indicatorRes;
	protected int itemBackgroundRes;
	protected int expandIconRes;
	protected int collapseIconRes;
	protected int highlightColor;
	/**
	 * Static, so the value is shared by every page instance in the process.
	 */
	protected static String sLastUrl = "";
	protected static boolean sForceRefresh = false;
	public static String sSeparator = ".";
	/**
	 * Read and written only through the static isActive/setActive bridges; HQNetWorkClinet skips
	 * the adapter refresh while it is false.
	 */
	private boolean isActive = true;
	/**
	 * Set to true when data arrives and set back to false only after the adapter was notified, so
	 * while true it marks received data that is not yet shown.
	 */
	public boolean mIsReceiveNewDatas = true;
	/**
	 * Keyed by group index: true when that group's last reply had rows, false when it was empty.
	 * Written by putRequestState and read by isAllLoaded.
	 */
	protected SparseArray<Boolean> requestStates = new SparseArray<Boolean>();
	protected int backgroundDrawableRes;
	private boolean isMoreShown = false;
	protected ArrayList<DataReceiver> receivers = new ArrayList<DataReceiver>();
	protected int secondaryTextColor;
	public static final int CONSTANTNUM = 2;

	public ExpandablePage(Context context) {
		super(context);
	}

	public ExpandablePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandablePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The order matters. initListView sets the adapter and walks dataGroups, groupExpanded and
	 * groupLoaded, so initData and initPage must have created them before initHeader runs.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initData();
		initPage();
		initHeader();
	}

	protected void initHeader() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent because the list itself takes it as a header view in
		// initListView.
		headerView = inflater.inflate(R.layout.view_hangqing_expandable_header,
				null);
		headerLayout = (LinearLayout) headerView
				.findViewById(R.id.expandable_header);
		headerContainer = (FrameLayout) headerView
				.findViewById(R.id.expandable_header_container);
		initListView();
	}

	protected void initListView() {
		// urlIntent is created here, so loadUrl can only be used after inflation has finished.
		urlIntent = new HxURLIntent();
		listView = (ExpandableListView) findViewById(R.id.expandable_listview);
		// On older platform versions a header must be added before setAdapter, which is why this
		// call comes first.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		// A null group indicator together with zero indicator bounds removes the built-in arrow;
		// group rows draw their own arrow in bindItem.
		listView.setGroupIndicator(null);
		listView.setCacheColorHint(
				ThemeManager.getColor(getContext(), R.color.caiHangQingsTable));
		listView.setBackgroundColor(
				ThemeManager.getColor(getContext(), R.color.caiHangQingsTable));
		listView.setIndicatorBounds(0, 0);
		listView.setClickable(true);
		listView.setOnGroupClickListener(new ExpandableGroupClickListener(this));
		listView.setOnScrollListener(new ExpandableScrollListener(this));
		listView.setOnTouchListener(new ExpandableTouchListener(this));

		// expand all groups
		for (int index = 0; index < dataGroups.length; ++index) {
			listView.expandGroup(index);
			groupExpanded[index] = true;
			groupLoaded[index] = true;
		}
	}

	/**
	 * Shows this page's adapter in the list, for a page that chose another adapter after
	 * initListView had set one.
	 */
	protected void realizeExpandListShow() {
		if (listView.getExpandableListAdapter() != adapter) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Does nothing until initHeader has set headerLayout.
	 */
	protected void hideHeaderItem() {
		View v;
		if (headerLayout != null) {
			v = headerLayout.findViewById(R.id.expandable_header_label);
			v.setVisibility(View.GONE);
		}
	}

	public void notifyScrollerVisibleChanged(boolean visible) {
		if (scroller != null) {
			scroller.visibleChanged(visible);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		findScroller(getParent());
	}

	/**
	 * pageIndex is set by DataReceiver to the row count, so 0 means a reply with no rows. Example:
	 * three groups with 20, 0 and 15 rows give true; a null array also gives true.
	 */
	protected boolean hasEmptyGroup() {
		if (dataGroups != null) {
			for (int i = 0; i < dataGroups.length; ++i) {
				if (dataGroups[i] == null || dataGroups[i].pageIndex == 0) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Climbs the parent chain to the nearest ViewScroller. If none is found, scroller keeps its
	 * earlier value, and notifyScrollerVisibleChanged does nothing while it is null.
	 */
	private void findScroller(ViewParent parent) {
		if (parent != null) {
			if (parent instanceof ViewScroller) {
				scroller = (ViewScroller) parent;
			} else {
				findScroller(parent.getParent());
			}
		}
	}

	protected abstract void initPage();

	/**
	 * Touches listView and headerLayout, so it is only valid after initHeader. It ends by
	 * notifying the adapter so rows already bound pick up the new colors and resources.
	 */
	protected void applyTheme() {
		Context context = getContext();
		highlightColor = ThemeManager.getColor(context,
				R.color.expandable_highlight);
		backgroundColor = ThemeManager.getColor(context,
				R.color.caiHangQingsTable);
		backgroundDrawableRes = ThemeManager.getDrawableRes(context,
				R.drawable.hangqing_expandable_background);
		itemBackgroundRes = ThemeManager.getDrawableRes(context,
				R.drawable.expandable_group_background);
		indicatorRes = ThemeManager.getDrawableRes(context,
				R.drawable.group_indicator);
		expandIconRes = ThemeManager.getDrawableRes(context,
				R.drawable.down_arrow);
		collapseIconRes = ThemeManager.getDrawableRes(context,
				R.drawable.up_arrow);
		listView.setBackgroundColor(backgroundColor);
		listView.setCacheColorHint(backgroundColor);
		headerLayout.setBackgroundColor(backgroundColor);
		dividerColor = ThemeManager.getColor(context,
				R.color.list_divide_color);
		textColor = ThemeManager.getColor(context,
				R.color.gray_4d4d4d);
		secondaryTextColor = ThemeManager.getColor(context,
				R.color.gray_666666);
		accentColor = ThemeManager.getColor(context,
				R.color.new_blue);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	protected void initData() {

	}

	public void refresh() {

	}

	public void onStateChanged(boolean showShadow, int lineHeight) {

	}

	/**
	 * Each entry must read "name:number"; for example "Rise:3" gives configNames[i]="Rise" and
	 * configValues[i]=3. Both arrays are replaced on every call and take the input's length. An
	 * entry that does not split into exactly two parts throws IllegalArgumentException and leaves
	 * the arrays partly filled. A non-numeric number is logged and leaves 0 in place.
	 */
	protected void parseConfig(String[] configArray) {
		configNames = new String[configArray.length];
		configValues = new int[configArray.length];
		for (int i = 0; i < configArray.length; i++) {
			String[] str = HexinUtils.split(configArray[i], ":");
			if (str == null || str.length != 2) {
				throw new IllegalArgumentException("hq configArray parse error");
			}
			configNames[i] = str[0];
			try {
				configValues[i] = Integer.parseInt(str[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected abstract void bindView(View v, int group, boolean needsLayout);

	/**
	 * The label comes from configNames when it has an entry for chid, otherwise from
	 * HangQingTableConfig.tabNames[group][chid]. flag chooses the up arrow (true) or the down
	 * arrow, and it also decides whether the info container shows when isShowLayout is true.
	 */
	protected void bindItem(View v, int group, int chid, boolean flag) {
		v.setBackgroundResource(itemBackgroundRes);
		TextView mainLabelTV = (TextView) v
				.findViewById(R.id.expandable_group_label);
		if (configNames != null && configNames.length > chid) {
			mainLabelTV.setText(configNames[chid]);
		} else {
			mainLabelTV.setText(HangQingTableConfig.tabNames[group][chid]);
		}
		mainLabelTV.setTextColor(textColor);
		ImageView expandIcon = (ImageView) v
				.findViewById(R.id.expandable_group_icon);
		int ico = 0;
		if (flag) {
			ico = ThemeManager.getDrawableRes(getContext(),
					R.drawable.expand_arrow_up);
		} else {
			ico = ThemeManager.getDrawableRes(getContext(),
					R.drawable.expand_arrow_down);
		}

		if (isShowIcon()) {
			expandIcon.setVisibility(View.VISIBLE);
			expandIcon.setBackgroundResource(ico);
		} else {
			expandIcon.setVisibility(View.GONE);
			expandIcon.setBackgroundResource(0);
		}

		RelativeLayout infoContainer = (RelativeLayout) v
				.findViewById(R.id.expandable_group_info_container);
		TextView mainLabelTV2 = (TextView) infoContainer
				.findViewById(R.id.expandable_group_info_label);
		mainLabelTV2.setTextColor(textColor);
		// INVISIBLE rather than GONE keeps the container's space, so the row layout stays the same
		// height whether or not the info shows.
		if (isShowLayout()) {
			if (flag) {
				infoContainer.setVisibility(View.VISIBLE);
			} else {
				infoContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			infoContainer.setVisibility(View.INVISIBLE);
		}
	}

	public abstract boolean isShowIcon();

	protected abstract boolean isShowLayout();

	/**
	 * Works like bindItem, but the label comes from RankingConfig.rankingTitles and is set only
	 * when index is 0; for any other index the label keeps its current text and color.
	 */
	protected void bindItemWithIndex(View v, int group, int childid,
			boolean flag, int index) {

		v.setBackgroundResource(itemBackgroundRes);
		TextView mainLabelTV = (TextView) v
				.findViewById(R.id.expandable_group_label);
		if (index == 0) {
			mainLabelTV.setText(RankingConfig.rankingTitles[group][childid]);
			mainLabelTV.setTextColor(textColor);
		}
		ImageView expandIcon = (ImageView) v
				.findViewById(R.id.expandable_group_icon);
		int ico = 0;
		if (flag) {
			ico = ThemeManager.getDrawableRes(getContext(),
					R.drawable.expand_arrow_up);
		} else {
			ico = ThemeManager.getDrawableRes(getContext(),
					R.drawable.expand_arrow_down);
		}

		if (isShowIcon()) {
			expandIcon.setVisibility(View.VISIBLE);
			expandIcon.setBackgroundResource(ico);
		} else {
			expandIcon.setVisibility(View.GONE);
			expandIcon.setBackgroundResource(0);
		}

		RelativeLayout infoContainer = (RelativeLayout) v
				.findViewById(R.id.expandable_group_info_container);
		TextView mainLabelTV2 = (TextView) infoContainer
				.findViewById(R.id.expandable_group_info_label);
		mainLabelTV2.setTextColor(textColor);
		if (isShowLayout()) {
			if (flag) {
				infoContainer.setVisibility(View.VISIBLE);
			} else {
				infoContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			infoContainer.setVisibility(View.INVISIBLE);
		}

	}

	public abstract void refreshData2(boolean isfullRequest, boolean needsReset);

	public abstract boolean hasData();

	/**
	 * Both methods post to the handler, so group data and adapter refreshes run on its thread in
	 * posting order. In DataReceiver.receive, a group's data runnable therefore runs before the
	 * refresh posted after it.
	 */
	protected void updateGroupData(TableData dg, int groupIndex) {
		handler.post(new ExpandableDataRunnable(this, groupIndex, dg));
	}

	protected void refreshAdapter() {
		handler.post(new ExpandableRefreshRunnable(this));
	}

	protected abstract void refreshViews();
	protected abstract void updateViews();

	@Override
	public TitleBarStruct getTitleStruct() {
		// The feature value hq_titlebar_is_show_more equal to 10000 selects the popup view, which
		// is kept in titleBarMoreView so the background callback can close it. A missing manager
		// or any other value gives a titled button wired to ExpandableOrderClickListener.
		TitleBarStruct title = new TitleBarStruct();
		FunctionManager manager = MiddlewareProxy.getFunctionManager();
		if (manager != null
				&& manager.getInt("hq_titlebar_is_show_more", 0) == 10000) {
			titleBarMoreView = getTitleBarLeftMoreView();
			title.setLeftView(titleBarMoreView);
		} else {
			title.setLeftView(TitleBarViewFactory.createTitleView(getContext(),
					"\u770b\u8d44\u91d1", 3,
					new ExpandableOrderClickListener(this)));
		}

		LinearLayout footer = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.hangqing_expandpage_footer, null, false);
		title.setRightView(footer);
		title.setMiddleView(getDefaultMiddleView());
		title.setTitleBarVisible(true);

		return title;
	}

	// true only when the state count matches and no group reported data
	protected boolean isAllLoaded(int size) {
		// Example: size 3 with states {0:false, 1:false, 2:false} gives true; any true state gives
		// false, and a size of 2 gives false.
		if (size == requestStates.size()) {
			for (int i = 0; i < requestStates.size(); i++) {
				if (requestStates.get(i).booleanValue()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private TitleBarLeftPopMoreView getTitleBarLeftMoreView() {
		TitleBarLeftPopMoreView titleBarMoreView = (TitleBarLeftPopMoreView) LayoutInflater
				.from(getContext()).inflate(R.layout.titlebar_more_popview,
						null);
		titleBarMoreView.setText(getResources().getString(
				R.string.titlebar_more_text));
		// The yellow dot stays visible until the preference "is_more_showed" in
		// "_sp_config_hangqing_more" becomes true.
		isMoreShown = SPConfig.getBooleanSPValue(getContext(),
				"_sp_config_hangqing_more", "is_more_showed",
				false);
		titleBarMoreView.showOrHideYellowPoint(!isMoreShown);
		ExpandableMoreListener l = new ExpandableMoreListener(this);
		List<TitleBarMoreItem> items = getTitleBarMoreItemModels();
		ExpandableMenuListener listener = new ExpandableMenuListener(
				this);
		// The click listener, menu listener and items are attached only for a non-empty list.
		if (items != null && items.size() > 0) {
			titleBarMoreView.setLeftViewClickListener(l);
			titleBarMoreView.setListener(listener);
			titleBarMoreView.setItemModels(items);
		}
		return titleBarMoreView;
	}

	/**
	 * These static bridges let other classes reach the private loadUrl, getGotoRealFrameId and
	 * isActive members through a page instance.
	 */
	static public void openUrl(ExpandablePage page, String url) {
		page.loadUrl(url);
	}

	static public int getGotoFrameId(ExpandablePage page) {
		return page.getGotoRealFrameId();
	}

	static public boolean isActive(ExpandablePage page) {
		return page.isActive;
	}

	/**
	 * Returns the value it has just stored.
	 */
	static public boolean setActive(ExpandablePage page, boolean isActive) {
		page.isActive = isActive;
		return page.isActive;
	}

	/**
	 * Maps the id of the last page node: 2311, 2312 and 2314 give 2246; 2313 gives 2247; any other
	 * id gives -1.
	 */
	private int getGotoRealFrameId() {
		int targetid = -1;
		EQPageNode pageContext = MiddlewareProxy.getLastPageNode();
		switch (pageContext.getId()) {
		case 2311:
		case 2312:
		case 2314: {
			targetid = 2246;
		}
			break;
		case 2313: {
			targetid = 2247;
			break;
		}
		default:
			break;
		}
		return targetid;
	}

	/**
	 * Starts with the hangqing_bankuai and hangqing_zijin entries from string resources. Board
	 * items are added only when the manager has items and isAllExpired is true. Each board item
	 * uses its cached bitmap, or the test_bankuai drawable when none is cached, passed through the
	 * theme transform. Its code and name become the texts, its subtitle becomes the URL, and its
	 * market string, parsed as a color, becomes the index.
	 */
	private List<TitleBarMoreItem> getTitleBarMoreItemModels() {
		List<TitleBarMoreItem> titleBarMoreItemModels = new ArrayList<TitleBarMoreItem>();
		Bitmap itemIcon = BitmapCacheManager.getInstance().getBitmap(
				getContext(), R.drawable.hangqing_bankuai);
		TitleBarMoreItem hangqing_bankuai = new TitleBarMoreItem(itemIcon,
				getResources().getString(R.string.titlebar_more_bankuai),
				getResources().getString(R.string.titlebar_more_bankuai_url),
				false);
		titleBarMoreItemModels.add(hangqing_bankuai);
		Bitmap itemIconzj = BitmapCacheManager.getInstance().getBitmap(
				getContext(), R.drawable.hangqing_zijin);
		TitleBarMoreItem hangqing_zijin = new TitleBarMoreItem(itemIconzj,
				getResources().getString(R.string.titlebar_more_zijin),
				getResources().getString(R.string.titlebar_more_zijin_url),
				false);
		titleBarMoreItemModels.add(hangqing_zijin);

		BankuaiDataManager manager = BankuaiDataManager.getInstance();
		if (manager.hasItems()) {
			if (manager.isAllExpired()) {
				ArrayList<BankuaiDataManager.BankuaiItem> items = manager
						.getSortedItems();
				if (items != null) {
					for (BankuaiDataManager.BankuaiItem item : items) {
						Bitmap icon = manager.getBitmap(item.getExtra());
						if (icon == null) {
							icon = BitmapFactory.decodeResource(
									HexinApplication.getInstance()
											.getResources(),
									R.drawable.test_bankuai);
						}
						if (icon != null)
							icon = ThemeManager.getTransformedBitmap(icon);
						TitleBarMoreItem newItem = new TitleBarMoreItem(icon,
								item.getCode(), item.getName(), true);
						newItem.setClickable(true);
						newItem.setUrl(item.getSubtitle());
						newItem.setIndex(parseColor(item.getMarket()));
						titleBarMoreItemModels.add(newItem);
					}
				}
			}
		}
		return titleBarMoreItemModels;
	}

	/**
	 * Reads an RGB hex string and forces full alpha: "ff8800" gives 0xffff8800. Null, empty or
	 * unparseable input, such as "zz" or "80000000" (above Integer.MAX_VALUE), gives opaque white
	 * 0xffffffff.
	 */
	private int parseColor(String color) {
		if (color != null && color.length() > 0) {
			int base;
			try {
				base = 0xff000000 | Integer.parseInt(color, 16);
			} catch (Exception e) {
				base = 0xffffffff;
			}
			return base;
		}
		return 0xffffffff;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {
		// Closes the popup and drops the reference, so the next getTitleStruct builds a fresh
		// view.
		if (titleBarMoreView != null) {
			titleBarMoreView.closePoupWin();
			titleBarMoreView = null;
		}
	}

	@Override
	public void onComponentContainerRemove() {

	}

	public void sendStandardFunctionCbasByClick(String queryString,
			boolean isSimulation) {
		HexinCBASUtil.sendStandardFunctionActionCbas(1, queryString,
				null, isSimulation);
	}

	public void sendStandardJumpPageCbas(String queryString, int frameId,
			boolean isSimulation) {
		HexinCBASUtil.sendStandardJumpPageCbas(queryString, frameId, isSimulation);
	}

	public abstract String getCurrentPageCbas();

	public abstract String getCurrentPageMoreCbas();

	/**
	 * A centered, clickable text view with id title_struct_menu; the operation_gw_title string
	 * serves as both its text and its accessibility description.
	 */
	private View getDefaultMiddleView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setId(R.id.title_struct_menu);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.navi_bar_text_size));
		tv.setTextColor(ThemeManager.getColor(getContext(),
				R.color.navi_bar_text_color));
		tv.setBackgroundResource(0);
		tv.setClickable(true);
		tv.setText(R.string.operation_gw_title);
		tv.setContentDescription(getResources().getString(R.string.operation_gw_title));
		return tv;
	}

	/**
	 * A null URL is ignored. The context is cast to Activity, so the page must be hosted directly
	 * by an Activity.
	 */
	private void loadUrl(String url) {
		if (url != null)
			urlIntent.urlLoading(null, url, null, null, (Activity) getContext(),
					null, true, "");

	}

	/**
	 * One receiver per group. tableIndex selects the HangQingTableConfig or RankingConfig row,
	 * groupIndex selects the group, and columnIndexes lists which reply columns are copied, in
	 * display order.
	 */
	class DataReceiver implements NetWorkClinet {

		protected int tableIndex;
		protected int groupIndex;
		protected int[] columnIndexes;

		public DataReceiver(int tableIndex, int groupIndex, int[] columnIndexes) {
			this.columnIndexes = columnIndexes;
			this.tableIndex = tableIndex;
			this.groupIndex = groupIndex;
		}

		@Override
		public void receive(StuffBaseStruct response) {
			// Non-table replies are ignored. Example: columnIndexes {10, 55} with 20 rows gives
			// 20×2 values and colors. A column whose data or colors are missing stays as null text
			// and color 0. columnCount is taken from the reply, not from columnIndexes.
			if (response instanceof StuffTableStruct) {
				StuffTableStruct stuffTableStruct = (StuffTableStruct) response;
				int row = stuffTableStruct.getRow();
				int col = stuffTableStruct.getCol();
				TableData dg = null;
				String[][] str = new String[row][columnIndexes.length];
				int[][] colors = new int[row][columnIndexes.length];
				for (int i = 0; i < columnIndexes.length; i++) {
					int columnId = columnIndexes[i];
					final String[] rvs = stuffTableStruct.getData(columnId);
					final int[] rvsColors = stuffTableStruct.getDataColor(columnId);
					if (rvs != null && rvsColors != null) {
						for (int j = 0; j < row; j++) {
							str[j][i] = rvs[j];
							colors[j][i] = rvsColors[j];
						}
					}
				}
				dg = new TableData();
				dg.fieldIds = columnIndexes;
				dg.rowCount = row;
				dg.columnCount = col;
				dg.values = str;
				dg.colors = colors;
				if (str != null) {
					// pageIndex holds the row count, which is what hasEmptyGroup tests.
					dg.pageIndex = str.length;
				}
				// With zero rows the state becomes false and no data is posted. Otherwise the data
				// is posted first and the state becomes true. The adapter refresh is posted in
				// either case.
				if (dg == null || dg.pageIndex == 0) {
					putRequestState(groupIndex, false);
				} else {
					updateGroupData(dg, groupIndex);
					putRequestState(groupIndex, true);
				}
				refreshAdapter();
			}
		}

		/**
		 * Type 2 sends at once, type 1 queues into the buffer, and any other type sends nothing.
		 * instanceid stays -1 when the queue is full. Table and column sets come from tableIndex
		 * and the mapped group index.
		 */
		protected void sendRequest(int type) {
			int instanceid = -1;
			try {
				instanceid = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}

			if (type == 2) {
				MiddlewareProxy.request(
						HangQingTableConfig.tabIds[tableIndex],
						HangQingTableConfig.columnIds[tableIndex][mapIndex(groupIndex)],
						instanceid,
						HangQingTableConfig.requestParams[tableIndex][mapIndex(groupIndex)]);
			} else if (type == 1) {
				MiddlewareProxy
						.addRequestToBuffer(
								HangQingTableConfig.tabIds[tableIndex],
								HangQingTableConfig.columnIds[tableIndex][mapIndex(groupIndex)],
								instanceid,
								HangQingTableConfig.requestParams[tableIndex][mapIndex(groupIndex)]);
			}
		}

		/**
		 * The ranking variant sends only for kind 0, and it indexes by groupIndex directly without
		 * mapIndex.
		 */
		protected void sendRequestForType(int fresh, int kind) {
			int instanceid = -1;
			try {
				instanceid = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			if (kind == 0) {
				if (fresh == 2) {
					MiddlewareProxy.request(
							RankingConfig.fieldIds[tableIndex],
							RankingConfig.fieldIdGroups[tableIndex][groupIndex],
							instanceid,
							RankingConfig.requestParams[tableIndex][groupIndex]);
				} else if (fresh == 1) {
					MiddlewareProxy
							.addRequestToBuffer(
									RankingConfig.fieldIds[tableIndex],
									RankingConfig.fieldIdGroups[tableIndex][groupIndex],
									instanceid,
									RankingConfig.requestParams[tableIndex][groupIndex]);
				}
			}
		}

		@Override
		public void request() {

		}

		/**
		 * Example: with configValues {3, 0}, group 0 maps to column set 3, group 1 to 0, and group
		 * 5 (beyond the array) stays 5.
		 */
		private int mapIndex(int original) {
			return (configValues != null && configValues.length > original) ? configValues[original]
					: original;
		}
	}

	/**
	 * Replaces the state stored for an existing key or adds a new one, so the map keeps one entry
	 * per group.
	 */
	private void putRequestState(int id, boolean state) {
		for (int i = 0; i < requestStates.size(); i++) {
			int key = requestStates.keyAt(i);
			if (id == key) {
				requestStates.delete(key);
				requestStates.put(key, state);
				return;
			}
		}
		requestStates.put(id, state);
	}

	// Group data of the pages that request through HQDataConstant (HushenPageNew, GlobalGuzhiPage):
	// one HQDataModel per group, filled by HQNetWorkClinet.
	protected HQDataModel[] filldata;

	/**
	 * True when the array is null, or when any group is null or has no rows.
	 */
	protected boolean isFilldataEmpty() {
		if (filldata != null) {
			for (int i = 0; i < filldata.length; ++i) {
				if (filldata[i] == null || filldata[i].totalSize == 0) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Requests one group of an HQDataConstant page: frame Frameids[type], page Pageid[type][index]
	 * and text Reqstr[type][index]. The reply, parsed for the given ids, becomes filldata[index]
	 * on the handler's thread.
	 */
	public class HQNetWorkClinet implements NetWorkClinet {

		private int type;
		private int index;
		private int[] ids;

		public HQNetWorkClinet(int type, int index, int[] ids) {
			this.type = type;
			this.index = index;
			this.ids = ids;
		}

		@Override
		public void receive(StuffBaseStruct response) {
			if (response instanceof StuffTableStruct) {
				final HQDataModel model = HQDataModel.parseStuffTableStruct((StuffTableStruct) response, ids);
				// A reply that fails to parse is dropped without any state change.
				if (model == null) {
					return;
				}
				// The group shows the rows it asked for, so its size is the row count.
				model.totalSize = model.rows;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// As in ExpandableDataRunnable: a page without adapter drops the data, and
						// an inactive (scrolling) page applies it when the scroll stops.
						if (adapter != null && filldata != null && index < filldata.length) {
							filldata[index] = model;
							mIsReceiveNewDatas = true;
							if (isActive) {
								adapter.notifyDataSetChanged();
								mIsReceiveNewDatas = false;
							}
						}
					}
				});
			}
		}

		@Override
		public void request() {
			requestFlush(HQDataConstant.FLUSHREQUEST);
		}

		/**
		 * HQDataConstant.FLUSHREQUEST sends at once, ADDREQUEST queues into the buffer.
		 */
		public void requestFlush(int flag) {
			// instanceid stays -1 when the queue is full; any flag other than the two constants
			// sends nothing.
			int instanceid = -1;
			try {
				instanceid = QueueManagement.getId(this);
			} catch (QueueFullException e) {
				e.printStackTrace();
			}
			if (flag == HQDataConstant.FLUSHREQUEST) {
				MiddlewareProxy.request(HQDataConstant.Frameids[type], HQDataConstant.Pageid[type][index],
						instanceid, HQDataConstant.Reqstr[type][index]);
			} else if (flag == HQDataConstant.ADDREQUEST) {
				MiddlewareProxy.addRequestToBuffer(HQDataConstant.Frameids[type],
						HQDataConstant.Pageid[type][index], instanceid, HQDataConstant.Reqstr[type][index]);
			}
		}
	}
}
