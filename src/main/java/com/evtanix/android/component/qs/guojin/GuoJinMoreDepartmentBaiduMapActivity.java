package com.evtanix.android.component.qs.guojin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the branch map screen that GuoJinMore opens: the map SDK is not rebuilt, so this
 * screen shows an empty page, reaches no network and closes with the back key.
 */
public class GuoJinMoreDepartmentBaiduMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
