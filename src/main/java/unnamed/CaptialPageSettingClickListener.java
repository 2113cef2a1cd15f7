package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTradeCaptialPage;

/**
 * Click handler that opens asset analysis through callOpenAssetAnalysis. It logs no event and does
 * not close the more popup first.
 */
public class CaptialPageSettingClickListener implements View.OnClickListener {

    final MyTradeCaptialPage page;

    public CaptialPageSettingClickListener(MyTradeCaptialPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v){
        MyTradeCaptialPage.callOpenAssetAnalysis(this.page);
    }
}
