/*
 * Dialog click listener tied to a YhlcRiskTest.RiskChromeClient. Its onClick does nothing, so its
 * button performs no action of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YhlcRiskTest;

public class NoOpClickListener implements DialogInterface.OnClickListener {
  final YhlcRiskTest.RiskChromeClient owner;

  public NoOpClickListener(final YhlcRiskTest.RiskChromeClient owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

  }
}
