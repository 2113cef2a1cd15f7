/*
 * A themed dialog body with one content text and three option buttons (apply, setting, cancel)
 * that forwards every button click to a single registered listener as a position code. All child
 * views are looked up and styled once in onFinishInflate, so the inflated layout must contain the
 * content, option and divider views. setDialogContent and onClick both depend on that lookup
 * having already run.
 */
package com.evtanix.android.weituo.apply;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.gmg.optimize.R;

public class ApplyAlertDialogView extends LinearLayout implements View.OnClickListener {
    /**
     * Position codes passed to OnButtonClickListener; getButtonPosition returns the same numbers
     * as literals, so a changed constant here must also be changed there.
     */
    public static final int POSITION_BUTTON_APPLY = 0;
    public static final int POSITION_BUTTON_CANCEL = 2;
    public static final int POSITION_BUTTON_INVALID = -1;
    public static final int POSITION_BUTTON_SETTING = 1;
    private TextView mApplyTextView;
    private TextView mCancelTextView;
    private TextView mContentTextView;
    /**
     * Optional; while it is null, button clicks are ignored.
     */
    private OnButtonClickListener mOnButtonClickListener;
    private TextView mSettingTextView;

    public interface OnButtonClickListener {
        void onClickButton(View view, int position);
    }

    public ApplyAlertDialogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must come first because initTheme dereferences the TextView fields it assigns.
        initView();
        initTheme();
    }

    private void initView() {
        this.mContentTextView = (TextView) findViewById(R.id.content);
        this.mApplyTextView = (TextView) findViewById(com.evtanix.plat.android.R.id.option_apply);
        this.mSettingTextView = (TextView) findViewById(com.evtanix.plat.android.R.id.option_setting);
        this.mCancelTextView = (TextView) findViewById(com.evtanix.plat.android.R.id.option_cancel);
        this.mApplyTextView.setOnClickListener(this);
        this.mSettingTextView.setOnClickListener(this);
        this.mCancelTextView.setOnClickListener(this);
    }

    private void initTheme() {
        // The background is cast to GradientDrawable on the next line, so dialog_background must
        // resolve to a shape drawable or a ClassCastException is thrown.
        setBackgroundResource(com.evtanix.plat.android.R.drawable.dialog_background);
        ((GradientDrawable) getBackground()).setColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.global_bg));
        // One shared dark color for the content, setting and cancel texts; only the apply button
        // gets the red color.
        int color = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.weituo_chedan_dialog_dark_color);
        this.mContentTextView.setTextColor(color);
        this.mApplyTextView.setTextColor(ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.wt_dryk_red_color));
        this.mSettingTextView.setTextColor(color);
        this.mCancelTextView.setTextColor(color);
        // The same themed drawable resource id is set on all three buttons, which yields a
        // separate drawable instance per view.
        int drawableRes = ThemeManager.getDrawableRes(getContext(), com.evtanix.plat.android.R.drawable.jiaoyi_dialog_btn_bg);
        this.mApplyTextView.setBackgroundResource(drawableRes);
        this.mSettingTextView.setBackgroundResource(drawableRes);
        this.mCancelTextView.setBackgroundResource(drawableRes);
        int color2 = ThemeManager.getColor(getContext(), com.evtanix.plat.android.R.color.list_divide_color);
        // Each divider is found by id; if the layout lacks one, findViewById returns null and this
        // call throws.
        findViewById(androidx.media.R.id.line1).setBackgroundColor(color2);
        findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.line2).setBackgroundColor(color2);
        findViewById(androidx.media.R.id.line3).setBackgroundColor(color2);
    }

    /**
     * Only valid after inflation; before onFinishInflate the field is still null.
     */
    public void setDialogContent(String str) {
        this.mContentTextView.setText(str);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The position is resolved before the listener check, so the listener sees -1 only for a
        // view that is not one of the three buttons.
        int buttonPosition = getButtonPosition(view);
        OnButtonClickListener onButtonClickListener = this.mOnButtonClickListener;
        if (onButtonClickListener != null) {
            onButtonClickListener.onClickButton(view, buttonPosition);
        }
    }

    /**
     * Compares by reference against the inflated buttons; a settings click yields 1, and any other
     * view yields POSITION_BUTTON_INVALID (-1).
     */
    private int getButtonPosition(View view) {
        if (view == this.mApplyTextView) {
            return 0;
        }
        if (view == this.mSettingTextView) {
            return 1;
        }
        return view == this.mCancelTextView ? 2 : -1;
    }
}
