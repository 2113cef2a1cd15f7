/*
 * A Runnable for a bind failure. It sends message 2 to the page's handler, which
 * WeiTuoLoginHandler treats as closing the progress dialog, then shows prompt type 4 with the
 * failure text.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class BindFailedRunnable implements Runnable {
    final WeiTuoLoginBindListPage page;

    final String message;

    public BindFailedRunnable(WeiTuoLoginBindListPage weiTuoLoginBindListPage, String s) {
        page = weiTuoLoginBindListPage;
        message = s;
    }

    @Override
    public void run() {
        WeiTuoLoginBindListPage.getHandler(page).sendEmptyMessage(2);
        WeiTuoLoginBindListPage.showPromptDialogFor(page, null, 4, message);
    }

}
