/*
 * Dialog click listener whose onClick ignores the click; the stored activity is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.zxsckh.android.app.MainActivity;

public class NoopDialogClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  public NoopDialogClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}
