/*
 * Lets the user view and edit personal contact details held by the server. request() sends a
 * query, and receive() routes each reply by type: a control struct carries the current values,
 * which fill the form, and a text struct carries a message shown in a dialog. Pressing the modify
 * button sends the five editable fields in one modify request. Replies reach the views only
 * through CustomHandler, which onPageFinishInflate creates and onRemove clears and nulls, so
 * replies arriving after removal are dropped.
 */
package com.evtanix.android.component.zheshang;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;

/**
 * 修改个人资料页面
 */
public class ModifyPersonalInfo extends RelativeLayout implements Component, NetWorkClinet {
    /**
     * These field ids are used both to read the query reply and, through REQ_KEY, to tag the
     * modify request.
     */
    private static final int USERNAME_ID           = 36838;
    private static final int ADDRESS_ID            = 36835;
    private static final int MAIL_ID               = 36840;
    private static final int PHONE_ID              = 36841;
    private static final int TEL_ID                = 36834;
    private static final int ZIP_ID                = 36842;
    private static final int QUERY_USERINFO_REQ    = 20281;
    private static final int MODIFY_USERINFO_REQ   = 20523;

    /**
     * Message.what codes handled by CustomHandler.
     */
    private static final int UPDATE_USERNAME = 0;
    private static final int SHOW_DIALOG     = 1;
    
    private TextView  userNameTv;// 姓名
    private EditText  teleEt;// 固定电话
    private EditText  addressEt;
    private EditText  phoneEt;
    private EditText  eMailEt;
    private EditText  zipCodeEt;
    private Button    modifyBtn;

    private CustomHandler mHandler;
    

    public ModifyPersonalInfo(Context context) {
        super(context);
    }

    public ModifyPersonalInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void onPageFinishInflate() {
        userNameTv = (TextView) findViewById(R.id.name_content);
        
        teleEt = (EditText) findViewById(R.id.tele_content);
        addressEt = (EditText) findViewById(R.id.add_content);
        phoneEt = (EditText) findViewById(R.id.phone_content);
        eMailEt = (EditText) findViewById(R.id.mail_content);
        zipCodeEt = (EditText) findViewById(R.id.post_content);
        modifyBtn = (Button) findViewById(R.id.modify_btn);
        modifyBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doClickEvent();
            }
        });
        mHandler = new CustomHandler();
    }

    @Override
    public void onForeground() {
    }

    public void doClickEvent() {
        // A fresh array is built on each click, and index i is sent under REQ_KEY[i]. These lines
        // and REQ_KEY must therefore stay in the same order: zip, address, mobile phone, landline,
        // email. The name is only displayed and is never sent.
        reqValue = new String[5];
        reqValue[0] = zipCodeEt.getText().toString().trim();// 邮编
        reqValue[1] = addressEt.getText().toString().trim();// 联系地址
        reqValue[2] = phoneEt.getText().toString().trim();// 电话号码
        reqValue[3] = teleEt.getText().toString().trim();// 固定电话
        reqValue[4] = eMailEt.getText().toString().trim();// email地址
        // Any text-struct reply to this or any other request is shown by showRetDialog.
        MiddlewareProxy.request(
                2601, 
                MODIFY_USERINFO_REQ, 
                this.getInstanceId(),
                ParamFactory
                .createParam(ParamEnum.Reqctrl, "5", REQ_KEY, reqValue)
                .parseString());
    }

    // 邮编、联系地址、电话号码、固定电话、email
    private static final int[] REQ_KEY = new int[] { 36842, 36835, 36841,
            36834, 36840 };
    private String[]           reqValue;

    @Override
    public void onRemove() {
    	if (mHandler != null) {
    		// Drops queued UPDATE_USERNAME and SHOW_DIALOG messages so no view is touched after
    		// removal. Nulling the field makes later handle calls skip sending.
    		mHandler.removeCallbacksAndMessages(null);
    		mHandler = null;
    	}
    }

    @Override
    public void onBackground() {
    	
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String valueName) {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct data) {
        if (data instanceof StuffCtrlStruct) {// 更新用户信息
            handleCtrlStruct((StuffCtrlStruct) data);
        } else if (data instanceof StuffTextStruct) {// 展示查询返回结果
            handleTextStruct((StuffTextStruct) data);
        }
    }
    
    public void handleTextStruct(StuffTextStruct data) {
        if(data == null) {
            return;
        }
        // The reply content travels as msg.obj and is turned into text on the handler side.
        Message msg = Message.obtain();
        msg.what = SHOW_DIALOG;
        msg.obj = data.getContent();
        // Read once into a local so the null check and the send use the same handler, even if
        // onRemove clears the field in between.
        CustomHandler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 更新用户信息
     * 
     * @param data
     */
    public void handleCtrlStruct(StuffCtrlStruct data) {
        if(data == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = UPDATE_USERNAME;
        // Values are copied out of the reply before posting, so the handler works on a plain
        // UserInfo rather than the reply struct.
        UserInfo info = new UserInfo();
        info.name = data.getCtrlContent(USERNAME_ID);
        info.phone = data.getCtrlContent(PHONE_ID);
        info.address = data.getCtrlContent(ADDRESS_ID);
        info.tele = data.getCtrlContent(TEL_ID);
        info.mail = data.getCtrlContent(MAIL_ID);
        info.zip = data.getCtrlContent(ZIP_ID);
        msg.obj = info;
        CustomHandler handler = mHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }
    
    /**
     * Created with no Looper argument, so it binds to the thread that ran onPageFinishInflate, and
     * handleMessage runs on that thread.
     */
    class CustomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_USERNAME:
                    UserInfo data = (UserInfo)msg.obj;
                    updateUserInfo(data);
                    break;
                case SHOW_DIALOG:
                    // msg.obj is the text-struct content, and toString gives the dialog body.
                    showRetDialog(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void request() {
        // A null parameter sends the query with no extra fields; the reply arrives through
        // receive.
        MiddlewareProxy.request(2601, QUERY_USERINFO_REQ, getInstanceId(), null);
    }

    /**
     * Returns -1 when QueueManagement throws QueueFullException, and callers pass that -1 to
     * MiddlewareProxy.request unchanged.
     */
    public int getInstanceId() {
        try {
            return QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void showRetDialog(String content) {
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", content, "确定");
        // The one-button dialog's layout supplies ok_btn, whose listener only dismisses the
        // dialog.
        View view = dialog.findViewById(R.id.ok_btn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    class UserInfo {
        String name;
        String phone;
        String address;
        String tele;
        String mail;
        String zip;
    }
    
    private void updateUserInfo(UserInfo data) {
        // Overwrites every field, so anything the user typed before the query reply arrived is
        // replaced.
        if(data == null) {
            return;
        }
        userNameTv.setText(data.name);
        teleEt.setText(data.tele);
        addressEt.setText(data.address);
        phoneEt.setText(data.phone);
        eMailEt.setText(data.mail);
        zipCodeEt.setText(data.zip);
    }

    @Override
    public void onActivity() {
    }

}
