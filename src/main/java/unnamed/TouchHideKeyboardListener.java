/*
 * Hides the CNJJjjsh page's keyboard on every touch of the view and returns false, so the touch is
 * not consumed and normal handling continues.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;

public class TouchHideKeyboardListener implements View.OnTouchListener {
    final CNJJjjsh host;

    public TouchHideKeyboardListener(CNJJjjsh h) { host = h; }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CNJJjjsh.getKeyboard(host).hide();
        return false;
    }
}
