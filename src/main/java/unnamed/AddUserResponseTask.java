/*
 * Runnable that handles the reply to an open-account request. It first stops the refresh view's
 * animation. Then it either passes the raw buffer to the request as text, or parses the buffer as
 * XML into a PageData and branches on the page's code. Code "0" sends the page to handlePageResult
 * with the request's account. Any other code shows a two-second toast with the page title, or a
 * fixed failure string when the title is empty.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;

public class AddUserResponseTask implements Runnable {
    final WeituoLoginMoni.OpenAccountRequest owner;
    final StuffBaseStruct response;

    public AddUserResponseTask(WeituoLoginMoni.OpenAccountRequest request, StuffBaseStruct dataMessage) {
        this.owner = request;
        this.response = dataMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (WeituoLoginMoni.getRefreshView(this.owner.outer) != null) {
            WeituoLoginMoni.getRefreshView(this.owner.outer).clearAnimation();
        }
        // For yybid "27515" the buffer becomes a String in the platform default charset and goes
        // to handleTextResponse. The response must be a StuffResourceStruct in both branches,
        // because it is cast without a type check.
        if ("27515".equals(WeituoLoginMoni.OpenAccountRequest.getAccount(this.owner).yybid)) {
            String str = new String(((StuffResourceStruct) this.response).getBuffer());
            WeituoLoginMoni.OpenAccountRequest.handleTextResponse(this.owner, str);
        } else {
            PageData pageData = new PageData();
            HexinUtils.stuffXml(new ByteArrayInputStream(((StuffResourceStruct) this.response).getBuffer()), pageData);
            // A null code also takes the failure branch, since only the exact string "0" counts as
            // success.
            if (!"0".equals(pageData.code)) {
                if (!"".equals(pageData.title)) {
                    ToastWindow.makeToast(this.owner.outer.getContext(), pageData.title, 2000, 0).show();
                } else {
                    ToastWindow.makeToast(this.owner.outer.getContext(),
                            this.owner.outer.getResources().getString(R.string.bond_convert_fail), 2000, 0).show();
                }
            } else {
                WeituoLoginMoni.OpenAccountRequest.handlePageResult(this.owner, pageData,
                        WeituoLoginMoni.OpenAccountRequest.getAccount(this.owner));
            }
        }
    }
}
