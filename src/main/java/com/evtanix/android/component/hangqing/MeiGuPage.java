/*
 * Shows a page with a header of three index tiles above an expandable list of six groups, and asks
 * the middleware for the data behind both. The header data arrives in receive(), which rebuilds
 * mModel column by column from mIds and posts a refresh to mHandler. Each group's data comes
 * through one DataReceiver in categories; refreshViews() creates the receivers and updateViews()
 * releases them, so requests need refreshViews() to have run first. refreshData2() maps list
 * positions to groups and asks only for the expanded groups on screen, and only when that set or
 * the top state has changed. Clicks on tiles or rows save a title label list and then run a goto
 * action.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.evtanix.android.component.fenshitab.view.BankuaiItemView;
import com.evtanix.android.component.fenshitab.view.HkUsSingleStockItemView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import unnamed.HangQingTableConfig;
import unnamed.TableData;
import unnamed.MeiGuPageHandler;
import unnamed.MeiGuRefreshRunnable;
import unnamed.MeiGuChildClickListener;
import unnamed.MeiGuExpandClickListener;
import unnamed.MeiGuItemClickListener;
import unnamed.CbasConstants;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import unnamed.SortParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.HexinCBASUtil;
import unnamed.LogUtils;
import com.evtanix.util.data.List;

/**
 * 美股页面
 *
 */
public class MeiGuPage extends ExpandablePage implements View.OnClickListener, ThemeChangeListener,
    Component, NetWorkClinet {

  /**
   * Field ids for the header request: receive() builds one column per entry in this order, and
   * refreshItems() reads each row by these ids. mIds starts out as this same array.
   */
  private static int[] DEFAULT_IDS = { 55, 10, 34818, 34821, 4 };

  private LinearLayout rootView;
  /**
   * Top state at the last request: request() sets it, and refreshData2() compares it with the
   * current scroll position to decide whether to request again.
   */
  private boolean atTop;

  /**
   * Header tiles in display order; refreshItems() routes each of the three index codes to a fixed
   * slot.
   */
  private HangQingGuZhiItemView[] itemViews = new HangQingGuZhiItemView[3];

  /**
   * Codes a row must carry to enter an index-mode title list; filled only by the two-argument
   * constructor.
   */
  private ArrayList<String> indexCodes = new ArrayList<String>();
  /**
   * One action code per group, indexed by group position in jumpToPage(); entries 4 and 5 are
   * equal, and those groups differ only by sort order.
   */
  final private static int[] ACTION_CODES = { 0x1003, 0x22, 0x21, 0x24, 0x23, 0x23 };

  // 模型
  public TableData mModel = null;

  /**
   * One receiver per group, indexed by group position; null until refreshViews() and again after
   * updateViews().
   */
  private DataReceiver[] categories;

  @Override
  public void notifyScrollerVisibleChanged(boolean b) {}

  @Override
  public void parseRuntimeParam(EQParam runtimeParam) {}

  @Override
  public void onActivity() {

  }

  // 页面id
  public int mGuzhiPageId = 1206;
  /**
   * mFrameid and mGuzhiPageId are the frame and page ids sent with the header request in
   * request().
   */
  public int mFrameid = 2371;
  // 列表请求的列
  public int[] mIds = DEFAULT_IDS;

  public int mPageRequestId = 2360;

  /**
   * Asks InstanceIdManager for an id bound to this page; if the queue is full, the stack trace is
   * printed and -1 is returned instead.
   */
  public int getInstanceId() {
    int inId = -1;
    try {
      inId = InstanceIdManager.allocateInstanceId(this);
    }
    catch (QueueFullException e) {
      e.printStackTrace();
    }
    return inId;
  }

  /**
   * Themes the header's two separator views and the three tiles, so initViews() must have run and
   * onRemove() must not have, since it nulls itemViews.
   */
  protected void applyTheme4() {
    rootView.findViewById(2131559588).setBackgroundColor(
        ThemeManager.getColor(getContext(), 2131493505));
    rootView.findViewById(2131559590).setBackgroundColor(
        ThemeManager.getColor(getContext(), 2131493505));
    itemViews[0].initTheme();
    itemViews[1].initTheme();
    itemViews[2].initTheme();
  }

  /**
   * The header is built before hideHeaderItem() runs, so the header container already holds the
   * tile layout at that point.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();
    hideHeaderItem();
  }

  /**
   * Registers for theme changes and row clicks; onRemove() removes the theme listener again.
   */
  @Override
  public void onPageFinishInflate() {
    ThemeManager.addThemeChangeListener(this);
    listView.setOnChildClickListener(new MeiGuChildClickListener(this));
  }

  /**
   * Inflates the header without a parent and keeps the three tiles in order, with this page as
   * their click listener, then adds the header to headerContainer and shows it.
   */
  protected void initViews() {
    rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
        2130903580, null);
    itemViews[0] = (HangQingGuZhiItemView) rootView.findViewById(2131559587);
    itemViews[0].setOnClickListener(this);
    itemViews[1] = (HangQingGuZhiItemView) rootView.findViewById(2131559589);
    itemViews[1].setOnClickListener(this);
    itemViews[2] = (HangQingGuZhiItemView) rootView.findViewById(2131559591);
    itemViews[2].setOnClickListener(this);

    headerContainer.addView(rootView);
    headerContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public String getCurrentPageCbas() {
    return "hangqing_bankuai_meigu";
  }

  @Override
  public String getCurrentPageMoreCbas() {
    return "hangqing_bankuai_meigu_more";
  }

  @Override
  public void request() {
    // A GONE page sends nothing, but an INVISIBLE one still does. The request asks for 8 rows
    // starting at row 0, and atTop is then marked true.
    if (getVisibility() != View.GONE) {
      MiddlewareProxy.addRequestToBuffer(mFrameid, mGuzhiPageId, getInstanceId(),
          "classifyId=1\r\nrowcount=8\r\nstartrow=0");
      atTop = true;
    }
  }

  /**
   * 更新顶部三个美股指数
   */
  public void refreshItems() {
    // Each row is turned into display values: change and percent get a sign from signValue, and
    // the text color is derived from the color of field 10.
    if (mModel != null) {
      int rowCount = mModel.rowCount;
      for (int row = 0; row < rowCount; row++) {
        String stockName = mModel.getString(row, 55);
        String stockCode = mModel.getString(row, 4);
        String priceStr = mModel.getString(row, 10);
        String addValue = HexinUtils.signValue(mModel.getString(row, 34821), new StringBuffer());
        String percent = HexinUtils.signValue(mModel.getString(row, 34818), new StringBuffer());
        int color = HexinUtils.getTransformedColor(mModel.getColor(row, 10), getContext());
        // The icon is one of two drawables, picked by whether the row color equals that theme
        // color.
        int pic = color == ThemeManager.getColor(getContext(),
            2131493639) ? 2130839095 : 2130838264;
        // Rows with any other code are skipped; if two rows share a code, the later row wins its
        // slot.
        if ("DJI".equals(stockCode)) {
          itemViews[0].updateView(stockName, accentColor, stockCode, priceStr, color, pic, addValue, percent);
        }
        else if ("IXIC".equals(stockCode)) {
          itemViews[1].updateView(stockName, accentColor, stockCode, priceStr, color, pic, addValue, percent);
        }
        else if ("SPX".equals(stockCode)) {
          itemViews[2].updateView(stockName, accentColor, stockCode, priceStr, color, pic, addValue, percent);
        }
      }
    }
  }

  /**
   * Builds three parallel lists (field 55, field 4, field 34338) with one entry per row kept and
   * saves them with position as the list index. In index mode only rows whose code is in
   * indexCodes are kept; otherwise every row is. A null or empty table saves null instead.
   */
  private void saveTitleLabelList(TableData newData, int position, boolean isIndexList) {
    if (newData != null && newData.rowCount > 0) {
      TitleLabelListStruct temStruct = new TitleLabelListStruct();
      List idList = new List();
      List codeList = new List();
      List innerCodeList = new List();
      for (int i = 0; i < newData.rowCount; i++) {
        if (isIndexList) {
          String stockCode = newData.getString(i, 4);
          if (stockCode != null && indexCodes.contains(stockCode)) {
            idList.add(newData.getString(i, 55));
            codeList.add(stockCode);
            innerCodeList.add(newData.getString(i, 34338));
          }
        }
        else {
          idList.add(newData.getString(i, 55));
          codeList.add(newData.getString(i, 4));
          innerCodeList.add(newData.getString(i, 34338));
        }
      }
      temStruct.setStockListIndex(position);
      temStruct.setStockNameList(idList);
      temStruct.setStockCodeList(codeList);
      temStruct.setStockMarketIdList(innerCodeList);
      temStruct.setSameMarket(false);
      MiddlewareProxy.saveTitleLabelListStruct(temStruct);
    }
    else {
      MiddlewareProxy.saveTitleLabelListStruct(null);
    }
  }

  /**
   * Returns the row index of the last row whose field 4 equals stockCode, or 0 when no row
   * matches, the code is empty, or there is no model. Example: codes [X, A, B] with "B" give 2.
   */
  private int parseColor(String stockCode) {
    int pos = 0;
    if (!TextUtils.isEmpty(stockCode) && mModel != null) {
      int rowCount = mModel.rowCount;
      for (int i = 0; i < rowCount; i++) {
        if (stockCode.equals(mModel.getString(i, 4))) {
          pos = i;
        }
      }
    }
    return pos;
  }

  /**
   * Only group 0 is the index group; every other position is a stock group.
   */
  private boolean isIndexGroup(int groupPosition) {
    boolean isIndexGroup = false;
    if (groupPosition == 0) {
      isIndexGroup = true;
    }
    return isIndexGroup;
  }

  /**
   * Checks that a recycled view's tag fits the group kind: an array of BankuaiItemView holders for
   * group 0, or a single HkUsSingleStockItemView holder for other groups. A null tag never fits.
   */
  private boolean isValidTag(int groupPosition, Object tag) {
    boolean isValid = false;
    if (tag != null) {
      if (isIndexGroup(groupPosition)) {
        isValid = tag instanceof BankuaiItemView.ViewHolder[];
      }
      else {
        isValid = tag instanceof HkUsSingleStockItemView.ViewHolder;
      }
    }
    return isValid;
  }

  /*
   * (非 Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View view) {
    // Only header tiles are handled. A tile without stock info sends no statistics and no action.
    if (view instanceof HangQingGuZhiItemView) {
      EQBasicStockInfo newInfo = ((HangQingGuZhiItemView) view).getStockInfo();
      if (newInfo != null) {
        title = "zhishu." + newInfo.mStockCode;
        HexinCBASUtil.sendStandardJumpPageCbas(title, 2210, null, true, newInfo.mStockCode);
      }
      if (newInfo == null) {
        return;
      }
      EQGotoUnknownFrameAction ra = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, null);
      // The index-mode list comes from mModel, with the clicked code's row index as its position,
      // and it is saved before the goto action runs.
      saveTitleLabelList(mModel, parseColor(newInfo.mStockCode), true);
      EQGotoParam runParam = new EQGotoParam(0x01, newInfo);
      runParam.setUsedForAll();
      ra.setParam(runParam);
      MiddlewareProxy.executorAction(ra);

    }
  }

  /**
   * Returns null for any index outside CbasConstants.GROUP_NAMES, and callers then skip sending
   * statistics.
   */
  private String getPageName(int index) {
    String pageName = null;
    if (index >= 0 && index < CbasConstants.GROUP_NAMES.length) {
      pageName = CbasConstants.GROUP_NAMES[index];
    }
    return pageName;
  }

  /**
   * Static wrapper that lets classes outside the page reach the private name lookup.
   */
  public static String pageNameOf(MeiGuPage page, int index) {
    return page.getPageName(index);
  }

  /**
   * After the parent handles the state change, sends a click event titled group name, separator,
   * then "open" or "close"; groups without a name send nothing.
   */
  @Override
  public void onStateChanged(boolean isOpened, int groupPosition) {
    super.onStateChanged(isOpened, groupPosition);
    String pageName = getPageName(groupPosition);
    if (pageName != null) {
      String newOpenState = (isOpened == true ? "open" : "close");
      title = pageName + sSeparator + newOpenState;
      sendStandardFunctionCbasByClick(title, true);
    }
  }

  @Override
  public void receive(StuffBaseStruct response) {
    // Other struct types are ignored, as is every response once mIds is null.
    if (response instanceof StuffTableStruct) {
      if (mIds == null) {
        return;
      }
      int[][] color;
      String[][] data;
      StuffTableStruct receivedStruct = (StuffTableStruct) response;
      int rowCount = receivedStruct.getRow();
      int columnCount = receivedStruct.getCol();
      int colCount = mIds.length;
      color = new int[rowCount][colCount];
      data = new String[rowCount][colCount];
      int tmpCount = 0;
      // Column col holds field mIds[col]; a field whose values or colors are missing leaves that
      // column null or 0. Each value array is read for rowCount rows, so it must be at least that
      // long.
      for (int col = 0; col < colCount; col++) {
        if (tmpCount >= mIds.length) {
          break;
        }
        int id = mIds[tmpCount];
        String[] value = receivedStruct.getData(id);
        int[] colorValue = receivedStruct.getDataColor(id);
        if (value != null && colorValue != null) {
          for (int row = 0; row < rowCount; row++) {
            data[row][col] = value[row];
            color[row][col] = colorValue[row];
          }
        }
        tmpCount++;
      }

      // 来的价格刷新
      TableData newData = new TableData();
      newData.fieldIds = mIds;
      newData.rowCount = rowCount;
      newData.columnCount = columnCount;
      newData.values = data;
      newData.colors = color;
      // The model is replaced as a whole rather than edited in place, and view work is posted to
      // mHandler instead of running here. After onRemove() nulls mHandler, no response may arrive.
      mModel = newData;

      mHandler.post(new MeiGuRefreshRunnable(this));

    }
  }

  /**
   * Gives the group row's expand control a listener that knows the group and whether its arrow is
   * shown.
   */
  @Override
  protected void bindView(View view, int groupPosition, boolean arrowVisible) {
    view.findViewById(2131559776).setOnClickListener(
        new MeiGuExpandClickListener(this, arrowVisible, groupPosition));
  }

  @Override
  protected void initPage() {
    adapter = new MeiGuAdapter();
    // fieldIds holds one more entry than there are groups, because refreshData2 writes the
    // start of group i + 1.
    fieldIds = new int[7];
    groupExpanded = new boolean[6];
    groupLoaded = new boolean[6];
    dataGroups = new TableData[6];
  }

  @Override
  public boolean isShowIcon() {
    return true;
  }

  @Override
  protected boolean isShowLayout() {
    return true;
  }

  /**
   * Creates one receiver per group: group 0 uses the bankuai field ids and the others the sort
   * field ids. Once this runs, hasData() is true.
   */
  @Override
  protected void refreshViews() {
    categories = new DataReceiver[6];
    categories[0] = new DataReceiver(6, 0, HangQingTableConfig.bankuaiFieldIds);
    categories[2] = new DataReceiver(6, 2, HangQingTableConfig.sortFieldIds);
    categories[1] = new DataReceiver(6, 1, HangQingTableConfig.sortFieldIds);
    categories[3] = new DataReceiver(6, 3, HangQingTableConfig.sortFieldIds);
    categories[4] = new DataReceiver(6, 4, HangQingTableConfig.sortFieldIds);
    categories[5] = new DataReceiver(6, 5, HangQingTableConfig.sortFieldIds);
  }

  /**
   * Releases the ids of every receiver and of the page, and then drops the receivers, so hasData()
   * turns false.
   */
  @Override
  protected void updateViews() {
    if (categories != null) {
      for (DataReceiver receiver : categories) {
        InstanceIdManager.releaseInstanceId(receiver);
      }
      categories = null;
    }
    InstanceIdManager.releaseInstanceId(this);
  }

  /**
   * True only when categories exists and no entry is null; the first null entry returns false at
   * once.
   */
  @Override
  public boolean hasData() {
    boolean hasData = false;
    if (categories != null) {
      for (DataReceiver receiver : categories) {
        if (receiver == null) {
          return hasData;
        }
      }
      hasData = true;
    }
    return hasData;
  }

  /**
   * The arrow follows the list's own expanded state, not isExpanded.
   */
  protected View getGroupViewImpl(int groupPosition, boolean isExpanded, View convertView,
      ViewGroup parent) {
    boolean arrowVisible = listView.isGroupExpanded(groupPosition);
    // Group rows reuse the child divider logic with group 6, the group position as child position
    // and arrowVisible as lastChild. So the bottom divider shows under group 5 and under any
    // expanded group.
    bindItem(convertView, 6, groupPosition, arrowVisible);
    bindView(convertView, groupPosition, arrowVisible);
    return convertView;
  }

  /**
   * Divider colors are reset on each bind because rows are recycled.
   */
  @Override
  protected void bindItem(View view, int groupPosition, int childPosition, boolean lastChild) {
    super.bindItem(view, groupPosition, childPosition, lastChild);
    view.findViewById(2131559768).setBackgroundColor(dividerColor);// 顶部分割线
    view.findViewById(2131559778).setBackgroundColor(dividerColor);// 底部分割线
    // INVISIBLE, not GONE, keeps the hidden divider's space, so rows stay the same height.
    if (5 == childPosition || lastChild) {
      view.findViewById(2131559778).setVisibility(View.VISIBLE);
    }
    else {
      view.findViewById(2131559778).setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Adapter over dataGroups: one group per slot, and children counted from each table's pageIndex.
   */
  public class MeiGuAdapter extends BaseExpandableListAdapter {
    /** The page this adapter belongs to, for the row click listeners. */
    public final MeiGuPage page = MeiGuPage.this;

    @Override
    public Object getGroup(int groupPosition) {
      return dataGroups[groupPosition];
    }

    @Override
    public int getGroupCount() {
      return dataGroups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
      return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
      View view;
      // Group rows are inflated without a parent and reused whenever the list passes one back.
      if (convertView == null) {
        view = LayoutInflater.from(getContext()).inflate(2130903382, null);
      }
      else {
        view = convertView;
      }
      return getGroupViewImpl(groupPosition, isExpanded, view, parent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
      int count = 0;
      TableData tableData = dataGroups[groupPosition];
      if (tableData != null) {
        if (isIndexGroup(groupPosition)) {
          // The index group shows three items per row, and a partial row counts as a whole row.
          // For example, 7 items give 3 rows here.
          count = (tableData.pageIndex + 2) / 3;
        }
        else {
          // Stock groups have one child per item, taken from pageIndex.
          count = tableData.pageIndex;
        }
      }
      return count;
    }

    /**
     * For any child below pageIndex this returns the group's whole table, not a single row; for
     * group 0 the position is a row of three, still compared with the item count.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
      Object object = null;
      TableData dataGroup = dataGroups[groupPosition];
      if (dataGroup != null && dataGroup.pageIndex > childPosition) {
        object = dataGroup;
      }
      return object;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, final boolean isLastChild,
        View convertView, ViewGroup parent) {
      final TableData tableData = dataGroups[groupPosition];
      View view = null;
      if (tableData == null) {
        view = null;
      }
      else if (isIndexGroup(groupPosition)) {// 指数
        View realConvertView;
        Object tag = null;
        // A recycled view is reused only if its tag matches group 0's holder array; otherwise a
        // new three-column item view is built, and the tag is then cast to that array.
        if (convertView == null || !isValidTag(groupPosition, convertView.getTag())) {
          BankuaiItemView itv = new BankuaiItemView(getContext());
          realConvertView = itv;
          itv.setColumnPerRow(3);
          itv.buildItemViewAndViewHolder(false);
        }
        else {
          realConvertView = convertView;
        }
        tag = realConvertView.getTag();
        BankuaiItemView.ViewHolder[] viewHolders = (BankuaiItemView.ViewHolder[]) tag;
        int itemCount = tableData.pageIndex;
        // (itemCount - 1) / 3 + 1 is the number of rows of three, so 7 items give rows 0 to 2.
        // Java division truncates toward zero, so 0 items give 1, and every cell in row 0 is then
        // skipped.
        if ((itemCount - 1) / 3 + 1 > childPosition) {
          for (int i = 0; i < 3; i++) {
            View childView = ((ViewGroup) realConvertView).getChildAt(i);
            int realPosition = childPosition * 3 + i;
            // Dividers are set for every cell, even cells past the item count.
            bindItemDivider(childView, i, isLastChild);
            if (realPosition >= itemCount) {
              continue;
            }
            if (childView != null) {
              BankuaiItemView.ViewHolder viewHolder = viewHolders[i];
              if (viewHolder != null) {
                String itemName = tableData.getString(realPosition, 55);
                String stockCode = tableData.getString(realPosition, 4);
                String marketId = tableData.getString(realPosition, 34338);
                // Each filled cell binds value id 34313 and gets a click listener that carries the
                // group, the absolute item index and that item's market id, name, code and table.
                viewHolder.setValueId(34313);
                viewHolder.bind(tableData, realPosition, getContext());
                childView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                    2130838364));
                childView.setOnClickListener(new MeiGuItemClickListener(this, groupPosition,
                    realPosition, marketId, itemName, stockCode, tableData));
              }
            }
          }
        }
        view = realConvertView;
      }
      else {// 个股
        // Stock rows reuse convertView only when its tag is a single stock holder; the cast below
        // expects the inflated layout to carry that holder as its tag.
        if (convertView == null || !isValidTag(groupPosition, convertView.getTag())) {
          convertView = LayoutInflater.from(getContext()).inflate(
              2130903394, null);
        }
        HkUsSingleStockItemView.ViewHolder viewHolder = (HkUsSingleStockItemView.ViewHolder) convertView
            .getTag();
        if (tableData != null && tableData.pageIndex > childPosition) { // 防止数据null
          viewHolder.bind(tableData, childPosition, getContext(), false);
          Bitmap bitmap = ThemeManager.getTransformedBitmap(getContext(), -2,
              2130839604);
          viewHolder.arrowImage.setImageBitmap(bitmap);
        }
        view = convertView;
      }

      return view;
    }

    /**
     * Every divider gets the theme color and is made visible before the position rules hide some,
     * because recycled cells keep earlier visibility.
     */
    private void bindItemDivider(View childView, int position, boolean isLastChild) {
      View divider1 = childView.findViewById(2131563819);
      View divider2 = childView.findViewById(2131563820);
      View divider3 = childView.findViewById(2131563821);
      View divideBottom = childView.findViewById(2131563822);

      divider1.setBackgroundColor(ThemeManager.getColor(getContext(),
          2131493288));
      divider2.setBackgroundColor(ThemeManager.getColor(getContext(),
          2131493288));
      divider3.setBackgroundColor(ThemeManager.getColor(getContext(),
          2131493288));
      divideBottom.setBackgroundColor(ThemeManager.getColor(getContext(),
          2131493288));
      divider1.setVisibility(View.VISIBLE);
      divider2.setVisibility(View.VISIBLE);
      divider3.setVisibility(View.VISIBLE);
      divideBottom.setVisibility(View.VISIBLE);

      // Example: the first cell of a middle row hides dividers 1 and 2 and the bottom, while the
      // middle cell keeps all four. In the last row, cell 2 keeps only divider 1.
      if (position == 0) {
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        divideBottom.setVisibility(View.GONE);
      }
      if (position == 2) {
        divider2.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);
      }
      if (isLastChild) {
        divider2.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);
        divideBottom.setVisibility(View.GONE);
      }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
    }

  }

  /**
   * Group 0 opens frame 2280 with its action code, and other groups open frame 2277 with a sort
   * param; position must lie from 0 to 5 or ACTION_CODES overflows.
   */
  public void jumpToPage(int position) {
    EQAction request;
    EQGotoParam ra;
    int pageid = -1;
    if (isIndexGroup(position)) {
      request = new EQGotoFrameAction(1, 2280);
      ra = new EQGotoParam(40, ACTION_CODES[position]);
      pageid = 2280;
    }
    else {
      request = new EQGotoFrameAction(1, 2277);
      ra = new SortParam(0x30, ACTION_CODES[position]);
      ((SortParam) ra).setSortOrder(0);
      // Group 5 sorts with order 1 and every other stock group with 0, which is how groups 4 and 5
      // differ despite sharing a code.
      if (position == 5) {
        ((SortParam) ra).setSortOrder(1);
      }
      pageid = 2277;
    }
    String temTitle = getPageName(position);
    // Statistics are sent only for named groups, but the action runs either way.
    if (temTitle != null) {
      title = temTitle + ".0";
      sendStandardJumpPageCbas(title, pageid, true);
    }
    request.setParam(ra);
    MiddlewareProxy.executorAction(request);
  }

  /**
   * Static wrapper that lets classes outside the page save title labels.
   */
  public static void saveTitleLabels(MeiGuPage cai, TableData model, int position, boolean isIndexGroup) {
    cai.saveTitleLabelList(model, position, isIndexGroup);
  }

  /**
   * Receives the refresh posted by receive(); onRemove() clears its pending work and sets it to
   * null.
   */
  private Handler mHandler = new MeiGuPageHandler(this);

  /**
   * Static accessor so classes outside the page can post to its handler.
   */
  public static Handler getHandler(MeiGuPage page) {
    return page.mHandler;
  }

  /**
   * Moving to the background releases all instance ids, so the next onForeground() must rebuild
   * the receivers.
   */
  @Override
  public void onBackground() {
    updateViews();
  }

  /**
   * 刷新数据
   */
  protected void requestGroups(boolean[] loadGroups, boolean requestTop) {
    // Clears the pending request list before sending this round. categories must exist, and
    // loadGroups must be at least as long.
    MiddlewareProxy.clearRequestPageList();

    for (int i = 0; i < categories.length; i++) {
      if (loadGroups[i]) {
        categories[i].sendRequest(1);
      }
    }

    // The header is asked for only when requestTop is set; refreshData2() passes whether the list
    // is scrolled to the top.
    if (requestTop) {
      request();
    }
  }

  /**
   * fieldIds[i] is the flat list position of group i's header: one slot for each collapsed group,
   * plus its child count when expanded. Example: group 0 expanded with 3 rows and the rest
   * collapsed give [0, 4, 5, 6, 7, 8, 9].
   */
  @Override
  public void refreshData2(boolean isLight, boolean forceRefresh) {

    boolean change = false;
    boolean[] loadGroups = new boolean[dataGroups.length];
    fieldIds[0] = (0);
    // 判断是否需要刷新
    for (int i = 0; i < dataGroups.length; i++) {
      if (listView.isGroupExpanded(i)) {
        groupExpanded[i] = true;
        fieldIds[i + 1] = fieldIds[i] + adapter.getChildrenCount(i) + 1;
      }
      else {
        groupExpanded[i] = false;
        fieldIds[i + 1] = fieldIds[i] + 1;
      }
    }
    int firstVisible = listView.getFirstVisiblePosition();
    int lastVisible = listView.getLastVisiblePosition();
    // The visible range is mapped to groups, and only expanded groups inside it are marked for
    // loading.
    boolean top = (firstVisible == 0);
    int firstGroup = findGroupForPosition(firstVisible);
    int lastGroup = findGroupForPosition(lastVisible);
    for (int i = 0; i < dataGroups.length; i++) {
      if (i >= firstGroup && i <= lastGroup && groupExpanded[i]) {
        loadGroups[i] = true;
      }
      else {
        loadGroups[i] = false;
      }
    }
    // isLight forces a request; otherwise a request is sent only when the top state or the set of
    // loaded groups differs from the last request.
    if (isLight || top != atTop) {
      change = true;
    }
    else {
      for (int i = 0; i < dataGroups.length; i++) {
        if (loadGroups[i] != groupLoaded[i]) {
          change = true;
          break;
        }
      }
    }

    if (change) {
      requestGroups(loadGroups, top);
      if (forceRefresh) {
        MiddlewareProxy.requestFlush(true);
      }
      // The new flags and top state are stored only after a request goes out, so an unchanged
      // state on the next call sends nothing.
      groupLoaded = loadGroups;
      atTop = top;
    }
    else {
      LogUtils.logInfo("hqinfo", "send request 相同");
    }
  }

  /**
   * With receivers in place, the last loaded groups are asked again without the header; otherwise
   * a full recompute is forced by passing isLight as true.
   */
  public void refreshData() {
    if (hasData()) {
      requestGroups(groupLoaded, false);
    }
    else {
      refreshData2(true, false);
    }
  }

  /**
   * Both ends are inclusive, so a position on a boundary belongs to the earlier group: with [0, 4,
   * 5, ...], position 4 gives group 0. Positions past the last boundary give 0.
   */
  private int findGroupForPosition(int position) {
    for (int i = 0; i < dataGroups.length; i++) {
      if (position >= fieldIds[i] && position <= fieldIds[i + 1]) {
        return i;
      }
    }
    return 0;
  }

  @Override
  public void onForeground() {
    if (getVisibility() != View.GONE) {
      // hasData() is read before refreshViews(), because afterwards it is always true.
      boolean hadData = hasData();
      refreshViews();

      applyTheme();
      applyTheme4();

      if (scroller != null) {
        scroller.visibleChanged(true);
      }

      // An INVISIBLE page rebuilds its receivers and theme but sends no requests.
      if (getVisibility() == View.VISIBLE) {
        if (hadData) {
          requestGroups(groupLoaded, false);
        }
        else {
          refreshData2(true, false);
        }
      }
      // Resets the statistics title, last url and page-id format from tab id 6, and requests a
      // forced refresh.
      title = HangQingTableConfig.tabIds[6] + ".navi.3";
      sForceRefresh = true;
      sLastUrl = HangQingTableConfig.tabIds[6] + sSeparator + "6" + sSeparator;
      pageIdFormat = HangQingTableConfig.tabIds[6] + sSeparator + "morepage.%s";
    }
  }

  /**
   * Clears the handler's pending callbacks so posted refreshes don't run after removal; from here
   * on, neither theming nor responses may reach the page.
   */
  @Override
  public void onRemove() {
    itemViews = null;
    mModel = null;
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }
    ThemeManager.removeThemeChangeListener(this);
    InstanceIdManager.releaseInstanceId(this);
  }

  @Override
  public void lock() {

  }

  @Override
  public void unlock() {

  }

  /**
   * Both theme passes are needed: applyTheme() for the inherited views and applyTheme4() for the
   * header.
   */
  @Override
  public void notifyThemeChanged() {
    applyTheme();
    applyTheme4();
  }

  public int OnNotifyProcess(String data) {
    return 0;
  }

  public MeiGuPage(Context context) {
    super(context);
  }

  public MeiGuPage(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Only this constructor fills indexCodes; pages built with the other two keep it empty, so
    // index-mode title lists come out with no rows.
    initIndexCodes();
  }

  public MeiGuPage(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * These are the same three codes that refreshItems() routes to header slots 0, 1 and 2.
   */
  private void initIndexCodes() {
    indexCodes.add("DJI");
    indexCodes.add("IXIC");
    indexCodes.add("SPX");
  }

}
