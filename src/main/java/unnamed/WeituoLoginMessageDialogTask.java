/*
 * Runnable that shows a one-button message dialog over the login page. A dialog whose title
 * matches the page's current title may be shown only when the page allows it. The single button
 * dismisses the dialog through its own listener.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginMessageDialogTask implements Runnable {
    private final WeituoLogin login;
    private final CharSequence title;
    private final CharSequence message;

    public WeituoLoginMessageDialogTask(WeituoLogin login, CharSequence title, CharSequence message) {
        this.login = login;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // A null title skips this gate. A title equal to the page's is checked first and is then
        // recorded on the page before the dialog is built.
        if (this.title != null && this.title.equals(this.login.title)) {
            if (!WeituoLogin.canShowSameTitleDialog(this.login)) {
                return;
            }
            WeituoLogin.onSameTitleDialogShown(this.login);
        }
        String okText = this.login.getResources().getString(2131165209);
        // A null title or message becomes an empty string, because the factory takes strings.
        android.app.Dialog dialog = DialogFactory.createSingleButtonDialog(this.login.getContext(), this.title == null ? "" : this.title.toString(), this.message == null ? "" : this.message.toString(), okText);
        android.widget.Button button = (android.widget.Button) dialog.findViewById(2131559040);
        button.setOnClickListener(new MessageDialogDismissListener(this, dialog));
        dialog.show();
    }
}
