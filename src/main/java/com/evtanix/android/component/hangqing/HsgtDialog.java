/*
 * Dialog that dismisses itself on the Back key while showing, and still passes the key on to the
 * default Dialog handling.
 */
package com.evtanix.android.component.hangqing;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class HsgtDialog extends Dialog {

    public HsgtDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && this.isShowing()) {
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
