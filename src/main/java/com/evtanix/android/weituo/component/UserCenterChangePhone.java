/*
 * Runs a two-step phone-change screen. First the registered number is shown read-only and verified
 * by SMS code; then a new number is typed and verified. The pos field holds the current step, and
 * notifyViewChange relabels the views for it; in step 0 it also asks for the stored number, which
 * handleCtrlDataReply writes into the phone field. Both buttons send requests through request0. A
 * text reply with id 3005 either clears the flag set by the code button or, after a submit, moves
 * on to the new-number step or goes back one page.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;

public class UserCenterChangePhone extends MLinearLayout
{
    private static final int CHECK_PHONE_BAK = 0;
    private static final int CHECK_PHONE_NEW = 1;
    
    /**
     * Holds the number read from the control reply, so the posted Runnable can put it into the
     * phone field later.
     */
    private String phoneBak = "";
    
    private TextView tip;
    private EditText phone;
    private Button getSmsCode;
    private EditText smsCode;
    private Button submit;
    
    /**
     * Set by the code button and cleared by the next 3005 reply, so that reply is not taken as the
     * answer to a submit.
     */
    private boolean isGettingSmsCode = false;
    

    /**
     * Current step, either CHECK_PHONE_BAK (0) or CHECK_PHONE_NEW (1); it starts at the
     * registered-number check.
     */
    private int pos=0;

    public UserCenterChangePhone(Context context, AttributeSet attr)
    {
        super(context, attr);
    }
    
    @Override
    protected void onFinishInflate()
    {
        tip = (TextView) findViewById(R.id.tip);
        phone = (EditText) findViewById(R.id.phone);
        getSmsCode = (Button) findViewById(R.id.getsmscode);
        smsCode = (EditText) findViewById(R.id.smscode);
        submit = (Button) findViewById(R.id.submit);

        //获取验证码
        getSmsCode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set before sending so the 3005 reply to this request is not treated as a
                // successful submit.
                isGettingSmsCode = true;
                
                // The second value tags which number is being verified: "phone_new" in step 1,
                // otherwise "phone_bak".
                request0(
                    29002,
                    ParamFactory.createParam(
                        new int[]{36650, 36699},
                        new String[]{phone.getText().toString().trim(), pos == CHECK_PHONE_NEW ? "phone_new" : "phone_bak"}
                    ).parseString()
                );
            }
        });
        
        //提交
        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Step 0 sends only the typed code, while step 1 sends the code, the new number
                // and the "phone_new" tag.
                if (pos == CHECK_PHONE_BAK)
                {
                    request0(
                        29003,
                        ParamFactory.createParam(
                            new int[]{3008},
                            new String[]{smsCode.getText().toString().trim()}
                        ).parseString()
                    );
                }
                else if (pos == CHECK_PHONE_NEW)
                {
                    request0(
                        29001,
                        ParamFactory.createParam(
                            new int[]{3008, 36650, 36699},
                            new String[]{smsCode.getText().toString().trim(), phone.getText().toString().trim(), "phone_new"}
                        ).parseString()
                    );
                }
            }
        });
        super.onFinishInflate();
        
        initTheme();
    }

    private void initTheme()
    {
        ThemeManager.setBackgroundDrawableRes(getSmsCode, R.drawable.jiaoyi_btn_sale_bg);
        ThemeManager.setBackgroundDrawableRes(submit, R.drawable.jiaoyi_btn_sale_bg);
    }

    /**
     * Draws the current step, and in step 0 this also queries the stored number.
     */
    @Override
    public void initRequest()
    {
        //切换view显示
        notifyViewChange();
    }
    
    @Override
    public void handleCtrlDataReply(StuffCtrlStruct ctrl)
    {
        phoneBak = ctrl.getCtrlContent(36650);
        // The text is set through post so the EditText is changed on the view's thread.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                phone.setText(phoneBak);
            }
        });
    }
    
    @Override
    public boolean handleTextDataReply(StuffTextStruct text)
    {
        final int id = text.getId();
        if (id == 3005) {
            if (pos == CHECK_PHONE_BAK)
            {
                if (!isGettingSmsCode)
                {
                    // From step 0 this gives (0+1)%2 = 1, so the posted notifyViewChange shows the
                    // new-number step.
                    pos = (pos+1)%2;
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            notifyViewChange();
                        }
                    });
                }
                else
                {
                    isGettingSmsCode = false;
                }
            }
            else if (pos == CHECK_PHONE_NEW)
            {
                if (!isGettingSmsCode)
                {
                    post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // In step 1, a 3005 reply to a submit (not to a code request) leaves
                            // the screen with a back action.
                            MiddlewareProxy.executorAction(new EQBackAction(1));
                        }
                    });
                }
                else
                {
                    isGettingSmsCode = false;
                }
            }
        }
        // Every reply, whatever its id, is still passed on to the superclass.
        return super.handleTextDataReply(text);
    }

    private void notifyViewChange()
    {
        if (pos == CHECK_PHONE_BAK)
        {
            tip.setText("请使用柜台绑定手机号码进行验证");
            phone.setHint("请输入您在柜台登记的电话号码");
            // The field is read-only here because its text comes from the control reply, not from
            // the user.
            phone.setEnabled(false);
            submit.setText("下一步");
            //手动调用查询手机号码
            request0(29000, null);
        }
        else if (pos == CHECK_PHONE_NEW)
        {
            tip.setText("请输入新的手机号码进行验证");
            phone.setHint("请输入新的电话号码");
            phone.setEnabled(true);
            // Clears the registered number shown in step 0 so the user types the new one.
            phone.setText("");
            submit.setText("确认修改");
        }
        // The code field is emptied on each step change, so a code from step 0 is not sent again
        // in step 1.
        smsCode.setText("");
    }
}
