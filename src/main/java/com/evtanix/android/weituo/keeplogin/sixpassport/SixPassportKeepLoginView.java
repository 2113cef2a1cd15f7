/*
 * A toggle row that lets the user switch keep-login for the six-digit password, with the choice
 * stored in shared preferences. The constructor inflates the layout, restores the checked state,
 * and hides the view unless WTFlagManager enables the feature. It wires two click areas: the info
 * area opens a description dialog, and the check area toggles and stores the state. A separate
 * first-use flag controls the label's red tip; the first switch-on, or opening the dialog, clears
 * it. Usage events are sent only while the view is visible: once on attach for the current state,
 * and once per click for the change.
 */
package com.evtanix.android.weituo.keeplogin.sixpassport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.RedTipTextView;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;

public class SixPassportKeepLoginView extends LinearLayout {
    RedTipTextView mTextView;
    CheckedTextView mCheckedTextView;
    ImageView mImageView;
    private LinearLayout mILayout;
    private LinearLayout mCheckLayout;
    /**
     * Line spacing multiplier for the dialog's description text.
     */
    public static final float DIVIDE = 1.2f;

    /**
     * 修改主题
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTextView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_change_account_title));
        mCheckedTextView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_change_account_title));
        sendStatusCBAS();
    }

    /**
     * Reports the current state, not a change; a hidden view sends nothing.
     */
    void sendStatusCBAS() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        //设置默认状态，setchecked不会走点击事件
        if (isChecked()) {
            HexinCBASUtil.sendPagefunctionPointCBAS("baochidenglu.kuaijie.1on");
        } else {
            HexinCBASUtil.sendPagefunctionPointCBAS("baochidenglu.kuaijie.1off");
        }
    }

    /**
     * 点击或者修改状态-非默认修改
     */
    void sendClickCBAS() {
        //设置默认状态，setchecked不会走点击事件
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (isChecked()) {
            HexinCBASUtil.sendPagefunctionPointCBAS("baochidenglu.kuaijie.off2on");
        } else {
            HexinCBASUtil.sendPagefunctionPointCBAS("baochidenglu.kuaijie.on2off");
        }
    }

    public SixPassportKeepLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent and then added as a child of this LinearLayout.
        addView(layoutInflater.inflate(R.layout.keeplogin, null));
        mCheckedTextView = findViewById(R.id.keep_login);
        mTextView = findViewById(R.id.text_keep_login);
        int color = ThemeManager.getColor(getContext(),
                R.color.weituo_change_account_title);
        mTextView.setTextColor(color);
        //从瓜盘取状态
        boolean status = getStatus();
        mCheckedTextView.setChecked(status);
        mTextView.setRedTipVisibility(View.VISIBLE);
        mImageView = findViewById(R.id.img_what);
        mILayout = findViewById(R.id.i_layout);
        mCheckLayout = findViewById(R.id.check_layout);
        mILayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HexinCBASUtil.sendPagefunctionPointCBAS("baochidenglu.seei");
                showWhat();
            }
        });
        //默认关闭状态
        if (!WTFlagManager.getInstance().isOpenAutoKeepLogin()) {
            setVisibility(View.GONE);
        }
        //文字颜色问题
        mCheckedTextView.setTextColor(ThemeManager.getColor(getContext(),
                R.color.weituo_change_account_title));
        mCheckedTextView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                R.drawable.check_background));
        //如果不是第一次，就不显示白点
        if (isFirst()) {
            mTextView.setRedTipVisibility(View.VISIBLE);
        } else {
            int padding = 0;
            mTextView.setPadding(0, padding, 0, 0);
            mTextView.setRedTipVisibility(2);
        }
        mCheckLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles first, so sendClickCBAS and the checks below see the new state.
                mCheckedTextView.toggle();
                sendClickCBAS();
                boolean checked = mCheckedTextView.isChecked();
                // Only the first switch-on shows the description and clears the first-use flag;
                // switching off never does.
                if (checked && isFirst()) {
                    mTextView.setPadding(0, 0, 0, 0);
                    //显示弹framgment
                    showWhat();
                    save();
                    mTextView.setRedTipVisibility(2);
                }
                // Saves the new state on every click, on or off.
                saveStatus(isChecked());
            }
        });
    }

    /**
     * Defaults to false, so the switch starts off until the user turns it on.
     */
    boolean getStatus() {
        return SPConfig.getBooleanSPValue(getContext(), "sp_wt_keep_login",
                "sixpwd_keep_status", false);
    }

    void saveStatus(boolean value) {
        SPConfig.saveBooleanSPValue(getContext(),
                "sp_wt_keep_login",
                "sixpwd_keep_status",
                value);
    }

    /**
     * Clears the first-use flag; after this, isFirst returns false and the tip stays hidden.
     */
    public void save() {
        //6位密码
        SPConfig.saveBooleanSPValue(
                "sp_wt_keep_login",
                "sixpwd_keep_notice",
                false);
    }

    /**
     * Defaults to true until save has run.
     */
    public boolean isFirst() {
        //6位密码
        return SPConfig.getBooleanSPValue(
                "sp_wt_keep_login",
                "sixpwd_keep_notice", true);
    }


    /**
     * Does nothing if there is no current activity. Otherwise it shows a one-button dialog with
     * WTFlagManager's text and clears the first-use flag.
     */
    public void showWhat() {
        String positiveText = HexinApplication.getHxApplication().
                getResources().getString(R.string.button_ok);
        Activity activity = MiddlewareProxy.getCurrentActivity();
        if (activity == null) {
            return;
        }

        final Dialog dialog = DialogFactory.getOneBtnDialog(activity,
                HexinApplication.getHxApplication().getResources().getString(R.string.description_page_title),
                WTFlagManager.getInstance().getTradeKeepOnlinePoint(), positiveText);
        Button button = dialog.findViewById(R.id.ok_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        TextView textView = dialog.findViewById(R.id.prompt_content);
        textView.setGravity(Gravity.LEFT);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int padding = (int) getContext().getResources().getDimension(R.dimen.default_360dp_of_25);
        // The left margin adds a second dimension on top of the padding that the right margin
        // uses.
        layoutParam.leftMargin = padding + (int) getContext().getResources().getDimension(R.dimen.default_360dp_of_1);
        layoutParam.rightMargin = padding;
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(layoutParam);
        //设置间距
        textView.setLineSpacing(0, DIVIDE);
        // Opening the dialog also clears the first-use flag, so viewing the description from the
        // info area hides the tip too.
        mTextView.setPadding(0, 0, 0, 0);
        save();
        mTextView.setRedTipVisibility(2);
    }


    /**
     * Returns false if the checked view is missing.
     */
    public boolean isChecked() {
        if (mCheckedTextView != null) {
            return mCheckedTextView.isChecked();
        }
        return false;
    }
}
