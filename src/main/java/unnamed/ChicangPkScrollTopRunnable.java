/*
 * Runnable that moves the NewChicangPk scroll view to its top edge with fullScroll(FOCUS_UP),
 * which also moves focus to the top-most focusable view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkScrollTopRunnable implements Runnable {
    final NewChicangPk pk;

    public ChicangPkScrollTopRunnable(NewChicangPk pk) {
        super();
        this.pk = pk;
    }
    
    @Override
    public void run() {
        // Jumps to the top.
        NewChicangPk.getScrollView(pk).fullScroll(View.FOCUS_UP);
    }
}
