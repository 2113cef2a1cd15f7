/*
 * Process-wide singleton that turns a stored query string into a pay dialog: showPayDialog parses
 * the query, picks a two-button dialog when a non-empty jumpurl is present and a single-button one
 * otherwise, wires the button listeners, and records "pay.<sid>" before showing. setQueryString
 * must be called with a non-null string first, since parsing splits it directly. sid and jumpUrl
 * are shared with the listeners, which read them on click.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;

public class PayDialogManager
{

    private static PayDialogManager instance = null;
    public int payMode;
    private String queryString;
    public String sid;
    String jumpUrl;

    private PayDialogManager()
    {
        super();
        queryString = null;
        jumpUrl = null;
        sid = null;
    }

    public static synchronized PayDialogManager getInstance()
    {
        if (instance == null)
        {
            instance = new PayDialogManager();
        }
        return instance;
    }

    public Dialog createDoubleButtonDialog(PayDialogCallback paydialogcallback)
    {
        Context context = MiddlewareProxy.getUiManager().getActivity();
        String s = context.getString(2131165208);
        String s1 = context.getString(2131165209);
        String s2 = context.getString(2131167683);
        Dialog dialog = DialogFactory.createTwoButtonDialog(context, context.getString(2131165241), s2, s, s1);
        TextView textview = (TextView)dialog.findViewById(2131559025);
        if (textview != null)
        {
            textview.setGravity(Gravity.CENTER);
        }
        // The same button id gets OpenBrowserListener here and ConfirmPayListener in
        // createSingleButtonDialog; the second id gets CancelPayListener.
        dialog.findViewById(2131559040).setOnClickListener(new OpenBrowserListener(this, context, dialog, paydialogcallback));
        dialog.findViewById(2131559036).setOnClickListener(new CancelPayListener(this, dialog, paydialogcallback));
        return dialog;
    }

    public Dialog createSingleButtonDialog(PayDialogCallback paydialogcallback)
    {
        Context context = MiddlewareProxy.getUiManager().getActivity();
        String s = context.getString(2131165209);
        String s1 = context.getString(2131167681);
        Dialog dialog = DialogFactory.createSingleButtonDialog(context, context.getString(2131165241), s1, s);
        TextView textview = (TextView)dialog.findViewById(2131559025);
        if (textview != null)
        {
            textview.setGravity(Gravity.CENTER);
        }
        dialog.findViewById(2131559040).setOnClickListener(new ConfirmPayListener(this, paydialogcallback, dialog));
        return dialog;
    }

    /**
     * Walks the "&"-separated parts from last to first, so for a repeated key the earliest part
     * wins: "sid=a&sid=b" sets b then a, leaving a. payMode is reset to 1 on every call, while sid
     * and jumpUrl keep earlier values when the query lacks them.
     */
    private void parseQuery(String s)
    {
        String as[] = s.split("&");
        payMode = 1;
        int i = as.length - 1;
        do
        {
            if (i < 0)
            {
                return;
            }
            if (as[i].contains("jumpurl="))
            {
                jumpUrl = as[i].substring("jumpurl=".length(), as[i].length());
                jumpUrl = Uri.decode(jumpUrl).trim();
                if (!TextUtils.isEmpty(jumpUrl))
                {
                    payMode = 2;
                }
            }
            if (as[i].contains("sid="))
            {
                sid = as[i].substring("sid=".length(), as[i].length());
            }
            i--;
        } while (true);
    }

    public void setQueryString(String s)
    {
        queryString = s;
    }

    public void showPayDialog(PayDialogCallback paydialogcallback)
    {
        parseQuery(queryString);
        Dialog dialog;
        if (payMode == 2)
        {
            dialog = createDoubleButtonDialog(paydialogcallback);
        } else
        {
            dialog = createSingleButtonDialog(paydialogcallback);
        }
        // Records "pay.<sid>" with the sid from this parse; the listeners later record the same
        // prefix with ".ok" or ".cancel".
        if (dialog != null)
        {
            MiddlewareProxy.saveBehaviorStr(String.format("pay.%s", new Object[] {
                sid
            }));
            dialog.show();
        }
    }


    public interface PayDialogCallback {

        void onCancel();

        void onConfirm();
    }

}
