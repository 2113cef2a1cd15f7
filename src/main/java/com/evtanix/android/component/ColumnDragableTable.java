/*
 * Abstract LinearLayout base for paged stock tables whose columns scroll sideways. It wires a
 * ColumnDragableListView, a DragableListViewItemExt header and the inner SimpleListAdapter
 * together, builds row-window request strings, sends them through MiddlewareProxy, and routes row
 * taps to a page jump chosen by DataCollect.pageType. Subclasses supply the DataCollect through
 * getBaseDataCollect, which onForeground reads before it builds the model and binds the header;
 * requests need that DataCollect, so onForeground must run before defaultRequest or request can
 * send anything. Replies reach receive, are parsed by ColumnDragableTableModelProcessor, and the
 * parsed model is posted to uiHandler. Column widths, ctrlId remaps and per-ctrlId sort state are
 * static, so every instance shares them.
 */
package com.evtanix.android.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.evtanix.android.component.hangqing.HangQingAHListItemView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ColumnTableDataUpdateRunnable;
import unnamed.ColumnTableDismissClickListener;
import unnamed.ColumnTableHandler;
import unnamed.ItemAnimationListener;
import unnamed.PageJumpInfo;
import unnamed.SortState;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import com.evtanix.android.component.model.ColumnDragableTableModelProcessor;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.CustomUiManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQHQStockInfo;
import com.evtanix.app.event.struct.EQLookedStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.PageStateSaver;
import unnamed.LogUtils;
import unnamed.DialogFactory;

/**
 * 列可拖动的表格
 */
@SuppressLint("UseSparseArrays")
public abstract class ColumnDragableTable extends LinearLayout implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, Component,
		NetWorkClinet, ColumnDragableListView.DragableTouchListener,
		DragableListViewItemExt.DragableHeaderClickListener, PageStateSaver {

	/**
	 * buildRequestText passes this as datapacerange, so it is the smallest rowcount any windowed
	 * request asks for; getDataSize also uses it as its floor.
	 */
	public static final int MAX_REQUEST_COUNT = 20; // 一次性请求的最大数目
	protected String defaultTitle; // 无数据填充时默认显示的值
	public static final int HQ_STOCK_NAME_ID = 0x37;
	public static final int HQ_CODE_4 = 0x4;
	public static final int HQ_CODE_5 = 0x5;
	public static final int HQ_CODE_34561 = 0x8701;

	public final static int FONT_TYPE_HANGQING = 1;
	public final static int FONT_TYPE_WEITUO = 2;
	public final static int FONT_TYPE_ZICHAN = 3;

	public static final int COLUMN_NUM_THREE = 3;

	public static final int FIXCOUNT_LINE_ONE = 1;
	public static final int FIXCOUNT_LINE_TWO = 2;
	public static final int FIXCOUNT_LINE_ONE_CHECK = 3;
	public static final int FIXCOUNT_LINE_ONE_UNCHECK = 4;
	/**
	 * 页面类型
	 */
    public static final int PAGE_TYPE_GG = 1;
    // 板块列表页面
    public static final int PAGE_TYPE_BK = 2;
    public static final int PAGE_TYPE_HP = 3;
    // kline页面
    public static final int PAGE_TYPE_KLINE = 4;
    public static final int PAGE_TYPE_AH = 5;
    /**
     * These values select the branch in onItemClick; HGT and SGT take the same jump, and a value
     * with no case there runs only onStockItemClick.
     */
    public static final int PAGE_TYPE_HGT = 10;
    public static final int PAGE_TYPE_V_GJS = 6;
    public static final int PAGE_TYPE_L_GJS = 7;
    public static final int PAGE_TYPE_USER_DEFINED = 8;
    // PopView模式页面
    public static final int PAGE_TYPE_POPUP_VIEW = 9;
    // 期权页面
    public static final int PAGE_TYPE_QIQUAN = 11;
    // 深港通
    public static final int PAGE_TYPE_SGT = 12;

    public static final int SORT_ID_BY_EXTDATA = 33283; //接口排序ID

    public final static int OFFSET_REFRESH = 2;

	/**
	 * 表格第一行起始数据的行数
	 */
	public static final int STARTNUMBER = 0;

	/**
	 * 请求数据时在可见范围上下额外请求的偏移量
	 */
	public static final int OFFSET = 12;

	/**
	 * Null until onForeground stores getBaseDataCollect's result, and nulled again by onRemove;
	 * each method that calls MiddlewareProxy.request or addRequestToBuffer checks it first.
	 */
	public DataCollect dataCollect; // 数据采集器

	public SimpleListAdapter simpleListAdapter;
	public LayoutInflater layoutInflater;
	public ColumnDragableListView listview;

	protected View footerView;
	/**
	 * Built once by onForeground from the DataCollect's function id, sortIds and titles, and
	 * shared with the header. scrollPos is the list position of model row 0 and rows is how many
	 * rows it holds, so list position p is model row p - scrollPos.
	 */
	public AndroidColumnDragableTableModel model; // 数据displayModel
	private boolean fastScrollEnabled;

	/**
	 * Bound to the looper of the thread that builds the view; receive posts parsed data here, and
	 * onRemove clears and nulls it so later replies are dropped.
	 */
	public Handler uiHandler = new Handler();// 保证在主ui线程调用

	/**
	 * -1 means nothing to restore. buildRequestTextWithRange sets it from a saved portrait page
	 * and reductionListPosition sets 0; setListState applies it once and resets it to -1.
	 */
	private int restorePosition = -1;// 还原listview的位置

	/**
	 * When true, getView hands every row to createCustomItemView instead of getListItemView.
	 */
	private boolean customItemView = false;

	/**
	 * fillItemValues and fillItemValuesWithTitle act only on 1 (one line) and 2 (two lines, the
	 * second from getFixSecondLineDataId); any other value leaves the item's values as they were.
	 */
	private int fixCountLineType = FIXCOUNT_LINE_TWO;

	/**
	 * Starts at -1, and onScroll ignores every change until onScrollStateChanged has stored a
	 * position on idle, so the first scroll-driven request always comes from the idle path.
	 */
	private int lastFirstVisible = -1;

	/**
	 * Set on DOWN and MOVE by onTouch; while true onScroll sends nothing, and UP or CANCEL clears
	 * it and replays onScroll.
	 */
	public boolean isTouching;

	public DragableListViewItemExt header;

	/**
	 * -1 matches no theme, so the first applyTheme always applies colors; later calls work only
	 * when the theme id has changed.
	 */
	private int currentTheme = -1;

	/**
	 * Last dialog built by showErrorDialog; it is dismissed by onBackground and before a new one
	 * is shown.
	 */
	public Dialog dialog;

	/**
	 * Static, so a sort choice stored for a ctrlId outlives the table that made it;
	 * buildRequestTextWithRange reads the entry for model.ctrlId to pick the sort line of the
	 * request.
	 */
	public static Map<Integer, SortItemDataState> ctrlIdSortItemData = new HashMap<Integer, SortItemDataState>();

	/**
	 * Static and shared: adjustColumnWidth and reobtainColumnWidth overwrite it for every table,
	 * and each row fill reads it. 125 holds until adjustColumnWidth first runs.
	 */
	public static int mColumnWidth = 125;

	public static int mColumnFixWidth = 125;

	/*
	 * 需添加到receiver的dataIds中数据
	 */
	public ArrayList<Integer> dataIds = new ArrayList<Integer>();

	/**
	 * Default 1, replaced by styled attribute index 1 in init and handed to the header and to each
	 * item view.
	 */
	public int fontType = FONT_TYPE_HANGQING;

	/**
	 * Gates computeSortFlags in setDataModel and whether getView shows the arrow view at all.
	 */
	public boolean sortEnabled = false;

	/**
	 * When false onScroll returns before storing lastFirstVisible, so scroll callbacks stop
	 * requesting; the idle branch of onScrollStateChanged still requests.
	 */
	public boolean scrollRequestEnabled = true;

	/**
	 * Static ctrlId-to-function-id table filled by init; onItemClick looks up dataCollect.ctrlId
	 * here on GG, HP and KLINE pages and uses a fixed id when the key is absent.
	 */
	private static HashMap<Integer, Integer> ctrlIdRemap = new HashMap<Integer, Integer>();
	/**
	 * Color resource applied by applyTheme; a new id set through setBackgroundColorId shows only
	 * on the next theme change, as applyTheme skips an unchanged theme.
	 */
	private int backgroundColorId = R.color.app_content_content_bg;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Both constructors run init, so inflation from XML reads the styled attributes while plain
	 * construction falls back to their defaults.
	 */
	public ColumnDragableTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ColumnDragableTable(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * @功能描述: 初始化滚动条样式、字体样式及控件跳转映射
	 */
	public void init(Context context, AttributeSet attrs) {
		// Indexes 0 and 1 are positions in the AndroidColumnDragableTable styleable array; fast
		// scroll defaults to true and font type to 1 when absent. The array must be recycled after
		// the reads.
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.AndroidColumnDragableTable);
		this.fastScrollEnabled = typedArray.getBoolean(0, true);
		this.fontType = typedArray.getInt(1, 1);
		typedArray.recycle();
		// Data-only column ids: onForeground adds the positions of matching sortIds to
		// model.filterIndex, and parseReceiveData hands this list to the processor.
		dataIds.add(4);
		dataIds.add(5);
		dataIds.add(34338);

		// Every instance puts the same pairs into the static map again, so repeats change nothing;
		// several ctrlIds share the target 2216.
		ctrlIdRemap.put(2202, 2210);
		ctrlIdRemap.put(2239, 2224);
		ctrlIdRemap.put(2336, 2338);
		ctrlIdRemap.put(2315, 2216);
		ctrlIdRemap.put(2316, 2216);
		ctrlIdRemap.put(2321, 2216);
		ctrlIdRemap.put(2317, 2216);
		ctrlIdRemap.put(2318, 2216);
		ctrlIdRemap.put(2319, 2216);
		ctrlIdRemap.put(2320, 2216);
		ctrlIdRemap.put(2271, 2360);
	}

	/**
	 * @功能描述: 调整列宽度
	 */
	public void adjustColumnWidth() {
		// Only portrait changes widths; in landscape the static values stay as they were.
		if (!HexinUtils.isLandscape()) {
			// 竖屏
			mColumnWidth = (int) getResources().getDimension(R.dimen.hangqing_item_column_width);
			mColumnFixWidth = (int) getResources().getDimension(R.dimen.hangqing_item_columnfixwidth);
			// A window width of 0 or less leaves the widths exactly as read from the dimensions.
			int windowWidth = HexinUtils.getWindowWidth();
			if (windowWidth > 0) {
				// Three columns fit but four do not. With fixed 125, column 125 and window 540:
				// 540 lies between 500 and 625, the spare 415 splits as 138 remainder 1, so the
				// width rounds up to 139 and the three columns cover the full spare width.
				if (windowWidth > mColumnFixWidth + (mColumnWidth * COLUMN_NUM_THREE)
						&& windowWidth < mColumnFixWidth + (mColumnWidth * 4)) {
					if ((windowWidth - mColumnFixWidth) % COLUMN_NUM_THREE == 0) {
						mColumnWidth = (windowWidth - mColumnFixWidth) / COLUMN_NUM_THREE;
					} else {
						mColumnWidth = (windowWidth - mColumnFixWidth) / COLUMN_NUM_THREE + 1;
					}
				} else if (windowWidth >= mColumnFixWidth + (mColumnWidth * 4)) {
					if ((windowWidth - mColumnFixWidth) % 4 == 0) {
						mColumnWidth = (windowWidth - mColumnFixWidth) / 4;
					} else {
						mColumnWidth = (windowWidth - mColumnFixWidth) / 4 + 1;
					}
				}
			}
		}
	}

	/**
	 * Runs after XML inflation; the layout must hold views with ids list and list_header, and
	 * initViews runs before they are looked up.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.layoutInflater = LayoutInflater.from(getContext());
		initViews();
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.list);
		header = (DragableListViewItemExt) findViewById(R.id.list_header);
		defaultTitle = getResources().getString(R.string.hangqing_no_data);
		if ((listview != null) && (simpleListAdapter != null)) {
			// The footer is added before setAdapter, because on older platform versions ListView
			// accepts footers only before an adapter is set.
			footerView = getFooterView();
			if (footerView != null) {
				listview.addFooterView(footerView);
			}
			listview.setAdapter(simpleListAdapter);
			// getItemClickAble is read only here, so overriding it later has no effect on an
			// inflated table.
			if (getItemClickAble()) {
				listview.setOnItemClickListener(this);
			}
			listview.setOnScrollListener(this);
			listview.setDragableListViewTouchListener(this);

			/*
			 * 设置header的model , 与listview的复制对象相同
			 */
			if (header != null) {
				listview.setListHeader(header);
				header.setFontType(fontType);
			}
		}
		// Both calls come after listview is found; initScrollType needs the list and
		// adjustColumnWidth sets the static widths rows will read.
		initScrollType();
		adjustColumnWidth();
	}

	public void initViews() {
	}

	public void applyTheme() {
		if (this.currentTheme != ThemeManager.getCurrentTheme()) {
			this.currentTheme = ThemeManager.getCurrentTheme();
			setBackgroundColor(ThemeManager.getColor(getContext(), backgroundColorId));
			if (listview != null) {
				// Divider, divider height and selector are reapplied on each theme change so rows
				// follow the new theme.
				listview.setDivider(new ColorDrawable(
						ThemeManager.getColor(getContext(), R.color.hangqing_item_separator)));
				listview.setDividerHeight(1);
				listview.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.list_selector));
			}
			if (header != null) {
				header.initTheme();
			}
		}
	}

	/**
	 * Swaps the fast-scroll thumb drawable by reflection into AbsListView's private fields. The
	 * field is named mFastScroll from API 21 and mFastScroller from 14 to 20; below 14 only fast
	 * scroll itself is toggled. Any reflective failure is printed and the platform thumb stays.
	 */
	public void initScrollType() {
		if (listview != null) {
			listview.setFastScrollEnabled(fastScrollEnabled);
			if (fastScrollEnabled) {
				Field scrollerField;
				Object localObject2;
				Object localObject3;
				// The scroller object is read from the list, then its mThumbDrawable field is
				// found on the field's declared type and overwritten with scroll_dark_vertical.
				if(android.os.Build.VERSION.SDK_INT >= 21){
					try {
						scrollerField = AbsListView.class
								.getDeclaredField("mFastScroll");
						scrollerField.setAccessible(true);
						Object scroller = scrollerField.get(listview);
						localObject2 = scrollerField.getType();
						localObject3 = ((Class) localObject2)
								.getDeclaredField("mThumbDrawable");
						((Field) localObject3).setAccessible(true);
						Drawable oldThumb = (Drawable) ((Field) localObject3)
								.get(scroller);
						((Field) localObject3).set(
								scroller,
								getContext().getResources().getDrawable(
										R.drawable.scroll_dark_vertical));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (android.os.Build.VERSION.SDK_INT >= 14) {
					try {
						scrollerField = AbsListView.class
								.getDeclaredField("mFastScroller");
						scrollerField.setAccessible(true);
						localObject2 = scrollerField.get(listview);
						localObject3 = scrollerField.getType();
						Field thumbField = ((Class) localObject3)
								.getDeclaredField("mThumbDrawable");
						thumbField.setAccessible(true);
						Drawable oldThumb = (Drawable) thumbField
								.get(localObject2);
						thumbField.set(
								localObject2,
								getContext().getResources().getDrawable(
										R.drawable.scroll_dark_vertical));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 返回listview 列表是否可以点击
	 * 
	 * @return
	 */
	public boolean getItemClickAble() {
		// Subclasses return false to leave the list without an item click listener; read once in
		// onFinishInflate.
		return true;
	}

	/**
	 * Called on every onForeground; a null result is logged and leaves the table without a model
	 * and unable to request.
	 */
	public abstract DataCollect getBaseDataCollect();

	/**
	 * flag is the defaultRequest argument of createRequestStr; a null or blank result adds no line
	 * to the request.
	 */
	public abstract String getExtrRequestStr(boolean flag);

	/**
	 * 创建列表的footer view，返回null表示不添加
	 */
	public abstract View getFooterView();

	/**
	 * 创建自定义的itemview
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @param dataTable
	 * @param emptyString
	 * @param sortStates
	 * @return
	 */
	public View createCustomItemView(int position, View convertView,
			ViewGroup parent, AndroidColumnDragableTableModel dataTable, String[] emptyString,
			int[] sortStates) {
		// Used only after setNeedCustomItemView(true); getView uses the returned view directly, so
		// subclasses that enable it must return a view.
		return null;
	}

	public View getFootView() {
		return this.footerView;
	}

    public void performMenuItemClickExt(int itemId) {
    }

	/**
	 * 功能描述: 默认请求数据
	 * 
	 * @return
	 */
	public String getDefaultRequestText() {
		// The true travels through buildRequestText to createRequestStr and reaches
		// getExtrRequestStr as its flag.
		return getRequestText(true);
	}

	/**
	 * 若列表position发生变化，则设置listview的默认的position
	 */
	public void setListState() {
		// The saved position is applied once, then cleared so later calls do nothing until a new
		// position is stored.
		if (this.restorePosition != -1) {
			this.listview.setSelection(this.restorePosition);
		}
		this.restorePosition = -1;

	}

	/**
	 * 功能描述: 将列表还原位置设为顶部
	 */
	public void reductionListPosition() {
		// 0 makes the next setListState scroll to the top.
		this.restorePosition = 0;
	}

	/**
	 * 构建请求数据串
	 */
	public String createRequestStr(int startRow, int rowCount, String sortId,
			boolean defaultRequest) {
		// Builds newline-separated lines in fixed order: rowcount, startrow, the sort text, then
		// the extra request. Without a DataCollect the result is empty.
		StringBuilder queryStr = new StringBuilder();
		if (dataCollect != null) {
			// A null sortId, as when no sort state is stored for the ctrlId, falls back to the
			// DataCollect's default sort text.
			if (sortId == null) {
				sortId = dataCollect.requestText;
			}
			queryStr.append("rowcount=").append(rowCount).append("\n");
			queryStr.append("startrow=").append(startRow).append("\n");
			queryStr.append(sortId);
			String extraRequest = getExtrRequestStr(defaultRequest);
			if ((extraRequest != null) && (!"".equals(extraRequest.trim()))) {
				queryStr.append("\n").append(extraRequest);
			}
		}
		return queryStr.toString();
	}

	/**
	 * 给header 添加DataModel
	 * 
	 * @param dataImpl
	 */
	public void setHeaderModel(AndroidColumnDragableTableModel dataImpl) {
		if (header != null) {
			header.setModel(dataImpl);
		}
	}

	/**
	 * 设置header view的显示隐藏
	 * 
	 * @param visibility
	 */
	public void setHeaderViewVisibility(int visibility) {
		if (header != null) {
			header.setVisibility(visibility);
		}
	}

	/**
	 * 设置header view的values
	 * 
	 * @param values
	 * @param inds
	 */

	public void setHeaderValues(String[] values, int[] inds) {
		if (header != null) {
			header.setValues(values, inds);
		}
	}

	/**
	 * 设置sortid 设置在excludeSortId里面的排序禁用
	 * 
	 * @param ids
	 */
	public void setDisableSortIds(int[] ids) {
		if (header != null) {
			header.setDisableSortIds(ids);
		}
	}

	/**
	 * 功能描述: 获得listview
	 * 
	 * @return
	 */
	public ColumnDragableListView getListView() {
		return listview;
	}

	/**
	 * 功能描述: 获得listview 的adapter
	 * 
	 * @return
	 */
	public SimpleListAdapter getSimpleListAdapter() {
		return simpleListAdapter;
	}

	/**
	 * 功能描述: 获得dataModel
	 * 
	 * @return
	 */
	public AndroidColumnDragableTableModel getModel() {
		return model;
	}

	/**
	 * 功能描述: 获得handler
	 * 
	 * @return
	 */
	public Handler getUIHandler() {
		return uiHandler;
	}

	/**
	 * 功能描述: 设置header的值
	 * 
	 * @param titles
	 */
	public void setHeaderValues(String[] titles) {
		if (header != null) {
			header.setValues(titles);
		}
	}

	/**
	 * @param stringList
	 *            排序资源的集合
	 * @param integerList
	 *            sortId 的集合
	 */
	public void setHeaderValues(String[] stringList,
			ArrayList<Integer> integerList) {
		if (header != null) {
			header.setValues(stringList, integerList);
		}
	}

	public void setHeaderValues(String[] stringList,
			ArrayList<Integer> integerList, int[] sortType) {
		if (header != null) {
			header.setValues(stringList, integerList, sortType);
		}
	}

	/**
	 * 设置HEADER固定本列是否可见
	 * 
	 * @param fixColumnvisibile
	 */
	public void setHeaderFixColumnVisisble(boolean fixColumnvisibile) {
		if (header != null) {
			header.setFixColumnVisisble(fixColumnvisibile);
		}
	}

	/**
	 * 刷新按钮显示
	 * 
	 * @param restoreVisibile
	 */
	public void setNeedHeaderrestoreButton(boolean restoreVisibile) {
		if (header != null) {
			header.setRestoreButtonVisibility(restoreVisibile);
		}
	}

	/**
	 * 设置ListItem的显示行数类型
	 * 
	 * @param fixCountLineType
	 *            两行显示或一行显示
	 */
	public void setFixCountLineType(int fixCountLineType) {
		this.fixCountLineType = fixCountLineType;
	}

	public void setLongClickable(boolean longClickAble) {
		if (listview != null) {
			this.listview.setLongClickable(longClickAble);
		}
	}

	public void setOnItemLongClickListener(
			ColumnDragableListView.OnHexinItemLongClickListener onHexinItemLongClickListener) {
		if (listview != null) {
			this.listview.setOnHexinItemLongClickListener(onHexinItemLongClickListener);
		}
	}

	/**
	 * 功能描述: 获得滚动X的值
	 * 
	 * @return
	 */
	public int getListMoveItemScrollX() {
		if (listview != null) {
			return this.listview.getItemScrollX();
		}
		return 0;
	}

	/**
	 * 设置自定义item
	 * 
	 * @param needCustom
	 */
	public void setNeedCustomItemView(boolean needCustom) {
		this.customItemView = needCustom;
	}

	/**
	 * 设置是否允许头部排序
	 * 
	 * @param sortAble
	 */
	public void setHeaderSortAble(boolean sortAble) {
		if (this.header != null) {
			this.header.setSortable(sortAble);
		}
	}

	/**
	 * @param frame_ctrlid
	 *            标识
	 * @param stateData
	 */
	public static void addFrameSortData(int frame_ctrlid, SortItemDataState stateData) {
		// -1 and null are ignored; a later call for the same id replaces the earlier state in the
		// static map.
		if ((frame_ctrlid != -1) && (stateData != null)) {
			ctrlIdSortItemData.put(Integer.valueOf(frame_ctrlid), stateData);
		}
	}

	/**
	 * @param ctrlid
	 *            标识
	 * @return
	 */
	public static SortItemDataState getSortStateData(int ctrlid) {
		if (ctrlIdSortItemData != null) {
			return ctrlIdSortItemData.get(Integer.valueOf(ctrlid));
		}
		return null;
	}

	/**
	 * Jumps to the first row and scrolls columns back to their start.
	 */
	public void setListViewXRestore() {
		if (listview != null) {
			listview.setSelection(0);
			listview.scrollXRestore();
		}
	}

	/**
	 * 直接快速滑动到最右边
	 */
	public void snapToTheLastColumn() {
		if (listview != null) {
			listview.snapToTheLastColumn();
		}
	}

	/**
	 * 直接快速滑动到左边第一列
	 */
	public void snapToTheFirstColumn() {
		if (listview != null) {
			listview.snapToTheFirstColumn();
		}
	}

	/**
	 * 点击某个item项时，跳转到某个个股页面
	 * 
	 * @paramgr position item的位置 functionId 跳转到的页面id stockInfo 股票信息对象
	 */
	public void performOnItemClickGG(int position, int functionId, View sourceView, EQBasicStockInfo stockInfo) {
		// saveStockListStruct records the tapped row in the model before the jump.
		if (stockInfo != null) {
			saveStockListStruct(position, this.model);
			// The market id taken from column 34338 of the model replaces the one the item view
			// supplied, when the row is in the loaded window.
			String marketId = getValueById(position, 34338);
			if (marketId != null) {
				stockInfo.mMarket = marketId;
			}
			// The action is built after the override above so action and param carry the same
			// market value.
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1, functionId,
					(byte) 1, stockInfo.mMarket);
			
			EQGotoParam stockParam  = new EQGotoParam(1, stockInfo);
			stockParam.setUsedForAll();
			action.setParam(stockParam);
			MiddlewareProxy.executorAction(action);
		}
		return;
	}

	/**
	 * 当处于港股通页面，处于点击某个item项时，跳转到某个个股页面
	 * 
     * @param mPosition item的位置 functionId 跳转到的页面id stockInfo 股票信息对象
	 */
	public final void performOnItemClickHGT(int mPosition, int functionId, View sourceView, EQBasicStockInfo stockInfo) {
		if (stockInfo != null) {
			saveStockListStruct(mPosition, this.model);
			// Converts list position to model row: with scrollPos 40 a tap on 45 reads row 5. The
			// value under id 34338 replaces stockInfo.mMarket and also goes into the action.
			int position = mPosition - this.model.scrollPos;
			String mStockCode = this.model.getValueById(position, 34338);
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1, functionId,
					(byte) 1, mStockCode);
			stockInfo.mMarket = mStockCode;
			EQGotoParam stockParam  = new EQGotoParam(1, stockInfo);
			stockParam.setUsedForAll();
			action.setParam(stockParam);
			MiddlewareProxy.executorAction(action);
		}
		return;
	}

	/**
	 * AH页面，处于点击某个item项时，跳转到某个个股页面
	 * 
	 * @paramgr position item的位置 functionId 跳转到的页面id stockInfo 股票信息对象
	 */
	public final void performOnItemClickAH(int position, int functionId, View sourceView, EQBasicStockInfo stockInfo) {
		if (stockInfo != null) {
			saveStockListStruct(position, this.model);
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1, functionId,
					(byte) 1, null);
			EQGotoParam stockParam  = new EQGotoParam(1, stockInfo);
			stockParam.setUsedForAll();
			action.setParam(stockParam);
			// On an HGT-type DataCollect the action gets market id 73; otherwise it carries none.
			if (dataCollect != null && dataCollect.pageType == PAGE_TYPE_HGT)
			{
				action.setmMarketId("73");
			}
			MiddlewareProxy.executorAction(action);
		}
		return;
	}

	/**
	 * 期权页面，处于点击某个item项时，跳转到某个个股页面
	 * 
	 * @paramgr position item的位置 functionId 跳转到的页面id stockInfo 股票信息对象
	 */
	public final void performOnItemClickQiQuan(int position, int functionId, View sourceView, EQBasicStockInfo stockInfo) {
		if (stockInfo != null) {
			saveStockListStruct(position, this.model);
			// Uses a plain EQGotoFrameAction with no market id, unlike the other jumps.
			EQGotoFrameAction action = new EQGotoFrameAction(1, functionId);
			EQGotoParam stockParam  = new EQGotoParam(1, stockInfo);
			stockParam.setUsedForAll();
			action.setParam(stockParam);
			MiddlewareProxy.executorAction(action);
		}
		return;
	}

	/**
	 * 获取stock KLine 时需要的技术指标id
	 * @return
	 */
	private int getTechId() {
		// Maps functionIds 4083, 4084 and 4092 to tech ids; any other function id, or no
		// DataCollect, yields -1, which makes performOnItemClickKLine fall back to the GG jump.
		int id = -1;
		if(dataCollect != null){
			if(dataCollect.functionId == 4083)
			{
				id = 7103;
			}else if(dataCollect.functionId == 4084){
				id = 7104;
			}else if(dataCollect.functionId == 4092){
				id = 7114;
			}
		}
		return id;
	}
	
	/**
	 * 针对kline页面的点击
	 * 
	 * @param mPosition
	 * @param functionId
	 * @param sourceView
	 * @param stockInfo
	 */
	public final void performOnItemClickKLine(int mPosition, int functionId, View sourceView, EQBasicStockInfo stockInfo) {
		int techId = getTechId();
		if(techId <= 0){
			// The fallback ignores the functionId passed in and always jumps to 2205.
			performOnItemClickGG(mPosition, 2205, sourceView, stockInfo);
		}else if (stockInfo != null) {
			saveStockListStruct(mPosition, this.model);
			// stockInfo.mMarket is used both as the action's market and as the market of the
			// EQLookedStockInfo.
			String mStockCode = stockInfo.mMarket;
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1, functionId, (byte) 1, mStockCode);
			EQLookedStockInfo stockEntity = new EQLookedStockInfo(stockInfo.mStockCode, stockInfo.mStockName, mStockCode, 1);//构建需要跳转到K线页面的StockEntity
			EQTechStockInfo entity = HexinUtils.createTechStockInfo(stockEntity, techId);
			// Param type 21 carries the tech info instead of the basic stock info used by the
			// other jumps.
			action.setParam(new EQGotoParam(21, entity));
			MiddlewareProxy.executorAction(action);
		}
		return;
	}
/**
 * 点击某个item项时，跳转到金手指页面
 */
	public final void performOnItemClickGJS(int position, int functionId, View sourceView) {

		// Stock info comes from the view itself, not from a parameter, so the view passed must be
		// a DragableListViewItem.
		EQBasicStockInfo stockInfo = ((DragableListViewItem) sourceView).getStockInfo();
		if (stockInfo != null) {
			saveStockListStruct(position, this.model);
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1, functionId,
					(byte) 1, null);
			action.setmMarketId(stockInfo.mMarket);
			EQGotoParam stockParam  = new EQGotoParam(1, stockInfo);
			stockParam.setUsedForAll();
			action.setParam(stockParam);
			MiddlewareProxy.executorAction(action);
		}
		return;
	}

	/**
	 * 处于板块页面，处于点击某个item项时，跳转到板块页面
	 * @paramgr position item的位置 stockInfo 股票信息对象
	 */
	public final void performOnItemClickBK(int position, View sourceView, EQBasicStockInfo stockInfo) {
		// Always jumps to 2210 with an EQHQStockInfo whose ctrl id is the DataCollect's
		// functionId, so dataCollect must be set; onItemClick checks it before calling.
		if (model != null && stockInfo != null) {
			EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(
					1, 2210,
					(byte) 1, null);
			action.setmMarketId(stockInfo.mMarket);
			EQHQStockInfo stockPosition = new EQHQStockInfo(
					stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket);
			stockPosition.setCtrlID(dataCollect.functionId);
			saveStockListStruct(position, this.model);
			EQGotoParam stockParam  = new EQGotoParam(1, stockPosition);
			stockParam.setUsedForAll();
			action.setParam(stockParam);
			MiddlewareProxy.executorAction(action);
		}
		return;
	}

	/**
	 * Empty hooks for PAGE_TYPE_USER_DEFINED and PAGE_TYPE_POPUP_VIEW; subclasses that use those
	 * page types handle the tap here.
	 */
	public void performOnItemClickUserDefined(AdapterView<?> parent, View view, int position, long id, EQBasicStockInfo stockInfo){

	}
	
	public void performOnItemClickPopView(AdapterView<?> parent, View view, int position, long id, EQBasicStockInfo stockInfo){

	}

	public void initLandScapeAttr() {
	}

	/**
	 * A null model is skipped; true is passed on to saveTitleStock.
	 */
	public void saveStockListStruct(int selectedPosition, AndroidColumnDragableTableModel dataImpl) {
		if (dataImpl != null) {
			dataImpl.saveTitleStock(selectedPosition, true);
		}
	}

	/**
	 * getFixSecondLineDataId: <br/>
	 * 获取两行显示中的在第二行显示的数据的hxId<br/>
	 * 
	 * @return 获取两行显示中的在第二行显示的数据的hxId
	 */
	protected int getFixSecondLineDataId() {

		// Scans sortIds from the end, so whichever of 4 or 34561 comes later wins: {4, 10, 34561}
		// gives 34561. Without either id, or without sortIds, it returns 5.
		if (dataCollect != null && dataCollect.sortIds != null
				&& dataCollect.sortIds.length > 0) {
			for (int i = dataCollect.sortIds.length - 1; i >= 0; i--) {
				if (dataCollect.sortIds[i] == 4) {
					return 4;
				} else if (dataCollect.sortIds[i] == 34561) {
					return 34561;
				}
			}
		}
		return 5;
	}

	/**
	 * 可见范围超出已加载的数据时,请求数据
	 */
	public void requestMoreDataIfNeeded() {
		if ((this.model == null) || (dataCollect == null)
				|| (listview == null)) {
			return;
		}
		// Example: scrollPos 20 and rows 30 cover positions 20 to 49; first visible 15 triggers a
		// request, as does last visible 50 when totalSize exceeds 50.
		int firstVisiblePosition = listview.getFirstVisiblePosition();
		int lastVisiblePosition = listview.getLastVisiblePosition();
		int offset = model.scrollPos;
		// A request is sent only when the first visible row is above the loaded window, or when
		// the last visible row is past the loaded rows while rows exist and it is below
		// model.totalSize. Scrolling inside the loaded window sends nothing.
		if ((firstVisiblePosition < offset)
				|| ((lastVisiblePosition >= model.rows + offset)
						&& (this.model.rows > 0) && (lastVisiblePosition < this.model.totalSize))) {
			// getRequestText(false) sizes the request around the current visible range.
			MiddlewareProxy.request(dataCollect.ctrlId, dataCollect.requestType,
					getInstanceId(), getRequestText(false));
		}
		return;
	}

	/**
	 * 列表项点击处理
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only DragableListViewItem and HangQingAHListItemView rows yield stock info; a footer or
		// any other view yields none and the tap is ignored.
		if ((this.model == null) || (dataCollect == null)) {
			return;
		}
		EQBasicStockInfo tmpLocalStockInfo = null;
		if (view instanceof DragableListViewItem) {
			tmpLocalStockInfo = ((DragableListViewItem) view).getStockInfo();
		} else if (view instanceof HangQingAHListItemView) {
			tmpLocalStockInfo = ((HangQingAHListItemView) view).getStockInfo();
		}
		if (tmpLocalStockInfo != null) {
			// onStockItemClick runs before the page-specific jump for every row that yields stock
			// info.
			onStockItemClick(tmpLocalStockInfo, position);
			switch (dataCollect.pageType) {
			case PAGE_TYPE_GG:// gg
			    // A function manager value read with default 0; at 10000 taps on functionIds 4076
			    // and 4077 jump nowhere, and functionId 4094 never jumps.
			    int isNCap = MiddlewareProxy.getFunctionManager().getInt("is_clickable_guonei_guowai_qihuo", 0);
			    if (dataCollect.functionId != 4094 && !(isNCap == 10000 && (dataCollect.functionId == 4076 || dataCollect.functionId == 4077))) {
					this.performOnItemClickGG(position,
							ctrlIdRemap.containsKey(dataCollect.ctrlId) ? ctrlIdRemap
									.get(dataCollect.ctrlId)
									: 2205, view, tmpLocalStockInfo);
				}
				break;
			case PAGE_TYPE_BK:// bk
				this.performOnItemClickBK(position, view, tmpLocalStockInfo);
				break;

			case PAGE_TYPE_HP:// hp
				// With no remap for the ctrlId, HP falls back to 2215, GG to 2205 and KLINE to
				// 2217.
				this.performOnItemClickGG(position, ctrlIdRemap.containsKey(dataCollect.ctrlId) ? ctrlIdRemap.get(dataCollect.ctrlId) : 2215,
						view, tmpLocalStockInfo);
				break;
			case PAGE_TYPE_USER_DEFINED:
				this.performOnItemClickUserDefined(parent, view, position, id, tmpLocalStockInfo);
				break;
			case PAGE_TYPE_POPUP_VIEW:
				this.performOnItemClickPopView(parent, view, position, id, tmpLocalStockInfo);
				break;
			case PAGE_TYPE_KLINE:// kline
				this.performOnItemClickKLine(position, ctrlIdRemap.containsKey(dataCollect.ctrlId) ? ctrlIdRemap.get(dataCollect.ctrlId) : 2217,
						view, tmpLocalStockInfo);
				break;
			case PAGE_TYPE_AH:
				this.performOnItemClickAH(position, 2205, view,
						tmpLocalStockInfo);
				break;
			case PAGE_TYPE_V_GJS:
				this.performOnItemClickGJS(position, 2351, view);
				break;
			case PAGE_TYPE_L_GJS:
				this.performOnItemClickGJS(position, 2354, view);
				break;
			case PAGE_TYPE_HGT:
				this.performOnItemClickHGT(position, 2338, view,
						tmpLocalStockInfo);
				break;
			case PAGE_TYPE_SGT:	
				this.performOnItemClickHGT(position, 2338, view,
						tmpLocalStockInfo);
				break;
			case PAGE_TYPE_QIQUAN:
			    this.performOnItemClickQiQuan(position, 4002, view, tmpLocalStockInfo); 
                break;
			}

		}
	}

	/**
	 * 用户点击item时统一调用的方法
	 * 
	 * @param tmpLocalStockInfo item对应的stockinfo
	 * @param position
	 */
	protected void onStockItemClick(EQBasicStockInfo tmpLocalStockInfo, int position) {
	}

	/**
	 * 获得当前可见范围加上下偏移量的请求串，参数传给getExtrRequestStr
	 */
	public String getRequestText(boolean requestText) {
		// The boolean reaches buildRequestText's first parameter and from there getExtrRequestStr;
		// loadAllModel false keeps the window around the visible rows.
		return buildRequestText(requestText, false);
	}

	/**
	 * 以默认偏移量和请求数目构建请求串
	 * 
	 * @param forLandscapeMode
	 * @param loadAllModel
	 * @return
	 */
	protected String buildRequestText(boolean forLandscapeMode,
			boolean loadAllModel) {
		return buildRequestTextWithRange(forLandscapeMode, loadAllModel, OFFSET,
				MAX_REQUEST_COUNT);
	}

	/**
	 * 构建指定偏移量的请求串
	 * 
	 * @param forLandscapeMode
	 * @param loadAllModel
	 * @param offset
	 * @param datapacerange
	 * @return
	 */

	public String buildRequestTextWithRange(boolean forLandscapeMode,
			boolean loadAllModel, int offset, int datapacerange) {
		// With no model the request starts at row 0 with datapacerange rows and no stored sort
		// text.
		int startRow = STARTNUMBER; // 绘制起始结点
		int rowCount = datapacerange; // 绘制组件的最大数目

		String sortStr = null;// 排序信息
		if ((this.model != null)) {
			SortItemDataState sortState;
			// containsKey then get: a key mapped to null adds no sort text.
			if (ctrlIdSortItemData.containsKey(this.model.ctrlId)
					&& (sortState = ctrlIdSortItemData.get(this.model.ctrlId)) != null) {
				sortStr = sortState.getSortRequestText();
			}
			// Without a list, or when loadAllModel is set, the request is the first datapacerange
			// rows.
			if ((listview == null) || (loadAllModel)) {
				startRow = STARTNUMBER;
				rowCount = datapacerange;
			} else {
				int firstVisiblePosition = listview.getFirstVisiblePosition();
				int lastVisiblePosition = listview.getLastVisiblePosition();// 获取当前绘制的最后ITEM结点坐标
				// 假如切换横竖屏加载的是上一个用户列表中的位置，需要加载到指定的位置上
				HexinApplication application = HexinApplication.getInstance();
				if (application != null) {
					SortState page = application.getPortraitPage();
					if (page != null) {
						// A saved portrait page overrides the first visible row and is cleared so
						// it applies once; restorePosition lets setListState scroll there later.
						int i = page.index;
						firstVisiblePosition = i;
						this.restorePosition = i;
						application.setPortraitPage(null);
					}
				}
				// Last adapter index; with a footer, getAdapter returns the wrapping adapter,
				// whose count includes it.
				int listviewCount = listview.getAdapter().getCount() - 1;// 获取listview的结点总数
				// 接近底部时，从最后一组数据开始请求
				if ((listviewCount - lastVisiblePosition) < offset) {
					startRow = Math.max(listviewCount - rowCount, 0);
				} else {
					startRow = Math.max(firstVisiblePosition - offset, 0);
				}
				// The count covers the visible rows plus offset on each side, at least
				// datapacerange: visible 40 to 50 with offset 12 gives 10 + 24 = 34.
				rowCount = lastVisiblePosition - firstVisiblePosition
						+ 2 * offset;
				rowCount = Math.max(rowCount, datapacerange);
			}
		}
		return createRequestStr(startRow, rowCount, sortStr, forLandscapeMode);
	}

	/**
	 * 滚动状态改变时候后处理
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Acts only when not touching, after a first idle position was stored, and when the first
		// visible row changed; a touch-up replays this with the current first visible row.
		if ((!isTouching && lastFirstVisible != -1
				&& firstVisibleItem != lastFirstVisible)) {

			if (!scrollRequestEnabled) {
				return;
			}
			// Stored before requesting so repeated callbacks at the same row send nothing more.
			lastFirstVisible = firstVisibleItem;
			requestMoreDataIfNeeded();
		}
		return;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// On idle a changed first row is always checked, even with scrollRequestEnabled false.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 滑动停止
			if (listview != null) {
				int firstVisibleItem = listview.getFirstVisiblePosition();
				if (firstVisibleItem != lastFirstVisible) {
					lastFirstVisible = firstVisibleItem;
					requestMoreDataIfNeeded();
				}
			}	
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// 拖动滑动
			break;
		}
	}

	/**
	 * Called through DragableTouchListener, which onFinishInflate registers on the list.
	 */
	public void onTouch(MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			isTouching = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			// Replaying onScroll after clearing isTouching sends the request a scroll made while
			// the finger was down; with no list the position is -1.
			int firstVisibleItem = listview == null ? -1 : listview
					.getFirstVisiblePosition();
			onScroll(listview, firstVisibleItem, 0, 0); // touch up
														// 的时候主动回调onScroll
			break;
		}
	}

	public int getDataSize() {
		// Needs listview and model set. Example: scrollPos 20 and rows 30 with first 10 and last
		// 18 is outside, giving max(24 + 8, 20) = 32; inside the window it returns 20.
		int firstVisibleItem = listview.getFirstVisiblePosition();
		// 当前可见的结束的ITEM的下标
		int lastVisableItem = listview.getLastVisiblePosition();
		// 当前偏移
		int offset = model.getScrollPos();
		int rowCount;
		// 动态调整每次请求的行数 若不在最大offset则请求值为二倍的offset+可视view中的item数目;反之则采用默认的值
		if ((firstVisibleItem < offset)
				|| (lastVisableItem > offset + model.getRows())) {
			rowCount = Math.max(2 * OFFSET + (lastVisableItem - firstVisibleItem),
					MAX_REQUEST_COUNT);
		} else {
			rowCount = MAX_REQUEST_COUNT;
		}
		return rowCount;
	}

	/**
	 * getDataStartPos : <br/>
	 * 获得数据起始点<br/>
	 * 
	 * @return 获得数据起始点 <br/>
	 */
	public int getDataStartPos() {
		// 获取第一个可见的ITEM下标
		int firstVisibleItem = listview.getFirstVisiblePosition();
		// 当前可见的结束的ITEM的下标
		int lastVisableItem = listview.getLastVisiblePosition();
		// 当前偏移
		int offset = model.getScrollPos();
		// 判断是否超出已加载的范围
		if ((firstVisibleItem < offset)
				|| (lastVisableItem > offset + model.getRows())) {
			// Outside the loaded window the start is first visible minus OFFSET, floored at 0
			// (first 10 gives 0, first 40 gives 28); inside it is scrollPos unchanged.
			return Math.max(firstVisibleItem - OFFSET, 0);
		} else {
			return offset;
		}
	}

	/**
	 * @通过当前的位置ID获取到对应的某些数据
	 */
	public String getValueById(int postion, int nId) {
		// Maps list position to model row by subtracting scrollPos; no model or a row outside the
		// loaded window gives null. Example: scrollPos 20, rows 30, position 25 reads row 5,
		// position 55 gives null.
		String curStr = null;
		if (model != null) {
			int tmpOffset = model.getScrollPos();
			if (tmpOffset > 0) {
				postion -= tmpOffset;
			}
			if (postion >= 0 && postion < model.getRows()) {
				curStr = model.getValueById(postion, nId);
			}
		}
		return curStr;
	}

	public final int getInstanceId() {
		int instanceId = -1;
		try {
			// InstanceIdManager is asked on every call; if it throws QueueFullException the id is
			// -1 and that is what the request carries. onRemove releases the id.
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String notice) {
		return 0;
	}

	public void onBackground() {
		if (this.listview != null) {
			// Reselects the current first row so the list holds its place; a shown error dialog is
			// also dismissed.
			this.listview.setSelection(this.listview.getFirstVisiblePosition());
		}
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	public void onForeground() {
		// Order: theme, landscape hook, then the DataCollect is read again. The model is built
		// only once and reused on later foregrounds, while the header is rebound each time.
		applyTheme();
		initLandScapeAttr();
		dataCollect = getBaseDataCollect();
		if (dataCollect == null) {
			LogUtils.logError("AM_TRADE",
					"ColumnDragableTable sub class do not init BaseDataCollect");
		} else {
			if (this.header != null) {
				// The model is built only when a header exists; without one it stays null and
				// requestMoreDataIfNeeded and onItemClick return early.
				if (this.model == null) {
					this.model = new AndroidColumnDragableTableModel(dataCollect.functionId,
							dataCollect.sortIds, dataCollect.headerTitles);
					// the data-only columns (dataIds) stay out of the header before the first data, as out of the rows
					for (int i = 0; dataCollect.sortIds != null && i < dataCollect.sortIds.length; i++) {
						// Stores positions, not ids: sortIds {10, 4, 34338} adds indexes 1 and 2.
						if (dataIds.contains(dataCollect.sortIds[i])) {
							this.model.filterIndex.add(i);
						}
					}
				}
				// Header clicks return to this table through DragableHeaderClickListener.
				this.header.setmDragableHeaderViewOnClickLister(this);
				this.header.setModel(this.model);
				this.header.setValues(this.model.tableHeads,
						this.model.getFilterIndex());
				this.header.reSetSelectView();
			}
		}
	}

	public DataCollect getBaseBaseDataCollect() {
		return this.dataCollect;
	}

	public void onRemove() {
		// Pending posts are dropped and the handler nulled so later receive calls post nothing;
		// then the instance id is released and the header listener cleared. Afterwards methods
		// that check these fields for null do nothing.
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		InstanceIdManager.releaseInstanceId(this);
		if (header != null) {
			this.header.clearmDragableHeaderViewOnClickListener();
			header = null;
		}
		if (this.simpleListAdapter != null) {
			this.simpleListAdapter = null;
		}
		if (this.model != null) {
			this.model = null;
		}
		if (listview != null) {
			this.listview = null;
		}
		if (dataCollect != null) {
			this.dataCollect = null;
		}
	}

	public void onActivity() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void parseRuntimeParam(EQParam param) {
	}

	public void dataSetChanged(int position) {
		// Ignores position; moves the list to the top and asks for the first MAX_REQUEST_COUNT
		// rows with the stored sort, since loadAllModel is true.
		if ((model != null) && (dataCollect != null)) {
			listview.setSelection(0);
			MiddlewareProxy.request(this.dataCollect.ctrlId,
					this.dataCollect.requestType, getInstanceId(),
					buildRequestText(false, true));
		}
		return;
	}

	/**
	 * 退出当前页面，保存第一个可见item的Index 以及此列表的类别
	 */
	public void savePageState() {
		// Stores the first visible row and the model's ctrlId on the application object, where
		// buildRequestTextWithRange reads and clears it; with no model any saved page is cleared.
		// The application context must be that application class for the cast.
		if (model != null) {
			SortState info = new SortState();
			int i = listview.getFirstVisiblePosition();
			info.index = i;
			LogUtils.logInfo("AM_HQ_TABLE", "ColumnDragableTable savePageState " + info.index);
			info.type = this.model.ctrlId;
			Context appContext = getContext().getApplicationContext();
			HexinApplication appl = (HexinApplication) appContext;
			appl.setPortraitPage(info);
		} else {
			Context appContext = getContext().getApplicationContext();
			HexinApplication appl = (HexinApplication) appContext;
			appl.setPortraitPage(null);
		}
	}

	public void defaultRequest() {
		// Sends at once through MiddlewareProxy.request, whereas request() only adds to the
		// buffer.
		if (dataCollect != null) {
			MiddlewareProxy.request(this.dataCollect.ctrlId,
					this.dataCollect.requestType, getInstanceId(),
					getDefaultRequestText());
		}
	}

	public void receive(StuffBaseStruct data) {
		// Only StuffTableStruct replies with a DataCollect that has sortIds are parsed; a null
		// parse result or a removed handler drops the reply.
		if ((dataCollect == null) || !(data instanceof StuffTableStruct)
				|| (dataCollect.sortIds == null)) {
			return;
		}
		AndroidColumnDragableTableModel detailModel = parseReceiveData(data);

		if ((detailModel != null) && (uiHandler != null)) {
			// The view update runs later as a ColumnTableDataUpdateRunnable on uiHandler, with the
			// parsed model and the raw data.
			uiHandler.post(new ColumnTableDataUpdateRunnable(this, detailModel, data));
		}
	}

	/**
	 * Subclasses may override to parse differently; dataIds tells the processor which columns are
	 * data-only.
	 */
	public AndroidColumnDragableTableModel parseReceiveData(StuffBaseStruct data) {
		return ColumnDragableTableModelProcessor.parseReceiveData(data, dataCollect, dataIds);
	}

	/**
	 * 数据返回后的操作
	 * 
	 * @param dm
	 */
	public void doAfterReceiveData(StuffBaseStruct dm) {

	}

	public void showErrorDialog(String title, String message) {
		// An earlier dialog is dismissed first, so only one error dialog shows at a time.
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.dismiss();
		}
		dialog = DialogFactory.createSingleButtonDialog(getContext(),
				title, message,
				getResources().getString(R.string.i_see_ok));
		// The left button dismisses through ColumnTableDismissClickListener bound to this table.
		dialog.findViewById(R.id.btn_left).setOnClickListener(
				new ColumnTableDismissClickListener(this));
		dialog.show();
	}

	public void request() {
		// Needs a ctrlId and requestType other than -1; the request goes into MiddlewareProxy's
		// buffer instead of being sent here.
		if ((dataCollect != null)
				&& (dataCollect.ctrlId != -1)
				&& (dataCollect.requestType != -1)) {
			MiddlewareProxy.addRequestToBuffer(dataCollect.ctrlId,
					dataCollect.requestType, getInstanceId(),
					getRequestText(false));
		}
	}

	public boolean isListItemEnable(int position) {
		// Subclasses return false to disable rows; the adapter's isEnabled and getListItemView's
		// layout choice both ask it.
		return true;
	}

	public static int getColumnWidth() {
		return mColumnWidth;
	}

	public static int getFixColumnWidth() {
		return mColumnFixWidth;
	}

	public View getListItemView(int position, View convertView,
			ViewGroup parent, AndroidColumnDragableTableModel dataTable, String[] titles, int[] sortStates) {
		// position becomes a model row after subtracting scrollPos; rows 0 to rows-1 get data, the
		// rest get placeholder cells. With scrollPos 20 and rows 30, list position 60 shows a
		// placeholder.
		int offset = dataTable.getScrollPos();
		if (offset > 0) {
			// 去除ITEM的偏移
			position -= offset;
		}
		DragableListViewItem itemView = null;
		if (dataTable instanceof AndroidColumnDragableTableModel) {
			// The layout is chosen only when inflating; a recycled view keeps whichever layout it
			// had.
			if (convertView == null) {
				if (!isListItemEnable(position)) {
					convertView = this.layoutInflater.inflate(R.layout.list_item_disable, null);
					itemView = (DragableListViewItem) convertView;
				} else {
					convertView = this.layoutInflater.inflate(R.layout.list_item_all, null);
					itemView = (DragableListViewItem) convertView;
				}
			} else {
				itemView = (DragableListViewItem) convertView;
			}
			itemView.setFontType(this.fontType);
			if ((position >= 0) && (position < dataTable.getRows())) {
				fillItemValues(itemView, position, dataTable);
			} else {
				fillItemValuesWithTitle(itemView, position, dataTable,
						dataTable.createDefStrings(this.defaultTitle), sortStates);
			}
		}
		return convertView;
	}

	public void fillItemValues(DragableListViewItem itemView,
			int position, AndroidColumnDragableTableModel dataTable) {
		if (dataTable == null) {
			return;
		}
		// The value under id 34338 goes to the item as its market id in the one-line case and as
		// the last setValues argument in the two-line case.
		String stockCodeStr = dataTable.getValueById(position, 34338);

		if (this.fixCountLineType == 2) {
			// Two-line rows also get a second-line value from getFixSecondLineDataId, plus the
			// model's filterIndex and the row's stock type.
			String secondLineData = dataTable.getValueById(position, getFixSecondLineDataId());
			// 并且将固定列的第二行数据也设置进去
			itemView.setValues(dataTable.getValues()[position],
					ColumnDragableTableModelProcessor.getColor(dataTable.getColors()[position]), secondLineData,
					mColumnWidth, mColumnFixWidth, dataTable.filterIndex,
					dataTable.getStockType(position), stockCodeStr);

		} else if (this.fixCountLineType == 1) {
			itemView.setValuesWithOneLine(dataTable.getValues()[position],
					ColumnDragableTableModelProcessor.getColor(dataTable.getColors()[position]),
					mColumnWidth, mColumnFixWidth);
			itemView.setMarketId(stockCodeStr);
		}
	}

	protected void fillItemValuesWithTitle(
			DragableListViewItem itemView, int position,
			AndroidColumnDragableTableModel dataTable, String[] cells, int[] sortStates) {
		// Overwrites cell 0 of the passed array with the no-data title.
		cells[0] = this.defaultTitle;

		String stockCodeStr = null;
		if (dataTable != null) {
			stockCodeStr = dataTable.getValueById(position, 34338);
		}

		if (this.fixCountLineType == 2) {

			// Placeholder rows pass sortStates where data rows pass colors, a null second line and
			// a fixed stock type of 1.
			itemView.setValues(cells, sortStates,
					null, mColumnWidth, mColumnFixWidth,
					dataTable.filterIndex, 1, stockCodeStr);
		} else if (this.fixCountLineType == 1) {
			itemView.setValuesWithOneLine(cells,
					sortStates, mColumnWidth, mColumnFixWidth);
			itemView.setMarketId(stockCodeStr);
		}
	}

	public void reobtainColumnWidth() {
		// 竖屏
		int windowWidth = HexinUtils.getWindowWidth();
		// Unlike adjustColumnWidth, starts from the current widths, acts only when more than three
		// columns already fit, and rounds down: window 540 with 125 and 125 gives 415 / 3 = 138.
		if (!HexinUtils.isLandscape()
				&& windowWidth > mColumnFixWidth + (mColumnWidth * COLUMN_NUM_THREE)) {
			mColumnWidth = (windowWidth - mColumnFixWidth) / COLUMN_NUM_THREE;
		}
	}
    public void setBackgroundColorId(int backgroundColorId)
    {
        this.backgroundColorId = backgroundColorId;
    }
	
	/**
	 * 添加可以滚动的列表项
	 * 
	 * @param item
	 */
	public void addScrollableListItems(ColumnDragableListView.ScrollableListItem item){
		if (listview != null) {
			listview.addScrollableListItems(item);
		}
	}
	
	/**
	 * 移除可以滚动的列表项
	 * 
	 * @param item
	 */
	public void removeScrollableListItems(ColumnDragableListView.ScrollableListItem item){
		if (listview != null) {
			listview.removeScrollableListItems(item);
		}
	}
	/**
	 * 列表数据请求的配置
	 */
	public static class DataCollect {
		public int functionId;
		public int requestType;
		public int ctrlId;
		/** 页面类型 */
		int pageType;
		public int[] sortIds;
		/** 表头标题 */
		public String[] headerTitles;

		/** 默认的排序请求串 */
		String requestText;

		/**
		 * dataregistertype is stored as requestType and hsvaluekey as ctrlId.
		 */
		public DataCollect(int functionId, int dataregistertype,
				int hsvaluekey, int pageType, int[] sortIds,
				String[] headerTitles, String requestText) {
			this.functionId = functionId;
			this.requestType = dataregistertype;
			this.ctrlId = hsvaluekey;
			this.pageType = pageType;
			this.sortIds = sortIds;
			this.headerTitles = headerTitles;
			this.requestText = requestText;
		}

		public DataCollect(int functionId, int dataregistertype,
				int hsvaluekey, int pageType, int[] sortIds,
				String[] headerTitles) {
			// Chains to the full constructor with an empty default sort text.
			this(functionId, dataregistertype, hsvaluekey, pageType, sortIds,
					headerTitles, "");
		}

		public void setFunctionId(int functionId) {
			this.functionId = functionId;
		}

		public void setRequestType(int requestType) {
			this.requestType = requestType;
		}

	}

	public static void animateItem(SimpleListAdapter mAdapter,
			int position, View itemView) {
		// Static access to the adapter's private animateItemAt and removeAnimatingPosition.
		mAdapter.animateItemAt(position, itemView);
	}

	public static boolean removeAnimatingItem(
			SimpleListAdapter mAdapter, int position) {
		return mAdapter.removeAnimatingPosition(position);
	}

	/**
	 * 表格列表的adapter
	 */
	public class SimpleListAdapter extends BaseAdapter {

		/**
		 * Null means an empty list: getCount returns 0.
		 */
		private AndroidColumnDragableTableModel dataModel = null;

		/**
		 * 排序数据(上下箭头标志位)
		 */
		private int[] sortStates;

		/**
		 * List positions whose arrow highlight is queued or running; getView leaves their arrow
		 * view alone when no new flag arrives.
		 */
		private ArrayList<Integer> animatingPositions;

		/**
		 * ColumnTableHandler receives the delayed what=1 messages that showHighlight queues.
		 */
		private Handler animationHandler;

		public SimpleListAdapter() {
			animatingPositions = new ArrayList<Integer>();
			animationHandler = new ColumnTableHandler(SimpleListAdapter.this);
		}

		/**
		 * 
		 * @param newModel
		 */
		public void setDataModel(AndroidColumnDragableTableModel newModel) {
            // A null model keeps the old one but still notifies. With sorting on, flags are
            // computed before the swap, because computeSortFlags reads dataModel as the old data.
            if (newModel != null) {
                if (dataModel != null && sortEnabled) {
                    computeSortFlags(newModel);
                }
                dataModel = newModel;
                // sortStates length follows getIds() when present, else cols, and every entry
                // starts at -1.
                int i = dataModel.cols;
                if (dataModel.getIds() != null)
                    i = dataModel.getIds().length;
                sortStates = new int[i];
                for (int k = 0; k < i; k++) {
                    if (k == 0) {
                        sortStates[k] = -1;
                    } else {
                        sortStates[k] = -1;
                    }
                }
            }
			notifyDataSetChanged();
		}

		/**
		 * Drops the model, so the list shows no rows until the next setDataModel.
		 */
		public void clearData() {
			dataModel = null;
			notifyDataSetChanged();
		}

		/**
		 * For each new row, finds an old row with equal id 4 and id 34338 values, then compares id
		 * 10 numerically: up gives 1, down -1, equal or non-numeric 0. Matched old 10.5 and new
		 * 10.8 gives 1; rows with no match keep the array default 0.
		 */
		private void computeSortFlags(AndroidColumnDragableTableModel newModel) {
			int listItemNum = newModel.getRows();
			int oldListItemNum = dataModel.getRows();
			int[] flags = new int[listItemNum];
			for (int i = 0; i < listItemNum; i++) {
				String value4 = newModel.getValueById(i, 4);
				String stockCode = newModel.getValueById(i, 34338);
				// A null or "--" value under id 4 is treated as no value and gets flag 0.
				if ((value4 == null) || "--".equals(value4)) {
					flags[i] = 0;
				} else {
					for (int j = 0; j < oldListItemNum; j++) {
						String string = dataModel.getValueById(j, 4);
						String stockCodeTmp = dataModel.getValueById(j, 34338);
						if (!value4.equals(string) || !TextUtils.equals(stockCode, stockCodeTmp))
							continue;
						try {
							String value10 = newModel.getValueById(i, 10);
							String oldValue10 = dataModel.getValueById(j, 10);
							if ((!HexinUtils.isNumerical(value10))
									|| (!HexinUtils
											.isNumerical(oldValue10))) {
								flags[i] = 0;
							} else {
								Float newValue = Float.parseFloat(value10);
								Float oldValue = Float.parseFloat(oldValue10);
								int compare = Float
										.compare(newValue.floatValue(),
												oldValue.floatValue());
								if (compare > 0) {
									flags[i] = 1;
								} else if (compare < 0) {
									flags[i] = -1;
								} else {
									flags[i] = 0;
								}
								// The first numeric match decides; later old rows are not checked.
								break;
							}
						} catch (NumberFormatException e) {
							flags[i] = 0;
							e.printStackTrace();
						}
					}
				}
			}
			// Flags are indexed by model row and consumed by getDrawableForSortFlag.
			newModel.setZhangdieFlags(flags);
		}

		public void clearDataModel() {
			dataModel = null;
			notifyDataSetChanged();
		}

		public int getCount() {
			int count = 0;
			if (this.dataModel != null) {
				// totalSize makes the list span all rows the model reports, not just the loaded
				// window; rows outside it render as placeholders. It falls back to rows when
				// totalSize is 0 or less.
				count = this.dataModel.getTotalSize();
				if (count <= 0) {
					count = this.dataModel.getRows();
				}
			}
			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public boolean isEnabled(int position) {
			// Receives the raw list position, not the model row.
			return isListItemEnable(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			LogUtils.logInfo("AM_HQ_TABLE", "ColumnDragableTable getView position=" + position);
			View itemView;
			if (customItemView) {
				itemView = createCustomItemView(position, convertView,
						parent, dataModel,
						dataModel.createDefStrings(defaultTitle), sortStates);
			} else {
				itemView = getListItemView(position, convertView,
						parent, this.dataModel, null, sortStates);
			}
			View arrowView = itemView.findViewById(R.id.mIvArrow);
			if (arrowView != null) {
				// The arrow shows only with sortEnabled and the default UI manager.
				if (sortEnabled && !isUsingCustomUi()) {
					arrowView.setVisibility(View.VISIBLE);
					// Reading the flag also zeroes it, so each change highlights once.
					int arrowDrawableId = getDrawableForSortFlag(position);
					if (arrowDrawableId != 0) {
						showHighlight(position, arrowView, arrowDrawableId);
					} else if (!animatingPositions.contains(position)) {
						/* 如果当前不在动画队列中，则直接清除背景图 */
						arrowView.clearAnimation();
						arrowView.setBackgroundResource(0);
					}

				} else {
					arrowView.setVisibility(View.GONE);
				}
			}
			if (itemView instanceof DragableListViewItem) {
				// Recycled rows are scrolled to the list's current horizontal offset so every row
				// shows the same columns.
				int scrollx = getListMoveItemScrollX();
				View scrollView = ((DragableListViewItem) itemView).getScrollableView();
				if (scrollx != scrollView.getScrollX()) {
					scrollView.scrollTo(scrollx, itemView.getScrollY());
				}
			}
			return itemView;
		}

		/**
		 * Maps list position to model row, returns the down arrow for -1, the up arrow for 1 and 0
		 * otherwise, and zeroes the flag it read.
		 */
		private int getDrawableForSortFlag(int position) {
			int drawableId = 0;

			int[] flags = dataModel.getZhangdieFlags();
			if (flags != null) {
				if (dataModel.getScrollPos() > 0) {
					position -= dataModel.getScrollPos();
				}
				if ((position >= 0) && (position < flags.length)) {
					int flagValue = flags[position];
					switch (flagValue) {
					case -1:
						drawableId = ThemeManager
								.getDrawableRes(getContext(),
										R.drawable.hangqing_item_arrow_down);
						break;
					case 1:
						drawableId = ThemeManager
								.getDrawableRes(getContext(),
										R.drawable.hangqing_item_arrow_up);
						break;
					default:
						drawableId = 0;
						break;
					}
					// Zeroing means a later rebind of the same row, as during scrolling, does not
					// restart the highlight.
					flags[position] = 0;
				}
			}

			return drawableId;
		}

		private boolean isUsingCustomUi() {
			// 当前是否使用非默认皮肤的UI管理器
			return MiddlewareProxy.getUiManager() instanceof CustomUiManager;
		}

		/**
		 * Restarts the highlight for a position: drops its old tracking, animation and queued
		 * message, sets the arrow, marks it animating, and after 1000 ms sends what=1 with the
		 * position and view to animationHandler.
		 */
		private void showHighlight(int position, View arrowview,
				int arrowDrawableId) {
			if (arrowview != null) {

				removeAnimatingPosition(position);
				arrowview.clearAnimation();
				// Passing the view as object removes only this arrow view's messages, so other
				// rows' timers keep running.
				animationHandler.removeMessages(1, arrowview);

				arrowview.setBackgroundResource(arrowDrawableId);
				animatingPositions.add(Integer.valueOf(position));

				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = position;
				msg.obj = arrowview;

				animationHandler.sendMessageDelayed(msg, 1000);
			}
		}

		/**
		 * The arrow animation starts only when the position is on screen; an off-screen position
		 * leaves animatingPositions so a recycled view is not tied to it.
		 */
		private void animateItemAt(int position, View itemView) {
			if (itemView == null || listview == null
					|| simpleListAdapter == null) {
				return;
			}
			int first = listview.getFirstVisiblePosition();
			int last = listview.getLastVisiblePosition();
			if (position >= first && position <= last) {
				// 当前可见则开启动画
				Animation animation = AnimationUtils.loadAnimation(getContext(),
						R.anim.hangqing_item_arrow_animation);
				animation.setFillAfter(true); // 阻止消失
				animation.setAnimationListener(new ItemAnimationListener(this,
						position, itemView));
				itemView.startAnimation(animation);
			} else {
				// 不可见的ITEM不允许添加到正执行列表
				removeAnimatingPosition(position);
			}
		}

		/**
		 * Drops the current flags, every queued what=1 message and the animating list, so no
		 * highlight runs after this.
		 */
		public void clearAnimations() {
			if (dataModel != null) {
				dataModel.setZhangdieFlags(null);
			}
			animationHandler.removeMessages(1);
			animatingPositions.clear();
		}

		private boolean removeAnimatingPosition(int position) {
			boolean retVal = false;
			// indexOf boxes position and finds it by value, while remove(int) removes by index, so
			// the index is looked up first.
			int index = animatingPositions.indexOf(position);
			if (index != -1) {
				animatingPositions.remove(index);
				retVal = true;
			}
			return retVal;
		}
	}
}
