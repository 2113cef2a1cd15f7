package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * Back key on the quote query page's code field: the page closes its search panel, or leaves when
 * the panel is already closed.
 */
public class InputKeyHandler implements View.OnKeyListener {
    final zxgzGPGPQuery page;

    public InputKeyHandler(zxgzGPGPQuery page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return zxgzGPGPQuery.performBackAction(page);
        }
        return false;
    }
}
