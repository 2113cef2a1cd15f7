/*
 * Configures a column-draggable table whose request depends on the current page id.
 * getBaseDataCollect() calls initPage() to pick the request text, header strings and column id
 * set, then packs them into a DataCollect. createCustomItemView() draws each row from the chosen
 * ids. onItemClick() builds an EQBasicStockInfo from the row's name, code and market columns and
 * jumps to a detail frame. applyTheme() caches mShouYiTV, which initPage() later writes, and the
 * title bar's refresh button reissues the request.
 */
package com.evtanix.android.weituo.component.gznhg;

import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.component.hangqing.DigitalTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class GZNHGShiWanTable extends ColumnDragableTable implements NetWorkClinet, ComponentContainer {

    /**
     * Column ids for the Shanghai set: index 0 feeds the name cell, indexes 1 to 4 feed the four
     * value cells, 5 the code and 6 the market, as read in onItemClick() and
     * createCustomItemView().
     */
    private int[] ShiWanID = new int[] {
            55, 10, 36015,
            36016, 130, 4,
            34338
    };
    /**
     * Differs from ShiWanID only at index 3, the column shown in the shouyi cell.
     */
    private int[] YiQianID = new int[] {
            55, 10, 36015,
            36017, 130, 4,
            34338
    };
    /**
     * Null until getBaseDataCollect() has run initPage(). onItemClick() and createCustomItemView()
     * read it.
     */
    private int[] ids;
    /**
     * These fields are passed to DataCollect in getBaseDataCollect(); initPage() fills
     * mRequestText and table_Heads.
     */
    public String mRequestText;
    public String[] table_Heads = null;
    public int mCtrlId = 0;
    public int mFrameId = 4010;
    public int mPageId = 3102;
    public int mPageType = 8;

    public GZNHGShiWanTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GZNHGShiWanTable(Context context) {
        super(context);
    }

    private TextView mShouYiTV;

    @Override
    public void applyTheme() {
        super.applyTheme();
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        // All six divider lines, line0 to line5, take the list divider color.
        findViewById(R.id.line0).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line1).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line2).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line3).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line4).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.list_divide_color));
        findViewById(R.id.line5).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.list_divide_color));
        ((TextView) findViewById(R.id.pinzhong)).setTextColor(textColor);
        ((TextView) findViewById(R.id.nianhuayilv)).setTextColor(textColor);
        ((TextView) findViewById(R.id.rishouyi)).setTextColor(textColor);
        ((TextView) findViewById(R.id.shijizhankuan)).setTextColor(textColor);
        // Kept as a field because initPage() changes its text for the Shenzhen set.
        mShouYiTV = ((TextView) findViewById(R.id.shouyi));
        mShouYiTV.setTextColor(textColor);
    }

    @Override
    public DataCollect getBaseDataCollect() {
        initPage();
        // Asks for custom row views, which createCustomItemView() below supplies.
        setNeedCustomItemView(true);
        // initPage() has just filled ids, table_Heads and mRequestText, so they are set before
        // being packed here.
        return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, ids, table_Heads,
                mRequestText);
    }

    /**
     * Pages 4381 and 4640 take the Shanghai set. Every other page takes the Shenzhen set. The
     * Shenzhen branch uses mShouYiTV, so applyTheme() must have run first.
     */
    private void initPage() {
        if (MiddlewareProxy.getCurrentPageId() == 4381
                || MiddlewareProxy.getCurrentPageId() == 4640) {
            // 上海债券
            mRequestText = "type=SHANGHAI_BOND";
            table_Heads = getResources().getStringArray(R.array.gzngh_trade_table_shiwan_head);
            ids = ShiWanID;
        } else {
            // 深圳债券
            mRequestText = "type=SHENZHEN_BOND";
            table_Heads = getResources().getStringArray(R.array.gzngh_trade_table_yiqian_head);
            ids = YiQianID;
            mShouYiTV.setText(R.string.gznhg_yiqian_shouyi);
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleStruct = new TitleBarStruct();
        View view = TitleBarViewBuilder.createImageView(getContext(), R.drawable.hk_refresh_img);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                request();
                MiddlewareProxy.requestFlush(false);
            }
        });
        titleStruct.setRightView(view);
        return titleStruct;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        AndroidColumnDragableTableModel model = getModel();
        if (model != null) {

            // Reads cells by the ids chosen in initPage(); for either set, ids[5] is 4 and ids[6]
            // is 34338.
            String name = model.getValueById(position, ids[0]);
            String code = model.getValueById(position, ids[5]);
            String market = model.getValueById(position, ids[6]);
            EQBasicStockInfo info = new EQBasicStockInfo(name, code, market);
            // The target defaults to 4626. On pages 4381 and 4382 it becomes 2384, and the row
            // list is saved first with saveStockListStruct(). Page 4640 uses the Shanghai ids but
            // still goes to 4626.
            int nextPageId = 4626;
            if (MiddlewareProxy.getCurrentPageId() == 4381
                    || MiddlewareProxy.getCurrentPageId() == 4382) {
                nextPageId = 2384;
                saveStockListStruct(position, model);
            }
            EQGotoFrameAction gotoFramAction =
                    new EQGotoFrameAction(1, nextPageId);
            // The stock info travels to the next frame as the parameter of the goto action.
            gotoFramAction.setParam(new EQParam(1, info));
            MiddlewareProxy.executorAction(gotoFramAction);

        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // No menu handling; returning false leaves the item unhandled.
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
    public View getFooterView() {
        return null;
    }


    @Override
    public View createCustomItemView(int position, View convertView, ViewGroup parent,
            AndroidColumnDragableTableModel model, String[] tableHead, int[] tableId) {
        ViewHolder holder;
        // A new row is inflated against the parent without being attached, and its cells are
        // cached in a ViewHolder tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(getContext()).inflate(R.layout.guozhai_list_item, parent,
                            false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.stockName);
            holder.code = (TextView) convertView.findViewById(R.id.stockCode);
            holder.nianshouyi = (DigitalTextView) convertView.findViewById(R.id.nianhuayilv);
            holder.rishouyi = (DigitalTextView) convertView.findViewById(R.id.rishouyi);
            holder.shouyi = (DigitalTextView) convertView.findViewById(R.id.shouyi);
            holder.shijizhankuan = (DigitalTextView) convertView.findViewById(R.id.shijizhankuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(model.getValueById(position, ids[0]));
        holder.name
                .setTextColor(HexinUtils.getTransformedColor(model.getColorById(position, ids[0]),
                        getContext()));
        // The code cell uses a fixed theme color, not the color the column carries.
        holder.code.setText(model.getValueById(position, ids[5]));
        holder.code.setTextColor(ThemeManager.getColor(getContext(),
                R.color.hangqing_table_stockcode_color));
        holder.nianshouyi.setText(model.getValueById(position, ids[1]));
        holder.nianshouyi.setTextColor(HexinUtils.getTransformedColor(
                model.getColorById(position, ids[1]), getContext()));
        holder.rishouyi.setText(model.getValueById(position, ids[2]));
        holder.rishouyi
                .setTextColor(HexinUtils.getTransformedColor(
                        model.getColorById(position, ids[2]), getContext()));
        // The rishouyi cell is filled but hidden on every bind.
        holder.rishouyi.setVisibility(View.GONE);

        holder.shouyi.setText(model.getValueById(position, ids[3]));
        holder.shouyi.setTextColor(HexinUtils.getTransformedColor(
                model.getColorById(position, ids[3]), getContext()));
        holder.shijizhankuan.setText(model.getValueById(position, ids[4]));
        holder.shijizhankuan.setTextColor(HexinUtils.getTransformedColor(
                model.getColorById(position, ids[4]), getContext()));

        return convertView;
    }

    /**
     * Caches a row's six cells so that recycled rows skip findViewById().
     */
    static class ViewHolder {
        TextView name;
        TextView code;
        DigitalTextView nianshouyi;
        DigitalTextView rishouyi;
        DigitalTextView shouyi;
        DigitalTextView shijizhankuan;

    }

    @Override
    public String getExtrRequestStr(boolean titleFixed) {
        // No extra request string is added, for either titleFixed value.
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

}
