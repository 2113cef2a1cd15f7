package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.YKYiQingCangMingXi;

/**
 * Logs a refresh event and asks the page to request its data again.
 */
public class RefreshClickListener10 implements View.OnClickListener {

    final YKYiQingCangMingXi page;

    public RefreshClickListener10(YKYiQingCangMingXi page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        HexinCBASUtil.logEvent("refresh");
        page.request();
    }
}
