/*
 * Shows FirstpageTabControl's more button after a successful list load and hides it with GONE,
 * freeing its layout space, after a failed one.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.NewsShenGangListView;
import com.evtanix.android.component.firstpage.FirstpageTabControl;

/**
 * Visibility listener for tabcontrol
 */
public class TabControlVisibilityAltListener implements NewsShenGangListView.LoadStateListener{
    final FirstpageTabControl control;
    public TabControlVisibilityAltListener(FirstpageTabControl control) {
        this.control = control;
    }

    @Override
    public void onLoadState(boolean isLoadSucc) {
        FirstpageTabControl.getMoreButton(control).setVisibility(isLoadSucc?View.VISIBLE:View.GONE);
    }
}
