/*
 * Shows the user-center page: a login entry when logged out and an account panel when logged in,
 * plus setting, contact, notice and logout actions. onPageFinishInflate binds the views and
 * creates the handler, so it must run before the other callbacks touch them. On foreground with a
 * logged-in user it sends a user-info request. A control struct reaching receive has its name,
 * phone and fund account fields packed into a message, which the handler applies to the text
 * views. Clicks either open another frame through a goto action or dial and log out directly.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;

public class UserCenterForZheshang extends RelativeLayout implements Component,View.OnClickListener,NetWorkClinet{
    private TextView tvSetting;
    private TextView tvContract;
    private TextView msgTv;
    private LinearLayout userLayout;
    private RelativeLayout userInfoLayout;
    private Button logoutBtn;
    private TextView nameTv;
    private TextView zjzhTv;
    private TextView teleTv;
    private final static int QUERY_USERINFO_REQ = 20281;
    private final static int FUND_ID = 36833;// 资金账号（现货）
    private final static int USERNAME_ID = 36838;// 客户名称
    private final static int PHONE_ID = 36834;// 联系电话
    private final static int UPDATE_USERNAME = 0;
    private CustomHandler mHandler;
    public UserCenterForZheshang(Context context) {
        super(context);
    }

    public UserCenterForZheshang(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageFinishInflate(){
        tvSetting = (TextView)findViewById(R.id.settting);
        tvSetting.setOnClickListener(this);
        tvContract = (TextView)findViewById(R.id.contract_me);
        tvContract.setOnClickListener(this);
        userLayout = (LinearLayout)findViewById(R.id.user_layout);
        userLayout.setOnClickListener(this);
        userInfoLayout = (RelativeLayout)findViewById(R.id.user_info_layout);
        logoutBtn = (Button)findViewById(R.id.logout_btn);
        logoutBtn.setOnClickListener(this);
        nameTv = (TextView)findViewById(R.id.user_name);
        zjzhTv = (TextView)findViewById(R.id.zjzh_tv);
        teleTv = (TextView)findViewById(R.id.lxdh_tv);
        msgTv = (TextView)findViewById(R.id.system_note);
        msgTv.setOnClickListener(this);
        // Handler() binds to the looper of the calling thread, so user-info updates run on the
        // thread that inflated the page; mHandler stays null until this point.
        mHandler = new CustomHandler();
    }

    /**
     * Reports logged out when no runtime data manager exists yet.
     */
    private boolean isLoginState() {
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            return MiddlewareProxy.getmRuntimeDataManager().isLoginState();
        }
        return false;
    }

    /**
     * Only the logged-in case changes the panels; when logged out nothing is reset here, and
     * doLogout is what switches back to the login entry.
     */
    @Override
    public void onForeground(){
        if (isLoginState()) {
            userLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            logoutBtn.setBackgroundResource(R.drawable.zs_logout);
            requestForUserInfo();
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void request() {
    }
    /**
     * Sends the query tagged with this view's queue id; a control-struct reply that reaches
     * receive fills the account fields.
     */
    public void requestForUserInfo(){
        MiddlewareProxy.request(2601, QUERY_USERINFO_REQ, getInstanceId(), null);
    }
    /**
     * Gets this view's id from the middleware queue, or -1 when the queue is full, and that value
     * is still used for the request.
     */
    public int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
    /**
     * Contact and logout act at once and return; the other cases share one goto action with the
     * chosen frame id, and the user layout case also attaches a goto parameter.
     */
    @Override
    public void onClick(View view) {
        EQGotoFrameAction gotoFrameAct = new EQGotoFrameAction(0, 0);
        int framId = 0;
        switch (view.getId()) {
            case R.id.settting:
                framId = 2282;
                break;
            case R.id.contract_me:
                handleTel();
                return;
            case R.id.user_layout:
                framId = 3401;
                gotoFrameAct.setParam(new EQGotoParam(5,
                        3431));
                break;
            case R.id.system_note:
                framId = 2102;
                break;
            case R.id.logout_btn:
                doLogout();
                return;
            default:
                break;
        }
        gotoFrameAct.setGotoFrameId(framId);
        MiddlewareProxy.executorAction(gotoFrameAct);
    }
    /**
     * Sends the logout request, clears every login flag and stores the current login name as the
     * last one before clearing it, which must happen in that order. It then swaps the button and
     * panels to the logged-out look even when the app frame or runtime manager is missing.
     */
    public void doLogout(){
        MiddlewareProxy.request(2602,20307,
                10000, 1310720, "");
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        if (appFrame != null) {
            RuntimeDataManager runtimeDataMgr = appFrame
                    .getRuntimeDataManager();      
            if (runtimeDataMgr != null) {
                runtimeDataMgr.setLoginState(false);
                runtimeDataMgr.setRzrqLoginState(false);
                runtimeDataMgr.setRzrqXYLoginState(false);
                runtimeDataMgr.setPTWeiTuoLoginState(false);
                // 记录上次登录的账号
                runtimeDataMgr.setLastWeiTuoLoginName(runtimeDataMgr
                        .getWeiLoginName());
                // 清空当前委托登录账号
                runtimeDataMgr.setWeiTuoLoginName(null);
            }
        }
        logoutBtn.setBackgroundResource(R.drawable.zs_logout_un);
        userLayout.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.GONE);
    }
    public void handleTel(){
        String num = getContext().getString(R.string.zs_tel_num);
        // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it the dialer is
        // opened with the number instead.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+num));
        try {
            getContext().startActivity(intent);
        } catch (SecurityException e) {
            getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+num)));
        }
    }
    @Override
    public int OnNotifyProcess(String message){
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct structInfo) {
        // Structs of any other type are ignored.
        if (structInfo instanceof StuffCtrlStruct) {
            handleCtrlStruct((StuffCtrlStruct) structInfo);
        }
    }

    /**
     * Fields are read from the struct here, but the views are set later by the handler from the
     * message, on the handler's thread.
     */
    public void handleCtrlStruct(StuffCtrlStruct struct) {
        if (struct == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = UPDATE_USERNAME;
        UserInfo info = new UserInfo();
        info.name = struct.getCtrlContent(USERNAME_ID);
        info.phone = struct.getCtrlContent(PHONE_ID);
        info.zjzh = struct.getCtrlContent(FUND_ID);
        msg.obj = info;
        mHandler.sendMessage(msg);
    }
    /**
     * A null message object is ignored; null field values are passed straight to setText.
     */
    public void updateUserInfo(UserInfo info){
        if(info == null){
            return;
        }
        nameTv.setText(info.name);
        teleTv.setText(info.phone);
        zjzhTv.setText(info.zjzh);
    }
    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }
    class UserInfo{
        String name;
        String phone;
        String zjzh;
    }
    /**
     * Only UPDATE_USERNAME messages are handled; any other is dropped.
     */
    class CustomHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_USERNAME:
                    updateUserInfo((UserInfo)msg.obj);
                    break;
                default:
                    break;
            }
        };
    }
}
