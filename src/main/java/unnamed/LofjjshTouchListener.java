/*
 * Hides the soft keyboard on any touch of the attached view and returns false, so the view still
 * handles the touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.lof.LOFjjsh;

/**
 * LOF基金赎回页面：触摸时收起键盘
 */
public class LofjjshTouchListener implements View.OnTouchListener {

    final LOFjjsh page;

    public LofjjshTouchListener(LOFjjsh page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        LOFjjsh.getInputHelper(page).hideSoftKeyboard();
        return false;
    }
}
