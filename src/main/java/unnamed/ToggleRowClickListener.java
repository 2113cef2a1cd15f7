/*
 * Toggles one row's detail panel. It flips the stored expand state for the row's position in the
 * owner's list, then switches the panel between GONE and VISIBLE.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

class ToggleRowClickListener implements View.OnClickListener {
    final AutoOptionAdapter parent;
    final int position;
    final View view;

    ToggleRowClickListener(AutoOptionAdapter autooptionadapter, int positioin, View view) {
        this.parent = autooptionadapter;
        this.position = positioin;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        StockOptionXQAuto.getExpandStates(parent.owner).set(
                position,
                Boolean.valueOf(!StockOptionXQAuto.getExpandStates(parent.owner)
                        .get(position)));

        // Only GONE and VISIBLE are switched. A panel set to INVISIBLE stays as it is, while its
        // stored state still flips.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }
}
