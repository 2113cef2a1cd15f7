/*
 * Binds a tabbed table's rows into item views and fills its fixed header. The adapter built by
 * initMTableAdapter copies every column listed in dataId into views named result0, result1 and so
 * on, for each row, with text and colour taken from the adapter's table. init labels the four
 * header views from title and then applies theme colours, so it must run after the header views
 * exist. A row tap reads that row's value under id 2102 and hands it to the single registered
 * listener.
 */
package com.evtanix.android.weituo.component.zqhg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabLinearLayout;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class ZqhgZyzkMxTable extends MTabLinearLayout {
    private ItemClickStockSelectListnerMx listner;

    public interface ItemClickStockSelectListnerMx {
        public void notifySelectStockMx(String stockcode);
    }

    public ZqhgZyzkMxTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageFinishInflate() {
        super.onPageFinishInflate();
    }

    @Override
    public void initRequest() {
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        return new MTableAdapter(getContext(), R.layout.view_chicang_stock_list_item4) {

            @Override
            protected void setValue(ViewHolder viewHolder, ItemStruct itemStrcut, int position) {
                // Rewrites the last column id on every bind with the value it already holds in the
                // initializer; dataId is static, so this write is shared by all instances.
                dataId[5] = 2121;
                viewHolder.getView().setBackgroundColor(
                        ThemeManager.getColor(ZqhgZyzkMxTable.this.getContext(), R.color.new_while));
                TextView content = null;
                int size = dataId.length;
                StringBuilder sb = new StringBuilder();
                // Column i is bound to the view whose id is named "result" plus i, so the item
                // layout needs one such view for each of the six dataId entries.
                for (int i = 0; i < size; i++) {
                    content = (TextView) viewHolder.getView(ZqhgZyzkMxTable.this.getContext().getResources()
                            .getIdentifier("result" + i, "id", ZqhgZyzkMxTable.this.getContext().getPackageName()));
                    // One builder is reused for every cell, and clearing it first keeps a cell
                    // from showing the previous cell's text; a null value is appended as the text
                    // "null".
                    sb.setLength(0);
                    sb.append(mTable.getData(position, dataId[i]));
                    content.setText(sb);
                    content.setTextColor(HexinUtils
                            .getTransformedColor(mTable.getColor(position, dataId[i]), ZqhgZyzkMxTable.this.getContext()));
                }
            }
        };
    }

    /**
     * 数据请求（包括刷新）
     */
    public void request(int frameId, int pageId) {
        // Passes an empty extra string to the base request, so only the frame and page ids vary
        // between calls.
        request0(frameId, pageId, "");
    }


    /**
     * 表头标题
     */
    public static final String[] title = {"证券名称", "入库数量", "出库数量", "折算率/数量"};



    /**
     * 表格数据Id
     */
    static final int[] dataId = {
            2102,
            2103, 2128,
            2111, 2718, 2121
    };

    /**
     * Header view names are built from the index the same way, stock_list_header_title0 to
     * stock_list_header_title3, so title's length must match those views; initTheme colours
     * exactly these four.
     */
    public void init() {
        for (int i = 0; i < title.length; i++) {
            TextView title_textview = (TextView) findViewById(getContext().getResources()
                    .getIdentifier("stock_list_header_title" + i, "id", getContext()
                            .getPackageName()));
            title_textview.setText(title[i]);
        }
        initTheme();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        MTableAdapter mTableAdapter = (MTableAdapter) adapterView.getAdapter();
        // Reads the adapter's table at the tapped position under id 2102, the first dataId column;
        // a listener must be added with addItemClickStockSelectListnerMx before rows are tapped.
        listner.notifySelectStockMx(mTableAdapter.mTable.getData(position, 2102));
    }

    /**
     * Only one listener is held, so a second call replaces the first.
     */
    public void addItemClickStockSelectListnerMx(ItemClickStockSelectListnerMx listner) {
        this.listner = listner;
    }

    public void removeItemClickStockSelectListnerMx() {
        this.listner = null;
    }

    private void initTheme() {
        findViewById(R.id.stock_list_header).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(),
                        R.drawable.jiaoyi_fenlei_title_bar_bg));
        ((TextView) findViewById(R.id.stock_list_header_title0)).setTextColor(
                ThemeManager.getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.stock_list_header_title1)).setTextColor(ThemeManager
                .getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.stock_list_header_title2)).setTextColor(ThemeManager
                .getColor(getContext(), R.color.text_dark_color));
        ((TextView) findViewById(R.id.stock_list_header_title3)).setTextColor(ThemeManager
                .getColor(getContext(), R.color.text_dark_color));
    }
}
