/*
 * Shows a list of contract-signing products, then walks the user through a sequence of contract
 * documents, and at the end sends a sign request. request() queues the product-list query.
 * receive() routes each reply: a StuffResourceStruct is read as product-table JSON while
 * isBtnOptionClick is false, and as a document payload once displayWebView(1) sets that flag. A
 * StuffCtrlStruct fills the customer fields through MyHandler, and a StuffTextStruct opens a
 * dialog. currentPosition is the step counter that onClick, backJudge, requestNext, getRequestText
 * and parseHTMlData all share: the option button sets it to 1, refresh adds one, back subtracts
 * one, and step 0 returns to the list. Flags read once in init() decide which branch each step
 * takes.
 */
package com.evtanix.android.component.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.weituo.component.HexinSpinnerExpandViewWeiTuo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品合同签署页面
 */
public class JhlcContractSign extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, AdapterView.OnItemSelectedListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, ComponentContainer, HexinSpinnerExpandViewWeiTuo.IHexinSpinnerOnItemClickLister, TitleBar.OnBackActionOnTopListener {
    private Button btnOption;
    private Button btnRefresh;
    private Button btnBack;
    private WebView webView;
    private LinearLayout productLayout;
    private RelativeLayout normalLayout;
    private TextView title;
    /**
     * Web client that opens the progress dialog when a page starts loading and closes it when the
     * page finishes, unless isNotShowProgressBar is set.
     */
    private WebBrowserClient client;
    private EditText productCodeEt;
    private RelativeLayout productCodeRl;
    private RelativeLayout productList;

    /**
     * Message code that receive() uses to pass a StuffCtrlStruct to MyHandler, so that
     * setCtrlStruct runs on the handler's thread.
     */
    private static final int HANDLER_CTRL_UPDATE = 3;
    /**
     * Separate from the inherited mHandler, which init() gives to the list header; this one only
     * handles HANDLER_CTRL_UPDATE.
     */
    private MyHandler mhandler;
    /**
     * Read only by the AndroidMarketOrderTableLandscapeModel constructor; parseTableData then
     * overwrites ids and tableHeads with the parsed columns.
     */
    private int[] defaultMlds;
    private String[] table_Heads;

    /**
     * One colour per parsed column, each set to -1 by parseTableData and copied into every row's
     * colour array.
     */
    private int[] columnColors;

    /**
     * Holds the most recent id from getInstanceId, or -1 when QueueManagement throws
     * QueueFullException.
     */
    private int instanceid;

    private SimpleListAdapter simpleListAdapter;

    /**
     * One entry per product row, in table order, so an index into productNameList or the spinner
     * addresses the same product here.
     */
    private List<DataModel> dataModels = new ArrayList<DataModel>();


    /**
     * Column titles from the reply's "titles" string, split on ':'; they become the header labels.
     */
    private String[] columnNames = new String[0];

    /**
     * Numeric column ids parsed from the reply's "dataID" string; each id forms the "D_<id>" key
     * read from every data row.
     */
    private int[] columnNameid = new int[0];

    /**
     * Product names taken from the column with id 2607, one per row; it stays null until the first
     * successful parse, and the spinner click and popup check for that.
     */
    private String[] productNameList;

    /**
     * Single-entry placeholder shown when no products came back; updateSpinner is passed isdefault
     * true with it, which resets productPosition to -1.
     */
    private String[] defaultNoData = {"没有可签署合同的产品"};

    /**
     * Placeholder shown when products exist but none is chosen; like defaultNoData, showing it
     * clears productPosition.
     */
    private String[] defaultData = {"请选择产品"};
    private String four;// 签署合同强制使用gb2312解析

    /**
     * Raw bytes from Base64-decoding the document payload, before they are turned into the text
     * held in four.
     */
    private byte[] thre;
    /**
     * frameId and pageId are used by every request; the page sent varies by step (pageId for the
     * list, 20250 and 20267 for documents, 20221 for signing).
     */
    private int frameId = 3019;
    private int pageId = 20220;
    /**
     * Set after each product-list reply; onTouch reads it to make the product spinner clickable
     * only when rows exist.
     */
    private boolean hasData = false;
    /**
     * Index of the product used by getRequestText and requestNext; it is copied from
     * productPosition only when the option button starts the sequence.
     */
    private int spinnerPosition = 0;
    /**
     * Current step: -1 before any sequence, 0 on the list, and 1 and up for the steps handled by
     * requestNext.
     */
    private int currentPosition = -1;

    private boolean isProgressBarDismiss = true; // 记录进度条是否消失
    /**
     * Decides how receive() reads a StuffResourceStruct: false means product table, true means
     * document. displayWebView(1) sets it, and only dismissing the dialog for text id 3004 clears
     * it.
     */
    private boolean isBtnOptionClick = false;
    /**
     * Set by parseHTMlData when the reply carries a "data" or "content" value; cleared after each
     * document is shown, so each reply is judged on its own.
     */
    private boolean isHasHtml = false;
    /**
     * Number of document steps before signing: with 4, step 4 shows one more document; with 3,
     * step 4 sends the sign request.
     */
    private int numShowHtml = 0;
    private boolean isContractJiangHai = false;
    private boolean isContractXiNan = false;
    private boolean isContractMinzu = false;
    private boolean isContractDongXing = false;
    /**
     * Read by WebBrowserClient; when true, page loads neither open nor close the progress dialog.
     */
    private boolean isNotShowProgressBar; // 记录是否显示进度条
    private EditText userName = null;
    private EditText userSex = null;
    private EditText userZjlx = null;
    private EditText userZjhm = null;
    private EditText userPhone = null;
    private EditText userYzbm = null;
    private EditText userEmail = null;
    private EditText userAddress = null;
    private LinearLayout userLayout = null;

    /**
     * Product chosen in the spinner, the code field or the popup, or -1 when a placeholder is
     * showing; onClick refuses to start the sequence while it is negative.
     */
    private int productPosition = -1;

    /**
     * Request-text fragments in key=value form, each separated by \r\n. Example from
     * getRequestText at step 2 with no flags set: CREL_0 + code + CREL_3 + "2" + CREL_6 +
     * companyCode gives ctrlcount=6, then ctrlid_0=36801/ctrlvalue_0=code,
     * ctrlid_3=36813/ctrlvalue_3=2, and ctrlid_5=36802/ctrlvalue_5=companyCode.
     */
    private static String CREL_0 = "ctrlcount=6\r\n" + "ctrlid_0=36801\r\n"
            + "ctrlvalue_0=";
    private static String CREL_1 = "\r\n" + "ctrlid_1=36814\r\n"
            + "ctrlvalue_1=";
    private static String CREL_2 = "\r\n" + "ctrlid_2=36812\r\n"
            + "ctrlvalue_2=";
    private static String CREL_3 = "\r\n" + "ctrlid_3=36813\r\n"
            + "ctrlvalue_3=";
    private static String CREL_4 = "\r\n" + "ctrlid_4=36809\r\n"
            + "ctrlvalue_4=";
    /**
     * Uses index 0 and carries no count line, so callers put "ctrlcount=1\r\n" in front of it, as
     * request() and the 3004 dialog dismiss handler do.
     */
    private static String CREL_5 = "ctrlid_0=36824\r\n" + "ctrlvalue_0=";
    private static String CREL_6 = "\r\n" + "ctrlid_5=36802\r\n"
            + "ctrlvalue_5=";
    /**
     * Value from 0 to 5 that parseHTMlData sets at step 3; it is sent only in the step-0 form of
     * getRequestText, which the sign request uses.
     */
    private int riskLevel;

    /**
     * Static, so every instance of this page shares it; setCtrlStruct writes each customer field
     * here as well as into the matching EditText.
     */
    private static CustomerContractInfo customerinfo = new CustomerContractInfo();

    /**
     * request() sends the product-list query only while this is true; init() sets it, and starting
     * a download clears it.
     */
    private boolean isNotJumpOut;

    private boolean noData = false;// 记录是否没有合同

    /**
     * Set when OK is pressed on the 3093 dialog; the dismiss handler then skips its own back
     * action, because the OK handler has already changed frames.
     */
    private boolean isClick = false;// 用以判断是否已经点击了转账的提示

    public JhlcContractSign(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public JhlcContractSign(Context context) {
        super(context);
    }

    /**
     * Views are looked up here, after inflation, because findViewById in init() needs the child
     * views to exist.
     */
    @Override
    public void onPageFinishInflate() {
        init();
    }

    /**
     * Binds every view and listener, configures the WebView, and reads the function-manager
     * properties that set the flags. It must run before any request or reply, because receive()
     * and setCtrlStruct use mhandler and the views it assigns.
     */
    private void init() {
        simpleListAdapter = new SimpleListAdapter();
        listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
        listview.setAdapter(simpleListAdapter);
        listview.setOnScrollListener(this);
        listview.setOnItemClickListener(this);
        listview.setDragableListViewTouchListener(this);
        header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
        header.setSortable(false);// 设置不允许表头拖拽
        // The header receives the inherited mHandler, not the mhandler created on the next line.
        header.setMhandler(mHandler);

        mhandler = new MyHandler();
        userName = (EditText) findViewById(R.id.et_uesr_name);
        userName.setClickable(false);
        userSex = (EditText) findViewById(R.id.et_user_sex);
        userSex.setClickable(false);
        userZjlx = (EditText) findViewById(R.id.et_user_zjlx);
        userZjlx.setClickable(false);
        userZjhm = (EditText) findViewById(R.id.et_user_zjhm);
        userZjhm.setClickable(false);
        userPhone = (EditText) findViewById(R.id.et_user_phone);
        userYzbm = (EditText) findViewById(R.id.et_user_yzbm);
        userEmail = (EditText) findViewById(R.id.et_user_email);
        userAddress = (EditText) findViewById(R.id.et_user_address);
        userLayout = (LinearLayout) findViewById(R.id.layout_user_info);
        title = (TextView) findViewById(R.id.product_subscription_title);

        productList = (RelativeLayout) findViewById(R.id.product_code_spinner);
        productList.setOnClickListener(this);
        productList.setOnTouchListener(this);
        productCodeRl = (RelativeLayout) findViewById(R.id.product_code_rl);
        // The code-entry row is shown only when the property equals 10000; with the default 0 it
        // stays hidden.
        if (MiddlewareProxy.getFunctionManager().getProperty(
                "hjlc_contract_is_need_show_code", 0) == 10000) {

            productCodeRl.setVisibility(View.VISIBLE);
        } else {
            productCodeRl.setVisibility(View.GONE);
        }
        productCodeEt = (EditText) findViewById(R.id.product_code_et);
        productCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // When exactly six characters are typed, the upper-cased text is compared with each
            // product code. Example: "ab1234" becomes "AB1234"; if row 2 has that code, the
            // spinner shows row 2 and productPosition becomes 2. If nothing matches, the field is
            // cleared and an alert shown.
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String input = s.toString();
                    int length = input.length();
                    boolean hasCorrespondPro = false;
                    if (length == 6) {// 当输入为六个时，进行合同查找，否则给出默认的提示
                        // With no products loaded, a six-character input does nothing, so no alert
                        // appears.
                        if (dataModels.size() <= 0) {
                            return;
                        }

                        for (int i = 0; i < dataModels.size(); i++) {
                            if (input.toUpperCase().equals(dataModels.get(i).getProductCode())) {
                                hasCorrespondPro = true;
                                updateSpinner(productList, productNameList, i,
                                        false);
                                break;
                            }
                        }

                        if (!hasCorrespondPro) {
                            // Clearing the field fires this watcher again with length 0, which
                            // falls into the else branch and resets the spinner to a placeholder.
                            productCodeEt.setText("");
                            String alertInfo = getContext().getResources()
                                    .getString(
                                            R.string.jhlc_contract_prompt1);
                            showAlert(alertInfo);
                        }
                    } else {
                        // Any length other than six shows a placeholder with isdefault true, so
                        // productPosition drops back to -1 until a full code or a list choice
                        // selects a product.
                        if (noData) {
                            updateSpinner(productList, defaultNoData, 0, true);
                        } else {
                            updateSpinner(productList, defaultData, 0, true);
                        }


                    }
                }
            }
        });

        btnOption = (Button) findViewById(R.id.button_option);
        btnOption.setOnClickListener(this);

        btnRefresh = (Button) findViewById(R.id.refreshButton);
        btnRefresh.setOnClickListener(this);

        btnBack = (Button) findViewById(R.id.btnMore);
        btnBack.setOnClickListener(this);

        productLayout = (LinearLayout) findViewById(R.id.product_list);
        normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
        // 签署合同页面
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript is enabled because document steps may load pages that need it, through
        // loadUrl or loadDataWithBaseURL.
        webSettings.setJavaScriptEnabled(true);

        client = new WebBrowserClient();
        // 设置Web视图
        webView.setWebViewClient(client);

        // A download link is not handled inside the WebView; its URL goes to an ACTION_VIEW intent
        // for another app to open.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Cleared so that request() stops queuing the product-list query when the page is
                // asked for data again after the download.
                isNotJumpOut = false;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }

        });

        // The default of 10000 leaves the flag off; only a property value of 0 turns on
        // isContractJiangHai and raises the document steps to 4.
        if (MiddlewareProxy.getFunctionManager().getProperty(
                "is_jianghai_contract_sign", 10000) == 0) {
            isContractJiangHai = true;
            numShowHtml = 4;
        } else {
            isContractJiangHai = false;
            numShowHtml = 3;
        }

        // Any nonzero property value turns on isContractXiNan, which makes step 1 show the
        // customer-info form instead of a document.
        if (MiddlewareProxy.getFunctionManager().getProperty(
                "is_xinan_contractsign", 0) == 0) {
            isContractXiNan = false;
        } else {
            isContractXiNan = true;
        }

        // With isContractMinzu set, steps 1 to 3 load URLs stored in the selected DataModel
        // instead of sending document requests.
        if (MiddlewareProxy.getFunctionManager().getProperty(
                "jhlc_contract_sign_url_get_type", 0) == 10000) {
            isContractMinzu = true;
        }

        if (MiddlewareProxy.getFunctionManager().getProperty(
                "jhlc_contract_sign_hide_progressbar", 0) == 10000) {
            isNotShowProgressBar = true;
        } else {
            isNotShowProgressBar = false;
        }

        // The configuration value "55" turns on isContractDongXing and sets numShowHtml to 4; this
        // runs last, so it overrides the 3 set above.
        HangqingConfigManager ht = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
        if ("55".equals(ht.getConfig("qsid"))) {
            isContractDongXing = true;
            numShowHtml = 4;
        }

        // Allows the first request() call to fetch the product list.
        isNotJumpOut = true;
    }


    /**
     * Removes the title-bar back listener that onForeground installs, so back presses stop
     * reaching onBackAction while the page is hidden.
     */
    @Override
    public void onBackground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * Installs this page as the title bar's back listener, so title-bar back runs backJudge, and
     * then applies the theme colours.
     */
    @Override
    public void onForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
        initTheme();
    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.global_bg));
        TextView productNameTv = (TextView) findViewById(R.id.product_name);
        productNameTv.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        TextView productCodeTv = (TextView) findViewById(R.id.product_code_tv);
        productCodeTv.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        findViewById(R.id.view_type_tip).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(),
                        R.drawable.jiaoyi_login_round_rectangle_normal));
        productCodeEt.setTextColor(ThemeManager.getColor(getContext(),
                R.color.text_dark_color));
        productCodeEt.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_round_rectangle_normal));
        btnOption.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_btn_buy_bg));
        // On API levels from Honeycomb up to, but not including, Jelly Bean, the WebView is
        // switched to a software layer before its background colour is set.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

    }

    /**
     * Drops the adapter and list and returns the instance id taken through getInstanceId to
     * QueueManagement.
     */
    @Override
    public void onRemove() {
        if (simpleListAdapter != null) {
            simpleListAdapter = null;
        }
        dataModels = null;
        // 归还实例id
        QueueManagement.remove(this);
    }

    /**
     * btnRefresh acts as the "next step" button in the title bar. It is detached from its layout
     * parent first, because an Android View that already has a parent cannot be added to another
     * one.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        if (btnRefresh.getParent() != null) {
            ((ViewGroup) btnRefresh.getParent()).removeView(btnRefresh);
        }
        titleBarStruct.setRightView(btnRefresh);
        titleBarStruct.setTitleBarMiddleVisible(true);
        titleBarStruct.setTitleBarVisible(true);
        return titleBarStruct;
    }

    /**
     * Routes middleware replies by type. Every view update is posted, either with post or through
     * mhandler, so the views are changed on the UI thread.
     */
    @Override
    public void receive(StuffBaseStruct stuffbasestruct) {
        if (stuffbasestruct instanceof StuffTextStruct) {
            final StuffBaseStruct struct = stuffbasestruct;
            post(new Runnable() {
                public void run() {
                    showTransferConfirmAlert(struct);
                }
            });
        } else if (stuffbasestruct instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffbasestruct;
            Message msg = new Message();
            msg.what = HANDLER_CTRL_UPDATE;
            msg.obj = ctrlStruct;
            mhandler.sendMessage(msg);
        } else if (stuffbasestruct instanceof StuffResourceStruct) {
            StuffResourceStruct struct = (StuffResourceStruct) stuffbasestruct;
            final byte[] bytes = struct.getBuffer();
            try {
                // Product-list reply: GBK-encoded JSON with "titles", "dataID" and "data". A parse
                // error or bad number is caught below, and the list stays as it was.
                if (!isBtnOptionClick) {// 产品列表数据
                    String str = new String(bytes, "GBK");
                    JSONObject jsonObject = new JSONObject(str);
                    columnNames = jsonObject.getString("titles").split(":");
                    String[] columnIds = jsonObject.getString("dataID").split(
                            ";");
                    columnNameid = new int[columnIds.length];
                    for (int i = 0; i < columnIds.length; i++) {
                        // substring(2) drops the first two characters of each dataID entry before
                        // Integer.valueOf; an entry of length 6 yields its last four digits as the
                        // column id.
                        String id = columnIds[i].substring(2,
                                columnIds[i].length());
                        columnNameid[i] = Integer.valueOf(id);
                    }

                    // parseTableData fails on an empty string, "[]" or bad JSON; the page then
                    // marks noData, shows the no-products placeholder and clears the table.
                    if (!parseTableData(jsonObject.getString("data"))) {
                        hasData = false;
                        post(new Runnable() {
                            public void run() {
                                Toast
                                        .makeText(
                                                getContext(),
                                                getResources()
                                                        .getString(
                                                                R.string.no_record_return),
                                                Toast.LENGTH_LONG).show();
                                noData = true;
                                updateSpinner(productList, defaultNoData, 0, true);
                                if (simpleListAdapter != null) {
                                    simpleListAdapter.clearData();
                                    simpleListAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        return;
                    }

                    hasData = true;
                    // On success the new model goes to the adapter and header, the code field is
                    // cleared, and the spinner resets to a placeholder, so productPosition returns
                    // to -1 and the user has to choose again.
                    mhandler.post(new Runnable() {
                        public void run() {
                            simpleListAdapter.setItems(model);
                            header.setModel(model);
                            header.setValues(columnNames, columnColors);
                            listview.setListHeader(header);
                            productCodeEt.setText("");
                            // A row set with no names (productNameList of length 0) is handled
                            // like an empty reply.
                            if (productNameList != null
                                    && productNameList.length > 0) {
                                updateSpinner(productList, defaultData, 0, true);
                            } else {
                                Toast
                                        .makeText(
                                                getContext(),
                                                getResources()
                                                        .getString(
                                                                R.string.no_record_return),
                                                Toast.LENGTH_LONG).show();
                                noData = true;
                                updateSpinner(productList, defaultNoData, 0, true);
                            }

                            if (simpleListAdapter != null) {
                                simpleListAdapter.notifyDataSetChanged();
                            }

                        }
                    });

                } else {// 展示合同条款,也就是html界面
                    // Document reply: the "extend_return" payload is Base64-decoded and read as
                    // gb2312, then shown as HTML or loaded as a URL.
                    post(new Runnable() {
                        public void run() {
                            try {
                                String htmlData = new String(bytes, "GBK");
                                String parseData = parseHTMlData(htmlData);

                                if (isHasHtml) {// 后台发过来的就是html文件
                                    thre = Base64Weituo.decode(parseData, 0);
                                    four = new String(thre, "gb2312");
                                    // If "</html>" appears after index 0, the text is cut just
                                    // after that tag. Example: tag at index 100 gives substring(0,
                                    // 107), which is loaded as HTML; otherwise the whole text is
                                    // loaded as a URL.
                                    int iel = four.indexOf("</html>");
                                    int iel1 = "</html>".length();
                                    if (iel > 0) {
                                        four = four.substring(0, iel + iel1);
                                        webView.loadDataWithBaseURL(null, four,
                                                "text/html", "UTF-8", null);

                                    } else {// 传过来的是一个url
                                        webView.loadUrl(four);
                                    }
                                } else {
                                    // With no payload in the reply, a fixed message is shown in
                                    // place of the document.
                                    webView
                                            .loadDataWithBaseURL(
                                                    null,
                                                    "没有找到相应的用户协议文件(KH_Licence.txt)",
                                                    "text/html", "UTF-8", null);
                                }
                                // Reset so the next document reply is judged afresh by
                                // parseHTMlData.
                                isHasHtml = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Created inside init(); a Handler made without a looper uses the looper of the thread that
     * created it, and setCtrlStruct runs on that thread.
     */
    class MyHandler extends Handler {
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_CTRL_UPDATE) {
                StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) msg.obj;
                setCtrlStruct(ctrlStruct);
            }
        }

    }

    HexinSpinnerExpandViewWeiTuo hexinSpinnerExpandView = null;

    PopupWindow popupWindow = null;

    /**
     * Copies the customer fields from the control reply into the form and into customerinfo. Each
     * value is split on "\n" and the second part is used when there is one. Example:
     * "label\nvalue" gives "value", while "value" with no newline is used as it is.
     */
    private void setCtrlStruct(StuffCtrlStruct ctrlStruct) {
        if (ctrlStruct == null) {
            return;
        }
        // For isContractDongXing, step 1 shows only the customer form, so the list and normal
        // layouts are hidden here and the refresh (next) button is shown.
        if (isContractDongXing) {
            productLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.GONE);
            btnRefresh.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.VISIBLE);
        }

        String ctrls = ctrlStruct.getCtrlContent(36753);// 姓名
        if (ctrls != null) {
            String[] ctrlValues = ctrls.split("\n");
            if (ctrlValues != null && ctrlValues.length > 1) {
                ctrls = ctrlValues[1];
            }
            userName.setText(ctrls);
            customerinfo.name = ctrls;
        }
        ctrls = ctrlStruct.getCtrlContent(36754);// 证件类型
        if (ctrls != null) {
            String[] ctrlValues = ctrls.split("\n");
            if (ctrlValues != null && ctrlValues.length > 1) {
                ctrls = ctrlValues[1];
            }
            userZjlx.setText(ctrls);
            customerinfo.zjlx = ctrls;
        }
        ctrls = ctrlStruct.getCtrlContent(36755);// 证件号码
        if (ctrls != null) {
            String[] ctrlValues = ctrls.split("\n");
            if (ctrlValues != null && ctrlValues.length > 1) {
                ctrls = ctrlValues[1];
            }
            userZjhm.setText(ctrls);
            customerinfo.zjhm = ctrls;
        }

        ctrls = ctrlStruct.getCtrlContent(36756);// 地址
        if (ctrls != null) {
            String[] ctrlValues = ctrls.split("\n");
            if (ctrlValues != null && ctrlValues.length > 1) {
                ctrls = ctrlValues[1];
            }
            customerinfo.address = ctrls;
            userAddress.setText(ctrls);
        }
        ctrls = ctrlStruct.getCtrlContent(36757);// 邮政编码
        // From this field on, a content of exactly "\n\n" is skipped, so the field and
        // customerinfo keep their earlier values.
        if (ctrls != null && !"\n\n".equals(ctrls)) {
            String[] ctrlValues = ctrls.split("\n");
            if (ctrlValues != null && ctrlValues.length > 1) {
                ctrls = ctrlValues[1];
            }
            customerinfo.yzbm = ctrls;
            userYzbm.setText(ctrls);
        }

        ctrls = ctrlStruct.getCtrlContent(3099);// 手机号
        if (ctrls != null && !"\n\n".equals(ctrls)) {
            String[] ctrlValues = ctrls.split("\n");
            if (ctrlValues != null && ctrlValues.length > 1) {
                ctrls = ctrlValues[1];
            }
            customerinfo.phone = ctrls;
            userPhone.setText(ctrls);
        }

        ctrls = ctrlStruct.getCtrlContent(3100);
        if (ctrls != null && !"\n\n".equals(ctrls)) {
            String[] ctrlValues = ctrls.split("\n");
            if (ctrlValues != null && ctrlValues.length > 1) {
                ctrls = ctrlValues[1];
            }
            customerinfo.email = ctrls;
            userEmail.setText(ctrls);
        }

        ctrls = ctrlStruct.getCtrlContent(3101);// 客户性别
        if (ctrls != null && !"\n\n".equals(ctrls)) {
            String[] ctrlValues = ctrls.split("\n");
            if (ctrlValues != null && ctrlValues.length > 1) {
                ctrls = ctrlValues[1];
            }
            customerinfo.sex = ctrls;
            userSex.setText(ctrls);
        }

    }

    /**
     * Table model whose constructor copies defaultMlds and table_Heads; parseTableData then
     * replaces ids, rows, cols, values, colors and tableHeads.
     */
    class AndroidMarketOrderTableLandscapeModel extends
            AndroidColumnDragableTableModel {
        public AndroidMarketOrderTableLandscapeModel() {
            super();
            ids = defaultMlds;
            tableHeads = table_Heads;
        }
    }

    /**
     * One product row, filled column by column through addDataModel. productStatus and
     * riskAnnounce keep their empty defaults, because addDataModel has no case for them.
     */
    class DataModel {
        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public String getProductStatus() {
            return productStatus;
        }

        public String getRiskLevel() {
            return riskLevel;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getProductExplain() {
            return productExplain;
        }

        public String getRiskAnnounce() {
            return riskAnnounce;
        }

        public String getEleContract() {
            return eleContract;
        }

        public String companyCode = ""; // 公司代码
        public String productCode = ""; // 产品代码
        public String productName = ""; // 产品名称
        public String eleContract = ""; // 产品合同
        public String signStatus = ""; // 产品签署状态
        public String productExplain = "";// 产品说明
        public String riskLevel = ""; // 产品风险等级
        public String productStatus = ""; // 产品状态
        public String riskAnnounce = "";// 风险揭示书
    }

    /**
     * Queues the product-list query, a single control with value 1 built from CREL_5, but only
     * while isNotJumpOut is true.
     */
    @Override
    public void request() {
        if (isNotJumpOut) {
            StringBuffer sb = new StringBuffer();
            sb.append("ctrlcount=1\r\n").append(CREL_5).append("1");
            MiddlewareProxy.addRequestToBuffer(frameId, pageId,
                    getInstanceId(), sb.toString());
        }
    }

    /**
     * Sends the sign request to page 20221. It is called only from requestSign, after
     * currentPosition has been reset to 0, so getRequestText takes its step-0 branch with every
     * product field and riskLevel.
     */
    private void requestRenGou() {
        MiddlewareProxy.request(frameId, 20221, getInstanceId(),
                getRequestText(20221));
    }

    /** 解析数据，生成表格数据 */
    private boolean parseTableData(String se) {
        if (se == null || "".equals(se) || "[]".equals(se)) {
            return false;
        }
        try {
            JSONArray resultJsonArray = new JSONArray(se);
            productNameList = new String[resultJsonArray.length()];

            // Every column gets colour -1, and each cell copies its column's colour below.
            columnColors = new int[columnNameid.length];
            for (int i = 0; i < columnNameid.length; i++) {
                columnColors[i] = -1;
            }
            dataModels = new ArrayList<DataModel>();

            // An array with zero rows gives an empty model with null values, and still returns
            // true.
            if (resultJsonArray.length() < 1) {
                AndroidMarketOrderTableLandscapeModel modelUI = new AndroidMarketOrderTableLandscapeModel();
                modelUI.ids = columnNameid;
                modelUI.rows = resultJsonArray.length();
                modelUI.cols = columnNameid.length;
                modelUI.values = null;
                modelUI.colors = null;
                modelUI.tableHeads = columnNames;
                model = modelUI;
                return true;
            }
            String[][] values = new String[resultJsonArray.length()][columnNameid.length];
            int[][] valueColors = new int[resultJsonArray.length()][columnNameid.length];
            for (int i = 0; i < resultJsonArray.length(); i++) {
                JSONObject obj = (JSONObject) resultJsonArray.opt(i);
                DataModel dm = new DataModel();
                for (int j = 0; j < columnNameid.length; j++) {
                    // Each row must hold a "D_<id>" key for every parsed column id; a missing key
                    // throws JSONException, and the whole parse returns false.
                    values[i][j] = obj.getString("D_" + columnNameid[j]);
                    if (columnNameid[j] == 2607) {
                        productNameList[i] = values[i][j];
                    }
                    addDataModel(dm, columnNameid[j], values[i][j]);
                    valueColors[i][j] = columnColors[j];
                }
                dataModels.add(dm);
            }

            // 更新Model
            AndroidMarketOrderTableLandscapeModel modelUI = new AndroidMarketOrderTableLandscapeModel();
            modelUI.ids = columnNameid;
            modelUI.rows = resultJsonArray.length();
            modelUI.cols = columnNameid.length;
            modelUI.values = values;
            modelUI.colors = valueColors;
            modelUI.tableHeads = columnNames;
            model = modelUI;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps a column id to its DataModel field; ids with no case are left only in the table values.
     */
    private void addDataModel(DataModel dm, int id, String value) {
        switch (id) {
            case 2631:// 公司代码
                dm.companyCode = value;
                break;
            case 2606: // 产品代码
                dm.productCode = value;
                break;
            case 2607: // 产品名称
                dm.productName = value;
                break;
            case 3904:// 产品签署状态
                dm.signStatus = value;
                break;
            case 3903:// 产品说明
                dm.productExplain = value;
                break;
            case 3905:// 产品合同
                dm.eleContract = value;
                break;
            case 2634:// 风险等级
                dm.riskLevel = value;
                break;
        }
    }

    /**
     * Builds the control text for document and sign requests from the product at spinnerPosition.
     * Step 0 sends code, explanation, riskLevel, step and contract; other steps send only the code
     * before the step value is added below.
     */
    private String getRequestText(int i) {
        StringBuffer sb = new StringBuffer();
        if (currentPosition == 0) {// 位置一
            sb.append(CREL_0).append(dataModels.get(spinnerPosition).productCode)
                    .append(CREL_1).append(dataModels.get(spinnerPosition).productExplain)
                    .append(CREL_2).append(riskLevel).append(CREL_3)
                    .append(currentPosition).append(CREL_4).append(dataModels.get(spinnerPosition).eleContract);
        } else {
            sb.append(CREL_0).append(dataModels.get(spinnerPosition).productCode);
        }
        // For isContractXiNan at step 2, or isContractDongXing at step 2 or later, the sent step
        // is one less and no company code is added. Example: DongXing at step 3 sends
        // ctrlvalue_3=2. Every other case sends the step as it is and the company code under
        // ctrlid_5.
        if ((isContractXiNan && currentPosition == 2)
                || (isContractDongXing && currentPosition >= 2)) {
            sb.append(CREL_3).append(currentPosition - 1);
        } else {
            sb.append(CREL_3).append(currentPosition).append(CREL_6)
                    .append(dataModels.get(spinnerPosition).companyCode);
        }
        return sb.toString();
    }

    /**
     * Takes this component's id from QueueManagement, using -1 when the queue is full, and stores
     * it in instanceid.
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
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        setDetailData(arg2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    /**
     * The option button starts the sequence only when products exist and productPosition is 0 or
     * more. Otherwise it shows a prompt, and currentPosition stays unchanged.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnMore) {
            backJudge();
        } else if (v.getId() == R.id.button_option) {
            if (dataModels.size() < 1) {
                return;
            }

            spinnerPosition = productPosition;
            if (spinnerPosition < 0) {
                String alertInfo = getContext().getResources().getString(
                        R.string.jhlc_contract_prompt);
                showAlert(alertInfo);
                return;
            }
            // Step 1 switches to the document view and issues that step's request; displayWebView
            // acts only when its argument is 1.
            currentPosition = 1;
            displayWebView(currentPosition);
            requestNext(currentPosition);
        } else if (v.getId() == R.id.refreshButton) {
            // Refresh sits in the title bar as "next": each press moves one step forward, and
            // requestNext decides whether that step shows a document or signs.
            currentPosition++;
            requestNext(currentPosition);
        } else if (v.getId() == R.id.product_code_spinner) {
            if (productNameList != null) {
                showPopWindow(productList, productNameList, 1);
            }
        }
    }

    /**
     * Goes back one step while currentPosition is above 0. Example: from step 1 it goes to 0, and
     * requestNext(0) returns to the list. At 0 or -1 it leaves the page with EQBackAction.
     */
    private void backJudge() {
        if (currentPosition > 0) {
            currentPosition = currentPosition - 1;
            requestNext(currentPosition);
        } else {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    /**
     * Runs the step held in currentPosition, not its parameter. In each case the flags are checked
     * in a fixed order, and the first one set wins. With no flags, steps 1 to 3 request documents
     * from page 20250 and step 4 signs; with isContractDongXing, step 1 requests the customer info
     * from 20267, steps 2 to 5 are documents, and step 6 signs.
     */
    private void requestNext(int i) {
        switch (currentPosition) {
            case 0:
                dismissWebView(currentPosition);
                title.setText(getResources().getString(R.string.jhlc_contract_title));
                break;
            case 1:
                if (isContractJiangHai) {
                    webView.loadUrl("http://www.securities.example/content.jsp");
                    title.setText(getResources().getString(
                            R.string.jhlc_contract_fxjss));
                } else if (isContractXiNan) {
                    // isContractXiNan uses step 1 for the customer form: the WebView is hidden and
                    // page 20267 is asked for the data that setCtrlStruct shows.
                    userLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    MiddlewareProxy.request(frameId, 20267, getInstanceId(),
                            getRequestText(pageId));
                    title.setText(getResources().getString(
                            R.string.xinan_contract_title));
                } else if (isContractMinzu) {
                    webView.loadUrl(dataModels.get(spinnerPosition)
                            .getProductExplain());
                } else if (isContractDongXing) {
                    dismissWebView(currentPosition);
                    MiddlewareProxy.request(frameId, 20267, getInstanceId(),
                            getRequestText(pageId));
                    title.setText(getResources().getString(
                            R.string.xinan_contract_title));
                } else {
                    MiddlewareProxy.request(frameId, 20250, getInstanceId(),
                            getRequestText(pageId));
                    title.setText(getResources().getString(
                            R.string.jhlc_contract_fxjss));
                }
                break;
            case 2:
                if (isContractJiangHai) {
                    webView.loadUrl("http://www.securities.example/content.jsp");
                    title.setText(getResources().getString(
                            R.string.jhlc_contract_zcgljhsms));
                } else if (isContractXiNan || isContractDongXing) {
                    // After the customer-form step, step 2 shows the WebView again and hides the
                    // form before requesting the first document.
                    webView.setVisibility(View.VISIBLE);
                    userLayout.setVisibility(View.GONE);
                    MiddlewareProxy.request(frameId, 20250, getInstanceId(),
                            getRequestText(pageId));
                    title.setText(getResources().getString(
                            R.string.jhlc_contract_fxjss));
                } else if (isContractMinzu) {
                    webView.loadUrl(dataModels.get(spinnerPosition)
                            .getSignStatus());
                } else {
                    MiddlewareProxy.request(frameId, 20250, getInstanceId(),
                            getRequestText(pageId));
                    title.setText(getResources().getString(
                            R.string.jhlc_contract_zcgljhsms));
                }
                break;
            case 3:
                title.setText(getResources().getString(
                        R.string.jhlc_contract_zcglht));
                if (isContractJiangHai) {
                    webView.loadUrl("http://www.securities.example/content.jsp");
                } else if (isContractMinzu) {
                    webView.loadUrl(dataModels.get(spinnerPosition)
                            .getEleContract());
                } else {
                    MiddlewareProxy.request(frameId, 20250, getInstanceId(),
                            getRequestText(pageId));
                }
                break;
            case 4:
                // Step 4 shows one more document only when numShowHtml is 4 (isContractJiangHai or
                // isContractDongXing); otherwise it signs.
                if (numShowHtml == 4) {
                    title.setText("委托人资金来源说明书");
                    if (isContractJiangHai) {
                        webView.loadUrl("http://www.securities.example/content.jsp");
                    } else {
                        MiddlewareProxy.request(frameId, 20250, getInstanceId(),
                                getRequestText(pageId));
                    }
                } else {
                    requestSign();
                }
                break;
            case 5:
                if (isContractDongXing) {
                    MiddlewareProxy.request(frameId, 20250, getInstanceId(),
                            getRequestText(pageId));
                } else {
                    requestSign();
                }
                break;
            // Any step past 5, and step 5 without isContractDongXing, sends the sign request.
            default:
                requestSign();
                break;
        }
    }

    /**
     * Ends the sequence: sets the step to 0 and returns to the list before sending the sign
     * request, because getRequestText reads currentPosition to choose its step-0 form.
     */
    private void requestSign() {
        currentPosition = 0;
        dismissWebView(currentPosition);
        title.setText(getResources().getString(R.string.jhlc_contract_title));
        requestRenGou();
    }

    /**
     * Switches back to the product list and loads about:blank, so the previous document does not
     * stay in the hidden WebView.
     */
    private void dismissWebView(int i) {
        productLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.VISIBLE);
        btnRefresh.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        userLayout.setVisibility(View.GONE);
        webView.loadUrl("about:blank");
    }

    /**
     * Sets isBtnOptionClick, so that receive() reads later resource replies as documents. It also
     * shows the form for isContractXiNan and the WebView in every other case.
     */
    private void displayWebView(int i) {
        // 只在第一步时切换到合同展示界面
        if (1 != i) {
            return;
        }
        productLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.VISIBLE);
        isBtnOptionClick = true;

        if (isContractXiNan) {
            userLayout.setVisibility(View.VISIBLE);
            title.setText(getResources().getString(
                    R.string.xinan_contract_title));
        } else {
            webView.setVisibility(View.VISIBLE);
            title.setText(getResources().getString(
                    R.string.jhlc_contract_fxjss));
        }
    }

    // 取出extend_return中的合同内容，第3步时同时解析风险等级
    private String parseHTMlData(String data) {
        String markedStr = null;
        if (data != null && !"".equals(data)) {
            try {
                JSONObject resonseJson = new JSONObject(data);
                JSONObject exReJson = resonseJson
                        .optJSONObject("extend_return");
                if (exReJson.isNull("data") & exReJson.isNull("content")) {
                    isHasHtml = false;
                } else {
                    if (exReJson.has("data")) {
                        markedStr = exReJson.optString("data");
                    } else if (exReJson.has("content")) {
                        markedStr = exReJson.optString("content");
                    }
                    isHasHtml = true;
                }

                if (currentPosition == 3) {
                    String jjfxcur = null;
                    if (exReJson.isNull("jj_fxjb_cur")) {
                        jjfxcur = "高风险";
                    } else {
                        jjfxcur = exReJson.optString("jj_fxjb_cur");
                    }

                    if ("高风险".equals(jjfxcur)) {
                        riskLevel = 5;
                    } else if ("中高风险".equals(jjfxcur)) {
                        riskLevel = 4;
                    } else if ("中风险".equals(jjfxcur)) {
                        riskLevel = 3;
                    } else if ("中低风险".equals(jjfxcur)) {
                        riskLevel = 2;
                    } else if ("低风险".equals(jjfxcur)) {
                        riskLevel = 1;
                    } else {
                        riskLevel = 0;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return markedStr;
    }

    /**
     * Keeps every followed link inside this WebView, and pairs a progress dialog with each page
     * load. isProgressBarDismiss makes sure each dialog is cancelled only once.
     */
    private class WebBrowserClient extends WebViewClient implements
            DialogInterface.OnCancelListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (isNotShowProgressBar)
                return;
            dismissProgressBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (isNotShowProgressBar)
                return;
            // The dialog opens only when the WebView is on screen; loads into a hidden view, such
            // as about:blank from dismissWebView, open no dialog.
            if (view.isShown()) {
                // 弹出进度条，显示正在加载
                try {
                    AbstractUIManager uiManager = AppEntryHolder
                            .getEQAppFrame().getUIManager();
                    String title = getContext().getResources().getString(
                            R.string.waiting_dialog_title);
                    String notice = getContext().getResources().getString(
                            R.string.waiting_dialog_notice);
                    if (uiManager != null) {
                        uiManager.showProgressbar(this, title, notice);
                    }
                } catch (NullPointerException nullPointException) {
                    nullPointException.printStackTrace();
                }
                isProgressBarDismiss = false;
            }
        }

        @Override
        public void onCancel(DialogInterface arg0) {

        }

    }

    @Override
    public int OnNotifyProcess(String step) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * 显示错误对话框(转账请求返回)
     */
    private void showTransferConfirmAlert(StuffBaseStruct dirverStruct) {
        if (dirverStruct == null) {
            return;
        }
        if (dirverStruct instanceof StuffTextStruct) {
            final StuffTextStruct stuffTextStruct = (StuffTextStruct) dirverStruct;
            String genre = stuffTextStruct.getCaption();
            String message = stuffTextStruct.getContent();
            final int textid = stuffTextStruct.getId();
            if (message == null) {
                return;
            }
            if (genre == null) {
                genre = "提示:";
            }
            AlertDialog dialog = null;
            dialog = new AlertDialog.Builder(getContext()).setTitle(genre)
                    .setMessage(message).setNegativeButton(
                            getResources().getString(R.string.label_ok_key),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (textid == 3093) {
                                        isClick = true;
                                        EQGotoFrameAction action = new EQGotoFrameAction(
                                                0, 3040);
                                        action
                                                .setParam(new EQGotoParam(
                                                        5, "*3052"));
                                        action
                                                .setGotoFrameId(3040);
                                        MiddlewareProxy.executorAction(action);
                                    } else if (textid == 3099) {
                                        MiddlewareProxy
                                                .executorAction(new EQGotoFrameAction(
                                                        0, 3008));
                                        dialog.dismiss();
                                    }
                                }
                            }).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Asks for the product list straight away and clears isBtnOptionClick, so that
                    // the next resource reply is read as a table again.
                    if (textid == 3004) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("ctrlcount=1\r\n").append(CREL_5)
                                .append("1");
                        MiddlewareProxy.request(frameId, pageId,
                                getInstanceId(), sb.toString());
                        isBtnOptionClick = false;
                    } else if (textid == 3093) {
                        // Goes back only if the dialog was closed without pressing OK, because OK
                        // has already moved to frame 3040.
                        if (!isClick)
                            MiddlewareProxy.executorAction(new EQBackAction(1));
                    }
                }

            });
            dialog.show();// 显示对话框
        }
    }

    /**
     * 显示错误对话框
     */
    private void showAlert(String message) {
        if (message == null || "".equals(message))
            return;
        AlertDialog dialog = null;
        dialog = new AlertDialog.Builder(getContext())
                .setTitle("提示！")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }

        });
        dialog.show();// 显示对话框
    }

    /**
     * Selects row arg2 in the spinner and puts its product code into the code field. When that
     * code is six characters long, the field's watcher matches it and selects the same row again.
     */
    private void setDetailData(int arg2) {
        if (null != dataModels && dataModels.size() > arg2 && arg2 >= -1) {
            updateSpinner(productList, productNameList, arg2, false);
            String productCode = dataModels.get(arg2).getProductCode();
            productCodeEt.setText(productCode);
        }
    }

    /**
     * Keeps the product spinner clickable only while hasData is true. It returns false so the
     * touch still reaches the click listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent arg1) {
        if (hasData) {
            productList.setClickable(true);
            if (arg1.getAction() == MotionEvent.ACTION_UP) {
                switch (view.getId()) {
                    case R.id.product_code_spinner:
                        if (productNameList != null) {
                        }
                        break;
                }
            }
        } else {
            productList.setClickable(false);

        }
        return false;
    }

    /**
     * Customer details that setCtrlStruct copies out of the control reply.
     */
    private static class CustomerContractInfo {
        String name = "";
        String sex = "";
        String zjlx = "";
        String zjhm = "";
        String phone = "";
        String yzbm = "";
        String email = "";
        String address = "";
    }

    /**
     * Called from onPageFinished; closes the dialog opened in onPageStarted, and does nothing if
     * it is already closed.
     */
    public void dismissProgressBar() {
        try {
            if (!isProgressBarDismiss) {
                // 隐藏进度条
                AbstractUIManager uiManager = AppEntryHolder
                        .getEQAppFrame().getUIManager();
                if (uiManager != null) {
                    uiManager.cancelProgressbar();
                }
                isProgressBarDismiss = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        if (productNameList != null) {
            setDetailData(arg2);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Only the first down event of the back key runs backJudge and is consumed; key-up and
     * repeated events go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                backJudge();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void onComponentContainerBackground() {

    }

    /**
     * Installs the back listener again when the container returns to the foreground, matching
     * onForeground.
     */
    public void onComponentContainerForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
    }

    public void onComponentContainerRemove() {

    }

    /**
     * Opens a drop-down list of textContents under the anchor view, with clicks reported to
     * onHexinSpinnerItemClick. With no entries it returns the previous popup and shows nothing.
     * Width is the anchor width plus both margins. Example: anchor 300 and margin 10 give 320,
     * shifted 10 left so it is centred on the anchor.
     */
    private PopupWindow showPopWindow(View anchorView, String[] textContents,
                                      int type) {
        if (textContents == null || textContents.length <= 0) {
            return popupWindow;
        }
        hexinSpinnerExpandView = (HexinSpinnerExpandViewWeiTuo) LayoutInflater
                .from(getContext()).inflate(R.layout.component_weituo_spinner_expand_list, null);
        hexinSpinnerExpandView.setAdapter(getContext(), textContents, type, this);
        popupWindow = new PopupWindow(anchorView);

        // 设置PopuWindow的宽、高
        float popLeftMargin = getResources().getDimension(
                R.dimen.weituo_login_popwindow_margin_left);
        float popTopMargin = getResources().getDimension(
                R.dimen.weituo_login_popwindow_margin_top);
        popupWindow.setWidth(anchorView.getWidth() + (int) (popLeftMargin * 2));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        // A background drawable is set so that touches outside the popup can dismiss it, with
        // setOutsideTouchable and setFocusable.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);// 获取焦点

        popupWindow.setContentView(hexinSpinnerExpandView);
        // 显示出PopupWindow
        popupWindow.showAsDropDown(anchorView, -((int) popLeftMargin),
                -((int) popTopMargin));

        popupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Releases the list view once the popup closes; a new one is inflated each
                        // time it opens.
                        if (hexinSpinnerExpandView != null) {
                            hexinSpinnerExpandView.clearData();
                            hexinSpinnerExpandView = null;
                        }
                    }

                });

        return popupWindow;
    }

    /**
     * Shows text[defaultSelect] in the spinner label on the UI thread. With isdefault false,
     * productPosition becomes defaultSelect; with true it becomes -1. Because the update is
     * posted, productPosition changes after this method returns.
     */
    private void updateSpinner(final RelativeLayout reLayout,
                               final String[] text, final int defaultSelect, final boolean isdefault) {

        if (text != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    if (text != null && text.length > 0) {
                        TextView textview = (TextView) reLayout
                                .findViewById(R.id.spinner_view);
                        textview.setText(text[defaultSelect]);
                        textview
                                .setTextColor(ThemeManager
                                        .getColor(getContext(),
                                                R.color.text_dark_color));
                        if (!isdefault) {
                            productPosition = defaultSelect;
                        } else {
                            productPosition = -1;
                        }
                    }
                }
            });
        }
    }

    /**
     * Closes the popup, copies the chosen row's text into the spinner label and records its index
     * as productPosition. It then fills the code field, which makes the field's watcher match the
     * code again.
     */
    @Override
    public void onHexinSpinnerItemClick(AdapterView<?> adapterView, LinearLayout linearLayout, final int spinnerProductPosition, long id, int spinnerType) {
        popupWindow.dismiss();
        switch (spinnerType) {
            case 1:
                TextView textview = (TextView) productList.findViewById(R.id.spinner_view);
                TextView viewTextView = (TextView) linearLayout.findViewById(R.id.yyb_text);
                textview.setText(viewTextView.getText());
                productPosition = spinnerProductPosition;
                if (null != dataModels && dataModels.size() > spinnerProductPosition && spinnerProductPosition >= -1) {
                    String productCode = dataModels.get(spinnerProductPosition).getProductCode();
                    productCodeEt.setText(productCode);
                }
                break;

        }
    }

    /**
     * Handles title-bar back in the same way as the hardware back key, and always reports it as
     * handled.
     */
    @Override
    public boolean onBackAction() {
        backJudge();
        return true;
    }

}
