package com.evtanix.middleware.data.mobile;

/**
 * A table that came over HTTP rather than the quote protocol; besides the table it may carry one
 * extra value per column (the column widths the trade table's header takes).
 */
public class HttpTableStruct extends StuffTableStruct {

    public int[] extraValues;

    public HttpTableStruct(boolean cacheable) {
        super(cacheable);
    }
}
