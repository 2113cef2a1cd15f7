/*
 * Goto parameter that forwards its tag and value unchanged to EQGotoParam and also carries a
 * YKAccount, which stays null until setYKAccount.
 */
package com.evtanix.app.event.param;

import com.evtanix.android.weituo.ykfx.YKAccount;

public class EQYKGoToParam extends EQGotoParam {

    private YKAccount mYKAccount;

    public EQYKGoToParam(int nValueType, Object objValue) {
        super(nValueType, objValue);
    }

    public YKAccount getYKAccount() {
        return mYKAccount;
    }

    public void setYKAccount(YKAccount mYKAccount) {
        this.mYKAccount = mYKAccount;
    }    

}
