/*
 * Runnable that shows a short toast with a fixed message on the XtlcCd page's context; Toast needs
 * a thread with a Looper, such as the UI thread.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;

public class XtlcCdNoRevokeInfoRunner implements Runnable {
    final XtlcCd page;

    public XtlcCdNoRevokeInfoRunner(XtlcCd cd) {
        page = cd;
    }

    @Override
    public void run() {
        Toast.makeText(page.getContext(), "没有撤单信息", Toast.LENGTH_SHORT).show();
    }
}
