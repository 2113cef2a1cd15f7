package com.evtanix.android.weituo.yyb;

/**
 * Told by WeituoAccountManager when the trade accounts change.
 */
public interface IWeituoAccountListener {

    void onWeituoAccountInfoChange(BaseAccount account);

    /**
     * The account list has arrived; isEmpty tells that it holds no account.
     */
    void onWeituoAccountListArrive(boolean isEmpty);

    void onWeituoAccountListChange();
}
