package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Text watcher of the weituo login's account field. When the function "is_zjzh_edittext_limit"
 * is on (10000), the fund account takes digits only, so any other character typed or pasted is
 * removed.
 */
public class WeituoAccountTextWatcher implements TextWatcher {
    private final WeituoLogin login;

    public WeituoAccountTextWatcher(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || WeituoLogin.getZjzhEditLimit(this.login) != 10000) {
            return;
        }
        // Deleting from the end keeps the earlier indexes valid; each delete calls this watcher
        // again, which then finds nothing more to remove.
        for (int i = s.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(s.charAt(i))) {
                s.delete(i, i + 1);
                return;
            }
        }
    }
}
