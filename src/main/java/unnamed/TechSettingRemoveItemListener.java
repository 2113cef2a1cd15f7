package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTechSetting;

public class TechSettingRemoveItemListener implements View.OnClickListener {

    final MyTechSetting.TechAdapter parent;
    final int position;

    public TechSettingRemoveItemListener(MyTechSetting.TechAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (MyTechSetting.getTechItems(parent.techSetting).size() + MyTechSetting.TechAdapter.getHeaderCount(parent) > 2) {
            MyTechSetting.getDeletedTechNames(parent.techSetting).add(((MyTechSetting.TechItem) MyTechSetting.getTechItems(parent.techSetting).get(position)).getSubtitle());
            parent.removeItem(position);
        }
    }
}
