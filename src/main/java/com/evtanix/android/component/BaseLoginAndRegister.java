package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the login and register views that LoginAndRegisterActivity stacks; the top one is given
 * the results of the activities it started (request code 920).
 */
public abstract class BaseLoginAndRegister extends LinearLayout {

    public BaseLoginAndRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
