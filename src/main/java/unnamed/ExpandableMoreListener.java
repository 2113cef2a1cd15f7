/*
 * Records a statistics click when the more button is pressed. The tag is the page's current CBAS
 * id plus ".more", and it is stored in page.title before being sent.
 */
package unnamed;

import com.evtanix.android.component.TitleBarLeftPopMoreView;
import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * Click listener for ExpandablePage more button.
 * Sends "more" CBAS statistics.
 */
public class ExpandableMoreListener implements TitleBarLeftPopMoreView.OnMoreClickListener {
    final ExpandablePage page;

    public ExpandableMoreListener(ExpandablePage page) {
        this.page = page;
    }

    @Override
    public void onMoreClick() {
        page.title = page.getCurrentPageCbas() + ".more";
        page.sendStandardFunctionCbasByClick(page.title, false);
    }
}
