/*
 * Checks the login dialog's input, then builds a newline-separated key=value request body and
 * sends it through the middleware under the host's instance id. Empty input shows a toast and
 * leaves the dialog open. On success the host is told through onLoginRequestSent and the dialog is
 * dismissed. The request type given at construction decides whether only a password or an account
 * and a password are expected.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.middleware.MiddlewareProxy;

public class HuaxinLoginConfirmListener implements DialogInterface.OnClickListener
{
    final WeituoHostHuaxin host;
    final int requestType;
    final EditText passwordInput;
    final EditText accountInput;
    
    public HuaxinLoginConfirmListener(WeituoHostHuaxin host, int requestType, EditText passwordInput, EditText accountInput) {
        this.host = host;
        this.requestType = requestType;
        this.passwordInput = passwordInput;
        this.accountInput = accountInput;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        final StringBuffer sb = new StringBuffer();
        sb.append("reqctrl=2020\n");
        // Type 3052 sends only the password control; any other type sends the account and the
        // password as two controls.
        if (this.requestType == 3052) {
            final String password = this.passwordInput.getText().toString();
            if (password == null || "".equals(password)) {
                Toast.makeText(this.host.getContext(), "\u8bf7\u8f93\u5165\u5bc6\u7801\uff01", Toast.LENGTH_SHORT).show();
            }
            else {
                // With password abc the body is reqctrl=2020, ctrlcount=1, ctrlid_0=36699,
                // ctrlvalue_0=abc, each on its own line.
                sb.append("ctrlcount=1\nctrlid_0=36699\nctrlvalue_0=").append(password);
                MiddlewareProxy.request(2602, 1989, WeituoHostHuaxin.getInstanceId(this.host), sb.toString());
                WeituoHostHuaxin.onLoginRequestSent(this.host);
                dialog.dismiss();
            }
        }
        else {
            final String account = this.accountInput.getText().toString();
            final String password = this.passwordInput.getText().toString();
            if (account == null || "".equals(account) || password == null || "".equals(password)) {
                Toast.makeText(this.host.getContext(), "\u8d26\u53f7\u6216\u5bc6\u7801\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
            }
            else {
                // The account is stored on the host before the request is sent, and only when both
                // fields are non-empty.
                WeituoHostHuaxin.setAccount(this.host, account);
                sb.append("ctrlcount=2\nctrlid_0=36698\nctrlvalue_0=").append(account).append("\nctrlid_1=36699\n").append("ctrlvalue_1=").append(password);
                MiddlewareProxy.request(2602, 1989, WeituoHostHuaxin.getInstanceId(this.host), sb.toString());
                WeituoHostHuaxin.onLoginRequestSent(this.host);
                dialog.dismiss();
            }
        }
    }
}
