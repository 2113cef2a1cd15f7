package unnamed;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TztTitleBarLeftViewClickListener;
import com.zalravel.zxsckh.android.app.MainActivity;

public class LeftTitleClickListener implements TztTitleBarLeftViewClickListener {
  final MainActivity activity;

  public LeftTitleClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onViewReturnBack(View paramView, int paramInt) {
    activity.onCancelActivity();
  }

  @Override
  public void onViewClick(View paramView, int paramInt) {
  }

  @Override
  public void onViewBackPage(View paramView, int paramInt) {
    if (activity.m_vTztWebView.canGoBack()) {
      activity.goBackWithTitle();
    }
  }

}
