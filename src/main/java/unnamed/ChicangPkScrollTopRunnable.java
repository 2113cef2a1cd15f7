package unnamed;

import com.evtanix.android.component.NewChicangPk;

public class ChicangPkScrollTopRunnable implements Runnable {
    final NewChicangPk pk;

    public ChicangPkScrollTopRunnable(NewChicangPk pk) {
        super();
        this.pk = pk;
    }
    
    @Override
    public void run() {
        // 33 is View.FOCUS_UP, so this jumps to the top.
        NewChicangPk.getScrollView(pk).fullScroll(33);
    }
}
