package com.evtanix.android.weituo.component.hkustrade.yyb;

/**
 * Kind of trade a title bar is built for, with the title it shows.
 */
public enum WeituoType {

    GMG("港美股交易"),
    HG("沪港通交易");

    private final String title;

    WeituoType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
