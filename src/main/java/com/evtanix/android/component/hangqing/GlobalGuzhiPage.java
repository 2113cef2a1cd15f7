/*
 * Shows three expandable groups of market quotes, where each child row is a grid of three quote
 * cells and each cell opens that stock's page when tapped. onForeground calls refreshViews, which
 * builds one HQNetWorkClinet per group, and then asks each client to flush. onBackground calls
 * updateViews, which takes the clients off QueueManagement and nulls them, so hasData is true only
 * between those two calls. The inner adapter reads its group and cell data from filldata, with one
 * HQDataModel per group. Tapping a group bar's right area opens a more-page carrying a PassParam.
 * Tapping a cell saves the whole group list before the stock page opens.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.data.List;

import unnamed.TableData;

/**
 * The receive, OnNotifyProcess, request, lock and unlock callbacks do nothing here. The page's
 * work runs in the lifecycle hooks and in the adapter.
 */
public class GlobalGuzhiPage extends ExpandablePage implements Component,
        NetWorkClinet,OnThemeChangeListener{

    /**
     * These area labels are passed in PassParam by bindView. Group 0 gets MMSC, group 1 gets OFZD
     * and group 2 gets YTSC.
     */
    private static final String OFZD = "欧非中东";
    private static final String MMSC = "美洲市场";
    private static final String YTSC = "亚太市场";
    /**
     * Cells per child row. Child count and cell position both divide or multiply by it. With 7
     * items there are (7-1)/3+1 = 3 rows, and the last row holds positions 6, 7 and 8, so cells 7
     * and 8 are blank.
     */
    private static final int TOTAL_COLUMN = 3;

    /**
     * There is one client per group, and the group index is the second constructor argument. All
     * three are null before the first onForeground and after each onBackground.
     */
    private HQNetWorkClinet meizhouClient = null;
    private HQNetWorkClinet zhongdongClient = null;
    private HQNetWorkClinet yataiClient = null;

    /**
     * Only the two-argument constructor calls init.
     */
    public GlobalGuzhiPage(Context context) {
        super(context);

    }

    public GlobalGuzhiPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GlobalGuzhiPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    public boolean isShowIcon() {
        return true;
    }

    @Override
    protected void initPage() {
        // The adapter is the inner ExpandableItemAdapter. It reads filldata, so the arrays below
        // must exist before the list asks for views.
        adapter = new ExpandableItemAdapter();
        // Each per-group array has three slots, one per group. fieldIds gets one more.
        fieldIds = new int[4];
        groupExpanded = new boolean[3];
        groupLoaded = new boolean[3];
        filldata = new HQDataModel[3];
        // The list expands one group per dataGroups slot; the group bars are labelled from the
        // same HQDataConstant row the groups are requested by.
        dataGroups = new TableData[3];
        configNames = HQDataConstant.Showtext[HQDataConstant.GlobalGuzhiPage];
    }


    @Override
    public void refreshData2(boolean fromExpand, boolean alreadRefreshed) {

    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {

    }

    @Override
    public void request() {

    }

    /**
     * The listener added here is removed in onRemove. While it is registered, notifyThemeChanged
     * reapplies the theme.
     */
    @Override
    public void onPageFinishInflate() {
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public void onBackground() {
        // After this call all three clients are null, and hasData returns false until the next
        // onForeground.
        updateViews();
    }

    @Override
    public void onForeground() {
        refreshViews();
        applyTheme();
        // The null check lets the page come to the foreground when no scroller is set.
        if (scroller != null) {
            scroller.visibleChanged(true);
        }

        // A currentGroup of -1 means there is no group to return to. Any other value is passed to
        // setSelection so the list scrolls back to it.
        if(currentGroup != -1){
            listView.setSelection(currentGroup);
        }

        // The clients are created by refreshViews above and nulled by onBackground. These
        // calls must stay after refreshViews.
        meizhouClient.requestFlush(1);
        zhongdongClient.requestFlush(1);
        yataiClient.requestFlush(1);
        // The format keeps a %s to be filled in later. It uses index 8, the same value passed to
        // the clients and to bindItem.
        pageIdFormat = HQDataConstant.Frameids[8]+".morepage.%s";

    }

    @Override
    public void onRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void receive(StuffBaseStruct arg0) {

    }

    @Override
    protected void bindView(View labelBar, final int groupPosition,
                                       boolean onlyShow) {
        // The listener is set on every group-view bind, so a recycled label bar always carries the
        // current groupPosition.
        labelBar.findViewById(R.id.rightCklick).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EQGotoFrameAction eqGoto = new EQGotoFrameAction(1, 2202);
                // These defaults remain for any groupPosition outside 0 to 2. Such a position
                // therefore opens the same page as group 0.
                int classifyId = 10;
                String area = MMSC;
                if(groupPosition == 0){
                    classifyId = 10;
                    area = MMSC;
                }else if(groupPosition == 1){
                    classifyId = 11;
                    area = OFZD;
                }else if(groupPosition == 2){
                    classifyId = 12;
                    area = YTSC;
                }
                // The classify id and area label travel to frame 2202 inside an EQGotoParam of
                // type 66.
                PassParam pp = new PassParam(classifyId,area);
                EQGotoParam eqparam = new EQGotoParam(66, pp);
                eqparam.setUsedForAll();
                eqGoto.setParam(eqparam);
                MiddlewareProxy.executorAction(eqGoto);
            }
        });
    }

    /**
     * A plain holder for the classify id and area label. As a non-static inner class, each
     * instance also keeps a reference to the enclosing page.
     */
    public class PassParam {
        int classifyId;
        String area;
        public PassParam(int classifyId ,String area){
            this.classifyId = classifyId;
            this.area = area;
        }
    }

    @Override
    public int OnNotifyProcess(String result) {
        return 0;
    }

    @Override
    protected void refreshViews() {
        // The second argument 0, 1 and 2 follows the group order used in bindView. New
        // clients are built on every foreground.
        meizhouClient = new HQNetWorkClinet(8,0,HQDataConstant.GuZhiReceivedIds);
        zhongdongClient = new HQNetWorkClinet(8,1,HQDataConstant.GuZhiReceivedIds);
        yataiClient = new HQNetWorkClinet(8,2,HQDataConstant.GuZhiReceivedIds);
    }

    @Override
    protected void updateViews() {
        // Each client that exists is taken off QueueManagement before it is nulled. The null
        // checks make a repeated call do nothing.
        if(meizhouClient != null){
            QueueManagement.remove(meizhouClient);
            meizhouClient = null;
        }
        if(zhongdongClient != null){
            QueueManagement.remove(zhongdongClient);
            zhongdongClient = null;
        }
        if(yataiClient != null){
            QueueManagement.remove(yataiClient);
            yataiClient = null;
        }
    }

    /**
     * Reports whether the three clients exist, not whether any rows have arrived. It is false
     * before the first foreground and after each background.
     */
    @Override
    public boolean hasData() {
        if(meizhouClient == null) return false;
        if(zhongdongClient == null) return false;
        if(yataiClient == null) return false;
        return true;
    }

    @Override
    protected boolean isShowLayout() {
        return true;
    }

    @Override
    public String getCurrentPageCbas() {
        // Page identifiers returned to the framework for this page and its more-page.
        return "hangqing_guzhi_global";
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return "hangqing_guzhi_global_more";
    }

    /**
     * Holds the four text views of one cell. A row keeps an array of three of these as its view
     * tag.
     */
    public static class ViewHolder {
        View layout;
        DigitalTextView name;
        DigitalTextView price;
        DigitalTextView riseprice;
        DigitalTextView risepercent;
    }

    /**
     * Each group is one filldata model. Each child is a row of up to TOTAL_COLUMN cells drawn from
     * that model's items.
     */
    class ExpandableItemAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole group model rather than a single item, or null if there is no
            // model. The bound compares childPosition with totalSize, an item count, not with the
            // row count: with 7 items, child 2 returns the model and child 7 returns null.
            if (filldata[groupPosition] == null || filldata[groupPosition].totalSize <= childPosition) {
                return null;
            }
            return filldata[groupPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // The model is read without a null check. getChildrenCount returns 0 for a null model,
            // so the list asks for no child rows of that group.
            final HQDataModel model = filldata[groupPosition];
            int totalSize = model.totalSize;
            Resources res = getResources();
            float itemHeight = res.getDimension(R.dimen.gridview_itemcontent_height);
            ViewHolder[] holders;
            int column = TOTAL_COLUMN;
            View resultView;

            // A new row gets a fixed height from the dimension resource and three cells. A
            // recycled row reuses the holder array stored in its tag.
            if (convertView == null) {
                holders = new ViewHolder[column];
                LinearLayout childView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.tablelayout, parent,false);

                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        (int)(itemHeight));
                childView.setLayoutParams(lp);
                for (int i = 0; i < column; i++) {

                    View temp = LayoutInflater.from(getContext()).inflate(R.layout.table_item_view, childView,false);
                    LinearLayout.LayoutParams shlp =(LinearLayout.LayoutParams) temp.getLayoutParams();
                    // Equal weights let the three cells share the row width evenly.
                    shlp.weight = 1.0f;
                    temp.setLayoutParams(shlp);
                    temp.setClickable(false);
                    holders[i] = new ViewHolder();
                    holders[i].layout = temp;
                    holders[i].name = (DigitalTextView)temp.findViewById(R.id.guzhi_name);
                    holders[i].price = (DigitalTextView)temp.findViewById(R.id.guzhi_price);
                    holders[i].riseprice = (DigitalTextView)temp.findViewById(R.id.riseprice);
                    holders[i].risepercent = (DigitalTextView)temp.findViewById(R.id.risepercent);
                    childView.addView(temp);
                }
                childView.setTag(holders);
                resultView = childView;
            } else {
                holders = (ViewHolder[])convertView.getTag();
                resultView = convertView;
            }
            // The background is reapplied on every bind, so recycled rows pick up a theme change.
            resultView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.hq_menu_bg));

            for (int i = 0; i < column; i++) {
                // This gives the item index in the model. For row 2, cell 1 the index is 2*3+1 =
                // 7.
                final int position = childPosition * column + i;
                View cellView = ((LinearLayout)resultView).getChildAt(i);
                cellView.setClickable(false);
                cellView.setOnClickListener(null);
                // Cells past the last item are blanked and lose their click listener. A recycled
                // cell may still hold an earlier listener, so it must be cleared.
                if (position >= totalSize || cellView == null || holders[i] == null) {
                    cellView.setBackgroundResource(backgroundDrawableRes);
                    showTableInnerDivider(cellView, i, isLastChild);
                    cellView.setClickable(false);
                    cellView.setOnClickListener(null);
                    setItemContentVisibility(cellView,View.INVISIBLE);
                } else {
                    showTableInnerDivider(cellView, i, isLastChild);
                    final String codeName = model.getValueById(position, 55);
                    final String codeCode = model.getValueById(position, 4);
                    String tempMacketId = model.getValueById(position, 34338);
                    // An empty or double-line market id becomes the empty string before it is
                    // passed to the stock page.
                    if (HexinUtils.isEmptyOrDoubleline(tempMacketId)) {
                        tempMacketId = "";
                    }
                    // The copy is final so the click listener below can capture it.
                    final String marketId = new String(tempMacketId);

                    holders[i].name.setTextColor(textColor);
                    holders[i].name.setText(codeName);
                    cellView.setClickable(true);

                    String price = model.getValueById(position, 10);

                    holders[i].price.setText(price);
                    // The price colour comes from the model's colour flag for the value with id
                    // 10, mapped through HexinUtils.
                    int flag = model.getColorById(position, 10);
                    int color = HexinUtils.getTransformedColor(flag,getContext());
                    holders[i].price.setTextColor(color);

                    String prerise = model.getValueById(position, 34821);
                    // signValue runs before the sign test. Only a leading "+" turns both rise
                    // views red; "-0.50%" or a value with no sign turns them green.
                    prerise = HexinUtils.signValue(prerise, new StringBuffer());
                    holders[i].riseprice.setText(prerise);

                    String prerisepercent = model.getValueById(position, 34818);
                    prerisepercent = HexinUtils.signValue(prerisepercent, new StringBuffer());
                    String sign = prerisepercent.substring(0,1);
                    if (sign.equals("+")) {
                        holders[i].riseprice.setTextColor(
                                ThemeManager.getColor(getContext(),R.color.new_red));
                        holders[i].risepercent.setTextColor(
                                ThemeManager.getColor(getContext(),R.color.new_red));
                    } else {
                        holders[i].riseprice.setTextColor(
                                ThemeManager.getColor(getContext(),R.color.new_green));
                        holders[i].risepercent.setTextColor(
                                ThemeManager.getColor(getContext(),R.color.new_green));
                    }
                    holders[i].risepercent.setText(prerisepercent);

                    // A listener is built for each bind and captures that cell's position, name,
                    // code and market id.
                    cellView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            String groupName = getAreaNameByPosistion(groupPosition);
                            EQGotoUnknownFrameAction gfa = new EQGotoUnknownFrameAction(
                                    1, 2210,
                                    (byte) 1, marketId);
                            EQBasicStockInfo info = new EQBasicStockInfo(
                                    codeName, codeCode, marketId);
                            EQGotoParam param = new EQGotoParam(
                                    1, info);
                            // The list is saved before the action runs. The clicked position
                            // becomes the list index.
                            saveStockTitleLabelList(model, position);
                            param.setUsedForAll();
                            gfa.setParam(param);
                            MiddlewareProxy.executorAction(gfa);
                            // Stock info is stored after the frame action is dispatched.
                            MiddlewareProxy.updateStockInfoToDb(info);
                        }

                    });
                    setItemContentVisibility(cellView,View.VISIBLE);
                }
                // This runs for every cell, so it replaces the blank-cell background set in the
                // blank branch.
                cellView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),R.drawable.hkus_bankuai_item));
            }
            return resultView;
        }

        /**
         * Hides all three divider views whatever the index or isLastChild, so cells show no inner
         * lines.
         */
        private void showTableInnerDivider(View cellView, int index, boolean isLastChild) {
            View leftLine = cellView.findViewById(R.id.table_item_leftline);
            View bottomLine = cellView.findViewById(R.id.table_item_bottomline);
            View bottomLineShort = cellView.findViewById(R.id.table_item_bottomline_short);
            leftLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
            bottomLineShort.setVisibility(View.GONE);
        }

        /**
         * Builds three parallel lists over model.rows, not totalSize, from the values with ids 55,
         * 4 and 34338. The same-market flag is true only if every collected market id matches. An
         * absent or empty model saves null instead.
         */
        private void saveStockTitleLabelList(HQDataModel model, int position) {
            if (model != null && model.rows > 0) {
                TitleLabelListStruct tt = new TitleLabelListStruct();
                List names = new List();
                List codes = new List();
                List typeNames = new List();
                for (int i = 0; i < model.rows; i++) {
                    names.add(model.getValueById(i,
                            55));
                    codes.add(model.getValueById(i,
                            4));
                    typeNames.add(model.getValueById(i,
                            34338));
                }
                tt.setStockListIndex(position);
                tt.setStockNameList(names);
                tt.setStockCodeList(codes);
                tt.setStockMarketIdList(typeNames);
                tt.setSameMarket(HexinUtils
                        .isAllSameMarketIdInList(typeNames));
                MiddlewareProxy.saveTitleLabelListStruct(tt);
            } else {
                MiddlewareProxy.saveTitleLabelListStruct(null);
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            HQDataModel model = filldata[groupPosition];
            if (model == null ||model.totalSize == 0) {
                return 0;
            }
            // Ceiling division of items by TOTAL_COLUMN: 6 items give (6-1)/3+1 = 2 rows, 7 give 3
            // rows and 1 gives 1 row.
            int childrenSize = (model.totalSize - 1) / TOTAL_COLUMN + 1;
            return childrenSize;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return filldata[groupPosition];
        }

        @Override
        public int getGroupCount() {
            // Always 3, from the array size set in initPage.
            return filldata.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            // The label bar is inflated without a parent and reused when the list passes it back.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.hangqing_label_bar, null);
            }
            // bindItem fills the bar using page index 8, the same index the clients use. bindView
            // then attaches the right-area click for this group.
            bindItem(convertView, 8, groupPosition, isExpanded);
            bindView(convertView,groupPosition,true);
            return convertView;
        }

        /**
         * Title and content both use the labelbar_tips string. The info icon and the tips layout
         * open the same intro URL in the browser frame.
         */
        private void initGuZhiTipsView(ImageView vertical, TextView contentView, RelativeLayout layout, final int groupPosition){
            final String tipsUrl = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.guzhiqihuo_introduce);
            final String title = getResources().getString(R.string.labelbar_tips);
            final String tipsContent = getResources().getString(R.string.labelbar_tips);
            vertical.setVisibility(View.VISIBLE);
            vertical.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.tips_info_img));
            vertical.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoWebUrlAndSaveCBAS(groupPosition ,tipsUrl ,title);
                }
            });
            contentView.setText(tipsContent);
            layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoWebUrlAndSaveCBAS(groupPosition ,tipsUrl ,title);
                }
            });
        }

        private void initTipsView(View labelBar, final int groupPosition){
            if(labelBar == null){
                return;
            }

            // The icon is made invisible here. Only initGuZhiTipsView makes it visible again, and
            // only for group 1.
            ImageView vertical = (ImageView)labelBar.findViewById (R.id.view_tips_info);
            if(vertical != null){
                vertical.setVisibility(View.INVISIBLE);
            }
            final RelativeLayout layout = (RelativeLayout) labelBar.findViewById(R.id.labelbar_tips);
            if(layout == null){
                return;
            }
            TextView contentView = (TextView)layout.findViewById(R.id.tips_content);
            // The tips layout is hidden before the visibility test that follows.
            layout.setVisibility(View.GONE);
            if(layout.getVisibility() == View.VISIBLE){
                layout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.guzhiqihuo_tips_bg));
                contentView.setTextColor(ThemeManager.getColor(getContext(), R.color.guzhiqihuo_tips_textcolor));
                ImageView closeImage = (ImageView)layout.findViewById(R.id.tips_close_img);
                if(closeImage != null){
                    closeImage.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            layout.setVisibility(View.GONE);
                            // The hide flag is kept per group: group 1 uses the key ending in 1,
                            // stored under "_sp_hexin_hangqing".
                            final String enterSetting = "hangqing_hide_tips_gzqh"+groupPosition;
                            SPConfig.saveBooleanSPValue(getContext(), "_sp_hexin_hangqing", enterSetting, true);
                            String groupName = getAreaNameByPosistion(groupPosition);
                        }
                    });
                }
                setInfoImgClientEvent(groupPosition,vertical,contentView,layout);
            }else{
                setInfoImgClientEvent(groupPosition,vertical,contentView,layout);
            }
        }

        private void setInfoImgClientEvent(final int groupPosition,ImageView vertical,TextView contentView,RelativeLayout layout){
            // Only group 1 gets the tips icon and click handling. Other groups leave the views as
            // set in initTipsView.
            switch (groupPosition) {
                case 1: {
                    initGuZhiTipsView(vertical, contentView, layout, groupPosition);
                    break;
                }
                default:
                    break;
            }
        }


        private void gotoWebUrlAndSaveCBAS(int groupPosition, String tipsUrl, String title){
            String groupName = getAreaNameByPosistion(groupPosition);
            // The URL and title are passed unchanged to the browser frame.
            gotoWebInfoPage(tipsUrl, title);
        }

        private void gotoWebInfoPage(String url, String title) {
            // Opens frame 2804 with a type 19 param that wraps a browser entity built from the
            // title and URL.
            EQGotoFrameAction frameAction = new EQGotoFrameAction(
                    1, 2804);
            EQGotoParam param = new EQGotoParam(19,
                    CommonBrowserLayout.createCommonBrowserEnity(title,
                            url));
            frameAction.setParam(param);
            MiddlewareProxy.executorAction(frameAction);
        }

        /**
         * Non-ViewGroup cells are left as they are. INVISIBLE keeps each view's space, so blank
         * cells keep the row's three-way layout.
         */
        private void setItemContentVisibility(View cellView, int visibility) {
            if(cellView instanceof ViewGroup) {
                cellView.findViewById(R.id.guzhi_name).setVisibility(visibility);
                cellView.findViewById(R.id.guzhi_price).setVisibility(visibility);
                cellView.findViewById(R.id.riseprice).setVisibility(visibility);
                cellView.findViewById(R.id.risepercent).setVisibility(visibility);
                cellView.findViewById(R.id.guzhi_img).setVisibility(visibility);
            }
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    @Override
    public void notifyThemeChanged() {
        applyTheme();
    }


    /**
     * Returns null for every position.
     */
    private String getAreaNameByPosistion(int position) {
        String title = null;
        return title;
    }
}
