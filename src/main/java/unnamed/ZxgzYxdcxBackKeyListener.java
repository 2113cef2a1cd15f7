package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.zxgzYXDCX;

/**
 * Back key on the intention-order query page's code field: the page closes its search panel, or
 * leaves when the panel is already closed.
 */
public class ZxgzYxdcxBackKeyListener implements View.OnKeyListener {
    final zxgzYXDCX page;

    public ZxgzYxdcxBackKeyListener(zxgzYXDCX page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return zxgzYXDCX.doHandleBackPress(page);
        }
        return false;
    }
}
