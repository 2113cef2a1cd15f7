package unnamed;

import com.evtanix.util.config.SPConfig;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.android.component.hangqing.GuzhiPage;

public class GuzhiTipHideListener implements View.OnClickListener {
    final GuzhiPage.GuzhiListAdapter adapter;
    final android.widget.RelativeLayout tipLayout;
    final int itemIndex;

    public GuzhiTipHideListener(GuzhiPage.GuzhiListAdapter adapter, android.widget.RelativeLayout layout, int itemIndex) {
        this.adapter = adapter;
        this.tipLayout = layout;
        this.itemIndex = itemIndex;
    }

    public void onClick(View v) {
        // GONE, so the tip also gives up its layout space. The preference below is
        // written on every click, whether or not the item has a name.
        tipLayout.setVisibility(View.GONE);
        SPConfig.saveBooleanSPValue(adapter.page.getContext(), "_sp_hexin_hangqing", "hangqing_hide_tips_gzqh", true);

        String pageName = GuzhiPage.getItemNameOf(adapter.page, itemIndex);
        if (pageName != null) {
            StringBuilder cbas = new StringBuilder();
            // The stat "<name><sep>shut" is sent only when the item has a page name.
            cbas.append(pageName).append(ExpandablePage.sSeparator).append("shut");
            adapter.page.sendStandardFunctionCbasByClick(cbas.toString(), true);
        }
    }
}
