/*
 * Hosts a Browser view as a full-page component. request formats the news address through
 * BusinessUtils and loads it, the btnFh button fires a back action through MiddlewareProxy, and
 * onRemove destroys the browser. The shared title bar is hidden, and most lifecycle and container
 * callbacks are empty.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.BusinessUtils;

public class ZTInformationWebview extends LinearLayout implements Component, NetWorkClinet, ComponentContainer, View.OnClickListener{
    public static final String TAG = "ZTInformationWebview";

    /**
     * Base address passed to BusinessUtils.formatNewsUrl in request.
     */
    private String ZTURL = "http://news.example/mobile/";
    private Browser webview;
    
    public ZTInformationWebview(Context context) {
        super(context);
    }
    
    public ZTInformationWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are looked up once after inflation; request and onRemove rely on this field being
        // set here.
        webview = (Browser) findViewById(R.id.browser);
        View btnFh = findViewById(R.id.btnFh);
        // The back button may be absent from the layout, so a missing one is skipped.
        if (btnFh != null) {
            btnFh.setOnClickListener(this);
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
    }

    @Override
    public void receive(StuffBaseStruct struct) {
    }

    @Override
    public void request() {
        String param = "";
        String Url = BusinessUtils.formatNewsUrl(ZTURL, param);
        webview.loadCustomerUrl(Url);
    }

    @Override
    public void onRemove() {
        // Releases the browser when the component is removed; clearing the field drops the
        // reference to the destroyed view.
        webview.destroy();
        webview = null;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
    	TitleBarStruct struct = new TitleBarStruct(); 
    	// Hides the shared title bar for this page; going back is done through btnFh.
    	struct.setTitleBarVisible(false);
        return struct;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnFh) {
            // Back navigation is handed to the middleware rather than handled in this view.
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public void onActivity() {
        
    }

    @Override
    public void onBackground() {
        
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        return false;
    }

    @Override
    public void onComponentContainerBackground() {
        
    }
    
    @Override
    public void onPageFinishInflate() {
        
        
    }

    @Override
    public void onComponentContainerForeground() {
        
    }

    @Override
    public void onComponentContainerRemove() {
        
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }
}
