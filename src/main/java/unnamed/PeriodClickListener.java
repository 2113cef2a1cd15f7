package unnamed;

import android.view.View;

import com.evtanix.android.component.LandScapeCurvePageContainer;

public class PeriodClickListener implements View.OnClickListener {

    final LandScapeCurvePageContainer.PeriodListAdapter holder;
    final int index;

    public PeriodClickListener(LandScapeCurvePageContainer.PeriodListAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected period does nothing.
        if (LandScapeCurvePageContainer.getSelectedPeriodIndex(holder.container) != index) {
            // Get the period value from the list item at this index
            int periodValue = holder.periodList.get(index).periodId;

            // Notify the period listener, if any
            if (LandScapeCurvePageContainer.getPeriodChangeListener(holder.container) != null) {
                // Auto refresh is turned off only when a period listener is registered.
                LandScapeCurvePageContainer.setAutoRefresh(holder.container, false);
                LandScapeCurvePageContainer.getPeriodChangeListener(holder.container)
                    .onPeroidOrTechChanage(2, periodValue);
            }

            // Update the highlight to reflect the new selection
            holder.container.setListItemHighLight(index,
                LandScapeCurvePageContainer.getSelectedPeriodIndex(holder.container),
                LandScapeCurvePageContainer.getPeriodListView(holder.container));

            // Update the current selected index
            LandScapeCurvePageContainer.setSelectedPeriodIndex(holder.container, index);
        }
    }
}
