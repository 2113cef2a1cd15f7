/*
 * Shows a column-draggable stock table for frames 2350 or 2356, with an optional footer button
 * driven by fetched operations data. On foreground the static dataLoaded flag decides whether to
 * fetch on HexinThreadPool or reuse the info cached in the runtime data manager, falling back to a
 * fetch when none is cached. Fetched data arrives in notifyYunyingDataArrive and is posted back to
 * the UI thread. Each display removes the footer and adds it back only when visible is "1".
 * footerView2 is created in getFooterView, so that must run before any footer update. The
 * title-bar button switches between two texts based on the user's GCX open state.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.PageStateSaver;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.TJGJSApplyRunnable;
import unnamed.TJGJSFetchRunnable;
import unnamed.TJGJSJumpClickListener;
import unnamed.TJGJSServiceClickListener;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.UserInfo;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.ComponentContainer;
import unnamed.LogUtils;
import unnamed.YunyingDataListener;

public class HangQingTJGJSTable extends ColumnDragableTable
        implements YunyingDataListener, ComponentContainer, PageStateSaver {
    public final static String CBS_FLAG = "hangqing";

    /**
     * A getGcxOpenState value equal to this selects the kaihu title; any other value, null
     * included, selects jiaoyi.
     */
    public final static String GCX_NO_OPEN = "0";

    private final int[] columnIds = { 55, 21, 20, 34818, 34821, 200, 66, 4 };

    private String[] columnNames = null;

    /**
     * Key for this table's entry in the sort-state store that ColumnDragableTable shares.
     */
    private int ctrlId = 4097;

    /**
     * Defaults to 2350 and is replaced by the focused page id in updateFrameInfo; the click report
     * picks its target page from it.
     */
    private int frameId = 2350;
    private int pageId = 1401;
    /**
     * Stays 0 until updateFrameInfo sees frame 2350 (6) or 2356 (7); other frame ids keep the
     * previous value.
     */
    private int pageType;

    /**
     * Set by getFooterView; showYunyingData, removeFooterView and applyFooterTheme all dereference
     * it, so they need that call to have happened.
     */
    private View footerView2 = null;

    // 为true时需重新请求运营数据
    private static boolean dataLoaded = true;

    public HangQingTJGJSTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor loads the header titles, so the Context-only constructor leaves
        // columnNames null.
        loadColumnNames();
    }

    private void loadColumnNames() {
        columnNames = getContext().getResources().getStringArray(R.array.hangqinglist_tjgjs_columname);
    }

    public HangQingTJGJSTable(Context context) {
        super(context);
    }

    @Override
    public DataCollect getBaseDataCollect() {
        updateFrameInfo();
        ensureSortState();
        LogUtils.logInfo("hangqingtjgjstable", "mCtrlId:" + ctrlId + "mPageId:" + pageId + "mFrameId:" + frameId
                + "mPageType" + pageType);
        // The sort text is the same unsorted, marketId=30 string that ensureSortState stores by
        // default.
        return new DataCollect(ctrlId, pageId, frameId, pageType, columnIds, columnNames,
                "sortorder=0\nsortid=-1\nmarketId=30");
    }

    private void ensureSortState() {
        SortItemDataState ssd = ColumnDragableTable.getSortStateData(ctrlId);
        // A default is stored only when no entry exists, so a sort the user already chose is kept.
        if (ssd == null) {
            ssd = new SortItemDataState(0, -1, null, "sortorder=0\nsortid=-1\nmarketId=30", 30);
            ColumnDragableTable.addFrameSortData(ctrlId, ssd);
        }
    }

    private void updateFrameInfo() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null && uiManager.getCurFocusPage() != null) {
            // This local shadows the field; any focused page id is copied into this.frameId, even
            // one that matches neither case.
            final int frameId = uiManager.getCurFocusPage().getId();
            switch (frameId) {
                case 2350:
                    pageType = 6;
                    break;
                case 2356:
                    pageType = 7;
                    break;
                default:
                    break;
            }
            this.frameId = frameId;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    protected void onStockItemClick(EQBasicStockInfo info, int position) {
        String sortId = header.getSortByName();
        String sortType = header.getSortOrder() == 0 ? "desc" : "asc";
        // Frame 2350 reports target page 2351 and any other frame 2354; for example, sort Y, order
        // 1, position 0 gives "Y.asc.1".
        HexinCBASUtil.sendStandardJumpPageCbas(
                sortId + "." + sortType + "." + (position + 1),
                frameId == 2350 ? 2351 : 2354,
                null, true, info.mStockCode);
    }

    @Override
    public void savePageState() {
        // do nothing
    }

    @Override
    public View getFooterView() {
        ColumnDragableListView listView = getListView();
        // Each call inflates a new footer and replaces the reference, so later shows and hides
        // work on the newest view.
        footerView2 = inflate(getContext(), R.layout.tjgjs_button_item, null);
        listView.setFooterDividersEnabled(false);
        return footerView2;
    }

    private void bindYunyingButton(Button btn, YunyingInfo info) {
        // Does nothing when either argument is null; the label becomes the button text and is also
        // handed to the click listener along with the action.
        if (btn != null && info != null) {
            final String action = info.action;
            final String name = info.label;
            btn.setText(name);
            TJGJSServiceClickListener clickListener = new TJGJSServiceClickListener(this, action, name);
            btn.setOnClickListener(clickListener);
        }
    }

    private void applyFooterTheme(Button btn) {
        if (btn != null) {
            // The top strip lives inside footerView2, so it is themed together with the button.
            footerView2.findViewById(R.id.tjgjs_btn_top)
                    .setBackgroundColor(ThemeManager.getColor(getContext(), R.color.tjgjs_top_bg));
            btn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.tjgjs_kaihu_button_bg));
            btn.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_FF666666));
        }
    }

    private void requestYunyingData(YunyingDataListener listener) {
        // The fetch runs off the main thread, and the listener is what receives the result.
        HexinThreadPool.getThreadPool().execute(new TJGJSFetchRunnable(this, listener));
    }

    @Override
    public String getExtrRequestStr(boolean isSelf) {
        return null;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Starts at "0", so with no user info the kaihu text and tag are used.
        String account = "0";
        UserInfo um = MiddlewareProxy.getUserInfo();
        if (um != null) {
            account = um.getGcxOpenState();
        }

        String TJGJS_TAB_DESC = getContext().getResources().getString(R.string.tjgjs_kaihu_desc);
        String code = "kaihu";
        if (!GCX_NO_OPEN.equals(account)) {
            TJGJS_TAB_DESC = getContext().getResources().getString(R.string.tjgjs_jiaoyi_desc);
            code = "jiaoyi";
        }

        TitleBarStruct struct = new TitleBarStruct();
        View titleBtns = TitleBarViewFactory.createTitleView(getContext(),
                TJGJS_TAB_DESC, 1,
                new TJGJSJumpClickListener(this));
        // The tag becomes "hexintj_kaihu" or "hexintj_jiaoyi", matching the chosen text.
        titleBtns.setTag("hexintj_" + code);
        struct.setRightView(titleBtns);
        return struct;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        updateYunyingState();
    }

    private void updateYunyingState() {
        // When the flag is true a fetch always starts; when false the cached info is shown, and
        // only if none exists is the flag set back to true and a fetch started.
        if (dataLoaded) {
            requestYunyingData(this);
        } else {
            if (MiddlewareProxy.getmRuntimeDataManager() != null) {
                YunyingInfo info = (YunyingInfo) MiddlewareProxy.getmRuntimeDataManager().getYunyingInfo();
                if (info != null) {
                    showYunyingData(info);
                    return;
                }
            }
            dataLoaded = true;
            requestYunyingData(this);
        }
    }

    @Override
    public void onComponentContainerBackground() {
        // do nothing
    }

    @Override
    public void onComponentContainerRemove() {
        // do nothing
    }

    @Override
    public void notifyYunyingDataArrive(final YunyingInfo info) {
        // post() queues the work on this view's UI thread, because the callback may come from the
        // pool thread.
        post(new TJGJSApplyRunnable(this, info));
    }

    private void showYunyingData(YunyingInfo info) {
        // The button is looked up before the null check, so footerView2 must already exist even
        // when info is null.
        Button btn = (Button) footerView2.findViewById(R.id.tjgjs_button);
        if (info != null) {
            // Removing first prevents the footer from being added twice; if visible is not "1" it
            // stays removed, and null info leaves the current state alone.
            removeFooterView();
            if ("1".equals(info.visible)) {
                showFooterView(btn, info);
            }
        }
    }

    private void removeFooterView() {
        ColumnDragableListView listView = getListView();
        // With no list view yet, the footer is left as it is.
        if (listView != null) {
            footerView2.setVisibility(View.GONE);
            listView.removeFooterView(footerView2);
            listView.setFooterDividersEnabled(true);
        }
    }

    private void showFooterView(Button btn, YunyingInfo info) {
        ColumnDragableListView listView = getListView();
        // Dividers are turned off while the footer is shown and turned back on when it is removed.
        if (listView != null) {
            bindYunyingButton(btn, info);
            footerView2.setVisibility(View.VISIBLE);
            listView.addFooterView(footerView2);
            listView.setFooterDividersEnabled(false);
            applyFooterTheme(btn);
        }
    }

    /**
     * Accessors for the fetch and apply tasks of the operation footer.
     */
    public static void showYunying(HangQingTJGJSTable table, YunyingInfo info) {
        table.showYunyingData(info);
    }

    public static void hideFooter(HangQingTJGJSTable table) {
        table.removeFooterView();
    }

    public static void setDataLoaded(boolean loaded) {
        dataLoaded = loaded;
    }

    // 底部运营按钮配置
    public class YunyingInfo {
        public String visible;

        public String action;

        public String label;
    }
}
