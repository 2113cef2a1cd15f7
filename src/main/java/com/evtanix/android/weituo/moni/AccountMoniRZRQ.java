/*
 * Simulated margin-trading account: the constructor passes account id 8 to AccountMoni and fixes
 * the inherited broker id to "56" and the name to 模拟炒股. It adds only a margin password, which is
 * null until set.
 */
package com.evtanix.android.weituo.moni;

/**
 * 模拟融资融券帐户信息
 *
 */
public class AccountMoniRZRQ extends AccountMoni{

    /**
     * 模拟融资融券QSID
     */
    private static final String MONI_QSID = "56";
    /**
     * 模拟融资融券QSNAME
     */
    private static final String MONI_QSNAME = "模拟炒股";
    /**
     * 融资融券密码
     */
    private String mRzrqPwd = null;

    public String getRzrqPwd() {
        return mRzrqPwd;
    }

    public void setRzrqPwd(String mRzrqPwd) {
        this.mRzrqPwd = mRzrqPwd;
    }

    public AccountMoniRZRQ() {
        super(8);
        mQsId = MONI_QSID;
        mQsName = MONI_QSNAME;
    }


}
