/*
 * Builds a page with a paged menu carousel, made from resource arrays, and a data table filled
 * from a JSON reply. initRequest decides the mode: when the function setting wt_otc_is_hx equals
 * 10000 it sets isHxAccount, which picks the alternate row layout and adds a tab bar whose
 * selection requests data for that tab's code. Otherwise it requests the table with control 36637
 * set to 1, unless AdapterHolder already holds data. handleResourceDataReply decodes a GBK buffer
 * into a TableStruct and passes it to setTableData, which caches a copy in AdapterHolder, sorts
 * the rows and, outside isHxAccount mode, filters them. onRemove clears the three AdapterHolder
 * slots, so the next visit queries again.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter.HeadStruct;
import com.evtanix.android.view.adapter.MTableAdapter.ItemStruct;
import com.evtanix.android.view.adapter.MTableAdapter.TableStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.plat.android.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.RoundedCornerBar;
import com.evtanix.android.view.ViewScrollerWithIndex;
import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.android.weituo.component.otc.view.GoPageBar;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.OtcFirstPageAdapter;
import unnamed.TableFilterListener;
import unnamed.MenuClickListener;
import unnamed.ViewPagerAdapter;
import unnamed.AdapterHolder;
import unnamed.OtcStrings;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import unnamed.RequestParamFactory;
import unnamed.RequestParam;

public class OTCFirstPage extends MTabRelativeLayoutC implements RoundedCornerBar.OnSelectedChangeListener {

    public static final String TAG = OTCFirstPage.class.getSimpleName();

    private int itemsPerPage;
    private int itemsPerColumn;
    private int[] pageIconIds;

    /**
     * Only initRequest sets this; initMTableAdapter, setTableData and initMenu read it.
     */
    private boolean isHxAccount = false;

    /**
     * Static accessors exposing private state to other classes.
     */
    public static boolean isHxAccount(OTCFirstPage page) {
        return page.isHxAccount;
    }

    public static int[] getPageIconIds(OTCFirstPage page) {
        return page.pageIconIds;
    }

    public static MTableAdapter getTableAdapter(OTCFirstPage page) {
        return page.ta;
    }

    public OTCFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onForeground() {
        super.onForeground();
        // The menu is rebuilt on every foreground, which replaces the carousel adapter and the
        // more-button listener each time.
        initMenu();
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        // isHxAccount picks the row layout, and every colour and the arrow drawable come from the
        // current theme.
        int rowlayout = isHxAccount ? R.layout.ctrl_wt_otc_first_page_row_hx
                : R.layout.ctrl_wt_otc_first_page_row;

        int txtColor = ThemeManager.getColor(getContext(), R.color.blue_4691EE);
        int borderColor = ThemeManager.getColor(getContext(), R.color.list_divide_line);
        int bgColor = ThemeManager.getColor(getContext(), R.color.transparent);
        int linkArrowId = ThemeManager.getDrawableRes(getContext(), R.drawable.list_right_arrow);
        int focusColor = ThemeManager.getColor(getContext(), R.color.bg_focus_color);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.line_feed_bg_color);

        return new OtcFirstPageAdapter(this, getContext(), rowlayout, linkArrowId, bgColor,
                focusColor, borderColor, dividerColor, txtColor);
    }

    @Override
    public void initRequest() {
        // In isHxAccount mode nothing is requested here; requests are then sent from
        // onSelectedChange.
        if (MiddlewareProxy.getFunctionManager().getInt("wt_otc_is_hx", 0) == 10000) {
            this.isHxAccount = true;
        } else {
            // Only query once; the data is kept until the page is removed
            if (AdapterHolder.primaryAdapter == null) {
                RequestParam param = RequestParamFactory.create();
                param.putCtrl(36637, "1");
                request0(22251, param.build());
            }
        }
    }

    @Override
    public void setTableData(TableStruct tableData) {
        // Copies the item references into dataCopy's own list instead of keeping tableData's list.
        // The copy is stored in AdapterHolder.primaryAdapter, which initRequest checks to skip a
        // repeat query.
        TableStruct dataCopy = new TableStruct();
        dataCopy.mHead = tableData.mHead;
        dataCopy.mItems.addAll(tableData.mItems);
        AdapterHolder.primaryAdapter = dataCopy;
        ta.setTableStruct(tableData);
        ta.replaceAll(tableData.mItems);
        // Sorting follows replaceAll, so it acts on the new rows.
        ta.sort(0, 1012);
        if (!isHxAccount) {
            int[] widths = new int[]{2010};
            // Outside isHxAccount mode, the rows are filtered by OtcStrings.resultTitle with an
            // array holding 2010 passed to getFilter, and the result goes to TableFilterListener.
            ta.getFilter(widths).filter("" + OtcStrings.resultTitle, new TableFilterListener(this));
        }
    }

    @Override
    public void onRemove() {
        super.onRemove();
        AdapterHolder.primaryAdapter = null;
        AdapterHolder.secondaryAdapter = null;
        AdapterHolder.tertiaryAdapter = null;
    }

    private void initMenu() {
        Resources res = getContext().getResources();
        // Both counts are parsed from string resources, so a non-numeric value throws
        // NumberFormatException here.
        itemsPerPage = Integer.parseInt(getResources().getString(
                R.string.otcfirstpage_menu_itemsperpage));
        itemsPerColumn = Integer.parseInt(getResources().getString(
                R.string.otcfirstpage_menu_itemspercolumn));
        pageIconIds = res.getIntArray(R.array.otc_page_icons);

        String[] itemTitles = res.getStringArray(R.array.otc_menu_item_titles);
        String[] iconNames = res.getStringArray(R.array.otc_menu_item_icons);
        int[] iconReqious = res.getIntArray(R.array.otc_menu_item_request);
        int[] iconViewIds = new int[iconReqious.length];
        // Icon names are resolved to drawable ids in this app's package, and getIdentifier gives 0
        // for a missing name. The loop runs to the request array's length, so iconNames needs at
        // least that many entries.
        for (int i = 0; i < iconReqious.length; i++) {
            iconViewIds[i] = getResources().getIdentifier(iconNames[i], "drawable",
                    getContext().getPackageName());
        }
        List<GoPageBar.PageItem> menuItems = new ArrayList<GoPageBar.PageItem>();
        // Each title is paired by index with a page id and an icon id. The title array sets the
        // item count, so the other two arrays need at least as many entries.
        for (int i = 0, count = itemTitles.length; i < count; i++) {
            GoPageBar.PageItem item = new GoPageBar.PageItem();
            item.title = itemTitles[i];
            item.pageId = iconReqious[i];
            item.iconRes = iconViewIds[i];
            menuItems.add(item);
        }
        ViewScrollerWithIndex carousel = (ViewScrollerWithIndex) findViewById(R.id.carousel);
        carousel.setCurrentColor(0xFF8C8C8C);
        carousel.setDefaultColor(0xFFCCCCCC);
        int dataSize = menuItems.size();
        List<View> pages = new ArrayList<View>();
        List<GoPageBar.PageItem> pageItems;
        int start, end, pageCount;
        // Ceiling division: for example, 10 items at 4 per page give 2 full pages plus 1 for the
        // remainder, so 3 pages.
        pageCount = dataSize / itemsPerPage;
        if (dataSize % itemsPerPage != 0) {
            pageCount += 1;
        }
        // A single page hides the page index. Zero items give pageCount 0, so no pages are built
        // and the index stays visible.
        if (pageCount == 1) {
            carousel.setPageIndexsetVisibility(View.GONE);
        }
        int menuDisplaySetting = MiddlewareProxy.getFunctionManager().getInt(
                "otc_firstpage_setting_menu_columns", 0);
        for (int i = 0; i < pageCount; i++) {
            // Page i spans start up to min(start + itemsPerPage, dataSize); for example, page 2 of
            // 10 items at 4 per page spans items 8 to 10.
            start = i * itemsPerPage;
            end = start + itemsPerPage;
            if (end >= dataSize) {
                end = dataSize;
            }
            // subList is a view over menuItems, not a copy.
            pageItems = menuItems.subList(start, end);
            GoPageBar goPageBar = new GoPageBar(getContext(), null);
            // A column setting of 0 passes 0 to init, and any other value passes itemsPerColumn.
            if (menuDisplaySetting == 0) {
                goPageBar.init(getContext(), pageItems, 0);
            } else {
                goPageBar.init(getContext(), pageItems, itemsPerColumn);
            }
            pages.add(goPageBar);
        }
        adjustIndexHeight(dataSize, menuDisplaySetting, carousel);
        carousel.setAdapter(new ViewPagerAdapter(pages));

        View otcMoreBtn = findViewById(R.id.otc_more);
        otcMoreBtn.setOnClickListener(new MenuClickListener(this));
        otcMoreBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.btn_common_heighbg));

        if (isHxAccount) {
            // The tab bar is set up only in isHxAccount mode. Each tab's code is sent as control
            // 3000 by onSelectedChange.
            RoundedCornerBar cornerBar = (RoundedCornerBar) findViewById(R.id.corner_bar);
            cornerBar.addSelecteChangeListener(this);
            List<RoundedCornerBar.Tab> tabs = new ArrayList<RoundedCornerBar.Tab>();

            tabs.add(cornerBar.new Tab("非滚动产品", "otc_cx_fgdcp"));
            tabs.add(cornerBar.new Tab("滚动产品", "otc_cx_gdcp"));
            cornerBar.setDatas(tabs);

        }
    }

    // With a column setting, the index view is sized to fit all menu rows
    private void adjustIndexHeight(int dataSize, int menuDisplaySetting,
                                   ViewScrollerWithIndex carousel) {
        // For example, 10 items at 4 per column round up to 3 rows, so the height is 3 × dip45 +
        // dip6 pixels. With setting 0 the layout params are left untouched.
        if (menuDisplaySetting != 0) {
            int mod = dataSize % itemsPerColumn;
            int dev = dataSize / itemsPerColumn;
            if (mod != 0) {
                dev += 1;
            }
            int height = dev * this.getResources().getDimensionPixelSize(R.dimen.dip45)
                    + this.getResources().getDimensionPixelSize(R.dimen.dip6);
            RelativeLayout.LayoutParams adPageLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            carousel.setLayoutParams(adPageLp);
        }
    }

    @Override
    public void handleResourceDataReply(StuffResourceStruct resourceData) {
        byte[] bs = resourceData.getBuffer();
        try {
            // The GBK text must be a JSON object whose titles and dataID fields are
            // comma-separated strings and whose data field is JSON array text holding one array
            // per row.
            String result = new String(bs, "GBK");
            JSONObject reply = new JSONObject(result);

            TableStruct tableData = new TableStruct();

            tableData.mHead = new HeadStruct();
            String title = reply.getString("titles");
            tableData.mHead.tableHead = title.split(",");

            String dataId = reply.getString("dataID");
            String[] dataIds = dataId.split(",");
            int[] intds = new int[dataIds.length];
            for (int i = 0; i < dataIds.length; i++) {
                // Ids carry a two character prefix
                String idStr = dataIds[i].substring(2);
                // A non-numeric remainder throws here, and the catch below then drops the whole
                // reply.
                intds[i] = Integer.valueOf(idStr);
            }
            tableData.mHead.tableIds = intds;

            int[] color = new int[intds.length];
            for (int i = 0; i < intds.length; i++) {
                // Every column gets black text, and each row copies this array cell by cell.
                color[i] = Color.BLACK;
            }
            tableData.mHead.columnColors = color;

            String dataString = reply.getString("data");
            JSONArray datas = new JSONArray(dataString);
            int rowcount = datas.length();
            int colcount = intds.length;
            int length = intds.length;
            List<ItemStruct> vector = new ArrayList<ItemStruct>();
            for (int i = 0; i < rowcount; i++) {
                // Cells are read by position, and optString gives an empty string for a missing
                // cell, so short rows are padded. A row that is not an array throws
                // ClassCastException, which is caught below.
                JSONArray obj = (JSONArray) datas.opt(i);
                ItemStruct rowInfo = new ItemStruct();
                rowInfo.values = new String[length];
                rowInfo.colors = new int[length];
                for (int j = 0; j < length; j++) {
                    rowInfo.values[j] = obj.optString(j);
                    rowInfo.colors[j] = color[j];
                }
                vector.add(rowInfo);
            }
            tableData.mItems = vector;

            setTableData(tableData);
            initData(tableData, rowcount, colcount);

        } catch (Exception e) {
            // On any failure the error is only logged, and setTableData is not reached, so the
            // table keeps its previous rows.
            e.printStackTrace();
        }

    }

    /**
     * Request text with control 3000 set to the tab's code.
     */
    private String buildRequestText(String tabCode) {
        RequestParam param = RequestParamFactory.create();
        param.putCtrl(3000, tabCode);
        return param.build();
    }

    @Override
    public void onSelectedChange(int index, String code) {
        // Each tab change re-queries 22251, the same id initRequest uses, but with control 3000
        // instead of control 36637.
        request0(22251, buildRequestText(code));
    }
}
