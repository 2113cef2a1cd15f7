/*
 * Hosts a Browser page for binding a mobile number to SMS payment. The URL starts as a resource
 * template. parseRuntimeParam() formats it with a product type and loads the result into the
 * browser, which onFinishInflate() found. While the page is in the foreground, the browser is the
 * title bar's back-action listener. onRemove() destroys it.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import com.evtanix.android.ui.Component;
import com.evtanix.app.Product2ServicesList;
import com.evtanix.app.event.param.EQParam;

/**
 * 短信支付
 * 
 */
public class SendSMSPayBindMobile extends LinearLayout implements Component {

    private Browser browser;

    private String url;


    public SendSMSPayBindMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUrl();
    }

    public SendSMSPayBindMobile(Context context) {
        super(context);
        initUrl();
    }
    /**
     * Called from both constructors, so url always holds the unformatted template until a runtime
     * parameter arrives.
     */
    private void initUrl() {
        url = getContext().getResources().getString(R.string.send_sms_pay_bind_mobile_url);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        browser = (Browser) findViewById(R.id.browser);
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {
        // Acts only when both the UI manager and its activity exist.
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            MiddlewareProxy.getUiManager().getTitleBar().removeOnBackActionOnTopListener();
        }

    }

    @Override
    public void onForeground() {
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null) {
            // The browser is registered with the title bar's back action only while the page is in
            // the foreground.
            MiddlewareProxy.getUiManager().getTitleBar().setOnBackActionOnTopListener(browser);
        }
    }

    @Override
    public void onRemove() {
        // Destroys the browser and drops the reference; it is not used again after removal.
        browser.destroy();
        browser = null;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    /**
     * Only value type 0 is handled. A String value must be "113" or "101". An Integer value is
     * first mapped to a product through Product2ServicesList, and a null mapping loads nothing.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValueType() == 0) {
            Object o = param.getValue();
            if (o instanceof String) {
                String type = (String) o;
                if (type.equals("113")
                        || type.equals("101")) {
                    // url is replaced by the formatted result, and each call formats the resource
                    // template again.
                    url = HexinUtils.formatString(getContext().getResources().getString(R.string.send_sms_pay_bind_mobile_url), type);
                    browser.loadCustomerUrl(url);
                }
            } else if (o instanceof Integer) {
                String type = Product2ServicesList.getInstance().getSidToProduct(((Integer) o).intValue());
                if (type != null) {
                    url = HexinUtils.formatString(getContext().getResources().getString(R.string.send_sms_pay_bind_mobile_url), type);
                    browser.loadCustomerUrl(url);
                }
            }

        }

    }
}
