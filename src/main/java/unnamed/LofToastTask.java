/*
 * Runnable that shows a long toast on the LOF merge page; it calls Toast.show directly, so post it
 * to the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.lof.LOFJJHB;

/**
 * LOF基金合并：Toast提示
 */
public class LofToastTask implements Runnable {

    final LOFJJHB page;

    public LofToastTask(LOFJJHB page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The text comes from the page's resources.
        Toast.makeText(page.getContext(), page.getContext().getResources()
                .getString(2131167535), Toast.LENGTH_LONG).show();
    }
}
