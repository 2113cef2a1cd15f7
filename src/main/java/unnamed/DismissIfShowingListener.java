/*
 * Click handler that closes its dialog if one was given; the owner page is kept but not used by
 * the click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCkhPL;

/**
 * 弹窗按钮点击监听器，关闭弹窗
 */
public class DismissIfShowingListener implements android.view.View.OnClickListener {

    final OTCkhPL owner;

    final Dialog dialog;

    public DismissIfShowingListener(OTCkhPL owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
