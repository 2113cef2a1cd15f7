/*
 * Fetches a table of rows with `request0` and shows each row as a card. The card has a market
 * label taken from field 2108, then every table column's header and value, placed alternately in a
 * left pair and a right pair of columns. `parseRuntimeParam` can switch the component into an
 * "rzrq" mode, which changes the frame id and adds key 2016 to the request string. The switch only
 * affects requests sent later by `onForeground`, so the parameter has to arrive before the
 * component comes to the foreground. When no data arrives, `doNoTableData` hides the list and
 * shows the empty layout, and `initArrayData` restores the list once rows exist.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.widget.AutoFitTextView;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import com.evtanix.android.view.base.MTabRelativeLayoutC;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;

public class StockApplyZQMX extends MTabRelativeLayoutC implements ComponentContainer {

    private static final int[] dataId = new int[]{
            2108};//证券简称

    private static final int PAGEID_ZQMX = 20438;
    private static final int FRAMEID_ZQMX = 3854;

    private static final int FRAMEID_ZQMX_XY = 3856;

    /**
     * Starts as `FRAMEID_ZQMX` and changes only to `FRAMEID_ZQMX_XY` in `parseRuntimeParam`;
     * nothing here sets it back.
     */
    private int frameId = FRAMEID_ZQMX;

    /**
     * Set together with `frameId`, and read by `getRequestStrs` to decide whether the request
     * carries the "rzrq" parameter.
     */
    private boolean isXY = false;

    private LinearLayout noDataLv;

    public StockApplyZQMX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound after inflation; until this runs the field is null, so `doNoTableData` or
        // `initArrayData` must not be reached earlier.
        noDataLv = (LinearLayout) findViewById(R.id.weituo_stock_apply_zq_nodata_ly);
    }

    /**
     * Builds the request parameter string; in the rzrq mode it holds key 2016 = "rzrq", otherwise
     * it is whatever an empty `TextParam` parses to.
     */
    private String getRequestStrs() {
        TextParam textParam = ParamFactory.createParam();
        if(isXY){
            textParam.put(2016,"rzrq");
        }
        return textParam.parseString();
    }

    /**
     * create Default AutoFitTextView
     * @param context
     * @return
     */
    private AutoFitTextView createDefaultAutoScaleTextView(Context context) {
        // Each call returns a new view, because `setValue` adds fresh label and value views to the
        // columns for every bind.
        AutoFitTextView autoScaleTextView = new AutoFitTextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.xgsg_jksx_tv_height));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.xgsg_jksx_tv_margintop), 0, 0);
        autoScaleTextView.setLayoutParams(params);
        autoScaleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        autoScaleTextView.setSingleLine();
        // Uses `COMPLEX_UNIT_PX` because `getDimensionPixelSize` already returns pixels; a scaled
        // unit here would scale the size a second time.
        autoScaleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.xgsg_jksx_tv_textsize));
        autoScaleTextView.setTextColor(getResources().getColor(R.color.xgsg_item_textcolor));
        autoScaleTextView.setIncludeFontPadding(false);
        return autoScaleTextView;
    }

    @Override
    protected MTableAdapter initMTableAdapter(Context context) {
        // Each row binds a logo label plus dynamically built column views from the table's ids and
        // headers.
        MTableAdapter adapter = new MTableAdapter(getContext(),
                R.layout.view_stock_apply_zq_list_item) {
            @Override
            protected void setValue(ViewHolder holder, ItemStruct item, int pos) {
                TextView logoTv = (TextView) holder.getView(R.id.weituo_stock_apply_zq_logo);

                // Field 2108 picks the logo: text containing 上 or 沪 shows the Shanghai label, and
                // anything else shows Shenzhen. A null value clears the logo text so the reused
                // holder shows no label.
                String zqdm = mTable.getData(pos, 2108);
                if (zqdm != null) {
                    try {
                        if (zqdm.contains("上") || zqdm.contains("沪")) {
                            logoTv.setText(StockApplyZQMX.this.getContext().getResources().getString(R.string.shanghai));
                        } else {
                            logoTv.setText(StockApplyZQMX.this.getContext().getResources().getString(R.string.shenzhen));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    logoTv.setText("");
                }

                ((ViewGroup)holder.getView(R.id.llyt_column0)).removeAllViews();
                ((ViewGroup)holder.getView(R.id.llyt_column1)).removeAllViews();
                ((ViewGroup)holder.getView(R.id.llyt_column2)).removeAllViews();
                ((ViewGroup)holder.getView(R.id.llyt_column3)).removeAllViews();
                // The four column containers were emptied above because holders are reused. The
                // column at index i goes to the left pair when i % 2 is 0 (header in column0,
                // value in column1) and to the right pair when it is 1 (column2/column3). For
                // example, ids [a, b, c] place a on the left, b on the right, and c on the left
                // under a. Since i is never negative, the default branch is not reached.
                for(int i=0; i<mTable.getTableIds().length; i++) {
                    String columnTitle = mTable.getHead(mTable.getTableIds()[i]);
                    String columnValue = mTable.getData(pos, mTable.getTableIds()[i]);
                    int floor = i % 2;
                    AutoFitTextView autoScaleTextView;
                    switch (floor){
                        case 0:
                            autoScaleTextView = createDefaultAutoScaleTextView(mContext);
                            autoScaleTextView.setText(columnTitle);
                            ((ViewGroup)holder.getView(R.id.llyt_column0)).addView(autoScaleTextView);
                            autoScaleTextView = createDefaultAutoScaleTextView(mContext);
                            ((ViewGroup)holder.getView(R.id.llyt_column1)).addView(autoScaleTextView);
                            // Value views get the content color, while header views keep the
                            // default item color set in `createDefaultAutoScaleTextView`.
                            autoScaleTextView.setTextColor(StockApplyZQMX.this.getResources().getColor(R.color.lgt_content_color));
                            autoScaleTextView.setText(columnValue);
                            break;
                        case 1:
                            autoScaleTextView = createDefaultAutoScaleTextView(mContext);
                            autoScaleTextView.setText(columnTitle);
                            ((ViewGroup)holder.getView(R.id.llyt_column2)).addView(autoScaleTextView);
                            autoScaleTextView = createDefaultAutoScaleTextView(mContext);
                            autoScaleTextView.setTextColor(StockApplyZQMX.this.getResources().getColor(R.color.lgt_content_color));
                            ((ViewGroup)holder.getView(R.id.llyt_column3)).addView(autoScaleTextView);
                            autoScaleTextView.setText(columnValue);
                            break;
                        default:
                            break;
                    }
                }
            }

        };
        return adapter;
    }

    @Override
    protected void doNoTableData() {
        // Hides the list and shows the empty layout; this relies on `noDataLv` having been bound
        // in `onFinishInflate`.
        tableListView.setVisibility(View.GONE);
        noDataLv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initArrayData(MTableAdapter.TableStruct mTable, int rowCount) {
        // Visibility switches back only when rows arrive; a zero row count leaves the current
        // state untouched.
        if(rowCount > 0) {
            tableListView.setVisibility(View.VISIBLE);
            noDataLv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initRequest() {

    }

    @Override
    public void onForeground() {
        // Sends a new request each time the component comes to the foreground, using whichever
        // frame id and mode `parseRuntimeParam` last set.
        request0(frameId, PAGEID_ZQMX, getRequestStrs());
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only an `Integer` value of type 5 equal to `FRAMEID_ZQMX_XY` enables the rzrq mode.
        // Other values, or a null param, leave the current mode as it is, and the cast assumes
        // type 5 always carries an `Integer`.
        if(null != param){
            if(5 == param.getValueType()){
                if( ((Integer) param.getValue()).intValue() == FRAMEID_ZQMX_XY){
                    isXY = true;
                    frameId = FRAMEID_ZQMX_XY;
                }
            }
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // The title comes only from the `zqmx_title` string, whatever mode is active.
        TitleBarStruct struct = new TitleBarStruct();
        struct.setTitle(getContext().getResources().getString(R.string.zqmx_title));
        return struct;
    }
}
