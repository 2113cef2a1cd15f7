/*
 * Screen for redeeming shares of one OTC product. parseRuntimeParam stores the product table and
 * fills in the name and the amount hint. The button checks the typed amount and opens a
 * confirmation dialog, and confirming sends request 22270 with product columns 2606 and 2631 plus
 * the amount. A text reply with id 3016 opens a second dialog that can send the same request
 * again, using the amount captured when the reply arrived. mTable is shared by all these paths and
 * stays null until parseRuntimeParam receives a value of type 6, so the button does nothing before
 * that.
 */
package com.evtanix.android.weituo.component.otc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.view.base.MRelativeLayout;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;

public class OTCBuyBack extends MRelativeLayout {
    
    /**
     * Amount to redeem. Its hint is written by both parseRuntimeParam and handleCtrlDataReply, so
     * whichever runs later decides what the user sees.
     */
    EditText amount;
    /**
     * Product table; only row 0 is ever read.
     */
    MTableAdapter.TableStruct mTable;
    TextView name;
    public OTCBuyBack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        amount = ((EditText)findViewById(R.id.buyback_amount));
        setTextColor(amount , R.color.text_dark_color);
        name = ((TextView)findViewById(R.id.name_value));
        setTextColor(name , R.color.text_dark_color);
        setTextColor((TextView)findViewById(R.id.name) , R.color.text_dark_color);
        setTextColor((TextView)findViewById(R.id.buyback_title) , R.color.text_dark_color);
        findViewById(R.id.buyback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a product table there is nothing to build the request from, so the click
                // is ignored silently.
                if(mTable == null){
                    return ;
                }
                String value = amount.getText().toString();
                // Only an empty or whitespace-only amount stops here: "  " is blank and shows the
                // toast, while "0" passes on to the dialog.
                if(isBlank(value)){
                    Toast.makeText(getContext(), "请输入赎回份额！", Toast.LENGTH_LONG).show();
                }else{
                    showConfirmDialog();
                }
            }
        });
        setBackgroundDrawableRes(findViewById(R.id.buyback) , R.drawable.jiaoyi_btn_buy_bg);
    }
    
    public void showConfirmDialog() {
        // Column 2607 is shown as the product name in the dialog, the same column
        // parseRuntimeParam puts in the name label.
        String code = mTable.getData(0, 2607);
        final String value = amount.getText().toString();
        final Dialog confirmDialog = DialogFactory.getTwoBtnDialog(getContext(), "赎回确认", "产品名称:"+code+"\n赎回份额:"+value+"\n", "取消", "确认");
        View ok_btn = confirmDialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three ids pair up by position with the values on the next line: 36676 with
                // column 2606, 36685 with column 2631, and 36725 with the amount as it reads at
                // the moment OK is pressed, not the value shown in the dialog text.
                int[] ids = new int[]{36676, 36685, 36725};
                String[] values = new String[]{mTable.getData(0, 2606),mTable.getData(0, 2631) ,amount.getText().toString()};
                request0(22270 , ParamFactory.createParam(ParamEnum.Reqctrl, "5009" , ids, values).parseString());
                confirmDialog.dismiss();
            }
        });
        View cancel_btn = confirmDialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
    
    /**
     * Null counts as not blank and returns false; only a string that trims to "" returns true.
     */
    Boolean isBlank(String value){
        if(value == null){
            return false;
        }
        if("".equals(value.trim())){
            return true;
        }
        return false;
    }
    
    @Override
    public void initRequest() {

    }

    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
        if(ctrlStruct != null){
            // Control field 1111 is shown as the minimum amount hint, replacing any
            // available-shares hint set earlier.
            amount.setHint("最低"+ctrlStruct.getCtrlContent(1111));
        }
    }
    
    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only value type 6 carries a table; other params are ignored and leave mTable as it was.
        if(param.getValueType() == 6){
            mTable = (MTableAdapter.TableStruct) param.getValue();
            String[] values = new String[] {
                    mTable.getData(0, 2606),
                    mTable.getData(0, 2631) 
            };
            name.setText(mTable.getData(0, 2607));
            // "--" means there is no available-share figure, in which case the layout's existing
            // hint is kept.
            if(! "--".equals(mTable.getData(0, 2121))){
                amount.setHint("可用份额"+mTable.getData(0, 2121));
            }
        }
    }
    
    @Override
    public boolean handleTextDataReply(StuffTextStruct stuffTextStruct) {
        boolean handler = false;
        // Returning true tells the caller that the reply with id 3016 was consumed here; any other
        // id returns false.
        if(stuffTextStruct.getId() == 3016){
            handler = true;
            final String value = amount.getText().toString();
            StringBuilder buffer = new StringBuilder();
            buffer.append(stuffTextStruct.getContent());
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                                        .setTitle("购买确认")
                                        .setMessage(buffer)
                                        .setPositiveButton("确认购买", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                int[] ids = new int[]{36676, 36685, 36725};
                                                // Unlike the OK button in showConfirmDialog, this
                                                // request is built from the ids and values only,
                                                // without the Reqctrl type and "5009", and uses the
                                                // amount read when the reply arrived.
                                                String[] values = new String[]{mTable.getData(0, 2606),mTable.getData(0, 2631) ,value};
                                                request0(22270 , ParamFactory.createParam(ids, values).parseString());
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
            dialog.show();
        }
        return handler;
    }
    
}
