/*
 * Wraps a list of level-one structures. getData returns the entry at an index, or null when the
 * index is out of range or the list is null.
 */
package com.evtanix.middleware.data.news;

import java.util.Vector;

public class StuffLevelTwoNewsStruct extends StuffBaseNewsStruct {
    protected Vector<StuffLevelOneNewsStruct> dataList;

    public StuffLevelOneNewsStruct getData(int index) {
        if (index >= 0 && index < getSize()) {
            return dataList.elementAt(index);
        }
        return null;
    }

    public int getSize() {
        return dataList != null ? dataList.size() : 0;
    }
}
