/*
 * Runnable that sets the page presenter's title to buildText(page, text), passing an empty string
 * when text is null, then asks the page to redraw with notifyDraw.
 */
package unnamed;

import com.evtanix.android.component.curve.view.HKFenshiHorizontalPage;

public class PageDrawTask implements Runnable {
    final HKFenshiHorizontalPage page;
    final String text;

    public PageDrawTask(HKFenshiHorizontalPage page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        HKTextViewModel model = HKFenshiHorizontalPage.getPresenter(page);
        model.setTitle(HKFenshiHorizontalPage.buildText(page, text != null ? text : ""));
        page.notifyDraw();
    }
}
