package com.evtanix.android.weituo.flashorder.chicang;

import android.widget.ListView;

/**
 * The positions part of the flash order page.
 */
public interface IChicangView {

    void setSupportType(int flashOrderType);

    ListView getChicangList();

    void setEmptyText(String text);

    int getMiniHeight();
}
