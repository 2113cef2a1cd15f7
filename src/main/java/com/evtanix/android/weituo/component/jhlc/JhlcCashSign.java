/*
 * Runs a cash-product signing screen inflated from a layout, driven by middleware requests and the
 * replies that come back to receive(). Button taps send requests tagged with FRAME_ID and a page
 * id. receive() sorts each reply by type: control data goes through MyHandler to fill the
 * user-info form, text replies become dialogs whose OK button picks the next step by text id, and
 * resource replies are decoded into an agreement page shown in the WebView. Before submitting, the
 * form validates postcode, address and, for userClass 1, four extra fields, then saves those
 * fields through SPHelper under keys suffixed with the trading account. init() must run first,
 * from onFinishInflate, because it binds every view and creates the handler that the other methods
 * use.
 */
package com.evtanix.android.weituo.component.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.AppEntryHolder;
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
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64;
import com.evtanix.util.business.TransAutoReloginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JhlcCashSign extends LinearLayout implements Component, NetWorkClinet,
        View.OnClickListener, ComponentContainer
{

    /**
     * Static, so one value is shared by every instance. Only setCtrlStruct sets it, by parsing
     * control 3097. The default 0 skips the four extra checks in onClick.
     */
    private static int userClass;// 0-大众客户、 1-机构客户

    private Button back, btnAgree;

    private EditText etAddress, etYzbm;

    /**
     * 用户名称
     */
    private TextView tvUserName;

    /**
     * 证件类型
     */
    private TextView tvCardType;

    /**
     * 证件号码
     */
    private TextView tvCardNumber;

    /**
     * Passed as the first argument of every MiddlewareProxy.request call in this class.
     */
    public static final int FRAME_ID = 3042;

    /**
     * True while this view has no progress bar open. onPageStarted clears it and
     * dismissProgressBar sets it again, so cancelProgressbar runs at most once per bar shown.
     */
    private boolean isProgressBarDismiss = true;

    public static final int PAGE_ID = 20251;

    /**
     * Message codes for MyHandler. HANDLER_UPDATE_WEBVIEW is accepted but its case does nothing.
     */
    public static final int HANDLER_UPDATE_WEBVIEW = 1;

    public static final int HANDLER_LOGIN_FIRST = 2;

    private static final int HANDLER_CTRL_UPDATE = 3;

    private WebView webView;

    private WebBrowserClient client;

    /**
     * Holds the last agreement payload after Base64 decoding. htmlText is the same bytes read as
     * gb2312 and trimmed.
     */
    private byte[] htmlBytes;

    private String htmlText;

    private MyHandler mhandler;

    public static final int PAGE_ID_CASH_ZHUANGTAI_CHAXUN = 20265;

    public static final int PAGE_ID_CASH_SIGN_QINGQIU = 20266;
    /**
     * 查询签约用户信息
     */
    public static final int PAGE_ID_CASH_SIGNUSER_CHAXUN = 20267;
    /**
     * 查询签约协议
     */
    public static final int PAGE_ID_CASH_SIGN_XIEYI_CHAXUN = 20269;
    public static final int PAGE_ID_CASH_SIGN_XIEYI_QINGQIU = 20270;

    /**
     * The CODEREQUEST fragments each open a "ctrlid_N=id / ctrlvalue_N=" pair using "\n"
     * separators. The first two pairs in onClick use "\r\n". The pairs are appended in index order
     * 0, 1, 6, 7, 3, 4, 5.
     */
    private static final String CODEREQUEST_4 = "\nctrlid_6=36774\nctrlvalue_6=";

    private static final String CODEREQUEST_5 = "\nctrlid_7=36775\nctrlvalue_7=";

    private static final String CODEREQUEST_6 = "\nctrlid_3=36776\nctrlvalue_3=";

    private static final String CODEREQUEST_7 = "\nctrlid_4=36777\nctrlvalue_4=";

    private static final String CODEREQUEST_8 = "\nctrlid_5=36778\nctrlvalue_5=";

    private Button btOpenFund;

    private EditText mFrxm = null;

    private EditText mjbrxm = null;

    private EditText mjbrsj = null;

    private EditText mjbrzjhm = null;

    private Spinner mjbrzjlx = null;

    private LinearLayout jigouLayout = null;

    private LinearLayout signUserInfoLayout;

    private String weituoAccount;

    private ScrollView sv;

    /**
     * Static and shared across instances. It carries the five institution fields between SPHelper
     * storage (getJGInfo and setJGInfo) and the form.
     */
    private static CustomerInfo customerinfo = new CustomerInfo();

    private static class CustomerInfo {
        /*
         * 法人姓名
         */
        String strFrxm = "";

        /**
         * 经办人姓名
         */
        String strjbrxm = "";

        /**
         * 经办人手机
         */
        String strjbrsj = "";

        /**
         * 经办人证件号码
         */
        String strjbrzjhm = "";

        /**
         * 经办人证件类型
         */
        String strjbrzjlx = "";

    }

    /**
     * Spinner labels. Each label is paired by index with zjlbKey, and both arrays have 21 entries.
     */
    private String[] zjlbSp = { "身份证", "护照号码", "军官证", "士兵证", "回乡证", "户口本", "外国护照", "其他证件",
            "台湾通行证及其他有效旅行证件", "警官证", "解放军文职干部证", "武警文职干部证", "武警证", "学员证", "退休证", "港澳台居民身份证",
            "临时身份证", "香港居民身份证", "澳门居民身份证", "台湾居民身份证", "外国人永久居留证" };

    /**
     * Codes sent for the card type. Index i here matches label i in zjlbSp; for example, spinner
     * position 7 sends "9" and position 8 sends "A".
     */
    private String[] zjlbKey = { "0", "1", "2", "3", "4", "5", "6", "9", "A", "B", "C", "D", "E", "F", "G",
            "H", "J", "L", "M", "N", "O" };

    /**
     * Spinner index restored from the stored card-type code by getSelectedPosition.
     */
    private int zjlbUser;

    /**
     * 协议查询后是否不跳转的标记
     */
    private boolean isKsqxxyNoJump;

    public JhlcCashSign(Context context) {
        super(context);
    }

    public JhlcCashSign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init() runs before super.onFinishInflate(), once the inflated children exist, so
     * findViewById can resolve them.
     */
    @Override
    protected void onFinishInflate() {
        // 初始化控件
        init();
        super.onFinishInflate();
    }

    /**
     * Each view id must be present in the layout. Otherwise findViewById returns null and the
     * following setOnClickListener or setAdapter call throws.
     */
    private void init() {
        back = (Button) findViewById(R.id.btnFh);
        back.setOnClickListener(this);

        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnAgree.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);

        tvUserName = (TextView) findViewById(R.id.user_name);
        tvCardType = (TextView) findViewById(R.id.card_type);
        tvCardNumber = (TextView) findViewById(R.id.card_number_tv);
        etAddress = (EditText) findViewById(R.id.et_address);
        etYzbm = (EditText) findViewById(R.id.subscription_money_value);
        signUserInfoLayout = (LinearLayout) findViewById(R.id.sign_user_info);

        btOpenFund = (Button) findViewById(R.id.button_open_cash_sign);
        btOpenFund.setOnClickListener(this);
        mFrxm = (EditText) findViewById(R.id.et_fr_name);
        mjbrxm = (EditText) findViewById(R.id.et_jbr_name);
        mjbrsj = (EditText) findViewById(R.id.et_jbr_phone);
        mjbrzjhm = (EditText) findViewById(R.id.et_jbr_zjhm);

        mjbrzjlx = (Spinner) findViewById(R.id.found_kh_jbrzjlx);
        mjbrzjlx.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, so the recolor only runs when a TextView is
                // supplied.
                if (view != null && view instanceof TextView) {
                    TextView mTextView = (TextView) view;
                    mTextView.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        jigouLayout = (LinearLayout) findViewById(R.id.layout_jigou);

        // The adapter lists zjlbSp in order, so a spinner position is also a valid index into
        // zjlbKey.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, zjlbSp);
        mjbrzjlx.setAdapter(adapter);

        sv = (ScrollView) findViewById(R.id.sv);

        // The account is read once, here. Every SPHelper key below appends it, so stored
        // institution data is kept separately per account.
        weituoAccount = TransAutoReloginManager.getInstance(getContext())
                .getWeiTuoAccount();

        WebSettings webSetting = webView.getSettings();
        webSetting.setDefaultTextEncodingName("UTF-8");
        // Serve from cache when possible, otherwise from the network. JavaScript is enabled for
        // the agreement page.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSetting.setJavaScriptEnabled(true);// 支持js
        client = new WebBrowserClient();
        // WebBrowserClient returns true from shouldOverrideUrlLoading, so link clicks inside the
        // agreement do not navigate.
        webView.setWebViewClient(client);

        // The no-argument Handler binds to the looper of the thread running init, which during
        // inflation is the UI thread. That lets setCtrlStruct touch views safely.
        mhandler = new MyHandler();

        isKsqxxyNoJump = false;
        // Only an exact property value of 10000 turns on the no-jump mode. The default of 0 keeps
        // the jump after agreement.
        if (MiddlewareProxy.getFunctionManager().getProperty("jhlc_cash_ksqxxy_not_jump", 0) == 10000) {
            isKsqxxyNoJump = true;
        }

    }

    @Override
    public void onClick(View view) {

        // Three buttons share this listener: back pops the frame, agree queries the agreement, and
        // open submits the sign form.
        if (view == back) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        else if (view.getId() == R.id.btnAgree) {
            // 签约协议查询
            MiddlewareProxy.request(FRAME_ID, PAGE_ID_CASH_SIGN_XIEYI_CHAXUN, getInstanceId(), "");
            // In no-jump mode only the query is sent. The agreement view and button stay visible,
            // and no frame change happens.
            if (isKsqxxyNoJump) {
                return;
            }
            // 隐藏协议界面
            post(new Runnable() {

                @Override
                public void run() {
                    btnAgree.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                }
            });
            // 跳转页面
            EQGotoFrameAction action = new EQGotoFrameAction(0, 3020);
            // The target frame and parameter ids are passed as they are. The same three-call
            // sequence is used in the 3092 dialog branch.
            action.setParam(new EQGotoParam(5, 3020));
            action.setGotoFrameId(3014);
            MiddlewareProxy.executorAction(action);
        }
        else if (view == btOpenFund) {

            // Checks run in order (postcode, address, then the userClass 1 fields). The first
            // failure shows one alert and stops without sending anything.
            if (!judgeYzbm(etYzbm.getText().toString())) {
                return;
            }

            if ("".equals(etAddress.getText().toString())) {
                showAlert("请输入联系地址");
                return;
            }

            // These four required-field checks apply only when userClass is 1. For other users the
            // fields may be empty and are still sent and stored.
            if (userClass == 1 && "".equals(mFrxm.getText().toString())) {
                showAlert(getResources().getString(R.string.jhlc_text_frxmnote));
                return;
            }
            if (userClass == 1 && "".equals(mjbrxm.getText().toString())) {
                showAlert(getResources().getString(R.string.jhlc_text_jbrxmnote));
                return;
            }
            if (userClass == 1 && "".equals(mjbrsj.getText().toString())) {
                showAlert(getResources().getString(R.string.jhlc_text_jbrsjnote));
                return;
            }
            if (userClass == 1 && "".equals(mjbrzjhm.getText().toString())) {
                showAlert(getResources().getString(R.string.jhlc_text_jbrzjhmnote));
                return;
            }

            // The form values are copied into the shared customerinfo and saved through setJGInfo
            // for every user class, before the request is sent.
            customerinfo.strFrxm = mFrxm.getText().toString();
            customerinfo.strjbrxm = mjbrxm.getText().toString();
            customerinfo.strjbrsj = mjbrsj.getText().toString();
            customerinfo.strjbrzjhm = mjbrzjhm.getText().toString();
            customerinfo.strjbrzjlx = zjlbKey[mjbrzjlx.getSelectedItemPosition()].toString();
            setJGInfo();

            // The body is key=value lines. For example, address "X" and postcode "100000" start as
            // "ctrlcount=8\r\nctrlid_0=36815\r\nctrlvalue_0=X\r\nctrlid_1=36816\r\nctrlvalue_1=100000"
            // and continue with the five fragment pairs. Values are appended exactly as typed.
            StringBuilder sb = new StringBuilder();
            sb.append("ctrlcount=8\r\nctrlid_0=36815\r\nctrlvalue_0=");
            sb.append(etAddress.getText());
            sb.append("\r\nctrlid_1=36816\r\nctrlvalue_1=");
            sb.append(etYzbm.getText());
            sb.append(CODEREQUEST_4).append(mFrxm.getText());
            sb.append(CODEREQUEST_5).append(mjbrxm.getText());
            sb.append(CODEREQUEST_6).append(mjbrsj.getText());
            // Sends the code from zjlbKey, not the spinner label, for the selected position.
            sb.append(CODEREQUEST_7).append(zjlbKey[mjbrzjlx.getSelectedItemPosition()]);
            sb.append(CODEREQUEST_8).append(mjbrzjhm.getText());
            MiddlewareProxy.request(FRAME_ID, PAGE_ID_CASH_SIGN_QINGQIU, getInstanceId(),
                    sb.toString());
        }

    }

    /**
     * Linear search for the stored code in zjlbKey. For example, "A" returns 8. An unknown or
     * empty code returns 0, which selects the first entry.
     */
    private int getSelectedPosition() {
        for (int i = 0; i < zjlbKey.length; i++) {
            if (zjlbKey[i].equals(customerinfo.strjbrzjlx)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Checks length only. "10001" (5 chars) triggers the alert and returns false; any 6
     * characters, digits or not, pass.
     */
    public boolean judgeYzbm(String YzbmValues) {

        if (YzbmValues.length() != 6) {
            showAlert("请输入6位邮政编码");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Drops this view's registration from QueueManagement. getInstanceId relies on that
     * registration.
     */
    @Override
    public void onRemove() {
        // 出栈后释放资源
        QueueManagement.remove(this);
    }

    /**
     * Returns -1 when the queue is full. Callers still send their request with that id.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Every branch hands UI work to the view's looper, through mhandler or post(), instead of
     * touching views directly.
     */
    @Override
    public void receive(StuffBaseStruct stuff) {
        // 根据返回数据的类型分别处理
        if (stuff instanceof StuffCtrlStruct) {
            StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;

            Message message = new Message();
            message.what = HANDLER_CTRL_UPDATE;
            message.obj = ctrlStruct;
            mhandler.sendMessage(message);

        }
        else if (stuff instanceof StuffTextStruct) {
            post(new Runnable() {

                @Override
                public void run() {
                    // The stuff parameter is captured by the Runnable, so it must stay effectively
                    // final.
                    showTransferConfirmAlert(stuff);
                }
            });
        }
        else if (stuff instanceof StuffResourceStruct) {
            StuffResourceStruct ssStuff = (StuffResourceStruct) stuff;
            byte[] ss = ssStuff.getBuffer();

            try {
                // Decoding chain: the buffer is read as GBK, parsed as JSON, the "extend_return"
                // object's "data" string is taken, Base64-decoded, and read as gb2312. If
                // "extend_return" is missing, parseHTMlData throws a NullPointerException, which
                // is caught below.
                String htmlData = new String(ss, "GBK");
                htmlBytes = Base64.decode(parseHTMlData(htmlData), -1);
                htmlText = new String(htmlBytes, "gb2312");

                // Keeps everything up to and including the last "</html>". For example, with the
                // tag at index 100 the substring ends at 107, the tag's length being 7, and any
                // trailing bytes are dropped.
                int lastendHuoTIndex = htmlText.lastIndexOf("</html>");
                if (lastendHuoTIndex >= 0) {
                    htmlText = htmlText.substring(0, lastendHuoTIndex + 7);
                }

                // A final copy for the Runnable. htmlText itself may be reassigned by a later
                // reply before the post runs.
                final String loadText = htmlText;
                // This is posted only after the payload is decoded, so the agreement web view and
                // confirm button stay hidden if decoding fails.
                post(new Runnable() {

                    @Override
                    public void run() {
                        // 显示协议查询页面
                        sv.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        // 显示协议确认按钮
                        btnAgree.setVisibility(View.VISIBLE);
                        // The Java string is already decoded, so the declared "utf-8" only
                        // describes the text handed to the WebView. A null base URL is used.
                        webView.loadDataWithBaseURL(null, loadText, "text/html", "utf-8", null);
                    }

                });

            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 显示对话框
     * 
     * @param message
     *            要显示的文本
     */
    private void showAlert(String message) {
        // Null or empty messages show nothing.
        if (message == null || "".equals(message)) {
            return;
        }
        // The OK and dismiss listeners do nothing. The dialog just closes with the default button
        // behavior.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle("提示！")
                .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                }).create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }

        });
        alertDialog.show();
    }

    /**
     * Reads the five stored fields for the current account and stores "" for any that are null.
     * After this call, every customerinfo field is non-null.
     */
    private void getJGInfo() {
        // 法人姓名
        String strFrxm = SPHelper.getStringSPValue(getContext(), "sb_xd_jgkh_frxm", "sb_key_xd_jgkh_frxm"
                + weituoAccount);
        // 经办人姓名
        String strjbrxm = SPHelper.getStringSPValue(getContext(), "sb_xd_jgkh_jbrxm", "sb_key_xd_jgkh_jbrxm"
                + weituoAccount);
        // 经办人手机
        String strjbrsj = SPHelper.getStringSPValue(getContext(), "sb_xd_jgkh_jbrsj", "sb_key_xd_jgkh_jbrsj"
                + weituoAccount);
        // 经办人证件号码
        String strjbrzjhm = SPHelper.getStringSPValue(getContext(), "sb_xd_jgkh_jbrzjhm", "sb_key_xd_jgkh_jbrzjhm"
                + weituoAccount);
        // 经办人证件类型
        String strjbrzjlx = SPHelper.getStringSPValue(getContext(), "sb_xd_jgkh_jbrzjlx", "sb_key_xd_jgkh_jbrzjlx"
                + weituoAccount);

        if (strFrxm != null) {
            customerinfo.strFrxm = strFrxm;
        }
        else {
            customerinfo.strFrxm = "";
        }
        if (strjbrxm != null) {
            customerinfo.strjbrxm = strjbrxm;
        }
        else {
            customerinfo.strjbrxm = "";
        }
        if (strjbrsj != null) {
            customerinfo.strjbrsj = strjbrsj;
        }
        else {
            customerinfo.strjbrsj = "";
        }
        if (strjbrzjhm != null) {
            customerinfo.strjbrzjhm = strjbrzjhm;
        }
        else {
            customerinfo.strjbrzjhm = "";
        }
        if (strjbrzjlx != null) {
            customerinfo.strjbrzjlx = strjbrzjlx;
        }
        else {
            customerinfo.strjbrzjlx = "";
        }
    }

    /**
     * Writes all five fields under the same file and key names that getJGInfo reads. A name
     * changed in one method must also be changed in the other.
     */
    private void setJGInfo() {

        // 法人姓名
        SPHelper.saveStringSPValue(getContext(), "sb_xd_jgkh_frxm", "sb_key_xd_jgkh_frxm"
                + weituoAccount, customerinfo.strFrxm);
        // 经办人姓名
        SPHelper.saveStringSPValue(getContext(), "sb_xd_jgkh_jbrxm", "sb_key_xd_jgkh_jbrxm"
                + weituoAccount, customerinfo.strjbrxm);
        // 经办人手机
        SPHelper.saveStringSPValue(getContext(), "sb_xd_jgkh_jbrsj", "sb_key_xd_jgkh_jbrsj"
                + weituoAccount, customerinfo.strjbrsj);
        // 经办人证件号码
        SPHelper.saveStringSPValue(getContext(), "sb_xd_jgkh_jbrzjhm", "sb_key_xd_jgkh_jbrzjhm"
                + weituoAccount, customerinfo.strjbrzjhm);
        // 经办人证件类型
        SPHelper.saveStringSPValue(getContext(), "sb_xd_jgkh_jbrzjlx", "sb_key_xd_jgkh_jbrzjlx"
                + weituoAccount, customerinfo.strjbrzjlx);

    }

    /**
     * 弹框提示，进行跳转操作
     * 
     * @param stuff
     */
    private void showTransferConfirmAlert(StuffBaseStruct stuff) {

        // No dialog appears when the reply has no content. A missing caption falls back to a
        // default title.
        if (stuff == null) {
            return;
        }
        if (stuff instanceof StuffTextStruct) {
            StuffTextStruct mStuff = (StuffTextStruct) stuff;
            String caption = mStuff.getCaption();
            String content = mStuff.getContent();
            final int textid = mStuff.getId();
            if (content == null)
                return;
            if (caption == null) {
                caption = "提示:";
            }
            AlertDialog zdje = null;
            zdje = new AlertDialog.Builder(getContext()).setTitle(caption).setMessage(content)
                    .setPositiveButton(getResources().getString(R.string.label_ok_key),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The reply's text id picks the action on OK. 3092 navigates
                                    // unless no-jump mode is on, 3093 queries the sign-user page,
                                    // 3094 opens the login frame, and any other id just closes the
                                    // dialog.
                                    if (textid == 3092) {
                                        dialog.dismiss();
                                        if (isKsqxxyNoJump) {
                                            return;
                                        }
                                        EQGotoFrameAction action = new EQGotoFrameAction(0, 3020);
                                        action.setParam(new EQGotoParam(5, 3020));
                                        action.setGotoFrameId(3014);
                                        MiddlewareProxy.executorAction(action);
                                    }
                                    else if (textid == 3093) {
                                        // 到用户信息查询
                                        MiddlewareProxy.request(FRAME_ID, PAGE_ID_CASH_SIGNUSER_CHAXUN,
                                                getInstanceId(), "");
                                        // The user-info section is shown as soon as the query is
                                        // sent, before any reply arrives.
                                        signUserInfoLayout.setVisibility(View.VISIBLE);
                                    }
                                    // 跳到登录界面
                                    else if (textid == 3094) {
                                        EQGotoFrameAction action = new EQGotoFrameAction(0, 3040);
                                        // The parameter is passed as the literal string "|3052".
                                        action.setParam(new EQGotoParam(5, "|3052"));
                                        action.setGotoFrameId(3040);
                                        MiddlewareProxy.executorAction(action);
                                    }
                                }
                            })
                    .create();
            zdje.show();
        }

    }

    /**
     * Returns null for null or empty input and on a JSONException. optString yields "" if "data"
     * is absent, but a missing "extend_return" throws a NullPointerException out of this method.
     */
    private String parseHTMlData(String data) {
        String resultStr = null;
        if (data == null || "".equals(data)) {
            return resultStr;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            resultStr = jsonObject.optJSONObject("extend_return").optString("data");
        }
        catch (JSONException e) {

            e.printStackTrace();
        }

        return resultStr;
    }

    @Override
    public void request() {
        // A user who is not logged in is sent to login. Otherwise the status query for this page
        // is sent.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
            gotoWeituoLoginFirst();
        }
        else {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID_CASH_ZHUANGTAI_CHAXUN,
                    getInstanceId(), "");
        }
    }

    /**
     * The toast is queued on mhandler so it shows on the UI thread, and the frame change is then
     * executed.
     */
    private void gotoWeituoLoginFirst() {
        Message msg = new Message();
        msg.what = HANDLER_LOGIN_FIRST;
        mhandler.sendMessage(msg);
        EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Each control value is split on "\n", and the second piece is used when there is one. For
     * example, "label\nvalue" becomes "value", while "value" with no newline is kept whole.
     * Controls that are absent leave their field unchanged.
     */
    private void setCtrlStruct(StuffCtrlStruct mStuff) {
        if (mStuff == null) {
            return;
        }

        String strUserName = mStuff.getCtrlContent(36753);
        if (strUserName != null) {
            String[] split = strUserName.split("\n");

            if (split != null && split.length > 1) {
                strUserName = split[1];
            }

            tvUserName.setText(strUserName);
        }

        String strCardType = mStuff.getCtrlContent(36754);
        if (strCardType != null) {
            String[] split = strCardType.split("\n");

            if (split != null && split.length > 1) {
                strCardType = split[1];
            }
            tvCardType.setText(strCardType);
        }

        String strCardCode = mStuff.getCtrlContent(36755);

        if (strCardCode != null) {
            String[] split = strCardCode.split("\n");

            if (split != null && split.length > 1) {
                strCardCode = split[1];
            }

            tvCardNumber.setText(strCardCode);
        }

        String strAddress = mStuff.getCtrlContent(36756);

        if (strAddress != null) {
            String[] split = strAddress.split("\n");

            if (split != null && split.length > 1) {
                strAddress = split[1];
            }

            etAddress.setText(strAddress);
        }
        // 邮政编码
        String strYzbm = mStuff.getCtrlContent(36757);

        // Checked explicitly because "\n\n".split("\n") returns an empty array. Without the check,
        // the raw "\n\n" would be put into the postcode field.
        if (strYzbm != null && !"\n\n".equals(strYzbm)) {
            String[] split = strYzbm.split("\n");

            if (split != null && split.length > 1) {
                strYzbm = split[1];
            }

            etYzbm.setText(strYzbm);
        }

        // 用户类别
        strYzbm = mStuff.getCtrlContent(3097);

        if (strYzbm != null && !"\n\n".equals(strYzbm)) {
            String[] split = strYzbm.split("\n");

            if (split != null && split.length > 1) {
                strYzbm = split[1];
            }
            // Text that is not numeric throws, and the exception is swallowed. userClass then
            // keeps its previous static value and the form is left as it is.
            try {
                userClass = Integer.parseInt(strYzbm);
                // For userClass 1, the institution section is shown and prefilled from storage.
                // getJGInfo runs first, so the customerinfo values are non-null.
                if (userClass == 1) {
                    jigouLayout.setVisibility(View.VISIBLE);
                    getJGInfo();
                    if (customerinfo.strFrxm != null) {
                        mFrxm.setText(customerinfo.strFrxm);
                    }
                    if (customerinfo.strjbrxm != null) {
                        mjbrxm.setText(customerinfo.strjbrxm);
                    }
                    if (customerinfo.strjbrsj != null) {
                        mjbrsj.setText(customerinfo.strjbrsj);
                    }
                    if (customerinfo.strjbrzjhm != null) {
                        mjbrzjhm.setText(customerinfo.strjbrzjhm);
                    }
                    if (customerinfo.strjbrzjlx != null) {
                        zjlbUser = getSelectedPosition();
                        // getSelectedPosition returns an index within zjlbKey, which is the same
                        // length as zjlbSp.
                        if (zjlbUser < zjlbSp.length) {
                            mjbrzjlx.setSelection(zjlbUser);
                        }
                        else {
                            mjbrzjlx.setSelection(0);
                        }
                    }
                }
                else {
                    // Sets tvCardType again from the value computed for control 36754. That value
                    // is null if the control was absent.
                    tvCardType.setText(strCardType);
                }
            }
            catch (Exception e) {

            }
        }
    }

    /**
     * Blocks in-page navigation and ties a progress bar to page loads. It is passed as the cancel
     * listener for that bar, and onCancel does nothing.
     */
    private class WebBrowserClient extends WebViewClient implements DialogInterface.OnCancelListener {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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

        /**
         * The progress bar is shown only if the WebView is on screen. The flag is cleared even
         * when uiManager is null, and the later dismiss just resets it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 页面可见时显示加载进度框
            if (view.isShown()) {
                try {
                    AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                    String titleString = getContext().getResources().getString(
                            R.string.waiting_dialog_title);
                    String messageString = getContext().getResources().getString(
                            R.string.waiting_dialog_notice);
                    if (uiManager != null) {
                        uiManager.showProgressbar(this, titleString, messageString);
                    }
                }
                catch (NullPointerException e) {
                    e.printStackTrace();
                }
                isProgressBarDismiss = false;
            }
        }

        @Override
        public void onCancel(DialogInterface arg0) {
        }
    }

    /**
     * Shows JavaScript alerts as native dialogs. result.confirm() is called immediately, so the
     * script continues without waiting for the user to tap.
     */
    final class MyWebViewClo extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView webView, String url, String message,
                JsResult result) {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示信息").setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
            result.confirm();
            return true;
        }

    }

    /**
     * Acts only while a bar opened by onPageStarted is outstanding. Any exception from the UI
     * manager is printed and swallowed.
     */
    public void dismissProgressBar() {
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
     * 消息系统，通过此handler来接受事件
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANDLER_UPDATE_WEBVIEW:

                    break;

                case HANDLER_LOGIN_FIRST:
                    HXToast.makeText(getContext(),
                            getContext().getResources().getString(R.string.login_first), 4000,
                            1).show();
                    break;
                // Runs setCtrlStruct on the handler's looper thread. There is no break, so control
                // falls into default, which only breaks.
                case HANDLER_CTRL_UPDATE:
                    Object obj = msg.obj;
                    StuffCtrlStruct mStuff = (StuffCtrlStruct) obj;
                    setCtrlStruct(mStuff);

                default:
                    break;
            }
        }
    }

    /**
     * Container lifecycle callbacks do nothing here. Queue cleanup is done in onRemove.
     */
    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    /**
     * btnAgree is detached from its layout parent before it is placed in the title bar's right
     * slot, because an Android view can have only one parent. Visibility changes elsewhere still
     * apply to it there.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        if (btnAgree.getParent() != null) {
            ((ViewGroup) btnAgree.getParent()).removeView(btnAgree);
        }

        struct.setRightView(btnAgree);

        struct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(),
                getResources().getString(R.string.jhlc_cash_sign_title)));

        struct.setTitleBarMiddleVisible(true);
        struct.setTitleBarVisible(true);

        return struct;
    }

    @Override
    public int OnNotifyProcess(String notice) {
        // Always returns 0 whatever the notice is.
        return 0;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returns false, so menu selections are not consumed here.
        return false;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public boolean getBottomVisiable() {
        // Returns false every time.
        return false;
    }
}
