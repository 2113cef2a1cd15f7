/*
 * Hides the soft keyboard on any touch of the attached view and returns false, so the touch still
 * reaches the view's normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.lof.LOFjjrg;

/**
 *  lof基金认购：触摸时收起键盘
 */
public class LofjjrgTouchListener implements View.OnTouchListener {

    final LOFjjrg page;

    public LofjjrgTouchListener(LOFjjrg page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        LOFjjrg.getEditManager(page).hideSoftKeyboard();
        return false;
    }
}
