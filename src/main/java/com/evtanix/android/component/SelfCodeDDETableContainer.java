/*
 * Wires the two navigation controls of an inflated layout. The back button calls gotoFrame, which
 * runs a frame change with animation type 2 through MiddlewareProxy. The title-right view runs a
 * different frame change and sets no animation.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class SelfCodeDDETableContainer extends LinearLayout implements View.OnClickListener{

    private Button btnMf;
    private TextView btnSearch;

    public SelfCodeDDETableContainer(Context context)
    {
        super(context);
    }

    public SelfCodeDDETableContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
     protected void onFinishInflate() {
         super.onFinishInflate();
         // Both buttons are looked up by id before they get a listener. onClick matches clicks by
         // reference.
         btnMf = (Button)findViewById(R.id.navi_btn_back);
         btnMf.setOnClickListener(this);
         btnSearch = (TextView)findViewById(R.id.navi_title_right);
         btnSearch.setOnClickListener(this);
    }

    /**
     * Can also be called directly, with the same result as a back button click.
     */
    public void gotoFrame(){
        EQGotoFrameAction gfAction = new EQGotoFrameAction(1, 2201, false);
        gfAction.setAnimationType(2);
        MiddlewareProxy.executorAction(gfAction);
    }

    /**
     * Matching is by reference against the two views stored in onFinishInflate; clicks from any
     * other view do nothing.
     */
    @Override
    public void onClick(View view){
        if(view == btnMf){
            gotoFrame();
        }else if(view == btnSearch){
            // Uses the two-argument constructor, so no animation type is set here.
            EQGotoFrameAction gfAction = new EQGotoFrameAction(1, 2299);
            MiddlewareProxy.executorAction(gfAction);
        }
    }
}
