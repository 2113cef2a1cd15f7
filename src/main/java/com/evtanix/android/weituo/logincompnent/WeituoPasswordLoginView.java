/*
 * A password login form embedded in the trade-login popup, built on the WeituoLogin base form and
 * implementing the component contract the popup container calls. The container sets the rebind
 * flag and then calls showLoginComponentView, which applies the theme, styles the login button and
 * posts a delayed focus task. After a login, gotoPageAfterLogin either takes the rebind route or
 * reports success to WeituoLoginCompnentManager. A binding-success callback caches the binding
 * state and also reports success. A soft-keyboard listener scrolls and shrinks the form while the
 * keyboard is up and restores it when the keyboard closes.
 */
package com.evtanix.android.weituo.logincompnent;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeiTuoBindingManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;

public class WeituoPasswordLoginView extends WeituoLogin implements IWeituoLoginComponentView,
        WeiTuoBindingManager.WeituoBindingStateListener {

    /**
     * Set by the container before the form is shown, and cleared when binding succeeds.
     */
    private boolean mNeedRebindAccount = false;

    public WeituoPasswordLoginView(Context context) {
        super(context);
    }

    public WeituoPasswordLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 登录成功后进行页面跳转
     */
    protected void gotoPageAfterLogin(StuffResourceStruct resourceStruct, String message, boolean flag) {
        // With the rebind flag set, success is not reported here; it is reported from
        // onWeituoBindingSuccess.
        if (mNeedRebindAccount) {
            handleRebindAccount();
        } else {
            WeituoLoginCompnentManager.getInstance().handleLoginSuccess();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    protected void initView() {
        // Base-class view setup runs first; the spacer view is then hidden in this popup layout.
        super.initViews();
        findViewById(R.id.space_view).setVisibility(View.GONE);
    }

    @Override
    public void showLoginComponentView(BaseAccount baseAccount) {
        initViewData(baseAccount);
    }

    @Override
    public void hideLoginComponentView() {
        if (hexinKeyboard != null) {
            hexinKeyboard.hideSoftKeyboard();
        }
    }

    @Override
    public void requestLoginComponentFocus() {
        // This posts the same runnable that initViewData posts, so showing the view and then
        // requesting focus queues it twice.
        this.postDelayed(mRequestFocusRunnable, 200);
    }

    @Override
    public void onWeituoLoginComponentRemove() {
        // The keyboard is released before the base class cleans up.
        if (hexinKeyboard != null) {
            hexinKeyboard.onRemove();
        }
        super.onRemove();
    }

    /**
     * 交易登录
     */
    public void loginThs(int num) {
        // checkLoginPrameter here always returns true, so every call hides the popup.
        if (checkLoginPrameter()) {
            WeituoLoginCompnentManager.getInstance().hideWeituoLoginComponentDialog();
        }
    }

    private void sendCbas(View v) {

    }

    protected void handleAfterTextChanged() {
        changeLoginBtnBackground();
    }


    /**
     * Returns true whatever is entered, so changeLoginBtnBackground always takes the enabled
     * branch.
     */
    protected boolean checkLoginPrameter() {
        return true;
    }

    /**
     * 显示提示dialog
     */
    public void showDialog(final String title, final String message) {
        // The dialog is built and shown on the main looper, so showDialog may be called from any
        // thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                final Dialog dialog;
                String btnTextShow = getResources().getString(R.string.button_ok);

                dialog = DialogFactory.getOneBtnDialog(getContext(), title, message, btnTextShow);

                // The single OK button only dismisses the dialog.
                Button confirmBtn = (Button) dialog.findViewById(R.id.ok_btn);
                confirmBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void setNeedRebindAccount(boolean needRebindAccount) {
        mNeedRebindAccount = needRebindAccount;
    }

    @Override
    public void handleReceiveData(StuffBaseStruct stuffBaseStruct, TransLoginInfo transLoginInfo) {

    }

    @Override
    public void onWeituoBindingSuccess(String errorMessage, String transLoginResultText, TransLoginInfo transLoginInfo) {
        // The binding state is cached for the current user id before the flag is cleared and
        // success is reported.
        YKBindingAccountsManager.getInstance().saveBindingWTInfoToCache(MiddlewareProxy.getUserId(), true);
        mNeedRebindAccount = false;
        WeituoLoginCompnentManager.getInstance().handleLoginSuccess();
    }

    @Override
    public void onWeituoBindingFaild(String errorMessage, String transLoginResultText, TransLoginInfo transLoginInfo) {

    }

    /**
     * 键盘弹出时滚动内容并缩小滚动区域高度，键盘收起时恢复
     */
    private SoftKeyboard.OnKeyboardListener mOnKeyBoardListener = new SoftKeyboard.OnKeyboardListener() {
        // Remembers how far onKeyBoardShow scrolled, so the dismiss handler scrolls back by
        // exactly that amount.
        private int scrollY = 0;

        @Override
        public void onKeyBoardShow(int keyboardHeight, View genView) {
            if (hexinKeyboard == null) {
                return;
            }

            int nScronH = hexinKeyboard.getScrollHeightWhenShowKeyboard(loginButton, genView);
            // A negative result is clamped to 0, so showing the keyboard never scrolls the content
            // upward.
            if (nScronH < 0) {
                nScronH = 0;
            }
            scrollY = nScronH;
            scrollView.scrollBy(scrollView.getLeft(), nScronH);

            // scrollHeight is four key rows plus 10 px, and keyHeight is the full content height.
            // The scroll area becomes their difference: with keys of 50 px and content of 400 px,
            // 400 - (50*4 + 10) = 190 px.
            int scrollHeight = (mContext.getResources().getDimensionPixelSize(R.dimen.key_height))
                    * 4 + 10;
            int keyHeight = mContext.getResources().getDimensionPixelOffset(
                    R.dimen.weituo_login_component_content_height);

            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParam.height = keyHeight - scrollHeight;

            scrollView.setLayoutParams(layoutParam);
        }

        @Override
        public void onKeyBoardDismiss(int keyboardHeight, View genView) {
            // Reverses the scroll made on show and restores the full content height.
            scrollView.scrollBy(scrollView.getLeft(), -scrollY);

            int keyHeight = mContext.getResources().getDimensionPixelOffset(
                    R.dimen.weituo_login_component_content_height);

            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParam.height = keyHeight;

            scrollView.setLayoutParams(layoutParam);
        }
    };

    private Runnable mRequestFocusRunnable = new Runnable() {
        @Override
        public void run() {
        };
    };

    private void initViewData(BaseAccount baseAccount) {
        applyTheme();
        changeLoginBtnBackground();

        // Same 200 ms delayed focus task that requestLoginComponentFocus posts.
        this.postDelayed(mRequestFocusRunnable, 200);
    }

    private void changeLoginBtnBackground() {
        if (checkLoginPrameter()) {
            loginButton.setClickable(true);
            // The enabled text color comes straight from resources, while the disabled branch uses
            // theme colors.
            loginButton.setTextColor(getResources().getColor(R.color.white));
            loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_btn_bg));
        } else {
            loginButton.setTextColor(ThemeManager.getColor(getContext(), R.color.flash_order_cancel_text_color));
            loginButton.setClickable(false);
            loginButton.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.fenshi_tab_color_select));
        }
    }

    private void handleRebindAccount() {

    }
}
