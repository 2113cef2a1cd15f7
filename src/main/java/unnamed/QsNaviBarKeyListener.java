/*
 * Lets every key through for the first-page navigation bar: onKey returns false, so each key goes
 * on to the view's own handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class QsNaviBarKeyListener implements View.OnKeyListener {
    final FirstPageNaviBarQs returnValue;

    public QsNaviBarKeyListener(FirstPageNaviBarQs navBar) {
        this.returnValue = navBar;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
