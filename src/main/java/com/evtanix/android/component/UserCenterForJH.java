/*
 * Member centre page showing the account's name and telephone, with a customer service call and a
 * logout, each confirmed in a dialog. Each time the page comes to the front, a UserInfoLoadTask
 * runs on a new thread. The two message codes of the handler fill the text views or show a failure
 * dialog on the handler's thread. The static accessors expose the info field and the handler for
 * that purpose. onConfirm clears the login state and blanks the fields. onRemove drops every
 * pending message.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.CallPhoneClickListener;
import unnamed.DialogFactory;
import unnamed.JhCancelClickListener;
import unnamed.JhCloseClickListener;
import unnamed.JhDismissClickListener;
import unnamed.JhLogoutClickListener;
import unnamed.UserInfoLoadTask;

/**
 * Member centre page: the member's name and telephone, read from the member service for the
 * current account; the customer service call and the logout, each asked in a dialog.
 */
public class UserCenterForJH extends RelativeLayout implements Component, View.OnClickListener {

    /**
     * The handler reads these two message codes. Any other what value is ignored.
     */
    private static final int MSG_LOAD_FAILED = 0;

    private static final int MSG_LOAD_FINISHED = 1;

    private TextView nameTv;

    private TextView teleTv;

    private View contactView;

    private Button logoutBtn;

    private JhUserInfo userInfo;

    /**
     * Created together with the view, so handleMessage runs on that thread and may touch the text
     * views. A loader running on another thread has to report through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_FINISHED:
                    updateUserInfo();
                    break;
                case MSG_LOAD_FAILED:
                    showMessageDialog("会员信息获取失败，请稍后重试");
                    break;
                default:
                    break;
            }
        }
    };

    public UserCenterForJH(Context context) {
        super(context);
    }

    public UserCenterForJH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTv = (TextView) findViewById(R.id.user_name);
        teleTv = (TextView) findViewById(R.id.phone_num);
        contactView = findViewById(R.id.contract_me);
        contactView.setOnClickListener(this);
        logoutBtn = (Button) findViewById(R.id.logout_btn);
        logoutBtn.setOnClickListener(this);
    }

    @Override
    public void onForeground() {
        // A fresh thread with a fixed name starts on every foreground, so loading never blocks the
        // view's thread.
        new Thread(new UserInfoLoadTask(this), "UserCenterForJH").start();
    }

    @Override
    public void onClick(View v) {
        // Compared by identity with the two stored views, so only those two views react.
        if (v == contactView) {
            showCallDialog();
        } else if (v == logoutBtn) {
            showLogoutDialog();
        }
    }

    private void updateUserInfo() {
        // A finished message that arrives with no stored info leaves the fields as they were.
        if (userInfo == null) {
            return;
        }
        nameTv.setText(userInfo.getUserName());
        teleTv.setText(userInfo.getTelNum());
    }

    private void showCallDialog() {
        // The customer service number comes from a string resource. It is both the dialog's
        // message and the number handed to the call listener.
        String phone = getResources().getString(R.string.kefu_num);
        // The button texts are passed as cancel then ok. The right button gets the cancel listener
        // and the left button the call listener.
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.label_alert_call_phone_dialog_title), phone,
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        // DialogFactory may return null, and then the tap has no visible effect.
        if (dialog == null) {
            return;
        }
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new JhCancelClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new CallPhoneClickListener(this, dialog, phone));
        dialog.show();
    }

    private void showLogoutDialog() {
        Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(),
                getResources().getString(R.string.notice), "确定退出当前账号吗？",
                getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));
        if (dialog == null) {
            return;
        }
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new JhCloseClickListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new JhLogoutClickListener(this, dialog));
        dialog.show();
    }

    private void showMessageDialog(String message) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                getResources().getString(R.string.notice), message, getResources().getString(R.string.button_ok));
        if (dialog == null) {
            return;
        }
        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new JhDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * The logout was confirmed: the trade login ends here, as on the other member centres, and
     * the member information is dropped.
     */
    public void onConfirm() {
        // The request with frame 2602 and the fixed arguments goes out first. The local state is
        // cleared right after, without looking at any result.
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
        // The login state changes only when both the app frame and its runtime data manager exist.
        // The fields are blanked either way.
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        if (appFrame != null) {
            RuntimeDataManager runtimeDataMgr = appFrame.getRuntimeDataManager();
            if (runtimeDataMgr != null) {
                runtimeDataMgr.setLoginState(false);
                // Order matters: the value of getWeiLoginName is recorded as the last WeiTuo login
                // name before the WeiTuo login name is set to null.
                runtimeDataMgr.setLastWeiTuoLoginName(runtimeDataMgr.getWeiLoginName());
                runtimeDataMgr.setWeiTuoLoginName(null);
            }
        }
        // Once userInfo is null, a later MSG_LOAD_FINISHED leaves the blank fields alone unless
        // new info is stored first.
        userInfo = null;
        nameTv.setText("");
        teleTv.setText("");
    }

    @Override
    public void onRemove() {
        // Removing every pending message and callback keeps a late load result or failure dialog
        // from reaching the removed page.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    public static JhUserInfo getUserInfo(UserCenterForJH center) {
        return center.userInfo;
    }

    /**
     * Storing info does not refresh the views. A MSG_LOAD_FINISHED sent to the handler has to
     * follow for the name and telephone to appear.
     */
    public static void setUserInfo(UserCenterForJH center, JhUserInfo info) {
        center.userInfo = info;
    }

    public static Handler getHandler(UserCenterForJH center) {
        return center.handler;
    }

    /** The member information of one account key. */
    public class JhUserInfo {

        /**
         * All three fields start as empty strings, so an info whose setters were never called
         * shows blank text rather than null.
         */
        private String userName = "";

        private String telNum = "";

        private String userKey = "";

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTelNum() {
            return telNum;
        }

        public void setTelNum(String telNum) {
            this.telNum = telNum;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }
    }
}
