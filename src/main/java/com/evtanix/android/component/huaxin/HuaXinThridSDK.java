/*
 * Builds a CRLF-separated key=value text holding a fixed key, the trading account and its
 * password, for entering the fund shop.
 */
package com.evtanix.android.component.huaxin;

/**
 * 定制版基金第三方接口。
 */
public class HuaXinThridSDK {

    /**
     * 进入基金商店
     */
    public static void gotoFundShop(String account, String passwd) {
        StringBuilder key = new StringBuilder();
        key.append("key=10010\r\n")
                .append("JYAccount=").append(account).append("\r\n")
                .append("jypassword=").append(passwd).append("\r\n")
                .append("Commpassword=");
    }
}
