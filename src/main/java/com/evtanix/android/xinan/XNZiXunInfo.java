package com.evtanix.android.xinan;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Parameters of a news (zixun) search: the forum ids (comma list), the type, the page number, the
 * page size and the date the search runs up to.
 */
public class XNZiXunInfo {
    private final String forumIds;
    private final String type;
    private final String page;
    private final String pageSize;
    private final String date;

    public XNZiXunInfo(String forumIds, String type, String page, String pageSize, String date) {
        this.forumIds = forumIds;
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
        this.date = date;
    }

    public ArrayList<BasicNameValuePair> getPair() {
        ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("forumid", forumIds));
        pairs.add(new BasicNameValuePair("type", type));
        pairs.add(new BasicNameValuePair("page", page));
        pairs.add(new BasicNameValuePair("pagesize", pageSize));
        pairs.add(new BasicNameValuePair("date", date));
        return pairs;
    }
}
