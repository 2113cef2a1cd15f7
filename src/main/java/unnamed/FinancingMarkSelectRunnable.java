package unnamed;

import com.evtanix.android.weituo.component.rzrq.GuoJinRzrqFinancingMark;
import com.evtanix.plat.android.HexinApplication;

public class FinancingMarkSelectRunnable
    implements Runnable
{

    final GuoJinRzrqFinancingMark gfm;

    /**
     * Redraws the list rows, then scrolls to the saved landscape position.
     */
    public void run()
    {
        if(gfm.simpleListAdapter != null)
        {
            gfm.simpleListAdapter.notifyDataSetChanged();
            SortState pagejumpinfo = ((HexinApplication)gfm.getContext().getApplicationContext()).getLandscapePage();
            // Position -1 means no scroll target. The saved page is cleared after use, so it
            // applies only once.
            if(pagejumpinfo != null && pagejumpinfo.position != -1)
            {
                gfm.listview.setSelection(pagejumpinfo.position);
                ((HexinApplication)gfm.getContext().getApplicationContext()).setLandscapePage(null);
            }
        }
    }

    public FinancingMarkSelectRunnable(GuoJinRzrqFinancingMark guojinrzrqfinancingmark)
    {
        super();
        gfm = guojinrzrqfinancingmark;
    }
}
