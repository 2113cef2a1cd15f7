/*
 * Submit handler for the second-login dialog. When the account and password fields are both
 * non-empty, it sends them as one middleware request, records the account and submitted state on
 * the host, and closes the dialog. Otherwise it shows a toast and leaves the dialog open.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.config.SPConfig;

public class SecondLoginClickListener implements android.view.View.OnClickListener {
    private final WeituoHost host;
    private final android.widget.EditText accountEdit;
    private final android.widget.EditText passwordEdit;
    private final android.app.Dialog dialog;

    public SecondLoginClickListener(WeituoHost host, android.widget.EditText accountEdit,
                                    android.widget.EditText passwordEdit, android.app.Dialog dialog) {
        this.host = host;
        this.accountEdit = accountEdit;
        this.passwordEdit = passwordEdit;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // The flag is saved as true before the fields are checked, so it is set even when the
        // input is rejected.
        SPConfig.saveBooleanSPValue(this.host.getContext(), "is_second_login", "_key_second_login", true);
        StringBuffer sb = new StringBuffer();
        String account2 = this.accountEdit.getText().toString();
        String pwd2 = this.passwordEdit.getText().toString();
        if (account2 != null && !"".equals(account2) && pwd2 != null && !"".equals(pwd2)) {
            WeituoHost.setSecondLoginAccount(this.host, account2);
            // The body has one key=value pair per line. For account a1 and password p1 it gives
            // ctrlcount=2, ctrlid_0=34305, ctrlvalue_0=a1, ctrlid_1=34306 and ctrlvalue_1=p1.
            sb.append("ctrlcount=2\nctrlid_0=34305\nctrlvalue_0=").append(account2)
                    .append("\nctrlid_1=34306\nctrlvalue_1=").append(pwd2);
            MiddlewareProxy.request(3600, 22000, WeituoHost.getInstanceId(this.host), sb.toString());
            WeituoHost.onSecondLoginSubmitted(this.host);
            WeituoHost.setSecondLoginSubmitted(this.host, true);
            this.dialog.dismiss();
        } else {
            // The toast says the account or password is empty.
            android.widget.Toast.makeText(this.host.getContext(), "账号或密码为空！", android.widget.Toast.LENGTH_LONG).show();
        }
    }
}
