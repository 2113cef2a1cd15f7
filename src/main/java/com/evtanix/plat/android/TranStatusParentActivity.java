package com.evtanix.plat.android;

import android.os.Bundle;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * A ParentActivity drawn under a translucent status bar.
 */
public class TranStatusParentActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiddlewareProxy.statusTranslucent(this);
    }
}
