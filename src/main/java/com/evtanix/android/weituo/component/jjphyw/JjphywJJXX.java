/*
 * Shows a paged, column-draggable table of rows fetched from the middleware, and opens a detail
 * frame when a row is tapped. request() checks the login state, takes a queue instance id and
 * sends a two-control request for startRow and rowCount. receive() hands each table reply to
 * MyHandler, which rebuilds a model from its columns and posts it to the header and adapter.
 * Scrolling outside the loaded window makes refreshTableItems() ask for a new window around the
 * visible rows. The type string from parseRuntimeParam decides which frame a tap opens, and init()
 * must run on inflation before any reply arrives because it creates the handler and the list.
 */
package com.evtanix.android.weituo.component.jjphyw;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.lang.reflect.Array;

public class JjphywJJXX extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener,
        AdapterView.OnItemClickListener
{

    /**
     * Its defaults come from the outer fields defaultMlds and table_Heads, but handleTableData
     * overwrites ids and tableHeads with the values from each reply.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel
    {
        public AndroidMarketOrderTableLandscapeModel()
        {
            ctrlId = 0;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }

    }

    /**
     * Built with no looper argument in init(), so its messages run on the thread that called
     * init(), whatever thread receive() is called on.
     */
    class MyHandler extends Handler
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case UPDATE_TABLE_DATA:
                // Only table replies are rendered; any other object sent with this code is
                // dropped.
                if (msg.obj instanceof StuffTableStruct)
                {
                    StuffTableStruct stuffTableStruct = (StuffTableStruct) msg.obj;
                    handleTableData(stuffTableStruct);
                }
                break;
            case HANDLER_LOGIN_FIRST:
                HXToast.makeText(getContext(),
                        getContext().getResources().getString(R.string.login_first), 4000,
                        1).show();
                break;
            default:
                break;
            }

        }
    }

    @Override
    public void onClick(View v)
    {
    }

    private String[] table_Heads = null;
    private int[] defaultMlds;
    private int instanceid;
    /**
     * The window sent by request(): rows from startRow onward, rowCount of them (0 and 20 unless
     * changed).
     */
    private int startRow = 0;
    private int rowCount = 20;
    /**
     * Set by parseRuntimeParam; onItemClick looks for "HB" or "FC" in it to choose the target
     * frame, so while it is null, taps open nothing.
     */
    private String type = null;
    /**
     * Frame and page ids sent with every MiddlewareProxy.request from this table.
     */
    public static final int PAGE_ID = 21793;
    public static final int FRAME_ID = 3128;
    /**
     * Message codes understood by MyHandler.
     */
    public static final int UPDATE_TABLE_DATA = 1;
    public static final int HANDLER_LOGIN_FIRST = 2;
    private int[] columnColors;
    /**
     * Stays null until init() runs; receive() and gotoWeituoLoginFirst() both send through it.
     */
    private JjphywJJXX.MyHandler handler;

    public JjphywJJXX(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public JjphywJJXX(Context context)
    {
        this(context, null);
    }

    @Override
    public int OnNotifyProcess(String message)
    {
        return 0;
    }

    @Override
    public void lock()
    {
    }

    /**
     * Wires the list, adapter and header from the inflated layout. The list reports scroll, item
     * clicks and drag touches back to this class, and the header gets the base class's mHandler.
     */
    private void init()
    {
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);
        handler = new MyHandler();
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void onForeground()
    {
        initTheme();
    }

    @Override
    public void onBackground()
    {
    }

    private void initTheme()
    {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onPageFinishInflate()
    {
        init();
    }

    @Override
    public void onRemove()
    {

        // Gives up the place in QueueManagement that getInstanceId() took for this component.
        QueueManagement.remove(this);
    }

    @Override
    public void parseRuntimeParam(EQParam param)
    {
        // Only value type 0 is read, and its value is cast to String; a null value keeps the
        // previous type.
        if (param != null && param.getValueType() == 0)
        {
            String tmp = (String) param.getValue();
            if (tmp != null)
            {
                type = tmp;
            }
        }
    }

    @Override
    public void unlock()
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only rows inside the loaded window [scrollPos, scrollPos + rows) have data. For example,
        // with scrollPos 40 and 20 rows, list position 45 maps to model row 5.
        if (model != null && position >= model.scrollPos && position < model.scrollPos + model.rows)
        {
            EQGotoFrameAction gotoFrameAction = null;
            int startPos = model.getScrollPos();
            if (startPos > 0)
                position = position - startPos;
            // The value in column id 2102 of the tapped row is what the next frame receives.
            String clickCol2102 = model.getValueById(position, 2102);
            // A type containing "HB" opens frame 3452 and one containing "FC" opens 3451. HB is
            // checked first, so a type containing both goes to 3452.
            if (type != null && type.contains("HB"))
            {
                // 货币型基金
                gotoFrameAction = new EQGotoFrameAction(1, 3452);
            } else if (type != null && type.contains("FC"))
            {
                gotoFrameAction = new EQGotoFrameAction(1, 3451);
            }
            if (gotoFrameAction != null)
            {
                gotoFrameAction.setParam(new EQGotoParam(0,
                        clickCol2102));
                MiddlewareProxy.executorAction(gotoFrameAction);
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct stuffstruct)
    {
        // Replies are not drawn here: a table is queued to the handler, and other struct types are
        // ignored.
        if (stuffstruct instanceof StuffTableStruct)
        {
            StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffstruct;
            Message msg = Message.obtain();
            msg.what = UPDATE_TABLE_DATA;
            msg.obj = stuffTableStruct;
            handler.sendMessage(msg);
        }
    }

    /**
     * Copies each column of the reply into row-major value and colour arrays, then builds a fresh
     * model from them, adding the total size and scroll position from the extra data. The model
     * goes to the adapter at once, and to the header and list through mHandler.
     */
    private void handleTableData(StuffTableStruct stuffTableStruct)
    {
        int rows = stuffTableStruct.getRow();
        int cols = stuffTableStruct.getCol();
        final String[] tableHeads = stuffTableStruct.getTableHead();
        final int[] currentIds = stuffTableStruct.getTableHeadId();
        // Without column ids there is nothing to lay out, so the current model is kept.
        if (currentIds == null)
            return;
        // Header colours are reset to opaque white for every column on each reply.
        columnColors = new int[currentIds.length];
        for (int i = 0; i < currentIds.length; i++)
        {
            columnColors[i] = 0xFFFFFFFF;
        }
        // A negative row count ends here. Zero rows still builds an empty model and leads to the
        // no-data toast.
        if (rows < 0)
            return;
        String[][] values = new String[rows][currentIds.length];
        int[][] colors = new int[rows][currentIds.length];
        for (int i = 0; i < currentIds.length; i++)
        {
            final int id = currentIds[i];
            final String[] column = stuffTableStruct.getData(id);
            final int[] columnColor = stuffTableStruct.getDataColor(id);
            // A column missing data or colours is left as null strings and 0 colours. A column
            // that is present must hold at least rows entries.
            if (column != null && columnColor != null)
            {
                for (int j = 0; j < rows; j++)
                {
                    values[j][i] = column[j];
                    colors[j][i] = columnColor[j];
                }
            }
        }
        final AndroidMarketOrderTableLandscapeModel amotlm = new AndroidMarketOrderTableLandscapeModel();
        amotlm.ids = currentIds;
        amotlm.rows = rows;
        amotlm.cols = cols;
        amotlm.values = values;
        amotlm.colors = colors;
        amotlm.tableHeads = tableHeads;
        // For ids 34056 and 34055, the 0x7000 bits of the data type are compared with 0x2000
        // before the extra data is cast to Integer. These give totalSize and scrollPos; on any
        // other flag value, those fields are not set here.
        int flag = stuffTableStruct.getDataType(34056);
        int status = flag & 0x7000;
        if (status == 0x2000)
        {
            Object data = stuffTableStruct.getExtData(34056);
            // A null extra value counts as 0.
            amotlm.totalSize = data != null ? (Integer) data : 0;
        }
        flag = stuffTableStruct.getDataType(34055);
        status = flag & 0x7000;
        if (status == 0x2000)
        {
            Object data = stuffTableStruct.getExtData(34055);
            amotlm.scrollPos = data != null ? (Integer) data : 0;
        }
        // The adapter and the model field change right away on this thread; the header update and
        // the change notice run later through mHandler.
        simpleListAdapter.setItems(amotlm);
        this.model = amotlm;
        mHandler.post(new Runnable()
        {

            public void run()
            {
                header.setModel(amotlm);
                header.setValues(tableHeads, columnColors);
                listview.setListHeader(header);
                if (simpleListAdapter != null)
                {
                    simpleListAdapter.notifyDataSetChanged();
                }
            }

        });
        // The no-data toast appears when either rows or cols is zero.
        if (rows != 0 && cols != 0)
        {
        } else
        {
            post(new Runnable()
            {

                @Override
                public void run()
                {
                    Toast.makeText(getContext(), R.string.no_data_return, Toast.LENGTH_LONG).show();
                }

            });

        }
    }

    /** 直接请求页面 */
    public void request()
    {
        // Without a login the user is sent to the login frame, and no request is sent.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState())
        {
            gotoWeituoLoginFirst();
        } else
        {
            // A full queue gives -1, and the request is skipped.
            if (getInstanceId() == -1)
            {
                return;
            }
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceid, getRequestStr());
        }
    }

    /**
     * Builds "key=value" lines for the first page: control 36694 gets startRow and 36695 gets
     * rowCount. With the defaults this gives "ctrlvalue_0=0" and "ctrlvalue_1=20".
     */
    private String getRequestStr()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=2\n");
        sb.append("ctrlid_0=36694\n");
        sb.append("ctrlvalue_0=" + startRow + "\n");
        sb.append("ctrlid_1=36695\n");
        sb.append("ctrlvalue_1=" + rowCount + "\n");
        return sb.toString();
    }

    /**
     * Fetches a new window once the visible rows leave the loaded one; nothing happens before the
     * first model arrives.
     */
    protected void refreshTableItems()
    {
        if (model == null)
            return;
        super.refreshTableItems();
        int firstVisiblePosition = listview.getFirstVisiblePosition();
        int lastVisiblePosition = listview.getLastVisiblePosition();
        // && binds tighter than ||, so a first visible row above scrollPos always triggers, while
        // a last visible row past the window triggers only when rows > 0. For example, scrollPos
        // 0, 20 rows and last visible 22 trigger a request.
        if (firstVisiblePosition < model.scrollPos || lastVisiblePosition >= model.scrollPos + model.rows
                && model.rows > 0)
        {
            mBusy = true;
            if (getInstanceId() != -1)
            {
                MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceid, getRequestText());
            }
        }
    }

    /**
     * Starts 20 rows above the first visible row and asks for the visible count plus 40, capped at
     * 100. For example, first 50 and last 60 give start 30 and count 50. With no loaded rows it
     * asks for 100 rows from 0.
     */
    private String getRequestText()
    {
        int global_id = 0;
        int global_cnt = 100;
        if (model != null && model.rows > 0)
        {
            int firstVisiblePosition = listview.getFirstVisiblePosition();
            int lastVisiblePosition = listview.getLastVisiblePosition();
            global_id = Math.max(firstVisiblePosition - 20, 0);
            global_cnt = Math.min(lastVisiblePosition - firstVisiblePosition + 40, 100);
        }
        Context context = getContext();
        HexinApplication hxapp = (HexinApplication) context.getApplicationContext();
        int firstVisiblePosition = 0;
        ListStateStruct stateStuff = hxapp.getMarketListState();
        // A saved first visible position in the application's market list state, when it is not
        // -1, replaces the computed start but leaves the count unchanged.
        if (stateStuff != null && stateStuff.firstVisiblePosition != -1)
        {
            firstVisiblePosition = stateStuff.firstVisiblePosition;
        } else
        {
            firstVisiblePosition = global_id;
        }
        StringBuilder sb = new StringBuilder();
        // ctrlcount
        sb.append("ctrlcount=" + 2 + "\n");

        // 起始id
        sb.append("ctrlid_0=36694\n");
        sb.append("ctrlvalue_0=" + firstVisiblePosition + "\n");

        // 请求数量
        sb.append("ctrlid_1=36695\n");
        sb.append("ctrlvalue_1=" + global_cnt + "\n");
        return sb.toString();
    }

    private void gotoWeituoLoginFirst()
    {
        // The reminder goes through the handler so it shows on the handler's thread, while the
        // frame change goes to MiddlewareProxy with the UI-thread flag off.
        Message msg = Message.obtain();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);// 提示先登录
        EQGotoFrameAction eqAction = new EQGotoFrameAction(0,
                2602);// 界面跳转到登陆界面
        eqAction.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(eqAction);
    }

    /**
     * Returns -1 when the queue is full, and callers then send no request.
     */
    private int getInstanceId()
    {
        try
        {
            // A fresh id is fetched on every call and stored in instanceid, which request() and
            // refreshTableItems() then pass to MiddlewareProxy.request.
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e)
        {
            instanceid = -1;
            e.printStackTrace();
        }
        return instanceid;

    }
}
