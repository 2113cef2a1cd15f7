package com.evtanix.android.weituo.yyb;

/**
 * A trade account's own switches. An account without one (BaseAccount.getAccountConfig() null)
 * gets no cancel entry and the short query menu, as GGButtonTradeCallback and WeituoChaXun read it.
 */
public class AccountConfig {

    /** the account can cancel orders from the quote page's trade button */
    public boolean cancelSupported = false;

    /** the query page shows the short menu */
    public boolean simpleQueryMenu = true;
}
