package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.TitleBarViewFactory;

/**
 * The title bar over the pages of the main activity: a left container (the back button by
 * default), a middle container (the title by default) and a right container. A page sets its own
 * views through a TitleBarStruct, and may take the back action for itself with an
 * OnBackActionOnTopListener.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * A page that wants the back action first. onBackAction returns true when it has handled it.
     */
    public interface OnBackActionOnTopListener {
        boolean onBackAction();
    }

    private LinearLayout mLeftContainer;
    private LinearLayout mMiddleContainer;
    private LinearLayout mRightContainer;
    private TextView mTitleView;
    private TextView mBackView;
    private View mRightView;
    private OnBackActionOnTopListener onBackActionOnTopListener;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        mLeftContainer = new LinearLayout(context);
        mLeftContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(mLeftContainer, leftParams);

        mRightContainer = new LinearLayout(context);
        mRightContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mRightContainer, rightParams);

        mMiddleContainer = new LinearLayout(context);
        mMiddleContainer.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams middleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        middleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mMiddleContainer, middleParams);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        mTitleView.setGravity(Gravity.CENTER);

        mBackView = new TextView(context);
        mBackView.setText("<");
        mBackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mBackView.setGravity(Gravity.CENTER);
        mBackView.setMinWidth(height);
        mBackView.setOnClickListener(this);

        setTitleBarStruct(null, null);
    }

    /**
     * Puts the views of a page in the bar. Without a struct, or where the struct leaves a part
     * empty, the bar shows the back button on the left and the title in the middle.
     */
    public void setTitleBarStruct(TitleBarStruct struct, String title) {
        View left = struct != null ? struct.getLeftView() : null;
        View middle = struct != null ? struct.getMiddleView() : null;
        View right = struct != null ? struct.getRightView() : null;
        putView(mLeftContainer, left != null ? left : mBackView);
        if (middle != null) {
            putView(mMiddleContainer, middle);
        } else {
            mTitleView.setText(title);
            putView(mMiddleContainer, mTitleView);
        }
        mRightView = right;
        putView(mRightContainer, right);
        if (struct != null) {
            setVisibility(struct.isTitleBarVisible() ? View.VISIBLE : View.GONE);
            mLeftContainer.setVisibility(struct.isTitleBarLeftVisible() ? View.VISIBLE : View.INVISIBLE);
            mMiddleContainer.setVisibility(struct.isTitleBarMiddleVisible() ? View.VISIBLE : View.INVISIBLE);
            mRightContainer.setVisibility(struct.isTitleBarRightVisible() ? View.VISIBLE : View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            mLeftContainer.setVisibility(View.VISIBLE);
            mMiddleContainer.setVisibility(View.VISIBLE);
            mRightContainer.setVisibility(View.VISIBLE);
        }
    }

    private void putView(LinearLayout container, View view) {
        container.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        putView(mMiddleContainer, mTitleView);
    }

    /**
     * The title shown in the middle, or null when the middle holds a view of the page.
     */
    public String getTitle() {
        if (mTitleView.getParent() == mMiddleContainer) {
            CharSequence text = mTitleView.getText();
            return text != null ? text.toString() : null;
        }
        return null;
    }

    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setBGBitmapRes(int resId) {
        setBackgroundResource(resId);
    }

    public void setMiddleView(View view) {
        putView(mMiddleContainer, view);
    }

    public View getRightView() {
        return mRightView;
    }

    public void setTitleBarLeftVisible(boolean visible) {
        mLeftContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public LinearLayout getmLeftContainer() {
        return mLeftContainer;
    }

    public LinearLayout getmMiddleContainer() {
        return mMiddleContainer;
    }

    public LinearLayout getmRightContainer() {
        return mRightContainer;
    }

    public void setOnBackActionOnTopListener(OnBackActionOnTopListener listener) {
        onBackActionOnTopListener = listener;
    }

    public void removeOnBackActionOnTopListener() {
        onBackActionOnTopListener = null;
    }

    public OnBackActionOnTopListener getOnBackActionOnTopListener() {
        return onBackActionOnTopListener;
    }

    /**
     * The back button: the page on top takes it first, else the UI manager goes back one page.
     */
    @Override
    public void onClick(View v) {
        if (onBackActionOnTopListener != null && onBackActionOnTopListener.onBackAction()) {
            return;
        }
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            uiManager.back();
        }
    }

    // Font menu of web pages (WebViewFontRunnable)

    /**
     * Empties the right container.
     */
    public void removeRight() {
        mRightView = null;
        putView(mRightContainer, null);
    }

    /**
     * Puts the font-setting icon on the right; a tap opens the font setting dialog, as in the
     * common browser page.
     */
    public void addSetFontView() {
        View fontSetting = TitleBarViewFactory.createIconView(getContext(), R.drawable.icon_titlebar_font);
        fontSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiddlewareProxy.showFontSettingDialog(getContext());
            }
        });
        mRightView = fontSetting;
        putView(mRightContainer, fontSetting);
        mRightContainer.setVisibility(View.VISIBLE);
    }
}
