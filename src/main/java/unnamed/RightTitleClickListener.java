/*
 * Right title bar listener: only back-page acts, stepping the web view back; return-back and click
 * are ignored.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TztTitleBarRightViewClickListener;
import com.zalravel.zxsckh.android.app.MainActivity;

public class RightTitleClickListener implements TztTitleBarRightViewClickListener {
  final MainActivity activity;

  public RightTitleClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onViewReturnBack(View paramView, int paramInt) {
  }

  @Override
  public void onViewClick(View paramView, int paramInt) {
  }

  @Override
  public void onViewBackPage(View paramView, int paramInt) {
    // Unlike the left listener, this null-checks the web view and leaves the title unchanged.
    if (activity.m_vTztWebView != null && activity.m_vTztWebView.canGoBack())
      activity.m_vTztWebView.goBack();
  }

}
