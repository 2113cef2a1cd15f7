/*
 * Toggles FirstpageTabControl's more button from list load results: visible on success, GONE on
 * failure so it takes no layout space.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsShenGangListView;
import com.evtanix.android.component.firstpage.FirstpageTabControl;

/**
 * Visibility listener for tabcontrol
 */
public class TabControlVisibilityListener implements NewsShenGangListView.LoadStateListener{
    final FirstpageTabControl control;
    public TabControlVisibilityListener(FirstpageTabControl control) {
        this.control = control;
    }

    @Override
    public void onLoadState(boolean isLoadSucc) {
        FirstpageTabControl.getMoreButton(control).setVisibility(isLoadSucc?View.VISIBLE:View.GONE);
    }
}
