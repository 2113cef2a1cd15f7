/*
 * Container that puts a fixed header row over a refresh view's list, owns the table model the
 * refresh view works with, and opens a stock page on row click. onFinishInflate wires the views
 * and registers for user changes. onComponentContainerForeground creates the model on first use,
 * stores a default sort state under control id 5000 and binds header, model and list;
 * onComponentContainerRemove undoes the listener and sort-state work. The level-2 permission flag
 * on the refresh view is set at inflation, updated when the session id changes, and decides how a
 * clicked row is saved.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.DragableListViewItemExt;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.android.ui.listener.OnConponentCreateCbasId;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.component.model.AndroidColumnDragableTableModel;
import unnamed.HkUsBankuaiGeguRefreshClickListener;
import unnamed.HkUsBankuaiGeguScrollToTopTask;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.TitleBarViewFactory;
import com.evtanix.app.UserInfo;

public class HkUsBankuaiGeguContainer extends LinearLayout implements AdapterView.OnItemClickListener, ComponentContainer,
        OnConponentCreateCbasId, UserChangeListener{
    public static int SORTID_DESC = 0;

    private HkUsBankuaiGeguRefreshView refreshView;
    private ColumnDragableListView listView;
    private DragableListViewItemExt headerItem;
    private AndroidColumnDragableTableModel model;

    public HkUsBankuaiGeguContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkUsBankuaiGeguContainer(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerItem = (DragableListViewItemExt)findViewById(R.id.dlvi_header);
        refreshView = (HkUsBankuaiGeguRefreshView)findViewById(R.id.refresh_view);
        // The list is assigned only when the refreshable view is a ColumnDragableListView.
        if (refreshView.getRefreshableView() instanceof ColumnDragableListView){
            listView = (ColumnDragableListView)refreshView.getRefreshableView();
        }
        listView.setOnItemClickListener(this);
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        // Undone in onComponentContainerRemove; when no user info exists, no user-change callbacks
        // are registered.
        if (userinfo != null) {
            userinfo.addUserChangeListener(this);
        }

        //刷新View设置是否具备港股二级权限
        refreshView.setIsHkLevel2(HexinUtils.hasPermission(22));
    }

    /**
     * 用于设置Title栏Title内的按钮信息
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct ps = new TitleBarStruct();
        // Only when refreshView.isHk() is true does the title get a refresh icon wired to this
        // container; otherwise a placeholder fills the right side.
        ps.setRightView(refreshView.isHk() ? TitleBarViewFactory.createIconWithPlaceholderView(getContext(), R.drawable.refresh_selector,
                new HkUsBankuaiGeguRefreshClickListener(HkUsBankuaiGeguContainer.this)) : TitleBarViewFactory.createPlaceholderView(getContext()));
        return ps;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menu) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        // Created once and reused on later foregrounds, so the refresh view keeps the same model
        // instance.
        if (model == null) {
            createModel();
        }
        // Runs before the header is bound so a sort state for 5000 exists; it is stored again here
        // after onComponentContainerRemove deleted it.
        ensureSortData();
        if (headerItem != null) {
            headerItem.initTheme();
            headerItem.setFontType(1);
            // Header clicks are delivered to the refresh view.
            headerItem.setmDragableHeaderViewOnClickLister(refreshView);
            headerItem.setModel(model);
            headerItem.setValues(model.tableHeads, model.getIds());
            headerItem.reSetSelectView();
        }

        if (listView != null) {
            listView.setListHeader(headerItem);
        }

    }

    private void createModel() {
        model = new AndroidColumnDragableTableModel(5000, HkUsBankuaiGeguRefreshView.IDS, HkUsBankuaiGeguRefreshView.TABLE_HEADS);
        refreshView.setModel(model);
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
        // Guarded by headerItem, which is nulled here, so a second remove does nothing; the null
        // headerItem also skips header setup in any later foreground.
        if (headerItem != null) {
            headerItem.clearmDragableHeaderViewOnClickListener();
            headerItem = null;
            UserInfo userinfo = MiddlewareProxy.getUserInfo();
            if (userinfo != null) {
                userinfo.removeUserChangeListener(this);
            }

            // Removing the shared sort entry for 5000 lets the next foreground store a fresh
            // default.
            ColumnDragableTable.ctrlIdSortItemData.remove(Integer.valueOf(5000));
        }

    }

    private void ensureSortData() {
        if (ColumnDragableTable.getSortStateData(5000) == null) {
            // The default sort uses column 34818 in the refresh view's current order, and the
            // request text is DEFAULT_REQUEST_MESSAGE with that order formatted in.
            SortItemDataState sortData = new SortItemDataState(refreshView.getSortOrder(), 34818, null, String.format(HkUsBankuaiGeguRefreshView.DEFAULT_REQUEST_MESSAGE, refreshView.getSortOrder()));
            ColumnDragableTable.addFrameSortData(5000, sortData);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        EQBasicStockInfo stockInfo = null;
        if (view instanceof DragableListViewItem) {
            stockInfo = ((DragableListViewItem) view).getStockInfo();
        }

        if (stockInfo != null) {
            if (refreshView.getModel() != null){
                // The second argument is true for non-HK lists and for HK lists with level-2
                // permission, and false only for HK without it.
                refreshView.getModel().saveTitleStock(position, !refreshView.isHk() || refreshView.isHkLevel2());
            }
            //点击事件统计
            HexinCBASUtil.sendStandardJumpPageCbas("" + (position + 1), 2360, null, true, stockInfo.mStockCode);
            //进查看页面
            EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, 2360, (byte)1, null);

            // The clicked stock goes to frame 2360 as the goto parameter, marked with
            // setUsedForAll.
            EQGotoParam param = new EQGotoParam(1, stockInfo);
            param.setUsedForAll();
            action.setParam(param);

            MiddlewareProxy.executorAction(action);
        }
    }

    @Override
    public void onNameChanged(String pname, String cname) {
        // Posted to this view's message queue, so the scroll-to-top task runs later on the UI
        // thread rather than inside this callback.
        post(new HkUsBankuaiGeguScrollToTopTask(this));
    }

    @Override
    public void onSidChanged(String psid, String csid) {
        // Permission 22 is checked against the new session id, not the old one.
        refreshView.setIsHkLevel2(HexinUtils.isUserHasPermission(csid, 22));
    }

    @Override
    public String getUserLicense() {
        // Returns the class's simple name, "HkUsBankuaiGeguContainer".
        return HkUsBankuaiGeguContainer.class.getSimpleName();
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public String onComponentCreateCbasId(String cbasId) {
        // Gives "list_ganggubankuai_more" when refreshView.isHk() is true, otherwise
        // "list_meigubankuai_more".
        return "list_" + (refreshView.isHk() ? "ganggubankuai_more" : "meigubankuai_more");
    }

    // Accessor for the list view helpers in package unnamed
    public static HkUsBankuaiGeguRefreshView getGeguView(HkUsBankuaiGeguContainer container) {
        // Lets code outside this class reach the private refresh view.
        return container.refreshView;
    }
}
