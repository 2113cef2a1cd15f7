/*
 * Title bar left-view listener of Activity10061: the return-back event finishes the activity, and
 * plain clicks and back-page events run no code.
 */
package unnamed;

import android.view.View;

import com.zalravel.tzt.android.app.Activity10061;
import com.zalravel.tzt.android.widget.title.TztTitleBarLeftViewClickListener;

public class Tzt10061TitleBarBackListener implements TztTitleBarLeftViewClickListener{
    final Activity10061 activity;
    public Tzt10061TitleBarBackListener(Activity10061 activity) {
        this.activity = activity;
    }

    @Override
    public void onViewReturnBack(View view, int viewType) {
        // viewType is not checked, so every return-back event closes the page.
        activity.finish();
    }

    @Override
    public void onViewClick(View view, int viewType) {

    }

    @Override
    public void onViewBackPage(View view, int viewType) {

    }
}
