/*
 * Shows an agreement and signs it. parseRuntimeParam keeps the opening Bundle, onForeground sends
 * its request while the content view is empty, and the first text reply fills the content. Each
 * click of the sign button disables it, and refreshView re-enables it after every reply. The sign
 * request reuses the Bundle's frame and request ids with a fixed reqtype body. Later text replies,
 * or any reply with id 3004, appear in a dialog.
 */
package com.evtanix.android.weituo.xyqs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.RefreshSignRunnable;
import unnamed.SignCheckedListener;
import unnamed.SignConfirmListener;
import unnamed.SignInfoRunnable;

/**
 * 协议签署-深圳LOF基金：显示协议内容，勾选已阅读后才能签署
 *
 * 打开参数为Bundle（键与WeituoXYPage_TextViewBase64相同：FRAME_ID、REQ_ID、REQ_TEXT），进入页面时
 * 按它请求协议内容；签署时同一请求带reqtype=262144。回3004为签署成功，确定后返回上一页。
 */
public class xyqsSzLofSign extends MLinearLayout implements View.OnClickListener {

    private static final int RET_SUCCESS = 3004;
    /** 打开参数Bundle的键 */
    private static final String FRAME_ID_KEY = "FRAME_ID";
    private static final String REQ_ID_KEY = "REQ_ID";
    private static final String REQ_TEXT_KEY = "REQ_TEXT";

    private TextView contentView;
    private CheckBox agreeCheckBox;
    private Button signButton;

    private Bundle basicProperty;

    // 供外部监听类访问
    public static Button getSignButton(xyqsSzLofSign sign) {
        return sign.signButton;
    }

    public static void refreshView(xyqsSzLofSign sign) {
        // Clickability follows the checkbox, and the button is enabled again, undoing the disable
        // set in onClick.
        sign.signButton.setClickable(sign.agreeCheckBox.isChecked());
        sign.signButton.setEnabled(true);
    }

    public static void onConfirm(xyqsSzLofSign sign) {
        // Goes back one page; the sign argument is not used.
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }

    public static void handleData(xyqsSzLofSign sign, StuffBaseStruct data) {
        if (data instanceof StuffTextStruct) {
            StuffTextStruct text = (StuffTextStruct) data;
            // Once content is shown, each text reply is treated as a result and shown in a dialog;
            // before that, any reply other than 3004 becomes the agreement text.
            if (text.getId() == RET_SUCCESS || sign.contentView.length() > 0) {
                new AlertDialog.Builder(sign.getContext()).setTitle(text.getCaption()).setMessage(text.getContent())
                        .setPositiveButton("确定", new SignConfirmListener(sign, text.getId())).show();
            } else {
                sign.contentView.setText(text.getContent());
            }
        } else if (data instanceof StuffCtrlStruct) {
            sign.handleCtrlDataReply((StuffCtrlStruct) data);
        }
    }

    public xyqsSzLofSign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = (TextView) findViewById(R.id.tv_content);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_cb);
        signButton = (Button) findViewById(R.id.btn_submit);
        agreeCheckBox.setOnCheckedChangeListener(new SignCheckedListener(this));
        signButton.setOnClickListener(this);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        contentView.setTextColor(textColor);
        agreeCheckBox.setTextColor(textColor);
        signButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_bg));
    }

    @Override
    public void onForeground() {
        post(new RefreshSignRunnable(this));
        // Requests the agreement only when a Bundle was passed and nothing is shown yet, so
        // returning to the page does not reload it; a missing REQ_TEXT gives an empty body.
        if (basicProperty != null && contentView.length() == 0) {
            request0(basicProperty.getInt(FRAME_ID_KEY),
                    basicProperty.getInt(REQ_ID_KEY),
                    basicProperty.getString(REQ_TEXT_KEY, ""));
        }
    }

    @Override
    public void onClick(View v) {
        // Signing needs the box ticked and a Bundle; disabling the button first blocks a second
        // submit until refreshView runs after the reply.
        if (v == signButton && agreeCheckBox.isChecked() && basicProperty != null) {
            signButton.setEnabled(false);
            request0(basicProperty.getInt(FRAME_ID_KEY),
                    basicProperty.getInt(REQ_ID_KEY), "reqtype=262144");
        }
    }

    @Override
    public void receive(StuffBaseStruct data) {
        // Both runnables go through the UI queue in this order, so the reply is handled before the
        // button state is refreshed.
        post(new SignInfoRunnable(this, data));
        post(new RefreshSignRunnable(this));
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // 18: 参数值为Bundle
        if (param != null && param.getValueType() == 18) {
            // Any other parameter type is ignored, and basicProperty keeps its previous value,
            // possibly null.
            basicProperty = (Bundle) param.getValue();
        }
    }
}
