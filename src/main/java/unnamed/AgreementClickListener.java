package unnamed;

import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;

/**
 * Click listener for an agreement link button.
 * <p>
 * When clicked, opens the agreement view for the entry at the given
 * index of the owner's agreement arrays.
 */
public class AgreementClickListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanOpenAndStop owner;
    // Index into the agreement arrays.
    private final int index;

    public AgreementClickListener(SxzlXinanOpenAndStop outer, int idx) {
        this.owner = outer;
        this.index = idx;
    }

    @Override
    public void onClick(View view) {
        // Both arrays are fetched from the owner on every click. index must be within bounds for
        // both arrays at click time, not just at construction.
        owner.showAgreementView(SxzlXinanOpenAndStop.agreementUrlsOf(owner)[index],
                SxzlXinanOpenAndStop.agreementNamesOf(owner)[index]);
    }
}
