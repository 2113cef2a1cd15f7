package unnamed;

import android.view.View;

import com.evtanix.android.weituo.gznhg.GuoZhaiNiHuiGouFirstPage;

/**
 * Title bar icon of the repo first page: asks the server again for the page's funds value.
 */
public class TitleClickListener implements View.OnClickListener {
    final GuoZhaiNiHuiGouFirstPage page;

    public TitleClickListener(GuoZhaiNiHuiGouFirstPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.requestCurrentPageData();
    }
}
