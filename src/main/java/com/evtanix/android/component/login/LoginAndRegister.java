/*
 * Drives a login screen that takes a phone number and a verification code. After inflation it
 * binds the views, fills the attribution spinner and registers both input fields with an in-app
 * soft keyboard. Typing a number or picking an attribution rechecks the number, and the get-code
 * button is enabled only when that check passes. The agreement checkbox and the disclaimer dialog
 * together switch the login button on or off. Get-code queues a RegisterAuthTask with the
 * attribution-prefixed number and starts a countdown on the button, while login queues a
 * LoginAuthTask with the typed number and code.
 */
package com.evtanix.android.component.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.component.LinearComponent;
import com.evtanix.android.service.UserBehaviorFactory;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.adapter.HXSpinnerAdapter;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.widget.HXSpinner;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.AppUtil;
import com.evtanix.util.CountDownTimerHelper;
import com.evtanix.util.SoftKeyboardHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录注册页面
 *
 */

public class LoginAndRegister extends LinearComponent implements NetWorkClinet,
        View.OnClickListener {
    private static final int DIALOGID_0 = 0;// 对话框 ID
    private static final int DIALOGID_1 = 1;

    private Activity mActivity; // 所在的 Activity
    /**
     * Holds a single entry mapping the whole key list to the whole value list. An HXSpinnerAdapter
     * is built from this map each time the spinner's adapter is set.
     */
    private Map<List<String>, List<String>> mPhoneAttributionMap = new HashMap<List<String>, List<String>>();
    private HXSpinnerAdapter mAttributionSpnListAdapter; // 手机归属地 列表项适配器
    private HXSpinner mSpnPhoneAttribution; // 手机归属地 下拉框
    /**
     * getResources works in these initializers because field initializers run after the View
     * superclass constructor. The key list's first entry becomes the initial spinner text, and its
     * size guards updateCurrentPhoneAttribution.
     */
    private List<String> mPhoneAttributionKeyList = new ArrayList<String>(Arrays.asList(getResources()
            .getStringArray(R.array.phone_attribution_key_array)));// 手机归属地 列表项键 列表
    private List<String> mPhoneAttributionValueList = new ArrayList<String>(Arrays.asList(getResources()
            .getStringArray(R.array.phone_attribution_value_array))); // 手机归属地 列表项值 列表
    private Button mBtnClose; // 关闭页面按钮
    private EditText mEdtPhoneNumber; // 手机号码输入框
    private EditText mEdtAutoCode; // 自定义验证码输入框
    private Button mBtnGetCode; // 获取验证码按钮
    private Button mBtnLogin; // 登录按钮
    private TextView mTipForget; // 忘记密码? 提示文字

    private HexinCommonSoftKeyboard mSoftKeyboard;// 虚拟键盘

    /**
     * Its checked state is kept equal to the login button's enabled state, both by its own
     * listener and by the disclaimer dialog.
     */
    private CheckBox mChkAgree;
    /**
     * Clicking this text opens the disclaimer dialog.
     */
    private TextView mTvMZSM;

    /**
     * Holds whatever the last request set: the attribution-prefixed number in requestGetCode, or
     * the raw typed text in requestLogin.
     */
    private String mPhoneNumber;// 手机号
    private String mAutoCode;// 验证码
    /**
     * Each request creates a new task and replaces the reference to the previous one.
     */
    private LoginAuthTask mLoginAuthTaskClient;
    private RegisterAuthTask mRegisterAuthTaskClient;// 注册接口

    public LoginAndRegister(Context context) {
        super(context);
    }

    public LoginAndRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The order matters. initView binds the views that initSpinnerData and initSoftKeyboard then
     * use, so calling either of those first would dereference null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initSpinnerData();
        initSoftKeyboard();
    }

    private void initView() {
        // The cast assumes the component is inflated with an Activity context; any other context
        // throws ClassCastException here.
        mActivity = (Activity) getContext();

        mBtnClose = (Button) findViewById(R.id.btn_close);
        mSpnPhoneAttribution = (HXSpinner) findViewById(R.id.spn_phone_attribution);
        mEdtPhoneNumber = (EditText) findViewById(R.id.edit_phone_number);
        mEdtAutoCode = (EditText) findViewById(R.id.edit_auto_code);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTipForget = (TextView) findViewById(R.id.forget_tip);
        mChkAgree = (CheckBox) findViewById(R.id.chk_agree);
        mTvMZSM = (TextView) findViewById(R.id.login_mzsh_content);

        // The button starts disabled and is switched on only by changeRegisterEnabled once the
        // number passes the check.
        mBtnGetCode.setEnabled(false);
        mBtnClose.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTvMZSM.setOnClickListener(this);

        mEdtPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 电话号码合法才可以点击获取验证码，否则不能点击
                changeRegisterEnabled(s.toString());
            }
        });

        mChkAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The login button follows the checkbox exactly: checked enables it, unchecked
                // disables it.
                if (isChecked) {
                    mBtnLogin.setEnabled(true);
                } else {
                    mBtnLogin.setEnabled(false);
                }
            }
        });

        // Only a non-temporary user's name is prefilled. setText fires the text watcher before
        // initSpinnerData has selected index 0. If that check throws, the get-code button stays
        // disabled until initSpinnerData checks the number again.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null && !userInfo.isTemporary()) {
            mEdtPhoneNumber.setText(userInfo.getUserName());
        }

        // Starts the background disclaimer fetch early, so showMZSM can use the fetched text if it
        // has arrived by the time the user taps.
        LoginDisclaimerHelper.init();
    }

    @Override
    public void receive(StuffBaseStruct responseStuff) {
        // Only resource responses of type 4 are handled; all other responses are ignored.
        if (responseStuff instanceof StuffResourceStruct) {
            StuffResourceStruct resourceStuff = (StuffResourceStruct) responseStuff;
            if (resourceStuff.getType() == 4) {
                ResultXml resultXml = LoginParseHelper.parserXML(resourceStuff.getBuffer());
                // If the parser flagged an exception, the flag is cleared and the response is
                // dropped without any dialog.
                if (resultXml.isCatchException()) {
                    resultXml.setCatchException(false);
                    return;
                }
                String resultMsg = resultXml.getResultMsg();
                // When the server sends no message, result code 0 picks the success text and any
                // other code picks the failure text.
                if (TextUtils.isEmpty(resultMsg)) {
                    if (resultXml.getResultCode() == 0) {
                        resultMsg = getContext().getString(R.string.register_success);
                    } else {
                        resultMsg = getContext().getString(R.string.register_fail);
                    }
                }
                // The dialog goes to the current activity rather than mActivity. DialogHelper
                // skips it if that activity is null or finishing.
                DialogHelper.showTipDialog(AppUtil.getCurrentActivity(), resultMsg);
            }
        }
    }

    /**
     * Runs on every onForeground, so text colors and backgrounds are reapplied each time the page
     * returns.
     */
    private void initTheme() {
        ThemeManager.setTextColor(mTipForget, R.color.hangqing_xuangu_rukou_textcolor);
        ThemeManager.setTextColor(mEdtPhoneNumber, R.color.hangqing_xuangu_rukou_textcolor);
        ThemeManager.setTextColor(mEdtAutoCode, R.color.hangqing_xuangu_rukou_textcolor);

        ThemeManager.setBackgroundDrawableRes(mEdtPhoneNumber,
                R.drawable.jiaoyi_login_round_rectangle_bg);
        ThemeManager.setBackgroundDrawableRes(mEdtAutoCode,
                R.drawable.jiaoyi_login_round_rectangle_bg);
        ThemeManager.setBackgroundDrawableRes(mSpnPhoneAttribution, R.drawable.input_rect_white_bg);

        ThemeManager.setBackgroundDrawableRes(mBtnGetCode, R.drawable.jiaoyi_btn_sale_bg);
        ThemeManager.setBackgroundDrawableRes(mBtnLogin, R.drawable.jiaoyi_btn_sale_bg);

        float offSet = HexinApplication.getHxApplication().getResources()
                .getDimension(R.dimen.dp5);
        // Padding is set after the backgrounds, which gives both fields a left inset of the dp5
        // dimension truncated to int and zero on the other sides.
        mEdtPhoneNumber.setPadding((int) offSet, 0, 0, 0);
        mEdtAutoCode.setPadding((int) offSet, 0, 0, 0);
    }

    public void requestGetCode() {
        // The shared CountDownTimerHelper is bound to the get-code button, given its disabled
        // color and waiting text, and started.
        CountDownTimerHelper.getInstance().setUp(mBtnGetCode);
        CountDownTimerHelper.getInstance().setDisableColor(R.color.new_black);
        CountDownTimerHelper.getInstance().setDefaultString(
                getResources().getString(R.string.wait_get_verify_code));
        CountDownTimerHelper.getInstance().start();
        // Both the button and the number field are disabled, so the number can't be edited while
        // the code request is pending.
        mBtnGetCode.setEnabled(false);
        mEdtPhoneNumber.setEnabled(false);

        Object attributionObject = mSpnPhoneAttribution.getSelectedValue();

        String phoneNum = mEdtPhoneNumber.getText().toString();
        mPhoneNumber = phoneNum;
        // With a selected value, its text is prefixed to the typed digits; for example, value "00"
        // and typed "123" give "00123". With no selection, only the typed digits are sent.
        if (null != attributionObject) {
            mPhoneNumber = attributionObject.toString() + phoneNum;
        }
        mRegisterAuthTaskClient = new RegisterAuthTask(mPhoneNumber);

        // The task is queued with AuthManager rather than sent from this method.
        AuthManager.instance().addNetWorkClientTask(mRegisterAuthTaskClient);
    }

    public void requestLogin() {
        // The keyboard is hidden first. An empty number, then an empty code, each shows a tip
        // dialog and returns before any task is queued.
        mSoftKeyboard.hideSoftKeyboard();
        // Unlike requestGetCode, this sends the typed number without the attribution prefix.
        mPhoneNumber = mEdtPhoneNumber.getText().toString();
        if (TextUtils.isEmpty(mPhoneNumber)) {
            String str = getContext().getString(R.string.alert_username_str);
            DialogHelper.showTipDialog(AppUtil.getCurrentActivity(), str);
            return;
        }
        mAutoCode = mEdtAutoCode.getText().toString();
        if (TextUtils.isEmpty(mAutoCode)) {
            String str = getContext().getString(R.string.login_dialog_empty_message_password);
            DialogHelper.showTipDialog(AppUtil.getCurrentActivity(), str);
            return;
        }

        mLoginAuthTaskClient = new LoginAuthTask(mPhoneNumber, mAutoCode);
        AuthManager.instance().addNetWorkClientTask(mLoginAuthTaskClient);
    }

    private void initSpinnerData() {
        // The whole key list maps to the whole value list as a single map entry.
        mPhoneAttributionMap.put(mPhoneAttributionKeyList, mPhoneAttributionValueList);

        mSpnPhoneAttribution.setSpinnerTextSize(HexinApplication.getHxApplication().getResources()
                .getDimension(R.dimen.font_large));

        mSpnPhoneAttribution.setSpinnerTextColor(ThemeManager.getColor(
                HexinApplication.getHxApplication(), R.color.text_dark_color));

        mAttributionSpnListAdapter = new HXSpinnerAdapter(getContext(), mPhoneAttributionMap);

        mSpnPhoneAttribution.setSpinnerAdapter(mSpnPhoneAttribution, mAttributionSpnListAdapter,
                new HXSpinner.OnSpinnerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mSpnPhoneAttribution.setSelectedIndex(position);
                        updateCurrentPhoneAttribution(position);
                    }
                });

        // Index 0 is selected by default, so an empty key array would make get(0) throw here.
        mSpnPhoneAttribution.setSpinnerText(mPhoneAttributionKeyList.get(0));
        mSpnPhoneAttribution.setSelectedIndex(0);
        // Rechecks any number that initView prefilled, now that a selection exists for checkPhone.
        changeRegisterEnabled(mEdtPhoneNumber.getText().toString());
        mSpnPhoneAttribution.setTextViewGravity(Gravity.CENTER);
        // Spinner clicks go through onClick to funcPhoneAttributionClick, which rebuilds the
        // adapter and opens the popup.
        mSpnPhoneAttribution.setOnClickListener(this);
    }

    /**
     * 更新当前选中的手机归属地
     *
     * @param position
     *            列表项索引
     */
    private void updateCurrentPhoneAttribution(int position) {
        // With no keys there are no items to show, so the spinner text is left as it is.
        if (null == mPhoneAttributionKeyList || mPhoneAttributionKeyList.size() <= 0) {
            return;
        }
        // The text comes from the adapter's own list at the clicked position. The number is then
        // rechecked against the new selection.
        mSpnPhoneAttribution.setSpinnerText(mAttributionSpnListAdapter.getmSpinnerTexts().get(
                position));
        changeRegisterEnabled(mEdtPhoneNumber.getText().toString());
    }

    /**
     * 手机归属地 下拉框点击事件
     */
    private void funcPhoneAttributionClick() {
        // On every click the adapter and item listener are rebuilt from the map before the popup
        // opens, replacing those set in initSpinnerData.
        mAttributionSpnListAdapter = new HXSpinnerAdapter(getContext(), mPhoneAttributionMap);

        mSpnPhoneAttribution.setSpinnerAdapter(mSpnPhoneAttribution, mAttributionSpnListAdapter,
                new HXSpinner.OnSpinnerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mSpnPhoneAttribution.setSelectedIndex(position);
                        updateCurrentPhoneAttribution(mSpnPhoneAttribution.getSelectedIndex());
                    }
                });

        // 弹出框偏移值
        int xOffset = -2 * (int) HexinApplication.getHxResources().getDimension(R.dimen.dp1);
        int yOffset = -(int) HexinApplication.getHxResources().getDimension(R.dimen.dp1);

        // xOffset is minus two dp1 units and yOffset is minus one. Each dimension is truncated to
        // int before it is scaled or negated.
        mSpnPhoneAttribution.showPopupWindow(xOffset, yOffset); // 弹出列表
    }

    /**
     * Enables get-code only when PhoneHelper.checkPhone accepts the number together with the
     * selected attribution value. Any exception, including a null selected value whose toString
     * throws, leaves the button disabled.
     */
    private void changeRegisterEnabled(String phoneNum) {
        try {
            if (PhoneHelper.checkPhone(phoneNum.toString(), mSpnPhoneAttribution.getSelectedValue()
                    .toString())) {
                mBtnGetCode.setEnabled(true);
            } else {
                mBtnGetCode.setEnabled(false);
            }
        } catch (Exception e) {
            mBtnGetCode.setEnabled(false);
        }
    }

    private void clearAllFocus() {
        mEdtPhoneNumber.clearFocus();
        mEdtAutoCode.clearFocus();
    }

    /**
     * 关闭Activity
     */
    public void closeActivity() {
        // Records a quit event under the key "login_quit" before finishing the host activity.
        UserBehaviorFactory.getInstance(getContext()).saveBehavier("", "", "", null, getContext(),
                null, "login_quit");
        mActivity.finish();
    }

    @Override
    public void request() {
    }

    @Override
    public void onForeground() {
        initTheme();
    }

    @Override
    public void onClick(View view) {
        // Focus is cleared on every click. The view is then matched by identity against the bound
        // controls, and an unmatched view does nothing.
        clearAllFocus();
        if (view == mBtnClose) { // 关闭按钮
            closeActivity();
        } else if (view == mSpnPhoneAttribution) {// 手机归属地
            funcPhoneAttributionClick();
        } else if (view == mBtnGetCode) {// 获取验证码按钮
            requestGetCode(); // 获取自定义验证码
        } else if (view == mBtnLogin) {
            requestLogin();
        } else if (view == mTvMZSM) {
            showMZSM();
        }
    }

    private void showMZSM() {
        // Uses the fetched disclaimer if the background fetch has stored one, otherwise the
        // bundled text.
        showDisclaimerDialog(mBtnLogin, mChkAgree, LoginDisclaimerHelper.getDisclaimer());
    }

    /**
     * 显示免责声明对话框，同意则可登录，拒绝或取消则不可登录
     */
    public void showDisclaimerDialog(final Button loginButton, final CheckBox checkBox, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.mzsm_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.mzsm_agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginButton.setEnabled(true);
                checkBox.setChecked(true);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.mzsm_reject, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginButton.setEnabled(false);
                checkBox.setChecked(false);
            }
        });

        // Cancelling, for example with the back key, is handled the same way as rejecting.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginButton.setEnabled(false);
                checkBox.setChecked(false);
            }
        });

        AlertDialog noteDialog = builder.create();
        noteDialog.show();
    }

    private void initSoftKeyboard() {
        // 避免系统键盘显示
        SoftKeyboardHelper.avoidSystemKeyBoard(mEdtPhoneNumber);
        SoftKeyboardHelper.avoidSystemKeyBoard(mEdtAutoCode);

        // An existing keyboard is reused instead of creating a second one.
        if (null == mSoftKeyboard) {
            mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        }

        // Both fields register with the same keyboard, using the same type value with capitals
        // turned off.
        HexinCommonSoftKeyboard.HexinEditTextHolder editTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(
                mEdtPhoneNumber, 7);
        editTextHolder.setmIsCapital(false);
        mSoftKeyboard.registeEditToKeyboard(editTextHolder);

        editTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEdtAutoCode, 7);
        editTextHolder.setmIsCapital(false);
        mSoftKeyboard.registeEditToKeyboard(editTextHolder);

        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);

        mEdtAutoCode.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mEdtAutoCode.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // A keyboard action on the number field moves focus to the code field; on the code field
        // it hides the keyboard.
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

            @Override
            public void onHexinImeAction(int actionId, View view) {
                if (view == mEdtPhoneNumber) {
                    mEdtAutoCode.requestFocus();
                } else if (view == mEdtAutoCode) {
                    mSoftKeyboard.hideSoftKeyboard();
                }
            }
        };
        mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(listener);
    }
}
