package unnamed;

import android.view.View;

import com.evtanix.android.component.TipView;

public class TipViewToggleListener implements View.OnClickListener {
    final TipView tipView;

    public TipViewToggleListener(TipView tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        // The line limit is chosen from the old state: expanded collapses to 2 lines, collapsed
        // opens to 100.
        if (TipView.isExpanded(this.tipView)) {
            TipView.getTipTextView(this.tipView).setMaxLines(2);
        } else {
            TipView.getTipTextView(this.tipView).setMaxLines(100);
        }

        // The flag is flipped before updateExpandState so that it reads the new state.
        TipView.setExpanded(this.tipView, !TipView.isExpanded(this.tipView));
        TipView.updateExpandState(this.tipView);
    }
}
