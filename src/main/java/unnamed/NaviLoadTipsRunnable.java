package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.util.EQUtils;
import android.text.TextUtils;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class NaviLoadTipsRunnable implements Runnable {
    final FirstPageNaviBarQs returnValue;

    public NaviLoadTipsRunnable(FirstPageNaviBarQs navBar) {
        this.returnValue = navBar;
    }

    @Override
    public void run() {
        String responseStr = HttpRequestFactory.create(returnValue.getResources().getString(2131168644)).request();
        if (!TextUtils.isEmpty(responseStr)) {
            SPConfig.save(returnValue.getContext(), "_sp_status_qs", "sp_key_firstpage_newstock_tips", EQUtils.getDateToString());
            returnValue.parseJson(responseStr);
        }
    }
}
