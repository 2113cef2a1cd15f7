/*
 * Holds a result made of a retcode, an untyped textdata list and an ExtenddataBean of four
 * strings, all private with plain getters and setters. Unlike the other result holders here, it
 * has no table part.
 */
package com.evtanix.android.weituo.hkustrade.bean;

import java.util.List;

public class NewStockApplyResult {


    private ExtenddataBean extenddata;
    /**
     * Independent of ExtenddataBean.retcode; the two may hold different values.
     */
    private String retcode;
    /**
     * Elements are typed only as Object, so readers must check each item's type.
     */
    private List<?> textdata;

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
     * Static, so it can be created without an outer NewStockApplyResult instance.
     */
    public static class ExtenddataBean {


        private String _model;
        private String EXTEND;
        private String ANSTYPE;
        private String retcode;

        public String get_model() {
            return _model;
        }

        public void set_model(String _model) {
            this._model = _model;
        }

        public String getEXTEND() {
            return EXTEND;
        }

        public void setEXTEND(String EXTEND) {
            this.EXTEND = EXTEND;
        }

        public String getANSTYPE() {
            return ANSTYPE;
        }

        public void setANSTYPE(String ANSTYPE) {
            this.ANSTYPE = ANSTYPE;
        }

        public String getRetcode() {
            return retcode;
        }

        public void setRetcode(String retcode) {
            this.retcode = retcode;
        }
    }
}
