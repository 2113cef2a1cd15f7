/*
 * Moves focus into one input of an RzrqZxSecuritySold form when a dialog button is clicked; the
 * action code chosen at construction picks the field, and the clicked button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqZxSecuritySold;

public class SoldFocusClickListener implements android.content.DialogInterface.OnClickListener {

    final RzrqZxSecuritySold owner;
    final int              action;

    public SoldFocusClickListener(RzrqZxSecuritySold owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Codes other than 1 and 2 change nothing; clearing the owner's focus first lets the
        // target field take it.
        switch (this.action) {
            case 1:
                // Focus on price input
                owner.clearFocus();
                RzrqZxSecuritySold.getPriceEdit(owner).requestFocus();
                break;
            case 2:
                // Focus on quantity input
                owner.clearFocus();
                RzrqZxSecuritySold.getQuantityEdit(owner).requestFocus();
                break;
        }
    }
}
