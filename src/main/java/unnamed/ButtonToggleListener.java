/*
 * Ties a button's state to a compound button. Checking it enables the button with red text, and
 * unchecking disables it with another color resource; both colors are read from the middleware's
 * resources.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.Button;
import android.widget.CompoundButton;

import com.evtanix.android.component.webjs.GetAccountInfo;
import com.evtanix.middleware.MiddlewareProxy;

public class ButtonToggleListener implements CompoundButton.OnCheckedChangeListener {
    final GetAccountInfo info;
    final Button button;

    public ButtonToggleListener(GetAccountInfo info, Button button) {
        this.info = info;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Colors are resolved through MiddlewareProxy.getHexin() on every toggle.
        if (isChecked) {
            this.button.setEnabled(true);
            this.button.setTextColor(MiddlewareProxy.getHexin().getResources().getColor(R.color.red_EC3C40));
        } else {
            this.button.setEnabled(false);
            this.button.setTextColor(MiddlewareProxy.getHexin().getResources().getColor(R.color.c17));
        }
    }
}
