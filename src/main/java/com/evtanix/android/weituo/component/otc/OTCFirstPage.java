/*
 * Shows the OTC product page: a paged grid of menu shortcuts read from resource arrays, and a
 * product list filled from reply 22251 that is sorted, filtered by state and shown through a
 * custom adapter. The fetched table is copied into OTCDataCache.cplb, so initRequest skips the
 * request while the cache is set. onRemove clears the cache, so the next visit fetches again.
 * Tapping a product row opens frame 3643 with a one-row table of type 6, and the more button opens
 * frame 3642.
 */
package com.evtanix.android.weituo.component.otc;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ViewScrollerWithIndex;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabRelativeLayout;
import com.evtanix.android.weituo.component.otc.base.GoPageHelper;
import com.evtanix.android.weituo.component.otc.base.OTCDataCache;
import com.evtanix.android.weituo.component.otc.base.OTCDataId;
import com.evtanix.android.weituo.component.otc.view.GoPageBar;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

public class OTCFirstPage extends MTabRelativeLayout {
    public static final String TAG = OTCFirstPage.class.getSimpleName();
    /**
     * Menu entries per pager page, parsed from a string resource in init. It must be positive,
     * since the page count divides by it.
     */
    private int maxItems;               //每页最多的菜单项目

    public OTCFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * 初始化MTableAdapter
     */
    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        return new MTableAdapter(getContext() , R.layout.view_otc_product_list_item){
            @Override
            protected void setValue(ViewHolder vh, ItemStruct itemStruct,
                    final int position) {
                // Each row shows "name(code)" from columns 2607 and 2606, the value of column 1012
                // labelled with that column's header, and column 2002 on the more label.
                vh.setText(R.id.name, mTable.getData(position, 2607) + "(" + mTable.getData(position, 2606) + ")");
                vh.setText(R.id.return_rate , mTable.getData(position, 1012));//增长率
                vh.setText(R.id.return_mode , mTable.getHead(1012));
                TextView more = (TextView) vh.getView(R.id.more);
                more.setText(mTable.getData(position, 2002));
                more.setTextColor(OTCFirstPage.this.getResources().getColor(R.color.text_dark_color));
                more.setBackgroundResource(ThemeManager.getDrawableRes(OTCFirstPage.this.getContext(), R.drawable.jiaoyi_btn_buy_bg));

                // The grid lists the header/data pairs for the columns in dataId, which init loads
                // from resources before any row is bound.
                List<String> value = mTable.getHeadADataShow(position , dataId);
                GridView gridView = (GridView) vh.getView(R.id.gridView);
                
                String qsidValue = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
               
                // The qsid config value "85" gives one grid column; any other value, including
                // none, gives two.
                if("85".equals(qsidValue)){
                    gridView.setNumColumns(1);
                }else{
                    gridView.setNumColumns(2);
                }
                
                
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(OTCFirstPage.this.getContext() , R.layout.view_otc_cc_gridview_text,value);
                gridView.setAdapter(adapter);

                vh.getView().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The new table shares the header and the chosen row object with the
                        // adapter's table but has its own item list holding just that row, so the
                        // target page reads it as row 0.
                        TableStruct table = new TableStruct();
                        TableStruct tableOld = ta.mTable;
                        table.mHead = tableOld.mHead;
                        table.mItems.add(tableOld.getItem(position));
                        GoPageHelper.go(3643, new EQGotoParam(6, table));
                    }
                });
            }
        };
    }

    @Override
    public void initRequest() {
        // A cached list from an earlier load suppresses the request; onRemove clears that cache.
        if (OTCDataCache.cplb == null) {
            request0(22251, "");
        }
    }

    @Override
    public void setTableData(MTableAdapter.TableStruct table) {
        // The cache gets its own item list, so later changes to the adapter's list do not change
        // it, while the header and the row objects themselves stay shared.
        MTableAdapter.TableStruct data = new MTableAdapter.TableStruct();
        data.mHead = table.mHead;
        data.mItems.addAll(table.mItems);
        OTCDataCache.cplb = data;
        
        ta.setTableStruct(table);
        ta.replaceAll(table.mItems);
        // Sorting on column 1012 happens before filtering, so the rows that pass the state filter
        // on column 2010 keep that order.
        ta.sort(0, 1012);
        ta.getFilter(new int[] { 2010 }).filter("" + OTCDataId.stateFilter, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                // When more than three rows pass the filter, clear(0, 3) is applied; three or
                // fewer rows are left untouched.
                if (count > 3) {
                    ta.clear(0, 3);
                }
            }
        });
    }

    @Override
    public void onRemove() {
        super.onRemove();
        OTCDataCache.cplb =null;
    }

    /**
     * Columns shown in each row's grid, loaded in init from a resource array.
     */
    private int[] dataId;                   //增长率模块显示的item
    /**
     * 初始化
     */
    private void init() {
        Resources resources = getContext().getResources();
        maxItems = Integer.parseInt(getResources().getString(R.string.otc_max_items_per_page)); 
        dataId = resources.getIntArray(R.array.otc_firstpage_show_id);// 增长率模块显示的item
        String[] names = resources.getStringArray(R.array.otc_firstpage);
        String[] drawableResIdNames = resources.getStringArray(R.array.otc_firstpage_drawableResIds);
        int[] frameIds = resources.getIntArray(R.array.otc_firstpage_frameIds);    //跳转的frameId
        int[] drawableResIds = new int[frameIds.length];    //自定义菜单需要的图标id
        for (int i = 0; i < frameIds.length; i++) {
            // Names are looked up among the app's drawable resources, and a name with no match
            // yields 0. drawableResIdNames must be at least as long as frameIds.
            int id = getResources().getIdentifier(drawableResIdNames[i], "drawable", getContext().getPackageName());
            drawableResIds[i] = id;
        }
        List<GoPageBar.BarStruct> list = new ArrayList<GoPageBar.BarStruct>();
        // names drives this loop, so frameIds and drawableResIds must have at least as many
        // entries as names.
        for (int i = 0, len = names.length; i < len; i++) {
            GoPageBar.BarStruct bs = new GoPageBar.BarStruct();
            bs.text = names[i];
            bs.gotoFrameId = frameIds[i];
            bs.drawableResId = drawableResIds[i];
            list.add(bs);
        }
        ViewScrollerWithIndex index = (ViewScrollerWithIndex)findViewById(R.id.menuBar);
        index.setCurrentColor(0xFF8C8C8C);
        index.setDefaultColor(0xFFCCCCCC);
        int count = list.size();
        List<View> views = new ArrayList<View>();
        // Page count is the ceiling of count / maxItems: 10 entries with 4 per page give 10 / 4 =
        // 2, plus 1 for the remainder, so 3 pages.
        int page = count / maxItems;
        if (count % maxItems != 0) {
            page = page + 1;
        }
        for (int i = 0; i < page; i++) {
            int fromIndex = 0 + i * maxItems;
            int toIndex = maxItems + i * maxItems;
            // The last page is clamped to the end of the list: with 10 entries and 4 per page,
            // page 2 covers indexes 8 to 10, not 8 to 12.
            int realIndex = toIndex >= count ? count : toIndex;
            // subList is a view over list, not a copy, so list must not be structurally changed
            // afterwards.
            List<GoPageBar.BarStruct> tmpList = list.subList(fromIndex, realIndex);
            GoPageBar bar = new GoPageBar(getContext(), null);
            bar.init(getContext(), tmpList);                
            views.add(bar);
        }
        index.setAdapter(new OtcMenuViewPagerAdapter(views));   
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoPageHelper.go(3642);
            }
        });
    }
}
