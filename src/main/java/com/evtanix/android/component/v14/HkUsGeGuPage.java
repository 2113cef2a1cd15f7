/*
 * A stock detail page that caches six more child views once the base page has bound its own.
 * Foreground and theme changes go straight to the base page, and clicks do nothing.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class HkUsGeGuPage extends GGBasePage implements View.OnClickListener {
    private View topView;
    private View leftView;
    private View rightView;
    /**
     * Separate from the base page's private bottomView and found by a different id.
     */
    private View bottomView2;
    private TextView leftText;
    private TextView rightText;

    public HkUsGeGuPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HkUsGeGuPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkUsGeGuPage(Context context) {
        super(context);
    }

    /**
     * super runs first, so the base lookups and links are in place before these six are found; a
     * missing id leaves its field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.topView = this.findViewById(2131560430);
        this.leftView = this.findViewById(2131560429);
        this.rightView = this.findViewById(2131560434);
        this.bottomView2 = this.findViewById(2131560431);
        this.leftText = (TextView) this.findViewById(2131560432);
        this.rightText = (TextView) this.findViewById(2131560433);
    }

    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void notifyThemeChanged() {
        super.notifyThemeChanged();
    }
}
