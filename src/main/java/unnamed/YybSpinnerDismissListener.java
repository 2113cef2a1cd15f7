package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Dismiss listener of the weituo login's branch (yyb) drop-down: turns the branch arrow back to
 * the closed state, then lets the page drop the spinner as for its other drop-down.
 */
public class YybSpinnerDismissListener implements PopupWindow.OnDismissListener {
    private final WeituoLogin login;

    public YybSpinnerDismissListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        WeituoLogin.getYybArrowImage(this.login).setImageResource(
                ThemeManager.getDrawableRes(this.login.getContext(), R.drawable.flat_arrow_right));
        this.login.onDismiss();
    }
}
