/*
 * Shows a column-draggable stock list whose market and sort mode come from a SortParam runtime
 * parameter. Concatenating the two numbers gives a key (market 24, mode 0 gives "240"). The key
 * selects the title text, the sort slot (4079 for the first map, 4080 for the hot map), whether a
 * refresh icon appears, and the sector type used in statistics ids. getBaseDataCollect picks one
 * of two column sets and page ids: market 36 uses the second, every other market the first. Sort
 * state is kept per frameSortId in ColumnDragableTable's static store, so the first request
 * creates it and later parameter changes overwrite it.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.CbasConstants;
import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.HkTableRefreshClickListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import unnamed.SortParam;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TitleBarViewFactory;

public class HangQingHKTable extends ColumnDragableTable
  implements ComponentContainer, OnConponentCreateCbasId
{
  private int requestPageId = 2371;

  /**
   * Fallback titles, used when a mapped sector name is empty.
   */
  private String[] marketNames = { "港股", "美股" };
  private int marketId = 24;
  /**
   * Index 0 serves every market except 36, and index 1, one column shorter, serves market 36;
   * pageIds follows the same indexing.
   */
  private int[][] columnIds = { { 55, 10, 34818, 34307, 4, 34338 }, { 55, 10, 34818, 4, 34338 } };
  private String[] columnTitles = null;
  private int frameSortId = 4079;
  private int[] pageIds = { 21208, 1282 };
  private int sortFlag = 1;
  private String titleText = "";
  private int sortMode = 0;
  private boolean isHkMain = false;
  private static String sortIdFormat = "sortid=%s\nmarketId=%s";
  private static String sortOrderFormat = "sortorder=%s\nsortid=34818\nmarketId=%s";
  private float startX = 0.0F;
  private float startY = 0.0F;
  private Context mContext = null;
  private static Map<String, String> hkSectorNames = null;
  private static Map<String, String> hotSectorNames = null;
  private static Map<String, Integer> sectorIds = null;

  /**
   * Creates sort state only if none exists for frameSortId. The stored text always says sort order
   * 0 and field 34818, while the state object takes the passed values.
   */
  private void ensureSortData(int sortId, int sortOrder)
  {
    SortItemDataState sortData = ColumnDragableTable.getSortStateData(this.frameSortId);
    if (sortData == null) {
      String sc = "sortorder=0\nsortid=34818\nmarketId=" + this.marketId;
      SortItemDataState data = new SortItemDataState(sortOrder, sortId, null, sc, this.marketId);

      ColumnDragableTable.addFrameSortData(this.frameSortId, data);
    }
  }

  private void updateSortData(int sortId, int sortOrder) {
    SortItemDataState sortData = ColumnDragableTable.getSortStateData(this.frameSortId);
    // For example, sortOrder 1, sortId 34818 and market 24 give
    // "sortorder=1\nsortid=34818\nmarketId=24".
    String sc = String.format("sortorder=%d\nsortid=%d\nmarketId=%s", new Object[] { Integer.valueOf(sortOrder), Integer.valueOf(sortId), Integer.valueOf(this.marketId) });
    if (sortData == null) {
      SortItemDataState data = new SortItemDataState(sortOrder, sortId, null, sc, this.marketId);
      ColumnDragableTable.addFrameSortData(this.frameSortId, data);
    } else {
      sortData.update(sortOrder, sortId, "", sc);
    }
  }

  public void parseRuntimeParam(EQParam param) {
    // Only value type 48 carried as a SortParam is handled. Titles must be reloaded before
    // updateColumnWidth, which counts them.
    if ((param.getValueType() == 48) && ((param instanceof SortParam))) {
      SortParam sortParam = (SortParam)param;
      applyRuntimeParam(sortParam);
      adjustColumnWidth();
      updateSortData(34818, this.sortMode);
      reloadColumnNames();
      updateColumnWidth();
    }
  }

  private void reloadColumnNames() {
    // Market 36 uses its own title array; every other market uses the default one.
    if (this.marketId == 36)
      this.columnTitles = this.mContext.getResources().getStringArray(R.array.hangqing_hk_baseinfo_usa);
    else
      this.columnTitles = this.mContext.getResources().getStringArray(R.array.hangqing_hk_baseinfo);
  }

  protected void updateColumnWidth()
  {
    // On a screen 1080 wide with five titles, the fixed column gets 540 and each of the four other
    // columns gets (1080-540)/4 = 135. With no titles the widths stay unchanged.
    if (this.marketId == 36) {
      int w = HexinUtils.getWindowWidth();
      int columnNumberWithoutFixColumn = getColumnNumberWithoutFixColumn();
      if (columnNumberWithoutFixColumn != 0) {
        this.mColumnFixWidth = (w / 2);
        this.mColumnWidth = ((w - this.mColumnFixWidth) / columnNumberWithoutFixColumn);
      }
    } else {
      super.reobtainColumnWidth();
    }
  }

  private int getColumnNumberWithoutFixColumn() {
    if (this.columnTitles != null) {
      return this.columnTitles.length - 1;
    }
    return 0;
  }

  private void applyRuntimeParam(SortParam param) {
    if (param != null) {
      // The parameter value must be an Integer; any other type makes the cast throw.
      int marketId = ((Integer)param.getValue()).intValue();
      int sortMode = param.getIntValue();

      this.marketId = marketId;
      this.sortMode = sortMode;
      // If the key is in neither map, the title, the sort slot and isHkMain keep their previous
      // values.
      String key = "" + marketId + sortMode;
      if (hkSectorNames.containsKey(key)) {
        this.frameSortId = 4079;
        this.isHkMain = true;

        this.titleText = hkSectorNames.get(key);
        if ("".equals(this.titleText))
          this.titleText = this.marketNames[0];
      }
      else if (hotSectorNames.containsKey(key)) {
        this.frameSortId = 4080;
        this.isHkMain = false;

        this.titleText = hotSectorNames.get(key);
        if ("".equals(this.titleText))
          this.titleText = this.marketNames[1];
      }
    }
  }

  public HangQingHKTable(Context paramContext)
  {
    super(paramContext);
    this.mContext = paramContext;
  }

  public HangQingHKTable(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.mContext = paramContext;
  }

  private String sectorTypeOf(String key) {
    String sectorType = "";
    // The key must be in sectorIds, because a missing key makes intValue throw a
    // NullPointerException. Ids 1 and 2 map to the first array, ids 3, 4 and 7 to the second, and
    // ids 5 and 6 to a fixed literal.
    switch (sectorIds.get(key).intValue()) {
    case 1:
      sectorType = CbasConstants.hkSectorTypes[1];
      break;
    case 2:
      sectorType = CbasConstants.hkSectorTypes[2];
      break;
    case 4:
      sectorType = CbasConstants.usSectorTypes[1];
      break;
    case 7:
      sectorType = CbasConstants.usSectorTypes[3];
      break;
    case 3:
      sectorType = CbasConstants.usSectorTypes[2];
      break;
    case 5:
    case 6:
      sectorType = "zhonggaigu";
    }

    return sectorType;
  }

  @Override
  public void onStockItemClick(EQBasicStockInfo info, int rowInView)
  {
    // Builds "sortName.desc.3" for the third visible row when the sort order is 0, and "asc" for
    // any other order; the row number starts at 1.
    String title = this.header.getSortByName() + "." + (this.header.getSortOrder() == 0 ? "desc" : "asc") + "." + (rowInView + 1);

    HexinCBASUtil.sendStandardJumpPageCbas(title, 2205, null, true, info.mStockCode);
  }

  public String onComponentCreateCbasId(String bid) {
    // Uses the current market and mode, so market 24 and mode 0 give "list_" followed by the type
    // for key "240".
    return "list_" + sectorTypeOf(this.marketId + "" + this.sortMode);
  }

  public boolean getBottomVisiable() {
    return true;
  }

  public View getFooterView() {
    return null;
  }

  public boolean onMenuItemSelected(MenuItem item) {
    return false;
  }

  public void onComponentContainerForeground() {
    // Titles are reloaded before the widths, because the market may have changed while the table
    // was in the background.
    reloadColumnNames();
    updateColumnWidth();
  }

  public void onComponentContainerBackground()
  {
  }

  public DataCollect getBaseDataCollect()
  {
    // Makes sure sort state exists for the current slot before the request description refers to
    // it.
    ensureSortData(34818, this.sortMode);
    int[] columnIds = null;
    int pageId = 0;
    if (this.marketId == 36) {
      columnIds = this.columnIds[1];
      pageId = this.pageIds[1];
    } else {
      columnIds = this.columnIds[0];
      pageId = this.pageIds[0];
    }
    return new DataCollect(this.frameSortId, pageId, this.requestPageId, this.sortFlag, columnIds, this.columnTitles, sortIdFormat);
  }

  public String getExtrRequestStr(boolean up)
  {
    return null;
  }

  public TitleBarStruct getTitleStruct()
  {
    TitleBarStruct config = new TitleBarStruct();
    View tableTitle = TitleBarViewFactory.createTextView(getContext(), this.titleText);
    config.setMiddleView(tableTitle);
    // Only first-map sectors (isHkMain) get the refresh icon; the others get an empty placeholder
    // so the title stays laid out the same way.
    View footerView = this.isHkMain ? TitleBarViewFactory.createIconWithPlaceholderView(getContext(), R.drawable.open_trading_refresh, new HkTableRefreshClickListener(this)) : TitleBarViewFactory.createPlaceholderView(getContext());

    config.setRightView(footerView);
    return config;
  }

  public void onComponentContainerRemove()
  {
  }

  /**
   * Filled when the class loads, so applyRuntimeParam and sectorTypeOf can use the maps without
   * null checks.
   */
  static
  {
    hkSectorNames = new HashMap();
    hkSectorNames.put("240", "港股主板");
    hkSectorNames.put("270", "港股创业板");

    hotSectorNames = new HashMap();
    hotSectorNames.put("330", "热点美股");
    hotSectorNames.put("340", "热点中概股");
    hotSectorNames.put("360", "热点ETF");
    hotSectorNames.put("350", "中概股涨幅榜");
    hotSectorNames.put("351", "中概股跌幅榜");

    sectorIds = new HashMap();
    sectorIds.put("240", Integer.valueOf(1));
    sectorIds.put("270", Integer.valueOf(2));

    sectorIds.put("330", Integer.valueOf(3));
    sectorIds.put("340", Integer.valueOf(4));
    sectorIds.put("350", Integer.valueOf(5));
    sectorIds.put("351", Integer.valueOf(6));
    sectorIds.put("360", Integer.valueOf(7));
  }
}
