/*
 * Shows a paged table of server rows and keeps the visible window filled by asking the middleware
 * for more. requestRefresh fixes the frame and page ids, the empty-list text and the request
 * template, then asks for the first 20 rows. Replies reach receive, which turns a table reply into
 * a ListModel and posts it with header and adapter updates to mHandler, or shows a text reply as a
 * dialog. As the list scrolls, refreshTableItems compares the visible positions with the model's
 * window and sends a new request built by getRequestText once they leave it.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import unnamed.SortState;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ListHeaderUpdateTask;
import unnamed.ListAdapterRefreshTask;
import unnamed.ErrorDialogTask;
import unnamed.EmptyItemClickListener;
import unnamed.NoMessageView;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class ListBase extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet {
    /**
     * Static: written by requestRefresh and read by every request, so the latest call on any
     * instance decides where all instances send.
     */
    public static int FRAMEID = 0;
    public static int PAGEID = 0;

    private String[] headerTitles = null;
    private int[] columnOrder;
    private int[] columnIndexes;
    private int sortColumn = 0;
    /**
     * Two %s slots: the start position, then an end in getRequestText or a count in requestPage;
     * requestRefresh replaces the whole template.
     */
    private String requestTemplate = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";
    private NoMessageView emptyView;
    private String emptyMessage = "没有数据列表信息";

    /**
     * Base text for requestType 0; the templates for the other types differ from it only in the
     * ctrlcount line.
     */
    public static final String REQUEST_STRING_BASIC
            = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s";

    /**
     * These static accessors give helper classes read access to private fields of a given
     * instance.
     */
    public static int[] getColumnIndexes(ListBase base) {
        return base.columnIndexes;
    }

    public static String getEmptyMessage(ListBase base) {
        return base.emptyMessage;
    }

    public static NoMessageView getEmptyView(ListBase base) {
        return base.emptyView;
    }

    public ListBase(Context context) {
        super(context);
    }

    public ListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the model on the delivering thread and posts the model swap and the header and adapter
     * updates to the handler.
     */
    @Override
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTableStruct) {
            StuffTableStruct data = (StuffTableStruct) message;
            int row = data.getRow();
            int col = data.getCol();
            String[] stockNames = data.getTableHead();
            int[] keys = data.getTableHeadId();
            if (keys != null) {

                // Every column index is reset to -1 before the row check, so a reply with a
                // negative row count still leaves columnIndexes cleared.
                columnIndexes = new int[keys.length];
                for (int i = 0; i < keys.length; i++) {
                    columnIndexes[i] = -1;
                }

                if (row < 0) {
                    return;
                }
                // Cells are laid out [row][column in keys order]; a column whose text or color
                // array is missing keeps null text and color 0.
                int[][] values = new int[row][keys.length];
                String[][] frameCode = new String[row][keys.length];


                // 取数据
                for (int i = 0; i < keys.length; i++) {
                    int key = keys[i];

                    String[] frame = data.getData(key);
                    int[] value = data.getDataColor(key);

                    if (frame == null || value == null) {
                        continue;
                    }
                    // Each column array must hold at least row entries.
                    for (int j = 0; j < row; j++) {
                        frameCode[j][i] = frame[j];
                        values[j][i] = value[j];
                    }

                }


                ListModel model = new ListModel();
                model.ids = keys;
                model.rows = row;
                model.cols = col;
                model.values = frameCode;
                model.colors = values;
                model.tableHeads = stockNames;
                // totalSize and scrollPos default to the rows in this reply and 0. The ext fields
                // 34056 and 34055 override them when their type bits masked by 0x7000 equal 8192.
                // A null ext value gives 0.
                model.totalSize = row;
                model.scrollPos = 0;
                if ((data.getDataType(34056) & 0x7000) == 8192) {
                    Object rowObj = data.getExtData(34056);
                    model.totalSize = rowObj != null ? ((Integer) rowObj).intValue() : 0;
                }

                if ((data.getDataType(34055) & 0x7000) == 8192) {
                    Object startObj = data.getExtData(34055);
                    model.scrollPos = startObj != null ? ((Integer) startObj).intValue() : 0;
                }

                // The model is swapped on the UI thread, where the list scrolls and reads it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ListBase.this.model = model;
                    }
                });
                // mHandler runs posts in order, so both tasks see the model already swapped in by
                // the runnable above.
                mHandler.post(new ListHeaderUpdateTask(this, model, stockNames));
                mHandler.post(new ListAdapterRefreshTask(this, model));
            }
        } else if (message instanceof StuffTextStruct) {
            StuffTextStruct response = (StuffTextStruct) message;
            response.getId();
            // Text replies are shown as a dialog posted to this view's own queue.
            showDialog(response.getCaption(), response.getContent());
        }
        // ri is called on the delivering thread right after the posts, so the posted model swap
        // may not have run yet.
        if (ri != null) {
            ri.receive(message);
        }
    }

    public void showDialog(final String title, final String content) {
        post(new ErrorDialogTask(this, title, content));
    }

    /**
     * Example: scrollPos 40 and rows 30 cover positions 40 to 69. A visible range of 35 to 50
     * starts before 40 and triggers a request, as does a range reaching 70 or more. mBusy is set
     * before the request goes out.
     */
    @Override
    protected void refreshTableItems() {
        if (this.model == null)
            return;
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();
        final int headerSize = model.scrollPos;

        boolean requestNow = (first < headerSize)
                || (last >= model.rows + headerSize && model.rows > 0);

        if (requestNow) {
            mBusy = true;
            MiddlewareProxy.request(FRAMEID, PAGEID, this.getInstanceid(), getRequestText());
        }
    }

    @Override
    public void request() {

    }

    /**
     * Example: rows 30 with positions 45 to 55 visible gives gap min(30 - 10, 20) = 20, start
     * max(45 - 20, 0) = 25 and end min(10 + 40, 100) = 50. Without a model the window is 0 to 100.
     * A sort state whose index is not -1 replaces the start.
     */
    private String getRequestText() {
        int start = 0;
        int end = 100;

        if (model != null && model.rows > 0) {
            int first = listview.getFirstVisiblePosition();
            int last = listview.getLastVisiblePosition();

            int gap = Math.min(model.rows - (last - first), 20);
            start = Math.max(first - gap, 0);
            end = Math.min(last - first + 40, 100);
        }
        int portIndex = start;
        HexinApplication hxApplication = (HexinApplication) getContext().getApplicationContext();
        SortState artificialSort = hxApplication.getSortState();

        if (artificialSort != null && artificialSort.index != -1) {
            portIndex = artificialSort.index;
        }
        String requestStr = String.format(requestTemplate, portIndex, end);
        return requestStr;
    }

    /**
     * Allocates a fresh id from InstanceIdManager on each call; when the queue is full the trace
     * is printed and -1 is returned. onRemove releases the ids held by this view.
     */
    private int getInstanceid() {
        int instance = -1;
        try {
            instance = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Call after inflation. It sets the shared ids, picks the empty text by frame and builds the
     * template, then asks for 20 rows from position 0.
     */
    public void requestRefresh(int frameid, int pageid, int requestType, String extra) {
        // 设置列表在哪个结构内工作

        FRAMEID = frameid;
        PAGEID = pageid;

        if (FRAMEID == 2621) {
            emptyMessage = "没有转账信息";
        } else if (FRAMEID == 2611) {
            emptyMessage = "没有符合条件的历史委托数据";
        } else {
            emptyMessage = "没有数据列表信息";
        }
        if (extra == null) {
            extra = "";
        }
        // requestType values outside 0 to 3 keep the previous template. Types 1 to 3 keep the two
        // base controls but declare 3, 4 or 5, so the remaining controls have to come from extra.
        if (requestType == 0) {
            requestTemplate = REQUEST_STRING_BASIC + extra;
        } else if (requestType == 1) {
            requestTemplate = "ctrlcount=3\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s" + extra;
        } else if (requestType == 2) {
            requestTemplate = "ctrlcount=4\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s" + extra;
        } else if (requestType == 3) {
            requestTemplate = "ctrlcount=5\nctrlid_0=36694\nctrlvalue_0=%s\nctrlid_1=36695\nctrlvalue_1=%s" + extra;
        }
        requestPage(0, 20);
    }

    private void requestPage(int start, int count) {
        // A negative start becomes 0 and a negative count becomes 20, the default page size.
        start = start < 0 ? 0 : start;
        count = count < 0 ? 20 : count;

        String requestText
                = String.format(requestTemplate, start, count);
        MiddlewareProxy.request(FRAMEID, PAGEID, this.getInstanceid(), requestText);
    }

    /**
     * Needs the inflated layout to contain R.id.content and R.id.header. emptyView is built with
     * emptyMessage as it stands at inflation, before any requestRefresh.
     */
    private void initViews() {
        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.content);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        listview.setOnItemClickListener(new EmptyItemClickListener(this));
        listview.setOnScrollListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.header);
        // The header shares mHandler, the same handler receive posts model updates to.
        header.setSortable(false);
        header.setMhandler(mHandler);
        emptyView = new NoMessageView(getContext(), emptyMessage, R.drawable.refresh);
    }

    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {


    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    /**
     * Releases the ids that getInstanceid allocates on every request.
     */
    @Override
    public void onRemove() {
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
    public void parseRuntimeParam(EQParam arg0) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * An inner class, so the constructor can read columnOrder and headerTitles; receive overwrites
     * ids and tableHeads right after construction, and ctrlId stays 0.
     */
    public class ListModel extends ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
        public ListModel() {
            super();
            super.ctrlId = 0;
            super.ids = columnOrder;
            super.tableHeads = headerTitles;
        }

    }

    // Told of every reply after the list has taken it (set by pages that wait for the reply)
    public ReceiveInter ri;

    public interface ReceiveInter {
        void receive(StuffBaseStruct message);
    }
}
