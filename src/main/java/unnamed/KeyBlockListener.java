/*
 * Dialog key listener that consumes the search key, so pressing it does nothing while the dialog
 * is up. Every other key returns false and gets normal handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalravel.zxsckh.android.app.TztSingleSelfVideoActivity;

public class KeyBlockListener implements DialogInterface.OnKeyListener {

    final TztSingleSelfVideoActivity activity;

    public KeyBlockListener(TztSingleSelfVideoActivity outer) {
        this.activity = outer;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {// 拦截搜索键
            return true;
        }
        return false;
    }
}
