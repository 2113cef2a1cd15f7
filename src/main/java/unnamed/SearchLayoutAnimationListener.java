package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.rzrq.RzrqDbpQuery;

/**
 * Hides the search history layout once its animation ends. It can also hand focus to the
 * result layout.
 */
public class SearchLayoutAnimationListener implements Animation.AnimationListener {
    final RzrqDbpQuery query;
    final LinearLayout layout;
    final boolean focus;

    public SearchLayoutAnimationListener(RzrqDbpQuery query, LinearLayout layout, boolean focus) {
        this.query = query;
        this.layout = layout;
        this.focus = focus;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is set only at the end so the layout stays visible while it animates.
        layout.setVisibility(View.GONE);
        if (focus) {
            RzrqDbpQuery.getSearchResultLayout(query).requestFocus();
        }
    }
}
