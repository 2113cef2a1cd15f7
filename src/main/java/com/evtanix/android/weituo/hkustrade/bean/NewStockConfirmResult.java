/*
 * Holds a server reply made of a return code and a nested text holder whose content string carries
 * the confirmation text; it has only plain getters and setters, with no checks or defaults.
 */
package com.evtanix.android.weituo.hkustrade.bean;

/**
 * 新股认购确认: the text the server asks to confirm before a new stock subscription.
 */
public class NewStockConfirmResult {

    private String retcode;
    private TextdataBean textdata;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public TextdataBean getTextdata() {
        return textdata;
    }

    public void setTextdata(TextdataBean textdata) {
        this.textdata = textdata;
    }

    /**
     * Nested holder only; content stays null until it is set.
     */
    public static class TextdataBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
