/*
 * Shows the signed-in trading account (branch name, account number and broker logo) and offers
 * either a "more accounts" entry or an account-switch row, depending on whether several accounts
 * exist. Once the layout is inflated, the view reads the broker id from config, binds its child
 * views, applies theme colours and then fills in the account data. refreshAccount is the shared
 * re-sync step: it rewrites the texts, rewires which child receives clicks, and reloads the logo.
 * Clicks then either hand off to the optional MultiAcccountListener, open a frame, or open the
 * switch-account dialog, whose success callback refreshes the view again.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.listener.MultiAcccountListener;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.business.WeituoLoginStateListener;
import com.evtanix.util.business.WeituoUserInfo;
import com.evtanix.util.business.WeituoUserInfoManager;

public class MultiAccountSwitch extends RelativeLayout implements View.OnClickListener {
    public static final int SHOW_POP_UP_NOTICE = 1;
    public static final int DISMISS_POP_UP_NOTICE = 2;
    private static final int SHOWTOTALTIMES = 1;
    private LayoutInflater inflater;
    private RelativeLayout mAccountLayout;
    private ImageView mQSLogoImage;
    private TextView mQSNameText;
    private TextView mAccountText;
    private ImageView mChangeAccountIcon;
    private RelativeLayout mClickZone;
    private RelativeLayout mImgZone;
    private PopupWindow mPop;
    private TextView mTextTip;
    private View mButtonBg;
    /**
     * Broker id read once in init; when it is null, setQsLogoTheme leaves the logo image
     * untouched.
     */
    private String qsid;
    /**
     * Optional hook; when it is null, the "more accounts" click always falls through to the
     * default frame navigation.
     */
    private MultiAcccountListener mlistener;

    private int tipTimeOut = 3000;

    private int tipShowAfter = 1000;

    public MultiAccountSwitch(Context context) {
        super(context);
    }

    public MultiAccountSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MultiAccountSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The order matters: initTheme dereferences the views found by initView, and
        // setQsLogoTheme needs qsid from init, so swapping these calls would hit null fields.
        init();
        initView();
        initTheme();
        refreshAccount();
    }

    /**
     * Public so callers can re-sync after an account change. It touches views, so it must run on
     * the UI thread, which is why the login callback posts it.
     */
    public void refreshAccount() {
        showQSAccountData();
        switchFuntionBtn();
        setQsLogoTheme();
    }

    private void init() {
        HangqingConfigManager configManager = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
        // getConfig can yield null here, which later disables logo loading rather than failing.
        qsid = configManager.getConfig("qsid"); //获取qsid
    }

    private void initView() {
        mAccountLayout = (RelativeLayout) findViewById(R.id.account_layout);
        mQSLogoImage = (ImageView) findViewById(R.id.qs_logo_image);
        mQSNameText = (TextView) findViewById(R.id.qs_name_text);
        mAccountText = (TextView) findViewById(R.id.account_text);
        mImgZone = (RelativeLayout) findViewById(R.id.img_click_zone);
        mClickZone = (RelativeLayout) findViewById(R.id.more_account_click_zone);
        mChangeAccountIcon = (ImageView) findViewById(R.id.arrow_image);
        mButtonBg = findViewById(R.id.more_account_bg);
        mTextTip = (TextView) findViewById(R.id.more_account_txt);
    }

    /**
     * 皮肤加载
     */
    private void initTheme() {
        int textdarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int dark = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_dark_color);
        int light = ThemeManager.getColor(getContext(), R.color.weituo_firstpage_font_light_color);
        int divide = ThemeManager.getColor(getContext(), R.color.list_divide_color);
        int arrowIcon = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_icon_arrow_right);
        int bgseletor = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_firstpage_menu_item_seletor);
        int firstscreen_more_account_btn = ThemeManager.getDrawableRes(getContext(), R.drawable.more_accountbtn);
        int gbc = ThemeManager.getColor(getContext(), R.color.global_bg);

        // The whole widget takes the global background while the account row gets its own themed
        // drawable, so the row stands out from the page.
        setBackgroundColor(gbc);
        mAccountLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_firstpage_menu_bg_color));
        setQsLogoTheme();
        mQSNameText.setTextColor(textdarkColor);
        mAccountText.setTextColor(light);
        mChangeAccountIcon.setImageResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.weituo_firstpage_icon_round_arrow_down));
        mButtonBg.setBackgroundResource(firstscreen_more_account_btn);
        mTextTip.setTextColor(textdarkColor);
    }

    private void setQsLogoTheme() {
        // Without a broker id there is no logo to resolve, so the current image is kept.
        if (qsid == null) {
            return;
        }
        // The broker id is mapped to a drawable id, and ThemeManager then returns a theme-adjusted
        // bitmap for it.
        int drawableResourceId = HexinUtils.getQSLogoResourceId(getContext(), qsid);
        Bitmap bitmap = ThemeManager.getTransformedBitmap(getContext(), drawableResourceId);
        mQSLogoImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // Refreshing first makes the shown account and the click wiring current before the click
        // is handled.
        refreshAccount();
        if (v == mButtonBg || v == mClickZone) {
            if (mlistener != null) {
                // A listener returning true consumes the click, and the default frame jump below
                // is skipped.
                if (mlistener.onMultiAccountLogin())
                    return;
            }
            // Opens frame id 2602 as the default action for the single-account entry.
            EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
            gotoFrameAction.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(gotoFrameAction);
        } else if (v == mAccountLayout) {
            // Reached only in multi-account mode, because only then does switchFuntionBtn register
            // this view on mAccountLayout.
            WeituoUserInfoManager.getInstance(HexinApplication.getHxApplication()).showSwitchAccountDialog(
                    new WeituoLoginStateListener() {

                        @Override
                        public void onWeituoLoginSuccess(WeituoUserInfo userinfo) {
                            // Posting queues the refresh on this view's message queue, so it runs
                            // on the UI thread whichever thread delivers the callback.
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    refreshAccount();
                                }
                            });
                        }

                        @Override
                        public void onWeituoLoginFaild(WeituoUserInfo userinfo) {

                        }
                    }, mlistener);
        }
    }

    private void switchFuntionBtn() {
        // Exactly one entry point is clickable per mode: the account row in multi-account mode,
        // the button and click zone otherwise.
        if (WeituoUserInfoManager.isMultiAccount()) {
            mButtonBg.setOnClickListener(null);
            mAccountLayout.setOnClickListener(this);
            mImgZone.setVisibility(View.VISIBLE);
            // mClickZone keeps any earlier listener, but while it is GONE it cannot receive
            // clicks.
            mClickZone.setVisibility(View.GONE);
        } else {
            mAccountLayout.setOnClickListener(null);
            mButtonBg.setOnClickListener(this);
            mImgZone.setVisibility(View.GONE);
            mClickZone.setVisibility(View.VISIBLE);
            mClickZone.setOnClickListener(this);
        }

    }

    private void showQSAccountData() {
        TransAutoReloginManager trans = TransAutoReloginManager.getInstance(getContext());
        // Each early return leaves whatever text was shown before, so missing data never blanks
        // the fields.
        if (trans == null)
            return;
        WeituoUserInfo info = trans.getAccountInfo();
        if (info == null) {
            return;
        }
        String account = info.account;
        String name = info.yybname;
        if (account == null || name == null) {
            return;
        }
        mQSNameText.setText(name);
        // The label is the string resource prefix followed directly by the raw account, e.g.
        // prefix plus "123456".
        mAccountText.setText(getResources()
                .getString(R.string.weituo_firstpage_account_text) + account);
    }

    public void setMultiAccountListener(MultiAcccountListener listener) {
        mlistener=listener;
    }

}
