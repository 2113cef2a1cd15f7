/*
 * Dismiss listener that calls HexinCBASUtil.log with 2605 and 0 each time the attached dialog
 * closes, whatever caused the dismissal.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * 资金页面弹窗消失统计监听器
 */
public class CaptialDismissStatListener implements DialogInterface.OnDismissListener {

    final MyTradeCaptial page;

    public CaptialDismissStatListener(MyTradeCaptial page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HexinCBASUtil.log(2605, 0);
    }
}
