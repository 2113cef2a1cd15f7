/*
 * Touch listener that reports every touch event as consumed, so the view it is attached to
 * swallows touches without acting on them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkTouchListener implements View.OnTouchListener {
    final NewChicangPk pk;

    public ChicangPkTouchListener(NewChicangPk pk) {
        super();
        this.pk = pk;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
