package com.evtanix.android.weituo.model;

/**
 * An operation entry shown as a floating card on the trade tab, with the picture of its popup.
 */
public class CardInfo extends BaseYunyingInfo {

    private String cardImgUrl;
    private String popupImgUrl;

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public void setCardImgUrl(String cardImgUrl) {
        this.cardImgUrl = cardImgUrl;
    }

    public String getPopupImgUrl() {
        return popupImgUrl;
    }

    public void setPopupImgUrl(String popupImgUrl) {
        this.popupImgUrl = popupImgUrl;
    }
}
