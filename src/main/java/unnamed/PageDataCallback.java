package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.WeituoFirstPage;

public class PageDataCallback implements WeituoLoginManager.LoginCallback {
    final WeituoFirstPage page;

    public PageDataCallback(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void onLoginSuccess(String p0, String p1, TransLoginInfo p2) {
        // Success work is posted to the page's queue rather than run inside the callback.
        this.page.post(new PageDataRefreshTask(this));
    }

    @Override
    public void onLoginFailure(String p0, String p1, TransLoginInfo p2) {
    }

    @Override
    public void onLoginComplete(StuffBaseStruct p0, TransLoginInfo p1) {
        // Only text replies are handled, by the page as its own replies; failures and other messages are ignored.
        if (p0 instanceof StuffTextStruct) {
            this.page.receive(p0);
        }
    }
}
