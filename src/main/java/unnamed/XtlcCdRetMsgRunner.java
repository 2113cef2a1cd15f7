package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;

public class XtlcCdRetMsgRunner implements Runnable {
    final XtlcCd page;

    public XtlcCdRetMsgRunner(XtlcCd cd) {
        page = cd;
    }

    @Override
    public void run() {
        // The message id and text are read at run time, not at construction.
        page.showRetMsgDialog(XtlcCd.getRetMsgId(page), XtlcCd.getRetMessage(page));
    }
}
