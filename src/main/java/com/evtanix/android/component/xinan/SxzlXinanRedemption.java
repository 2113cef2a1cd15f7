/*
 * Shows a redemption page: the product list is asked for on foreground, the chosen product and
 * share are checked and confirmed in a dialog, and the request text is built from them. request
 * allocates an instance id and queues the list request. receive takes a table reply into the code
 * and name arrays and the spinner on the UI thread, and turns a text reply into a dialog. The
 * spinner position indexes both arrays, so they must keep the same row order. onRemove releases
 * the instance id.
 */
package com.evtanix.android.component.xinan;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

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

import unnamed.DialogFactory;
import unnamed.InstanceIdManager;
import unnamed.RedemptionCancelListener;
import unnamed.RedemptionCloseListener;
import unnamed.RedemptionDialogTask;
import unnamed.RedemptionRequestListener;

/**
 * Redemption of the cash product (现金增利): the products that can be redeemed (3026/20231, as
 * the jhlc cash product pages), a share to redeem and the confirmed request 3026/20232.
 */
public class SxzlXinanRedemption extends LinearLayout implements Component, ComponentContainer,
        NetWorkClinet, View.OnClickListener {

    /**
     * Passed with instanceId to addRequestToBuffer in request() to ask for the product list.
     */
    private static final int FRAME_ID = 3026;
    private static final int LIST_PAGE_ID = 20231;
    /**
     * Column ids read from the table reply in receive; the code and name at the same row describe
     * one product.
     */
    private static final int ID_PRODUCT_CODE = 2606;
    private static final int ID_PRODUCT_NAME = 2607;

    /**
     * Stays -1 until request() allocates an id; instanceIdOf reads it.
     */
    private int instanceId = -1;
    /**
     * Null until the first table reply that has both columns, which onClick treats as no product
     * to redeem.
     */
    private String[] productCodes;
    private String[] productNames;
    private Spinner productSpinner;
    private EditText shareInput;

    public SxzlXinanRedemption(Context context) {
        super(context);
    }

    public SxzlXinanRedemption(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views exist only after inflation, so onClick and the adapter set up in receive
        // depend on this having run.
        productSpinner = (Spinner) findViewById(R.id.product_code_spinner);
        shareInput = (EditText) findViewById(R.id.subscription_money_value);
        ((Button) findViewById(R.id.button_option)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The empty-product check comes before the share check; only an exactly empty share is
        // refused, so " " passes.
        if (productCodes == null || productCodes.length == 0) {
            showDialog("没有可赎回产品");
        } else if ("".equals(shareInput.getText().toString())) {
            showDialog("请输入赎回份额");
        } else {
            // getSelectedItemPosition returns -1 when nothing is selected; clamping turns -1 into
            // 0, the first product.
            int index = Math.max(productSpinner.getSelectedItemPosition(), 0);
            Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), "提示",
                    "确定赎回" + productNames[index] + " " + shareInput.getText() + "份？", "取消", "确定");
            // Both listeners get this page and the dialog: the left button cancels, the right one
            // handles the request.
            dialog.findViewById(R.id.btn_left).setOnClickListener(new RedemptionCancelListener(this, dialog));
            dialog.findViewById(R.id.btn_right).setOnClickListener(new RedemptionRequestListener(this, dialog));
            dialog.show();
        }
    }

    /** Ctrl 36801 product code and 36803 share, as the jhlc redemption sends them. */
    public String getRequsetText() {
        // Uses the same clamping as onClick, so the code sent matches the name shown in the
        // confirm text.
        int index = Math.max(productSpinner.getSelectedItemPosition(), 0);
        // CRLF-separated key=value lines: a count of 2, then id/value pairs; code "A1" and share
        // "100" give ctrlvalue_0=A1 and ctrlvalue_1=100.
        return "ctrlcount=2\r\nctrlid_0=36801\r\nctrlvalue_0=" + productCodes[index]
                + "\r\nctrlid_1=36803\r\nctrlvalue_1=" + shareInput.getText().toString();
    }

    public void showDialog(String text) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", text, "确定");
        // A single-button dialog puts its button at btn_left, which RedemptionCloseListener
        // closes.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new RedemptionCloseListener(this, dialog));
        dialog.show();
    }

    public static int instanceIdOf(SxzlXinanRedemption page) {
        return page.instanceId;
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffTableStruct) {
            StuffTableStruct table = (StuffTableStruct) data;
            String[] codes = table.getData(ID_PRODUCT_CODE);
            String[] names = table.getData(ID_PRODUCT_NAME);
            // When either column is missing, the earlier list and spinner are kept.
            if (codes != null && names != null) {
                productCodes = codes;
                productNames = names;
                // post runs the adapter change on the view's UI thread; the adapter reads
                // productNames when it runs, not when it is posted.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                                R.layout.jhlc_spinner_item, productNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        productSpinner.setAdapter(adapter);
                    }
                });
            }
        } else if (data instanceof StuffTextStruct) {
            // The reply's content is shown as a dialog through a task posted to the UI thread.
            post(new RedemptionDialogTask(this, ((StuffTextStruct) data).getContent()));
        }
    }

    @Override
    public void request() {
        try {
            // Each request allocates again; on QueueFullException the trace is printed and the
            // request still goes out with the id held before, possibly -1.
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        MiddlewareProxy.addRequestToBuffer(FRAME_ID, LIST_PAGE_ID, instanceId, "");
    }

    @Override
    public void onForeground() {
        // Every return to the foreground asks for the list again.
        request();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Frees this page's id in InstanceIdManager.
        InstanceIdManager.releaseInstanceId(this);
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
    public void parseRuntimeParam(EQParam param) {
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
}
