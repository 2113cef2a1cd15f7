/*
 * Runs the DC step of the trading login through four nested client classes that share the status,
 * type and control-id constants declared below. DCLoginStatusClient sends a login_begin request
 * through HURetrofit. Depending on the returned status, it either opens a verification-code dialog
 * whose entry is sent back with flag 2fa_check, or copies the parsed DoubleAuthData into the
 * AccountInfo singleton and routes onward through HkUsJumptoWeituoManager. The three NetWorkClinet
 * classes build ctrlid/ctrlvalue text payloads for MiddlewareProxy.request and react in receive: a
 * StuffTextStruct is shown as a message and clears the login state, while a StuffCtrlStruct
 * updates RuntimeDataManager or, for DCLoginCheckClient, completes the login.
 */
package com.evtanix.android.weituo.hkustrade.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evtanix.android.component.DoubleCheckView;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkustrade.HkUsJumptoWeituoManager;
import com.evtanix.android.weituo.hkustrade.account.AccountInfo;
import com.evtanix.android.weituo.hkustrade.bean.DoubleAuthData;
import com.evtanix.android.weituo.hkustrade.rxbus.RxBus;
import com.evtanix.util.CountDownTimerHelper;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.GlobalHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.hurequest.HUCallback;
import com.evtanix.middleware.connect.hurequest.HURequest;
import com.evtanix.middleware.connect.hurequest.HURetrofit;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffJsonStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;
import com.evtanix.util.TelephMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 登录助手
 */

public class DCLoginHelper {
    public static final String TAG = "DCLoginHelper";
    /**
     * Event tag that DCLoginStatusClient subscribes to in its constructor; a posted value equal to
     * STATUS_DC_LOGIN_SUCCESS triggers the jump to the first trading page.
     */
    public static final String TAG_EVENT_DC_LOGIN_SUCCESS = "tag_event_dc_login_success";
    public static final String TAG_EVENT_CLASSIC_LOGIN_SUCCESS = "tag_event_classic_login_success";
    public static final String TAG_EVENT_SHOW_DC_ERROR_DIALOG = "tag_event_show_dc_error_dialog";
    public static final String TAG_EVENT_SHOW_DC_ERROR_STRING_DIALOG = "tag_event_show_dc_error_string_dialog";

    public static final String TAG_EVENT_NO_DC_LOGIN_SUCCESS = "tag_event_no_dc_login_success";
    //DC登录成功
    public static final String STATUS_DC_LOGIN_SUCCESS = "0";
    /**
     * Shares the value "N" with TYPE_NO_DC, and "N" is also one of the two status values that
     * request() treats as ready to parse the account data.
     */
    public static final String STATUS_DC_LOGIN_FAILED = "N";
    public static final String STATUS_DC_MIN = "1";
    public static final String STATUS_DC_MAX = "6";
    //标准登录成功
    public static final String STATUS_NORMAL_LOGIN_SUCCESS = "7";
    // DC初次请求
    public static final String STATUS_NO_DC_FIRST_LOAD = "12";
    //Y：需要DC
    public static final String TYPE_NEED_DC = "Y";
    //N：不需要DC
    public static final String TYPE_NO_DC = "N";

    /**
     * 手机验证码
     */
    public static final String TYPE_S_MOBILE = "S";
    /**
     * 邮箱验证码
     */
    public static final String TYPE_E_EMAIL = "E";
    /**
     * Token验证
     */
    public static final String TYPE_T_TOKEN = "T";

    public static final int DRIVE_STATUS = 3630;

    /**
     * Sent as ctrlid_0 in every payload built by the three NetWorkClinet classes, with the chosen
     * send way (for example TYPE_S_MOBILE) as its value.
     */
    public static final int ID_AUTH_TYPE = 2152;
    /**
     * Read back by DCLoginCheckClient.handleCtrlStruct; a value equal to TYPE_NEED_DC there
     * completes the login.
     */
    public static final int ID_STATUS = 2946;
    public static final int ID_ERROR = 3010;

    /**
     * Uses the HURetrofit JSON interface rather than MiddlewareProxy text payloads.
     * mTransLoginInfo gates both request() and the success callback, mCode holds the last code
     * typed in the dialog, and mDialog keeps the code dialog so a second one is not opened over
     * it.
     */
    public static class DCLoginStatusClient {
        private Context mContext;
        private TransLoginInfo mTransLoginInfo;
        private String mCode;
        private Dialog mDialog;

        public DCLoginStatusClient(TransLoginInfo info, Context context) {
            mContext = context;
            mTransLoginInfo = info;
            // Every construction adds another subscription on this tag. The posted string is
            // compared with s.equals, so a null post would throw inside the callback.
            RxBus.getInstance().register(TAG_EVENT_DC_LOGIN_SUCCESS, String.class, 1, 1, new RxBus.PostCallback<String>() {
                @Override
                public void call(String s) {
                    if (s.equals(STATUS_DC_LOGIN_SUCCESS)) {
                        if (mTransLoginInfo != null) {
                            HkUsJumptoWeituoManager.LoginUserToFirst();
                        }
                    }
                }
            });
        }

        /**
         * Shows the one-button dialog on the calling thread, unlike the showDialog methods of the
         * NetWorkClinet classes below, which post through GlobalHandler.
         */
        public void showDialog(String title, String content) {
            String okString = mContext.getResources().getString(R.string.button_ok);
            final Dialog dialog = DialogFactory.getOneBtnDialog(mContext, title, content, okString);
            Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
            btnOk.setOnClickListener(new View.OnClickListener() {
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
         * Without login info nothing is sent and no callback runs. The request carries the
         * caller's IP from TelephMgr, which checkVerificationCodeRequest does not send.
         */
        public void request() {
            if (mTransLoginInfo == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("REQTYPE", "L");
            map.put("MMLB", "0");
            map.put("cmd", "login_begin");
            map.put("client_ip", TelephMgr.getIp());
            // Same frame id, page id and request type as checkVerificationCodeRequest; the server
            // tells the two apart by the flag and yzm parameters.
            final HURequest hksuRequest = new HURequest.Builder().frameId(2602).pageId(22840).paramsMap(map).requestType(1376256).build();
            HURetrofit.Companion.getInstance().createCall(hksuRequest).enqueue(new HUCallback() {
                @Override
                public void onResponse(StuffBaseStruct object) {
                    // Responses of any other StuffBaseStruct type are ignored without a message.
                    if (object instanceof StuffJsonStruct) {
                        String jsonStr = ((StuffJsonStruct) object).getJson();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            JSONObject extenddata = jsonObject.getJSONObject("extenddata");
                            String retcode = extenddata.getString("retcode");
                            // A retcode of "0" is handled as a message case: retmsg is shown in a
                            // tip dialog and status is not examined. For example, extenddata
                            // {"retcode":"0","retmsg":"m"} only shows "m".
                            if ("0".equals(retcode)) {
                                String retmsg = extenddata.getString("retmsg");
                                showDialog(mContext.getResources().getString(R.string.tip_str), retmsg);
                                return;
                            }
                            // getString throws JSONException when the key is absent, so a missing
                            // status ends in the generic error dialog in the catch block.
                            String status = extenddata.getString("status");
                            if (status == null) {
                                return;
                            }
                            // "1" or "Y" asks for a verification code; "0" or "N" parses the
                            // account data. Any other status, such as "7", falls through both
                            // branches and nothing happens.
                            if ("1".equals(status) || "Y".equals(status)) {
                                // 弹框输入双验证码
                                showPostVerificationCodeDialog();

                            } else if ("0".equals(status) || "N".equals(status)) {
                                // Gson maps the whole response string, not just extenddata,
                                // because handlerDoubleAuthData also needs tabledata.
                                DoubleAuthData doubleAuthData = new Gson().fromJson(jsonStr, DoubleAuthData.class);
                                handlerDoubleAuthData(doubleAuthData, status);
                            }
                        } catch (Exception e) {
                            Log.printStackTrace(e);
                            showDialog(mContext.getResources().getString(R.string.tip_str), mContext.getResources().getString(R.string.data_request_error));
                        }
                    }
                }

                // A transport failure produces no dialog and no state change; the user stays where
                // they were.
                @Override
                public void onFailure() {

                }
            });
        }

        /**
         * Shared by both response paths to turn the server's account data into AccountInfo state,
         * then choose the next screen. The default account is the first row of the table.
         */
        private void handlerDoubleAuthData(DoubleAuthData doubleAuthData, String status) {
            // An empty GDXM leaves the previous shareholder name in place; a non-empty one
            // replaces the array with a single element.
            if(!TextUtils.isEmpty(doubleAuthData.extenddata.GDXM)){
                MiddlewareProxy.getmRuntimeDataManager().INFO_NAME_OF_SHAREHOLDER = new String[]{doubleAuthData.extenddata.GDXM};
            }
            List<DoubleAuthData.TabledataBean.BodyBean> body = doubleAuthData.getTabledata().body;
            AccountInfo accountInfo = AccountInfo.Companion.getInstance();

            List<String> mCashNames = new ArrayList<>();
            List<String> mMarginNames = new ArrayList<>();
            if (body != null && body.size() > 0) {
                for (DoubleAuthData.TabledataBean.BodyBean body1 : body) {
                    // Each account type is matched either by its one-letter code or by an escaped
                    // Unicode label. Rows with any other type go into neither name list but stay
                    // in the full list stored below.
                    if ("C".equals(body1.getAccountType()) || "\u73b0\u91d1\u8d26\u6237".equals(body1.getAccountType())) {
                        mCashNames.add(body1.getZjzh());
                    } else if ("M".equals(body1.getAccountType()) || "\u4fdd\u8bc1\u91d1\u8d26\u6237".equals(body1.getAccountType())) {
                        mMarginNames.add(body1.getZjzh());
                    }
                }
            }

            // Stores the raw list, which may be null or contain rows that are in neither name
            // list.
            accountInfo.setMAccountList(body);
            accountInfo.setMMarginNames(mMarginNames);
            accountInfo.setMCashNames(mCashNames);

            accountInfo.setMClientID(doubleAuthData.extenddata.clientID);
            accountInfo.setMChannelID(doubleAuthData.extenddata.channelID);
            accountInfo.setMSessionID(doubleAuthData.extenddata.SessionID);

            // 设置默认选中的账户
            if (body != null && body.size() > 0) {
                // Worked case: rows [{type "M", zjzh "A1"}, {type "C", zjzh "B2"}] give cash names
                // [B2], margin names [A1], current name A1 and current type 0. A first row of any
                // other type keeps the current name but leaves the previous current type.
                DoubleAuthData.TabledataBean.BodyBean bodyBean = body.get(0);
                if (bodyBean != null) {
                    accountInfo.setCurrentName(bodyBean.getZjzh());
                    accountInfo.setMTradingAccSeq(bodyBean.getTradingAccSeq());
                    if ("C".equals(bodyBean.getAccountType()) || "\u73b0\u91d1\u8d26\u6237".equals(bodyBean.getAccountType())) {
                        accountInfo.setCurrentType(1);
                    } else if ("M".equals(bodyBean.getAccountType()) || "\u4fdd\u8bc1\u91d1\u8d26\u6237".equals(bodyBean.getAccountType())) {
                        accountInfo.setCurrentType(0);
                    }

                }
            }

            // Only password_status "Y" sends the user to the forced password change screen. Any
            // other value, or an empty or missing one, goes to the first trading page.
            if (doubleAuthData.extenddata != null && !TextUtils.isEmpty(doubleAuthData.extenddata.password_status)) {
                if ("Y".equals(doubleAuthData.extenddata.password_status)) {
                    HkUsJumptoWeituoManager.LoginUserToForceChangePsw();
                } else {
                    HkUsJumptoWeituoManager.LoginUserToFirst();
                }
            } else {
                HkUsJumptoWeituoManager.LoginUserToFirst();
            }


        }

        /**
         * Public because the client is passed to the DoubleCheckView in
         * showPostVerificationCodeDialog. The typed code travels as yzm, and flag 2fa_check marks
         * the request as the code check.
         */
        public void checkVerificationCodeRequest(String code) {
            Map<String, String> map = new HashMap<>();
            map.put("REQTYPE", "L");
            map.put("MMLB", "0");
            map.put("cmd", "login_begin");
            map.put("flag", "2fa_check");
            map.put("yzm", code);
            final HURequest hksuRequest = new HURequest.Builder().frameId(2602).pageId(22840).paramsMap(map).requestType(1376256).build();

            HURetrofit.Companion.getInstance().createCall(hksuRequest).enqueue(new HUCallback<DoubleAuthData>() {
                @Override
                public void onResponse(StuffBaseStruct<DoubleAuthData> object) {
                    if (object instanceof StuffJsonStruct) {
                        // This response is read as a typed body rather than parsed by hand, and
                        // the status handed on comes from extenddata.status.
                        DoubleAuthData doubleAuthData = ((StuffJsonStruct<DoubleAuthData>) object).getBody();
                        String status = doubleAuthData.extenddata.status;
                        handlerDoubleAuthData(doubleAuthData, status);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }

        /**
         * The early return keeps repeated "1"/"Y" responses from stacking code dialogs, because
         * mDialog stays set while it is showing.
         */
        private void showPostVerificationCodeDialog(){
            if(mDialog != null && mDialog.isShowing()){
                return;
            }
            final DoubleCheckView contentView = (DoubleCheckView) LayoutInflater.from(mContext).inflate(R.layout.dialog_hkustrade_login_double_code, null);
            mDialog = DialogFactory.getThreeBtnDialogByView(mContext, mContext.getResources().getString(R.string.tip_str), contentView, null, null, mContext.getResources().getString(R.string.ok_str),
                    new DialogFactory.OnClickListener() {
                        @Override
                        public void onClick(View v, Dialog dialog) {
                            // An empty code keeps the code dialog open and adds a notice dialog. A
                            // non-empty code is sent, then the soft keyboard is hidden before the
                            // dialog is dismissed.
                            mCode = contentView.mCodeEt.getText().toString();
                            if (TextUtils.isEmpty(mCode)) {
                                showDialog(mContext.getResources().getString(R.string.revise_notice), mContext.getResources().getString(R.string.weituo_login_double_authentication_code_empty));
                            } else {
                                // 发送验证请求
                                checkVerificationCodeRequest(mCode);
                                contentView.hideSoftKeyboard();
                                dialog.dismiss();
                            }
                        }
                    }
            );
            mDialog.show();
            // These calls run after show(), so the view gets the live dialog, starts its countdown
            // at 60, and gets this client to call back on.
            contentView.setShowDialog(mDialog);
            contentView.startCountDown(60);
            contentView.setDCLoginStatusClient(this);
        }

    }

    /**
     * Callers set the send way and target through request(way, simOrEmail); the no-argument
     * request() sends whatever those fields hold, including null. Replies reach receive through
     * the instance id registered with QueueManagement.
     */
    public static class DCGetSmsClient implements com.evtanix.android.ui.NetWorkClinet {
        private Context mContext;
        private RuntimeDataManager mDataManager;
        private String mSendWay;
        private String mSimOrEmail;

        public DCGetSmsClient(Context context) {
            mContext = context;
            mDataManager = MiddlewareProxy.getmRuntimeDataManager();
        }

        public void receive(StuffBaseStruct stuffbasestruct) {
            if (stuffbasestruct instanceof StuffTextStruct) {
                handleTextStruct((StuffTextStruct) stuffbasestruct);
            } else if (stuffbasestruct instanceof StuffCtrlStruct) {
                handleCtrlStruct((StuffCtrlStruct) stuffbasestruct);
            }
        }

        /**
         * A text reply is treated as a failed attempt: the server's caption and content are shown,
         * two reqctrl=2021 requests go to frame 2681, and the runtime login state is cleared.
         */
        private void handleTextStruct(StuffTextStruct stuffTextStruct) {
            String content = stuffTextStruct.getContent();
            String caption = stuffTextStruct.getCaption();
            showDialog(caption, content);
            MiddlewareProxy.request(2681, 20307, -1, "reqctrl=2021", true, true);
            MiddlewareProxy.request(2681, 1817, -1, "reqctrl=2021", true, true);
            mDataManager.setLoginState(false);
        }

        /**
         * Control 2242 is stored as the left-times value and control 3313 as the sim code. A
         * control missing from the reply leaves the earlier stored value unchanged.
         */
        private void handleCtrlStruct(StuffCtrlStruct stuffCtrlStruct) {
            if (stuffCtrlStruct == null) {
                return;
            }
            String leftTimes = stuffCtrlStruct.getCtrlContent(2242);
            if (leftTimes != null) {
                mDataManager.setLeftTimes(leftTimes);
            }
            String simCode = stuffCtrlStruct.getCtrlContent(3313);
            if (simCode != null) {
                mDataManager.setSimCode(simCode);
            }
        }

        /**
         * For way "S" and target "x", the payload is
         * "ctrlcount=2\nctrlid_0=2152\nctrlvalue_0=S\nctrlid_1=3814\nctrlvalue_1=x\n". A null
         * field is appended as the text "null".
         */
        public void request() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("ctrlcount=2\n");
            buffer.append("ctrlid_0=").append(ID_AUTH_TYPE).append("\n")
                    .append("ctrlvalue_0=").append(mSendWay).append("\n");

            buffer.append("ctrlid_1=").append(3814).append("\n")
                    .append("ctrlvalue_1=").append(mSimOrEmail).append("\n");
            // getInstanceId ties the reply back to this object; if the queue is full, the id is
            // -1.
            MiddlewareProxy.request(2603, 22841, getInstanceId(), buffer.toString());
        }

        /**
         * Posting through GlobalHandler lets receive call this from whatever thread delivers the
         * reply.
         */
        public void showDialog(final String title, final String content) {
            GlobalHandler.post(new Runnable() {
                @Override
                public void run() {
                    String okString = mContext.getResources().getString(R.string.button_ok);
                    final Dialog dialog = DialogFactory.getOneBtnDialog(mContext, title, content, okString);
                    Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    });
                    dialog.show();
                }
            });
        }

        /**
         * Each call asks QueueManagement for an id for this object. When QueueFullException is
         * thrown, it is logged and -1 is returned instead.
         */
        protected int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceId;
        }

        public void request(String way, String simOrEmail) {
            mSendWay = way;
            mSimOrEmail = simOrEmail;
            request();
        }
    }

    /**
     * Same send and receive flow as DCGetSmsClient, with an added click handler for re-requesting
     * the code. Its constructor is private, so instances can be created only inside DCLoginHelper.
     */
    public static class DCFirstGetSmsClient implements com.evtanix.android.ui.NetWorkClinet, View.OnClickListener {
        private HexinCommonSoftKeyboard mSoftKeyboard;
        private Context mContext;
        private Dialog mDialog;
        private RuntimeDataManager mDataManager;
        private String mSendWay;
        private String mSimOrEmail;
        private String mCode;
        private LinearLayout mCodeLayout;
        private TextView mSMSLabel;
        private TextView mTipTv;
        private EditText mCodeEt;
        private TextView mReGetCode;

        private DCFirstGetSmsClient(Context context) {
            mContext = context;
            mDataManager = MiddlewareProxy.getmRuntimeDataManager();
        }

        public void receive(StuffBaseStruct stuffbasestruct) {
            if (stuffbasestruct instanceof StuffTextStruct) {
                handleTextStruct((StuffTextStruct) stuffbasestruct);
            } else if (stuffbasestruct instanceof StuffCtrlStruct) {
                handleCtrlStruct((StuffCtrlStruct) stuffbasestruct);
            }
        }

        private void handleTextStruct(StuffTextStruct stuffTextStruct) {
            String content = stuffTextStruct.getContent();
            String caption = stuffTextStruct.getCaption();
            showDialog(caption, content);
            MiddlewareProxy.request(2681, 20307, -1, "reqctrl=2021", true, true);
            MiddlewareProxy.request(2681, 1817, -1, "reqctrl=2021", true, true);
            mDataManager.setLoginState(false);
        }

        /**
         * Stores the same two controls as DCGetSmsClient.handleCtrlStruct, 2242 and 3313, with the
         * same rule that a missing control keeps the old value.
         */
        private void handleCtrlStruct(StuffCtrlStruct stuffCtrlStruct) {
            if (stuffCtrlStruct == null) {
                return;
            }
            String leftTimes = stuffCtrlStruct.getCtrlContent(2242);
            if (leftTimes != null) {
                mDataManager.setLeftTimes(leftTimes);
            }
            String simCode = stuffCtrlStruct.getCtrlContent(3313);
            if (simCode != null) {
                mDataManager.setSimCode(simCode);
            }
            if (leftTimes != null && simCode != null) {
                GlobalHandler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

        }


        public void request() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("ctrlcount=2\n");
            buffer.append("ctrlid_0=").append(ID_AUTH_TYPE).append("\n")
                    .append("ctrlvalue_0=").append(mSendWay).append("\n");

            buffer.append("ctrlid_1=").append(3814).append("\n")
                    .append("ctrlvalue_1=").append(mSimOrEmail).append("\n");
            MiddlewareProxy.request(2603, 22841, getInstanceId(), buffer.toString());
        }

        public void showDialog(final String title, final String content) {
            GlobalHandler.post(new Runnable() {
                @Override
                public void run() {
                    String okString = mContext.getResources().getString(R.string.button_ok);
                    final Dialog dialog = DialogFactory.getOneBtnDialog(mContext, title, content, okString);
                    Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    });
                    dialog.show();
                }
            });
        }

        protected int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceId;
        }


        public void request(String way, String simOrEmail) {
            mSendWay = way;
            mSimOrEmail = simOrEmail;
            request();
        }

        /**
         * Only a click on mReGetCode reacts. It restarts the shared CountDownTimerHelper and
         * resends through a new DCGetSmsClient with the same way and target, so that reply is
         * handled by the new client rather than by this one.
         */
        @Override
        public void onClick(View v) {
            if (v == mReGetCode) {
                CountDownTimerHelper.getInstance().start();
                DCGetSmsClient getSmsClient = new DCGetSmsClient(mContext);
                getSmsClient.request(mSendWay, mSimOrEmail);
            }
        }
    }

    /**
     * Submits the entered code for checking. mSimCode is sent back as control 3313, the same
     * control id whose value the SMS clients store with setSimCode. The dialog passed to request
     * is kept only so it can be dismissed on success.
     */
    public static class DCLoginCheckClient implements com.evtanix.android.ui.NetWorkClinet {
        private Context mContext;
        private RuntimeDataManager mDataManager;
        private String mSendWay;
        private String mCode;
        private String mSimOrEmail;
        private String mSimCode;
        private Dialog mDialog;

        public DCLoginCheckClient(Context context) {
            mContext = context;
            mDataManager = MiddlewareProxy.getmRuntimeDataManager();
        }


        public void receive(StuffBaseStruct stuffbasestruct) {
            if (stuffbasestruct instanceof StuffTextStruct) {
                handleTextStruct((StuffTextStruct) stuffbasestruct);
            } else if (stuffbasestruct instanceof StuffCtrlStruct) {
                handleCtrlStruct((StuffCtrlStruct) stuffbasestruct);
            }
        }


        /**
         * Mirrors the SMS clients' text handling, except that the second reqctrl=2021 request here
         * goes to frame 2680 instead of 2681.
         */
        private void handleTextStruct(StuffTextStruct stuffTextStruct) {
            String content = stuffTextStruct.getContent();
            String caption = stuffTextStruct.getCaption();
            // 弹框不写逻辑
            showDialog(caption, content);
            MiddlewareProxy.request(2681, 20307, -1, "reqctrl=2021", true, true);
            MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
            //没登陆成功，反注册登录状态
            mDataManager.setLoginState(false);
        }

        private void handleCtrlStruct(StuffCtrlStruct stuffCtrlStruct) {
            if (stuffCtrlStruct == null) {
                return;
            }
            // Only TYPE_NEED_DC ("Y") in control ID_STATUS completes the login, by setting the
            // login state, dismissing the dialog and going to frame 2932. Any other value or a
            // missing control does nothing, and this path needs request(...) to have been given a
            // non-null dialog.
            String ctrl = stuffCtrlStruct.getCtrlContent(ID_STATUS);
            if (ctrl != null && ctrl.equals(TYPE_NEED_DC)) {
                GlobalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDataManager.setLoginState(true);
                        mDialog.dismiss();
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2932));
                    }
                });

            }
        }

        public void showDialog(final String title, final String content) {
            GlobalHandler.post(new Runnable() {
                @Override
                public void run() {
                    String okString = mContext.getResources().getString(R.string.button_ok);
                    final Dialog dialog = DialogFactory.getOneBtnDialog(mContext, title, content, okString);
                    Button btnOk = (Button) dialog.findViewById(R.id.ok_btn);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                        }
                    });
                    dialog.show();
                }
            });
        }

        /**
         * The four controls go in fixed order: way, code (2909), target (3814), then sim code
         * (3313). For example, way "S", code "1234", target "x" and sim code "k" give
         * ctrlvalue_0=S through ctrlvalue_3=k.
         */
        public void request() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("ctrlcount=4\n");
            buffer.append("ctrlid_0=").append(ID_AUTH_TYPE).append("\n")
                    .append("ctrlvalue_0=").append(mSendWay).append("\n");

            buffer.append("ctrlid_1=").append(2909).append("\n")
                    .append("ctrlvalue_1=").append(mCode).append("\n");

            buffer.append("ctrlid_2=").append(3814).append("\n")
                    .append("ctrlvalue_2=").append(mSimOrEmail).append("\n");

            buffer.append("ctrlid_3=").append(3313).append("\n")
                    .append("ctrlvalue_3=").append(mSimCode).append("\n");
            MiddlewareProxy.request(2603, 22842, getInstanceId(), buffer.toString());
        }

        protected int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceId;
        }

        /**
         * All fields are set before request() runs, so the payload and the success handler see the
         * same values.
         */
        public void request(String way, String code, String simOrEmail, String simCode, Dialog dialog) {
            mSendWay = way;
            mCode = code;
            mSimOrEmail = simOrEmail;
            mSimCode = simCode;
            mDialog = dialog;
            request();
        }
    }
}
