package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;
import android.view.View;

import com.evtanix.android.component.Dadanjingliang;

// ------- 隐藏大单净量回调 -------
public class HideDadanjingliangClickListener implements View.OnClickListener
{
    final Dadanjingliang view;

    public HideDadanjingliangClickListener(Dadanjingliang view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        // Saving false keeps the view hidden later, and the click is logged only
        // when a tab name exists.
        this.view.setVisibility(View.GONE);
        SPConfig.saveBooleanSPValue(this.view.getContext(), "_sp_show_dadanjingliang", "sp_key_show_dadanjingliang", false);
        String tabName = Dadanjingliang.fetchTabName(this.view);
        if (tabName != null) {
            HexinCBASUtil.sendStandardFunctionCbasByClick(tabName + ".desddjl.shut", false);
        }
    }
}
