/*
 * Builds a market page with a header of three index tiles and an expandable list of six ranking
 * groups. The header flow is: request() queues a fetch under mFrameid/mGuzhiPageId; receive()
 * turns the reply into a TableData; a runnable posted on mHandler then refreshes the tiles,
 * presumably via updateIndexViews. Each list group is loaded by its own DataReceiver. These
 * receivers are created in refreshViews (called from onForeground) and released and nulled in
 * updateViews (called from onBackground), so sendRequests may only run between those two calls.
 * refreshData2 requests only groups that are both expanded and on screen, and it remembers the
 * last requested set in groupLoaded so it can skip identical requests.
 */
package com.evtanix.android.component.hangqing;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.CbasConstants;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.HangQingTableConfig;
import unnamed.HushenChildClickListener;
import unnamed.HushenEnterClickListener;
import unnamed.HushenExpandClickListener;
import unnamed.HushenPageHandler;
import unnamed.HushenRefreshRunnable;
import unnamed.InstanceIdManager;
import unnamed.LogUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TableData;
import unnamed.ThemeChangeListener;

public class HushenPage extends ExpandablePage implements View.OnClickListener, ThemeChangeListener, Component, NetWorkClinet {

    /**
     * Returned by getZhangTingTag for the page's listener classes; it is static, so every instance
     * shares it.
     */
    private static String mTag = "zhangtingfenxi";
    /**
     * Field ids of the header columns that receive copies, in this column order; updateIndexViews
     * reads ids 4, 10, 34338, 34821 and 34818 from this set.
     */
    private static final int[] mDefaultIds = new int[] {
            55, 10, 34818, 34821, 19, 4, 34338
    };
    private LinearLayout mRootView;
    private HangQingGuZhiItemView mShIndexView;
    private HangQingGuZhiItemView mSzIndexView;

    private HangQingGuZhiItemView mCybIndexView;

    private RelativeLayout mAhguLayout;

    private DataReceiver mRiseRequest = null;
    private DataReceiver mFallRequest = null;
    private DataReceiver mFastRiseRequest = null;
    private DataReceiver mTurnoverRateRequest = null;
    private DataReceiver mVolumeRatioRequest = null;
    private DataReceiver mTurnoverAmountRequest = null;

    public HushenPage(Context context) {
        super(context);
    }

    public HushenPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HushenPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int mGuzhiPageId = 1201;
    public int mFrameid = 2312;
    /**
     * By default this refers to the shared static array, and receive stores the same reference in
     * each model's fieldIds, so writing into it changes every instance's field list.
     */
    public int[] mIds = mDefaultIds;
    /**
     * Selects the trend icon in getChildView: 2, 4 and 8 each pick a bitmap, and any other value,
     * including this default of 1, hides the icon.
     */
    protected int mDisplayMode = 1;
    /**
     * Latest header snapshot. receive replaces it as a whole and never edits it in place, so a
     * reader sees either the old model or the new one.
     */
    public TableData mModel = null;
    public int mSubFrameId = 2205;

    /**
     * receive uses this handler to run the tile refresh instead of touching views from the
     * delivering thread.
     */
    private Handler mHandler = new HushenPageHandler(this);

    // accessors used by the page's listener classes
    public static Handler getPageHandler(HushenPage page) {
        return page.mHandler;
    }

    public static String getGroupCbasName(HushenPage page, int groupPosition) {
        return page.getCbasName(groupPosition);
    }

    public static String getZhangTingTag() {
        return mTag;
    }

    /**
     * Scans every row of the header model and routes rows by stock code to the tile for that
     * index; other codes are ignored, and nothing happens before the first receive. The row's
     * price color is run through the theme transform, and the up-arrow drawable is used only when
     * that color equals the theme's rise color. If the same code appears twice, the later row
     * wins.
     */
    public void updateIndexViews() {
        HangQingGuZhiItemView view = null;
        if (mModel != null) {
            int rowCount = mModel.rowCount;
            for (int i = 0; i < rowCount; i++) {
                String code = mModel.getString(i, 4);
                String price = mModel.getString(i, 10);
                String marketId = mModel.getString(i, 34338);
                String varText = HexinUtils.signValue(mModel.getString(i, 34821), new StringBuffer());
                String per = HexinUtils.signValue(mModel.getString(i, 34818), new StringBuffer());
                int color = HexinUtils.getTransformedColor(mModel.getColor(i, 10), getContext());
                int res = R.drawable.r1_c1;
                int riseColor = ThemeManager.getColor(getContext(), R.color.hqinfo_table_increase);
                if (color == riseColor) {
                    res = R.drawable.newstock_r1_c1;
                }
                if ("1A0001".equals(code)) {
                    view = mShIndexView;
                    view.updateView(getResources().getString(R.string.gzsindextitle),
                            accentColor, code, price, color, res, varText, per);
                    view.setMarketId(marketId);
                } else if ("399001".equals(code)) {
                    view = mSzIndexView;
                    view.updateView(getResources().getString(R.string.szindextitle),
                            accentColor, code, price, color, res, varText, per);
                    view.setMarketId(marketId);
                } else if ("399006".equals(code)) {
                    view = mCybIndexView;
                    view.updateView(getResources().getString(R.string.cybindextitle),
                                    accentColor, code, price, color, res, varText, per);
                    view.setMarketId(marketId);
                }
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Only table replies are handled; other structs, and any reply arriving while mIds is
        // null, are dropped without touching mModel.
        if (data instanceof StuffTableStruct) {
            if (mIds == null) {
                return;
            }
            StuffTableStruct temp = (StuffTableStruct) data;
            int rowCount = temp.getRow();
            int columnCount = temp.getCol();

            int len = mIds.length;
            // Storage is row-major, [row][field index], matching the order of mIds and not the
            // server's column order.
            int[][] colors = new int[rowCount][len];
            String[][] values = new String[rowCount][len];
            for (int i = 0; i < len && i < mIds.length; i++) {
                String[] array = temp.getData(mIds[i]);
                int[] colorArray = temp.getDataColor(mIds[i]);
                // A field the reply lacks leaves that column as null strings and zero colors; it
                // does not abort the snapshot.
                if (array == null || colorArray == null) {
                    continue;
                }
                for (int j = 0; j < rowCount; j++) {
                    values[j][i] = array[j];
                    colors[j][i] = colorArray[j];
                }
            }
            TableData model = new TableData();
            model.fieldIds = mIds;
            model.rowCount = rowCount;
            model.columnCount = columnCount;
            model.values = values;
            model.colors = colors;
            // The model is fully filled before it is published here, and only then is the UI
            // refresh posted.
            mModel = model;
            mHandler.post(new HushenRefreshRunnable(this));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header views exist only after this runs, so applyTheme3 and onClick depend on it
        // having completed.
        inflateView();
    }

    /**
     * Colors the header through mRootView, so it must run after inflateView. onForeground calls it
     * after the base applyTheme.
     */
    protected void applyTheme3() {
        mRootView.findViewById(R.id.hexinfinfo_gzzs).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        mRootView.findViewById(R.id.hexinfinfo_gzzsqh).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_blue));
        mShIndexView.initTheme();
        mSzIndexView.initTheme();
        mCybIndexView.initTheme();
        TextView ahIndexConstText = (TextView) mRootView.findViewById(R.id.ah_index_const_text);
        ahIndexConstText.setTextColor(ThemeManager.getColor(getContext(), R.color.index_quotation_const));

        ImageView jump_icon_ah_index = (ImageView) mRootView.findViewById(R.id.jump_icon_ah_index);
        jump_icon_ah_index.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.theme_zixuan_jumpicon));

        ImageView jump_icon_sanban_index = (ImageView) mRootView.findViewById(R.id.jump_icon_sanban_index);
        jump_icon_sanban_index.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.theme_zixuan_jumpicon2));
    }

    protected void inflateView() {
        // Inflated without a parent and then added to headerContainer below, so layout params come
        // from that container.
        mRootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.hushen_guzhi_layout, null);
        mShIndexView = (HangQingGuZhiItemView) mRootView.findViewById(R.id.gzzs);
        mShIndexView.setOnClickListener(this);

        mSzIndexView = (HangQingGuZhiItemView) mRootView.findViewById(R.id.gzzsqh);
        mSzIndexView.setOnClickListener(this);

        mCybIndexView = (HangQingGuZhiItemView) mRootView.findViewById(R.id.cybindex);
        mCybIndexView.setOnClickListener(this);

        mAhguLayout = (RelativeLayout) mRootView.findViewById(R.id.hexinfinfo_ahgu);
        mAhguLayout.setOnClickListener(this);

        // When this middleware flag is on, the third index tile is shown and the AH entry is
        // hidden. INVISIBLE still reserves its space in the layout.
        if (MiddlewareProxy.openGmgMarket()) {
            mCybIndexView.setVisibility(View.VISIBLE);
            mAhguLayout.setVisibility(View.INVISIBLE);
        }

        headerContainer.addView(mRootView);
        headerContainer.setVisibility(HushenPage.VISIBLE);

    }

    @Override
    public void request() {
        // Queues the header fetch under frame 2312 and page 1201. If allocation fails, the
        // instance id passed here can be -1.
        MiddlewareProxy.addRequestToBuffer(mFrameid, mGuzhiPageId, getInstanceId(), "");
    }

    /**
     * 获取实例id
     */
    public int getInstanceId() {
        // Falls back to -1 when the id queue is full. The exception is only printed, so callers
        // receive -1 rather than an error.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public String getCurrentPageCbas() {
        return "hangqing_hushen";
    }

    @Override
    public String getCurrentPageMoreCbas() {
        return "hangqing_hushen_more";
    }

    @Override
    protected void initPage() {
        // Six groups with one extra boundary slot: fieldIds[i] and fieldIds[i + 1] delimit group
        // i's flat list positions in refreshData2. This fieldIds is the base-class array and is
        // separate from mIds.
        adapter = new HushenListAdapter();
        fieldIds = new int[7];
        groupExpanded = new boolean[6];
        groupLoaded = new boolean[6];
        dataGroups = new TableData[6];
    }

    @Override
    public void onPageFinishInflate() {
        ThemeManager.addThemeChangeListener(this);

        // Child taps go to a dedicated listener that reads page state through the static accessors
        // above.
        listView.setOnChildClickListener(new HushenChildClickListener(this));
    }

    //get cbas event name by grounpPosition
    private String getCbasName(int groupPosition){
        // Indices outside the names table give null, and callers treat null as "send no event".
        if (groupPosition >=0 && groupPosition < CbasConstants.groupCbasNames.length) {
            return CbasConstants.groupCbasNames[groupPosition];
        }
        return null;
    }

    public int OnNotifyProcess(String strJson) {
        return 0;
    }

    @Override
    public void onBackground() {
        // Going to the background releases every receiver's instance id and the page's own id.
        updateViews();
    }

    /**
     * 判断哪些group展开，哪些group没有展开。如果和上次请求的状态不一致，则重新发
     * request。
     */
    @Override
    public void refreshData2(boolean reload, boolean isBind) {
        boolean reSendRequest = false;
        // 先判断这几组是否展开,然后生成序列号
        boolean[] tgroupExpanded = new boolean[dataGroups.length];
        fieldIds[0] = 0;
        // Assumes 11 flat positions for an expanded group and 1 for a collapsed one. Example: only
        // group 0 expanded gives fieldIds 0, 11, 12, 13, 14, 15, 16.
        for (int i = 0; i < dataGroups.length; i++) {
            if (listView.isGroupExpanded(i)) {
                groupExpanded[i] = true;
                fieldIds[i + 1] = fieldIds[i] + 11;
            } else {
                groupExpanded[i] = false;
                fieldIds[i + 1] = fieldIds[i] + 1;
            }
        }
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int startGroup = findGroupIndex(first);
        int endGroup = findGroupIndex(last);
        // The header is re-requested only when the last visible position maps to group 0.
        // findGroupIndex also returns 0 when no range matches.
        boolean updateGuzhi = (endGroup == 0);
        for (int i = 0; i < dataGroups.length; i++) {
            // A group is requested only if it is expanded and lies between the first and last
            // visible groups. Off-screen expanded groups are left unrequested.
            if (i >= startGroup && i <= endGroup && groupExpanded[i]) {
                tgroupExpanded[i] = true;
            } else {
                tgroupExpanded[i] = false;
            }
        }
        // Without reload, a resend happens only when the wanted set differs from groupLoaded in at
        // least one group. reload forces it.
        if (!reload) {
            for (int i = 0; i < dataGroups.length; i++) {
                if (tgroupExpanded[i] != groupLoaded[i]) {
                    reSendRequest = true;
                    break;
                }
            }
        } else {
            reSendRequest = true;
        }

        if (reSendRequest) {
            sendRequests(tgroupExpanded);
            if (updateGuzhi) {
                request();
            }
            if (isBind) {
                // Only bound callers flush the request buffer immediately; otherwise the queued
                // requests wait for a later flush.
                MiddlewareProxy.requestFlush(true);
            }
            // Stores the array itself; a new tgroupExpanded is allocated on every call, so later
            // calls never change this stored state.
            groupLoaded = tgroupExpanded;
        } else {
            LogUtils.logInfo("hqinfo", "send request 相同");
        }
    }

    protected void sendRequests(boolean[] tgroupExpanded) {
        // Clears pending page requests before queuing, so only the groups flagged in this call
        // stay queued. The receivers must exist, meaning refreshViews ran after the last
        // updateViews.
        MiddlewareProxy.clearRequestPageList();
        if (tgroupExpanded[0]) {
            // The index into tgroupExpanded matches the group number given to the receiver in
            // refreshViews: 0 rise, 1 fall, 2 fast rise, 3 turnover rate, 4 volume ratio, 5
            // turnover amount.
            mRiseRequest.sendRequest(1);
            LogUtils.logInfo("hqinfo", "send request 涨幅");
        }

        if (tgroupExpanded[1]) {
            mFallRequest.sendRequest(1);
            LogUtils.logInfo("hqinfo", "send request 跌幅");
        }
        if (tgroupExpanded[2]) {
            mFastRiseRequest.sendRequest(1);
            LogUtils.logInfo("hqinfo", "send request 快速涨幅");
        }
        if (tgroupExpanded[3]) {
            mTurnoverRateRequest.sendRequest(1);
            LogUtils.logInfo("hqinfo", "send request 换手率");
        }
        if (tgroupExpanded[4]) {
            mVolumeRatioRequest.sendRequest(1);
            LogUtils.logInfo("hqinfo", "send request 量比");
        }
        if (tgroupExpanded[5]) {
            mTurnoverAmountRequest.sendRequest(1);
            LogUtils.logInfo("hqinfo", "send request 成交额");
        }
    }

    /**
     * Returns the first group whose inclusive range [fieldIds[i], fieldIds[i+1]] contains the
     * position. A shared boundary therefore goes to the lower group: with 0, 11, 12, ..., position
     * 11 returns 0. Positions beyond every range return 0.
     */
    private int findGroupIndex(int position) {
        for (int item = 0; item < dataGroups.length; item++) {
            if (position >= fieldIds[item] && position <= fieldIds[item + 1]) {
                return item;
            }
        }
        return 0;
    }

    @Override
    public void onForeground() {
        // Receivers must be created before either request path below runs.
        refreshViews();
        applyTheme();
        applyTheme3();
        if (scroller != null) {
            scroller.visibleChanged(true);
        }

        // Restores the list position saved for currentGroup; -1 means none is saved.
        if (currentGroup != -1) {
            listView.setSelection(currentGroup);
        }
        // If any group has no data, the previously loaded set is re-sent as is. Otherwise
        // refreshData2 with reload recomputes the set from the visible groups and always resends.
        if (hasEmptyGroup()) {
            sendRequests(groupLoaded);
        } else {
            refreshData2(true, false);
        }

        sForceRefresh = true;
        // Builds the "more" page id pattern from the tab id; the %s is filled in later with the
        // specific page.
        pageIdFormat = HangQingTableConfig.tabIds[1] + sSeparator + "morepage.%s";
    }

    /**
     * 绑定二级表头，仅第一个group展开时显示，否则隐藏二级表头
     */
    private void bindGroupHeader(View view, int groupPosition, boolean isExpanded) {
        if (view != null) {
            // The group layout must contain hqinfo_gaint_layout, since it is used without a null
            // check once the view is non-null.
            RelativeLayout gaintl = (RelativeLayout) view.findViewById(R.id.hqinfo_gaint_layout);
            if (groupPosition == 0 && isExpanded) {
                gaintl.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.erji)).setTextColor(textColor);
                ImageView icon = (ImageView) view.findViewById(R.id.sub_reddot);
                // The red dot is shown until this preference flag turns true; the enter listener
                // is given the icon so it can change it.
                boolean hide = SPConfig.getBooleanSPValue(getContext(), "_sp_hexin_hangqing", "hangqing_hushen_hide_reddot_ztfx", false);
                icon.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
                // A new listener is attached on every bind, so it always refers to the current
                // icon.
                gaintl.setOnClickListener(new HushenEnterClickListener(this,icon));
            } else {
                gaintl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStateChanged(boolean isExpanded, int groupNum) {
        super.onStateChanged(isExpanded, groupNum);
        // The event title is the group's name plus the separator plus "open" or "close". It is
        // written to the shared title field before sending.
        String cbasName = getCbasName(groupNum);
        if (cbasName != null) {
            String s = isExpanded == true ? "open" : "close";
            title = cbasName + sSeparator + s;
            sendStandardFunctionCbasByClick(title, true);
        }
    }

    @Override
    public void onRemove() {
        ThemeManager.removeThemeChangeListener(this);
        // Also frees the page's instance id, which request obtains through getInstanceId.
        InstanceIdManager.releaseInstanceId(this);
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
    public void parseRuntimeParam(EQParam data) {

    }

    @Override
    public void notifyThemeChanged() {
        // Reapplies only the base theme. The header colors and icons from applyTheme3 are set
        // again in onForeground.
        applyTheme();

    }

    public void sendGroupRequest(int groupPosition) {
        RuntimeDataManager myManager = MiddlewareProxy.getmRuntimeDataManager();
        if (null != myManager) {
            // The sort id is 1-based: group 0 stores 1 and group 5 stores 6. It is skipped when no
            // runtime manager is available, but the jump to frame 2203 still runs.
            myManager.setHushenMarketSortId(groupPosition + 1);
        }
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2203);
        EQGotoParam param = new EQGotoParam(40, 4059);
        param.setUsedForAll();
        request.setParam(param);
        MiddlewareProxy.executorAction(request);
    }

    @Override
    protected void bindView(View view, int group, boolean isExpanded) {
        View more = view.findViewById(R.id.hqinfo_guzhi_list_more);
        // The listener captures isExpanded at bind time, so a new one is attached on every bind to
        // keep that state current.
        more.setOnClickListener(new HushenExpandClickListener(this,isExpanded,group));
    }

    @Override
    public boolean isShowIcon() {
        return true;
    }

    @Override
    protected boolean isShowLayout() {
        return true;
    }

    @Override
    protected void refreshViews() {
        // The second argument is the group index used by sendRequests and tgroupExpanded. Each
        // group gets its own field-id list from the table config.
        mRiseRequest = new DataReceiver(1, 0, HangQingTableConfig.sortFieldIds);
        mFallRequest = new DataReceiver(1, 1, HangQingTableConfig.listFieldIds);
        mFastRiseRequest = new DataReceiver(1, 2, HangQingTableConfig.tradeFieldIds);
        mTurnoverRateRequest = new DataReceiver(1, 3, HangQingTableConfig.priceFieldIds);
        mVolumeRatioRequest = new DataReceiver(1, 4, HangQingTableConfig.volumeFieldIds);
        mTurnoverAmountRequest = new DataReceiver(1, 5, HangQingTableConfig.amountFieldIds);
    }

    @Override
    protected void updateViews() {
        // Each receiver's id is released before the reference is dropped. hasData reports false
        // after this until refreshViews runs again.
        if (mRiseRequest != null) {
            InstanceIdManager.releaseInstanceId(mRiseRequest);
            mRiseRequest = null;
        }
        if (mFallRequest != null) {
            InstanceIdManager.releaseInstanceId(mFallRequest);
            mFallRequest = null;
        }
        if (mFastRiseRequest != null) {
            InstanceIdManager.releaseInstanceId(mFastRiseRequest);
            mFastRiseRequest = null;
        }
        if (mTurnoverRateRequest != null) {
            InstanceIdManager.releaseInstanceId(mTurnoverRateRequest);
            mTurnoverRateRequest = null;
        }
        if (mVolumeRatioRequest != null) {
            InstanceIdManager.releaseInstanceId(mVolumeRatioRequest);
            mVolumeRatioRequest = null;
        }
        if (mTurnoverAmountRequest != null) {
            InstanceIdManager.releaseInstanceId(mTurnoverAmountRequest);
            mTurnoverAmountRequest = null;
        }
        // 释放主实例
        InstanceIdManager.releaseInstanceId(this);
    }

    @Override
    public boolean hasData() {
        // True only when all six receivers exist, that is between refreshViews and the next
        // updateViews.
        return !(mRiseRequest == null || mFallRequest == null || mFastRiseRequest == null || mTurnoverRateRequest == null || mVolumeRatioRequest == null || mTurnoverAmountRequest == null);
    }

    protected View bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reads expansion from the list itself rather than the isExpanded argument, and the same
        // value feeds all three binders.
        boolean expand = listView.isGroupExpanded(groupPosition);
        bindItem(convertView, 1, groupPosition, expand);
        bindView(convertView, groupPosition, expand);
        bindGroupHeader(convertView, groupPosition, expand);
        return convertView;
    }

    /**
     * Picks the field shown in a child's change column per group. Groups 0 and 1 both use 34818,
     * and any index past 4 falls back to 19. getSortValue must use the same field for each group
     * so the text and its color come from one column.
     */
    protected String getSortText(TableData data, int groupPosition, int position) {
        String sortText = "";
        if (groupPosition == 0) {
            sortText = data.getString(position, 34818);
        } else if (groupPosition == 1) {
            sortText = data.getString(position, 34818);
        } else if (groupPosition == 2) {
            sortText = data.getString(position, 48);
        } else if (groupPosition == 3) {
            sortText = data.getString(position, 34312);
        } else if (groupPosition == 4) {
            sortText = data.getString(position, 34311);
        } else {
            sortText = data.getString(position, 19);
        }
        return sortText;
    }

    /**
     * Returns the color stored with the getSortText field for the same group. getChildView passes
     * it through the theme's color transform.
     */
    protected int getSortValue(TableData data, int groupPosition, int position) {
        int sortValue = 0;
        if (groupPosition == 0) {
            sortValue = data.getColor(position, 34818);
        } else if (groupPosition == 1) {
            sortValue = data.getColor(position, 34818);
        } else if (groupPosition == 2) {
            sortValue = data.getColor(position, 48);
        } else if (groupPosition == 3) {
            sortValue = data.getColor(position, 34312);
        } else if (groupPosition == 4) {
            sortValue = data.getColor(position, 34311);
        } else {
            sortValue = data.getColor(position, 19);
        }
        return sortValue;
    }

    @Override
    public void onClick(View view) {
        // Index tiles open page 2210 for their stock (a tile with no stock yet does nothing) and
        // the AH layout opens 2337. Any other view is ignored.
        if (view instanceof HangQingGuZhiItemView) {
            // Tiles without stock info, which is the case before their first update, are ignored.
            HangQingGuZhiItemView itemView = (HangQingGuZhiItemView) view;
            EQBasicStockInfo info = itemView.getStockInfo();
            if (info != null) {
                title = "zhishu" + sSeparator + info.mStockCode;
                HexinCBASUtil.sendStandardJumpPageCbas(title, 2210, null, true, info.mStockCode);
                EQGotoUnknownFrameAction ac = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, null);
                ac.setmMarketId(info.mMarket);
                // The saved title list is cleared before jumping, then the stock info goes in a
                // goto param marked for all frames.
                MiddlewareProxy.saveTitleLabelListStruct(null);
                EQGotoParam params = new EQGotoParam(1, info);
                params.setUsedForAll();
                ac.setParam(params);
                MiddlewareProxy.executorAction(ac);
            }
        } else {
            if (mAhguLayout == view) {
                title = "ahgu";
                sendStandardJumpPageCbas(title, 2337, true);
                EQGotoFrameAction request = new EQGotoFrameAction(1, 2337);
                MiddlewareProxy.executorAction(request);
            }
        }
    }

    /**
     * Feeds the list from dataGroups. A group's child count is its TableData pageIndex, and a
     * group with no data shows no children.
     */
    public class HushenListAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (dataGroups[groupPosition] != null) {
                // Returns the whole group model rather than a row object, and only when
                // childPosition is below pageIndex.
                return dataGroups[groupPosition].pageIndex > childPosition ? dataGroups[groupPosition] : null;
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View ret = null;
            if (dataGroups[groupPosition] == null) {
                // A group without data produces no row view at all.
                return null;
            }

            ViewHolder holder = null;
            // Row views are reused through the holder stored in their tag, so a convertView must
            // come from list_item_style3 or the cast fails.
            if (convertView == null) {
                ret = LayoutInflater.from(getContext()).inflate(R.layout.list_item_style3, parent, false);
                holder = new ViewHolder();
                holder.backgroundView = ret.findViewById(R.id.item);
                holder.nameView = (DigitalTextView) ret.findViewById(R.id.stocksname);
                holder.codeView = (DigitalTextView) ret.findViewById(R.id.stockscode);
                holder.priceView = (DigitalTextView) ret.findViewById(R.id.price);
                holder.changeView = (DigitalTextView) ret.findViewById(R.id.pricechange);
                holder.dividerView = ret.findViewById(R.id.divider);
                holder.trendIcon = (ImageView) ret.findViewById(R.id.icon);
                ret.setTag(holder);
            } else {
                ret = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            final TableData data = dataGroups[groupPosition];

            if (data != null && data.pageIndex > childPosition) {

                // The divider is hidden on the first row only, so no line sits directly under the
                // group header.
                if (childPosition == 0) {
                    holder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

                holder.backgroundView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hq_bg_style3));
                holder.dividerView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_gray));
                holder.nameView.setText(data.getString(childPosition, 55));
                holder.nameView.setTextColor(accentColor);
                holder.codeView.setText(data.getString(childPosition, 4));
                holder.codeView.setTextColor(secondaryTextColor);
                if (mDisplayMode == 2) {
                    // In modes 2, 4 and 8, a missing or recycled bitmap leaves the icon in
                    // whatever state the reused row already had.
                    Bitmap bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.arrow_rise);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        holder.trendIcon.setImageBitmap(bitmap);
                        holder.trendIcon.setVisibility(View.VISIBLE);
                    }
                } else if (mDisplayMode == 4) {
                    Bitmap bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.indicator_righta);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        holder.trendIcon.setImageBitmap(bitmap);
                        holder.trendIcon.setVisibility(View.VISIBLE);
                    }
                } else if (mDisplayMode == 8) {
                    Bitmap bitmap = ThemeManager.getTransformedBitmap(getContext(), -2, R.drawable.dazd);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        holder.trendIcon.setImageBitmap(bitmap);
                        holder.trendIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.trendIcon.setVisibility(View.GONE);
                }

                String sortText = getSortText(data, groupPosition , childPosition);
                int sortValue = getSortValue(data, groupPosition , childPosition);
                // The sort text is passed through signValue before display, and its color comes
                // from the matching sort color.
                String style3Text = HexinUtils.signValue(sortText, new StringBuffer());
                holder.changeView.setText(style3Text);
                int color = HexinUtils.getTransformedColor(sortValue, getContext());
                holder.changeView.setTextColor(color);
                holder.priceView.setText(data.getString(childPosition, 10));
                color = HexinUtils.getTransformedColor(data.getColor(childPosition, 10), getContext());
                holder.priceView.setTextColor(color);
            }
            return ret;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            TableData data = dataGroups[groupPosition];
            return data != null ? data.pageIndex : 0;
        }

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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                // Group views are inflated without a parent; bindGroupView then fills every part
                // that depends on the position.
                view = LayoutInflater.from(getContext()).inflate(R.layout.hushen_group_layout, null);
            } else {
                view = convertView;
            }

            return bindGroupView(groupPosition, isExpanded, view, parent);
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which can change whenever the data changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Caches the row's child views after the first inflate so that reused rows skip the
     * findViewById lookups.
     */
    static class ViewHolder {
        View backgroundView;
        DigitalTextView nameView;
        DigitalTextView codeView;
        DigitalTextView priceView;
        DigitalTextView changeView;
        View dividerView;
        ImageView trendIcon;
    }

}
