package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.R;

/**
 * Dismiss listener of the password type popup: turns its arrow back to the closed state.
 */
public class WordStyleDismissListener implements PopupWindow.OnDismissListener {
    private final WeituoLogin login;

    public WordStyleDismissListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onDismiss() {
        WeituoLogin.getWordStyleArrow(this.login).setImageResource(
                ThemeManager.getDrawableRes(this.login.getContext(), R.drawable.flat_arrow_right));
    }
}
