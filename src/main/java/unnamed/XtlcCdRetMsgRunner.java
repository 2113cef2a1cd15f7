package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;

public class XtlcCdRetMsgRunner implements Runnable {
    final XtlcCd page;

    public XtlcCdRetMsgRunner(XtlcCd cd) {
        page = cd;
    }

    @Override
    public void run() {
        // Title and message are read at run time, not at construction.
        page.showRetMsgDialog(XtlcCd.getRetTitle(page), XtlcCd.getRetMessage(page));
    }
}
