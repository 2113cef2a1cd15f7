/*
 * Click handler that sends the stored code under control id 36721 with reqtype 262144, using the
 * CNJJjjsg host's page id and instance id, then dismisses the dialog. For code 123456 the body
 * ends in ctrlvalue_0=123456.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsg;
import com.evtanix.middleware.MiddlewareProxy;

public class SubmitCodeClickListener implements View.OnClickListener {
    final CNJJjjsg host;
    final String code;
    final Dialog dialog;

    public SubmitCodeClickListener(CNJJjjsg h, String c, Dialog d) {
        host = h; code = c; dialog = d;
    }

    @Override
    public void onClick(View v) {
        String sb = "reqtype=262144\n" + "ctrlcount=1\n"
                + "ctrlid_0=36721\n" + "ctrlvalue_0=" + code;
        MiddlewareProxy.request(2633,
                CNJJjjsg.pageIdOf(host), CNJJjjsg.instanceIdOf(host), sb);
        dialog.dismiss();
    }
}
