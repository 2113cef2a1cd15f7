/*
 * Click listener that forwards any tap to the static XtlcCd.handleClick with the page bound at
 * construction.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;

public class XtlcCdClickListener implements View.OnClickListener {
    final XtlcCd page;

    public XtlcCdClickListener(XtlcCd cd) {
        page = cd;
    }

    @Override
    public void onClick(View view) {
        XtlcCd.handleClick(page);
    }
}
