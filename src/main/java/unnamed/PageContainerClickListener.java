/*
 * Forwards any click on its view to the container's static handleClick, passing the stored
 * container; the clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LandScapeCurvePageContainer;

/**
 * Click listener that forwards clicks to the page container.
 */
public class PageContainerClickListener implements View.OnClickListener {

    final LandScapeCurvePageContainer container;

    public PageContainerClickListener(LandScapeCurvePageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        LandScapeCurvePageContainer.handleClick(container);
    }
}
