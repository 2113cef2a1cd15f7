/*
 * Dialog button listener that dismisses whichever dialog delivered the click, whatever button
 * index was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;

public class DismissOnClickListener5 implements android.content.DialogInterface.OnClickListener {
    final YhlcRgxd view;

    public DismissOnClickListener5(final YhlcRgxd view) {
        this.view = view;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
    }
}
