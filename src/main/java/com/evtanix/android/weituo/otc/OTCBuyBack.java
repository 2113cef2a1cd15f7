/*
 * Redemption form for one product row. parseRuntimeParam receives a one-row table and fills the
 * title and the available-shares hint, and the amount button opens a confirmation dialog built
 * from that row and the typed amount. Replies come back through the three handle methods. Reply
 * 3004 shows its message, clears the input and re-requests page 22258 for the product, the page
 * OTCCC loads; reply 3016 opens a second confirmation carrying the typed amount.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.android.view.adapter.MTableAdapter.TableStruct;
import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

import unnamed.DialogUtils;
import unnamed.DialogFactory;
import unnamed.BuyBackConfirmListener;
import unnamed.BuyBackCancelListener;
import unnamed.BuyBackDismissListener;
import unnamed.BuyBackAmountConfirmListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class OTCBuyBack extends MRelativeLayout {
    public EditText amountEdit;

    TextView titleView;

    /**
     * Set only by parseRuntimeParam for value type 6; the dialog and the 3004 handling read row 0
     * of it.
     */
    public TableStruct runtimeParam;

    public OTCBuyBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        amountEdit = (EditText) findViewById(R.id.otc_buyback_amount);
        titleView = (TextView) findViewById(R.id.otc_buyback_title);

        applyTextColors();

        findViewById(R.id.otc_buyback_update_amount_button).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
    }
    
    /**
     * Gives the unit, title, amount title and amount field the light gray theme colour, and the
     * amount hint the light red one; all four ids must exist in the layout.
     */
    private void applyTextColors() {
        Context ctx = getContext();
        int color1 = ThemeManager.getColor(ctx, R.color.global_text_lightgray);
        int color2 = ThemeManager.getColor(ctx, R.color.text_mid_light_red);
        TextView TextView1 = (TextView) findViewById(R.id.otc_buyback_amountunit);
        TextView1.setTextColor(color1);
        TextView1 = (TextView) findViewById(R.id.otc_buyback_title);
        TextView1.setTextColor(color1);
        TextView1 = (TextView) findViewById(R.id.otc_buyback_amounttitle);
        TextView1.setTextColor(color1);
        TextView1 = (TextView) findViewById(R.id.otc_buyback_amount);
        TextView1.setTextColor(color1);
        TextView1.setHintTextColor(color2);
    }
    

    @Override
    public void initRequest() {
    }

    /**
     * The message lists the product name from row 0, column 2607, and the amount exactly as typed.
     */
    public void showConfirmDialog() {
        StringBuilder msg = new StringBuilder();

        msg.append("产品名称:").append(runtimeParam.getData(0, 2607)).append("\n");
        msg.append("赎回份额:").append(amountEdit.getText().toString()).append("\n");

        Dialog dialog = DialogFactory.createDialog(getContext(), "赎回确认", msg.toString(), "取消", "确认");

        // The confirm and cancel listeners are found by view id inside the dialog, so they depend
        // on the layout DialogFactory builds holding those ids.
        dialog.findViewById(2131559040).setOnClickListener(new BuyBackConfirmListener(this, dialog));

        dialog.findViewById(2131559036).setOnClickListener(new BuyBackCancelListener(this, dialog));

        dialog.show();
    }

    /**
     * True only when the trimmed string is empty; null gives false.
     */
    public Boolean isBlank(String str) {
        if (str == null) {
            return false;
        }
        else if ("".equals(str.trim())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Replaces the hint with a minimum taken from control 1111 of the reply.
     */
    @Override
    public void handleCtrlDataReply(StuffCtrlStruct msg) {
        if(msg != null){
            amountEdit.setHint("最低"+msg.getCtrlContent(1111));
        }
    }

    @Override
    public void parseRuntimeParam(EQParam cd) {
        // Any parameter whose value type is not 6 is ignored; 6 is the type OTCCC sends with the
        // tapped row.
        if (cd.getValueType() != 6)
            return;

        runtimeParam = (TableStruct) cd.getValue();

        int[] ids = new int[] { 36676, 36685 };

        String[] tables = new String[] { this.runtimeParam.getData(0, 2606), this.runtimeParam.getData(0, 2631) };

        // A 2607 value of Fund A and a 2606 value of 001 give the title Fund A(001); with no 2606
        // value only the name is shown.
        String title = this.runtimeParam.getData(0, 2607);

        if (this.runtimeParam.getData(0, 2606) != null) {
            title += "(" + this.runtimeParam.getData(0, 2606) + ")";
        }

        this.titleView.setText(title);

        // When column 2121 holds "--" the hint is left unchanged.
        if (!"--".equals(this.runtimeParam.getData(0, 2121))) {
            this.amountEdit.setHint("可用份额" + this.runtimeParam.getData(0, 2121));
        }
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct textDataResponse) {

        boolean handled = false;

        String msg;

        // Only ids 3004 and 3016 are handled; any other id returns false.
        switch (textDataResponse.getId()) {
            case 3004:
                msg = TextUtils.isEmpty(textDataResponse.getCaption()) ? getResources().getString(R.string.dialog_title) :
                    textDataResponse.getCaption();
                DialogUtils.show(getContext(), msg, textDataResponse.getContent(), getResources().getString(R.string.alert_dialog_ok),
                        null);
                amountEdit.setText("");

                // Re-requests page 22258 filtered by this row's 2606 value, sent as one control
                // 36676 in key=value lines; skipped when there is no row or no 2606 value.
                if (null != this.runtimeParam && this.runtimeParam.getData(0, 2606) != null) {
                    StringBuffer param = new StringBuffer("ctrlcount=1\n");
                    param.append("ctrlid_0=36676\n");
                    param.append("ctrlvalue_0=").append(this.runtimeParam.getData(0, 2606));
                    request0(22258, param.toString());
                }
                handled = true;
                break;

            case 3016:
                // The amount is read when the dialog opens, so later edits to the field do not
                // change what the confirm listener receives.
                final String amount = amountEdit.getText().toString();

                StringBuilder strBui = new StringBuilder();
                strBui.append(textDataResponse.getContent());

                new AlertDialog.Builder(getContext()).setTitle("购买确认").setMessage(strBui)
                        .setPositiveButton("确认购买", new BuyBackAmountConfirmListener(this, amount))
                        .setNegativeButton("取消", new BuyBackDismissListener(this)).create().show();
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void handleTableDataReply(StuffTableStruct result) {
        // Only a reply with at most one row updates the hint, from the first 2121 value unless it
        // is "--".
        if(result.getRow()<=1){
           String[] available = result.getData(2121);
           if(available!=null && available.length>0){
               String availableUS = available[0];
               if(!"--".equals(availableUS)){
                   this.amountEdit.setHint("可用份额" + availableUS);
               }
           }
        }
    }
}
