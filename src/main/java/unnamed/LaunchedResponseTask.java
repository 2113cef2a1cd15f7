/*
 * Runnable that handles the reply to a launched-query request. It stops the refresh view's
 * animation and parses the response buffer as XML into a PageData. Code "0" passes the page and
 * the request's query account to WeituoLoginMoni.handleQueryResult. Any other code, null included,
 * shows a two-second toast with the page title, or a fixed failure string when the title is empty.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.moni.WeituoLoginMoni;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;

public class LaunchedResponseTask implements Runnable {
    final WeituoLoginMoni.LaunchedQueryRequest owner;
    final StuffBaseStruct response;

    public LaunchedResponseTask(WeituoLoginMoni.LaunchedQueryRequest request, StuffBaseStruct dataMessage) {
        this.owner = request;
        this.response = dataMessage;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (WeituoLoginMoni.getRefreshView(this.owner.outer) != null) {
            WeituoLoginMoni.getRefreshView(this.owner.outer).clearAnimation();
        }
        PageData pageData = new PageData();
        // The response must be a StuffResourceStruct, because it is cast without a type check.
        HexinUtils.stuffXml(new ByteArrayInputStream(((StuffResourceStruct) this.response).getBuffer()), pageData);
        if (!"0".equals(pageData.code)) {
            if (!"".equals(pageData.title)) {
                ToastWindow.makeToast(this.owner.outer.getContext(), pageData.title, 2000, 0).show();
            } else {
                ToastWindow.makeToast(this.owner.outer.getContext(),
                        this.owner.outer.getResources().getString(R.string.bond_convert_fail), 2000, 0).show();
            }
        } else {
            WeituoLoginMoni.handleQueryResult(this.owner.outer, pageData,
                    WeituoLoginMoni.LaunchedQueryRequest.getQueryAccount(this.owner));
        }
    }
}
