/*
 * Shows a drag-column table of orders for a frame chosen at runtime, and lets the user withdraw a
 * row or view a product document. parseRuntimeParam must run before the rest. It sets frameId and
 * pageId, and request, paging, the title, item clicks and resolveActionCode all branch on those
 * two values. Server replies arrive through two handlers. handleTipsMessage shows an alert and may
 * re-request the list. handleStatusUpdate decodes an HTML page into the WebView, which replaces
 * the list on screen. Confirm dialogs pass the selected row's values to listener objects built
 * with this instance.
 */
package com.evtanix.android.weituo.jhlc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.util.Base64;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ProductCheDanCancelListener;
import unnamed.ProductCheDanConfirmListener;
import unnamed.ProductCheDanDismissListener;
import unnamed.ProductCheDanRequestListener;
import unnamed.ProductCheDanSubmitListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.framework.AbstractUIManager;

public class JhlcProductCheDan
extends WeiTuoColumnDragableTable
implements View.OnClickListener {
    /**
     * The only action kind resolveActionCode maps to a page code; any other kind resolves to -1.
     */
    private static int actionKind = 1;
    /**
     * Fragments of the ctrlcount / ctrlid_N / ctrlvalue_N request text, each ending in
     * "ctrlvalue_N=" so the value is appended directly. The N inside each fragment fixes its slot,
     * so a builder must pair fragments whose slots match the declared ctrlcount.
     */
    private static String ctrlIdPart2135 = "\r\nctrlid_1=2135\r\nctrlvalue_1=";
    private static String ctrlIdPart2139 = "\r\nctrlid_1=2139\r\nctrlvalue_1=";
    private static String ctrlIdPart2141 = "\r\nctrlid_2=2141\r\nctrlvalue_2=";
    private static String ctrlIdPart2945 = "\r\nctrlid_0=2945\r\nctrlvalue_0=";
    private static String ctrlIdPart36633 = "\r\nctrlid_1=36633\r\nctrlvalue_1=";
    private static String ctrlIdPart36676 = "\r\nctrlid_0=36676\r\nctrlvalue_0=";
    /**
     * This fragment already opens with ctrlcount=2, so buildPageRequest needs no separate head;
     * pagedCtrlHead3 does the same with a count of 3.
     */
    private static String ctrlIdPart36694 = "ctrlcount=2\r\nctrlid_0=36694\r\nctrlvalue_0=";
    private static String ctrlIdPart36695 = "\r\nctrlid_1=36695\r\nctrlvalue_1=";
    private static String ctrlIdPart36695Second = "\r\nctrlid_2=36695\r\nctrlvalue_2=";
    private static String ctrlIdPart36736 = "\r\nctrlid_0=36736\r\nctrlvalue_0=";
    private static String ctrlIdPart36801 = "\r\nctrlid_0=36801\r\nctrlvalue_0=";
    private static String ctrlIdPart36811 = "\r\nctrlid_3=36811\r\nctrlvalue_3=";
    private static String ctrlIdPart36900 = "\r\nctrlid_1=36900\r\nctrlvalue_1=";
    private static String ctrlIdPart36901 = "\r\nctrlid_3=36901\r\nctrlvalue_3=";
    private static String ctrlIdPart36902 = "\r\nctrlid_2=36902\r\nctrlvalue_2=";
    private static String ctrlcountHead = "ctrlcount=";
    private static String pagedCtrlHead3 = "ctrlcount=3\r\nctrlid_0=36694\r\nctrlvalue_0=";
    /**
     * Either 0 or 1, set in initViews from a function switch; in onItemClick for frame 3051 it
     * picks which prompt and which values the revoke dialog gets.
     */
    private int cashCancelType;
    private RelativeLayout contentLayout;
    /**
     * frameId and pageId stay -1 until parseRuntimeParam matches a known id; with -1 there is no
     * title, clicks do nothing and request sends -1 for both.
     */
    private int frameId = -1;
    private int pageId = -1;
    private DialogWebViewClient webViewClient;
    private byte[] decodedBytes;
    private String htmlContent;
    private String productCode;
    /**
     * Starts true and is set false by onPageStarted when a shown page begins loading;
     * dismissProgressBar acts only once it is false.
     */
    private boolean progressHidden = true;
    /**
     * Holds the most recent confirm message text built in onItemClick.
     */
    private StringBuffer strBuf = null;
    private WebView webView;

    /**
     * These static accessors give other classes read access to this instance's private frame id,
     * cash-cancel type, action mapping and request builders.
     */
    public static int frameIdOf(JhlcProductCheDan jhlcProductCheDan) {
        return jhlcProductCheDan.frameId;
    }

    public static int actionCodeOf(JhlcProductCheDan jhlcProductCheDan, int n2) {
        return jhlcProductCheDan.resolveActionCode(n2);
    }

    public static String twoPartRequestOf(JhlcProductCheDan jhlcProductCheDan, String string2, String string3) {
        return jhlcProductCheDan.buildTwoPartRequest(string2, string3);
    }

    public static String threePartRequestOf(JhlcProductCheDan jhlcProductCheDan, String string2, String string3, String string4) {
        return jhlcProductCheDan.buildThreePartRequest(string2, string3, string4);
    }

    public static String fourPartRequestOf(JhlcProductCheDan jhlcProductCheDan, String string2, String string3, String string4, String string5) {
        return jhlcProductCheDan.buildFourPartRequest(string2, string3, string4, string5);
    }

    public static int cashCancelTypeOf(JhlcProductCheDan jhlcProductCheDan) {
        return jhlcProductCheDan.cashCancelType;
    }

    public static int getActionKind() {
        return actionKind;
    }

    public static String getCtrlIdPart2139() {
        return ctrlIdPart2139;
    }

    public static String getCtrlIdPart2945() {
        return ctrlIdPart2945;
    }

    public static String getCtrlcountHead() {
        return ctrlcountHead;
    }

    /**
     * Declares ctrlcount=4 and fills slots 0 to 3 (ids 36676, 2135, 2141, 36811) with the four
     * arguments in order. Example: arguments A, B, C, D give "ctrlcount=4", then ctrlid_0=36676
     * with value A, and so on up to ctrlid_3=36811 with value D, with CRLF between every key.
     */
    private String buildFourPartRequest(String string2, String string3, String string4, String string5) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ctrlcountHead).append(4).append(ctrlIdPart36676).append(string2).append(ctrlIdPart2135).append(string3).append(ctrlIdPart2141).append(string4).append(ctrlIdPart36811).append(string5);
        return stringBuffer.toString();
    }

    /**
     * Two-control paging text: start row in slot 0 (36694), row count in slot 1 (36695). For (0,
     * 20) it yields
     * "ctrlcount=2\r\nctrlid_0=36694\r\nctrlvalue_0=0\r\nctrlid_1=36695\r\nctrlvalue_1=20".
     */
    private String buildPageRequest(int n2, int n3) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ctrlIdPart36694).append(n2).append(ctrlIdPart36695).append(n3);
        return stringBuffer.toString();
    }

    /**
     * Three controls: start row in slot 0 and row count in slot 2, then today's date in slot 1
     * (36633). The slots appear in the text in the order 0, 2, 1.
     */
    private String buildPagedRequest(int n2, int n3) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(pagedCtrlHead3).append(n2).append(ctrlIdPart36695Second).append(n3).append(ctrlIdPart36633).append(this.getcurrentDate());
        return stringBuffer.toString();
    }

    /**
     * Takes three arguments but declares four controls. Slot 0 (36801) gets the first argument,
     * slot 1 (36900) the second, slot 2 (36902) the fixed value 2, and slot 3 (36901) the third
     * argument.
     */
    private String buildThreePartRequest(String string2, String string3, String string4) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ctrlcountHead).append(4).append(ctrlIdPart36801).append(string2).append(ctrlIdPart36900).append(string3).append(ctrlIdPart36902).append(2).append(ctrlIdPart36901).append(string4);
        return stringBuffer.toString();
    }

    /**
     * The arguments are written in reverse order: the second argument fills slot 0 (36736) and the
     * first fills slot 1 (36633).
     */
    private String buildTwoPartRequest(String string2, String string3) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ctrlcountHead).append(2).append(ctrlIdPart36736).append(string3).append(ctrlIdPart36633).append(string2);
        return stringBuffer.toString();
    }

    /**
     * Today's date as eight digits, year then month then day, the form sent in slot 36633 by
     * buildPagedRequest.
     */
    private String getcurrentDate() {
        Date date = new Date();
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
    }

    /**
     * Acts only on a text struct that has content; a null caption is replaced by a default title.
     * Some tip ids trigger a new request before the alert appears. Id 3066 reloads the first 20
     * rows with today's date, and ids 3004 and 3094 resend the empty request. Any other id sends
     * nothing.
     */
    private void handleErrorDialog(StuffBaseStruct object) {
        if (object != null && object instanceof StuffTextStruct) {
            StuffTextStruct errorResponse = (StuffTextStruct)object;
            String string2 = errorResponse.getCaption();
            String string3 = errorResponse.getContent();
            if (string3 != null) {
                String string4 = string2;
                if (string2 == null) {
                    string4 = "\u63d0\u793a:";
                }
                switch (errorResponse.getId()) {
                    default: {
                        break;
                    }
                    case 3066: {
                        MiddlewareProxy.request(this.frameId, this.pageId, this.getInstanceId(), this.buildPagedRequest(0, 20));
                        break;
                    }
                    case 3004: 
                    case 3094: {
                        MiddlewareProxy.request(this.frameId, this.pageId, this.getInstanceId(), "");
                    }
                }
                // The alert has a single button, and ProductCheDanRequestListener receives this
                // page when it is pressed.
                new AlertDialog.Builder(this.getContext()).setTitle((CharSequence)string4).setMessage((CharSequence)string3).setNegativeButton((CharSequence)this.getResources().getString(2131165230), (DialogInterface.OnClickListener)new ProductCheDanRequestListener(this)).create().show();
            }
        }
    }

    /**
     * Binds the list container and the WebView, and turns on JavaScript with a UTF-8 default
     * encoding. It also installs DialogWebViewClient, so page loads drive the progress bar.
     * cashCancelType becomes 1 only when the function value is exactly 10000; any other value,
     * including the default 0, leaves it at 0.
     */
    public void initViews() {
        this.contentLayout = (RelativeLayout)this.findViewById(2131560303);
        this.webView = (WebView)this.findViewById(2131558462);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        this.webViewClient = new DialogWebViewClient();
        this.webView.setWebViewClient(this.webViewClient);
        this.cashCancelType = 0;
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("jhlc_cash_ksqx_cd_type", 0) == 10000) {
            this.cashCancelType = 1;
        }
    }

    /**
     * Returns extend_return.data from the JSON text, or a fixed message string when that field is
     * JSON null. It returns null for null or empty input and for malformed JSON, whose exception
     * is printed.
     */
    private String parseExtendData(String string2) {
        String string3 = null;
        if (string2 != null && !"".equals(string2)) {
            try {
                JSONObject jSONObject = new JSONObject(string2);
                if (jSONObject != null) {
                    JSONObject extendObject = jSONObject.optJSONObject("extend_return");
                    string3 = extendObject.isNull("data") ? "\u6ca1\u6709\u627e\u5230\u76f8\u5e94\u7684\u7528\u6237\u534f\u8bae\u6587\u4ef6(KH_Licence.txt)" : extendObject.optString("data");
                }
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        }
        return string3;
    }

    /**
     * The positive button passes four row values to ProductCheDanSubmitListener, and the negative
     * button goes to ProductCheDanDismissListener. onItemClick passes them in this order: product
     * code, the 2135 value, the 2139 value, then an amount or 2126 value.
     */
    private void showCancelConfirm(String string2, String string3, String string4, String string5, String string6, String string7) {
        new AlertDialog.Builder(this.getContext()).setTitle((CharSequence)string2).setMessage((CharSequence)string3).setPositiveButton((CharSequence)this.getResources().getString(2131165209), (DialogInterface.OnClickListener)new ProductCheDanSubmitListener(this, string4, string5, string6, string7)).setNegativeButton((CharSequence)this.getResources().getString(2131165208), (DialogInterface.OnClickListener)new ProductCheDanDismissListener(this)).create().show();
    }

    /**
     * Three-value variant of the confirm dialog: the positive button goes to
     * ProductCheDanConfirmListener and the negative button to ProductCheDanCancelListener.
     */
    private void showRevokeConfirm(String string2, String string3, String string4, String string5, String string6) {
        new AlertDialog.Builder(this.getContext()).setTitle((CharSequence)string2).setMessage((CharSequence)string3).setPositiveButton((CharSequence)this.getResources().getString(2131165209), (DialogInterface.OnClickListener)new ProductCheDanConfirmListener(this, string4, string5, string6)).setNegativeButton((CharSequence)this.getResources().getString(2131165208), (DialogInterface.OnClickListener)new ProductCheDanCancelListener(this)).create().show();
    }

    /**
     * Does nothing until onPageStarted has cleared progressHidden; any exception from the
     * app-frame lookup is printed and swallowed.
     */
    public void dismissProgressBar() {
        try {
            if (!this.progressHidden) {
                AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                if (uiManager != null) {
                    uiManager.dismissProgressbar();
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public String getNoDataTipStr() {
        return this.getResources().getString(2131167550);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = null;
        String string2;
        switch (this.frameId) {
            case 3015: {
                string2 = this.getResources().getString(2131166887);
                break;
            }
            case 3018: {
                string2 = this.getResources().getString(2131166884);
                break;
            }
            case 3020: {
                string2 = this.getResources().getString(2131165789);
                break;
            }
            case 3023: {
                string2 = this.getResources().getString(2131166880);
                break;
            }
            case 3027: {
                string2 = this.getResources().getString(2131166878);
                break;
            }
            case 3048: {
                string2 = this.getResources().getString(2131166914);
                break;
            }
            case 3051: {
                string2 = this.getResources().getString(2131166883);
                break;
            }
            case 3061: {
                string2 = this.getResources().getString(2131167056);
                break;
            }
            default: {
                string2 = null;
                break;
            }
        }
        if (string2 != null && !"".equals(string2)) {
            pageViewConfig = new TitleBarStruct();
            pageViewConfig.setMiddleView(TitleBarViewFactory.createTextView(this.getContext(), string2));
        }
        return pageViewConfig;
    }

    @Override
    public void handleStatusUpdate(StuffResourceStruct binaryResponse) {
        byte[] arrby = binaryResponse.getBuffer();
        try {
            // The response carries a Base64-encoded HTML page in extend_return.data
            this.decodedBytes = Base64.decode(this.parseExtendData(new String(arrby, "GBK")), 0);
            this.htmlContent = new String(this.decodedBytes, "gb2312");
            // Text after the first closing html tag is dropped. The offset n2 + 7 keeps the
            // seven-character tag itself: a tag found at index 100 gives substring(0, 107).
            int n2 = this.htmlContent.indexOf("</html>");
            if (n2 >= 0) {
                this.htmlContent = this.htmlContent.substring(0, n2 + 7);
            }
            this.webView.loadDataWithBaseURL(null, this.htmlContent, "text/html", "utf-8", null);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    @Override
    public void handleTipsMessage(StuffTextStruct errorResponse) {
        this.handleErrorDialog(errorResponse);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131561690) {
            if (this.webView.getVisibility() == View.VISIBLE) {
                this.webView.setVisibility(View.GONE);
                this.contentLayout.setVisibility(View.VISIBLE);
                this.webView.loadUrl("about:blank");
                return;
            }
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int n2, long l2) {
        if (this.frameId == 3014) {
            String string2 = this.model.getValueById(n2, 2607);
            String string3 = this.model.getValueById(n2, 2606);
            String string4 = this.model.getValueById(n2, 2201);
            String string5 = this.model.getValueById(n2, 2624);
            String string6 = this.model.getValueById(n2, 2135);
            String string7 = this.model.getValueById(n2, 2139);
            // The rows check skips the dialog when the model holds no rows.
            if (this.model.rows > 0) {
                this.strBuf = new StringBuffer("\u4ea7\u54c1\u4ee3\u7801\uff1a").append(string3).append("\n\u4ea7\u54c1\u540d\u79f0\uff1a").append(string2).append("\n\u64cd\u4f5c\uff1a").append(string4).append("\n\u59d4\u6258\u91d1\u989d\uff1a").append(string5).append("\n\u4f60\u662f\u5426\u786e\u8ba4\u4ee5\u4e0a\u64a4\u5355\u59d4\u6258\uff1f");
                this.showCancelConfirm("\u4ea7\u54c1\u64a4\u5355\u786e\u8ba4", this.strBuf.toString(), string3, string6, string7, string5);
            }
        } else if (this.frameId == 3015) {
            EQGotoFrameAction actionRequest2 = new EQGotoFrameAction(0, 3013);
            actionRequest2.setParam(new EQGotoParam(8, Integer.valueOf(n2)));
            MiddlewareProxy.executorAction(actionRequest2);
        } else if (this.frameId == 3027) {
            String string2 = this.model.getValueById(n2, 2607);
            String string3 = this.model.getValueById(n2, 2606);
            String string4 = this.model.getValueById(n2, 2201);
            String string5 = this.model.getValueById(n2, 2625);
            String string6 = this.model.getValueById(n2, 2135);
            String string7 = this.model.getValueById(n2, 2126);
            String string8 = this.model.getValueById(n2, 2139);
            if (this.model.rows > 0) {
                this.strBuf = new StringBuffer("\u4ea7\u54c1\u4ee3\u7801\uff1a").append(string3).append("\n\u4ea7\u54c1\u540d\u79f0\uff1a").append(string2).append("\n\u64cd\u4f5c\uff1a").append(string4).append("\n\u59d4\u6258\u91d1\u989d\uff1a").append(string5).append("\n\u4f60\u662f\u5426\u786e\u8ba4\u4ee5\u4e0a\u64a4\u5355\u59d4\u6258\uff1f");
                this.showCancelConfirm("\u4ea7\u54c1\u8d4e\u56de\u64a4\u5355", this.strBuf.toString(), string3, string6, string8, string7);
            }
        } else if (this.frameId == 3034) {
            String string2 = this.model.getValueById(n2, 3681);
            String string3 = this.model.getValueById(n2, 4000);
            String string4 = this.model.getValueById(n2, 2945);
            if (this.model.rows > 0) {
                this.strBuf = new StringBuffer("\u7533\u8bf7\u65e5\u671f\uff1a").append(string2).append("\n\u53d6\u6b3e\u91d1\u989d\uff1a").append(string3).append("\n\u4f60\u662f\u5426\u786e\u8ba4\u4ee5\u4e0a\u64a4\u5355\u9884\u7ea6\u6d41\u6c34\u59d4\u6258\uff1f");
                this.showRevokeConfirm("\u64a4\u9500\u9884\u7559\u6d41\u6c34\u53bb\u786e\u8ba4", this.strBuf.toString(), string2, string4, "");
            }
        } else if (this.frameId == 3041) {
            this.contentLayout.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            this.productCode = this.model.getValueById(n2, 2606);
            StringBuffer stringBuffer = new StringBuffer();
            // Two controls: the product code in slot 0 (36801) and the fixed value 4 in slot 1
            // (36813). The request goes to page 20250, and the reply comes back through
            // handleStatusUpdate.
            stringBuffer.append(ctrlcountHead).append(2).append(ctrlIdPart36801).append(this.productCode).append("\r\nctrlid_1=36813\r\nctrlvalue_1=").append("4");
            MiddlewareProxy.request(this.frameId, 20250, this.getInstanceId(), stringBuffer.toString());
        } else if (this.frameId == 3051) {
            String string2 = this.model.getValueById(n2, 2631);
            String string3 = this.model.getValueById(n2, 2606);
            String string4 = this.model.getValueById(n2, 2945);
            String string5 = this.model.getValueById(n2, 2126);
            String string6 = this.model.getValueById(n2, 2139);
            if (this.model.rows > 0) {
                // Type 1 shows a shorter prompt and passes the 2139 date and the 2945 order
                // number. Type 0 passes the product code, the 2139 date and the 2126 value
                // instead.
                if (this.cashCancelType == 1) {
                    this.strBuf = new StringBuffer("\u64cd\u4f5c\u7c7b\u522b\uff1a\u9884\u7ea6\u53d6\u6b3e\u64a4\u5355").append("\n\u59d4\u6258\u65e5\u671f\uff1a").append(string6).append("\n\u59d4\u6258\u7f16\u53f7: ").append(string4);
                    this.showRevokeConfirm("\u63d0\u793a", this.strBuf.toString(), string6, string4, "");
                } else {
                    this.strBuf = new StringBuffer("\u64cd\u4f5c\u7c7b\u522b\uff1a\u53d6\u6b3e\u53d6\u6d88").append("\n\u4ea7\u54c1\u4ee3\u7801\uff1a").append(string3).append("\n\u4ea7\u54c1\u516c\u53f8\u4ee3\u7801\uff1a").append(string2).append("\n\u59d4\u6258\u7f16\u53f7: ").append(string4);
                    this.showRevokeConfirm("\u63d0\u793a", this.strBuf.toString(), string3, string6, string5);
                }
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
        this.initViews();
    }

    @Override
    public void parseRuntimeParam(EQParam object) {
        int n2;
        if (object == null) return;
        if (object.getValueType() != 5) return;
        if (object.getValue() instanceof Integer) {
            n2 = (Integer)object.getValue();
        } else {
            n2 = ((MenuListViewWeituo.MenuItemData)object.getValue()).type;
        }
        switch (n2) {
            default: {
                return;
            }
            case 3061: {
                this.frameId = 3061;
                this.pageId = 20456;
                return;
            }
            case 3051: {
                this.frameId = 3051;
                this.pageId = 20272;
                return;
            }
            case 3041: {
                this.frameId = 3041;
                this.pageId = 20253;
                return;
            }
            case 3034: {
                this.frameId = 3034;
                this.pageId = 20239;
                return;
            }
            case 3027: {
                this.frameId = 3027;
                this.pageId = 20233;
                return;
            }
            case 3023: {
                this.frameId = 3023;
                this.pageId = 20226;
                return;
            }
            case 3020: {
                this.frameId = 3020;
                this.pageId = 20222;
                return;
            }
            case 3018: {
                this.frameId = 3018;
                this.pageId = 20217;
                return;
            }
            case 3015: {
                this.frameId = 3015;
                this.pageId = 20214;
                return;
            }
            case 3014: {
                this.frameId = 3014;
                this.pageId = 20212;
            }
        }
    }

    @Override
    public void request() {
        if (this.frameId == 3018) {
            MiddlewareProxy.request(this.frameId, this.pageId, this.getInstanceId(), this.buildPageRequest(0, 20));
            return;
        }
        if (this.frameId == 3034) {
            MiddlewareProxy.request(this.frameId, this.pageId, this.getInstanceId(), this.buildPagedRequest(0, 20));
            return;
        }
        MiddlewareProxy.request(this.frameId, this.pageId, this.getInstanceId(), "");
    }

    @Override
    public void requestMoreDataIfNeeded() {
        // Loads pages as the list scrolls. && binds tighter than ||, so the test reads "scrolled
        // above the loaded window, or past the end of a non-empty one". Example: startRow 0,
        // rowCount 20, visible rows 30 to 40 gives start max(18, 0) = 18 and count max(34, 20) =
        // 34. The count is never below 20.
        if (this.model != null) {
            int n2 = this.listview.getFirstVisiblePosition();
            int n3 = this.listview.getLastVisiblePosition();
            int n4 = this.model.scrollPos;
            // Visible rows left the loaded window: request the page around them
            if (n2 < n4 || n3 >= n4 + this.model.rows && this.model.rows > 0) {
                int n5 = Math.max(n2 - 12, 0);
                int n6 = Math.max(n3 - n2 + 24, 20);
                MiddlewareProxy.request(this.frameId, this.pageId, this.getInstanceId(), this.buildPageRequest(n5, n6));
            }
        }
    }

    /**
     * For actionKind, returns a page code for frames 3027, 3014 and 3034. For 3034 the code equals
     * that frame's own pageId, 20239. Any other kind or frame gives -1.
     */
    private int resolveActionCode(int n2) {
        if (n2 == actionKind) {
            if (this.frameId == 3027) {
                return 20234;
            }
            if (this.frameId == 3014) {
                return 20213;
            }
            if (this.frameId == 3034) {
                return 20239;
            }
        }
        return -1;
    }

    public JhlcProductCheDan(Context context) {
        super(context);
    }

    public JhlcProductCheDan(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Shows the app progress bar while a visible page loads and hides it when loading finishes. It
     * passes itself to showProgressbar as the cancel listener, and its onCancel does nothing.
     */
    class DialogWebViewClient
    extends WebViewClient
    implements DialogInterface.OnCancelListener {
        private DialogWebViewClient() {
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
        }

        @Override
        public void onLoadResource(WebView webView, String string2) {
        }

        @Override
        public void onPageFinished(WebView webView, String string2) {
            super.onPageFinished(webView, string2);
            JhlcProductCheDan.this.dismissProgressBar();
        }

        @Override
        public void onPageStarted(WebView webView, String string2, Bitmap bitmap) {
            super.onPageStarted(webView, string2, bitmap);
            // Only a shown WebView starts the progress bar, but progressHidden is cleared even
            // when the UI manager is null or the lookup throws.
            if (webView.isShown()) {
                try {
                    AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                    String string3 = JhlcProductCheDan.this.getContext().getResources().getString(2131165255);
                    String string4 = JhlcProductCheDan.this.getContext().getResources().getString(2131165254);
                    if (uiManager != null) {
                        uiManager.showProgressbar(this, string3, string4);
                    }
                }
                catch (NullPointerException nullPointerException) {
                    nullPointerException.printStackTrace();
                }
                JhlcProductCheDan.this.progressHidden = false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String string2) {
            // Returning true consumes every navigation request, so links in the loaded document
            // never replace it.
            return true;
        }
    }
}
