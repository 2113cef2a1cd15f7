package com.evtanix.android.component.model;

/**
 * A fund that tracks an index, as listed in IndexInfo (read with Gson).
 */
public class IndexFund {

    private String fundCode;
    private String fundName;

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }
}
