/*
 * A login-step screen that lets the user choose whether a verification code goes to a phone number
 * or an email address, sends that request, and handles the server's reply. Calls must come in
 * order: onPageFinishInflate runs initView to bind the views and hide both option rows.
 * parseRuntimeParam then reads the incoming control struct to decide which rows to show and what
 * they display, and onForeground applies theme colours. A row tap records sendWay and simoremail,
 * and the button sends them. receive either shows a dialog and resets login state, or stores the
 * returned values and opens the next frame.
 */
package com.evtanix.android.weituo.hkustrade.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股通\美股通二次认正页面
 */
public class HkUsTradeGetPassword extends LinearLayout implements View.OnClickListener, NetWorkClinet,
        Component {
    
    private static final String TAG = HkUsTradeGetPassword.class.getSimpleName();
    
    private static List<String> list = new ArrayList<String>();
    private Button mPassword;
    private TextView mTip;
    private TextView phoneTv;
    private TextView emailTv;
    private ImageView phoneCk;
    private ImageView emailCk;
    public static final int SEND_WAY_CTRL = 2152;//发短信和发邮箱是否显示 控制
    public static final int SIM_AND_EMAIL = 3021;//手机号和邮箱
    private LinearLayout phoneLinearLayout;
    private LinearLayout emailLinearLayout;
    private RuntimeDataManager dataManager;
    
    private String SIM = "S";//发送短信
    private String EMAIL = "E";//发送邮件
    /**
     * Set only together with simoremail, inside the row-click runnables. requestCode and the
     * navigation after a successful reply both read the pair.
     */
    private String sendWay;//用户选择的发送方式
    private String simoremail;//手机号或邮箱
    private String mPhoneNum;//手机号
    private String mEmailAddress;//邮箱地址
    private String mSimAndEmail = null;//所有手机号和邮箱
    private String mSendWays = null;//控制是否显示
    private String phones = HexinApplication.getHxApplication().getResources().getString(R.string.weituo_login_double_authentication_account_phone);
    private StuffCtrlStruct mParamValue;//EQParam传过来的参数值
    private boolean isChecked = false;//是否选中
    
    //构造方法
    public HkUsTradeGetPassword(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, with defStyle 0 when none is
        // given.
        this(context, attrs, 0);
    }
    
    //构造方法
    public HkUsTradeGetPassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    //构造方法
    public HkUsTradeGetPassword(Context context) {
        this(context, null);
    }
    
    //初始化控件
    private void initView() {
        // initTheme replaces this background with a different colour on each onForeground.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        list.clear();
        // Kept in a field because handleTextStruct clears the login state through it.
        dataManager = MiddlewareProxy.getmRuntimeDataManager();
        mTip = (TextView) findViewById(R.id.tip);
        mPassword = (Button) findViewById(R.id.weituo_login_double_authentication_get_password);
        mPassword.setOnClickListener(this);
        
        phoneTv = (TextView) findViewById(R.id.double_phone_textView);
        emailTv = (TextView) findViewById(R.id.double_email_textView);
        phoneCk = (ImageView) findViewById(R.id.double_phone_checkbox);
        emailCk = (ImageView) findViewById(R.id.double_email_checkbox);
        
        phoneLinearLayout = (LinearLayout) findViewById(R.id.double_phone_linearLayout);
        // Both rows start hidden, and only setSendWayVisibility makes them visible. A channel the
        // incoming param does not offer therefore never shows and cannot be clicked.
        phoneLinearLayout.setVisibility(View.GONE);
        phoneLinearLayout.setOnClickListener(this);
        
        emailLinearLayout = (LinearLayout) findViewById(R.id.double_email_linearLayout);
        emailLinearLayout.setVisibility(View.GONE);
        emailLinearLayout.setOnClickListener(this);
    }
    
    /**
     * Relies on initView having bound the rows. Visibility is set first because setSendWayData
     * decides where a single value goes by checking which rows are visible.
     */
    private void initData(){
        mSendWays = mParamValue.getCtrlContent(SEND_WAY_CTRL);
        setSendWayVisibility(mSendWays);
        mSimAndEmail = mParamValue.getCtrlContent(SIM_AND_EMAIL);
        setSendWayData(mSimAndEmail);
    }
    
    /**
     * 获取发送方式的值
     * @param mSimAndEmail
     */
    private void setSendWayData(String mSimAndEmail) {
        
        // A null or empty string leaves mPhoneNum and mEmailAddress null and the row texts
        // unchanged.
        if(!TextUtils.isEmpty(mSimAndEmail)) {
            String[] SimAndEmail = mSimAndEmail.split(",");
            // With one value, such as "x", it goes to every visible row. If only the email row is
            // shown, mEmailAddress becomes "x". If both rows are shown, both get "x".
            if(SimAndEmail.length == 1) {
                if(phoneLinearLayout.getVisibility() == View.VISIBLE) {
                    mPhoneNum = SimAndEmail[0];
                    phoneTv.setText(String.format(getResources().getString(R.string.weituo_login_double_authentication_phone), mPhoneNum));
                }
                
                if(emailLinearLayout.getVisibility() == View.VISIBLE) {
                    mEmailAddress = SimAndEmail[0];
                    emailTv.setText(String.format(getResources().getString(R.string.weituo_login_double_authentication_email), mEmailAddress));
                }
                
            } else {
                // With two or more values, such as "p,e", the first is the phone and the second is
                // the email, whichever rows are visible; values after the second are ignored.
                mPhoneNum = SimAndEmail[0];
                phoneTv.setText(String.format(getResources().getString(R.string.weituo_login_double_authentication_phone), mPhoneNum));
                mEmailAddress = SimAndEmail[1];
                emailTv.setText(String.format(getResources().getString(R.string.weituo_login_double_authentication_email), mEmailAddress));
            }
        }
    }
    
    //初始化皮肤
    private void initTheme() {
        // Runs from onForeground, so it needs initView to have bound these views first.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
        phoneTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        emailTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        mPassword.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_btn_bg));
        phoneLinearLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_login_double_check_bg));
        emailLinearLayout.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituo_login_double_check_bg));
        mTip.setTextColor(ThemeManager.getColor(getContext(), R.color.account_button_change_black_press_color));
    }
    
    //设置发送方式是否显示
    private void setSendWayVisibility(String mSendWays2) {
        
        // Matching is by substring. For example, "SE" shows both rows, "E" only the email row, and
        // a string with neither letter shows none.
        if(!TextUtils.isEmpty(mSendWays2)) {
            if(mSendWays2.contains(SIM)) {
                phoneLinearLayout.setVisibility(View.VISIBLE);
            }
        
            if(mSendWays2.contains(EMAIL)) {
                emailLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        clickEvent(v);
    }
    
    private void clickEvent(View v) {
        if(v.getId() == R.id.double_phone_linearLayout) {
            
            // The selection is applied in a runnable posted to the view's message queue, so
            // sendWay and simoremail change only when that runnable runs, not within this click.
            post(new Runnable() {
                public void run() {
                    sendWay = null;
                    simoremail = null;
                    sendWay = SIM;
                    simoremail = mPhoneNum;
                    // The two check images are swapped so exactly one channel appears selected.
                    phoneCk.setBackgroundResource(R.drawable.flash_chechbox_selector_bg);
                    emailCk.setBackgroundResource(R.drawable.flash_chechbox_unselector_bg);
                }
            });
            
        }
        
        if(v.getId() == R.id.double_email_linearLayout) {
            post(new Runnable() {
                public void run() {
                    sendWay = null;
                    simoremail = null;
                    sendWay = EMAIL;
                    simoremail = mEmailAddress;
                    phoneCk.setBackgroundResource(R.drawable.flash_chechbox_unselector_bg);
                    emailCk.setBackgroundResource(R.drawable.flash_chechbox_selector_bg);
                }
            });
        }
        
        if (v.getId() == R.id.weituo_login_double_authentication_get_password) {
            requestCode();
        }
    }
    
    private void requestCode() {
        // If the user has not chosen a channel, sendWay is still null, so no request is sent and a
        // dialog asks them to choose.
        if(!TextUtils.isEmpty(sendWay) && !("").equals(sendWay) && sendWay != null) {
            
            StringBuffer paramValue = new StringBuffer();
            // This builds a two-control parameter string. For example, choosing the phone row
            // gives "ctrlcount=2\nctrlid_0=2152\nctrlvalue_0=S\nctrlid_1=3814\nctrlvalue_1="
            // followed by mPhoneNum and a newline.
            paramValue.append("ctrlcount=2\n");
            paramValue.append("ctrlid_0=2152\n");
            paramValue.append("ctrlvalue_0=").append(sendWay).append("\n");
            paramValue.append("ctrlid_1=3814\n");
            paramValue.append("ctrlvalue_1=").append(simoremail).append("\n");
            
            final String params = paramValue.toString();
            // The reply arrives through receive, matched by this view's queue id.
            MiddlewareProxy.request(2603, 22841, getInstanceid(), params);
        } else {
            showDialog(HexinApplication.getHxApplication().getString(R.string.weituo_login_double_authentication_tip), HexinApplication.getHxApplication().getString(R.string.weituo_login_double_authentication_way));
        }
        
    }

    
    /**
     * 获取队列id，获取失败时返回-1
     *
     * @return
     */
    protected int getInstanceid() {
        // If QueueManagement throws QueueFullException, the exception is logged and -1 is returned
        // instead of propagating.
        int instanceid = -1;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            com.evtanix.util.Log.printStackTrace(e);
        }
        return instanceid;
    }
    
    @Override
    public void lock() {
    }
    
    @Override
    public void unlock() {
    }
    
    @Override
    public void request() {
    }

    @Override
    public int OnNotifyProcess(String text) {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Any other struct type is ignored.
        if (stuffBaseStruct instanceof StuffTextStruct) {
            handleTextStruct((StuffTextStruct) stuffBaseStruct);
        } else if (stuffBaseStruct instanceof StuffCtrlStruct) {
            handleCtrlStruct((StuffCtrlStruct) stuffBaseStruct);
        }
    }
    
    private void handleTextStruct(StuffTextStruct stuffTextStruct) {
        // A text reply is shown to the user as a dialog. It also fires two further requests with
        // queue id -1 and marks the runtime data as not logged in.
        showDialog(stuffTextStruct.getCaption(), stuffTextStruct.getContent());
        MiddlewareProxy.request(2681, 20307, -1, "reqctrl=2021", true, true);

        MiddlewareProxy.request(2681, 1817, -1, "reqctrl=2021", true, true);
        dataManager.setLoginState(false);
    }
    
    private void handleCtrlStruct(StuffCtrlStruct stuffCtrlStruct) {
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        // This check comes after the local dataManager lookup, but nothing uses the struct before
        // it.
        if (stuffCtrlStruct == null) {
            return;
        }
        String wrongTimes = stuffCtrlStruct.getCtrlContent(2242);// 错误后允许输错的错误
        if (wrongTimes != null) {
            dataManager.setLeftTimes(wrongTimes);
            Log.e("HkUsTradeGetPassword", "two thousand and two hundred forty two------->>>>" + wrongTimes);
        }
        
        String simCode = stuffCtrlStruct.getCtrlContent(3313);// 验证码
        if (simCode != null) {
            dataManager.setSimCode(simCode);
        }
        
        // The screen navigates only when both the count and the code came back. If only one is
        // present, it is still stored but the screen stays put.
        if(wrongTimes != null && simCode != null) {
            isChecked = false;
            post(new Runnable() {
                public void run() {
                    //跳转
                    EQAction eqGotoFrameAction = new EQGotoFrameAction(1, 23115);
                    // The next frame receives the chosen channel and its target joined by a comma,
                    // for example "S," followed by the phone number.
                    EQGotoParam param = new EQGotoParam(7501, sendWay+","+simoremail);
                    eqGotoFrameAction.setParam(param);
                    MiddlewareProxy.executorAction(eqGotoFrameAction);
                }
            });
        }
    }

    /**
     * 显示提示对话框
     *
     * @param caption
     * @param content
     */
    public void showDialog(String caption, String content) {
        // Posting builds and shows the dialog on the view's thread, so showDialog can be called
        // from receive or requestCode alike.
        post(new Runnable() {
            @Override
            public void run() {
                String okString = getResources().getString(R.string.button_ok);
                final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption, content, okString);
                Button ok_btn = (Button)dialog.findViewById(R.id.ok_btn);
                ok_btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The OK button only dismisses the dialog and takes no further action.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
    }
    

    @Override
    public void onPageFinishInflate() {
        // View binding happens here and not in a constructor, because the child views exist only
        // once inflation has finished.
        initView();
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onBackground() {
    }
    
    @Override
    public void onForeground() {
        // The theme is reapplied each time the page returns to the foreground.
        initTheme();
    }

    @Override
    public void parseRuntimeParam(EQParam eqParam) {
        // The param value is assumed to be a StuffCtrlStruct; any other type makes this cast throw
        // ClassCastException.
        mParamValue = (StuffCtrlStruct)eqParam.getValue();
        initData();
    }

    @Override
    public void onActivity() {
    }
}
