/*
 * Handles a click on a push dialog. It sends a message receipt when a URL is present, fires a
 * fixed request for type "1", then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

class PushDialogClickListener
    implements android.view.View.OnClickListener
{

    PushDialogClickListener(PushService pushservice, String s, Context context, String s1, Dialog dialog)
    {
        owner = pushservice;
        url = s;
        this.context = context;
        type = s1;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // A null or empty URL skips the receipt, but the dialog still closes.
        if(!TextUtils.isEmpty(url))
            owner.sendMessageReceipt(context, url);
        if("1".equals(type))
            RequestHelper.sendRequest(0, 3854, 5, Integer.valueOf(3854));
        else
        if("2".equals(type));
        if(dialog != null)
            dialog.dismiss();
    }

    final PushService owner;
    final String url;
    final Context context;
    final String type;
    final Dialog dialog;
}
