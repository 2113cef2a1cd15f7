/*
 * Opens the help page in an external browser on click. The address comes from the
 * orderProgressIntro string resource, so changing the page needs only a resource edit.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

/**
 * 内部类：用外部浏览器打开帮助页面
 */
public class OpenHelpClickListener implements View.OnClickListener {
    final HkUsWeiTuo weiTuo;
    public OpenHelpClickListener(HkUsWeiTuo wt) {
        weiTuo = wt;
    }
    @Override
    public void onClick(View v) {
        HexinUtils.openWithExternalWebView(weiTuo.getResources().getString(R.string.orderProgressIntro));
    }
}
