/*
 * Shows wealth-product query and cancel lists in a column-draggable table, plus an agreement page
 * in a WebView, all driven by middleware requests and replies. parseRuntimeParam picks frameId and
 * pageId, request() sends the opening query, and receive() turns each reply into a table model, a
 * message dialog or HTML for the WebView. Tapping a row builds a confirmation dialog whose OK
 * button sends a cancel request made of ctrlid/ctrlvalue pairs. Table and dialog work runs through
 * mHandler so receive() itself never touches views. Later requests reuse the queue id that
 * request() stored in instanceid, so request() has to run first.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集合理财查询与撤单页面
 */
public class JhlcProductCheDan extends ColumnDragableTableWeiTuo implements Component, ComponentContainer,
        NetWorkClinet, View.OnClickListener {

    /**
     * Every request text starts with this prefix and the pair count, then one "ctrlid_k /
     * ctrlvalue_k" pair per slot k, each joined by CRLF.
     */
    private static String CREL_INDEX = "ctrlcount=";

    /**
     * Slot 0 of the four-pair cancel request built by getRequestText(String, String, String,
     * String); the product code is appended after it.
     */
    private static String CREL_0 = "\r\nctrlid_0=36676\r\nctrlvalue_0=";

    /**
     * Slot 1 of that cancel request, which takes the contract or date value passed second.
     */
    private static String CREL_1 = "\r\nctrlid_1=2135\r\nctrlvalue_1=";

    /**
     * Slot 2 of the same cancel request.
     */
    private static String CREL_2 = "\r\nctrlid_2=2141\r\nctrlvalue_2=";

    // cellid:36694
    private static String CREL_3 = "ctrlcount=2\r\nctrlid_0=36694\r\nctrlvalue_0=";

    // cellid:36695
    private static String CREL_4 = "\r\nctrlid_1=36695\r\nctrlvalue_1=";

    // cellid:36633
    private static String CREL_8 = "\r\nctrlid_1=36633\r\nctrlvalue_1=";

    // cellId: 36736
    private static String CREL_9 = "\r\nctrlid_0=36736\r\nctrlvalue_0=";

    // cellId: 36801
    private static String CREL_10 = "\r\nctrlid_0=36801\r\nctrlvalue_0=";

    /**
     * Slot 1 of getYYQKQXRequestText, which holds its contractNum argument.
     */
    private static String CREL_12 = "\r\nctrlid_1=36900\r\nctrlvalue_1=";

    /**
     * Slot 2 of getYYQKQXRequestText; the builder always appends the constant 2 after it.
     */
    private static String CREL_13 = "\r\nctrlid_2=36902\r\nctrlvalue_2=";

    /**
     * Slot 3 of getYYQKQXRequestText, holding its weituoNum argument.
     */
    private static String CREL_14 = "\r\nctrlid_3=36901\r\nctrlvalue_3=";

    /**
     * Slot 1 of the two-pair cancel request built inline when yyqxcdType is 1; the str1 value of
     * the dialog follows it.
     */
    private static String CREL_15 = "\r\nctrlid_1=2139\r\nctrlvalue_1=";

    /**
     * Slot 0 of that same inline request; the str2 value of the dialog follows it.
     */
    private static String CREL_16 = "\r\nctrlid_0=2945\r\nctrlvalue_0=";

    // cellid:36811
    private static String CREL_5 = "\r\nctrlid_3=36811\r\nctrlvalue_3=";

    /**
     * Already contains the count of 3, so getXJYLRequestText appends no CREL_INDEX; the paging
     * start follows it.
     */
    private static String CREL_6 = "ctrlcount=3\r\nctrlid_0=36694\r\nctrlvalue_0=";

    /**
     * Slot 2 in the XJYL request carries the page size and is appended before CREL_8, which fills
     * slot 1.
     */
    private static String CREL_7 = "\r\nctrlid_2=36695\r\nctrlvalue_2=";

    /**
     * Read from column 2606 of the tapped row in frame 3041 and sent as the value of the
     * agreement-text query.
     */
    private String productCode;

    /**
     * listView 表头列数据
     */
    private String[] table_Heads = null;

    /**
     * 设置列默认显示颜色
     */
    private int[] columnColors;

    /**
     * 列结构
     */
    private int[] defaultMlds = null;

    /**
     * Takes the place of normalLayout while an agreement page is shown; onClick swaps the two
     * back.
     */
    private WebView webView;

    /**
     * 当前所在界面
     */
    private int frameId = -1;

    /**
     * Set together with frameId by parseRuntimeParam and stays -1 for frame ids it does not map.
     */
    private int pageId = -1;

    /**
     * Rebuilt on every row tap; it only carries the message text of the confirmation dialog.
     */
    private StringBuffer dialogShowContent = null;

    private RelativeLayout normalLayout;

    /**
     * Queue id last returned by getInstanceId; every later request and refresh reuses it instead
     * of registering again.
     */
    private int instanceid;

    /**
     * 入参撤单
     */
    private static int REQUEST_CHEDAN_CONFIRM = 1;

    /**
     * 记录总条数
     */
    private int totalSize;

    /**
     * Kept so the same client instance stays attached to the WebView for the component's whole
     * life.
     */
    private WebBrowserClient client;

    /**
     * Base64-decoded bytes of the last resource reply; four holds the same data as text.
     */
    private byte[] thre;

    /**
     * Text of the last agreement page, cut off after its closing html tag.
     */
    private String four;

    /**
     * Set once in init: 1 selects the two-pair cancel request for frame 3051, and 0 selects the
     * getYYQKQXRequestText form.
     */
    private int yyqxcdType;

    public JhlcProductCheDan(Context context) {
        super(context);
    }

    public JhlcProductCheDan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Model type for this table; receive() overwrites ids, tableHeads and the data fields, so the
     * constructor values only count until the first reply.
     */
    class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 5000;
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * 网页显示时关闭网页回到列表，否则返回上一页
     */
    @Override
    public void onClick(View v) {
        // Only the btnMore button is handled, and any other view id is ignored.
        final int id = v.getId();
        if (id == R.id.btnMore) {

            if (webView.getVisibility() == View.VISIBLE) {
                webView.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                // Loads a blank page so the hidden WebView drops the agreement content; the next
                // agreement tap loads fresh HTML through receive().
                webView.loadUrl("about:blank");
            }
            else {
				// With no page on screen, the button goes back one screen instead.
				MiddlewareProxy.executorAction(new EQBackAction(1));
            }
        }
    }

    /**
     * 网页加载时显示和关闭进度框
     */
    private class WebBrowserClient extends WebViewClient implements DialogInterface.OnCancelListener {
        /**
         * Returning true keeps the WebView from following any link inside the page; content only
         * arrives through loadDataWithBaseURL in receive().
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the progress dialog that onPageStarted opened.
            dismissProgressBar();
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The dialog is shown only when the WebView is visible on screen, so loads in the
            // background raise no progress dialog.
            if (view.isShown()) {
                try {
                    AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                    String waiting_title = getContext().getResources().getString(R.string.waiting_dialog_title);
                    String waiting_notice = getContext().getResources().getString(R.string.waiting_dialog_notice);
                    if (uiManager != null) {
                        // Passes this client as the cancel listener; its onCancel is empty, so
                        // cancelling the dialog does not stop the page load.
                        uiManager.showProgressbar(this, waiting_title, waiting_notice);
                    }
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // The flag is cleared even when showing the dialog threw, so the next
                // dismissProgressBar call still tries to cancel it.
                isProgressBarDismiss = false;
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }

    /**
     * The isProgressBarDismiss flag makes repeated calls cancel the dialog only once per show, and
     * any exception is printed rather than thrown.
     */
    public void dismissProgressBar () {
        try {
            if (!isProgressBarDismiss) {
                AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                if (uiManager != null) {
                    uiManager.cancelProgressbar();
                }
                isProgressBarDismiss = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当一个StuffBaseStruct 被接收后触发这个方法随后要做的动作.
     */
    @Override
    public void receive(final StuffBaseStruct struct) {
        // Table replies replace the list model, text replies become dialogs, and resource replies
        // carry agreement HTML; other struct types are ignored.
        if (struct instanceof StuffTableStruct) {
            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            int row = tableStruct.getRow();
            int col = tableStruct.getCol();
            final String[] tableHeads = tableStruct.getTableHead();
            int[] mlds = tableStruct.getTableHeadId();
            // A table with no column ids is dropped, and the current list stays as it was.
            if (mlds == null) {
                return;
            }

            // Fills every header column with the color value -1.
            columnColors = new int[mlds.length];
            for (int i = 0; i < mlds.length; i++) {
                columnColors[i] = -1;
            }

            // Cells are sized by the number of column ids rather than by col, so each model column
            // lines up with one id.
            final int[][] cellColor = new int[row][mlds.length];
            final String[][] cellValue = new String[row][mlds.length];

            // Extra item 34056 becomes the total record count and item 34055 the index of the
            // first returned row; a missing item counts as 0.
            Object data = tableStruct.getExtData(34056);
            totalSize = data != null ? ((Integer) data).intValue() : 0;

            data = tableStruct.getExtData(34055);
            int start = data != null ? ((Integer) data).intValue() : 0;
            for (int i = 0; i < mlds.length; i++) {
                if (i >= mlds.length) {
                    break;
                }
                int id = mlds[i];
                String[] values = tableStruct.getData(id);
                int[] colors = tableStruct.getDataColor(id);
                // A column with no values or colors is skipped, so its cells stay null with color
                // 0.
                if (values == null || colors == null) {
                    continue;
                }
                // Fills column i row by row; for example, with row 3 and mlds {2606, 2607},
                // cellValue[0..2][0] comes from getData(2606).
                for (int j = 0; j < row; j++) {
                    cellValue[j][i] = values[j];
                    cellColor[j][i] = colors[j];
                }
            }

            // The model is built on the calling thread and only handed to views inside the posted
            // Runnable.
            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = mlds;
            model.rows = row;
            model.cols = col;
            model.values = cellValue;
            model.colors = cellColor;
            model.totalSize = totalSize;
            model.scrollPos = start;
            model.tableHeads = tableHeads;
            // Adapter items, model, header and list views are only touched inside the Runnable
            // posted to mHandler.
            mHandler.post(new Runnable() {
                public void run() {
                    simpleListAdapter.setItems(model);
                    JhlcProductCheDan.this.model = model;
                    header.setModel(model);
                    header.setValues(tableHeads, columnColors);
                    listview.setListHeader(header);
                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                        HexinApplication hexinApplication = (HexinApplication) getContext().getApplicationContext();
                        ListStateStruct liststrut = hexinApplication.getMarketListState();
                        if (liststrut != null) {
                            // Restores a saved scroll position once, then clears it so later
                            // refreshes do not jump back to it.
                            if (liststrut.firstVisiblePosition != -1) {
                                listview.setSelection(liststrut.firstVisiblePosition);
                                hexinApplication.setMarketListState(null);
                            }
                        }
                    }
                }
            });
            // An empty reply still installs an empty model and then shows the no-record toast.
            if (row == 0 || col == 0) {
                post(new Runnable() {
                    public void run() {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_record_return),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        else if (struct instanceof StuffTextStruct) {
            // Text replies are posted because showTransferConfirmAlert builds a dialog and may
            // send new requests.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showTransferConfirmAlert(struct);
                }
            });
        }
        else if (struct instanceof StuffResourceStruct) {
            // Decoding runs in stages: the bytes are read as GBK, the JSON is parsed, the Base64
            // in extend_return.data is decoded, and the result is read as gb2312.
            byte[] array = ((StuffResourceStruct) struct).getBuffer();
            try {
                thre = Base64.decode(
                        parseHTMlData(new String(array, "GBK")), 0);
                four = new String(thre, "gb2312");
                int flag = four.indexOf("</html>");
                if (flag >= 0) {
                    // Adds 7, the length of "</html>", so the tag itself is kept; for a flag of
                    // 100 the substring is 0 to 107.
                    four = four.substring(0, flag + 7);
                }
                final String html = four;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page gets a null base URL, so it has no origin to resolve relative
                        // links against.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                });
            }
            catch (Exception e) {
                // A failure at any stage is only printed, and the WebView keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送页面请求
     */
    @Override
    public void request() {
        // Frame 3018 asks for the first 100 rows with paging pairs, frame 3034 uses the dated XJYL
        // query, and every other frame sends an empty request text.
        if (frameId == 3018) {
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), getRequestText(0, 100));
        }
        else if (frameId == 3034) {
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), getXJYLRequestText(0, 100));
        }
        else {
            MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
        }
    }

    /**
     * Builds four pairs in slots 0 to 3; for product "A", contract "B", date "C" and number "D"
     * the result begins "ctrlcount=4\r\nctrlid_0=36676\r\nctrlvalue_0=A".
     */
    private String getRequestText(String productCode, String contractNum, String date, String weituoNum) {
        StringBuffer buf = new StringBuffer();
        buf.append(CREL_INDEX).append(4);
        buf.append(CREL_0).append(productCode);
        buf.append(CREL_1).append(contractNum);
        buf.append(CREL_2).append(date);
        buf.append(CREL_5).append(weituoNum);
        return buf.toString();
    }

    /**
     * Returns null for null or empty input and for invalid JSON; a null or missing data entry
     * gives a fixed notice text instead of Base64.
     */
    private String parseHTMlData(String htmlData) {
        String result = null;
        if (htmlData != null && !"".equals(htmlData)) {
            try {
                JSONObject obj = new JSONObject(htmlData);
                JSONObject obj1 = obj.optJSONObject("extend_return");
                if (obj1.isNull("data")) {
                    result = "没有找到相应的用户协议文件(KH_Licence.txt)";
                }
                else {
                    result = obj1.optString("data");
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * For a start of 0 and a size of 100 the slots are filled in the order 0, 2, 1: start, then
     * size, then today's date.
     */
    private String getXJYLRequestText(int start, int size) {
        StringBuffer buf = new StringBuffer();
        buf.append(CREL_6);
        buf.append(start);
        buf.append(CREL_7);
        buf.append(size);
        buf.append(CREL_8);
        buf.append(getcurrentDate());
        return buf.toString();
    }

    /**
     * Always sends four pairs, and slot 2 always carries 2.
     */
    private String getYYQKQXRequestText(String date, String contractNum, String weituoNum) {
        StringBuffer buf = new StringBuffer();
        buf.append(CREL_INDEX).append(4);
        buf.append(CREL_10).append(date);
        buf.append(CREL_12).append(contractNum);
        buf.append(CREL_13).append(2);
        buf.append(CREL_14).append(weituoNum);
        return buf.toString();
    }

    /**
     * The second argument goes into slot 0 and the first into slot 1; frame 3034 passes the row's
     * date first and its serial number second.
     */
    private String getCDRequestText(String date, String contractNum) {
        StringBuffer buf = new StringBuffer();
        buf.append(CREL_INDEX).append(2);
        buf.append(CREL_9).append(contractNum);
        buf.append(CREL_8).append(date);
        return buf.toString();
    }

    /**
     * Paging query; a start of 0 and a size of 100 give
     * "ctrlcount=2\r\nctrlid_0=36694\r\nctrlvalue_0=0\r\nctrlid_1=36695\r\nctrlvalue_1=100".
     */
    private String getRequestText(int start, int size) {
        StringBuffer buf = new StringBuffer();
        buf.append(CREL_3).append(start);
        buf.append(CREL_4).append(size);
        return buf.toString();
    }

    /**
     * Formats the device clock as yyyyMMdd with a new formatter on each call.
     */
    private String getcurrentDate() {
        Date date = new Date();
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return dateFormater.format(date);
    }

    /**
     * Only the confirm action in frames 3027, 3014 and 3034 has a page id; every other case
     * returns -1, which is then sent as the page.
     */
    private int getPageId(int actionFlag) {
        if (actionFlag == REQUEST_CHEDAN_CONFIRM) {
            if (frameId == 3027) {
                return 20234;
            }
            else if (frameId == 3014) {
                return 20213;
            }
            else if (frameId == 3034) {
                return 20239;
            }
        }
        return -1;
    }

    /**
     * Registers this component with QueueManagement on every call and stores the id; a full queue
     * leaves instanceid at -1.
     */
    private int getInstanceId() {
        instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * 主要的初始化都在这里
     */
    @Override
    public void onPageFinishInflate() {
        // Wires the views found in the inflated layout; onClick, receive() and the row taps all
        // rely on those fields being set here.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // This component acts as the scroll, item-click and touch listener for the list.
        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        // Sorting is turned off on the header.
        header.setSortable(false);
        header.setMhandler(mHandler);
        normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // Pages are taken from the cache when one exists and from the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        client = new WebBrowserClient();
        webView.setWebViewClient(client);

        yyqxcdType = 0;
        // The function property defaults to 0 when unset; only the value 10000 switches yyqxcdType
        // to 1.
        if (MiddlewareProxy.getFunctionManager().getProperty("jhlc_cash_ksqx_cd_type", 0) == 10000) {
            // 配置为10000时使用另一种取款撤单请求
            yyqxcdType = 1;
        }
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
    public void onForeground() {
        // Reapplies the theme background each time the component comes to the front.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onRemove() {
        // Releases the queue registration that getInstanceId made and drops the model, after which
        // refreshTableItems returns early.
        QueueManagement.remove(this);
        if (model != null) {
            model = null;
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only an Integer parameter of value type 5 is read; an unknown frame id leaves frameId
        // and pageId as they were.
        if (param != null && param.getValueType() == 5) {
            final int txtid = ((Integer) param.getValue()).intValue();
            switch (txtid) {
            case 3014:
                frameId = 3014;
                pageId = 20212;
                break;
            case 3015:
                frameId = 3015;
                pageId = 20214;
                break;
            case 3018:
                frameId = 3018;
                pageId = 20217;
                break;
            case 3020:
                frameId = 3020;
                pageId = 20222;
                break;
            case 3023:
                frameId = 3023;
                pageId = 20226;
                break;
            case 3027:
                frameId = 3027;
                pageId = 20233;
                break;
            case 3034:
                frameId = 3034;
                pageId = 20239;
                break;
            case 3041:
                frameId = 3041;
                pageId = 20253;
                break;
            case 3051:
                frameId = 3051;
                pageId = 20272;
                break;
            case 3061:
                frameId = 3061;
                pageId = 20456;
                break;

            default:
                break;
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Frames without a case, such as 3014, 3034 and 3041, get no title string, so the method
        // returns null and no title struct is built.
        String str = null;
        switch (frameId) {
        case 3015:
            str = getResources().getString(R.string.jhlc_chicangchaxun);
            break;
        case 3018:
            str = getResources().getString(R.string.jhlc_chanpinaxun);
            break;
        case 3020:
            str = getResources().getString(R.string.contract_state);
            break;
        case 3023:
            str = getResources().getString(R.string.jhlc_cash_product_query_title);
            break;
        case 3027:
            str = getResources().getString(R.string.jhlc_cash_product_chedan_title);
            break;
        case 3048:
            str = getResources().getString(R.string.jhlc_withdrawals_query);
            break;
        case 3051:
            str = getResources().getString(R.string.jhlc_cash_withdrawals_cancel);
            break;
        case 3061:
            str = getResources().getString(R.string.kfsjj_zh_title);
            break;
        default:
            break;
        }

        if (str == null || "".equals(str)) {
            return null;
        }
        final TitleBarStruct struct = new TitleBarStruct();
        struct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), str));
        return struct;
    }

    @Override
    protected void refreshTableItems() {
        // Without a model there is no scroll window to compare against, so nothing is refreshed.
        if (model == null) {
            return;
        }
        super.refreshTableItems();
        int first = listview.getFirstVisiblePosition();
        int last = listview.getLastVisiblePosition();

        int start = model.scrollPos;
        // Asks for new rows when the visible range leaves the loaded window; with scrollPos 0,
        // rows 100, first 95 and last 105, startT is 75 and sizeT is min(50, 100), which is 50.
        if (first < start || (last >= start + model.rows && model.rows > 0)) {
            mBusy = true;
            int startT = Math.max(first - 20, 0);
            int sizeT = Math.min(last - first + 40, 100);
            // The refresh always uses the two-pair paging request and the stored instanceid,
            // whatever the frame.
            MiddlewareProxy.request(frameId, pageId, instanceid, getRequestText(startT, sizeT));
        }
        super.refreshTableItems();
    }

    /**
     * 点击事件
     */
    @Override
    public void onDragableItemSelect(int line) {
        // Fields a frame does not read stay empty strings when they are passed to the dialogs.
        String name = "";
        String dm = "";
        String pcdm = "";
        String pcgsdm = "";
        String czgs = "";
        String wtje = "";
        String wtrq = "";
        String czlb = "";
        String wtbh = "";
        if (frameId == 3014) {
            // Each value is looked up by column id in the tapped row of the current model.
            name = model.getValueById(line, 2607);
            dm = model.getValueById(line, 2606);
            czgs = model.getValueById(line, 2201);
            wtje = model.getValueById(line, 2624);
            wtrq = model.getValueById(line, 2135);
            wtbh = model.getValueById(line, 2139);
            // Checking rows > 0 keeps an empty table from opening a confirmation dialog.
            if (model.rows > 0) {
                dialogShowContent = new StringBuffer();
                dialogShowContent.append("产品代码：");
                dialogShowContent.append(dm);
                dialogShowContent.append("\n产品名称：");
                dialogShowContent.append(name);
                dialogShowContent.append("\n操作：");
                dialogShowContent.append(czgs);
                dialogShowContent.append("\n委托金额：");
                dialogShowContent.append(wtje);
                dialogShowContent.append("\n你是否确认以上撤单委托？");
                // The four extra arguments become slots 0 to 3 of the cancel request: code, date,
                // number and amount.
                showTransferConfirmAlert("产品撤单确认", dialogShowContent.toString(), dm, wtrq, wtbh, wtje);
            }
        }
        else if (frameId == 3015) { // 持仓
            // Frame 3015 shows no dialog and instead opens another frame, passing along the tapped
            // line.
            final EQGotoFrameAction grameAction = new EQGotoFrameAction(0, 3013);
            grameAction.setParam(new EQGotoParam(8, line));
            MiddlewareProxy.executorAction(grameAction);
        }
        else if (frameId == 3027) { // 赎回撤单
            name = model.getValueById(line, 2607);
            pcdm = model.getValueById(line, 2606);
            czgs = model.getValueById(line, 2201);
            wtje = model.getValueById(line, 2625);
            wtrq = model.getValueById(line, 2135);
            wtbh = model.getValueById(line, 2139);
            pcgsdm = model.getValueById(line, 2126);
            if (model.rows > 0) {
                dialogShowContent = new StringBuffer();
                dialogShowContent.append("产品代码：");
                dialogShowContent.append(pcdm);
                dialogShowContent.append("\n产品名称：");
                dialogShowContent.append(name);
                dialogShowContent.append("\n操作：");
                dialogShowContent.append(czgs);
                dialogShowContent.append("\n委托金额：");
                dialogShowContent.append(wtje);
                dialogShowContent.append("\n你是否确认以上撤单委托？");
                // Frame 3027 passes the company code as the fourth value where frame 3014 passes
                // the amount.
                showTransferConfirmAlert("产品赎回撤单", dialogShowContent.toString(), pcdm, wtrq, wtbh, pcgsdm);
            }
        }
        else if (frameId == 3034) { // 预约请求撤单
            // 申请日期\取款金额\流水号
            wtrq = model.getValueById(line, 3681);
            wtje = model.getValueById(line, 4000);
            wtbh = model.getValueById(line, 2945);
            if (model.rows > 0) {
                dialogShowContent = new StringBuffer();
                dialogShowContent.append("申请日期：");
                dialogShowContent.append(wtrq);
                dialogShowContent.append("\n取款金额：");
                dialogShowContent.append(wtje);
                dialogShowContent.append("\n你是否确认以上撤单预约流水委托？");
                // The third argument is unused in frame 3034, whose confirm sends only the date
                // and the serial number.
                showWithDrawalsConfirmAlert("撤销预留流水去确认", dialogShowContent.toString(), wtrq, wtbh, "");
            }
        }
        else if (frameId == 3041) { // 产品代码跳转用户协议
            // The list is hidden before the request goes out, so the WebView is visible when the
            // HTML arrives and onPageStarted shows progress.
            normalLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            productCode = model.getValueById(line, 2606);
            StringBuffer buf = new StringBuffer();
            buf.append(CREL_INDEX).append(2);
            buf.append(CREL_10).append(productCode);
            // 查询协议文本
            buf.append("\r\nctrlid_1=36813\r\nctrlvalue_1=").append("4");
            // The agreement text query always goes to page 20250, whatever pageId holds.
            MiddlewareProxy.request(frameId, 20250, instanceid, buf.toString());
        }
        else if (frameId == 3051) { // 取款撤单
            czlb = model.getValueById(line, 2631);
            pcdm = model.getValueById(line, 2606);
            wtbh = model.getValueById(line, 2945);
            pcgsdm = model.getValueById(line, 2126);
            wtrq = model.getValueById(line, 2139);
            if (model.rows > 0) {
                // yyqxcdType decides which text the dialog shows and which request its confirm
                // builds.
                if (yyqxcdType == 1) {
                    dialogShowContent = new StringBuffer();
                    dialogShowContent.append("操作类别：预约取款撤单");
                    dialogShowContent.append("\n委托日期：");
                    dialogShowContent.append(wtrq);
                    dialogShowContent.append("\n委托编号: ");
                    dialogShowContent.append(wtbh);
                    // The date and the entrust number go in as str1 and str2, which the confirm
                    // puts into slots 1 and 0.
                    showWithDrawalsConfirmAlert("提示", dialogShowContent.toString(), wtrq, wtbh, "");
                }
                else {
                    dialogShowContent = new StringBuffer();
                    dialogShowContent.append("操作类别：取款取消");
                    dialogShowContent.append("\n产品代码：");
                    dialogShowContent.append(pcdm);
                    dialogShowContent.append("\n产品公司代码：");
                    dialogShowContent.append(czlb);
                    dialogShowContent.append("\n委托编号: ");
                    dialogShowContent.append(wtbh);
                    // Product code, date and company code become slots 0, 1 and 3 of
                    // getYYQKQXRequestText, in that order.
                    showWithDrawalsConfirmAlert("提示", dialogShowContent.toString(), pcdm, wtrq, pcgsdm);
                }

            }
        }
    }

    /**
     * Message codes 3004 and 3094 reload the page, and 3066 reloads the XJYL list with a new queue
     * id; any message then offers one button that calls request() again.
     */
    private void showTransferConfirmAlert(StuffBaseStruct struct) {
        if (struct == null) {
            return;
        }

        if (struct instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) struct;
            String title = text.getCaption();
            String content = text.getContent();
            if (content == null) {
                return;
            }
            if (title == null) {
                title = "提示:";
            }
            int id = text.getId();
            switch (id) {
            case 3004:
            case 3094:
                MiddlewareProxy.request(frameId, pageId, instanceid, "");
                break;
            case 3066:
                MiddlewareProxy.request(frameId, pageId, getInstanceId(), getXJYLRequestText(0, 100));
                break;
            default:
                break;
            }
            // A missing caption gets a default title, but a missing content string drops the
            // message with no dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content);

            builder.setNegativeButton(getResources().getString(R.string.label_ok_key),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            request();
                        }
                    });

            builder.create().show();
        }
    }

    /**
     * The OK button sends the four-pair cancel request to the page from getPageId, then closes the
     * dialog.
     */
    private void showTransferConfirmAlert(String title, String content, final String str1, final String str2,
            final String str3, final String str4) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content);

        builder.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MiddlewareProxy.request(frameId, getPageId(REQUEST_CHEDAN_CONFIRM), instanceid,
                        getRequestText(str1, str2, str3, str4));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.button_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Only frames 3034 and 3051 send anything on OK; in any other frame the dialog just closes.
     */
    private void showWithDrawalsConfirmAlert(String title, String content, final String str1, final String str2,
                                             final String str3) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content);

        builder.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (frameId == 3034) {
                    // Frame 3034 sends its cancel request to page 20241.
                    MiddlewareProxy.request(frameId, 20241, instanceid, getCDRequestText(str1, str2));
                }
                else if (frameId == 3051) {
                    // Both request forms go to page 20262, but with different pairs.
                    if (yyqxcdType == 1) {
                        StringBuffer buf = new StringBuffer();
                        buf.append(CREL_INDEX).append(2);
                        buf.append(CREL_16).append(str2);
                        buf.append(CREL_15).append(str1);
                        MiddlewareProxy.request(frameId, 20262, instanceid, buf.toString());
                    }
                    else {
                        MiddlewareProxy.request(frameId, 20262, instanceid, getYYQKQXRequestText(str1, str2, str3));
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.button_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * No notify text is handled; 0 is returned for every input.
     */
    @Override
    public int OnNotifyProcess(String paramString) {
        return 0;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * True while no progress dialog belongs to this component; it starts true so a first
     * dismissProgressBar call does nothing.
     */
    private boolean isProgressBarDismiss = true;

    @Override
    public void onActivity() {

    }

}
