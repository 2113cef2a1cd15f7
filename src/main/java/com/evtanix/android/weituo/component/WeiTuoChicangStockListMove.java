/*
 * A draggable-column table of holdings that fetches one of four frame/page pairs, chosen by mode
 * flags, through MiddlewareProxy. The queue id it gets in init is released again in onRemove.
 * receive turns a table reply into a row-by-column model and posts the adapter and header refresh
 * to mHandler, showing a notice when the total is empty. A text reply becomes an alert dialog.
 * Tapping a row reads the name, code and amount columns of that row. In transaction mode they go
 * to registered listeners; otherwise the page jumps to a charge frame with that stock.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;

public class WeiTuoChicangStockListMove extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, AdapterView.OnItemClickListener {

    /**
     * Page requested by the XinYong mode, which is used together with FRAME_ID.
     */
    private final static int XINYONG_PAGE_ID = 2010;
    private final static int PAGE_ID = 20503;
    private final static int FRAME_ID = 2605;
    private final static int TEXTID = 3000;
    private final static int DIALOGID_1 = 1;
    /**
     * Left null here; the model constructor copies it and receive then replaces tableHeads.
     */
    private String[] table_Heads = null;
    /**
     * Remains -1 when QueueManagement has no free id, and requests then go out with -1.
     */
    private int instanceid = -1;
    private Handler mHandler = new Handler();
    /**
     * Set at the end of receive unless a table reply returned early; once true, non-logout text
     * replies no longer raise alerts.
     */
    private boolean receiveDataSuccess;
    /**
     * Chooses between notifying listeners and navigating on row taps, and suppresses non-logout
     * alerts.
     */
    private boolean isInTransaction = false;
    /**
     * Mode flags are checked in order XinYong, XinSanBan, XinGu, default, and nothing here clears
     * them once set.
     */
    private boolean isXinYongChicang = false;
    private boolean isXinSanBan = false;
    private boolean isXinGuChicang = false;

    private WindowManager mWm = null;
    private DisplayMetrics mDm = null;

    private ArrayList<ItemClickStockSelectListner> listners;

    public WeiTuoChicangStockListMove(Context context) {
        super(context);
    }

    public WeiTuoChicangStockListMove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isReceiveDataSuccess() {
        return receiveDataSuccess;
    }

    @Override
    protected void onFinishInflate() {
        // Unlike the sibling pages, the superclass finishes inflation first and only then are the
        // list and header looked up.
        super.onFinishInflate();
        init();
    }

    private void init() {
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setDragableListViewTouchListener(this);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);

        try {
            // Registers this instance with the queue so replies can be routed to receive; onRemove
            // removes it.
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        mDm = new DisplayMetrics();
        mWm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(mDm);
    }

    /**
     * One opaque-white header colour per column, rebuilt for every table reply.
     */
    private int[] columnColors;

    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {
        try {
            if (stuffbasestruct instanceof StuffTableStruct) {
                StuffTableStruct ts = (StuffTableStruct) stuffbasestruct;
                int rowNum = ts.getRow(), colNum = ts.getCol();
                String[] tableHead = ts.getTableHead();
                int[] tableHeadId = ts.getTableHeadId();
                // A reply without column ids leaves the current model and the success flag
                // unchanged.
                if (tableHeadId == null) {
                    return;
                }
                columnColors = new int[tableHeadId.length];
                for (int i = 0; i < tableHeadId.length; i++) {
                    columnColors[i] = 0xffffffff;
                }
                String[][] values = null;
                int[][] colors = null;
                // A negative row count returns after the header colours were already rebuilt.
                if (rowNum < 0) {
                    return;
                }
                // Cells are stored as [row][column]; a column missing its data or colour array
                // keeps null text and colour 0. Each column's arrays must hold at least rowNum
                // entries.
                colors = new int[rowNum][tableHeadId.length];
                values = new String[rowNum][tableHeadId.length];
                for (int i = 0; i < tableHeadId.length; i++) {
                    String[] value = ts.getData(tableHeadId[i]);
                    int[] color = ts.getDataColor(tableHeadId[i]);
                    if (value == null || color == null)
                        continue;
                    for (int j = 0; j < rowNum; j++) {
                        values[j][i] = value[j];
                        colors[j][i] = color[j];
                    }
                }
                final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
                model.ids = tableHeadId;
                model.rows = rowNum;
                model.cols = colNum;
                model.values = values;
                model.colors = colors;
                model.tableHeads = tableHead;
                model.totalSize = rowNum;
                model.scrollPos = 0;

                // Column 34056 supplies the total row count only when its type bits under mask
                // 0x7000 equal 0x2000; for example, type 0x2003 qualifies. A missing value gives
                // 0.
                if ((ts.getDataType(34056) & 0x7000) == 0x2000) {
                    Object obj = ts.getExtData(34056);
                    model.totalSize = (obj != null) ? ((Integer) obj).intValue() : 0;
                }
                // A total of 0 or -1 shows the empty-holdings notice, posted to the view's thread.
                if (model.totalSize == -1 || model.totalSize == 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), getResources().getString(R.string.weituo_chicang_stock_notice),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // Same type check for column 34055, which supplies the initial scroll position.
                if ((ts.getDataType(34055) & 0x7000) == 0x2000) {
                    Object obj = ts.getExtData(34055);
                    model.scrollPos = obj != null ? ((Integer) obj).intValue() : 0;
                }
                this.model = model;
                // Adapter, header and list refresh run on the thread that created mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        simpleListAdapter.setItems(model);
                        header.setModel(model);
                        header.setValues(tableHead, columnColors);
                        listview.setListHeader(header);
                        if (simpleListAdapter != null) {
                            simpleListAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // An empty table that still reports a non-zero total gets its own notice. For
                // example, rowNum 0 with total 0 gets only the earlier toast, never both. This
                // return also skips setting receiveDataSuccess.
                if (rowNum == 0 || colNum == 0) {
                    if (model.totalSize != -1 && model.totalSize != 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), getResources().getString(R.string.weituo_chicang_stock_notice),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    return;
                }
            } else if (stuffbasestruct instanceof StuffTextStruct) {
                final StuffTextStruct text = (StuffTextStruct) stuffbasestruct;
                String caption = text.getCaption();
                String content = text.getContent();
                int id = text.getId();
                // Text id 3000 is replaced by local logout strings and always alerts; other texts
                // alert only outside a transaction and before any successful receive.
                if (id == TEXTID) {
                    caption = getResources().getString(R.string.system_info);
                    content = getResources().getString(R.string.weituo_login_out);
                }
                final String alertCaption = caption;
                final String alertContent = content;
                if (id == TEXTID) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(alertCaption, alertContent);
                        }
                    });
                } else if (!isInTransaction && !receiveDataSuccess) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(alertCaption, alertContent);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiveDataSuccess = true;
    }

    /**
     * The title gets a trailing colon. OK only closes the dialog, and any dismissal is logged to
     * user behaviour as FRAME_ID with dialog 1.
     */
    private void showAlert(String caption, String content) {
        String ok = getResources().getString(R.string.label_ok_key);

        Dialog alertDialog = null;
        alertDialog = new AlertDialog.Builder(getContext()).setTitle(caption + ":").setMessage(content)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MiddlewareProxy.getUserBehaviorInstance().saveDialogDismissOperation(FRAME_ID, DIALOGID_1);
            }
        });
        alertDialog.show();
    }


    /**
     * Queues the request in the middleware buffer; requestByRefresh sends the same frame/page
     * choice at once through MiddlewareProxy.request.
     */
    @Override
    public void request() {
        if (isXinYongChicang) {
            MiddlewareProxy.addRequestToBuffer(FRAME_ID, XINYONG_PAGE_ID, instanceid, "");
        } else if(isXinSanBan) {
            MiddlewareProxy.addRequestToBuffer(xinSanBanFrameId, xinSanBanPageId, instanceid, "");
        } else if (isXinGuChicang) {
            // The XinGu mode uses a fixed frame 3055 and page 20437.
            MiddlewareProxy.addRequestToBuffer(3055, 20437, instanceid, "");
        }else{
            MiddlewareProxy.addRequestToBuffer(FRAME_ID, PAGE_ID, instanceid, "");
        }
    }

    public void requestByRefresh() {
        if (isXinYongChicang) {
            MiddlewareProxy.request(FRAME_ID, XINYONG_PAGE_ID, instanceid, "");
        } else if(isXinSanBan) {
            MiddlewareProxy.request(xinSanBanFrameId, xinSanBanPageId, instanceid, "");
        }else if (isXinGuChicang) {
            MiddlewareProxy.request(3055, 20437, instanceid, "");
        } else {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceid, "");
        }
    }

    @Override
    public void parseRuntimeParam(EQParam paramEQParam) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onRemove() {
        // Releases the queue id taken in init so later replies no longer reach this view.
        QueueManagement.remove(this);
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void onActivity() {

    }

    public void setInTransaction(boolean isInTransaction) {
        this.isInTransaction = isInTransaction;
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * position indexes a row of model values; columns 2102, 2103 and 2121 give the name, code and
     * amount. A column that is absent leaves its value null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model != null) {
            String stockCode = null;
            String stockName = null;
            String mWtAmount = null;
            for (int m = 0; m < model.getIds().length; m++) {
                if (model.getIds()[m] == 2102) {
                    stockName = model.getValues()[position][m];
                }
                if (model.getIds()[m] == 2103) {
                    stockCode = model.getValues()[position][m];
                }
                if (model.getIds()[m] == 2121) {
                    mWtAmount = model.getValues()[position][m];
                }

            }
            if (isInTransaction) {
                EQBasicStockInfo stockinfo = new EQBasicStockInfo(stockCode, stockName);
                if (mWtAmount!=null){
                    stockinfo.mWtAmount=mWtAmount;
                }
                // Every registered listener gets the same stock info object, in the order of
                // registration.
                if(listners!=null && listners.size()>0){
                    for (ItemClickStockSelectListner l : listners) {
                        l.notifySelectStock(stockinfo);
                    }
                }

            } else {
                // Outside a transaction, the jump carries the stock as goto parameter type 21 with
                // page navigation 2607 then 3037.
                EQGotoChargeFrameAction action = new EQGotoChargeFrameAction(1, 2607, (byte) 1, 0);
                EQTechStockInfo techinfo = new EQTechStockInfo(stockCode, stockName);
                techinfo.setPageNavi(2607, 3037);
                EQGotoParam param = new EQGotoParam(21, techinfo);
                action.setParam(param);
                MiddlewareProxy.executorAction(action);
            }
        }
    }

    /**
     * The list is created on first add; the same listener can be added twice, and remove drops one
     * occurrence.
     */
    public void addItemClickStockSelectListner(ItemClickStockSelectListner l) {
        if (listners == null) {
            listners = new ArrayList<WeiTuoChicangStockListMove.ItemClickStockSelectListner>();
        }
        listners.add(l);
    }

    public void removeItemClickStockSelectListner(ItemClickStockSelectListner l) {
        if (listners != null) {
            listners.remove(l);
        }
    }

    private int[] defaultMlds;


    /**
     * Sets a default size first, so a measured size already exists if the superclass measure
     * throws and the exception is only printed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A child that throws while measuring is logged and skipped instead of stopping layout.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        try {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeToXinYongChicangList() {
        isXinYongChicang = true;
    }


    private int xinSanBanFrameId = 0;
    private int xinSanBanPageId = 0;
    /**
     * Both ids are used by request and requestByRefresh only while XinYong mode is off.
     */
    public void changeToXinSanBanChicangList(int frameId, int pageId) {
        isXinSanBan = true;
        xinSanBanFrameId = frameId;
        xinSanBanPageId = pageId;
    }

    public void changToXinGuChicangList() {
        isXinGuChicang = true;
    }

    public interface ItemClickStockSelectListner {
        public void notifySelectStock(EQBasicStockInfo stockInfo);
    }

    /**
     * Starts from the outer default ids and heads with control id 0; receive then overwrites ids,
     * heads and data.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ids = defaultMlds;
            tableHeads = table_Heads;
            this.ctrlId = 0;
        }
    }
}
