/*
 * Any button click sends request 20618 for one fund on a LOFCNZCW page, with the code in control
 * 36676 and the name in 36719. The dialog is then closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.lof.LOFCNZCW;

public class LofConfirmClickListener implements DialogInterface.OnClickListener {
    final LOFCNZCW page;
    final String fundCode;
    final String fundName;

    public LofConfirmClickListener(LOFCNZCW lofcnzcw, String s, String s1) {
        page = lofcnzcw;
        fundCode = s;
        fundName = s1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The request is built and sent before dismiss, so any dismiss listener on the dialog runs
        // after it has gone out.
        RequestParam param = RequestParamFactory.create();
        param.putCtrl(36676, fundCode);
        param.putCtrl(36719, fundName);
        page.request0(20618, param.build());
        dialog.dismiss();
    }
}
