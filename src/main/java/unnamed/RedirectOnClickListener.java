/*
 * On a dialog click, clears the global MOBILECODE, sets the next-step URL to the one given at
 * construction, marks the step as -1 and posts runnable_AfterReq to the UI thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalravel.tzt.android.base.TztResourceInitData;
import com.zalravel.zxsckh.android.app.MainActivity;

public class RedirectOnClickListener implements DialogInterface.OnClickListener {
  final MainActivity activity;
  private final String url;

  public RedirectOnClickListener(MainActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt1) {
    TztResourceInitData.MOBILECODE = "";
    activity.m_sNextStepUrl = this.url;
    // -1 is below the zero threshold CloseAndLoadRunnable checks. This posts runnable_AfterReq,
    // not the certificate runnable.
    activity.m_nCurCERStep = -1;
    activity.runOnUiThread(activity.runnable_AfterReq);
  }
}
