/*
 * Holds a nested result in three layers: top-level retcode, retmsg and textdata; a TabledataBean
 * whose body is a list of BodyBean rows; and an ExtenddataBean of flat string values. All fields
 * are public, and most also have getters and setters, so code may use either path and both see the
 * same value. Every scalar is a String that stays null until assigned, and no method converts or
 * checks values. The nested classes are static, so each can be built without an enclosing
 * DoubleAuthData.
 */
package com.evtanix.android.weituo.hkustrade.bean;

import java.util.List;

public class DoubleAuthData {
    /**
     * retmsg and retcode are set separately; nothing here keeps them consistent.
     */
    public String retmsg;
    public TabledataBean tabledata;
    public ExtenddataBean extenddata;
    /**
     * Distinct from ExtenddataBean.retcode; the two can differ, and writing one leaves the other
     * untouched.
     */
    public String retcode;
    /**
     * The element type is unspecified, so items come back as Object and must be type-checked
     * before use; the list itself may be null.
     */
    public List<?> textdata;

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public TabledataBean getTabledata() {
        return tabledata;
    }

    public void setTabledata(TabledataBean tabledata) {
        this.tabledata = tabledata;
    }

    public ExtenddataBean getExtenddata() {
        return extenddata;
    }

    public void setExtenddata(ExtenddataBean extenddata) {
        this.extenddata = extenddata;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public List<?> getTextdata() {
        return textdata;
    }

    public void setTextdata(List<?> textdata) {
        this.textdata = textdata;
    }

    /**
     * Wraps the row list; an absent body leaves getBody returning null, which is not the same as
     * an empty list.
     */
    public static class TabledataBean {
        public List<BodyBean> body;

        public List<BodyBean> getBody() {
            return body;
        }

        public void setBody(List<BodyBean> body) {
            this.body = body;
        }

        /**
         * Holds one row per list entry; zjzh here is a different field from ExtenddataBean.ZJZH,
         * and the getter name getZjzh follows the lower-case field.
         */
        public static class BodyBean {
            public String tradingAccStatus;
            public String zjzh;
            public String subAccountName;
            public String defaultSubAccount;
            public String tradingAccSeq;
            public String investorTypeID;
            public String accountType;


            public String getTradingAccStatus() {
                return tradingAccStatus;
            }

            public void setTradingAccStatus(String tradingAccStatus) {
                this.tradingAccStatus = tradingAccStatus;
            }

            public String getZjzh() {
                return zjzh;
            }

            public void setZjzh(String zjzh) {
                this.zjzh = zjzh;
            }

            public String getSubAccountName() {
                return subAccountName;
            }

            public void setSubAccountName(String subAccountName) {
                this.subAccountName = subAccountName;
            }

            public String getDefaultSubAccount() {
                return defaultSubAccount;
            }

            public void setDefaultSubAccount(String defaultSubAccount) {
                this.defaultSubAccount = defaultSubAccount;
            }

            public String getTradingAccSeq() {
                return tradingAccSeq;
            }

            public void setTradingAccSeq(String tradingAccSeq) {
                this.tradingAccSeq = tradingAccSeq;
            }

            public String getInvestorTypeID() {
                return investorTypeID;
            }

            public void setInvestorTypeID(String investorTypeID) {
                this.investorTypeID = investorTypeID;
            }

            public String getAccountType() {
                return accountType;
            }

            public void setAccountType(String accountType) {
                this.accountType = accountType;
            }
        }
    }

    /**
     * Flat holder whose field names keep the case and underscores they are declared with, and
     * accessor names follow them, as get_model and getTtl_sessionID show.
     */
    public static class ExtenddataBean {
        public String HTBH;
        public String EXTEND;
        public String _model;
        /**
         * HTBH1 is a separate field from HTBH; neither is derived from the other.
         */
        public String HTBH1;
        public String status;
        /**
         * SessionID, password_status, channelID, GDXM and clientID have no getter or setter, so
         * they are reached only through the public field.
         */
        public String SessionID;
        public String ANSTYPE;
        public String ZJZH;
        public String password_status;
        public String WTJG;
        /**
         * ttl_sessionID has no link in code to SessionID; setting one does not change the other.
         */
        public String ttl_sessionID;
        public String channelID;
        public String retcode;
        public String GDXM;
        public String clientID;

        public String get_model() {
            return _model;
        }

        public void set_model(String _model) {
            this._model = _model;
        }

        public String getHTBH1() {
            return HTBH1;
        }

        public void setHTBH1(String HTBH1) {
            this.HTBH1 = HTBH1;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTtl_sessionID() {
            return ttl_sessionID;
        }

        public void setTtl_sessionID(String ttl_sessionID) {
            this.ttl_sessionID = ttl_sessionID;
        }

        public String getEXTEND() {
            return EXTEND;
        }

        public void setEXTEND(String EXTEND) {
            this.EXTEND = EXTEND;
        }

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }

        public String getZJZH() {
            return ZJZH;
        }

        public void setZJZH(String ZJZH) {
            this.ZJZH = ZJZH;
        }

        public String getANSTYPE() {
            return ANSTYPE;
        }

        public void setANSTYPE(String ANSTYPE) {
            this.ANSTYPE = ANSTYPE;
        }

        public String getWTJG() {
            return WTJG;
        }

        public void setWTJG(String WTJG) {
            this.WTJG = WTJG;
        }

        public String getHTBH() {
            return HTBH;
        }

        public void setHTBH(String HTBH) {
            this.HTBH = HTBH;
        }


    }
}
