package unnamed;

import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.curve.view.FenshiOverLayComponent;

/**
 * Puts a newly arrived index quote into the button bar's index overlay, if the overlay is still open.
 */
public class OverLayResultRunnable implements Runnable {
    final GGButton button;
    final FenshiOverLayComponent.IndexData index;

    public OverLayResultRunnable(GGButton button, FenshiOverLayComponent.IndexData index) {
        this.button = button;
        this.index = index;
    }

    @Override
    public void run() {
        FenshiOverLayComponent overLay = GGButton.getOverlayComponent(this.button);
        if (overLay != null) {
            overLay.setDataAndUpdateUI(this.index);
        }
    }
}
