/*
 * Sets itself as click listener on two inflated header views: the back button opens frame 2201 and
 * the right-hand title opens frame 2299, both through MiddlewareProxy actions. The
 * ComponentContainer callbacks do nothing, supply no title structure, consume no menu items and
 * return false for bottom visibility.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class SelfCodeDDETableContainer extends LinearLayout implements View.OnClickListener,
        ComponentContainer {
    private Button btnMf;
    private TextView btnSearch;

    public SelfCodeDDETableContainer(Context context) {
        super(context);
    }

    public SelfCodeDDETableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lookups come after super, once the children are inflated; the layout must hold both ids,
     * since the results are used directly.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        btnMf = (Button) findViewById(R.id.navi_btn_back);
        btnMf.setOnClickListener(this);

        btnSearch = (TextView) findViewById(R.id.navi_title_right);
        btnSearch.setOnClickListener(this);
    }

    /**
     * Also callable from outside, giving the same jump as the back button; the third action
     * argument is passed as false.
     */
    public void gotoFrame() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1,
                2201, false));
    }

    @Override
    public void onClick(View v) {
        // Identity checks against the two stored views; clicks from any other view are ignored.
        if (v == btnMf) {
            gotoFrame();
        } else if (v == btnSearch) {
            // Uses the two-argument action constructor, unlike gotoFrame.
            MiddlewareProxy.executorAction(new
                    EQGotoFrameAction(1, 2299));
        }

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerForeground()
     */
    @Override
    public void onComponentContainerForeground() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerBackground()
     */
    @Override
    public void onComponentContainerBackground() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerRemove()
     */
    @Override
    public void onComponentContainerRemove() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#getTitleStruct()
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onMenuItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuitem) {
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

}
