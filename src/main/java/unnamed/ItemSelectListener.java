/*
 * Handles a pick in the page's expandable spinner. It stores the clicked position as the selected
 * index, and when the spinner is tagged "zjyt" it shows that rate entry's code in the amount
 * label, puts the first label in the rate view and sets the mode flag. The popup closes in every
 * case.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.microloan.MicroLoanNew;

public class ItemSelectListener implements HexinSpinnerExpandView.SpinnerExpandListener {
    final MicroLoanNew page;

    public ItemSelectListener(MicroLoanNew newLoan) {
        this.page = newLoan;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, int index) {
        // Stored first, so the lookup below reads the rate entry at the position just clicked.
        MicroLoanNew.setSelectedIndex(this.page, position);
        // Calls equals on the tag, so a spinner view with no tag throws here.
        if (MicroLoanNew.getSpinnerView(this.page).getTag().equals("zjyt")) {
            MicroLoanNew.getAmountLabel(this.page).setText(MicroLoanNew.getRateInfos(this.page).get(MicroLoanNew.getSelectedIndex(this.page)).code);
            MicroLoanNew.getRateView(this.page).setText(MicroLoanNew.getLabels(this.page)[0]);
            MicroLoanNew.setModeSelected(this.page, true);
        }
        // Runs whatever the tag is, so the popup closes on every pick.
        MicroLoanNew.getPopup(this.page).dismiss();
    }
}
