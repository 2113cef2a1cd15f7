/*
 * Runnable that reports the grid password view's current text to its change listener, and also
 * calls onMaxLength when the text length equals the view's password length.
 */
package unnamed;

import com.evtanix.android.view.passwordview.GridPasswordView;

public class PasswordChangeRunnable implements Runnable {

    public PasswordChangeRunnable(GridPasswordView paramGridPasswordView) {
        this.paramGridPasswordView = paramGridPasswordView;
    }

    @Override
    public void run() {
        String str = paramGridPasswordView.getPassWord();
        // The listener is used without a null check, so one must be set before this runs.
        GridPasswordView.getOnPasswordChangedListener(paramGridPasswordView).onChanged(str);
        if (str.length() == GridPasswordView.getPasswordLength(paramGridPasswordView))
            GridPasswordView.getOnPasswordChangedListener(paramGridPasswordView).onMaxLength(str);
    }

    final GridPasswordView paramGridPasswordView;
}
