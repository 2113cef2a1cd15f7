package unnamed;

import android.os.Bundle;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.hkustrade.DwSessionkeyNetworkClient;
import com.evtanix.android.weituo.hkustrade.WebviewRequestListener;
import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * A browser page's url handed to the browser through an ItemHolder. request() gives the url to the
 * listener as it is; subclasses that must fetch something first (a cookie) override it.
 */
public class UrlPage implements NetWorkClinet {

    String pageUrl;

    WebviewRequestListener clientRequestListener;

    public UrlPage(String url) {
        this.pageUrl = url;
    }

    public void setRequestListener(WebviewRequestListener listener) {
        this.clientRequestListener = listener;
    }

    @Override
    public void receive(StuffBaseStruct dataMessage) {
    }

    @Override
    public void request() {
        if (pageUrl != null && clientRequestListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString(DwSessionkeyNetworkClient.BROWSER_URL_KEY, pageUrl);
            clientRequestListener.onSucess(bundle);
        }
    }

    public void releaseData() {
        this.clientRequestListener = null;
    }
}
