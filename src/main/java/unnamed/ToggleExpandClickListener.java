package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.Dadanjingliang;

// ------- 展开/收起点击回调 -------
public class ToggleExpandClickListener implements View.OnClickListener
{
    final Dadanjingliang view;

    public ToggleExpandClickListener(Dadanjingliang view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        String action;
        // The action names the state being entered. Expanded text collapses to 2 lines and logs
        // "close", and collapsed text opens to 100 lines and logs "open".
        if (Dadanjingliang.isExpanded(this.view)) {
            Dadanjingliang.getToggleText(this.view).setMaxLines(2);
            action = "close";
        } else {
            Dadanjingliang.getToggleText(this.view).setMaxLines(100);
            action = "open";
        }
        // The flag flips only after the line limit is set, then the toggle text is refreshed.
        Dadanjingliang.setExpanded(this.view, !Dadanjingliang.isExpanded(this.view));
        Dadanjingliang.refreshToggleText(this.view);
        String tabName = Dadanjingliang.fetchTabName(this.view);
        // Without a tab name, nothing is logged.
        if (tabName != null) {
            HexinCBASUtil.logClick(tabName + ".desddjl." + action, false);
        }
    }
}
