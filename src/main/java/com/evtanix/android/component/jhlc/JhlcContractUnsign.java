/*
 * Shows a list of products fetched from the middleware in a draggable table, lets the user pick
 * one through a popup list, and displays the contract text for that product in a WebView.
 * request() asks for the table, and receive() handles three kinds of reply. Tables fill the model,
 * adapter, header and product label. Text replies raise an alert whose confirm button may send a
 * follow-up request, and resource replies carry JSON with Base64 HTML that is decoded into the
 * WebView. The picked row is kept in productPosition and read when the option button is pressed,
 * which switches between the list layout and the WebView; later requests reuse the instanceid
 * stored by getInstanceId, so request() must run before button presses send anything.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.TitleBarStructSwitchFactory;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as page component, network receiver and click, touch and back listener at once; init() must
 * run through onPageFinishInflate before any handler, since the handlers dereference the views
 * found there.
 */
public class JhlcContractUnsign extends ColumnDragableTableWeiTuo implements Component, ComponentContainer,
        NetWorkClinet, AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister,
        TitleBar.OnBackActionOnTopListener {
    /**
     * Handed to each new AndroidMarketOrderTableLandscapeModel as its starting heads and ids;
     * receive() then overwrites both from the reply.
     */
    private String[] table_Heads = null;
    private int[] defaultMlds;

    /**
     * Placeholder label shown before a table arrives and when a reply has no product names.
     */
    private String[] defaultData = new String[]
            {"请选择产品"};

    /**
     * Requests are plain text built from these pieces: ctrlcount=N, then for each field i a
     * ctrlid_i and ctrlvalue_i pair separated by CRLF. For example a product code A1 on the option
     * path yields
     * ctrlcount=2\r\nctrlid_0=36801\r\nctrlvalue_0=A1\r\nctrlid_1=36813\r\nctrlvalue_1=4.
     */
    private static String CREL_INDEX = "ctrlcount=";//请求的字段个数
    private static String CREL_10 = "\r\nctrlid_0=36801\r\nctrlvalue_0=";

    /**
     * Fields 1 and 2 of the three-field request sent when typeWeb is not 0; their indexes follow
     * CREL_10, which is field 0.
     */
    private static String CREL_8 = "\r\nctrlid_1=36817\r\nctrlvalue_1=";
    private static String CREL_9 = "\r\nctrlid_2=36822\r\nctrlvalue_2=";//序号

    /**
     * Field 0 of the refresh request, carrying productInsideCode; it uses index 0 as CREL_10 does,
     * so the two cannot share one request.
     */
    private static String CREL_11 = "\r\nctrlid_0=36814\r\nctrlvalue_0=";
    //主框架frameid
    private int frameId = 3502;
    //pageid
    private int pageId = 20253;
    //异步请求返回时所需要的实例id
    private int instanceid;
    private Button btnOption;

    /**
     * Created in init() and given a fresh model on every table reply.
     */
    private ColumnDragableTableWeiTuo.SimpleListAdapter simpleListAdapter;

    //列表表头颜色设置
    private int[] columnColors;

    /**
     * Clickable box that shows the chosen product name in its spinner_view child and opens the
     * popup list.
     */
    private RelativeLayout productList;
    /**
     * Copied from productPosition at each option press and used as the row index for reading codes
     * from the model.
     */
    private int spinnerPosition = 0;
    private LinearLayout productLayout;

    /**
     * normalLayout and productLayout form the list screen, webView and btnRefresh form the
     * contract screen; the option press and backJudge() swap between them.
     */
    private RelativeLayout normalLayout;
    private WebView webView;
    private Button btnRefresh;
    private WebBrowserClient client;
    /**
     * Decoded contract bytes and their text, kept after each resource reply.
     */
    private byte[] htmlBytes;
    private String htmlContent;
    /**
     * True while no progress bar raised by the WebView client is open; it keeps
     * dismissProgressBar() from cancelling twice.
     */
    private boolean isProgressBarDismiss = true;

    private Button btnBack;

    /**
     * Read from the selected row at each option press and cleared after the user confirms a text
     * reply.
     */
    private String productCode = null;
    private String productInsideCode;
    private String productName = null;//产品
    /**
     * Names from column 2607 of the latest table; null until a table arrives, which makes the
     * option and product box presses do nothing.
     */
    private String[] productNameList;
    /**
     * Set by parseHTMlData() and reset after each resource reply, so it only describes the reply
     * being handled.
     */
    private boolean isHasHtml = false;
    /**
     * 0 selects the two-field request to page 20250 and shows the WebView at once; any other value
     * sends the three-field request to page 20271.
     */
    private int typeWeb = 0;
    private String serialNumber = null;

    HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView = null;

    PopupWindow popupWindow = null;

    /**
     * Row chosen in the popup or the list; touching the product box resets it to 0.
     */
    private int productPosition;

    public JhlcContractUnsign(Context context) {
        super(context);

    }

    public JhlcContractUnsign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Dispatches by view id. The back button leaves the page only when the WebView was not
     * showing, the option button requests the contract for the chosen row, the refresh button asks
     * again by internal code and returns to the list if the WebView was up, and the product box
     * opens the popup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMore) {
            boolean backJudge = backJudge();
            if (backJudge) {
                MiddlewareProxy.executorAction(new EQBackAction(1));
            }
        } else if (v.getId() == R.id.button_option) {
            this.spinnerPosition = productPosition;
            // With no product names nothing is sent, though spinnerPosition has already been
            // copied.
            if (productNameList == null || productNameList.length <= 0) {
                return;
            }
            if (typeWeb == 0) {
                // Switches to the contract screen before the request goes out; the resource reply
                // later fills the WebView.
                normalLayout.setVisibility(View.GONE);
                productLayout.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setText("确定");
                webView.setVisibility(View.VISIBLE);
                // The codes are read from the current selection on every press.
                productCode = model.getValueById(this.spinnerPosition, 2606);
                // Column 2122 holds the code the refresh button sends later.
                productInsideCode = model.getValueById(this.spinnerPosition, 2122);

                //请求的参数
                StringBuffer cPrel = new StringBuffer().append(CREL_INDEX).append(2).
                        append(CREL_10).append(productCode).
                        append("\r\nctrlid_1=36813\r\nctrlvalue_1=").append("4");//产品代码

                // Sent with the stored instanceid rather than a fresh one, so the reply is routed
                // to the id last taken by getInstanceId.
                MiddlewareProxy.request(frameId, 20250, instanceid,
                        cPrel.toString());
            } else {
                // Code, name and serial come from columns 2606, 2607 and 2945 of the same row.
                productCode = model.getValueById(this.spinnerPosition, 2606);
                productName = model.getValueById(this.spinnerPosition, 2607);
                serialNumber = model.getValueById(this.spinnerPosition, 2945);

                //产品代码、产品名称、序号
                StringBuffer cPrel = new StringBuffer().append(CREL_INDEX).append(3).
                        append(CREL_10).append(productCode).
                        append(CREL_8).append(productName).
                        append(CREL_9).append(serialNumber);

                MiddlewareProxy.request(frameId, 20271, instanceid,
                        cPrel.toString());
            }

        } else if (v.getId() == R.id.refreshButton) {
            // Uses productInsideCode, which only the typeWeb 0 path sets and the text-reply
            // confirm clears; when it is null, StringBuffer appends the text null.
            StringBuffer cPrel = new StringBuffer().append(CREL_INDEX).append(1).
                    append(CREL_11).append(productInsideCode);//编号

            MiddlewareProxy.request(frameId, 20254, instanceid,
                    cPrel.toString());

            // The request goes out first; then, if the WebView was up, backJudge() returns to the
            // list and the button label and page content are reset for the next visit.
            boolean backJudge = backJudge();
            if (!backJudge) {
                btnRefresh.setText("刷新");
                webView.clearView();
            }
        } else if (v.getId() == R.id.product_code_spinner) {
            if (productNameList != null) {
                showPopWindow(productList, productNameList, 1);
            }
        }
    }


    /**
     * Returns false after closing the contract screen and restoring the list, and true when the
     * list was already showing, so callers leave the page only on the second back step.
     */
    private boolean backJudge() {
        if (webView.getVisibility() == View.VISIBLE) {
            normalLayout.setVisibility(View.VISIBLE);
            productLayout.setVisibility(View.VISIBLE);
            btnRefresh.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);

            return false;
        }
        return true;
    }

    /**
     * May be called off the UI thread, so view work is posted, while the model field itself is
     * swapped directly.
     */
    @Override
    public void receive(final StuffBaseStruct struct) {

        if (struct instanceof StuffTextStruct) {
            post(new Runnable() {

                @Override
                public void run() {
                    showTransferConfirmAlert(struct);
                }
            });

        } else if (struct instanceof StuffTableStruct) {

            StuffTableStruct tableStruct = (StuffTableStruct) struct;
            int row = tableStruct.getRow();
            int col = tableStruct.getCol();
            final String[] tableHeads = tableStruct.getTableHead();
            final int[] ids = tableStruct.getTableHeadId();
            // Without header ids there is nothing to lay out, so the reply is dropped and the old
            // model stays.
            if (ids == null) {
                return;
            }
            // All header columns are drawn in opaque white, 0xffffffff.
            columnColors = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                columnColors[i] = 0xffffffff;
            }

            // Column-major reply data is copied into row-major arrays sized row by ids.length; a
            // column whose data or colors are missing keeps null text and color 0. Each data array
            // must hold at least row entries.
            int[][] colors = new int[row][ids.length];
            String[][] values = new String[row][ids.length];

            // Product names for the popup come from column 2607, whether or not it is among the
            // header ids.
            this.productNameList = tableStruct.getData(2607);
            for (int i = 0; i < ids.length; i++) {//表格列
                int id = ids[i];
                String[] data = tableStruct.getData(id);
                int[] colorArray = tableStruct.getDataColor(id);

                if (data != null && colorArray != null && i < ids.length) {
                    for (int j = 0; j < row; j++) {//表格行
                        values[j][i] = data[j];
                        colors[j][i] = colorArray[j];
                    }
                }
            }
            final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
            model.ids = ids;
            model.rows = row;
            model.cols = col;
            model.values = values;
            model.colors = colors;
            model.tableHeads = tableHeads;
            // The model is replaced here, before the handler updates adapter and header. Clicks
            // after this point read product codes from the new rows.
            this.model = model;
            // Adapter and header are updated through the handler; the label resets to the first
            // name, or to the placeholder with a toast when no names came back.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    simpleListAdapter.setItems(model);

                    header.setModel(model);
                    header.setValues(tableHeads, columnColors);
                    listview.setListHeader(header);
                    if (productNameList != null && productNameList.length > 0) {
                        updateSpinner(productList, productNameList, 0);
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_record_return),
                                Toast.LENGTH_LONG).show();
                        updateSpinner(productList, defaultData, 0);
                    }
                    if (simpleListAdapter != null) {
                        simpleListAdapter.notifyDataSetChanged();
                    }
                }
            });

            // An empty table has already replaced the model and cleared the list before this
            // check; this toast is posted separately from the one in the handler.
            if (row == 0 || col == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), getResources().getString(R.string.no_record_return),
                                Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
        } else if (struct instanceof StuffResourceStruct) {
            // Resource replies are GBK text holding JSON whose extend_return.data field is Base64
            // of GB2312 HTML.
            byte[]  resourceByte = ((StuffResourceStruct) struct).getBuffer();

            try {
                String resultStr = new String(resourceByte, "GBK");
                String resultHtmlStr = parseHTMlData(resultStr);

                if (isHasHtml) {
                    // Any exception in these steps is printed and skips both the WebView load and
                    // the reset of isHasHtml.
                    htmlBytes = Base64.decode(resultHtmlStr, -1);
                    htmlContent = new String(htmlBytes, "gb2312");
                    // Everything after the first "</html>" is cut off. If the tag is missing,
                    // the whole document is kept.
                    int endhtml = htmlContent.indexOf("</html>");
                    if (endhtml >= 0) {
                        htmlContent = htmlContent.substring(0, endhtml + "</html>".length());
                    }
                    webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                } else {
                    // With no data field a fixed notice replaces the contract text.
                    webView.loadDataWithBaseURL(null, "没有找到相应的用户协议文件(KH_Licence.txt)",
                            "text/html", "UTF-8", null);
                }

                isHasHtml = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns extend_return.data as a string and records in isHasHtml whether it was present. Null
     * or empty input and a missing extend_return give null with isHasHtml false; a JSON parse
     * error returns null and leaves isHasHtml as it was.
     */
    private String parseHTMlData(String str) {

        String content = null;
        if (str == null || "".equals(str)) {
            return null;
        }

        try {

            JSONObject json = new JSONObject(str).optJSONObject("extend_return");
            if (json == null) {
                isHasHtml = false;
                return null;
            }

            // isNull is true both for a missing key and for JSON null, so either case counts as no
            // contract.
            if (json.isNull("data")) {
                isHasHtml = false;
                content = json.optString("data");

            } else {
                content = json.optString("data");
                isHasHtml = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return content;
    }


    /**
     * Takes a fresh queue id and stores it in instanceid, which later clicks reuse; the request
     * for page 20253 carries no fields.
     */
    @Override
    public void request() {
        MiddlewareProxy.addRequestToBuffer(frameId, pageId, getInstanceId(), "");
    }


    /**
     * Registers this component with QueueManagement and returns the id; if the queue is full the
     * id stays -1 and is still stored and returned.
     */
    private int getInstanceId() {
        instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    @Override
    public void onPageFinishInflate() {
        init();
    }


    /**
     * Finds every view the handlers use, wires the listeners and configures the WebView; typeWeb
     * is read from the function manager property is_jhlc_htjy_web, defaulting to 0.
     */
    private void init() {

        simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();

        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);

        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);
        header.setMhandler(mHandler);

        productList = (RelativeLayout) findViewById(R.id.product_code_spinner);
        productList.setOnClickListener(this);
        productList.setOnTouchListener(this);
        updateSpinner(productList, defaultData, 0);
        btnOption = (Button) findViewById(R.id.button_option);
        btnOption.setOnClickListener(this);


        btnRefresh = (Button) findViewById(R.id.refreshButton);
        btnRefresh.setOnClickListener(this);

        btnBack = (Button) findViewById(R.id.btnMore);
        btnBack.setOnClickListener(this);

        productLayout = (LinearLayout) findViewById(R.id.product_list);
        normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // Cached content is used when available, otherwise the network.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);

        client = new WebBrowserClient();
        webView.setWebViewClient(client);

        this.productPosition = 0;

        typeWeb = MiddlewareProxy.getFunctionManager().getProperty("is_jhlc_htjy_web", 0);

    }


    //下拉列表选择框
    private void showPopWindow(View parent, String[] str, int flag) {

        // Each call builds a new expand view and popup. The popup is widened by twice the left
        // margin and shifted left by that margin, so a 300 px box with a 10 px margin gives a 320
        // px popup starting 10 px left of the box; it is also lifted by the top margin.
        if (str != null && str.length > 0) {

            hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater.from(
                    getContext()).inflate(R.layout.component_weituo_spinner_expand_list, null);
            hexinSpinnerExpandView.setAdapter(getContext(), str, flag, this);
            popupWindow = new PopupWindow(parent);
            float popwindowMarginLeft = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
            float popwindowMarginTop = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
            popupWindow.setWidth(parent.getWidth() + (int) (popwindowMarginLeft * 2));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with outside touch and focus lets a tap outside or
            // the back key dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(hexinSpinnerExpandView);
            popupWindow.showAsDropDown(parent, -(int) popwindowMarginLeft, -(int) (popwindowMarginTop));
            // Dismissing drops the expand view's data, while popupWindow keeps the old instance
            // until the next call.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (hexinSpinnerExpandView != null) {
                        hexinSpinnerExpandView.clearData();
                        hexinSpinnerExpandView = null;
                    }
                }
            });
        }
    }

    //修改产品选择框内容
    private void updateSpinner(final RelativeLayout reLayout, final String[] text, final int defaultSelect) {

        // Null arrays are ignored; otherwise the text at defaultSelect is set on the UI thread, so
        // defaultSelect must be a valid index into text.
        if (text == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (text != null && text.length > 0) {
                    TextView textView = (TextView) reLayout.findViewById(R.id.spinner_view);
                    textView.setText(text[defaultSelect]);
                }
            }
        });

    }

    /**
     * Stops this page handling title-bar back while hidden; onForeground and
     * onComponentContainerForeground register it again.
     */
    @Override
    public void onBackground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void onForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
    }

    @Override
    public void onRemove() {
        // Drops the adapter and frees this component's entry in QueueManagement.
        if (simpleListAdapter != null) {
            simpleListAdapter = null;
        }

        QueueManagement.remove(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner-style selection reuses setDetailData, which only updates the label.
        setDetailData(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    //弹出服务器返回的提示框
    private void showTransferConfirmAlert(StuffBaseStruct struct) {
        // Shows a text reply as a dialog; a null message shows nothing and a null caption falls
        // back to a fixed title.
        if (struct == null) {
            return;
        }

        if (struct instanceof StuffTextStruct) {
            StuffTextStruct caText = (StuffTextStruct) struct;
            String caption = caText.getCaption();
            String message = caText.getContent();
            final int textid = caText.getId();

            if (message == null) {
                return;
            }

            String title = caption;
            if (caption == null) {
                title = "提示:";
            }
            new AlertDialog.Builder(getContext()).setTitle(title)
                    .setMessage(message)

                    .setNegativeButton(getResources().getString(R.string.label_ok_key),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    StringBuffer cPrel;
                                    // Confirming reply 3094 re-requests the page with a fresh
                                    // queue id, reply 3004 sends the product code to page 20254,
                                    // and any other id only clears the codes.
                                    if (textid == 3094) {
                                        MiddlewareProxy.request(frameId, pageId, getInstanceId(), "");
                                    } else if (textid == 3004) {
                                        cPrel = new StringBuffer().append(CREL_INDEX).append(1).
                                                append(CREL_10).append(productCode);//传代码

                                        MiddlewareProxy.request(frameId, 20254, instanceid,
                                                cPrel.toString());
                                    }
                                    // Both codes are cleared once the reply is confirmed.
                                    productCode = null;
                                    productInsideCode = null;

                                }
                            }).create().show();

        }
    }

    /**
     * Positions below -1 are ignored; others set the label from productNameList.
     */
    private void setDetailData(int position) {
        if (position < -1) {
            return;
        }

        updateSpinner(productList, productNameList, position);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the click listener still open the popup. On release the label and
        // the selected row first reset to the first product.
        productList.setClickable(true);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.product_code_spinner) {
                String[] prName = productNameList;
                if (prName != null) {
                    updateSpinner(productList, prName, 0);
                    this.productPosition = 0;
                }
            }

        }
        return false;
    }

    /**
     * Shows the app's waiting progress bar while a page loads in a visible WebView and removes it
     * when loading ends; it is also passed as the progress bar's cancel listener, which does
     * nothing.
     */
    private class WebBrowserClient extends WebViewClient implements
            DialogInterface.OnCancelListener {

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only a shown WebView raises the bar, and isProgressBarDismiss then records that one
            // is open.
            if (view.isShown()) {
                try {
                    AbstractUIManager abstractUIManager = (AppEntryHolder.getEQAppFrame())
                            .getUIManager();
                    String title = getContext().getResources().getString(
                            R.string.waiting_dialog_title);
                    String notice = getContext().getResources().getString(
                            R.string.waiting_dialog_notice);
                    if (abstractUIManager != null)
                        abstractUIManager.showProgressbar(this, title, notice);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                isProgressBarDismiss = false;
            }
        }

        /**
         * Returning true keeps link taps inside the contract from loading anything in this
         * WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

    }

    /**
     * Cancels the progress bar at most once for each onPageStarted that raised it; exceptions
     * while reaching the UI manager are printed.
     */
    public void dismissProgressBar() {
        try {
            if (isProgressBarDismiss) {
                return;
            }
            AbstractUIManager abstractUIManager = (AppEntryHolder.getEQAppFrame())
                    .getUIManager();
            if (abstractUIManager != null)
                abstractUIManager.cancelProgressbar();
            isProgressBarDismiss = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Table model with ctrlId 5000; receive() overwrites ids and tableHeads right after
     * construction.
     */
    class AndroidMarketOrderTableLandscapeModel extends
            com.evtanix.android.component.ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {

        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ctrlId = 5000;
            ids = defaultMlds;
            tableHeads = table_Heads;

        }
    }

    /**
     * Puts btnRefresh in the title bar's right slot after detaching it from its parent, since an
     * Android view can have only one parent. Returns null when no title text is found for frameId.
     */
    @Override
    public TitleBarStruct getTitleStruct() {

        String text = TitleBarStructSwitchFactory.getTitle(frameId, R.array.dzht_firstpage_title,
                R.array.dzht_firstpage_id);
        if (btnRefresh.getParent() != null) {
            ViewGroup vg = (ViewGroup) (btnRefresh.getParent());
            vg.removeView(btnRefresh);
        }
        if (text == null || "".equals(text)) {
            return null;
        } else {
            TitleBarStruct tbs = new TitleBarStruct();
            tbs.setMiddleView(TitleBarViewBuilder.createTextView(
                    getContext(), text));
            tbs.setRightView(btnRefresh);
            tbs.setTitleBarMiddleVisible(true);
            tbs.setTitleBarVisible(true);
            return tbs;
        }
    }

    @Override
    public void onComponentContainerForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
    }

    /**
     * Tapping a row makes it the selection: label, then productPosition, then setDetailData, which
     * sets the label again. The position must be within productNameList.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (productNameList != null) {
            updateSpinner(productList, productNameList, position);
            this.productPosition = position;
            setDetailData(position);
        }
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * Always reports the back action as handled; the page is left only when backJudge() finds the
     * list already showing.
     */
    @Override
    public boolean onBackAction() {
        boolean backJudge = backJudge();
        if (backJudge) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the result of super is replaced by backJudge(), which also closes the
        // WebView if it was open.
        boolean processed = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processed = backJudge();
        }
        return processed;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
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
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    /**
     * A popup choice with flag 1 copies the tapped row's yyb_text into the label and stores the
     * row; the codes are read from the model only at the next option press.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> parent, LinearLayout clickView, int position, long id, int flag) {
        popupWindow.dismiss();
        if (flag == 1) {
            TextView mTextView = (TextView) (productList.findViewById(R.id.spinner_view));
            mTextView.setText(((TextView) clickView.findViewById(R.id.yyb_text)).getText());
            this.productPosition = position;
        }
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }
}
