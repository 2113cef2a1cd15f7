package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

public class CancelClickListener8 implements DialogInterface.OnClickListener {
    final YhlcRiskTest host;

    public CancelClickListener8(final YhlcRiskTest host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
