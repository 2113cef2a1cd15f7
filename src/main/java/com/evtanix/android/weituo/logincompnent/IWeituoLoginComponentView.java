package com.evtanix.android.weituo.logincompnent;

import com.evtanix.android.weituo.yyb.BaseAccount;

/**
 * One of the views the login component dialog shows (password, binding, account list).
 */
public interface IWeituoLoginComponentView {

    void showLoginComponentView(BaseAccount account);

    void hideLoginComponentView();

    void requestLoginComponentFocus();

    void onWeituoLoginComponentRemove();
}
