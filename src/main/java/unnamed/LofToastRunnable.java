/*
 * Shows a long toast with string resource 2131167535, using the page's context, each time it is
 * run.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.lof.LOFJJFC;

public class LofToastRunnable implements Runnable {
    final LOFJJFC page;

    public LofToastRunnable(LOFJJFC lofjjfc) {
        page = lofjjfc;
    }

    @Override
    public void run() {
        Toast.makeText(page.getContext(), page.getContext().getResources().getString(2131167535),
                Toast.LENGTH_LONG).show();
    }
}
