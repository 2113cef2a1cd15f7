/*
 * Dispatches on message.what. 0 inflates a page, pushes it on the activity's view stack and shows
 * it. 1 shows an error text in a single-button dialog. 2 shows an inflated view in a two-button
 * dialog. 3 opens a cancelable loading dialog stored as the activity's current component, and 4
 * closes that one. Any other code is dropped.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.view.ExitAppQS;
import com.evtanix.plat.android.LoginAndRegisterActivity;

/**
 * Main message handler for login page transitions.
 * Handles view switching, error dialogs, and loading dialogs.
 */
public class LoginRegisterMessageHandler extends Handler {

    final LoginAndRegisterActivity activity;

    public LoginRegisterMessageHandler(LoginAndRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            // arg1 is the layout to inflate and obj optional data. When the view is a Component,
            // the data reaches it as runtime parameter 26 before it is shown.
            case 0:
                Object data = message.obj;
                int layoutRes = message.arg1;
                View view = LoginAndRegisterActivity.getInflater(activity).inflate(layoutRes, null);
                if (data != null && view instanceof Component) {
                    EQParam param = new EQParam(26, data);
                    ((Component) view).parseRuntimeParam(param);
                }
                // Without a view stack the new page cannot be tracked, so the login screen is left
                // instead of showing it.
                if (LoginAndRegisterActivity.getViewStack(activity) == null) {
                    activity.exitLogin();
                    return;
                }
                // Pushed before it becomes the content view, so the top of the stack matches what
                // is on screen when the view is told it is in the foreground.
                LoginAndRegisterActivity.getViewStack(activity).push(view);
                activity.setContentView(view);
                LoginAndRegisterActivity.notifyForeground(activity, view);
                return;
            case 1:
                // obj must be a String, or this cast throws. The title and button text come from
                // string resources by id.
                String errorMessage = (String) message.obj;
                String alertTitle = activity.getResources().getString(2131165241);
                String closeText = activity.getResources().getString(2131165209);
                Dialog errorDialog = DialogFactory.createSingleButtonDialog(activity, alertTitle, errorMessage, closeText);
                View closeButton = errorDialog.findViewById(R.id.btn_left);
                closeButton.setOnClickListener(new LoginDialogDismissClick(this, errorDialog));
                // This listener records the dismissal whichever way the dialog closes, not only
                // through the button.
                errorDialog.setOnDismissListener(new LoginErrorDismissListener(this));
                errorDialog.show();
                return;
            case 2:
                // arg1 is the layout of the dialog body; the same title resource as message 1 is
                // used, with cancel and OK texts.
                int dialogLayoutRes = message.arg1;
                View dialogContent = LoginAndRegisterActivity.getInflater(activity).inflate(dialogLayoutRes, null);
                String dialogTitle = activity.getResources().getString(2131165241);
                String cancelText = activity.getResources().getString(2131165208);
                String okText = activity.getResources().getString(2131165209);
                Dialog qsDialog = DialogFactory.createTwoButtonViewDialogEx(
                        activity, dialogTitle, dialogContent, cancelText, okText, false);
                // An ExitAppQS body is handed the dialog it sits in.
                if (dialogContent instanceof ExitAppQS) {
                    ((ExitAppQS) dialogContent).setDialog(qsDialog);
                }
                // show() can throw, for example once the activity's window is gone; the error is
                // printed and the message ends.
                try {
                    qsDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                // Each message builds a new LoadingDialog and stores it as the current component,
                // the one message 4 later closes; back can cancel it.
                String loadingMessage = activity.getResources().getString(2131167837);
                LoginAndRegisterActivity.setCurrentComponent(activity, new LoadingDialog(activity));
                LoginAndRegisterActivity.getCurrentComponent(activity).setMessage(loadingMessage);
                LoginAndRegisterActivity.getCurrentComponent(activity).setCancelable(true);
                LoginAndRegisterActivity.getCurrentComponent(activity).show();
                return;
            case 4:
                // Dismisses only when a component exists and is showing, so a 4 with no earlier 3,
                // or a repeated 4, does nothing.
                if (LoginAndRegisterActivity.getCurrentComponent(activity) != null
                        && LoginAndRegisterActivity.getCurrentComponent(activity).isShowing()) {
                    LoginAndRegisterActivity.getCurrentComponent(activity).dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
