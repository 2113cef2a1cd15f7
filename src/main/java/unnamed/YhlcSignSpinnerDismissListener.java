/*
 * When the contract page's drop-down popup closes, this sets the arrow icon back to the theme's
 * pull-right drawable. It then calls the page's own onDismiss for the rest of the cleanup.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/**
 * 下拉框关闭监听器。
 */
public class YhlcSignSpinnerDismissListener implements PopupWindow.OnDismissListener {
    final YhlcContractSign sign;

    /**
     * 构造监听器。
     *
     * @param sign 所属签约页面
     */
    public YhlcSignSpinnerDismissListener(YhlcContractSign sign) {
        this.sign = sign;
    }

    @Override
    public void onDismiss() {
        YhlcContractSign.getArrowIcon(sign).setImageResource(
                ThemeManager.getDrawableRes(sign.getContext(), R.drawable.djs_qsd_pullright));
        sign.onDismiss();
    }
}
