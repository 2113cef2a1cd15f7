package unnamed;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;

public class XtlcCdRetMsgRunner implements Runnable {
    final XtlcCd page;
    final int retMsgId;
    final String retMessage;

    public XtlcCdRetMsgRunner(XtlcCd cd) {
        page = cd;
        // The message id and text are read at construction, so a later reply can't change them.
        retMsgId = XtlcCd.getRetMsgId(cd);
        retMessage = XtlcCd.getRetMessage(cd);
    }

    @Override
    public void run() {
        page.showRetMsgDialog(retMsgId, retMessage);
    }
}
