/*
 * Handles the login dialog's confirm button. When both the account and password fields are
 * non-empty, it records the account as the page title, sends a middleware request carrying both
 * values and dismisses the dialog. Otherwise it shows a toast and the dialog stays open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.component.huafu.WeituoXYFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

/** 响应用户登陆对话框中的“确定”按钮 */
public class LoginDialogConfirmListener implements DialogFactory.ButtonClickListener
{
    final WeituoXYFirstPage page;       // 第一页的实例变量
    final EditText accountField;        // 账号输入框
    final EditText passwordField;       // 密码输入框

    public LoginDialogConfirmListener(WeituoXYFirstPage page, EditText accountField, EditText passwordField)
    {
        this.page = page;
        this.accountField = accountField;
        this.passwordField = passwordField;
    }

    @Override
    public void onButtonClick(View view, Dialog dialog)
    {
        StringBuffer content = new StringBuffer("");
        String username = accountField.getText().toString();
        String password = passwordField.getText().toString();

        if (username != null && !"".equals(username) && password != null && !"".equals(password))
        {
            page.title = username;
            // The request body is newline-separated key=value lines. For account "abc" and
            // password "123" it reads ctrlcount=2, ctrlid_0=36611, ctrlvalue_0=abc,
            // ctrlid_1=36612, ctrlvalue_1=123.
            content.append("ctrlcount=2\nctrlid_0=36611\nctrlvalue_0=");
            content.append(username).append("\nctrlid_1=36612\nctrlvalue_1=");
            content.append(password);
            MiddlewareProxy.request(2647, 21430, page.getInstanceid(), content.toString());
            // The dialog is dismissed only on this branch, after the request has been sent.
            WeituoXYFirstPage.getLoginDialog(page).dismiss();
        }
        else
        {
            ToastWindow.makeToast(page.getContext(), "账号或密码为空！", 4000, 1).show();
        }
    }
}
