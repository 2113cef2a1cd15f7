/*
 * Shows a column-draggable stock list for one of two markets, chosen from the page that has focus.
 * Each getBaseDataCollect call reads the focused page id: 2372 selects market 39 and sort slot
 * 5010, and 2373 selects market 40 and sort slot 5011. It then makes sure sort state exists for
 * that slot, and returns a request description with fixed columns and page 1282. The focused page
 * id also becomes the data collect id.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.android.component.SortItemDataState;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.ui.framework.AbstractUIManager;

public class HangQingHgtOrSgtTable extends ColumnDragableTable
{
  private int dataCollectId;
  private int[] columnIds = { 55, 10, 34818, 34821, 4, 34338 };
  private String[] columnTitles = null;
  private int frameSortId;
  private int pageId = 1282;
  private int sortFlag;
  private static String sortFormat = "sortid=%s\nmarketId=%s";
  private int marketId = 39;

  private void ensureSortData(int sortId, int sortOrder) {
    SortItemDataState sortData = ColumnDragableTable.getSortStateData(this.frameSortId);
    if (sortData == null) {
      // For example, sort order 0, field 34818 and market 39 give
      // "sortorder=0\nsortid=34818\nmarketId=39".
      String sc = String.format("sortorder=%d\nsortid=%d\nmarketId=%s", new Object[] { Integer.valueOf(sortOrder), Integer.valueOf(sortId), Integer.valueOf(this.marketId) });
      SortItemDataState data = new SortItemDataState(sortOrder, sortId, null, sc, this.marketId);

      ColumnDragableTable.addFrameSortData(this.frameSortId, data);
    }
  }

  public HangQingHgtOrSgtTable(Context paramContext)
  {
    super(paramContext);
  }

  public HangQingHgtOrSgtTable(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);

    // Only this constructor loads column titles; the one-argument constructor leaves them null.
    this.columnTitles = paramContext.getResources().getStringArray(R.array.hangqing_hgtorsgt_baseinfo);
  }

  @Override
  public void onStockItemClick(EQBasicStockInfo info, int rowInView)
  {
    String title = this.header.getSortByName() + "." + (this.header.getSortOrder() == 0 ? "desc" : "asc") + "." + (rowInView + 1);

    HexinCBASUtil.sendStandardJumpPageCbas(title, 2205, null, true, info.mStockCode);
  }

  public View getFooterView() {
    return null;
  }

  private void updateFromUiManager()
  {
    AbstractUIManager um = MiddlewareProxy.getUiManager();
    // With no UI manager or no focused page, every field keeps its earlier value, and frameSortId
    // starts at 0. Any other page id keeps the market and sort slot but still sets sortFlag and
    // dataCollectId.
    if ((um != null) && (um.getCurFocusPage() != null)) {
      int pageId = um.getCurFocusPage().getId();

      if (pageId == 2372) {
        this.marketId = 39;

        this.frameSortId = 5010;
      } else if (pageId == 2373) {
        this.marketId = 40;

        this.frameSortId = 5011;
      }
      this.sortFlag = 1;
      this.dataCollectId = pageId;
    }
  }

  public String getExtrRequestStr(boolean up)
  {
    return null;
  }

  public ColumnDragableTable.DataCollect getBaseDataCollect() {
    updateFromUiManager();
    ensureSortData(34818, 0);
    return new ColumnDragableTable.DataCollect(this.frameSortId, this.pageId, this.dataCollectId, this.sortFlag, this.columnIds, this.columnTitles, sortFormat);
  }

  @Override
  public void applyTheme()
  {
    super.applyTheme();
  }

  public void onRemove()
  {
    if (this.header != null) {
      // The header's text views are cleared before the parent tears the table down.
      this.header.clearTextViewList();
    }
    super.onRemove();
  }

  public void onForeground() {
    // Column widths are recomputed before the parent's foreground handling runs.
    super.reobtainColumnWidth();
    super.onForeground();
  }
}
