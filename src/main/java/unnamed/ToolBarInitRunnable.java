/*
 * When run, removes every child view from the ParamSettingToolBar, then rebuilds its items through
 * onInitItem with the captured index.
 */
package unnamed;

import com.evtanix.android.view.ParamSettingToolBar;

public class ToolBarInitRunnable implements Runnable {
    final ParamSettingToolBar bar;
    final int index;

    public ToolBarInitRunnable(ParamSettingToolBar bar, int index) {
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void run() {
        this.bar.removeAllViews();
        this.bar.onInitItem(this.index);
    }
}
