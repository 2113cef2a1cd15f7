/*
 * Retries loading from the reload button. The loading view is shown first and a new data request
 * follows; the message handler hides the view again when the result arrives.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;

/**
 * 
 * 重新加载数据按钮点击事件监听器
 * 
 *
 */
public class ReloadClickListener implements View.OnClickListener {
    
    private final ZTAnalysisPage page;

    public ReloadClickListener(final ZTAnalysisPage pPage) {
        this.page = pPage;
    }

    @Override
    public void onClick(View v) {
        ZTAnalysisPage.showLoadingView(page);
        ZTAnalysisPage.requestData(page);
    }

}
