/*
 * A Runnable that reloads the page by calling initData, so the reload can be posted to run later.
 */
package unnamed;

import com.evtanix.android.weituo.ykfx.View.WeiTuoLoginBindListPage;

public class InitDataRunnable implements Runnable {

    final WeiTuoLoginBindListPage page;

    public InitDataRunnable(WeiTuoLoginBindListPage weiTuoLoginBindListPage) {
        page = weiTuoLoginBindListPage;
    }

    @Override
    public void run() {
        page.initData();
    }
}
