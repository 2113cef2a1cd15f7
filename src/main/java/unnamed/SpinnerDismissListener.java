/*
 * When the spinner's popup closes, resets its arrow image to the theme's hx_arrows drawable and
 * then calls the spinner's onDismiss.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.HexinSpinnerView;

public class SpinnerDismissListener implements
        PopupWindow.OnDismissListener {
    final HexinSpinnerView spinner;

    public SpinnerDismissListener(HexinSpinnerView spinnerView) {
        spinner = spinnerView;
    }

    @Override
    public void onDismiss() {
        // The drawable is resolved through ThemeManager at each dismiss, so the arrow follows the
        // theme in effect at that time.
        HexinSpinnerView.getArrowView(spinner).setImageResource(ThemeManager.getDrawableRes(
                spinner.getContext(), R.drawable.hx_arrows));
        spinner.onDismiss();
    }
}
