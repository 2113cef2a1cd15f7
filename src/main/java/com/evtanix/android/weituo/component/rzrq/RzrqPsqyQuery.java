/*
 * Reuses WeituoDrwtQueryComponentBase for a query on frame 2697, page 20035. Both constructors
 * call init after the base constructor to set DRWT_FRAME_ID and DRWT_PAGE_ID. The view also
 * supplies its own title, reports no bottom bar and leaves the container callbacks empty.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.plat.android.R;

public class RzrqPsqyQuery extends WeituoDrwtQueryComponentBase implements ComponentContainer
{
    public static final int FRAME_ID = 2697;
    public static final int PAGE_ID = 20035;

    public RzrqPsqyQuery(Context context)
    {
        super(context);
        init();
    }

    public RzrqPsqyQuery(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        init();
    }

    private void init()
    {
        // Same values as FRAME_ID and PAGE_ID.
        DRWT_FRAME_ID = 2697;
        DRWT_PAGE_ID = 20035;
    }

    public boolean getBottomVisiable()
    {
        return false;
    }

    public TitleBarStruct getTitleStruct()
    {
        TitleBarStruct titlebarstruct = new TitleBarStruct();
        titlebarstruct.setTitle(getContext().getString(R.string.stock_apply_xypsqycx));
        return titlebarstruct;
    }

    public void onComponentContainerBackground()
    {
    }

    public void onComponentContainerForeground()
    {
    }

    public void onComponentContainerRemove()
    {
    }

    public boolean onMenuItemSelected(MenuItem menuitem)
    {
        return false;
    }
}
