/*
 * Wraps a content Component found along its first-child chain, caps that list at MAX_SHOW_LINE
 * lines and forwards every page lifecycle call to it. A more button opens a frame whose id depends
 * on the styleType read from XML attributes. Theme colours are applied each time the page comes to
 * the foreground, just before the content is told.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.NewsShenGangListView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.Component;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQParam;
import unnamed.TabControlVisibilityAltListener;
import unnamed.TabControlVisibilityListener;

public class FirstpageTabControl extends LinearLayout implements View.OnClickListener, Component {

    public final static int MAX_SHOW_LINE = 6;

    private View moreButton;
    private Component contentView;
    /**
     * Stays 0 when the view is built from code; otherwise it comes from the first ShenGangTab
     * attribute and selects the frame the more button opens.
     */
    private int styleType; //样式类型
    
    public static View getMoreButton(FirstpageTabControl firstpageTabControl) {
       return firstpageTabControl.moreButton;
    }

    public FirstpageTabControl(Context context) {
        super(context);
    }

    public FirstpageTabControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }
    
    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShenGangTab);
        // Read only when the attribute is set, so styleType otherwise stays 0.
        if (a.hasValue(0)) {
            styleType = a.getInteger(0, 1);
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be found here, because every lifecycle method later calls it without a
        // null check.
        contentView = (Component) findContentView(this);
        moreButton = findViewById(2131560283);
        moreButton.setOnClickListener(this);
        // Both known list types are limited to six lines and given a visibility listener bound to
        // this control.
        if (contentView instanceof NewsShenGangListView) {
            ((NewsShenGangListView) contentView).setIsLimitLine(true, MAX_SHOW_LINE, new TabControlVisibilityListener(this));
        } else if (contentView instanceof NewsRdyw) {
            ((NewsRdyw) contentView).setIsLimitLine(true, MAX_SHOW_LINE, new TabControlVisibilityAltListener(this));
        }
    }
    
    private void applyTheme() {
        int textColor = ThemeManager.getColor(getContext(), 2131493832);
        TextView text = (TextView) moreButton.findViewById(2131560281);
        text.setTextColor(textColor);
        setBackgroundColor(getResources().getColor(2131493169));
        moreButton.setBackgroundColor(getResources().getColor(2131493169));
    }

    @Override
    public void onPageFinishInflate() {
        contentView.onPageFinishInflate();
    }

    public int OnNotifyProcess(String reqId) {
        return 0;
    }

    @Override
    public void onBackground() {
        contentView.onBackground();
    }

    @Override
    public void onForeground() {
        applyTheme();
        contentView.onForeground();
    }

    @Override
    public void onRemove() {
        contentView.onRemove();
    }

    @Override
    public void onActivity() {
        contentView.onActivity();
    }

    @Override
    public void lock() {
        contentView.lock();
    }

    @Override
    public void unlock() {
        contentView.unlock();
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        contentView.parseRuntimeParam(param);
    }

    /**
     * Descends through first children until it reaches one that is both a ViewGroup and a
     * Component; a leaf or an empty group ends the search with null. Example: control, then a
     * LinearLayout, then a list component returns the list.
     */
    private View findContentView(View parent) {
        View view = null;
        if (parent == null) {
            return view;
        }
        if (parent instanceof ViewGroup) {
            int count = ((ViewGroup) parent).getChildCount();
            if (0 < count) {
                view = ((ViewGroup) parent).getChildAt(0);
                if (view == null || !(view instanceof ViewGroup) || !(view instanceof Component)) {
                    view = findContentView(view);
                }
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Style 2, 3 or 4 picks its own frame id; any other value, including 0, keeps the default.
        int title = 1564;
        switch (styleType) {
            case 2:
                title = 7002;
                break;
            case 3:
                title = 7003;
                break;
            case 4:
                title = 7004;
                break;
        }
        // Navigation goes through the middleware as a goto-frame action.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, title));
    }
}
