/*
 * A form for changing a password: fields for the old password, the new one and its repeat, plus a
 * confirm button. onClick checks the fields in order; on the first problem it posts an alert code
 * to MyHandler, and when every check passes it builds a key=value request body and sends it
 * through MiddlewareProxy to one of two pages, chosen by pageFlag, which parseRuntimeParam sets
 * from the page parameter. Replies reach receive and are passed to the handler, which shows them
 * as dialogs. Closing a reply dialog clears the fields and, for the success tip on the
 * MODIFY_JY_PWD page type, resets login state and navigates away. The queue id taken in init is
 * sent with each request and released in onRemove.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * 修改交易密码
 * 
 */
public class StockOptionRevisePassword extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {


    /**
     * Message codes for MyHandler: 1 carries a server reply, 2 clears the fields, and 3 to 7 each
     * show one fixed alert.
     */
    private static final int HANDLER_SHWO_TEXT_MESSAGE = 1;

    private static final int HANDLER_CLEAR_DATA = 2;

    private static final int SHWO_NEED_OLDPASS_ALERT = 3;

    private static final int SHWO_NEED_NEWPASS_ALERT = 4;

    private static final int SHWO_NEED_NEWPASSAGAIN_ALERT = 5;

    private static final int SHWO_PASS_NOT_FIT_ALERT = 6;
    
    private static final int SHWO_PASS_LENGTH = 7;

    /**
     * The two values pageFlag can take; the chosen one is also sent as ctrlvalue_2 in the request.
     */
    private static final int MODIFY_ZJ_PWD = 1179; //密码 

    private static final int MODIFY_JY_PWD = 1178;		
    
    /**
     * A reply with this id, dismissed while pageFlag is MODIFY_JY_PWD, triggers ggqqReLogin.
     */
    private static final int CHANGE_PSW_SUCCESS_TIPID = 3121; // 更改密码成功后的弹框id

    private EditText oldPassEt;

    private EditText newPassEt;

    private EditText newPassAgainEt;

    private Button confirmBtn;

    /**
     * Stays -1 if QueueManagement.getId throws QueueFullException, and requests then carry -1 as
     * the instance id.
     */
    private int instanceid = -1;

    private LinearLayout linearLayout;
    
    /**
     * Stays 0 until parseRuntimeParam sees 3615 or 3631; in onClick, 0 takes the MODIFY_ZJ_PWD
     * branch.
     */
    private int pageFlag;//页面类型//ggqq---增加资金密码和交易密码

    /**
     * Created in init, so it is bound to the looper of the thread that inflates the view.
     */
    private MyHandler handler;

    public StockOptionRevisePassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockOptionRevisePassword(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The findViewById lookups in init need the inflated children, so init runs here rather
        // than in a constructor.
        init();
    }

    /**
     * 变量初始化
     */
    private void init() {
        linearLayout = (LinearLayout) findViewById(R.id.rect);
        oldPassEt = (EditText) findViewById(R.id.old_pass_et);
        newPassEt = (EditText) findViewById(R.id.new_pass_et);
        newPassAgainEt = (EditText) findViewById(R.id.new_pass_again_et);
        confirmBtn = (Button) findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(this);
        try {
            // Registers this view with the queue; onRemove removes it again.
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }

        handler = new MyHandler();
    }

    /**
     * 初始化界面样式
     */
    private void initTheme() {
        // Called from onForeground, so colours and backgrounds are reapplied each time the page
        // returns and follow the current theme.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        linearLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.jiaoyi_login_round_rectangle_normal));
        ((TextView) findViewById(R.id.splt1)).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.list_divide_color));
        ((TextView) findViewById(R.id.splt2)).setBackgroundColor(ThemeManager.getColor(getContext(),
                R.color.list_divide_color));
        oldPassEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        newPassEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        newPassAgainEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        confirmBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_blue_button));

    }

    /**
     * 修改密码
     */
    @Override
    public void onClick(View v) {
        if (v == confirmBtn) {
            String old_psw = oldPassEt.getText().toString();
            String new_psw = newPassEt.getText().toString();
            String new_psw_again = newPassAgainEt.getText().toString();
            // Set to true once any check fails, and a true value blocks sending the request.
            boolean isRequest = false;
            // The checks run in order and stop at the first failure, so an empty old password is
            // reported even when the two new entries also differ.
            if (old_psw == null || "".equals(old_psw)) {
                handler.sendEmptyMessage(SHWO_NEED_OLDPASS_ALERT);
                isRequest = true;
            } else if (new_psw == null || "".equals(new_psw)) {
                handler.sendEmptyMessage(SHWO_NEED_NEWPASS_ALERT);
                isRequest = true;
            } else if (new_psw_again == null || "".equals(new_psw_again)) {
                handler.sendEmptyMessage(SHWO_NEED_NEWPASSAGAIN_ALERT);
                isRequest = true;
            } else if (!new_psw.equals(new_psw_again)) {
                handler.sendEmptyMessage(SHWO_PASS_NOT_FIT_ALERT);
                isRequest = true;
            }
            if(!isRequest){
            	// The body is newline-separated key=value lines: ctrlcount=3, then id/value pairs
            	// 0 to 2, with the old and new passwords as typed in pairs 0 and 1 and the
            	// pageFlag constant in pair 2.
            	StringBuffer text = new StringBuffer();
            	text.append("ctrlcount=3");
            	text.append("\nctrlid_0=34309");
            	text.append("\nctrlvalue_0="+old_psw);
            	text.append("\nctrlid_1=34310");
            	text.append("\nctrlvalue_1="+new_psw);
            	// pageFlag picks both the value for pair 2 and the request page: MODIFY_JY_PWD
            	// goes to 3615, and anything else, including the initial 0, goes to 3631 with
            	// MODIFY_ZJ_PWD.
            	if (pageFlag == MODIFY_JY_PWD)
				{
            		text.append("\nctrlid_2=34322");
            		text.append("\nctrlvalue_2="+MODIFY_JY_PWD);
            		MiddlewareProxy.request(3615, 22016, instanceid, text.toString());
				}
            	else {
            		text.append("\nctrlid_2=34322");
            		text.append("\nctrlvalue_2="+MODIFY_ZJ_PWD);
            		MiddlewareProxy.request(3631, 22016, instanceid, text.toString());
				}
            }
        }

    }

    /**
     * 显示信息界面
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHWO_TEXT_MESSAGE:
                    // Only receive sends this code, and it always attaches a StuffTextStruct.
                    StuffTextStruct stuffTextStruct = (StuffTextStruct) msg.obj;
                    showMessage(stuffTextStruct);
                    break;
                case HANDLER_CLEAR_DATA:
                    // Sent whenever a reply dialog is dismissed, so the fields are emptied after
                    // every server reply, whether it reports success or not.
                    oldPassEt.setText("");
                    newPassEt.setText("");
                    newPassAgainEt.setText("");
                    break;
                case SHWO_NEED_OLDPASS_ALERT:
                    showAlert("提示：", "请输入原密码！");
                    break;
                case SHWO_NEED_NEWPASS_ALERT:
                    showAlert("提示：", "请输入新密码！");
                    break;
                case SHWO_NEED_NEWPASSAGAIN_ALERT:
                    showAlert("提示：", "请再次输入新密码！");
                    break;
                case SHWO_PASS_NOT_FIT_ALERT:
                    showAlert("提示：", "新密码输入不一致！");
                    break;
                case SHWO_PASS_LENGTH:
                	showAlert("提示：",getResources().getString(R.string.revise_notice_remind5));
                	break;
                default:
                    break;
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct bs) {
        final StuffBaseStruct stuffBaseStruct = bs;
        // Replies of any other type are dropped without a dialog.
        if (bs instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) stuffBaseStruct;
            int id = stuffTextStruct.getId();
            // Routed through the handler so the dialog is built on the handler's thread rather
            // than on the caller's.
            Message msg = new Message();
            msg.what = HANDLER_SHWO_TEXT_MESSAGE;
            msg.obj = stuffBaseStruct;
            handler.sendMessage(msg);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evtanix.android.ui.Component#onForeground()
     */
    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void onBackground() {
        // Hides the keyboard from each field's window when the page leaves the foreground.
        hideSoftKeyboards();
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboards() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(oldPassEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(newPassEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(newPassAgainEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRemove() {
        // Releases the queue registration made in init.
        QueueManagement.remove(this);
    }
    
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only a parameter of value type 5, whose value is cast to Integer, is read; other message
		// ids leave pageFlag as it was.
		if(param!=null&&param.getValueType()==5){
			int messageId=(Integer)param.getValue();
			if(messageId==3615){
				pageFlag=MODIFY_JY_PWD;
			}else if(messageId ==3631) 
			{
				pageFlag= MODIFY_ZJ_PWD;
			}
		}
	}

    @Override
    public void onActivity() {

    }

    @Override
    public int OnNotifyProcess(String tocken) {
        return 0;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void request() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * 提示信息显示
     * 
     * @param title
     * @param message
     */
    private void showAlert(String title, String message) {

        // A null or empty title or message shows nothing.
        if (message == null || "".equals(message) || title == null || "".equals(title)) {
            return;
        }

        String ok = getResources().getString(R.string.button_ok);

        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title.toString(),
                message == null ? "" : message.toString(), ok);

        // The dialog layout must contain ok_btn; the button only dismisses the dialog.
        Button btn = (Button) dialog.findViewById(R.id.ok_btn);

        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * 展示弹框
     * 
     * @param stuffTextStruct
     */
    private void showMessage(StuffTextStruct stuffTextStruct) {
        String message = stuffTextStruct.getContent();
        String title = stuffTextStruct.getCaption();
        // Made final so the dismiss listener can read it after this method returns.
        final int id = stuffTextStruct.getId();

        // A reply without caption or content shows no dialog, so the fields stay filled and no
        // relogin happens.
        if (message == null || "".equals(message) || title == null || "".equals(title)) {
            return;
        }

        String ok = getResources().getString(R.string.button_ok);

        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title.toString(),
                message == null ? "" : message.toString(), ok);

        Button btn = (Button) dialog.findViewById(R.id.ok_btn);

        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 重新登录由关闭弹框时处理
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The listener runs on every dismissal, whether by the OK button or by back, so clearing
        // the fields and the relogin check follow any close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
                //@密码重新登陆 ggqq
                if (id == CHANGE_PSW_SUCCESS_TIPID && pageFlag == MODIFY_JY_PWD) {
                    ggqqReLogin();
                }
            }
        });
        dialog.show();
    }

    
    /**
     * @GGQQ密码修改成功， 弹框提示，并切换到“登录页面”等待登陆 
     */
    private void ggqqReLogin() {

        // Nothing happens when there is no runtime data manager.
        RuntimeDataManager runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
        if (runtimeDataManager != null) {
            // When the function property ggqq_revise_pwd_mode is 10000 (default 0), the DL login
            // flag is set first so that the check below takes the logout path.
            int ReviseGgqqPass = MiddlewareProxy.getFunctionManager().getProperty("ggqq_revise_pwd_mode", 0);
            if (ReviseGgqqPass == 10000) {
                runtimeDataManager.setGgqqDLLoginState(true);
            }
            //如果已经登录成功，则重新登录
            if (runtimeDataManager.isGgqqDLLoginState()) {//--直接跳到登录页面去登录
                // Sends the disconnect request, clears four login flags, then runs a goto-frame
                // action for 2602 with parameter 2021 and setRuningInUIThread(false).
                disconnectRequest();
                runtimeDataManager.setGgqqLoginState(false);
                runtimeDataManager.setGgqqDLLoginState(false);
                runtimeDataManager.setPTWeiTuoLoginState(false);
                runtimeDataManager.setLoginState(false);
                EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
                action.setRuningInUIThread(false);
                action.setParam(new EQGotoParam(0, 2021));
                MiddlewareProxy.executorAction(action);
            } else {//--否则，回到之前界面
                // Otherwise only the ggqq login flag is cleared, and navigation goes to the page
                // id from WeituoNewUtil.getPageNaviId.
                runtimeDataManager.setGgqqLoginState(false);
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0,
                        WeituoNewUtil.getPageNaviId()));
            }
        }
    }

    private void disconnectRequest() {// 断开交易连接
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    } 
}
