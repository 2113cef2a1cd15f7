/*
 * Attached to the first-page navigation bar, but onKey never consumes an event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.component.FirstPageNaviBar;

/** 首页导航栏的按键监听：不处理任何按键 */
public class NaviKeyListener implements View.OnKeyListener {
    final FirstPageNaviBar navBar;

    public NaviKeyListener(FirstPageNaviBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key to the view's default handling.
        return false;
    }
}
