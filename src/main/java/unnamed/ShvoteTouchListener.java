/*
 * On a touch down, hides the manager's soft keyboard if one exists and returns that call's result
 * as whether the touch is consumed. Every other action, and a missing keyboard, return false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.shvote.ShvotePasswordManager;

public class ShvoteTouchListener implements View.OnTouchListener {
    final ShvotePasswordManager manager;
    public ShvoteTouchListener(ShvotePasswordManager _manager){
        manager=_manager;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return ShvotePasswordManager.getKeyboard(manager) != null ? ShvotePasswordManager.getKeyboard(manager).hideSoftKeyboard() : false;
        }
        return false;
    }
}
