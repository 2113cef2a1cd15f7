package unnamed;

import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * Click listener for push dialog cancel button that saves the push
 * setting as enabled.
 */
public class HexinCancelSwitchClickListener implements View.OnClickListener {

    final Hexin hexin;
    final int type;

    public HexinCancelSwitchClickListener(Hexin hexin, int type) {
        this.hexin = hexin;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        Hexin.getTipDialog(hexin).cancel();
        hexin.tryShowPendingDialog();
        // The push setting is saved as enabled for every type; the switch adds no type-specific
        // behaviour.
        Hexin.invokeSavePushSetting(hexin, true);
        switch (type) {
            default:
                return;
        }
    }
}
