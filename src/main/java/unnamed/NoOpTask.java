/*
 * Runnable whose run returns at once without touching the layout it holds.
 */
package unnamed;

import com.evtanix.android.component.CommonBrowserLayout;

// ------- Runnable：空操作 -------
public class NoOpTask implements Runnable
{
    final CommonBrowserLayout layout;

    public NoOpTask(CommonBrowserLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void run()
    {
    }
}
