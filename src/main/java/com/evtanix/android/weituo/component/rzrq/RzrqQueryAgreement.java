/*
 * Shows a column-draggable, unsortable table of contract records fetched through MiddlewareProxy
 * under frame 2604, using one of two query function numbers. parseRuntimeParam must run before
 * request because it picks the page: a type-5 param with value 3067 selects the YPC query and its
 * title, and otherwise the WPC default stays. request sends the query without parameters, while
 * onQueryDateClick sends the same query with the picker's begin and end dates as control values.
 * Replies arrive in receive: table data goes to the inherited table handler with this class's
 * model, and text replies are shown on the UI thread.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.Date2Select;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class RzrqQueryAgreement extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, ComponentContainer, Date2Select.OnDateLister {

    /**
     * 未偿合约查询页面的标识
     */
    private static final int PAGE_WPC_QUERY = 0x01;

    /**
     * 已偿合约查询页面的标识
     */
    private static final int PAGE_YPC_QUERY = PAGE_WPC_QUERY + 1;
    /**
     * 已偿页面标题
     */
    private static final String YPC_PAGE_TITLE = "已平仓合约查询";

    /**
     * 当前页面类型 未偿,已偿,默认为未偿页面
     */
    private int pageType = PAGE_WPC_QUERY;

    /**
     * 融资融券内部框架ID
     */
    private static final int FRAME_ID = 2604;
    /**
     * 查询未偿合约的功能号
     */
    private static final int QUERY_WPC_PAGE_ID = 20032;
    /**
     * 查询已偿合约的功能号
     */
    private static final int QUERY_YPC_PAGE_ID = 20033;

    /**
     * 默认构造函数
     *
     * @param context
     */
    public RzrqQueryAgreement(Context context) {
        super(context);
    }

    public RzrqQueryAgreement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 表格Model
     */
    private AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();

    /**
     * 表格Model内部类
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
    }

    private String currentPageTitle;

    private Date2Select dateselect;

    // 初始化工作
    public void init() {
        // Called from onPageFinishInflate once the layout's children exist, since each lookup here
        // uses findViewById; simpleListAdapter, listview and header are inherited fields filled in
        // here.
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        // 设置不可排序
        header.setSortable(false);

        dateselect = (Date2Select) findViewById(R.id.rzrq_query_date);
        // Registering this view means a date query from the picker arrives in onQueryDateClick.
        dateselect.registerOnQueryListener(this);
        // A value of 10000 for this property hides the date picker, while the default 0 or any
        // other value leaves it shown; the listener stays registered either way.
        if (MiddlewareProxy.getFunctionManager().getProperty("rzrq_hy_query_has_date_component", 0) == 10000) {
            dateselect.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null) {
            if (param.getValueType() == 5) {
                // getValue() is compared with a boxed Integer 3067, so only an Integer value
                // matches; RzrqQueryFirstPage sends EQGotoParam(5, 3067) for its menu id 3067. Any
                // other param leaves pageType unchanged.
                if (param.getValue().equals(3067)) {
                    pageType = PAGE_YPC_QUERY;
                    currentPageTitle = YPC_PAGE_TITLE;
                }
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            // Table replies go to the inherited handler together with this class's model.
            handleTableDataReply((StuffTableStruct) data, model);
        } else if (data instanceof StuffTextStruct) {
            /* 显示错误信息 */
            final StuffTextStruct struct = (StuffTextStruct) data;
            // The text reply goes through View.post so that handleTextDataReply runs on the UI
            // thread.
            post(new Runnable() {

                @Override
                public void run() {
                    handleTextDataReply(struct);
                }

            });
        }
    }

    @Override
    public void request() {

        // pageType only ever holds one of the two page constants, so one case always sends; the
        // null last argument means no control parameters.
        switch (pageType) {
            case PAGE_WPC_QUERY:
                MiddlewareProxy.request(FRAME_ID,
                        QUERY_WPC_PAGE_ID,
                        getInstanceId(), null);
                break;
            case PAGE_YPC_QUERY:
                MiddlewareProxy.request(FRAME_ID, QUERY_YPC_PAGE_ID,
                        getInstanceId(), null);
                break;
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Only the YPC page sets currentPageTitle, so the WPC page returns null here.
        if (currentPageTitle != null) {
            TitleBarStruct bar = new TitleBarStruct();
            bar.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), currentPageTitle));
            return bar;
        }
        return null;
    }

    public int getInstanceId() {
        int id = -1;
        // If QueueManagement.getId throws QueueFullException, the trace is printed and -1 is
        // returned; request and onQueryDateClick pass that -1 on unchanged.
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onQueryDateClick(String begindate, String enddate) {
        // 开始日期 36633, 截至日期 36634
        String param = "ctrlcount=2\nctrlid_0=36633\nctrlvalue_0=" + begindate + "\nctrlid_1=36634\nctrlvalue_1=" + enddate;

        // Both dates go into the control string exactly as given, one key=value pair per line
        // under two control ids; apart from this param, the request matches the one sent by
        // request().
        switch (pageType) {
            case PAGE_WPC_QUERY:
                MiddlewareProxy.request(FRAME_ID, QUERY_WPC_PAGE_ID,
                        getInstanceId(), param);
                break;
            case PAGE_YPC_QUERY:
                MiddlewareProxy.request(FRAME_ID, QUERY_YPC_PAGE_ID,
                        getInstanceId(), param);
                break;
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * This and the following container, menu, lifecycle and lock callbacks do nothing, and
     * OnNotifyProcess returns 0.
     */
    @Override
    public void onRemove() {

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
    public void onActivity() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public int OnNotifyProcess(String data) {
        return 0;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }
}
