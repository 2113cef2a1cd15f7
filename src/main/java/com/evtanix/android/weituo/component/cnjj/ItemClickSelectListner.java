package com.evtanix.android.weituo.component.cnjj;

import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * Told by a fund list when a row is chosen, a dialog button is pressed, or help data arrives.
 */
public interface ItemClickSelectListner {

    void notifySelectColumn(int index);

    void notifyDialogClick(boolean confirm, int dialogId);

    void requestHelp(StuffBaseStruct data);
}
