package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.util.business.ClientHtmlJump;

/**
 * "Next" of the money-fund subscription page's second confirmation: closes it and opens the detail
 * address the reply gave (ctrl 36721) in the browser page (2804); with no address it only closes.
 */
public class HbDetailClickListener implements View.OnClickListener {
    final View page;
    final String detailUrl;
    final Dialog dialog;

    public HbDetailClickListener(View page, String detailUrl, Dialog dialog) {
        this.page = page;
        this.detailUrl = detailUrl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ClientHtmlJump.jumpToUrl(detailUrl, "", 2804);
    }
}
