/*
 * Close handler for the Dadanjingliang tip view. It sets the view to GONE, so it no longer takes
 * layout space, and saves false under the shown preference file and key so the choice outlasts
 * this view.
 */
package unnamed;

import android.view.View;

import com.evtanix.util.config.SPConfig;

import com.evtanix.android.component.Dadanjingliang;

public class TipViewCloseListener implements View.OnClickListener {
    final Dadanjingliang tipView;

    public TipViewCloseListener(Dadanjingliang tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onClick(View v) {
        tipView.setVisibility(View.GONE);
        SPConfig.saveBooleanSPValue(tipView.getContext(), "_sp_show_dadanjingliang", "sp_key_show_dadanjingliang", false);
    }
}
