/*
 * Top bar whose back button hands a one-level back action to the middleware when clicked.
 */
package com.evtanix.android.weituo.component.xsb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

/**
 * <br>
 * 新三板 顶部返回页签控件 <br>
 */


public class XinSBBackLayout extends LinearLayout implements
        View.OnClickListener {
    private Button mBackButton = null;// 返回按钮
    
    public XinSBBackLayout(Context context) {
        super(context);
    }
    
    public XinSBBackLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain btn_back, or the setOnClickListener call below fails
        // with a null pointer.
        mBackButton = (Button) findViewById(R.id.btn_back);
        
        mBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        handleBackButtonClick();
    }
    
    /**
     * 返回按钮事件处理
     */
    private void handleBackButtonClick(){
        // EQBackAction(1) is passed to MiddlewareProxy, which carries out the navigation.
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
    
}
