/*
 * Stand-in for the payment SDK (com.alipay.sdk), written from this project's callers: it reaches no
 * network and every payment answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer to every order: a failure result, in the "key={value};" form that the callers parse. */
    private static final String UNPAID = "resultStatus={0};memo={payment service not available};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return UNPAID;
    }
}
