package unnamed;

import com.zalravel.zxsckh.android.app.MainActivity;

public class LoadUrlRunnable2 implements Runnable {
  final MainActivity activity;

  public LoadUrlRunnable2(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.m_vTztWebView.loadUrl(activity.m_sNextStepUrl);
  }
}
