/*
 * A form that keeps the product list in two arrays, firstValues for codes and secondValues for
 * names. The list is either filled from the product table the server sends or fixed to one product
 * by an OpenStopParam; a money field is hidden in stop mode. frameId picks the mode and the page
 * to request. request sends that page, fires the agreement query only in open mode, and always
 * sends the status query. Answers arrive in receive and in the nested queries, and each view
 * change they cause is posted back to this view's thread. The static accessors let helper
 * listeners and tasks read private state.
 */
package com.evtanix.android.component.xinan;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.AgreementClickListener;
import unnamed.CancelDialogListener;
import unnamed.CloseDialogListener;
import unnamed.ConfirmRequestListener;
import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import unnamed.RequestAndDismissListener;
import unnamed.RequestPageTask;
import unnamed.XinanStatusQueryRequestTask;
import unnamed.RunAndDismissListener;
import unnamed.XinanOpenAndStopDialogTask;
import unnamed.ShowFirstPairTask;
import unnamed.SxzlStopRunnable;
import unnamed.WebViewCloseListener;

/**
 * Cash product (现金增利) of this broker: opening (frame 3022), changing (3024) and stopping (3025)
 * the product, as the cash product pages of the jhlc package do, with the product's agreements
 * (3022/20279) shown before opening. The frame comes as runtime parameter type 5; an
 * OpenStopParam names the product already chosen.
 */
public class SxzlXinanOpenAndStop extends LinearLayout implements Component, ComponentContainer,
        NetWorkClinet, View.OnClickListener {

    private static final int FRAME_OPEN = 3022;
    private static final int FRAME_MODIFY = 3024;
    private static final int FRAME_STOP = 3025;
    /** product code and name columns of the product lists, as in the jhlc cash product pages */
    private static final int ID_PRODUCT_CODE = 2606;
    private static final int ID_PRODUCT_NAME = 2607;

    /**
     * Starts in open mode; parseRuntimeParam may switch it to 3024, 3025 or any other integer it
     * is given.
     */
    private int frameId = FRAME_OPEN;
    /**
     * -1 until request allocates an id, and -1 again if an allocation fails.
     */
    private int instanceId = -1;
    private String[] firstValues;
    private String[] secondValues;
    /**
     * True once an OpenStopParam has fixed the product; while true, product tables cannot replace
     * the chosen product.
     */
    private boolean productChosen;
    /**
     * Holds the integer frame last set by parseRuntimeParam, which getExtraParam reads.
     */
    private Object extraParam;
    private String[] agreementUrls;
    private String[] agreementNames;
    private Spinner productSpinner;
    private EditText moneyInput;
    private Button optionButton;
    private LinearLayout agreementLayout;
    private PageQuery pageQuery = new PageQuery(this);
    private StatusQuery statusQuery = new StatusQuery(this);

    public SxzlXinanOpenAndStop(Context context) {
        super(context);
    }

    public SxzlXinanOpenAndStop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up once inflation ends; parseRuntimeParam uses optionButton and
        // moneyInput, so it has to run after this.
        productSpinner = (Spinner) findViewById(R.id.product_code_spinner);
        moneyInput = (EditText) findViewById(R.id.subscription_money_value);
        optionButton = (Button) findViewById(R.id.button_option);
        optionButton.setOnClickListener(this);
        agreementLayout = (LinearLayout) findViewById(R.id.must_protocol_layout);
    }

    /** The product chosen in the list, or the one the page was opened with. */
    private int selected() {
        int index = productSpinner.getSelectedItemPosition();
        // An empty or unselected spinner gives -1, which maps to 0, e.g. the single product from
        // an OpenStopParam sits at index 0.
        return index < 0 ? 0 : index;
    }

    @Override
    public void onClick(View v) {
        // With no products from either a table or a chosen product, only a notice is shown.
        if (firstValues == null || firstValues.length == 0) {
            showDialog("没有可选择的产品", 0);
            return;
        }
        if (frameId == FRAME_STOP) {
            // Stop mode: the selected code and name go in one-element arrays to SxzlStopRunnable,
            // which is handed to the R.id.btn_right listener; R.id.btn_left closes the dialog.
            String[] code = { firstValues[selected()] };
            String[] name = { secondValues[selected()] };
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示",
                    "确定终止" + name[0] + "？", "取消", "确定");
            dialog.findViewById(R.id.btn_left).setOnClickListener(new CloseDialogListener(this, dialog));
            dialog.findViewById(R.id.btn_right).setOnClickListener(
                    new RunAndDismissListener(this, new SxzlStopRunnable(this, code, name), dialog));
            dialog.show();
        } else {
            // Open and change modes ask for confirmation first, through sendRequest.
            sendRequest(firstValues[selected()], secondValues[selected()]);
        }
    }

    /** Asks to confirm the request for this product; the confirm sends it (ConfirmRequestListener). */
    public void sendRequest(String code, String name) {
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示",
                optionButton.getText() + " " + name + "(" + code + ")？", "取消", "确定");
        dialog.findViewById(R.id.btn_left).setOnClickListener(new CancelDialogListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new ConfirmRequestListener(this, dialog));
        dialog.show();
    }

    public String getRequsetText() {
        StringBuilder text = new StringBuilder();
        if (frameId == FRAME_STOP) {
            // Stop sends only the product code as control 36801. The other modes add the money
            // field's text as control 36803, e.g. code 001 and amount 1000 give ctrlcount=2,
            // ctrlvalue_0=001 and ctrlvalue_1=1000, with the lines joined by CRLF.
            text.append("ctrlcount=1\r\nctrlid_0=36801\r\nctrlvalue_0=").append(firstValues[selected()]);
        } else {
            text.append("ctrlcount=2\r\nctrlid_0=36801\r\nctrlvalue_0=").append(firstValues[selected()])
                    .append("\r\nctrlid_1=36803\r\nctrlvalue_1=").append(moneyInput.getText().toString());
        }
        return text.toString();
    }

    public String getModifyRequsetText() {
        // The same two-control text as in open mode, built whatever frameId is.
        return "ctrlcount=2\r\nctrlid_0=36801\r\nctrlvalue_0=" + firstValues[selected()]
                + "\r\nctrlid_1=36803\r\nctrlvalue_1=" + moneyInput.getText().toString();
    }

    /** A reply of the server: 3016 asks to confirm, 3004 confirms with 20280, 3059 asks for the risk test. */
    public void showDialog(String text, int type) {
        if (type == 3016) {
            // The same buttons as sendRequest: R.id.btn_left cancels and R.id.btn_right goes
            // through ConfirmRequestListener.
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", text, "取消", "确定");
            dialog.findViewById(R.id.btn_left).setOnClickListener(new CancelDialogListener(this, dialog));
            dialog.findViewById(R.id.btn_right).setOnClickListener(new ConfirmRequestListener(this, dialog));
            dialog.show();
        } else if (type == 3004) {
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示", text, "取消", "确定");
            dialog.findViewById(R.id.btn_left).setOnClickListener(new CloseDialogListener(this, dialog));
            // The confirm button passes the type 3004 and the dialog to RequestAndDismissListener.
            dialog.findViewById(R.id.btn_right).setOnClickListener(new RequestAndDismissListener(this, type, dialog));
            dialog.show();
        } else {
            // Every other type, including the 0 this page uses for its own notices, gets a single
            // button that only closes the dialog.
            Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", text, "确定");
            dialog.findViewById(R.id.btn_left).setOnClickListener(new CloseDialogListener(this, dialog));
            dialog.show();
        }
    }

    /** The risk assessment is missing: only a notice, the page names no assessment page. */
    public void showGotoFxcpDialog() {
        showDialog("您尚未进行风险测评或风险测评已过期，请先完成风险测评。", 0);
    }

    public void showAgreementView(String url, String name) {
        // Each call builds a new dialog that loads the address in its own WebView.
        new AgreementDialog(getContext(), url, name).show();
    }

    public void showAgreementPage(String url, String name) {
        showAgreementView(url, name);
    }

    private void showAgreements() {
        // Cleared first, so a repeated agreement answer replaces the links instead of adding to
        // them.
        agreementLayout.removeAllViews();
        // Stops at the shorter array, e.g. 3 names and 2 addresses give 2 links; each link passes
        // its index to AgreementClickListener.
        for (int i = 0; i < agreementNames.length && i < agreementUrls.length; i++) {
            TextView link = new TextView(getContext());
            link.setText("《" + agreementNames[i] + "》");
            link.setTextColor(getResources().getColor(R.color.blue));
            link.setOnClickListener(new AgreementClickListener(this, i));
            agreementLayout.addView(link);
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            // Columns 2606 and 2607 give the codes and the names; a table that lacks either one is
            // ignored.
            final String[] codes = table.getData(ID_PRODUCT_CODE);
            final String[] names = table.getData(ID_PRODUCT_NAME);
            // Once a parameter has chosen a product, product tables do not replace it.
            if (codes != null && names != null && !productChosen) {
                // Both arrays are swapped in on the view's thread together with the adapter, so a
                // click never sees new codes next to an old list.
                post(new Runnable() {
                    @Override
                    public void run() {
                        firstValues = codes;
                        secondValues = names;
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                                R.layout.jhlc_spinner_item, secondValues);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        productSpinner.setAdapter(adapter);
                    }
                });
            }
        } else if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            // A text answer to this page's own request becomes a dialog through
            // XinanOpenAndStopDialogTask, which carries the text's id and content.
            post(new XinanOpenAndStopDialogTask(this, text.getId(), text.getContent()));
        }
    }

    @Override
    public void request() {
        // A new id is allocated on every call; if the id queue is full it is -1.
        instanceId = getInstanceId(this);
        // The page follows the frame: open uses 20224, change uses 20227, and stop or any other
        // frame uses 20229.
        MiddlewareProxy.addRequestToBuffer(frameId, frameId == FRAME_OPEN ? 20224
                : frameId == FRAME_MODIFY ? 20227 : 20229, instanceId, "");
        // Agreements are fetched only in open mode.
        if (frameId == FRAME_OPEN) {
            pageQuery.request();
        }
        statusQuery.request();
    }

    private static int getInstanceId(NetWorkClinet client) {
        try {
            return InstanceIdManager.allocateInstanceId(client);
        } catch (QueueFullException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 5 is used; any other parameter leaves the current mode and products
        // unchanged.
        if (param == null || param.getValueType() != 5) {
            return;
        }
        Object value = param.getValue();
        // Set on every type-5 parameter, so a later parameter without a product lets product
        // tables fill the list again.
        productChosen = value instanceof OpenStopParam;
        if (value instanceof OpenStopParam) {
            OpenStopParam chosen = (OpenStopParam) value;
            firstValues = new String[] { chosen.code };
            secondValues = new String[] { chosen.name };
            // The chosen product's extra is read as the frame, e.g. OpenStopParam(001, N, 3025)
            // puts the page in stop mode for 001.
            value = chosen.extra;
        }
        if (value instanceof Integer) {
            frameId = ((Integer) value).intValue();
            extraParam = value;
            // Button labels: 确定修改 for change, 终止 for stop, 开通 for any other frame; the money field
            // is hidden only in stop mode.
            optionButton.setText(frameId == FRAME_MODIFY ? "确定修改" : frameId == FRAME_STOP ? "终止" : "开通");
            moneyInput.setVisibility(frameId == FRAME_STOP ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onForeground() {
        // Every return to the foreground sends all the requests again.
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Releases the ids of the page and of both queries; the query objects keep their last ids
        // in their own fields.
        InstanceIdManager.releaseInstanceId(this);
        InstanceIdManager.releaseInstanceId(pageQuery);
        InstanceIdManager.releaseInstanceId(statusQuery);
    }

    @Override
    public void onPageFinishInflate() {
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
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return new TitleBarStruct();
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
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

    /**
     * The static accessors below give helper classes read access to private state without changing
     * it.
     */
    public static String[] agreementUrlsOf(SxzlXinanOpenAndStop page) {
        return page.agreementUrls;
    }

    public static String[] agreementNamesOf(SxzlXinanOpenAndStop page) {
        return page.agreementNames;
    }

    public static boolean isOpenMode(SxzlXinanOpenAndStop page) {
        return page.frameId == FRAME_OPEN;
    }

    public static boolean isModifyMode(SxzlXinanOpenAndStop page) {
        return page.frameId == FRAME_MODIFY;
    }

    public static int instanceIdOf(SxzlXinanOpenAndStop page) {
        return page.instanceId;
    }

    public static String[] getFirstValues(SxzlXinanOpenAndStop page) {
        return page.firstValues;
    }

    public static String[] getSecondValues(SxzlXinanOpenAndStop page) {
        return page.secondValues;
    }

    public static Object getExtraParam(SxzlXinanOpenAndStop page) {
        return page.extraParam;
    }

    /** A product chosen on this page, handed to the page that changes or stops it. */
    public class OpenStopParam {
        /**
         * An inner class that is not static, so creating one needs an instance of this page.
         */
        public final String code;
        public final String name;
        public final Object extra;

        public OpenStopParam(String code, String name, Object extra) {
            this.code = code;
            this.name = name;
            this.extra = extra;
        }
    }

    /** The product's agreements: a table of their names and addresses (first and second column). */
    public static class PageQuery implements NetWorkClinet {
        private final SxzlXinanOpenAndStop owner;
        private int instanceId = -1;

        PageQuery(SxzlXinanOpenAndStop owner) {
            this.owner = owner;
        }

        public static int instanceIdOf(PageQuery query) {
            return query.instanceId;
        }

        @Override
        public void request() {
            // Allocates its own id, separate from the page's, and posts RequestPageTask to the
            // page's view thread.
            instanceId = getInstanceId(this);
            owner.post(new RequestPageTask(this));
        }

        @Override
        public void receive(StuffBaseStruct data) {
            if (data instanceof StuffTableStruct) {
                StuffTableStruct table = (StuffTableStruct) data;
                int[] ids = table.getTableHeadId();
                // The first two header ids pick the columns, names from the first and addresses
                // from the second; a table with fewer than two columns, or with an empty names
                // column, is ignored.
                if (ids == null || ids.length < 2) {
                    return;
                }
                final String[] names = table.getData(ids[0]);
                final String[] urls = table.getData(ids[1]);
                if (names == null || urls == null || names.length == 0) {
                    return;
                }
                // Stored at once, before the posted runnables that draw the links and show the
                // first agreement through ShowFirstPairTask.
                owner.agreementNames = names;
                owner.agreementUrls = urls;
                owner.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.showAgreements();
                    }
                });
                owner.post(new ShowFirstPairTask(owner, urls, names));
            }
        }
    }

    /** The capital of the account (3022/1807); its notices are shown like the page's own. */
    public static class StatusQuery implements NetWorkClinet {
        private final SxzlXinanOpenAndStop owner;
        private int instanceId = -1;

        StatusQuery(SxzlXinanOpenAndStop owner) {
            this.owner = owner;
        }

        public static int instanceIdOf(StatusQuery query) {
            return query.instanceId;
        }

        @Override
        public void request() {
            // Follows the same pattern as PageQuery: it uses its own id and posts the send as
            // XinanStatusQueryRequestTask.
            instanceId = getInstanceId(this);
            owner.post(new XinanStatusQueryRequestTask(this));
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // Only text answers are used, and they are shown through the page's own dialog task;
            // tables are ignored.
            if (data instanceof StuffTextStruct) {
                StuffTextStruct text = (StuffTextStruct) data;
                owner.post(new XinanOpenAndStopDialogTask(owner, text.getId(), text.getContent()));
            }
        }
    }

    /** An agreement in a web view, closed by its button. */
    public static class AgreementDialog extends Dialog {
        private WebView webView;

        public AgreementDialog(Context context, String url, String name) {
            super(context);
            setTitle(name);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            webView = new WebView(context);
            webView.loadUrl(url);
            // A height of 0 with weight 1 lets the web view fill the space above the close button.
            content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
            Button close = new Button(context);
            close.setText("关闭");
            close.setOnClickListener(new WebViewCloseListener(this));
            content.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setContentView(content);
        }

        /**
         * Gives outside code access to the dialog's private web view.
         */
        public static WebView webViewOf(AgreementDialog dialog) {
            return dialog.webView;
        }
    }
}
