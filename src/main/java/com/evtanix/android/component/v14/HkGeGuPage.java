/*
 * A stock detail page that adds nothing to the base page: its lifecycle overrides only call super,
 * and clicks are ignored.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HkGeGuPage extends GGBasePage implements View.OnClickListener {
    /**
     * Static, so shared by every instance.
     */
    private static boolean enabledFlag3 = false;

    public HkGeGuPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HkGeGuPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkGeGuPage(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
    }

    /**
     * Takes clicks but does nothing with them.
     */
    @Override
    public void onClick(View view) {
    }
}
