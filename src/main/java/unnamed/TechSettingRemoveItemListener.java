package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTechSetting;

/**
 * Click handler for a row's remove control in the tech setting list.
 */
public class TechSettingRemoveItemListener implements View.OnClickListener {

    final MyTechSetting.TechAdapter parent;
    final int position;

    public TechSettingRemoveItemListener(MyTechSetting.TechAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Removal happens only while the item count plus the header count is above 2. For example,
        // 2 items and 1 header give 3 and allow removal. The row's subtitle is added to the
        // deleted-names list before a(position) is called.
        if (MyTechSetting.accessTechItems(parent.techSetting).size() + parent.getHeaderCount() > 2) {
            MyTechSetting.accessDeletedTechNames(parent.techSetting).add(MyTechSetting.accessTechItems(parent.techSetting).get(position).getSubtitle());
            parent.a(position);
        }
    }
}
