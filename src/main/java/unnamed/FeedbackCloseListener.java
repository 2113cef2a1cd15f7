/*
 * Dismisses the analysis page's feedback guide while it is showing. The view is hidden, removed
 * and dropped from the page, and a boolean preference is stored under
 * hangqing_hushen_zt_feedback_close.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;
import com.evtanix.util.config.SPConfig;

/**
 * 
 * 意见反馈引导区关闭事件监听器
 * 
 *
 */
public class FeedbackCloseListener implements View.OnClickListener {
    
    private final ZTAnalysisPage page;
    
    public FeedbackCloseListener(final ZTAnalysisPage pPage) {
        this.page = pPage;
    }

    @Override
    public void onClick(View v) {
        // A null or non-visible guide ignores the tap, so a second tap after closing does nothing.
        if (ZTAnalysisPage.getFeedbackView(page) != null && ZTAnalysisPage.getFeedbackView(page).getVisibility() == View.VISIBLE) {
            ZTAnalysisPage.getFeedbackView(page).setVisibility(View.INVISIBLE);
            page.removeView(ZTAnalysisPage.getFeedbackView(page));
            ZTAnalysisPage.setFeedbackView(page, null);
            SPConfig.saveBooleanSPValue(page.getContext(), "_sp_hexin_hangqing", "hangqing_hushen_zt_feedback_close", true);
        }
    }

}
