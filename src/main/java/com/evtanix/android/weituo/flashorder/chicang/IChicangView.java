package com.evtanix.android.weituo.flashorder.chicang;

import android.view.View;
import android.widget.ListView;

/**
 * The positions part of the flash order page.
 */
public interface IChicangView {

    void setSupportType(int flashOrderType);

    ListView getChicangList();

    void setEmptyText(String text);

    int getMiniHeight();

    /**
     * The column titles above the positions list.
     */
    View createChicangHead();
}
