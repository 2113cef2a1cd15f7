package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * Touch listener that closes the page's more popup on every touch event. It returns true, so the
 * event is consumed and the touched view's own touch handling does not run.
 */
public class CaptialPageTouchDismissListener implements View.OnTouchListener {
    final MyTradeCaptialPage page;

    public CaptialPageTouchDismissListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (MyTradeCaptialPage.getMorePopup(this.page) != null) {
            MyTradeCaptialPage.getMorePopup(this.page).dismiss();
        }
        return true;
    }
}
