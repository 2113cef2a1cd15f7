package unnamed;

import android.view.View;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.title.TztTitleBarLeftViewClickListener;

/**
 * Forwards left title bar events to the activity. The true argument to onTitleBarViewClick marks
 * the left side; the right listener passes false.
 */
public class TitleBarLeftClickListener implements TztTitleBarLeftViewClickListener {
    final BaseActivity activity;
    public TitleBarLeftClickListener(BaseActivity activity) { this.activity = activity; }
    @Override
    public void onViewReturnBack(View view, int nType) { activity.onTitleBarReturnBack(view, nType); }
    @Override
    public void onViewClick(View view, int nType) { activity.onTitleBarViewClick(view, nType, true); }
    @Override
    public void onViewBackPage(View view, int nType) { activity.onTitleBarBackPage(view, nType); }
}
