/*
 * Button listener owned by a YhlcRiskTest.RiskHandler that dismisses its dialog when clicked,
 * doing nothing if it was built with a null dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

public class RiskDialogDismissListener implements View.OnClickListener {
  final YhlcRiskTest.RiskHandler owner;
  final Dialog dialog;

  public RiskDialogDismissListener(final YhlcRiskTest.RiskHandler owner,
                                   final Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
