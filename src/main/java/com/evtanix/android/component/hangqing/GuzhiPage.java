/*
 * Shows a quote page of expandable groups, one per entry of a string-array config of at most four
 * entries, where each group's TableData appears as rows of three cells. The inherited
 * ExpandablePage owns the data arrays, the list and the receivers; this class sizes those arrays,
 * creates one DataReceiver per group on foreground and releases them all on background. The inner
 * adapter maps group and child positions onto TableData indices, binds each cell's texts and
 * colours, and attaches listener objects that call back into the adapter to save the stock list
 * and open a browser frame. Theme changes reach the page through a listener that is registered
 * after inflation and removed in onRemove.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.GuzhiClickListener;
import unnamed.GuzhiItemClickListener;
import unnamed.GuzhiDesListener;
import unnamed.GuzhiIntroListener;
import unnamed.GuzhiTipHideListener;
import unnamed.HangQingTableConfig;
import unnamed.TableData;
import unnamed.CbasConstants;
import unnamed.ThemeChangeListener;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

public class GuzhiPage extends ExpandablePage implements ThemeChangeListener, Component, NetWorkClinet {

    /**
     * Reads the page's dataGroups and configValues directly, so it must only be used after
     * initPage has allocated them.
     */
    public class GuzhiListAdapter extends BaseExpandableListAdapter {
        // The page this adapter belongs to, for the row listeners.
        public final GuzhiPage page = GuzhiPage.this;

        GuzhiListAdapter() {
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int i, int i2) {
            return true;
        }

        @Override
        public int getGroupCount() {
            // One group per allocated slot, including slots whose TableData is still null.
            return GuzhiPage.this.dataGroups.length;
        }

        @Override
        public long getGroupId(int i) {
            return (long) i;
        }

        @Override
        public Object getGroup(int i) {
            return GuzhiPage.this.dataGroups[i];
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled group view is re-bound completely, because its listeners and visibility
            // are reset on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(GuzhiPage.this.getContext()).inflate(R.layout.list_group_item, null);
            }
            // Config value 3 binds the group item with a false flag and skips bindView, so its
            // head icon gets no click listener.
            if (GuzhiPage.this.configValues[groupPosition] == 3) {
                GuzhiPage.this.bindItem(convertView, 0, groupPosition, false);
            } else {
                GuzhiPage.this.bindItem(convertView, 0, groupPosition, true);
                GuzhiPage.this.bindView(convertView, groupPosition, true);
            }
            // Only config value 1 shows the select icon and, unless the stored "hide tips" flag is
            // set, the tip layout; every other value hides both.
            if (GuzhiPage.this.configValues[groupPosition] == 1) {
                boolean showLayout = !SPConfig.getBooleanSPValue(GuzhiPage.this.getContext(), "_sp_hexin_hangqing", "hangqing_hide_tips_gzqh", false);
                bindGroupButtons(convertView, showLayout, true, groupPosition);
            } else {
                bindGroupButtons(convertView, false, false, groupPosition);
            }
            return convertView;
        }

        private void bindGroupButtons(View convertView, boolean showLayout, boolean showIcon, int groupPosition) {
            // New listener objects are created on each bind so that a recycled view always points
            // at its current group position.
            if (convertView != null) {
                ImageView typeSelect = (ImageView) convertView.findViewById(R.id.group_select_icon);
                if (typeSelect != null) {
                    // INVISIBLE keeps the icon's space. GONE below collapses the tip layout.
                    typeSelect.setVisibility(showIcon ? View.VISIBLE : View.INVISIBLE);
                    typeSelect.setOnClickListener(new GuzhiDesListener(this, groupPosition));
                }
                RelativeLayout groupLayout = (RelativeLayout) convertView.findViewById(R.id.group_select_all);
                if (groupLayout != null) {
                    if (showLayout) {
                        groupLayout.setBackgroundColor(ThemeManager.getColor(GuzhiPage.this.getContext(), R.color.list_group_text));
                        groupLayout.setVisibility(View.VISIBLE);
                        groupLayout.setOnClickListener(new GuzhiIntroListener(this, groupPosition));
                        ImageView typeHide = (ImageView) groupLayout.findViewById(R.id.group_select_hide);
                        if (typeHide != null) {
                            typeHide.setOnClickListener(new GuzhiTipHideListener(this, groupLayout, groupPosition));
                        }
                    } else {
                        groupLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Each child row holds three items side by side.
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            String valueCode;
            // The table's columnCount serves as the number of cells; each child row covers three
            // consecutive indices.
            final TableData dataGroup = GuzhiPage.this.dataGroups[groupPosition];
            int row = dataGroup.columnCount;
            float childHeight = GuzhiPage.this.getResources().getDimension(R.dimen.table_view_h);
            ChildItemViewHolder[] holders = null;
            // On first use the row is inflated with three equal-weight cells, and their holders
            // are stored as the row's tag so that recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holders = new ChildItemViewHolder[3];
                convertView = LayoutInflater.from(GuzhiPage.this.getContext()).inflate(R.layout.listview_table_item, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) childHeight));
                for (int j = 0; j < 3; j++) {
                    View view = LayoutInflater.from(GuzhiPage.this.getContext()).inflate(R.layout.listview_table_strong_item, (ViewGroup) convertView, false);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.weight = 1.0f;
                    view.setLayoutParams(layoutParams);
                    view.setClickable(false);
                    holders[j] = new ChildItemViewHolder();
                    holders[j].priceText = (DigitalTextView) view.findViewById(R.id.itemName);
                    holders[j].changeText = (DigitalTextView) view.findViewById(R.id.rise_title);
                    holders[j].ratioText = (DigitalTextView) view.findViewById(R.id.now);
                    holders[j].netText = (DigitalTextView) view.findViewById(R.id.open);
                    holders[j].iconView = (ImageView) view.findViewById(R.id.rise_icon);
                    ((LinearLayout) convertView).addView(view);
                }
                convertView.setTag(holders);
            } else {
                holders = (ChildItemViewHolder[]) convertView.getTag();
            }
            for (int i = 0; i < 3; i++) {
                // Cell i of child row c shows index c*3+i; for example row 2, cell 1 shows index
                // 7.
                int dataIndex = (childPosition * 3) + i;
                View item = ((LinearLayout) convertView).getChildAt(i);
                // Click state is cleared first so that a recycled cell that becomes empty keeps no
                // listener from its previous use.
                item.setClickable(false);
                item.setOnClickListener(null);
                // Cells past the last index get the empty background, and their texts turn
                // INVISIBLE (value 4) rather than GONE, so the three cells keep equal widths.
                if (dataIndex >= row || item == null || holders[i] == null) {
                    item.setBackgroundResource(ThemeManager.getDrawableRes(GuzhiPage.this.getContext(), R.drawable.stockdata_item_empty));
                    item.setClickable(false);
                    item.setOnClickListener(null);
                    setChildVisibility(item, 4);
                } else {
                    item.setBackgroundResource(GuzhiPage.this.indicatorRes);
                    String valueName = dataGroup.getString(dataIndex, 55);
                    String valueCode2 = dataGroup.getString(dataIndex, 4);
                    valueCode = dataGroup.getString(dataIndex, 34338);
                    // An empty or double-line market value is normalised to an empty string before
                    // it is passed to the click listener.
                    if (HexinUtils.isEmptyOrDoubleline(valueCode)) {
                        valueCode = "";
                    }
                    String marketId = new String(valueCode);
                    holders[i].priceText.setTextColor(GuzhiPage.this.accentColor);
                    holders[i].priceText.setText(valueName);
                    item.setClickable(true);
                    holders[i].changeText.setText(dataGroup.getString(dataIndex, 10));
                    // The change text and its colour both come from column 10, with the colour
                    // passed through the theme transform.
                    int color = HexinUtils.getTransformedColor(dataGroup.getColor(dataIndex, 10), GuzhiPage.this.getContext());
                    holders[i].changeText.setTextColor(color);
                    // The arrow icon is chosen by comparing the transformed colour with the
                    // theme's red and green. Any other colour clears the icon background.
                    if (color == ThemeManager.getColor(GuzhiPage.this.getContext(), R.color.global_red)) {
                        holders[i].iconView.setBackgroundResource(R.drawable.dech);
                    } else if (color == ThemeManager.getColor(GuzhiPage.this.getContext(), R.color.global_green)) {
                        holders[i].iconView.setBackgroundResource(R.drawable.deck);
                    } else {
                        holders[i].iconView.setBackgroundResource(0);
                    }
                    // Columns 34821 and 34818 are formatted by signValue and always drawn in the
                    // theme's orange, whatever their sign.
                    String ratioStr = HexinUtils.signValue(dataGroup.getString(dataIndex, 34821), new StringBuffer());
                    holders[i].ratioText.setText(ratioStr);
                    String netStr = HexinUtils.signValue(dataGroup.getString(dataIndex, 34818), new StringBuffer());
                    holders[i].netText.setText(netStr);
                    holders[i].ratioText.setTextColor(ThemeManager.getColor(GuzhiPage.this.getContext(), R.color.text_orange_color));
                    holders[i].netText.setTextColor(ThemeManager.getColor(GuzhiPage.this.getContext(), R.color.text_orange_color));
                    // The listener receives the code from column 4, the normalised market id, the
                    // name and the whole table for the tapped index.
                    item.setOnClickListener(new GuzhiItemClickListener(this, groupPosition, dataIndex, valueCode2, marketId, valueName, dataGroup));
                    setChildVisibility(item, 0);
                }
            }
            return convertView;
        }

        private void setChildVisibility(View view, int visibility) {
            // Views that are not ViewGroups are left as they are; for the others, all five parts
            // of a cell change together.
            if (view instanceof ViewGroup) {
                view.findViewById(R.id.itemName).setVisibility(visibility);
                view.findViewById(R.id.rise_title).setVisibility(visibility);
                view.findViewById(R.id.now).setVisibility(visibility);
                view.findViewById(R.id.open).setVisibility(visibility);
                view.findViewById(R.id.rise_icon).setVisibility(visibility);
            }
        }

        @Override
        public int getChildrenCount(int i) {
            TableData dataGroup = GuzhiPage.this.dataGroups[i];
            // Rounds columnCount up to whole rows of three: 7 cells give (7-1)/3+1 = 3 rows, the
            // last holding a single cell; a null or empty table gives no rows.
            if (dataGroup == null || dataGroup.columnCount == 0) {
                return 0;
            }
            return ((dataGroup.columnCount - 1) / 3) + 1;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole group table rather than one cell, and null when the table is
            // missing or the position is not below columnCount.
            if (GuzhiPage.this.dataGroups[groupPosition] == null || GuzhiPage.this.dataGroups[groupPosition].columnCount <= childPosition) {
                return null;
            }
            return GuzhiPage.this.dataGroups[groupPosition];
        }

        @Override
        public long getChildId(int i, int i2) {
            return (long) i2;
        }

        public void saveTitleLabels(TableData dataItem, int index) {
            // A null or row-less table saves null, clearing any previously saved list.
            if (dataItem == null || dataItem.rowCount <= 0) {
                MiddlewareProxy.saveTitleLabelListStruct(null);
                return;
            }
            TitleLabelListStruct listStruct = new TitleLabelListStruct();
            List labels = new List();
            List valueCodes = new List();
            List marketIds = new List();
            // Walks rowCount, unlike the cell binding, which walks columnCount, collecting for
            // each row the name, the code and the market id from columns 55, 4 and 34338.
            for (int i = 0; i < dataItem.rowCount; i++) {
                labels.add(dataItem.getString(i, 55));
                valueCodes.add(dataItem.getString(i, 4));
                marketIds.add(dataItem.getString(i, 34338));
            }
            listStruct.setStockListIndex(index);
            listStruct.setStockNameList(labels);
            listStruct.setStockCodeList(valueCodes);
            listStruct.setStockMarketIdList(marketIds);
            // The saved structure records whether every collected market id is the same, together
            // with the index of the tapped entry.
            listStruct.setSameMarket(HexinUtils.isAllSameMarketIdInList(marketIds));
            MiddlewareProxy.saveTitleLabelListStruct(listStruct);
        }

        public void openBrowser(String url, String title) {
            // Posts a goto-frame action whose parameter carries a browser entity built from the
            // title and url; the frame switch is left to the middleware executor.
            EQGotoFrameAction menuAction = new EQGotoFrameAction(1, 2804);
            menuAction.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
            MiddlewareProxy.executorAction(menuAction);
        }
    }

    /**
     * One holder per cell; a row's tag holds an array of three.
     */
    public static class ChildItemViewHolder {
        DigitalTextView changeText;
        ImageView iconView;
        DigitalTextView netText;
        DigitalTextView priceText;
        DigitalTextView ratioText;
    }

    @Override
    public void refreshData2(boolean needReset, boolean create) {
    }

    public GuzhiPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GuzhiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public GuzhiPage(Context context) {
        super(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

    @Override
    public void receive(StuffBaseStruct msg) {
    }

    @Override
    public void request() {
    }

    @Override
    protected void initData() {
        // More than four configured entries is treated as a configuration error and throws before
        // any parsing.
        String[] configStrings = getResources().getStringArray(R.array.hq_gz_item_array);
        if (4 < configStrings.length) {
            throw new IllegalArgumentException("hq_gz_item_array string config error");
        }
        parseConfig(configStrings);
    }

    @Override
    protected void initPage() {
        // Sizes every per-group array from configNames, so configNames must already be filled when
        // this runs; fieldIds gets one slot more than there are groups.
        this.adapter = new GuzhiListAdapter();
        int pageSize = this.configNames.length;
        this.fieldIds = new int[(pageSize + 1)];
        this.groupExpanded = new boolean[pageSize];
        this.groupLoaded = new boolean[pageSize];
        this.dataGroups = new TableData[pageSize];
    }

    @Override
    public String getCurrentPageCbas() {
        return "hangqing_guzhi";
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return "hangqing_guzhi_more";
    }

    @Override
    public void onPageFinishInflate() {
        // Registered here and removed in onRemove, so each inflation must be matched by a removal
        // to avoid keeping the page in the listener set.
        ThemeManager.addThemeChangeListener(this);
    }

    public int OnNotifyProcess(String result) {
        return 0;
    }

    @Override
    public void parseRuntimeParam(EQParam arg1) {
    }

    @Override
    public void onRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onBackground() {
        // Releases every receiver, which turns hasData false until the next onForeground.
        updateViews();
    }

    @Override
    public void onForeground() {
        // Creates the receivers, applies the theme and restores the last selected group before
        // sending requests, so replies arrive into a list that is already themed.
        refreshViews();
        applyTheme();
        if (this.scroller != null) {
            this.scroller.visibleChanged(true);
        }
        // A currentGroup of -1 means no group to restore, so the list keeps its scroll position.
        if (this.currentGroup != -1) {
            this.listView.setSelection(this.currentGroup);
        }
        // Each receiver created by refreshViews sends its own request; this page's own request and
        // receive do nothing.
        for (ExpandablePage.DataReceiver dataReceiver : this.receivers) {
            dataReceiver.sendRequest(1);
        }
        // Built from the first tab id, the separator and a "%s" slot that callers fill in later.
        this.pageIdFormat = HangQingTableConfig.tabIds[0] + this.sSeparator + "morepage.%s";
    }

    @Override
    protected void bindView(View convertView, int groupPosition, boolean clearContent) {
        // Only the head icon becomes clickable here; the clearContent flag is not used.
        convertView.findViewById(R.id.hqhead_icon).setOnClickListener(new GuzhiClickListener(this, groupPosition));
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public boolean isShowIcon() {
        return false;
    }

    @Override
    protected boolean isShowLayout() {
        return true;
    }

    @Override
    protected void refreshViews() {
        // Adds receivers without clearing the list first, so each onForeground must be paired with
        // an onBackground to keep one receiver per group.
        for (int i = 0; i < this.configNames.length; i++) {
            this.receivers.add(new ExpandablePage.DataReceiver(0, i, HangQingTableConfig.fieldIds));
        }
    }

    @Override
    protected void updateViews() {
        // Instance ids are released before the list is cleared, while the receivers are still
        // reachable.
        for (ExpandablePage.DataReceiver dataReceiver : this.receivers) {
            InstanceIdManager.releaseInstanceId(dataReceiver);
        }
        this.receivers.clear();
    }

    @Override
    public boolean hasData() {
        // True only while exactly one receiver exists per configured group; two onForeground calls
        // without an onBackground in between make it false.
        return this.receivers.size() == this.configNames.length;
    }

    private String getItemName(int index) {
        // Out-of-range indices, including negative ones, give null instead of throwing.
        if (index < 0 || index >= CbasConstants.itemNames.length) {
            return null;
        }
        return CbasConstants.itemNames[index];
    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }

    // accessor used by the page's listener classes
    public static String getItemNameOf(GuzhiPage page, int index) {
        return page.getItemName(index);
    }
}
