/*
 * Shows the header and a swappable body for a trade-login popup. The header holds the broker name,
 * logo and account of a BaseAccount. The body is filled with one of three login views, chosen by
 * an integer type. After inflation the view only looks up its children; initBaseView must then run
 * to apply theme colors, register the click handlers and build the body. The active body is kept
 * in mWeituoLoginComponentView, which is hidden before each swap and released by onRemove. Header
 * clicks close the popup, open a help page, or toggle between the account list and the login form
 * for the current account.
 */
package com.evtanix.android.weituo.logincompnent;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.WeituoQSLogoManager;
import com.evtanix.android.weituo.flashorder.FlashOrderManager;
import com.evtanix.android.weituo.yyb.AccountRZRQStepTwo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class WeituoLoginComponentBaseView extends LinearLayout implements View.OnClickListener {

    private LinearLayout mCloseButton;
    private LinearLayout mLoginIntrctionButton;
    private LinearLayout mAccountInfoLayout;
    private ImageView mQsLogo;
    private TextView mQsName;
    private TextView mAccount;
    private ImageView mFoldImage;
    private LinearLayout mContentLayout;
    /**
     * The body view currently placed in mContentLayout. It is null before the first
     * initContentView and after onRemove, and every delegating method checks for that.
     */
    private IWeituoLoginComponentView mWeituoLoginComponentView;

    /**
     * True while a login form (type 1 or 2) is shown, false while the account list (type 3) is
     * shown. The account-info click reads it to decide which way to toggle.
     */
    private boolean mFoldStatus = true;
    /**
     * Account last passed to initBaseView; the account-info click reuses it to rebuild the body
     * without being given an account again.
     */
    private BaseAccount mBaseAccount;

    public WeituoLoginComponentBaseView(Context context) {
        super(context);
    }

    public WeituoLoginComponentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeituoLoginComponentBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children can only be found once the XML children exist, so the lookups run here rather
        // than in the constructors.
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_button) {
            WeituoLoginCompnentManager.getInstance().sendCBASObj("close");
            // Each header action first sends its own tag through sendCBASObj, then acts.
            WeituoLoginCompnentManager.getInstance().hideWeituoLoginComponentDialog();
        } else if (id == R.id.login_instrction_button) {
            WeituoLoginCompnentManager.getInstance().sendCBASObj("help");
            FlashOrderManager.getInstance().setNeedHideFlashOrderView(false);
            WeituoLoginCompnentManager.getInstance().hideWeituoLoginComponentDialog();
            // 跳转到交易帮助页面
            EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(1, 2804);
            String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.weituo_feedback_url);
            String title = getResources().getString(R.string.weituojiaoyi_help);
            // The help URL is resolved from a resource id through UnifyUrlManager and passed with
            // the localized title as the browser page's parameter.
            eqGotoFrameAction.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url)));
            MiddlewareProxy.executorAction(eqGotoFrameAction);
        } else if (id == R.id.account_info_layout) {
            WeituoLoginCompnentManager.getInstance().sendCBASObj("qiehuan");
            // Folded: the arrow flips up and the body becomes the account list. Unfolded: the form
            // returns only when an account is set and its getLoginSuccessTime() is zero or less.
            // For example, a time of 0 rebuilds the form with the type from getLoginTypeByAccount,
            // while a positive time leaves the list and arrow as they are.
            if (mFoldStatus) {
                mFoldImage.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.fold_arrowup));
                initContentView(3, mBaseAccount, false);
            } else {
                if (mBaseAccount != null && mBaseAccount.getLoginSuccessTime() <= 0) {
                    mFoldImage.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.fold_arrowdown));
                    int loginType = WeituoLoginCompnentManager.getInstance().getLoginTypeByAccount(mBaseAccount);
                    initContentView(loginType, mBaseAccount, false);
                }
            }
        }
    }

    /**
     * A null account leaves the whole view untouched. Theme setup runs first because initTheme is
     * also where the click listeners are attached.
     */
    public void initBaseView(int loginType, BaseAccount baseAccount, boolean needRebindAccount) {
        if (baseAccount == null) {
            return;
        }
        initTheme();
        mBaseAccount = baseAccount;
        initTitleView(baseAccount);
        initContentView(loginType, baseAccount, needRebindAccount);
    }

    /**
     * Rebuilds the body for a login type; it does nothing if the content container was not found
     * at inflation. The old body is hidden before it is removed, so the password form can close
     * its soft keyboard first.
     */
    public void initContentView(int loginType, BaseAccount baseAccount, boolean needRebindAccount) {
        if (mContentLayout == null) {
            return;
        }

        if (mWeituoLoginComponentView != null) {
            mWeituoLoginComponentView.hideLoginComponentView();
        }

        mContentLayout.removeAllViews();
        // Type 1 is the password form, 2 the binding form, and 3 the account list. Each case also
        // sets mFoldStatus to match.
        switch (loginType) {
            case 1:
                mFoldStatus = true;
                // Inflated against this view for layout params without attaching, then added to
                // mContentLayout instead.
                WeituoPasswordLoginView passwordLogin = (WeituoPasswordLoginView) LayoutInflater.from(getContext())
                        .inflate(R.layout.view_weituo_password_login_component, this, false);
                // Only the password form receives the rebind flag; it decides what happens after a
                // successful login.
                passwordLogin.setNeedRebindAccount(needRebindAccount);
                mContentLayout.addView(passwordLogin);
                mWeituoLoginComponentView = passwordLogin;
                break;
            case 2:
                mFoldStatus = true;
                WeituoBindingLoginView bindingLogin = (WeituoBindingLoginView) LayoutInflater.from(getContext())
                        .inflate(R.layout.view_weituo_binding_login_component, this, false);
                mContentLayout.addView(bindingLogin);
                mWeituoLoginComponentView = bindingLogin;
                break;
            case 3:
                mFoldStatus = false;
                // Unlike the forms, the account list is built in code rather than inflated.
                WeituoLoginComponentAccountListView loginList = new WeituoLoginComponentAccountListView(getContext());
                mContentLayout.addView(loginList);
                mWeituoLoginComponentView = loginList;
                break;
        }
        if (mWeituoLoginComponentView != null) {
            mWeituoLoginComponentView.showLoginComponentView(baseAccount);
        }
    }

    public void hideLoginComponentBaseView() {
        if (mWeituoLoginComponentView != null) {
            mWeituoLoginComponentView.hideLoginComponentView();
        }
    }

    public void requestLoginComponentFocus() {
        if (mWeituoLoginComponentView != null) {
            mWeituoLoginComponentView.requestLoginComponentFocus();
        }
    }

    /**
     * After this, hide and focus requests do nothing until initContentView creates a new body.
     */
    public void onRemove() {
        if (mWeituoLoginComponentView != null) {
            mWeituoLoginComponentView.onWeituoLoginComponentRemove();
            mWeituoLoginComponentView = null;
        }
    }

    private void initTitleView(BaseAccount baseAccount) {
        if (baseAccount == null) {
            return;
        }

        mQsName.setText(baseAccount.getQsName());

        ImageView label = (ImageView) findViewById(R.id.weituo_rzrq_rong_img);
        // The margin-trading label is shown only for account nature types 2 and 6.
        if (baseAccount.getAccountNatureType() == 2
                || baseAccount.getAccountNatureType() == 6) {
            label.setVisibility(View.VISIBLE);
            label.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.rzrq_index_logo));
        } else {
            label.setVisibility(View.GONE);
        }

        String accountText = baseAccount.getAccount();
        // For AccountRZRQStepTwo accounts the nested margin account number is shown instead, or
        // empty text if it is null.
        if (baseAccount instanceof AccountRZRQStepTwo) {
            AccountRZRQStepTwo rzrqAccount = (AccountRZRQStepTwo) baseAccount;
            accountText = (rzrqAccount.getRzrqAccount() != null) ? rzrqAccount.getRzrqAccount().getRzrqAccount() : "";
        }

        mAccount.setText(accountText);
        if (mQsLogo != null) {
            // The logo is fetched by the account's qsid and passed through the theme transform
            // before display.
            Bitmap qsLogoBitmap = WeituoQSLogoManager.getInstance().getQSLogoBitmap(getContext(),
                    baseAccount.getWeituoYYBInfo().qsid, null);
            qsLogoBitmap = ThemeManager.getTransformedBitmap(qsLogoBitmap);
            mQsLogo.setImageBitmap(qsLogoBitmap);
        }
    }

    private void initView() {
        mCloseButton = (LinearLayout) findViewById(R.id.close_button);
        mLoginIntrctionButton = (LinearLayout) findViewById(R.id.login_instrction_button);
        mAccountInfoLayout = (LinearLayout) findViewById(R.id.account_info_layout);
        mQsLogo = (ImageView) findViewById(R.id.qs_logo);
        mQsName = (TextView) findViewById(R.id.qs_name);
        mAccount = (TextView) findViewById(R.id.account);
        mFoldImage = (ImageView) findViewById(R.id.fold_icon);
        // The content container id comes from a different R class than the other ids.
        mContentLayout = (LinearLayout) findViewById(com.evtanix.gmg.optimize.R.id.content);

    }

    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        findViewById(R.id.title_layout).setBackgroundColor(
                ThemeManager.getColor(getContext(), R.color.dzd_groupview_bg_color));
        findViewById(R.id.close_imageview).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.close_button));
        findViewById(R.id.login_instrction).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.login_info));
        findViewById(R.id.line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
        mAccount.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color));
        mQsName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_new_fontcolor));
        mCloseButton.setOnClickListener(this);
        mLoginIntrctionButton.setOnClickListener(this);
        // The arrow is reset to the down image on every call, whatever body initContentView builds
        // next.
        mFoldImage.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.fold_arrowdown));
        mAccountInfoLayout.setOnClickListener(this);
    }

}
