/*
 * Passes the right title button's callbacks to the activity; onViewClick passes false to mark the
 * right side, while the return-back and back-page calls carry no side.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.base.BaseActivity;

public class TitleBarRightClickListener implements com.zalravel.tzt.android.widget.title.TztTitleBarRightViewClickListener {
    final com.zalravel.tzt.android.base.BaseActivity activity;
    public TitleBarRightClickListener(BaseActivity activity) { this.activity = activity; }
    @Override
    public void onViewReturnBack(View view, int nType) { activity.onTitleBarReturnBack(view, nType); }
    @Override
    public void onViewClick(View view, int nType) { activity.onTitleBarViewClick(view, nType, false); }
    @Override
    public void onViewBackPage(View view, int nType) { activity.onTitleBarBackPage(view, nType); }
}
