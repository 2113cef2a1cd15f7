/*
 * Data holder for a return code and an extenddata object with three string fields (lot_size,
 * ANSTYPE, EXTEND), exposed through plain getters and setters with no other logic.
 */
package com.evtanix.android.weituo.hkustrade.view;

class TradeStockInfo {

    private ExtenddataBean extenddata;

    private String retcode;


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


    /**
     * Static nested class, so it can be created without an enclosing TradeStockInfo.
     */
    public static class ExtenddataBean {

        private String lot_size;

        private String ANSTYPE;

        private String EXTEND;

        public String getLot_size() {
            return lot_size;
        }

        public void setLot_size(String lot_size) {
            this.lot_size = lot_size;
        }


        public String getANSTYPE() {
            return ANSTYPE;
        }

        public void setANSTYPE(String ANSTYPE) {
            this.ANSTYPE = ANSTYPE;
        }

        public String getEXTEND() {
            return EXTEND;
        }

        public void setEXTEND(String EXTEND) {
            this.EXTEND = EXTEND;
        }


    }
}
