package com.evtanix.middleware.data.mobile;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A group of data columns inside a curve's ext data (the ex-rights records, 32774): data id to an
 * array (int[], double[] or String[]), row i of every column belonging together.
 */
public class StuffStructData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Hashtable<Integer, Object> dataTable = new Hashtable<Integer, Object>();

    public Object getData(int id) {
        return dataTable.get(id);
    }

    public void replaceExtData(int id, Object value) {
        if (value == null) {
            dataTable.remove(id);
        } else {
            dataTable.put(id, value);
        }
    }
}
