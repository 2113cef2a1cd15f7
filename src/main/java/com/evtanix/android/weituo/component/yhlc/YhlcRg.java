/*
 * Drives a form for entering a product code and an amount, looking the product up, and sending a
 * submission through MiddlewareProxy requests built from newline-separated key=value text. Server
 * replies come in through receive(): control data fills the detail fields through the handler on
 * the UI thread, text replies raise either a confirm dialog or a plain notice, and resource
 * replies are parsed as JSON whose next_flag selects how web content is loaded into a WebView that
 * covers the form. Agreeing to that content sends a follow-up step that carries nextFlag and
 * weituoType, using the static RENGOU_PAGE_ID. Runtime parameters can preset the code, switch
 * between weituoType 1 and 2, or restore a form saved in shared preferences before going to
 * another frame. Two custom soft keyboards, one for the code and one for the amount, replace the
 * system input method.
 */
package com.evtanix.android.weituo.component.yhlc;

import unnamed.LoadUrlRunnable;
import unnamed.RgClearPageTask;
import unnamed.RgLoadHtmlTask;
import unnamed.RgShowRetMsgTask;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;
import com.evtanix.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the page component, the network client that receives replies, and the click and focus
 * listener for its own child views.
 */
public class YhlcRg extends LinearLayout implements View.OnClickListener, Component, NetWorkClinet,
        View.OnFocusChangeListener, ComponentContainer {

    public static final int SHOW_CONFIRM_DIALOG = 1;

    public static final int SHOW_ERROR_DIALOG = 2;

    public static final int SHOWSECONDCONFIRMDIALOG = 1000;

    public static final int UPDATE_TABLE_DATA = 3;

    /**
     * Handler message codes; MyHandler acts on UPDATE_CTRL_DATA, HANDLER_LOGIN_FIRST,
     * CLEAR_ALL_DATA, HANDLER_SET_EDIT_CODE and CLEAR_DATA_NOT_CODE.
     */
    public static final int UPDATE_CTRL_DATA = 4;

    public static final int UPDATE_TEXT_DATA = 5;

    public static final int HANDLER_LOGIN_FIRST = 6;

    public static final int CLEAR_ALL_DATA = 7;

    private static final int HANDLER_SET_EDIT_CODE = 8;

    private static final int CLEAR_DATA_NOT_CODE = 9;

    /**
     * Lookup request text that ends right after "ctrlvalue_0=", so the code is appended as is:
     * code "123456" gives the last line "ctrlvalue_0=123456".
     */
    private static final String CODEREQUEST = "reqtype=262144\nctrlcount=1" + "\nctrlid_0=36676" + "\nctrlvalue_0=";

    /**
     * First half of the agree step. The caller appends a flag, then RENGOU_BUTTON_REQUEST_6 and
     * weituoType; flag "dzht" with type 1 gives
     * "ctrlcount=2\nctrlid_0=36721\nctrlvalue_0=dzht\nctrlid_1=32657\nctrlvalue_1=1".
     */
    private static final String RENGOU_BUTTON_REQUEST_5 = "ctrlcount=2\nctrlid_0=36721\nctrlvalue_0=";

    private static final String RENGOU_BUTTON_REQUEST_6 = "\nctrlid_1=32657\nctrlvalue_1=";

    /**
     * Submission request of five controls, filled in order: code, product name, amount, company
     * code (RENGOU_BUTTON_REQUEST_4) and weituoType (RENGOU_BUTTON_REQUEST_7); see the btn_rengou
     * branch of onClick for a full example.
     */
    protected static final String RENGOU_BUTTON_REQUEST_1 = "reqctrl=2026\nctrlcount=5\nctrlid_0=36676\nctrlvalue_0=";

    protected static final String RENGOU_BUTTON_REQUEST_2 = "\nctrlid_1=36686\nctrlvalue_1=";

    protected static final String RENGOU_BUTTON_REQUEST_3 = "\nctrlid_2=36677\nctrlvalue_2=";

    protected static final String RENGOU_BUTTON_REQUEST_4 = "\nctrlid_3=36752\nctrlvalue_3=";

    protected static final String RENGOU_BUTTON_REQUEST_7 = "\nctrlid_4=32657\nctrlvalue_4=";

    /**
     * Frame id passed with every request this view sends.
     */
    protected static final int RENGOU_FRAME_ID = 3081;

    /**
     * Sent as "reqctrl=2028" through addRequestToBuffer with page 3001, both from request() and
     * after text reply 3004.
     */
    private static final int KProtocalID_FUND = 2028;

    /**
     * Static and mutable, so the value is shared by all instances. Set to 20274 for a "djcontract"
     * agree and back to 20356 on other agrees and on every text reply; the lookup and agree
     * requests use whatever value it holds.
     */
    private static int RENGOU_PAGE_ID = 20356;

    /**
     * Product code entry; outside layout 10000 its text watcher sends the lookup once six
     * characters are present.
     */
    protected EditText FundCode;

    protected TextView fundName;

    /**
     * Amount entry; its text is sent exactly as typed, e.g. "5000.00" stays "5000.00", after it
     * has been checked as a double.
     */
    protected EditText rengouMoneyAmount;

    /**
     * 显示webview
     */
    public WebView webView;

    protected LinearLayout yhlcrgLayout;

    /**
     * Layout model from the "yhlc_cp_rg_layout_model" property, default 0. 10000 shows the name,
     * company and available-amount rows and takes its code from runtime parameters; 0 and 1 decide
     * which rows and labels the control data fills.
     */
    protected int type;

    /**
     * True while the WebView covers the form; the back button then returns to the form instead of
     * leaving the page.
     */
    protected boolean isShowWebView;

    /**
     * When 10000, a weituoType 1 submission requires descriptionCheck to be ticked.
     */
    private int descriptionType;

    /**
     * Armed when the code is shorter than six characters or is set through HANDLER_SET_EDIT_CODE,
     * so that the next time it reaches six characters exactly one lookup is sent.
     */
    protected boolean enlager = false;

    /**
     * Records that a six-character code was seen, so that dropping below six clears the old
     * product's fields once.
     */
    private boolean isSixLen = false;

    /**
     * True when the property "yhlc_cp_rg_support_web_tip" is 10000; the title button then becomes
     * the agree button while web content is shown.
     */
    private boolean isSupportWebTip;

    /**
     * Code handed in by parseRuntimeParam; request() sends a lookup for it when it is non-empty,
     * and clear() resets it to "".
     */
    protected String runTimeCode = "";

    /**
     * Company code from control 36752, sent as control 3 of the submission outside layout 10000.
     */
    protected String cpgsdm = null;

    /**
     * -1 means no limit is known, and the minimum check in onClick is skipped; control 36753 sets
     * the value.
     */
    protected Double lowLimit = -1d;

    /**
     * -1 until control 36754 parses; clear() resets it.
     */
    protected Double highLimit = -1d;

    /**
     * 1 by default and 2 after a type-5 parameter of 3103. It is sent as the last control of the
     * submission and agree requests and picks the labels and toasts.
     */
    protected int weituoType = 1;

    /**
     * Created in init() without a looper argument, so it is bound to the UI thread that inflates
     * the view; receive() hands control data to it so that the fields change on that thread.
     */
    private MyHandler handler;

    private Button rengou;

    private LinearLayout fxdjLayout;

    private LinearLayout cpclrqLayout;

    private LinearLayout cpjsrqLayout;

    private LinearLayout tgksrqLayout;

    private LinearLayout tgjsrqLayout;

    private TextView ascendingAmountTv;

    private TextView availableMoneyTv;

    private TextView yqnhsylTv;

    private TextView productLimitTv;

    private TextView currencyTv;

    private TextView rengouRateTv;

    private TextView raiseStartDateTv;

    private TextView raiseEndDateTv;

    private TextView setupDateTv;

    private TextView productEndDateTv;

    private TextView tuiguangStartDateTv;

    private TextView tuiguangEndDateTv;

    private TextView riskLevelTv;

    private TextView rengouJineTv;

    private TextView rateText;

    private TextView minBuyText;

    private TextView maxBuyText;

    private TextView minBuyPrice;

    private TextView maxBuyPrice;

    /**
     * Created in getTitleStruct(); the runnable posted for a resource reply sets its text when
     * isSupportWebTip, so the title bar must be built first.
     */
    private Button btnTitle;

    /**
     * Either "查询" or "同意"; the title button's click handler compares it with "同意" to choose
     * between the agree step and going to frame 3086.
     */
    private String titleString;

    /**
     * Title text for the bar, set to the yhlc_sg_title string when the 3103 parameter arrives.
     */
    private String titleStr;

    private TextView aviAmountTv;

    private RelativeLayout aviAmountLayout;

    private RelativeLayout proNameLayout;

    private RelativeLayout proCompanyLayout;

    protected TextView proNameTv;

    private TextView proCompanyTv;

    private LinearLayout yhlcRgInfo;

    private WebBrowserClient client;

    /**
     * Holds two entries after initSoftKeyBoard(), the code field first and the amount field
     * second.
     */
    private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

    private LinearLayout descriptionLayout;

    private TextView descriptionTv;

    private CheckBox descriptionCheck;

    /**
     * Set from the third runtime field ("1" true, "0" false, anything else leaves it); request()
     * then sends the agree step once and clears it.
     */
    private boolean isNeedSendRg;

    /**
     * Last next_flag from a resource reply. It selects how that reply loads, is appended to agree
     * requests, and is reset to "" on text replies, on agree, on back from the web view and in
     * clear().
     */
    private String nextFlag = "";

    /**
     * Saved form values that getHisInfo() reads from shared preferences and writes back into the
     * fields.
     */
    private String hisProductCode = "";

    private String hisProductName = "";

    private String hisProductComPany = "";

    private String hisProductComPanyCode = "";

    private String hisRgAmount = "";

    private String hisAvaibleAmount = "";

    private String hisWeituoType = "";

    /**
     * Company code in layout 10000, from the fifth runtime field or the saved history; sent as
     * control 3 of the submission in that layout.
     */
    protected String companyCode = null;

    /**
     * 产品详细信息
     */
    private YhlcProductInfoQuery mYhlcProductInfoQuery;

    /**
     * init() is not called here; it runs from onFinishInflate, so child lookups need the view to
     * be inflated from a layout.
     */
    public YhlcRg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YhlcRg(Context context) {
        super(context);
    }

    /**
     * init() runs before super.onFinishInflate(), so every child field is bound by the time the
     * framework's own inflate step finishes.
     */
    @Override
    protected void onFinishInflate() {
        init();
        super.onFinishInflate();
    }

    /**
     * Binds every child view, configures the WebView, reads the layout and feature properties that
     * set the visible rows, and wires the listeners. The text watcher is added only outside layout
     * 10000.
     */
    protected void init() {
        handler = new MyHandler();
        rengou = (Button) findViewById(R.id.btn_rengou);
        rengou.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        // Serves cached content when any exists and falls back to the network otherwise, with
        // JavaScript enabled for the loaded pages.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        client = new WebBrowserClient();
        webView.setWebViewClient(client);
        minBuyText = (TextView) findViewById(R.id.min_buy_text);
        maxBuyText = (TextView) findViewById(R.id.rengou_max_text);
        rateText = (TextView) findViewById(R.id.rengou_rate_text);
        minBuyPrice = (TextView) findViewById(R.id.min_buy_price);
        maxBuyPrice = (TextView) findViewById(R.id.rengou_max_tv);
        ascendingAmountTv = (TextView) findViewById(R.id.ascending_amount_tv);
        availableMoneyTv = (TextView) findViewById(R.id.available_money_tv);
        yqnhsylTv = (TextView) findViewById(R.id.yqnhsyl_tv);
        productLimitTv = (TextView) findViewById(R.id.product_limit_tv);
        currencyTv = (TextView) findViewById(R.id.currency_tv);
        rengouRateTv = (TextView) findViewById(R.id.rengou_rate_tv);
        raiseStartDateTv = (TextView) findViewById(R.id.raise_start_date_tv);
        raiseEndDateTv = (TextView) findViewById(R.id.raise_end_date_tv);
        setupDateTv = (TextView) findViewById(R.id.setup_date_tv);
        productEndDateTv = (TextView) findViewById(R.id.product_end_date_tv);
        tuiguangStartDateTv = (TextView) findViewById(R.id.tuiguang_start_date_tv);
        tuiguangEndDateTv = (TextView) findViewById(R.id.tuiguang_end_date_tv);
        riskLevelTv = (TextView) findViewById(R.id.risk_level_tv);
        fundName = (TextView) findViewById(R.id.productName);
        rengouJineTv = (TextView) findViewById(R.id.rengou_jine_tv);
        yhlcrgLayout = (LinearLayout) findViewById(R.id.yhlc_rg_layout);
        proCompanyLayout = (RelativeLayout) findViewById(R.id.product_com_layout);
        proCompanyTv = (TextView) findViewById(R.id.product_com_tvshow);
        proNameLayout = (RelativeLayout) findViewById(R.id.product_name_layout);
        proNameTv = (TextView) findViewById(R.id.product_name_tvshow);
        aviAmountLayout = (RelativeLayout) findViewById(R.id.ava_amount_layout);
        aviAmountTv = (TextView) findViewById(R.id.ava_amount_tvshow);
        yhlcRgInfo = (LinearLayout) findViewById(R.id.yhlc_rg_info);
        descriptionLayout = (LinearLayout) findViewById(R.id.layout_description);
        descriptionCheck = (CheckBox) findViewById(R.id.agree_cb);
        descriptionTv = (TextView) findViewById(R.id.descripion_tv);
        descriptionTv.setOnClickListener(this);
        descriptionType = MiddlewareProxy.getFunctionManager().getProperty("yhlc_cp_rg_support_description", 0);
        mYhlcProductInfoQuery = (YhlcProductInfoQuery) findViewById(R.id.cp_info);
        type = MiddlewareProxy.getFunctionManager().getProperty("yhlc_cp_rg_layout_model", 0);
        // Layout 10000 swaps the info block and the name row for the separate name, company and
        // available-amount rows.
        if (type == 10000) {
            yhlcRgInfo.setVisibility(View.GONE);
            proCompanyLayout.setVisibility(View.VISIBLE);
            proNameLayout.setVisibility(View.VISIBLE);
            aviAmountLayout.setVisibility(View.VISIBLE);
            fundName.setVisibility(View.GONE);
        }
        // Layout 1 hides five date and risk rows; these layouts are looked up only here, so the
        // fields stay null in other layouts.
        if (type == 1) {
            fxdjLayout = (LinearLayout) findViewById(R.id.layout_fxdj);
            fxdjLayout.setVisibility(View.GONE);
            cpclrqLayout = (LinearLayout) findViewById(R.id.layout_cpclrq);
            cpclrqLayout.setVisibility(View.GONE);
            cpjsrqLayout = (LinearLayout) findViewById(R.id.layout_cpjsrq);
            cpjsrqLayout.setVisibility(View.GONE);
            tgksrqLayout = (LinearLayout) findViewById(R.id.layout_tgksrq);
            tgksrqLayout.setVisibility(View.GONE);
            tgjsrqLayout = (LinearLayout) findViewById(R.id.layout_tgjsrq);
            tgjsrqLayout.setVisibility(View.GONE);
        }
        rengouMoneyAmount = (EditText) findViewById(R.id.rengou_jine_et);
        rengouMoneyAmount.setOnFocusChangeListener(this);
        rengouMoneyAmount.setOnClickListener(this);
        MiddlewareProxy.shieldKeyBoard(rengouMoneyAmount);
        FundCode = (EditText) findViewById(R.id.found_code_et);
        // In layout 10000 the code field gets none of these listeners, so typing a code there
        // sends no lookup.
        if (type != 10000) {
            fundName.setOnClickListener(this);
            // TYPE_NULL keeps the system keyboard from opening; input comes from the custom
            // keyboard built in initSoftKeyBoard().
            FundCode.setInputType(EditorInfo.TYPE_NULL);
            FundCode.setOnClickListener(this);
            FundCode.setOnFocusChangeListener(this);
            FundCode.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Trace: typing "12345" sets enlager; the sixth digit makes "123456", which
                    // clears enlager, sets isSixLen and sends the lookup; deleting one digit gives
                    // length 5 with isSixLen set, so clear(false) runs once and isSixLen flips
                    // back.
                    if (FundCode.getText() != null) {
                        String  str = FundCode.getText().toString();
                        if (str.length() < 6) {
                            enlager = true;
                            if (isSixLen) {
                                clear(false);
                                isSixLen = !isSixLen;
                            }
                        }
                        if (str.length() == 6 && enlager) {
                            enlager = false;
                            isSixLen = true;
                            str = CODEREQUEST + str;
                            hideSoftKeyBoards();
                            // Clears the previous product's fields but keeps the typed code.
                            // clear(false) also resets runTimeCode, nextFlag, the limits and
                            // companyCode. Queued before the request, so a quick answer is not cleared.
                            handler.sendEmptyMessage(CLEAR_DATA_NOT_CODE);
                            MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(), str);
                        } else {
                            if (str.length() == 6) {
                                isSixLen = true;
                            }
                            fundName.setText("");
                        }
                    }
                }
            });
        }
        if (MiddlewareProxy.getFunctionManager().getProperty("yhlc_cp_rg_support_web_tip", 0) == 10000) {
            isSupportWebTip = true;
        } else {
            isSupportWebTip = false;
        }
        titleString = "查询";
        // Built last, after FundCode and rengouMoneyAmount are bound, because each keyboard is
        // attached to one of those fields.
        initSoftKeyBoard();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // While web content is shown, back restores the form and drops nextFlag instead of leaving
        // the page.
        if (id == R.id.btnFh) {
            if (!isShowWebView) {
                closeSoftKeyBoards();
                MiddlewareProxy.executorAction(new EQBackAction(1));
            } else {
                yhlcrgLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                nextFlag = "";
                isShowWebView = false;
            }
        } else if (id == R.id.btnAgree) {
            StringBuffer agreeRequest = new StringBuffer();
            if (nextFlag.equals("djcontract")) {
                RENGOU_PAGE_ID = 20274;
                agreeRequest.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);
                nextFlag = "";
            } else {
                RENGOU_PAGE_ID = 20356;
                agreeRequest.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);
            }

            post(new Runnable() {
                @Override
                public void run() {
                    yhlcrgLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    nextFlag = "";
                    isShowWebView = false;
                }
            });

            agreeRequest.append(RENGOU_BUTTON_REQUEST_6).append(weituoType);
            MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(), agreeRequest.toString());
        } else if (id == R.id.btn_rengou) {
            // Checks run in order: code present, amount present, amount parses, amount not 0 or
            // -1, amount not below lowLimit, checkbox for weituoType 1 when required. The first
            // check that fails shows a toast and returns.
            hideSoftKeyBoards();
            String code = FundCode.getText().toString();
            String amount = rengouMoneyAmount.getText().toString();
            if (code == null || code.equals("")) {
                Toast.makeText(getContext(), getResources().getString(R.string.yhlc_text_input_code), Toast.LENGTH_LONG).show();
                return;
            } else if (TextUtils.isEmpty(amount) && weituoType == 1) {
                Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_rengou_money), Toast.LENGTH_LONG).show();
                return;
            } else if (TextUtils.isEmpty(amount) && weituoType == 2) {
                Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_shengou_money), Toast.LENGTH_LONG).show();
                return;
            } else {
                Double money = -1.0;
                try {
                    money = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), getResources().getString(R.string.money_formate_error), Toast.LENGTH_LONG).show();
                    return;
                }
                // A parsed value of 0, or the literal "-1", is treated the same as no amount.
                if (money == -1 || money == 0) {
                    if (weituoType == 1) {
                        Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_rengou_money), Toast.LENGTH_LONG)
                            .show();
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.kfsjj_text_shengou_money), Toast.LENGTH_LONG)
                            .show();
                    }

                    return;
                }
                // Example: lowLimit 1000 with amount "500" stops here; lowLimit -1 skips the
                // check.
                if (lowLimit != -1 && money < lowLimit) {
                    if (weituoType == 1) {
                        Toast.makeText(getContext(), getResources().getString(R.string.yhlc_money_smaller_then_limit),
                            Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.yhlcsg_money_smaller_then_limit),
                            Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                if (weituoType == 1 && descriptionType == 10000 && !descriptionCheck.isChecked()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.yhlc_rg_no_check_decription), Toast.LENGTH_LONG)
                        .show();
                    return;
                }
                // Codes shorter than six characters send nothing. Outside layout 10000 only the
                // first six characters are used: "1234567" becomes "123456".
                if (code.length() >= 6) {
                    String productName = "";
                    if (type == 10000) {
                        productName = proNameTv.getText().toString();
                    } else {
                        code = code.substring(0, 6);
                        productName = fundName.getText().toString();
                    }
                    // With code "123456", name "X", amount "5000", company "C1" and weituoType 1
                    // this gives
                    // "reqctrl=2026\nctrlcount=5\nctrlid_0=36676\nctrlvalue_0=123456\nctrlid_1=36686\nctrlvalue_1=X\nctrlid_2=36677\nctrlvalue_2=5000\nctrlid_3=36752\nctrlvalue_3=C1\nctrlid_4=32657\nctrlvalue_4=1".
                    String query = RENGOU_BUTTON_REQUEST_1 + code + RENGOU_BUTTON_REQUEST_2 + productName
                        + RENGOU_BUTTON_REQUEST_3 + amount;
                    if (type == 10000) {
                        query = query + RENGOU_BUTTON_REQUEST_4 + companyCode;
                    } else {
                        query = query + RENGOU_BUTTON_REQUEST_4 + this.cpgsdm;
                    }
                    query = query + RENGOU_BUTTON_REQUEST_7 + weituoType;
                    MiddlewareProxy.request(RENGOU_FRAME_ID, 3001, getInstanceId(), query);
                }
            }
        } else if (id == R.id.rengou_jine_et || id == R.id.found_code_et) {
            handleSoftKeyBoard(v);
        } else if (id == R.id.productName) {
            FundCode.requestFocus();
            if (FundCode.getText().length() > 0) {
                Selection.setSelection(FundCode.getText(), FundCode.getText().length());
            }
        } else if (id == R.id.descripion_tv) {
            EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 3119);
            EQParam eqParam = new EQParam(5,
                getContext().getResources().getString(R.string.yhlc_rg_describtion));
            eqGotoFrameAction.setParam(eqParam);
            MiddlewareProxy.executorAction(eqGotoFrameAction);
        }
    }

    protected void queryYhlcProduct() {

        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3086));
    }

    /**
     * Rebuilds both keyboard entries from scratch; onForeground calls it again because
     * closeSoftKeyBoards() destroys the keyboards when the page goes to the background.
     */
    private void initSoftKeyBoard() {

        if (editSoftKayBoardList == null) {
            editSoftKayBoardList = new ArrayList<YhlcRg.EditSoftKayBoard>();
        }
        editSoftKayBoardList.clear();

        SoftKeyboard skb = null;
        EditSoftKayBoard esb = null;
        // The int passed to SoftKeyboard is 0 for the code field and 1 for the amount field; the
        // kbId values stored alongside are 0 and 2.
        skb = new SoftKeyboard(getContext(), 0);
        skb.setEdit(FundCode);
        hideSoftKeyBoradByView(FundCode);
        esb = new EditSoftKayBoard();
        esb.view = FundCode;
        esb.softKeyBoard = skb;
        esb.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
        editSoftKayBoardList.add(esb);

        skb = new SoftKeyboard(getContext(), 1);
        skb.setEdit(rengouMoneyAmount);
        hideSoftKeyBoradByView(rengouMoneyAmount);
        esb = new EditSoftKayBoard();
        esb.view = rengouMoneyAmount;
        esb.softKeyBoard = skb;
        esb.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
        editSoftKayBoardList.add(esb);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onBackground() {
        // Destroys the keyboards, not just hides them; onForeground() rebuilds them.
        closeSoftKeyBoards();
    }

    @Override
    public void onForeground() {
        initSoftKeyBoard();
        // Refreshes the product detail child whenever the page comes to the front.
        mYhlcProductInfoQuery.requestByRefresh("");
    }

    @Override
    public void onRemove() {
        // Releases the queue id that getInstanceId() registers for this instance.
        QueueManagement.remove(this);
    }

    /**
     * Layout 10000 takes "code|name|company|weituoType|companyCode". Any layout reads
     * "nextFlag|showHis|0 or 1" (the return from the risk test): "showHis" restores the saved
     * form, and the third field decides whether request() sends the agree step. Other layouts take
     * any other string as the code. A value of type 5 carries a frame id, and 3103 switches the
     * screen to weituoType 2.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Value type 0 is a string and type 5 an Integer frame id; other types and a null param do
        // nothing.
        if (param != null && param.getValueType() == 0) {
            String runtime = (String) param.getValue();
            String[] runtimeArray = null;
            if (runtime != null) {
                if (type == 10000 || runtime.contains("|showHis|")) {
                    runtimeArray = runtime.split("\\|");
                    // Five fields fill the code, name, company, weituoType and company code. With
                    // exactly four fields, reading index 4 throws and is caught, so weituoType is
                    // set but companyCode is not; a non-numeric fourth field leaves both
                    // unchanged.
                    if (runtimeArray != null && runtimeArray.length >= 4) {
                        runTimeCode = runtimeArray[0];
                        fundNameStr = runtimeArray[1];
                        fundCompanyStr = runtimeArray[2];
                        try {
                            weituoType = Integer.parseInt(runtimeArray[3]);
                            companyCode = runtimeArray[4];
                        } catch (Exception e) {
                        }
                    } else if (runtimeArray != null) {
                        nextFlag = runtimeArray[0];
                        if (runtimeArray.length > 1 && "showHis".equals(runtimeArray[1])) {
                            getHisInfo();
                        }
                        String isNeedSend = runtimeArray.length > 2 ? runtimeArray[2] : "";
                        if ("0".equals(isNeedSend)) {
                            isNeedSendRg = false;
                        } else if ("1".equals(isNeedSend)) {
                            isNeedSendRg = true;
                        }
                    }
                } else {
                    runTimeCode = runtime;
                }

                // The code is written through the handler, where enlager is armed first, so that
                // outside layout 10000 a six-character code triggers the watcher's lookup.
                Message message = new Message();
                message.what = HANDLER_SET_EDIT_CODE;
                message.obj = runTimeCode;
                handler.sendMessage(message);
            }
        } else if (param != null && param.getValueType() == 5) {
            int id = ((Integer) param.getValue()).intValue();
            if (id == 3103) {
                weituoType = 2;
                titleStr = getResources().getString(R.string.yhlc_sg_title);
            }
            Message message = new Message();
            message.what = HANDLER_SET_EDIT_CODE;
            handler.sendMessage(message);
        }
    }

    /**
     * Name and company from runtime parameters; HANDLER_SET_EDIT_CODE copies them into the name
     * and company rows when they are not null.
     */
    private String fundCompanyStr = null;

    private String fundNameStr = null;

    /**
     * Last non-empty value of control 36756, shown again by HANDLER_SET_EDIT_CODE.
     */
    private String aviableMoney = null;

    /**
     * Caption, content and id of the last text reply, read through getRetMsgId and
     * getRetMsgContent.
     */
    private String content;

    private String title;

    private int msgid;

    /**
     * May run off the UI thread; every view change here goes through post() or the handler, and
     * posted runnables run in the order they are posted.
     */
    @Override
    public void receive(StuffBaseStruct stuff) {
        // Table replies are ignored.
        if (stuff instanceof StuffTableStruct) {
        } else if (stuff instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) stuff;
            content = textStruct.getContent();
            title = textStruct.getCaption();
            msgid = textStruct.getId();
            // Every text reply resets the page id to 20356 and drops nextFlag, so a later agree
            // step starts from the default page.
            RENGOU_PAGE_ID = 20356;
            nextFlag = "";
            // these messages are answered through the confirm dialog
            if (3016 == msgid || 32661 == msgid || 32659 == msgid
                || 32660 == msgid || 32664 == msgid) {
                if (content != null && title != null) {
                    showDialog(msgid, title, content, getContext());
                }
            } else {
                // Reply 3004 clears the whole form, refreshes the product detail child and queues
                // a fresh 2028 request, then still shows the message below.
                if (3004 == msgid) {
                    Message msg = new Message();
                    msg.what = CLEAR_ALL_DATA;
                    handler.sendMessage(msg);
                    String code = "reqctrl=" + KProtocalID_FUND;
                    MiddlewareProxy.addRequestToBuffer(RENGOU_FRAME_ID, 3001, getInstanceId(), code);
                }
                if (content != null) {
                    post(new RgShowRetMsgTask(this));
                }
            }
        } else if (stuff instanceof StuffCtrlStruct) {
            // Control data is passed to the handler so that handleCtrlData updates the fields on
            // the UI thread.
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;
            Message message = new Message();
            message.what = UPDATE_CTRL_DATA;
            message.obj = ctrlStruct;
            handler.sendMessage(message);
        } else if (stuff instanceof StuffResourceStruct) {
            StuffResourceStruct resourceStruct = (StuffResourceStruct) stuff;
            byte[] data = resourceStruct.getBuffer();
            String html = null;
            try {
                // Posted first, so the clear task runs before any of the load runnables posted
                // below.
                post(new RgClearPageTask(this));
                // The reply bytes are GBK text holding JSON; parseHTMlData returns retmsg and
                // stores next_flag in nextFlag, and that flag then picks the branch below.
                html = new String(data, "GBK");
                final String str = parseHTMlData(html);
                if (nextFlag.equals("djweituo")) {
                    post(new RgLoadHtmlTask(this, str));
                } else if (nextFlag.equals("yhlcfxts")) {
                    post(new LoadUrlRunnable(this, str));
                } else {
                    // Otherwise retmsg is Base64 text decoded to gb2312 HTML. If "</html>" is
                    // found after index 0, the text is cut just past the tag, so
                    // "<html>a</html>xyz" loads without "xyz"; without the tag it loads as a URL:
                    // retmsg when isSupportWebTip, otherwise the decoded text.
                    byte[] filebyte = Base64Weituo.decode(str, 0);
                    final String htmlString = new String(filebyte, "gb2312");
                    final int endTag = htmlString.indexOf("</html>");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (endTag > 0) {
                                String s = htmlString.substring(0, endTag + "</html>".length());
                                webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
                            } else {
                                if (isSupportWebTip) {
                                    webView.loadUrl(str);
                                } else {
                                    webView.loadUrl(htmlString);
                                }
                            }
                        }
                    });
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        yhlcrgLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        if (isSupportWebTip) {
                            titleString = "同意";
                            btnTitle.setText(titleString);
                        }
                    }
                });
                // Set on the calling thread before the posted runnable swaps the views; an
                // exception in any earlier step skips this and the view swap.
                isShowWebView = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: {"extend_return":{"retmsg":"abc","next_flag":"djweituo"}} returns "abc" and sets
     * nextFlag to "djweituo". Null, empty or non-JSON text returns null and leaves nextFlag alone.
     */
    private String parseHTMlData(String html) {
        String retmsg = null;
        if (html == null || "".equals(html)) {
            return null;
        }
        try {
            JSONObject content = new JSONObject(html);
            JSONObject jsonObject = content.optJSONObject("extend_return");
            if (jsonObject.has("retmsg")) {
                retmsg = jsonObject.optString("retmsg");
            }
            if (jsonObject.has("next_flag")) {
                nextFlag = jsonObject.optString("next_flag");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return retmsg;
    }

    /**
     * Builds the dialog on the UI thread with the view's own context. OK acts on infoId: 3016
     * sends the agree step with an empty flag, 32661, 32659 and 32660 save the form and go to
     * frames 3100, 3101 and 3102, and 32664 sends the agree step with "dzht"; cancel only closes.
     */
    public void showDialog(final int infoId, final String title, final String msg, final Context mcontext) {
        post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                TextView typeTextView = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
                typeTextView.setText(title);
                TextView messageTextView = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                // Adds 3.4 pixels of spacing on top of a line height of twice the normal.
                messageTextView.setLineSpacing(1.7f * 2, 2.0f);
                messageTextView.setText(msg);
                final Button cancelButton = (Button) dialog.findViewById(R.id.dialog_button_cancle);
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                final Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (infoId == 3016) {
                            StringBuffer content = new StringBuffer();
                            content.append(RENGOU_BUTTON_REQUEST_5).append("").append(RENGOU_BUTTON_REQUEST_6)
                                .append(weituoType);
                            MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(),
                                content.toString());
                        } else if (infoId == 32661) {
                            setHisInfo();
                            gotoFxcp(3100);
                        } else if (infoId == 32659) {
                            setHisInfo();
                            gotoFxcp(3101);
                        } else if (infoId == 32660) {
                            setHisInfo();
                            gotoFxcp(3102);
                        } else if (infoId == 32664) {
                            StringBuffer content = new StringBuffer();
                            content.append(RENGOU_BUTTON_REQUEST_5).append("dzht");
                            content.append(RENGOU_BUTTON_REQUEST_6).append(weituoType);
                            MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(),
                                content.toString());
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The parameter is "<wt>|<company code>", e.g. "3100|" followed by the code, the code taken as
     * setHisInfo takes it (companyCode in layout 10000, cpgsdm otherwise). A null code gives
     * "3100|null". The goto frame id is set to 3806.
     */
    private void gotoFxcp(int wt) {
        EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, wt);
        String string = wt + "" + "|" + (type == 10000 ? companyCode : cpgsdm);
        EQGotoParam eqParam = new EQGotoParam(0, string);
        eqGotoFrameAction.setParam(eqParam);
        eqGotoFrameAction.setGotoFrameId(3806);
        MiddlewareProxy.executorAction(eqGotoFrameAction);
    }

    /**
     * Static getters for the last text reply, taking the page instance explicitly.
     */
    public static int getRetMsgId(YhlcRg page) {
        return page.msgid;
    }

    public static String getRetMsgContent(YhlcRg page) {
        return page.content;
    }

    /**
     * Plain notice with a single confirm button that only closes it; it builds a dialog, so it
     * must be called on the UI thread.
     */
    public void showRetMsgDialog(final int msgId, final String msg) {
        new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.revise_notice))
            .setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
    }

    /**
     * The toast goes through the handler so that it shows on the UI thread; the frame switch to
     * 2602 is not run on the UI thread.
     */
    protected void gotoWeituoLoginFirst() {
        Message msg = handler.obtainMessage();
        msg.what = HANDLER_LOGIN_FIRST;
        handler.sendMessage(msg);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Priority: the login check first, then a lookup for a runtime code, then a single pending
     * agree step, and otherwise the buffered 2028 request.
     */
    @Override
    public void request() {
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        } else if (runTimeCode != null && !"".equals(runTimeCode)) {
            String code = CODEREQUEST + runTimeCode;
            MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(), code);
        } else {
            if (isNeedSendRg) {
                StringBuffer content = new StringBuffer();
                content.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);
                content.append(RENGOU_BUTTON_REQUEST_6).append(weituoType);
                MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(), content.toString());
                isNeedSendRg = false;
            } else {
                String code = "reqctrl=" + KProtocalID_FUND;
                MiddlewareProxy
                    .addRequestToBuffer(RENGOU_FRAME_ID, 3001, getInstanceId(), code);
            }
        }
    }

    /**
     * Returns -1 when the queue is full; the exception is printed and the request still goes out
     * with that id.
     */
    protected int getInstanceId() {
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    /**
     * Maps control ids to fields. An absent or empty value leaves its field as it was, except
     * 36677, which blanks the amount; the literal text "null" also blanks it.
     */
    private void handleCtrlData(StuffCtrlStruct ctrlStruct) {
        if (ctrlStruct == null)
            return;
        String value = ctrlStruct.getCtrlContent(36676);
        if (value != null && !value.equals("")) {
            value.trim();
        }
        value = ctrlStruct.getCtrlContent(36748);
        if (value != null && !"".equals(value)) {
            value = value.trim();
            fundName.setText(value);
        }

        value = ctrlStruct.getCtrlContent(36677);
        if (value != null && !value.equals("")) {
            value = value.trim();
            if ("null".equals(value)) {
                rengouMoneyAmount.setText("");
            } else {
                rengouMoneyAmount.setText(value);
            }
        } else {
            rengouMoneyAmount.setText("");
        }
        value = ctrlStruct.getCtrlContent(36753);
        if (value != null && !value.equals("")) {
            value = value.trim();
            try {
                // A value that does not parse keeps the earlier lowLimit, while the text is still
                // shown.
                lowLimit = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                if (Log.IS_ON) {
                    e.printStackTrace();
                }
            }
            minBuyPrice.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36754);
        if (value != null && !value.equals("")) {
            value = value.trim();
            try {
                highLimit = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The upper limit is shown only in layout 0; in layout 1 that field shows control
            // 36747 instead.
            if (type == 0) {
                maxBuyPrice.setText(value);
            }
        }
        value = ctrlStruct.getCtrlContent(36755);
        if (value != null && !value.equals("")) {
            value = value.trim();
            ascendingAmountTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36756);
        if (value != null && !value.equals("")) {
            value = value.trim();
            availableMoneyTv.setText(value);
            aviAmountTv.setText(value);
            aviableMoney = value;
        }
        value = ctrlStruct.getCtrlContent(36757);
        if (value != null && !value.equals("")) {
            value = value.trim();
            yqnhsylTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36738);
        if (value != null && !value.equals("")) {
            value = value.trim();
            productLimitTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36739);
        if (value != null && !value.equals("")) {
            value = value.trim();
            currencyTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36740);
        if (value != null && !value.equals("")) {
            value = value.trim();
            rengouRateTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36741);
        if (value != null && !value.equals("")) {
            value = value.trim();
            raiseStartDateTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36742);
        if (value != null && !value.equals("")) {
            value = value.trim();
            raiseEndDateTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36743);
        if (value != null && !value.equals("")) {
            value = value.trim();
            setupDateTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36744);
        if (value != null && !value.equals("")) {
            value = value.trim();
            productEndDateTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36745);
        if (value != null && !value.equals("")) {
            value = value.trim();
            tuiguangStartDateTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36746);
        if (value != null && !value.equals("")) {
            value = value.trim();
            tuiguangEndDateTv.setText(value);
        }
        value = ctrlStruct.getCtrlContent(36747);
        if (value != null && !value.equals("")) {
            value = value.trim();
            // Control 36747 is HTML: layout 0 shows it in the risk level row, layout 1 in
            // maxBuyPrice, which HANDLER_SET_EDIT_CODE labels as the risk level there.
            if (type == 0) {
                riskLevelTv.setText((Html.fromHtml(value)));
            } else if (type == 1) {
                maxBuyPrice.setText((Html.fromHtml(value)));
            }
        }
        // Assigned on every control reply, so a reply without 36752 sets cpgsdm to null or "".
        cpgsdm = ctrlStruct.getCtrlContent(36752);
        if (cpgsdm != null && !cpgsdm.equals("")) {
            cpgsdm = cpgsdm.trim();
        }
    }

    /**
     * Pass false to keep the typed code, as the text watcher does while the user edits it. Besides
     * the fields it resets the limits, nextFlag, runTimeCode, the runtime name and company and
     * companyCode; weituoType goes back to 1 only in layout 10000.
     */
    public void clear(boolean isClearCode) {
        if (isClearCode) {
            FundCode.setText("");
        }
        rengouMoneyAmount.setText("");
        minBuyPrice.setText("");
        maxBuyPrice.setText("");
        ascendingAmountTv.setText("");
        availableMoneyTv.setText("");
        yqnhsylTv.setText("");
        productLimitTv.setText("");
        currencyTv.setText("");
        rengouRateTv.setText("");
        raiseStartDateTv.setText("");
        raiseEndDateTv.setText("");
        setupDateTv.setText("");
        productEndDateTv.setText("");
        tuiguangStartDateTv.setText("");
        tuiguangEndDateTv.setText("");
        riskLevelTv.setText("");
        fundName.setText("");
        lowLimit = -1d;
        highLimit = -1d;
        aviAmountTv.setText("");
        proCompanyTv.setText("");
        proNameTv.setText("");
        nextFlag = "";
        runTimeCode = "";
        fundNameStr = "";
        fundCompanyStr = "";
        if (type == 10000) {
            weituoType = 1;
        }
        companyCode = "";
    }

    /**
     * Pairs an edit field with its custom keyboard; kbId is what handleSoftKeyBoard reports when
     * that keyboard was open.
     */
    private class EditSoftKayBoard {
        public static final int PRODUCT_CODE_ID = 0;

        public static final int PRODUCT_VOLUME_ID = 2;

        View view;

        SoftKeyboard softKeyBoard;

        int kbId;
    }

    /**
     * For the tapped or focused view it hides the system keyboard in a posted runnable and shows
     * that view's own keyboard. Every other keyboard is hidden, and the result is the kbId of the
     * last one that was open, or -1. Example: tapping the amount while the code keyboard is up
     * returns 0.
     */
    private int handleSoftKeyBoard(View v) {
        int result = -1;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            result = -1;
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esb = editSoftKayBoardList.get(i);
                if (esb != null) {
                    final SoftKeyboard softKeyBoard = esb.softKeyBoard;
                    if (softKeyBoard != null) {
                        if (esb.view == v) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            });
                            displaySoftKeyBoard(softKeyBoard);
                        } else {
                            if (hideSoftKeyBoard(softKeyBoard, v)) {
                                result = esb.kbId;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Turns off the system keyboard on focus by reflection: API 15 calls setSoftInputShownOnFocus,
     * above 15 setShowSoftInputOnFocus, below 14 the raw input type is set to TYPE_NULL, and API
     * 14 takes none of these paths. Failures are only logged.
     */
    private void hideSoftKeyBoradByView(View view) {
        if (view instanceof EditText) {
            try {
                if (android.os.Build.VERSION.SDK_INT == 15) {
                    Method setShowSoftInputOnFocus;
                    setShowSoftInputOnFocus = view.getClass().getMethod("setSoftInputShownOnFocus", boolean.class);

                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(view, false);
                } else if (android.os.Build.VERSION.SDK_INT > 15) {
                    Method setShowSoftInputOnFocus;
                    setShowSoftInputOnFocus = view.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);

                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(view, false);
                }
                if (android.os.Build.VERSION.SDK_INT < 14) {
                    ((EditText) view).setRawInputType(InputType.TYPE_NULL);
                }
            } catch (Exception e) {
                Log.e("AM_LOG", "" + e.getMessage());
            }

        }
    }

    /**
     * 显示键盘
     */
    private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
        // Does nothing when the keyboard is already shown.
        if (!softKeyBoard.isInputViewShown()) {
            softKeyBoard.showWindow(true, getContext());
        }
    }

    /**
     * Returns true only when the keyboard was visible. When its view failed to initialise, the
     * system keyboard is hidden on the given view's window as well.
     */
    private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard, View parent) {
        boolean result = false;
        if (softKeyBoard.isInputViewShown()) {
            softKeyBoard.hideWindow();
            result = true;
        }

        if (!softKeyBoard.isInitViewSuccess() && parent != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(parent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return result;
    }

    /**
     * 关闭所有的软键盘
     */
    protected void closeSoftKeyBoards() {
        SoftKeyboard softKeyBoard;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esb = editSoftKayBoardList.get(i);
                if (esb != null) {
                    softKeyBoard = esb.softKeyBoard;
                    if (softKeyBoard != null) {
                        // After onDestroy these keyboards are not reused; initSoftKeyBoard()
                        // creates new ones on the next onForeground.
                        softKeyBoard.hideWindow();
                        softKeyBoard.onDestroy();
                    }
                }
            }
        }
    }

    /**
     * 关闭软键盘
     */
    protected void hideSoftKeyBoards() {
        SoftKeyboard softKeyBoard;
        if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
            for (int i = 0; i < editSoftKayBoardList.size(); i++) {
                EditSoftKayBoard esb = editSoftKayBoardList.get(i);
                if (esb != null) {
                    softKeyBoard = esb.softKeyBoard;
                    if (softKeyBoard != null) {
                        // Only hides, so the keyboards can be shown again without being rebuilt.
                        softKeyBoard.hideWindow();
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed while a custom keyboard is open, closing it instead of leaving the
        // page; once none is shown, back passes on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (checkForSoftKeyBoards()) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean checkForSoftKeyBoards() {
        SoftKeyboard softKeyBoard;
        EditSoftKayBoard esb;
        // Hides only the first open keyboard it finds and reports true.
        for (int i = 0; i < editSoftKayBoardList.size(); i++) {
            esb = editSoftKayBoardList.get(i);
            if (esb != null) {
                softKeyBoard = esb.softKeyBoard;
                if (softKeyBoard != null && softKeyBoard.isInputViewShown()) {
                    softKeyBoard.hideWindow();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus is handled like a tap; losing focus does nothing.
        if (hasFocus) {
            handleSoftKeyBoard(v);
        }
    }

    /**
     * Runs on the UI thread; every field update that comes from a reply or a runtime parameter
     * goes through here.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CTRL_DATA:
                    if (msg.obj instanceof StuffCtrlStruct) {
                        handleCtrlData((StuffCtrlStruct) msg.obj);
                    }
                    break;
                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
                        4000, Toast.LENGTH_LONG).show();
                    break;
                case CLEAR_ALL_DATA:
                    clear(true);
                    mYhlcProductInfoQuery.requestByRefresh("");
                    break;
                case HANDLER_SET_EDIT_CODE:
                    if (FundCode != null) {
                        enlager = true;
                        FundCode.setText(runTimeCode);
                    }
                    if (proNameTv != null && fundNameStr != null) {
                        proNameTv.setText(fundNameStr);
                    }
                    if (proCompanyTv != null && fundCompanyStr != null) {
                        proCompanyTv.setText(fundCompanyStr);
                    }
                    if (aviAmountTv != null && aviableMoney != null) {
                        aviAmountTv.setText(aviableMoney);
                    }
                    // Labels follow weituoType: 1 uses the rengou strings and labels, 2 the
                    // shengou ones, and any other value leaves the labels as they were.
                    if (weituoType == 1) {
                        rengouJineTv.setText(getResources().getString(R.string.kfsjj_rengou_amount));
                        rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_rengou_money));
                        minBuyText.setText(getResources().getString(R.string.yhlc_rgxx));
                        if (type == 0) {
                            maxBuyText.setText(getResources().getString(R.string.yhlc_rgsx));
                        } else if (type == 1) {
                            maxBuyText.setText("风险等级");
                        }
                        rateText.setText("认购费率");
                        rengou.setText("认购");
                    } else if (weituoType == 2) {
                        rengouJineTv.setText(getResources().getString(R.string.kfsjj_shengou_amount));
                        rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_shengou_money));
                        minBuyText.setText(getResources().getString(R.string.yhlc_sgxx));
                        if (type == 0) {
                            maxBuyText.setText(getResources().getString(R.string.yhlc_sgsx));
                        } else if (type == 1) {
                            maxBuyText.setText("风险等级");
                        }
                        rateText.setText("申购费率");
                        rengou.setText("申购");
                    }
                    break;
                case CLEAR_DATA_NOT_CODE:
                    clear(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the platform progress bar while a visible page loads and removes it when the page
     * finishes.
     */
    protected class WebBrowserClient extends WebViewClient implements DialogInterface.OnCancelListener {
        public WebBrowserClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps link clicks inside a loaded page from navigating the WebView.
            return true;
        }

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
            if (view.isShown()) {
                AbstractUIManager manager = null;
                try {
                    manager = AppEntryHolder.getEQAppFrame().getUIManager();
                    String title = getContext().getResources().getString(R.string.waiting_dialog_title);
                    String info = getContext().getResources().getString(R.string.waiting_dialog_notice);
                    if (manager != null) { manager.showProgressbar(this, title, info); }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Marks the bar as shown so that dismissProgressBar() cancels it exactly once.
                isProgressBarDismiss = false;
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

    }

    private boolean isProgressBarDismiss = true;

    /**
     * The flag stops a second cancel; any exception is printed and swallowed.
     */
    public void dismissProgressBar() {
        try {
            if (!isProgressBarDismiss) {
                AbstractUIManager manager = null;
                manager = AppEntryHolder.getEQAppFrame().getUIManager();
                if (manager != null) { manager.cancelProgressbar(); }
                isProgressBarDismiss = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the seven values that setHisInfo() wrote, using the same file and key names, then
     * writes them into the fields on the UI thread. Only the labels follow the saved weituo type;
     * the weituoType field itself stays as it was.
     */
    private void getHisInfo() {
        hisAvaibleAmount = "";
        hisProductCode = "";
        hisProductComPany = "";
        hisProductComPanyCode = "";
        hisProductName = "";
        hisRgAmount = "";
        hisWeituoType = "";
        hisProductCode = SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hispc", "sb_key_xd_yhlcrg_hispc");
        hisProductName = SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hispn", "sb_key_xd_yhlcrg_hispn");
        hisProductComPany = SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hispcy", "sb_key_xd_yhlcrg_hispcy");
        hisProductComPanyCode = SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hispcycode",
            "sb_key_xd_yhlcrg_hispcycode");
        hisRgAmount = SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hisrga", "sb_key_xd_yhlcrg_hisrga");
        hisAvaibleAmount = SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hisa", "sb_key_xd_yhlcrg_hisa");
        hisWeituoType = SPHelper.getStringSPValue(getContext(), "sb_xd_yhlcrg_hiswp", "sb_key_xd_yhlcrg_hiswp");
        post(new Runnable() {
            @Override
            public void run() {
                if (hisProductCode != null) {
                    FundCode.setText(hisProductCode);
                }
                if (proNameTv != null && hisProductName != null) {
                    proNameTv.setText(hisProductName);
                }
                if (proCompanyTv != null && hisProductComPany != null) {
                    proCompanyTv.setText(hisProductComPany);
                }
                if (aviAmountTv != null && hisAvaibleAmount != null) {
                    aviAmountTv.setText(hisAvaibleAmount);
                }
                if (hisWeituoType.equals("1")) {
                    rengouJineTv.setText(getResources().getString(R.string.kfsjj_rengou_amount));
                    rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_rengou_money));
                } else if (hisWeituoType.equals("2")) {
                    rengouJineTv.setText(getResources().getString(R.string.kfsjj_shengou_amount));
                    rengouMoneyAmount.setHint(getResources().getString(R.string.kfsjj_text_shengou_money));
                }
                if (hisRgAmount != null && rengouMoneyAmount != null) {
                    rengouMoneyAmount.setText(hisRgAmount);
                }
                if (hisProductComPanyCode != null) {
                    companyCode = hisProductComPanyCode;
                }
            }
        });
    }

    /**
     * Called before going to frames 3100–3102, so that getHisInfo() can restore the form when a
     * "|showHis|" parameter comes back. The name and company code come from proNameTv and
     * companyCode in layout 10000, and from fundName and cpgsdm otherwise.
     */
    private void setHisInfo() {
        String productCode = FundCode.getText().toString();
        String raAmount = rengouMoneyAmount.getText().toString();
        String raCompany = proCompanyTv.getText().toString();
        String productName = "";
        String productCompanyCode = "";
        if (type == 10000) {
            productName = proNameTv.getText().toString();
            productCompanyCode = companyCode;
        } else {
            productName = fundName.getText().toString();
            productCompanyCode = cpgsdm;
        }

        SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hispc", "sb_key_xd_yhlcrg_hispc", productCode);
        SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hispn", "sb_key_xd_yhlcrg_hispn", productName);
        SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hispcycode", "sb_key_xd_yhlcrg_hispcycode",
            productCompanyCode);
        SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hispcy", "sb_key_xd_yhlcrg_hispcy", raCompany);
        SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hisrga", "sb_key_xd_yhlcrg_hisrga", raAmount);
        SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hisa", "sb_key_xd_yhlcrg_hisa",
            aviAmountTv.getText().toString());
        SPHelper.saveStringSPValue(getContext(), "sb_xd_yhlcrg_hiswp", "sb_key_xd_yhlcrg_hiswp",
            "" + weituoType);
    }

    /**
     * Builds a new right button on each call and stores it in btnTitle. Its click sends the agree
     * step with page 20356 and restores the form when web tips are on and the label is "同意";
     * otherwise it opens frame 3086, passing weituoType.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titlestruct = new TitleBarStruct();
        titlestruct.setTitle(titleStr);
        btnTitle = (Button) TitleBarViewBuilder.createButtonView(getContext(), titleString);
        btnTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSupportWebTip && titleString == "同意") {
                    StringBuffer agreeRequest = new StringBuffer();
                    RENGOU_PAGE_ID = 20356;
                    agreeRequest.append(RENGOU_BUTTON_REQUEST_5).append(nextFlag);

                    post(new Runnable() {
                        @Override
                        public void run() {
                            yhlcrgLayout.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            nextFlag = "";
                            isShowWebView = false;
                            titleString = "查询";
                            btnTitle.setText(titleString);
                        }
                    });
                    agreeRequest.append(RENGOU_BUTTON_REQUEST_6).append(weituoType);
                    MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID, getInstanceId(), agreeRequest.toString());
                } else {
                    EQAction action = new EQGotoFrameAction(1, 3086);
                    EQGotoParam param = new EQGotoParam(0, weituoType);
                    action.setParam(param);
                    MiddlewareProxy.executorAction(action);
                }
            }
        });
        titlestruct.setRightView(btnTitle);
        return titlestruct;
    }

    /**
     * Hooks the component interfaces require; this page does no work in them.
     */
    @Override
    public void lock() {

    }

    @Override
    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void unlock() {

    }

    /**
     * Shows the agreement row only for weituoType 1 with descriptionType 10000, and passes
     * weituoType on to the product detail child.
     */
    @Override
    public void onComponentContainerForeground() {
        if (weituoType == 1) {
            if (descriptionType == 10000) {
                if (descriptionLayout.getVisibility() != View.VISIBLE) {
                    descriptionLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        mYhlcProductInfoQuery.setGmfs(weituoType);
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }
}
