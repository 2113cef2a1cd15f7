/*
 * Shows a list of products returned by a middleware request, lets the user pick one from a
 * dropdown popup, then walks them through numbered contract pages in a WebView. The step field
 * drives the flow: onClick, onBackAction and the back button change it and then call showStep or
 * showStepView, chosen by the mode read in initViews. In mode 10000 each step sends a request, and
 * receive decodes a Base64 page from the JSON reply; otherwise each step loads one of the selected
 * product's URLs. receive parses the product array while inSigningFlow is false and hands view
 * updates to posted tasks. parseRuntimeParam can switch functionId and requestId, which changes
 * the requests sent and the column labels.
 */
package com.evtanix.android.weituo.yhlc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.TitleBar;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Base64;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.ContractSignClearTask;
import unnamed.ContractSignCancelClickListener;
import unnamed.YhlcSignSpinnerDismissListener;
import unnamed.YhlcContractSignDownloadListener;
import unnamed.ContractSignNoopClickListener;
import unnamed.ContractSignNoopDismissListener;
import unnamed.YhlcSignProductRefreshTask;
import unnamed.ContractSignToggleClickListener;
import unnamed.ContractSignUpdateTask;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.TitleBarViewFactory;
import com.evtanix.android.ui.framework.AbstractUIManager;

/**
 * 银行理财产品电子合同签署页面
 */
public class YhlcContractSign extends LinearLayout implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, Component,
        ComponentContainer, NetWorkClinet, TitleBar.OnBackActionOnTopListener,
        HexinSpinnerExpandView.SpinnerExpandListener {

    /**
     * Backs the product ListView and reads productList directly; onRemove sets it to null.
     */
    private ContractProductAdapter adapter;

    private ListView listView;

    /**
     * Filled by parseProductList; selectedIndex indexes into it. It is cleared only when a
     * non-empty array arrives, so an empty reply keeps the previous products. onRemove sets it to
     * null, after which the adapter's getCount returns 0.
     */
    private List<ContractProduct> productList = new ArrayList<ContractProduct>();

    private ImageView arrowIcon;

    private RelativeLayout spinnerAnchor;

    private TextView titleText;

    private TextView selectedText;

    /**
     * Parallel to productList by index and fed to the popup and the row click handler. It is
     * allocated with the array length before the empty check, so a reply of [] leaves a
     * zero-length array while productList keeps its old entries.
     */
    private String[] productNames;

    private Button agreeButton;

    private WebView contractWebView;
    private LinearLayout listLayout;
    private RelativeLayout bottomLayout;
    private Button nextButton;
    private Button backButton;
    private TextView subtitleText;

    /**
     * Installed on contractWebView in initViews; it drives the progress bar and link handling.
     */
    private ContractWebViewClient webClient;

    /**
     * Placeholder text for the selector when there is nothing to sign; the helper callbacks read
     * it through getEmptyHints.
     */
    private String[] emptyHints = { "没有可签署合同的产品" };

    /**
     * selectHints[0] is the selector's placeholder; onClick compares the shown text with it to
     * tell that no product was picked yet.
     */
    private String[] selectHints = { "请选择产品" };

    /**
     * Set from the function manager in initViews; it changes link handling in the web client and
     * how request() buffers the list request.
     */
    private boolean supportDownload;
    /**
     * Allows request() to buffer the list request only once when downloads are supported; cleared
     * on first use.
     */
    private boolean downloadPending;
    /**
     * When true, the web client neither shows nor dismisses the progress bar around page loads.
     */
    private boolean hideProgressBar;
    /**
     * Rebuilt by each showProductSpinner call; onDismiss clears its data and drops the reference.
     */
    private HexinSpinnerExpandView spinnerView;

    /**
     * A new popup is created each time the selector is tapped, anchored to spinnerAnchor.
     */
    private PopupWindow spinnerPopup;

    /**
     * Templates for a two-control request body. getRequestText joins prefix A with the product
     * code and suffix A with the company code. For product P1 and company C1 the result is the
     * prefix, then P1, then the suffix, then C1.
     */
    private static String ctrlPrefixA = "ctrlcount=2\r\nctrlid_0=36676\r\nctrlvalue_0=";
    private static String ctrlSuffixA = "\r\nctrlid_1=36752\r\nctrlvalue_1=";
    /**
     * buildStepRequest joins prefix B with the product code and suffix B with a file id. For
     * product P1 and file id 3901 the body ends with ctrlvalue_0=P1, a line break, ctrlid_1=32662,
     * a line break, and ctrlvalue_1=3901.
     */
    private static String ctrlPrefixB = "ctrlcount=2\r\nctrlid_0=32656\r\nctrlvalue_0=";
    private static String ctrlSuffixB = "\r\nctrlid_1=32662\r\nctrlvalue_1=";
    /**
     * JSON keys read from each product object in parseProductList; the risk-level key is stored in
     * statusText.
     */
    private static String keyProductCode = "D_2606";
    private static String keyProductName = "D_2607";
    private static String keyCompanyCode = "D_2631";
    private static String keyCompanyName = "D_2623";
    private static String keyRiskLevel = "D_3899";

    /**
     * Keys of the three per-product URLs that showStepView loads for steps 2, 1 and 3
     * respectively.
     */
    private static String keyAgreementUrl = "D_3903";
    private static String keySignUrl = "D_3904";
    private static String keyResultUrl = "D_3905";

    /**
     * Defaults to 3083. parseRuntimeParam may change it to 3028 or 3649, and sendRequest, titles,
     * column order and the starting step all branch on it.
     */
    private int functionId = 3083;

    /**
     * Page id for the product list request, paired with functionId; parseRuntimeParam changes it
     * together with functionId.
     */
    private int requestId = 20363;

    /**
     * Set by receive after each list reply; onTouch opens the dropdown only while it is true.
     */
    private boolean hasProducts = false;
    /**
     * Index of the chosen product. It starts at 0 and is changed only through setDetailData, which
     * accepts -1 up to size-1.
     */
    private int selectedIndex = 0;
    /**
     * -1 before any action, 0 for the list page, 1 to 3 for the contract pages. Any other value
     * makes showStep or showStepView reset to the list and request it again.
     */
    private int step = -1;
    /**
     * True while no web-client progress bar is up, so dismissProgressBar acts at most once per
     * shown bar.
     */
    private boolean progressDismissed = true;
    /**
     * Last Base64-decoded contract reply, kept together with its text form in htmlContent.
     */
    private byte[] decodedBytes;
    private String htmlContent;
    /**
     * Overwritten by every getInstanceId call; sendRequest reuses the stored value without
     * allocating a new one.
     */
    private int instanceId;
    /**
     * Its right view is the agree button built in getTitleStruct; it is hidden whenever the page
     * is at step 0 or before.
     */
    public TitleBarStruct titleBarStruct = new TitleBarStruct();
    /**
     * Routes resource replies in receive: false means a product list, true means a contract page.
     * The agree button sets it; a list reset or error 3004 clears it.
     */
    private boolean inSigningFlow = false;

    /**
     * Set by parseResponseContent and read right after it; receive resets it to false after every
     * contract reply.
     */
    private boolean hasHtmlData = false;
    /**
     * File id of the current step in mode 10000: 3900, 3901 and 3902 for steps 1, 2 and 3.
     */
    private String currentProductCode = "";
    /**
     * Filled from the function manager in initViews; 10000 selects showStep, any other value
     * selects showStepView.
     */
    private int mode = 0;

    // Accessors used by the page's helper callbacks
    public static ContractProductAdapter getAdapter(YhlcContractSign sign) {
        // Static accessors let the helper classes reach private state and methods of the page
        // passed to them.
        return sign.adapter;
    }

    public static void showStepOf(YhlcContractSign sign, int step) {
        sign.showStep(step);
    }

    public static void showErrorDialogOf(YhlcContractSign sign, StuffBaseStruct message) {
        sign.showErrorDialog(message);
    }

    public static void setDefaultTextOf(YhlcContractSign sign, String hintStr) {
        sign.setDefaultText(hintStr);
    }

    public static void showStepViewOf(YhlcContractSign sign, int step) {
        sign.showStepView(step);
    }

    public static String[] getSelectHints(YhlcContractSign sign) {
        return sign.selectHints;
    }

    public static List getProductList(YhlcContractSign sign) {
        return sign.productList;
    }

    public static String[] getEmptyHints(YhlcContractSign sign) {
        return sign.emptyHints;
    }

    public static ImageView getArrowIcon(YhlcContractSign sign) {
        return sign.arrowIcon;
    }

    public static int getStep(YhlcContractSign sign) {
        return sign.step;
    }

    public static int incrementStep(YhlcContractSign sign) {
        // Post-increment: returns the step before adding one.
        return sign.step++;
    }

    public static int getMode(YhlcContractSign sign) {
        return sign.mode;
    }

    /**
     * Used when inflated from XML; child views are bound later in onPageFinishInflate, not here.
     */
    public YhlcContractSign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YhlcContractSign(Context context) {
        super(context);
    }

    /**
     * Handles the back, agree and next buttons. Each one changes step first and then renders that
     * step with the method that matches mode.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            // Back goes one step down inside the flow; at step 0 or -1 it leaves the page through
            // a back action instead.
            if (step > 0) {
                step--;
                if (mode == 10000) {
                    showStep(step);
                }
                else {
                    showStepView(step);
                }
            }
            else {
                MiddlewareProxy.executorAction(new EQBackAction(1));
            }
        }
        else if (v.getId() == R.id.agree_btn) {
            // With no products, the agree button does nothing at all.
            if (productList.size() < 1) {
                return;
            }
            // If the selector still shows the placeholder, or the index is -1, the user is asked
            // to pick a product and step stays unchanged.
            if (selectHints[0].equals(selectedText.getText().toString())) {
                showMessageDialog("请选择产品代码!");
            }
            else if (selectedIndex < 0) {
                showMessageDialog("请选择产品代码!");
            }
            else {
                // Entering the flow hides the list and the bottom bar, shows the next button, the
                // title-bar agree button and the WebView, and sets inSigningFlow so later replies
                // are read as contract pages.
                step = 1;
                listLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                titleBarStruct.getRightView().setVisibility(View.VISIBLE);

                inSigningFlow = true;
                contractWebView.setVisibility(View.VISIBLE);
                if (functionId == 3028) {
                    // For function 3028 the starting step comes from a string resource parsed as
                    // an integer; a non-numeric value throws NumberFormatException here.
                    step = Integer.parseInt(getResources().getString(R.string.yhlc_contract_sign_key3));
                }

                if (mode == 10000) {
                    showStep(step);
                }
                else {
                    showStepView(step);
                }
            }
        }
        else if (v.getId() == R.id.to_next_button) {
            // No upper bound: from step 3, next gives 4, which the default branch of either
            // renderer turns back into the list.
            step++;
            if (mode == 10000) {
                showStep(step);
            }
            else {
                showStepView(step);
            }

        }
    }

    /**
     * Request-based renderer for mode 10000; it decides by the field step. Steps 1 to 3 send the
     * step's file id for the selected product and show nothing here, because the reply is drawn by
     * receive. Example: step 2 with product P1 sends a body ending in ctrlvalue_1=3901.
     */
    private void showStep(int step) {
        switch (this.step) {
            // Step 0 only switches the views back to the list; it sends no request.
            case 0:
                listLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                contractWebView.setVisibility(View.GONE);
                titleText.setText("电子合同签署");
                break;
            case 1:
                currentProductCode = "3900";
                MiddlewareProxy.request(functionId, 20399, getInstanceId(),
                        buildStepRequest(currentProductCode));
                break;
            case 2:
                currentProductCode = "3901";
                MiddlewareProxy.request(functionId, 20399, getInstanceId(),
                        buildStepRequest(currentProductCode));
                break;
            case 3:
                currentProductCode = "3902";
                MiddlewareProxy.request(functionId, 20399, getInstanceId(),
                        buildStepRequest(currentProductCode));
                break;

            // Any other step resets to 0, clears the WebView, sends the selected-product request,
            // and clears inSigningFlow before asking for the list again, so the reply is parsed as
            // products. The selector also goes back to the placeholder.
            default:
                this.step = 0;
                listLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                contractWebView.loadUrl("about:blank");
                contractWebView.setVisibility(View.GONE);
                titleText.setText("电子合同签署");
                sendRequest();
                inSigningFlow = false;
                setDefaultText(selectHints[0]);
                MiddlewareProxy.request(functionId, requestId, getInstanceId(), "");
                break;
        }
    }

    /**
     * URL-based renderer used when mode is not 10000; it decides by the field step and loads the
     * selected product's URLs directly into the WebView.
     */
    private void showStepView(int step) {
        switch (this.step) {
            case 0:
                listLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                contractWebView.setVisibility(View.GONE);
                // On the list page, 3028 changes the main title while the other functions change
                // the subtitle view created in getTitleStruct.
                if (functionId == 3028) {
                    titleText.setText(getResources().getString(R.string.exchange_contractsign_title1));
                }
                else {
                    subtitleText.setText(getResources()
                            .getString(R.string.trade_bankstock_dzht_product_agreement));
                }
                break;
            case 1:
                subtitleText.setText(getContext().getResources().getString(
                        R.string.trade_bankstock_dzht_lc));
                // Step 1 loads the sign URL of productList at selectedIndex, so selectedIndex must
                // be a valid index here.
                contractWebView.loadUrl(productList.get(selectedIndex).getSignUrl());
                break;
            case 2:
                subtitleText.setText(getContext().getResources().getString(
                        R.string.trade_bankstock_dzht_yjht));
                // Loading about:blank first clears the previous page before the next URL is
                // loaded.
                contractWebView.loadUrl("about:blank");
                contractWebView.loadUrl(productList.get(selectedIndex).getAgreementUrl());
                break;
            case 3:
                subtitleText.setText(getContext().getResources().getString(
                        R.string.trade_bankstock_dzht_yjht_back));
                contractWebView.loadUrl("about:blank");
                contractWebView.loadUrl(productList.get(selectedIndex).getResultUrl());
                break;
            // Out-of-range steps return to the list, hide the agree button and send the
            // selected-product request. Unlike showStep, this branch does not ask for the list
            // again.
            default:
                this.step = 0;
                listLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                contractWebView.loadUrl("about:blank");
                contractWebView.setVisibility(View.GONE);
                subtitleText.setText(getContext().getResources().getString(
                        R.string.trade_bankstock_dzht_product_agreement));
                titleBarStruct.getRightView().setVisibility(View.INVISIBLE);
                sendRequest();
                break;
        }
    }

    /**
     * Entry point for middleware replies. Text replies become a dialog through a posted task.
     * Resource replies that are not control structures are read as GBK text and either parsed as
     * the product list or shown as a contract page, depending on inSigningFlow. View changes are
     * posted so that they run on the UI thread.
     */
    public void receive(StuffBaseStruct message) {
        if (message instanceof StuffTextStruct) {
            post(new ContractSignUpdateTask(this, message));
        }
        else if (!(message instanceof StuffCtrlStruct) && message instanceof StuffResourceStruct) {
            byte[] rawResponse = ((StuffResourceStruct) message).getBuffer();
            try {
                String responseText = new String(rawResponse, "GBK");
                if (!inSigningFlow) {
                    // A successful parse enables the dropdown and posts a refresh; a failed or
                    // empty parse disables it and posts a clear task.
                    boolean parseResult = parseProductList(responseText);
                    if (parseResult) {
                        this.hasProducts = true;
                        post(new YhlcSignProductRefreshTask(this));
                    }
                    else {
                        this.hasProducts = false;
                        post(new ContractSignClearTask(this));
                    }
                }
                else {
                    String data = parseResponseContent(responseText);
                    if (hasHtmlData) {
                        // The payload is Base64 decoded and read as gb2312 text.
                        decodedBytes = Base64.decode(data, 0);
                        htmlContent = new String(decodedBytes, "gb2312");
                        // If the text contains </html> after position 0, anything after the end
                        // tag is cut off and the rest is loaded as HTML. Otherwise the whole text
                        // is loaded as a URL. Example: "<html>a</html>xyz" becomes
                        // "<html>a</html>".
                        int pos = htmlContent.indexOf("</html>");
                        if (pos > 0) {
                            htmlContent = htmlContent.substring(0, pos + "</html>".length());
                            final String html = htmlContent;
                            post(() -> contractWebView.loadDataWithBaseURL(null, html, "text/html",
                                    "UTF-8", null));
                        }
                        else {
                            final String url = htmlContent;
                            post(() -> contractWebView.loadUrl(url));
                        }

                    }
                    else {
                        // When the reply has neither data nor content, a fixed not-found message
                        // is shown in place of a contract.
                        post(() -> contractWebView.loadDataWithBaseURL(null, "没有找到相应的用户协议文件(KH_Licence.txt)",
                                "text/html", "UTF-8", null));
                    }
                    hasHtmlData = false;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads extend_return from the reply and takes data in preference to content. hasHtmlData is
     * set to true when either value is non-null. It returns null for empty text or a
     * JSONException, and in that case hasHtmlData stays false because receive resets it after each
     * reply. If extend_return is absent, extendObj is null and the NullPointerException is caught
     * in receive.
     */
    private String parseResponseContent(String responseText) {
        String hexdata = null;
        if (responseText != null && !"".equals(responseText)) {
            try {
                JSONObject jsonObject = new JSONObject(responseText);
                if (jsonObject != null) {
                    JSONObject extendObj = jsonObject.optJSONObject("extend_return");
                    if (extendObj.isNull("data") & extendObj.isNull("content")) {
                        hasHtmlData = false;
                    }
                    else {
                        if (extendObj.has("data")) {
                            hexdata = extendObj.optString("data");
                        }
                        else if (extendObj.has("content")) {
                            hexdata = extendObj.optString("content");
                        }
                        hasHtmlData = true;
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hexdata;
    }

    /**
     * Buffers the product list request. With download support, only the first call after initViews
     * buffers it, because downloadPending is cleared here and is set only in initViews.
     */
    public void request() {
        if (supportDownload) {
            if (downloadPending) {
                downloadPending = false;
                MiddlewareProxy.addRequestToBuffer(functionId, requestId, getInstanceId(), "");
            }
        }
        else {
            MiddlewareProxy.addRequestToBuffer(functionId, requestId, getInstanceId(), "");
        }
    }

    /**
     * Sends the request for the selected product, choosing the page id by functionId: 3028 uses
     * 20471, 3649 uses 22264, and anything else uses 20364. It reuses the stored instanceId, so
     * getInstanceId must have run before it.
     */
    private void sendRequest() {
        if (functionId == 3028) {
            MiddlewareProxy.request(functionId, 20471, instanceId, getRequestText());
        }
        else if (functionId == 3649) {
            MiddlewareProxy.request(functionId, 22264, instanceId, getRequestText());
        }
        else {
            MiddlewareProxy.request(functionId, 20364, instanceId, getRequestText());
        }
    }

    /**
     * Builds productList and productNames from a JSON array of objects. It returns false for null
     * or empty text, an empty array or a JSONException, and true otherwise. Each element is cast
     * to JSONObject, so an element that is not an object throws ClassCastException, which is
     * caught in receive. Keys that are missing give empty strings through optString.
     */
    private boolean parseProductList(String responseText) {
        if (null == responseText || "".equals(responseText)) {
            return false;
        }
        int len = 0;
        boolean result = true;
        try {
            JSONArray jsonArray = new JSONArray(responseText);
            productNames = new String[jsonArray.length()];
            len = jsonArray.length();
            if (len < 1) {
                return false;
            }
            // Clearing happens only after the length check, so an empty reply never wipes the
            // shown list.
            productList.clear();
            for (int i = 0; i < len; i++) {
                Object obj = jsonArray.opt(i);
                ContractProduct product = new ContractProduct();
                product.companyCode = ((JSONObject) obj).optString(keyCompanyCode);
                product.companyName = ((JSONObject) obj).optString(keyCompanyName);
                product.productCode = ((JSONObject) obj).optString(keyProductCode);
                product.productName = ((JSONObject) obj).optString(keyProductName);
                product.resultUrl = ((JSONObject) obj).optString(keyResultUrl);
                product.signUrl = ((JSONObject) obj).optString(keySignUrl);
                product.agreementUrl = ((JSONObject) obj).optString(keyAgreementUrl);

                product.statusText = ((JSONObject) obj).optString(keyRiskLevel);
                productNames[i] = product.productName;
                productList.add(product);
            }
        }
        catch (JSONException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Needs selectedIndex to be within productList; with an empty list the get call throws
     * IndexOutOfBoundsException.
     */
    private String getRequestText() {
        StringBuffer requestStr = new StringBuffer();
        requestStr.append(ctrlPrefixA).append(productList.get(selectedIndex).productCode)
                .append(ctrlSuffixA).append(productList.get(selectedIndex).companyCode);
        return requestStr.toString();
    }

    /**
     * fileId is the step's document id, for example 3900 for step 1.
     */
    private String buildStepRequest(String fileId) {
        StringBuffer requestStr = new StringBuffer();
        requestStr.append(ctrlPrefixB).append(productList.get(selectedIndex).productCode)
                .append(ctrlSuffixB).append(fileId);
        return requestStr.toString();
    }

    /**
     * Asks InstanceIdManager for an id for this component and stores it in instanceId. A full
     * queue leaves -1, which is then passed on to the request.
     */
    private int getInstanceId() {
        instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        }
        catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * Views must be bound before applyTheme, which writes to the fields that initViews fills.
     */
    public void onPageFinishInflate() {
        initViews();
        applyTheme();
    }

    /**
     * Binds the child views and listeners, then sets up the WebView and reads the feature flags
     * from the function manager. Flag value 10000 turns each feature on.
     */
    private void initViews() {
        adapter = new ContractProductAdapter();
        listView = (ListView) findViewById(R.id.view_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        spinnerAnchor = (RelativeLayout) findViewById(R.id.spinner_layout);
        spinnerAnchor.setOnTouchListener(this);
        arrowIcon = (ImageView) findViewById(R.id.imageview_spinner);
        selectedText = (TextView) findViewById(R.id.spinner_textview);
        setDefaultText(selectHints[0]);
        agreeButton = (Button) findViewById(R.id.agree_btn);
        agreeButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.to_next_button);
        nextButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        listLayout = (LinearLayout) findViewById(R.id.listtop_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        contractWebView = (WebView) findViewById(R.id.contract_webview);
        WebSettings settings = contractWebView.getSettings();

        // The default text encoding is GBK when this flag is 10000 and UTF-8 otherwise.
        if (MiddlewareProxy.getFunctionManager().getValue("webview_encodingname", 0) == 10000) {
            settings.setDefaultTextEncodingName("GBK");
        }
        else {
            settings.setDefaultTextEncodingName("UTF-8");
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript is enabled so that the contract pages can run scripts.
        settings.setJavaScriptEnabled(true);
        webClient = new ContractWebViewClient();
        contractWebView.setWebViewClient(webClient);
        // With downloads on, a download listener is attached and downloadPending is armed for
        // request().
        if (MiddlewareProxy.getFunctionManager().getValue("yhlc_contract_sign_support_download", 0) == 10000) {
            supportDownload = true;
            contractWebView.setDownloadListener(new YhlcContractSignDownloadListener(this));
            downloadPending = true;
        }
        else {
            supportDownload = false;
        }

        if (MiddlewareProxy.getFunctionManager().getValue("yhlc_contract_sign_hide_progressbar", 0) == 10000) {
            hideProgressBar = true;
        }
        else {
            hideProgressBar = false;
        }

        // 10000 selects the request-based contract pages (showStep) over the URL-based ones
        mode = MiddlewareProxy.getFunctionManager().getValue("yhlc_dzht_xycx", 0);
    }

    /**
     * Applies theme colors and drawables to the page background, the selector, the agree button,
     * the divider and the column headers, all in the standard white text color.
     */
    private void applyTheme() {
        this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.yhlc_background));
        int color = ThemeManager.getColor(getContext(), R.color.yhlc_standard_white);
        selectedText.setTextColor(color);
        arrowIcon.setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.xiala_pressed));
        spinnerAnchor.setBackgroundResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.yhlc_trade_record_spinner_style));
        agreeButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.yhlc_trade_button_wavy_red_style));
        findViewById(R.id.titleline3).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yhlc_trade_item_line_repeat_style) );
        ((TextView) findViewById(2131560726)).setTextColor(color);
        ((TextView) findViewById(R.id.colum_company_name)).setTextColor(color);
        ((TextView) findViewById(R.id.colum_company_code)).setTextColor(color);
        ((TextView) findViewById(R.id.colum_product_name)).setTextColor(color);
        ((TextView) findViewById(R.id.colum_product_code)).setTextColor(color);
    }

    /**
     * Notifications are not handled; this always returns 0.
     */
    public int OnNotifyProcess(String notifyContent) {
        return 0;
    }

    /**
     * Opens the product dropdown under the selector. The popup is as wide as the anchor plus
     * padding on both sides and is shifted left by the padding and up by the option offset.
     * Example: a 300px anchor with 10px padding gives a 320px popup shifted 10px left. It is
     * focusable and touchable outside, so a tap outside closes it.
     */
    private void showProductSpinner(String[] selectOptions) {
        // The arrow changes to its open image while the popup is showing; onDismiss sets the
        // pressed image again.
        arrowIcon.setImageResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.xiala));
        spinnerView = (HexinSpinnerExpandView) LayoutInflater
                .from(getContext()).inflate(
                        R.layout.view_hexin_spinner_expand, null);
        spinnerView.setAdapter(getContext(), selectOptions, 0, this);
        spinnerPopup = new PopupWindow(spinnerAnchor);

        float spinnerPadding = getResources().getDimension(R.dimen.yhlc_trade_spinner_view_padding);
        float arrowTop = getResources().getDimension(R.dimen.yhlc_trade_spinner_option_top);

        spinnerPopup.setWidth(spinnerAnchor.getWidth() + (int)(spinnerPadding * 2));
        spinnerPopup.setHeight(LayoutParams.WRAP_CONTENT);
        spinnerPopup.setBackgroundDrawable(new ColorDrawable(0));
        spinnerPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        spinnerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        spinnerPopup.setOutsideTouchable(true);
        spinnerPopup.setFocusable(true);
        spinnerPopup.setContentView(spinnerView);
        spinnerPopup.showAsDropDown(spinnerAnchor, -(int)spinnerPadding, -(int)arrowTop);
        spinnerPopup.setOnDismissListener(new YhlcSignSpinnerDismissListener(this));
    }

    /**
     * Drops the title-bar back listener while in the background, so onBackAction only gets back
     * presses while this page is in the foreground.
     */
    public void onBackground() {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }
    }
    
    /**
     * Registers this page so that title-bar back presses reach onBackAction.
     */
    public void onForeground() {
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getTitleBar() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(this);
        }
    }

    /**
     * Releases the instance id and drops the adapter and list references; the page should not
     * receive list updates after this.
     */
    public void onRemove() {
        if (adapter != null) {
            adapter = null;
        }
        productList = null;
        InstanceIdManager.releaseInstanceId(this);
    }

    public void lock() {

    }

    public void unlock() {

    }

    public void onActivity() {

    }

    /**
     * A value of type 5 carries a menu item whose type picks the function and request pair and the
     * column headers. 3028 keeps its own id with request 20470, 3969 maps to function 3649 with
     * request 22261, and any other id keeps the defaults.
     */
    public void parseRuntimeParam(final EQParam param) {
        if (param != null) {
            if (param.getValueType() == 5) {
                final int id = ((MenuListViewWeituo.MenuItemData) param.getValue()).type;
                if (id == 3028) {
                    functionId = id;
                    requestId = 20470;
                    ((TextView) findViewById(R.id.colum_company_name)).setText("公司名称");
                    ((TextView) findViewById(R.id.colum_company_code)).setText("公司代码");
                    ((TextView) findViewById(R.id.colum_product_name)).setText("产品名称");
                    ((TextView) findViewById(R.id.colum_product_code)).setText("产品代码");
                }
                else if (id == 3969) {
                    requestId = 22261;
                    functionId = 3649;
                    ((TextView) findViewById(R.id.colum_company_name)).setText("基金公司名称");
                    ((TextView) findViewById(R.id.colum_company_code)).setText("基金公司代码");
                    ((TextView) findViewById(R.id.colum_product_name)).setText("基金名称");
                    ((TextView) findViewById(R.id.colum_product_code)).setText("基金代码");
                }
            }
        }
        
    }

    /**
     * Shows text replies only when they carry content; a missing caption falls back to a default
     * title. Anything that is not a StuffTextStruct is ignored.
     */
    private void showErrorDialog(StuffBaseStruct message) {
        if (message == null || (message != null && false == (message instanceof StuffTextStruct))) {
            return;
        }
        StuffTextStruct errorResponse = (StuffTextStruct) message;
        String title = errorResponse.getCaption();
        String warning = errorResponse.getContent();
        if (warning != null) {
            if (title == null) {
                title = "提示:";
            }
            final int errorId = errorResponse.getId();
            // Error id 3004 leaves the signing flow and requests the product list again, so the
            // next resource reply is parsed as products.
            if(errorId == 3004){
                inSigningFlow = false;
                MiddlewareProxy.request(functionId, requestId, getInstanceId(), "", true, false);
            }
            AlertDialog al = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(
                    warning).setNegativeButton(getResources().getString(R.string.button_cancel),
                    new ContractSignCancelClickListener(this)).create();
            al.show();
        }
    }

    /**
     * Null or empty messages are ignored; otherwise a single-button notice is shown.
     */
    private void showMessageDialog(String infoStr) {
        if (null == infoStr || "".equals(infoStr)) {
            return;
        }
        Dialog al = new AlertDialog.Builder(getContext()).setTitle("提示！").setMessage(infoStr)
                .setPositiveButton("确定", new ContractSignNoopClickListener(this))
                .create();
        al.setOnDismissListener(new ContractSignNoopDismissListener(this));
        al.show();
    }

    /**
     * Accepts indexes from -1 to size-1 and ignores the rest. Example: with 3 products, index 3
     * keeps the old selection, and -1 is stored but rejected later by onClick.
     */
    private void setDetailData(int index) {
        if (productList == null || productList.size() <= index || index < -1) {
            return;
        }
        this.selectedIndex = index;
    }

    /**
     * Returns false so the touch continues to normal view handling. The popup opens only on
     * ACTION_UP over the selector and only while products exist. Clickability follows hasProducts
     * on every touch.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (hasProducts) {
            spinnerAnchor.setClickable(true);
            if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == R.id.spinner_layout) {
                if (productNames != null) {
                    showProductSpinner(productNames);
                }
            }
        }
        else {
            spinnerAnchor.setClickable(false);
        }
        return false;
    }

    /**
     * Dismisses the app progress bar once per page load; the flag blocks repeated calls, and
     * exceptions from the app frame are printed and ignored.
     */
    public void dismissProgressBar() {
        try {
            if (!progressDismissed) {
                progressDismissed = true;
                AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                if (uiManager != null) {
                    uiManager.dismissProgressbar();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on a list row selects that product and shows its name; positions in productNames match
     * productList.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (productNames != null) {
            setDefaultText(productNames[position]);
            setDetailData(position);
        }
    }

    /**
     * Handles WebView navigation and ties page loads to the app's progress bar; it also acts as
     * the cancel listener passed to that bar, where cancel does nothing.
     */
    class ContractWebViewClient extends WebViewClient implements DialogInterface.OnCancelListener {
        /**
         * Always returns true, so the WebView never follows a link by itself. With download
         * support the URL is loaded into the same view; otherwise link taps do nothing.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (supportDownload) {
                view.loadUrl(url);
            }
            return true;
        }

        public void onLoadResource(WebView view, String url) {
        }

        /**
         * Closes the progress bar when a page finishes, unless hiding is configured.
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!hideProgressBar) {
                dismissProgressBar();
            }
        }

        public void onCancel(DialogInterface dialog) {

        }

        /**
         * Shows the progress bar only when the WebView is on screen, and marks it shown so that
         * onPageFinished will dismiss it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!hideProgressBar) {
                if (view.isShown()) {
                    try {
                        AbstractUIManager uiManager = AppEntryHolder.getEQAppFrame().getUIManager();
                        String title = getContext().getResources().getString(R.string.wait);
                        String content = getContext().getResources().getString(R.string.contract_wait_message);
                        if (uiManager != null) {
                            uiManager.showProgressbar(this, title, content);
                        }
                    }
                    catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    progressDismissed = false;
                }
            }
        }

    }

    /**
     * Builds a new agree button on each call and makes it the title bar's right view, hidden
     * before step 1. For functions 3083 and 3649 it also creates subtitleText, which showStepView
     * writes to.
     */
    public TitleBarStruct getTitleStruct() {
        String text = "同意";
        final View button = TitleBarViewFactory.createButton(getContext(), text);

        button.setOnClickListener(new ContractSignToggleClickListener(this));

        titleBarStruct.setRightView(button);
        if (step < 1) {
            titleBarStruct.getRightView().setVisibility(View.INVISIBLE);
        }

        if (functionId == 3028) {
            titleBarStruct.setTitle(getResources().getString(R.string.exchange_contractsign_title1));
        }
        else if (functionId == 3083 || functionId == 3649) {
            subtitleText = (TextView) TitleBarViewFactory.createTextView(getContext(),getResources().getString(R.string.trade_bankstock_dzht_product_agreement));
            titleBarStruct.setMiddleView(subtitleText);
        }
        return titleBarStruct;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    public boolean getBottomVisiable() {
        return false;
    }

    public void onComponentContainerForeground() {

    }

    public void onComponentContainerBackground() {

    }

    public void onComponentContainerRemove() {

    }

    /**
     * Callback from the dropdown popup: closes it, stores the index and shows the chosen name.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, int what) {
        spinnerPopup.dismiss();
        setDetailData(position);
        selectedText.setText(productNames[position]);
    }

    /**
     * Clears the popup's view data and restores the arrow to its closed image.
     */
    public void onDismiss() {
        if (spinnerView != null) {
            spinnerView.clearData();
            spinnerView = null;
        }
        arrowIcon.setImageResource(ThemeManager.getDrawableRes(
                getContext(), R.drawable.xiala_pressed));
    }

    private void setDefaultText(String hintStr) {
        this.selectedText.setText(hintStr);
    }

    /**
     * Shows one row per product. For functions 3028 and 3649 the four columns are company name,
     * company code, product name and product code. Otherwise they are product name, product code,
     * company code and statusText. Empty values leave whatever text a recycled row already had.
     */
    public class ContractProductAdapter extends BaseAdapter {

        public int getCount() {
            return productList != null ? productList.size() : 0;
        }

        public Object getItem(int position) {
            return productList != null && productList.size() > position ? productList
                    .get(position) : null;
        }

        public long getItemId(int id) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView nameTxt = null;
            View view = convertView;
            if (null == view) {
                view = View.inflate(getContext(), R.layout.trade_bankstock_dzht_listitem, null);
            }
            int color = ThemeManager.getColor(getContext(), R.color.yhlc_standard_white);
            if (functionId == 3028 || functionId == 3649) {
                nameTxt = (TextView) view.findViewById(R.id.name_text);
                nameTxt.setTextColor(color);
                String titleStr = productList.get(position).companyName;
                if (null != titleStr && !"".equals(titleStr)) {
                    nameTxt.setText(titleStr);
                }
                TextView codeTxt = (TextView) view.findViewById(R.id.code_text);
                codeTxt.setTextColor(color);
                titleStr = productList.get(position).companyCode;
                if (null != titleStr && !"".equals(titleStr)) {
                    codeTxt.setText(titleStr);
                }

                TextView statusTxt = (TextView) view.findViewById(R.id.status_text);
                statusTxt.setTextColor(color);
                titleStr = productList.get(position).productName;
                if (null != titleStr && !"".equals(titleStr)) {
                    statusTxt.setText(titleStr);
                }
                TextView timeTxt = (TextView) view.findViewById(R.id.time_text);
                timeTxt.setTextColor(color);
                titleStr = productList.get(position).productCode;
                if (null != titleStr && !"".equals(titleStr)) {
                    timeTxt.setText(titleStr);
                }
            }
            else {
                nameTxt = (TextView) view.findViewById(R.id.name_text);
                nameTxt.setTextColor(color);
                String titleStr = productList.get(position).productName;
                if (null != titleStr && !"".equals(titleStr)) {
                    nameTxt.setText(titleStr);
                }
                TextView codeTxt = (TextView) view.findViewById(R.id.code_text);
                codeTxt.setTextColor(color);
                titleStr = productList.get(position).productCode;
                if (null != titleStr && !"".equals(titleStr)) {
                    codeTxt.setText(titleStr);
                }

                TextView statusTxt = (TextView) view.findViewById(R.id.status_text);
                statusTxt.setTextColor(color);
                titleStr = productList.get(position).companyCode;
                if (null != titleStr && !"".equals(titleStr)) {
                    statusTxt.setText(titleStr);
                }
                TextView timeTxt = (TextView) view.findViewById(R.id.time_text);
                timeTxt.setTextColor(color);
                titleStr = productList.get(position).statusText;
                if (null != titleStr && !"".equals(titleStr)) {
                    timeTxt.setText(titleStr);
                }
            }
            // Rows alternate backgrounds: even positions get the light color and odd positions the
            // normal one.
            if (position % 2 == 0) {
                view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.yhlc_background_light));
            }
            else {
                view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.yhlc_background));
            }
            return view;
        }
    }

    /**
     * One parsed product. The defaults equal the key names, but parseProductList always overwrites
     * them, with empty strings for missing keys.
     */
    class ContractProduct {
        public String productCode = "D_2606";
        public String productName = "D_2607";
        public String companyCode = "D_2631";
        public String companyName = "D_2623";
        public String statusText = "D_3899";

        public String agreementUrl = "D_3903";
        public String signUrl = "D_3904";
        public String resultUrl = "D_3905";

        public String getAgreementUrl() {
            return agreementUrl;
        }

        public String getSignUrl() {
            return signUrl;
        }

        public String getResultUrl() {
            return resultUrl;
        }
    }

    /**
     * Returns true when the back press is handled inside the page and false at step 0 or below, so
     * that the title bar handles it. Function 3028 always returns to step 0. It always uses
     * showStepView whatever the mode. Example: step 2 under 3083 goes to step 1 and reloads the
     * sign URL.
     */
    public boolean onBackAction() {
        boolean result = true;
        if ( step == 1) {
            titleBarStruct.getRightView().setVisibility(View.INVISIBLE);
        }
        
        if (step > 0) {
            step--;
            if (functionId == 3028) {
                step = 0;
            }
            showStepView(step);
        }
        else {
            result = false;
        }
        return result;
    }

}
