/*
 * Lets the user enter a total, a financing and a securities lending amount, and submits them as a
 * credit line adjustment request. The info list cei gets its data from a SparseArray runtime
 * parameter and holds the three entry boxes. canApply checks these against the maximum in that
 * data and stores the raw entries in edValue. The apply button then opens a confirmation dialog,
 * and only its positive button sends the three amounts scaled by 10000.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 融资融券额度调整申请界面
 */
public class RzrqEdtzChangeApply extends MLinearLayout implements View.OnClickListener, ComponentContainer {
    /** 请求ID */
    private static final int REQ_EDTZ = 20034;
    /** 申请按钮 */
    private Button apply;
    /** 额度信息列表 */
    private ComponentEdtzInfo cei;
    /** 总申请、融资、融券额度 */
    private Double[] edValue;
    /** 保留两位小数 */
    private DecimalFormat df = new DecimalFormat("#.00");
    /** 单位 */
    private String unit;

    public RzrqEdtzChangeApply(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cei = (ComponentEdtzInfo) findViewById(R.id.cei);
        apply = (Button) findViewById(R.id.apply);
        apply.setOnClickListener(this);
        unit = getResources().getString(R.string.edtz_unit);
        ThemeManager.setBackgroundDrawableRes(apply, R.drawable.jiaoyi_btn_sale_bg);
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Only a value of type 18 is used: its SparseArray becomes cei's data and cei.isApplyPage
        // is set.
        if (param.getValueType() == 18) {
            cei.infos = (SparseArray) param.getValue();
            cei.isApplyPage = true;
        }
    }

    @Override
    public void onForeground() {
        cei.onForeground();
    }

    @Override
    public void onClick(View v) {
        if (v == apply) {
            String tipMsg = canApply();
            // canApply returns an empty string on success and a message otherwise, so any text
            // here is shown and no dialog to apply follows.
            if (!("").equals(tipMsg)) {
                DialogHelper.showMessage(getContext(), tipMsg);
            } else {
                // The dialog lists financing, lending and total from edValue with the unit string,
                // as entered and without scaling.
                DialogHelper.showMessageTwoBtn(getContext(), "申请确认", "融资申请额度\t" + edValue[1] + unit + "\n"
                        + "融券申请额度\t" + edValue[2] + unit + "\n" + "申请总额度\t" + edValue[0] + unit, "确定", "取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Keys 6221, 6220 and 6214 get the total, financing and lending
                            // amounts, each multiplied by 10000 and formatted with two decimals,
                            // so an entry of 50 is sent as 500000.00.
                            request0(REQ_EDTZ, ParamFactory.createParam(new int[] { 6221, 6220, 6214 }, new String[] {
                                    df.format(new BigDecimal(edValue[0] * 10000)) + "", df.format(new BigDecimal(edValue[1] * 10000)) + "",
                                    df.format(new BigDecimal(edValue[2] * 10000)) + "" }).parseString());
                        }
                        // Both buttons dismiss the dialog; only the positive one sends.
                        dialog.dismiss();
                    }

                });
            }

        }
    }

    /**
     * 检测输入项是否合理
     */
    private String canApply() {
        // 尚未输入项或输入项内容错误，请重新输入！
        try {
            // A parse failure, a missing view or 3005 entry, or a bad cast all land in the catch
            // and return the generic message.
            Double valueA = Double.parseDouble(((EditText) cei.views.get(0)).getText().toString()) * 10000;// 申请总额
            Double valueB = Double.parseDouble(((EditText) cei.views.get(1)).getText().toString()) * 10000;// 融资
            Double valueC = Double.parseDouble(((EditText) cei.views.get(2)).getText().toString()) * 10000;// 融券
            // The limit is the second element of info entry 3005 and is compared with the scaled
            // total: entries 50, 30 and 20 give a total of 500000, which is rejected if the limit
            // is 400000.
            Double max = Double.parseDouble(cei.infos.get(3005)[1]);
            if (valueA > max) {
                return "尊敬的客户，您的申请总额度已超出上限，请您修改后重新提交申请";
            } else if (valueC > valueA) {
                return "尊敬的客户，您的融券申请额度已超出上限，请您修改后重新提交申请";
            } else {
                if (edValue == null) {
                    edValue = new Double[3];
                }
                // Raw entries are stored only after both checks pass, so a failed check leaves the
                // last accepted values in edValue.
                edValue[0] = Double.parseDouble(((EditText) cei.views.get(0)).getText().toString());// 申请总额
                edValue[1] = Double.parseDouble(((EditText) cei.views.get(1)).getText().toString());// 融资
                edValue[2] = Double.parseDouble(((EditText) cei.views.get(2)).getText().toString());// 融券
            }
        } catch (Exception e) {
            return "尊敬的客户，您尚有未输入项或输入有误，请重新输入！";
        }
        return "";
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct struct) {
        // Reply 3004 is shown with a button that runs EQBackAction(1); all other replies go to the
        // superclass.
        if (struct.getId() == 3004) {
            DialogHelper.showMessage(getContext(), "申请确认", struct.getContent(), "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiddlewareProxy.executorAction(new EQBackAction(1));
                    dialog.dismiss();
                }
            });
            return true;
        }
        return super.handleTextDataReply(struct);
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct struct = new TitleBarStruct();
        // The right-hand text opens frame 2691 when tapped; the title is set separately.
        View tv = TitleBarViewBuilder.createTextView(getContext(), "状态查询");
        struct.setTitle("信用额度调整");
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2691));// 跳转到状态查询
            }
        });
        struct.setRightView(tv);
        return struct;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void initRequest() {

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
