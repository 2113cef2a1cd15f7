/*
 * Lists rows through the shared query base on frame 3045, page 20724. Tapping a row reads columns
 * 2202 and 2212, builds a two-control request string from them and shows a confirmation dialog.
 * Confirming sends that string to page 20725 under the same frame and the component's instance id.
 * Text replies are shown in a message dialog; all other replies go to the base receive. The row
 * listener is registered in init, which runs only once the page is inflated.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class RzrzZrtYdzgkt extends WeituoDrwtQueryComponentBase
        implements WeituoDrwtQueryComponentBase.OnComponentListItemClickListener {
    /**
     * Joined with the stock code, REQUEST_1 and pldm. For example, "A1" and "B2" give
     * "ctrlcount=2\nctrlid_0=36826\nctrlvalue_0=A1\nctrlid_1=36827\nctrlvalue_1=B2".
     */
    private static final String CODEREQUEST_1 = "ctrlcount=2\nctrlid_0=36826\nctrlvalue_0=";
    public static final int FRAME_ID = 3045;
    public static final int PAGE_ID = 20724;
    /**
     * Page that receives the confirmed request built in onItemClick.
     */
    public static final int PAGE_ID_OPEN_OR_CANCEL = 20725;
    /**
     * Second half of the request; it follows the stock code and comes before pldm.
     */
    private static final String REQUEST_1 = "\nctrlid_1=36827\nctrlvalue_1=";

    public RzrzZrtYdzgkt(Context context) {
        this(context, null);
    }

    public RzrzZrtYdzgkt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called only from onPageFinishInflate, so row taps reach onItemClick only after inflation.
     */
    private void init() {
        DRWT_FRAME_ID = 3045;
        DRWT_PAGE_ID = 20724;
        setOnComponentListItemClickListener(this);
    }

    public void onPageFinishInflate() {
        super.onPageFinishInflate();
        init();
    }

    /**
     * Only unregisters from QueueManagement; the base onRemove is not called.
     */
    public void onRemove() {
        QueueManagement.remove(this);
    }

    public void onForeground() {
    }

    public void onClick(View v) {
    }

    public int OnNotifyProcess(String value) {
        return 0;
    }

    public void parseRuntimeParam(EQParam param) {
    }

    public void onActivity() {
    }

    /**
     * A StuffTextStruct is shown to the user as is; every other reply type is left to the base
     * class.
     */
    public void receive(StuffBaseStruct inStuff) {
        if (inStuff instanceof StuffTextStruct) {
            showMsgDialog(((StuffTextStruct) inStuff).getContent());
        } else {
            super.receive(inStuff);
        }
    }

    public void lock() {
    }

    public void unlock() {
    }

    public void onBackground() {
    }

    /**
     * Posted to the view's message queue, so the dialog is built and shown on the UI thread
     * whichever thread calls it.
     */
    public void showDialog(final String title, final String content, final String sendParam, Context context) {
        post(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(RzrzZrtYdzgkt.this.getContext(), R.style.WeituoConfirmDialog);
                dialog.setContentView(R.layout.component_repurchase_confirm);
                ((TextView) dialog.findViewById(R.id.weituo_confirm_type)).setText(title);
                TextView tip = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
                // Adds 3.4 pixels to each line and doubles the line spacing.
                tip.setLineSpacing(3.4f, 2.0f);
                tip.setText(content);
                ((Button) dialog.findViewById(R.id.dialog_button_cancle)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                ((Button) dialog.findViewById(R.id.dialog_button_ok)).setOnClickListener(new View.OnClickListener() {
                    // The request goes out before the dialog closes, using the instance id at the
                    // moment of the tap and the param captured when the dialog was created.
                    public void onClick(View v) {
                        MiddlewareProxy.request(RzrzZrtYdzgkt.FRAME_ID, RzrzZrtYdzgkt.PAGE_ID_OPEN_OR_CANCEL,
                                RzrzZrtYdzgkt.this.getInstanceId(), sendParam);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Posted for the same reason as showDialog; its only button just dismisses the dialog.
     */
    public void showMsgDialog(final String msg) {
        post(new Runnable() {
            public void run() {
                AlertDialog.Builder temp = new AlertDialog.Builder(RzrzZrtYdzgkt.this.getContext());
                temp.setTitle(RzrzZrtYdzgkt.this.getResources().getString(R.string.revise_notice));
                temp.setMessage(msg);
                temp.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                temp.create().show();
            }
        });
    }

    /**
     * The values of columns 2202 and 2212 in the tapped row become the two control values; the
     * title and body text are fixed.
     */
    public void onItemClick(ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel model, int position) {
        String stockcode = model.getValueById(position, 2202);
        String pldm = model.getValueById(position, 2212);
        showDialog("业务申请撤销", "您确定要申请\"申请开通转融通权限\"业务吗？", new StringBuffer(CODEREQUEST_1).append(stockcode)
                .append(REQUEST_1).append(pldm).toString(), getContext());
    }
}
