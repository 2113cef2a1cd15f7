package com.evtanix.android.component.model;

import java.util.List;

/**
 * One entry of the index fund list (read with Gson): an index code and the funds that track it.
 */
public class IndexInfo {

    private String indexCode;
    private List<IndexFund> fundList;

    public String getIndexCode() {
        return indexCode;
    }

    public List<IndexFund> getFundList() {
        return fundList;
    }
}
