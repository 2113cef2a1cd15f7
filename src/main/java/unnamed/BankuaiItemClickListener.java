/*
 * On a click, asks the page for rank data using the config value at the index fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.hangqing.BankuaiPage;

/** 板块配置项点击监听 */
public class BankuaiItemClickListener implements View.OnClickListener {
    final BankuaiPage page;
    final int index;

    public BankuaiItemClickListener(BankuaiPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        page.requestRankData(page.configValues[index]);
    }
}
