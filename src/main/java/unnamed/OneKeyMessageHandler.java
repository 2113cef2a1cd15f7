/*
 * Drives the one-key login screen by message.what: 0 inflates the layout in arg1, optionally feeds
 * obj to it, pushes it on the activity's view stack and shows it; 1 shows a single-button error
 * dialog with obj as its text; 3 creates and shows a cancelable loading dialog stored as the
 * activity's current component; 4 dismisses that dialog if it is showing. Other codes are ignored.
 * Cases 3 and 4 share the stored component, so 4 only acts after 3 has set one.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.plat.android.LoginOneKeyActivity;

/**
 * Main message handler for one-key login page transitions.
 * Handles view switching, error dialogs, and loading dialogs.
 */
public class OneKeyMessageHandler extends Handler {

    final LoginOneKeyActivity activity;

    public OneKeyMessageHandler(LoginOneKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        switch (what) {
            case 0:
                Object data = message.obj;
                int layoutRes = message.arg1;
                // Inflated with a null root, so the layout's own root layout params are not
                // resolved against a parent.
                View view = LoginOneKeyActivity.getInflater(activity).inflate(layoutRes, null);
                // The data is wrapped as parameter type 26 only when it is present and the view is
                // a Component; otherwise the view is shown with no runtime parameter.
                if (data != null && view instanceof Component) {
                    EQParam param = new EQParam(26, data);
                    ((Component) view).parseRuntimeParam(param);
                }
                // Without a view stack the login flow exits and the inflated view is neither
                // pushed nor shown.
                if (LoginOneKeyActivity.getViewStack(activity) == null) {
                    activity.exitLogin();
                    return;
                }
                // Each case 0 message adds one stack entry, and the view shown is always the one
                // just pushed.
                LoginOneKeyActivity.getViewStack(activity).push(view);
                activity.setContentView(view);
                LoginOneKeyActivity.notifyForeground(activity, view);
                return;
            case 1:
                // obj must be a String or null; any other type throws ClassCastException here.
                String errorMessage = (String) message.obj;
                String alertTitle = activity.getResources().getString(2131165241);
                String closeText = activity.getResources().getString(2131165209);
                Dialog errorDialog = DialogFactory.createSingleButtonDialog(activity, alertTitle, errorMessage, closeText);
                // The dialog layout must contain btn_left, otherwise setting the listener fails on
                // a null view.
                View closeButton = errorDialog.findViewById(R.id.btn_left);
                closeButton.setOnClickListener(new OneKeyDialogDismissClick(this, errorDialog));
                // The dialog is built either way but only shown while the activity is not
                // finishing, since showing a dialog on a finishing activity can fail.
                if (!activity.isFinishing()) {
                    errorDialog.show();
                }
                return;
            case 3:
                String loadingMessage = activity.getResources().getString(2131167837);
                // Each case 3 message stores a fresh LoadingDialog, replacing the reference held
                // from any earlier one.
                LoginOneKeyActivity.setCurrentComponent(activity, new LoadingDialog(activity));
                LoginOneKeyActivity.getCurrentComponent(activity).setMessage(loadingMessage);
                // Cancelable, so the user can close it before case 4 arrives; case 4 then finds it
                // not showing and does nothing.
                LoginOneKeyActivity.getCurrentComponent(activity).setCancelable(true);
                LoginOneKeyActivity.getCurrentComponent(activity).show();
                return;
            case 4:
                // A null or already hidden loading dialog makes this a no-op, so repeated case 4
                // messages are harmless.
                if (LoginOneKeyActivity.getCurrentComponent(activity) != null
                        && LoginOneKeyActivity.getCurrentComponent(activity).isShowing()) {
                    LoginOneKeyActivity.getCurrentComponent(activity).dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
