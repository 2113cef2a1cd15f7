/*
 * Holds one broker's trading configuration as parsed by HkUsLoginTradeConfigDataManager: page
 * links, token and logout addresses, jump type, display fields and flags. Every value is kept as a
 * string except the button flag, which setShowButton turns into a boolean.
 */
package com.evtanix.android.weituo.hkustrade.LoginData;

import android.text.TextUtils;

public class QsConfigDataModel {


    private String logoutLink;

    private String tokenLink;

    /**
     * Filled from the config's positionPageLink field.
     */
    private String chicangLink;

    private String queryLink;

    private String qsName;
    private String qsOrder;
    /**
     * The value "1" marks a web broker in HkUsLoginTradeConfigDataManager; other values mean
     * native.
     */
    private String jumpType;
    private String homePageLink;
    private String buyPageLink;
    private String sellPageLink;
    private String cancelPageLink;
    private String isClose;
    private String isGuide;

    private String cbasString;

    /**
     * The config value "0" turns the button on; any other value turns it off.
     */
    private static final String  SHOWBUTTON_ON= "0";
    private boolean  showButton;

    private String  buttonText;

    private String  buttonLink;

    public String getCbasString() {
        return cbasString;
    }

    public void setCbasString(String cbasString) {
        this.cbasString = cbasString;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }


    public boolean isShowButton() {
        return showButton;
    }

    /**
     * Null, an empty string or any value other than "0" gives false; for example, "1" hides the
     * button.
     */
    public void setShowButton(String showButton) {

        if(TextUtils.equals(SHOWBUTTON_ON,showButton)){
            this.showButton = true;
        }else{
            this.showButton = false;
        }
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }



    public String getLogoutLink() {
        return logoutLink;
    }

    public void setLogoutLink(String logoutLink) {
        this.logoutLink = logoutLink;
    }


    public String getTokenLink() {
        return tokenLink;
    }

    public void setTokenLink(String tokenLink) {
        this.tokenLink = tokenLink;
    }


    public String getChicangLink() {
        return chicangLink;
    }

    public void setChicangLink(String chicangLink) {
        this.chicangLink = chicangLink;
    }


    public String getQueryLink() {
        return queryLink;
    }

    public void setQueryLink(String queryLink) {
        this.queryLink = queryLink;
    }


    public String getQsName() {
        return qsName;
    }

    public void setQsName(String qsName) {
        this.qsName = qsName;
    }

    public String getQsOrder() {
        return qsOrder;
    }

    public void setQsOrder(String qsOrder) {
        this.qsOrder = qsOrder;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getHomePageLink() {
        return homePageLink;
    }

    public void setHomePageLink(String homePageLink) {
        this.homePageLink = homePageLink;
    }

    public String getBuyPageLink() {
        return buyPageLink;
    }

    public void setBuyPageLink(String buyPageLink) {
        this.buyPageLink = buyPageLink;
    }

    public String getSellPageLink() {
        return sellPageLink;
    }

    public void setSellPageLink(String sellPageLink) {
        this.sellPageLink = sellPageLink;
    }

    public String getCancelPageLink() {
        return cancelPageLink;
    }

    public void setCancelPageLink(String cancelPageLink) {
        this.cancelPageLink = cancelPageLink;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    public String getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(String isGuide) {
        this.isGuide = isGuide;
    }
}
