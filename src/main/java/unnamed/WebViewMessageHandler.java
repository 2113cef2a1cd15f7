/*
 * Runs UI work for WebViewActivity, switching on msg.what. Codes 3 and 23 replace the alert
 * dialog, 8 forwards to WebMessageProcessor, 13 and 15 show or cancel a progress dialog, and 20 to
 * 22 update or hide the title bar. Dialogs and views live on the activity and are reached through
 * its static accessors, so the handler replaces the activity's current dialogs rather than keeping
 * its own. Any other code is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.WebViewActivity;

public class WebViewMessageHandler extends Handler {
    final WebViewActivity activity;

    public WebViewMessageHandler(WebViewActivity activity) {
        // The no-argument super() binds the handler to the looper of the thread that constructs
        // it, so it must be created on a thread that has one, usually the main thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
               {
                // Any current alert is dismissed before a new one is made, so the stored alert is
                // replaced rather than stacked. While the activity is finishing, no new dialog is
                // created and the dismissed one stays stored.
                DialogHelper.dismissDialog(WebViewActivity.getAlertDialog(activity));
                if (!activity.isFinishing()) {
                    Dialog dialog = DialogHelper.createDialog(activity,
                            activity.getResources().getString(R.string.alert_account),
                            activity.getResources().getString(R.string.alert_share_course_wx_login));
                    WebViewActivity.setAlertDialog(activity, dialog);
                }
                break;
            }

            case 8: {
                if (msg != null) {
                    // Hands the whole message, together with the activity, to the shared
                    // WebMessageProcessor.
                    WebMessageProcessor.getInstance().process(msg, activity);
                }
                break;
            }

            case 13: {
                DialogInterface.OnCancelListener onCancelListener = null;
                // A new progress dialog is shown only when none exists or the current one is
                // hidden. If one is already showing, onCancelListener stays null and this message
                // changes nothing.
                if (WebViewActivity.getProgressDialog(activity) == null || !WebViewActivity.getProgressDialog(activity).isShowing()) {
                    // A non-null msg.obj must be a DialogInterface.OnCancelListener, or this cast
                    // throws.
                    onCancelListener = msg.obj != null ? (DialogInterface.OnCancelListener) msg.obj : null;

                    Bundle data = msg.getData();
                    msg.getData();
                    // Body and title come from the bundle keys spelled as the senders use them; a
                    // missing key gives null text.
                    String loginText = data.getString("progressDialigBody");
                    String loginTitle = data.getString("progressDialigTitle");

                    if (!activity.isFinishing()) {
                        // Indeterminate and cancelable, so the back key can cancel the dialog and
                        // fire the listener attached below.
                        WebViewActivity.setProgressDialog(activity, ProgressDialog.show(activity, loginTitle, loginText, true, true));
                    }
                }
                // The listener is attached after show. If the activity was finishing, no new
                // dialog was made, and an earlier stored dialog, if any, receives the listener
                // instead.
                if (onCancelListener != null && WebViewActivity.getProgressDialog(activity) != null) {
                    WebViewActivity.getProgressDialog(activity).setOnCancelListener(onCancelListener);
                }
                break;
            }

            case 15:
                // cancel rather than dismiss is used, so a cancel listener attached in case 13
                // also runs.
                if (!activity.isFinishing() && WebViewActivity.getProgressDialog(activity) != null && WebViewActivity.getProgressDialog(activity).isShowing()) {
                    WebViewActivity.getProgressDialog(activity).cancel();
                }
                break;

            case 20: {
                String url = WebViewActivity.getTitleText(activity);
                WebViewActivity.getTitleView(activity).setText(url);
                // 0 is View.VISIBLE: the title text is refreshed from the activity and the bar is
                // made visible if it was not.
                if (WebViewActivity.getTitleBar(activity).getVisibility() != 0) {
                    WebViewActivity.getTitleBar(activity).setVisibility(0);
                }
                break;
            }

            case 21:
                // 8 is View.GONE, so the bar is hidden without keeping its space in the layout.
                if (WebViewActivity.getTitleBar(activity).getVisibility() != 8) {
                    WebViewActivity.getTitleBar(activity).setVisibility(8);
                }
                break;

            case 22: {
                // Refreshes only the title text and leaves the bar's visibility as it is.
                String url = WebViewActivity.getTitleText(activity);
                WebViewActivity.getTitleView(activity).setText(url);
                break;
            }

            case 23: {
                DialogHelper.dismissDialog(WebViewActivity.getAlertDialog(activity));
                if (!activity.isFinishing()) {
                    Dialog dialog = DialogHelper.createDialog(activity,
                            activity.getResources().getString(R.string.url_stock_already_optional),
                            activity.getResources().getString(R.string.add_stock_suc_then_see_new));
                    WebViewActivity.setAlertDialog(activity, dialog);
                }
                break;
            }
            default:
                break;
        }
    }
}
