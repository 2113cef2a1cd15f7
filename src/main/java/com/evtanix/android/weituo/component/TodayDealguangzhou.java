/*
 * Hosts a ListBase that is asked to refresh as soon as the layout is inflated, plus a button that
 * sends an EQBackAction to leave the page.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.event.action.EQBackAction;

public class TodayDealguangzhou extends LinearLayout implements View.OnClickListener {
    private Button button;
    private ListBase list;

    public TodayDealguangzhou(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TodayDealguangzhou(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.button = (Button)this.findViewById(2131558794);
        this.button.setOnClickListener(this);
        this.list = (ListBase)this.findViewById(2131558795);
        // The refresh is asked for once, here, after both views have been found and the button
        // wired.
        this.list.requestRefresh(2609, 20508, 0, null);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the button are ignored.
        if(view == this.button) {
            EQBackAction action = new EQBackAction(1);
            MiddlewareProxy.executorAction(action);
        }

    }
}
