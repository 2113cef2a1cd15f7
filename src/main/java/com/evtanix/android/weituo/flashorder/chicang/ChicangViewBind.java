package com.evtanix.android.weituo.flashorder.chicang;

import android.content.Context;
import android.view.View;

/**
 * Fills one row of the flash order positions list for one market. view is the recycled row or
 * null; the bound row is returned.
 */
public interface ChicangViewBind {

    View bindView(Context context, FlashOrderChicangDataItem item, View view);
}
