/*
 * Links a check box to another view: each check change enables the owner's dependent view when the
 * box is checked and disables it when unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.weituo.ggqq.StockOptionXQAuto;

public class EnabledCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final StockOptionXQAuto owner;
    public EnabledCheckedListener(StockOptionXQAuto owner)
    {
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StockOptionXQAuto.getDependentView(owner).setEnabled(isChecked);
    }
}
