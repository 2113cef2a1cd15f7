/*
 * Shows a logged-in, non-temporary user whether a mobile and an email are bound. Any of three rows
 * opens the user centre after a confirm dialog. onFinishInflate builds the three UserInfoSection
 * rows, each owning its TextView and prompt, and wires the check box. onForeground reads the user
 * from MiddlewareProxy, fills the rows and tip, sets the check box from the per-user
 * simple_database flag, then posts UserInfoHideViewsTask. For a missing or temporary user it posts
 * UserInfoHideOptionalViewTask instead and stops. The static getters hand the views and the
 * complete flag to those tasks and listeners.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import unnamed.SimpleDatabaseCheckListener;
import unnamed.UserInfoDismissListener;
import unnamed.UserInfoHideOptionalViewTask;
import unnamed.UserInfoHideViewsTask;
import unnamed.UserInfoOtherDismissListener;
import unnamed.UserInfoSecondDismissListener;

/**
 * Asks the logged-in user to complete his account information: the bound mobile, the bound email
 * and the other details, each opening the user centre after a prompt. A guest has nothing to
 * complete and sees none of it. The check box turns the personal information query at login off
 * for this user ("simple_database").
 */
public class UserInfoComplete extends LinearLayout implements Component {

    /** The frame id under which the dialogs of this page are logged. */
    private static final int DIALOG_FRAME_ID = 2016;

    private View mainView;

    private View optionalView;

    /**
     * The rows are indexed 0, 1 and 2, and the index picks the dismiss listener in
     * UserInfoSection.onClick.
     */
    private UserInfoSection firstSection;

    private UserInfoSection secondSection;

    private UserInfoSection thirdSection;

    private TextView tipView;

    /**
     * True only when both phone and email are non-empty. It is set on each foreground and read
     * through isInfoComplete.
     */
    private boolean infoComplete;

    public UserInfoComplete(Context context) {
        super(context);
    }

    public UserInfoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = findViewById(R.id.user_info_layout);
        tipView = (TextView) findViewById(R.id.tip);
        firstSection = new UserInfoSection(0, (TextView) findViewById(R.id.mobile), "绑定手机后可用手机号登录和找回密码，是否前往绑定？");
        secondSection = new UserInfoSection(1, (TextView) findViewById(R.id.email), "绑定邮箱后可通过邮箱找回密码，是否前往绑定？");
        thirdSection = new UserInfoSection(2, (TextView) findViewById(R.id.userinfo_details), "是否前往个人中心完善其他资料？");
        // A layout without the check box leaves optionalView null, and onForeground then skips
        // restoring it.
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new SimpleDatabaseCheckListener(this));
        }
        // The check box itself is stored as a View, which is why onForeground casts it back.
        optionalView = checkBox;
    }

    @Override
    public void onForeground() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // A missing or temporary user returns here. mainView is then not made visible, and the
        // rows keep whatever text they had.
        if (userInfo == null || userInfo.isTemporary()) {
            post(new UserInfoHideOptionalViewTask(this));
            return;
        }
        mainView.setVisibility(View.VISIBLE);
        String phone = userInfo.getPhoneNum();
        String email = userInfo.getUserEmail();
        // Null and empty both count as not bound. For example, a phone with an empty email gives
        // infoComplete false and the tip asking the user to complete his data.
        boolean hasPhone = phone != null && phone.length() > 0;
        boolean hasEmail = email != null && email.length() > 0;
        infoComplete = hasPhone && hasEmail;
        firstSection.setText(hasPhone ? "手机：" + phone : "手机：未绑定");
        secondSection.setText(hasEmail ? "邮箱：" + email : "邮箱：未绑定");
        thirdSection.setText("其他资料");
        tipView.setText(infoComplete ? "您的资料已完善" : "完善资料，保障账户安全");
        if (optionalView != null) {
            optionalView.setVisibility(View.VISIBLE);
            ((CheckBox) optionalView).setChecked(SPConfig.getBooleanSPValue(getContext(),
                    "simple_database", userInfo.getUserName(), false));
        }
        // Posted after all rows and the tip are set, so the task sees the values of this pass.
        post(new UserInfoHideViewsTask(this));
    }

    /** Opens the user centre of the current user. */
    private void gotoUserCenter() {
        // The url is built again on every call rather than cached, so it follows the current user.
        String url = MiddlewareProxy.getUserCenterUrl(getContext());
        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 1, false, url));
    }

    /**
     * One row of the page: a tap asks before opening the user centre; how the prompt is left is
     * logged by the row's dismiss listener.
     */
    public class UserInfoSection implements View.OnClickListener {

        private final int index;

        private final TextView view;

        private final String message;

        /**
         * The row registers itself as its view's click listener at construction, so it responds to
         * taps as soon as it exists.
         */
        UserInfoSection(int index, TextView view, String message) {
            this.index = index;
            this.view = view;
            this.message = message;
            view.setOnClickListener(this);
        }

        void setText(String text) {
            view.setText(text);
            // Setting the text also makes the row visible.
            view.setVisibility(View.VISIBLE);
        }

        View getView() {
            return view;
        }

        @Override
        public void onClick(View v) {
            // A new dialog is built for every tap. Only the positive button opens the user centre;
            // the negative button just closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.notice)
                    .setMessage(message)
                    .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoUserCenter();
                        }
                    })
                    .setNegativeButton(R.string.button_cancel, null)
                    .create();
            // Index 0 and any index above 1 get listeners given the page. Index 1 gets a listener
            // given the row itself.
            if (index == 0) {
                dialog.setOnDismissListener(new UserInfoDismissListener(UserInfoComplete.this));
            } else if (index == 1) {
                dialog.setOnDismissListener(new UserInfoSecondDismissListener(this));
            } else {
                dialog.setOnDismissListener(new UserInfoOtherDismissListener(UserInfoComplete.this));
            }
            dialog.show();
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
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

    public static View getMainView(UserInfoComplete view) {
        return view.mainView;
    }

    public static View getOptionalView(UserInfoComplete view) {
        return view.optionalView;
    }

    public static boolean isInfoComplete(UserInfoComplete view) {
        return view.infoComplete;
    }

    public static View getFirstView(UserInfoComplete view) {
        return view.firstSection.getView();
    }

    public static View getSecondView(UserInfoComplete view) {
        return view.secondSection.getView();
    }

    public static View getThirdView(UserInfoComplete view) {
        return view.thirdSection.getView();
    }
}
