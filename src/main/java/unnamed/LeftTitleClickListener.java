/*
 * Handles the title bar's left view. Return-back cancels the activity, back-page steps the web
 * view back and retitles it, and a plain click is ignored.
 */
package unnamed;

import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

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
    // The previous entry's title is read before goBack moves the history index. Example: from
    // index 2, item 1's title is used. If the current WebView is null or cannot go back, the title
    // comes from m_vTztWebView.getTitle() after navigation.
    if (activity.m_vTztWebView.canGoBack()) {
      WebView curWebView = activity.m_vTztWebView.getCurWebView();
      WebBackForwardList history = (curWebView != null && curWebView.canGoBack()) ? curWebView.copyBackForwardList() : null;
      WebHistoryItem previous = history != null ? history.getItemAtIndex(history.getCurrentIndex() - 1) : null;
      activity.m_vTztWebView.goBack();
      activity.SetTitle(previous != null ? previous.getTitle() : activity.m_vTztWebView.getTitle());
    }
  }

}
