/*
 * Switches the Dadanjingliang tip text between collapsed and expanded on each click.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.Dadanjingliang;

public class TipViewToggleListener implements View.OnClickListener {
    final Dadanjingliang tipView;

    public TipViewToggleListener(Dadanjingliang tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        // The line limit is chosen from the state before the flip: expanded goes to 2 lines and
        // collapsed to 100. The flag is then inverted and the toggle text refreshed to match.
        if (Dadanjingliang.isExpanded(this.tipView)) {
            Dadanjingliang.getToggleText(this.tipView).setMaxLines(2);
        } else {
            Dadanjingliang.getToggleText(this.tipView).setMaxLines(100);
        }

        Dadanjingliang.setExpanded(this.tipView, !Dadanjingliang.isExpanded(this.tipView));
        Dadanjingliang.refreshToggleText(this.tipView);
    }
}
