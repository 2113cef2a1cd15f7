/*
 * Holds a result with a retcode, an ExtenddataBean of strings, and two untyped lists, tabledata
 * and textdata. Unlike NewStockInfo, tabledata here is a bare List<?> with no body wrapper, so its
 * items come back as Object.
 */
package com.evtanix.android.weituo.hkustrade.bean;

import java.util.List;

/**
 * 新股认购融资比例
 */
public class NewStockRZBLResult {


    private ExtenddataBean extenddata;
    private String retcode;
    private List<?> tabledata;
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

    public List<?> getTabledata() {
        return tabledata;
    }

    public void setTabledata(List<?> tabledata) {
        this.tabledata = tabledata;
    }

    public List<?> getTextdata() {
        return textdata;
    }

    public void setTextdata(List<?> textdata) {
        this.textdata = textdata;
    }

    /**
     * Declared without static, so an instance exists only through an enclosing NewStockRZBLResult,
     * for example outer.new ExtenddataBean().
     */
    public class ExtenddataBean {

        private String _model;
        private String ANSTYPE;
        /**
         * rzbl and rzlv are separate strings; neither is computed from the other.
         */
        private String rzbl;
        private String EXTEND;
        /**
         * rzjclv is public with no getter or setter, unlike rzbl and rzlv beside it, so it is read
         * and set directly.
         */
        public String rzjclv;
        private String rzlv;

        public String get_model() {
            return _model;
        }

        public void set_model(String _model) {
            this._model = _model;
        }

        public String getANSTYPE() {
            return ANSTYPE;
        }

        public void setANSTYPE(String ANSTYPE) {
            this.ANSTYPE = ANSTYPE;
        }

        public String getRzbl() {
            return rzbl;
        }

        public void setRzbl(String rzbl) {
            this.rzbl = rzbl;
        }

        public String getEXTEND() {
            return EXTEND;
        }

        public void setEXTEND(String EXTEND) {
            this.EXTEND = EXTEND;
        }

        public String getRzlv() {
            return rzlv;
        }

        public void setRzlv(String rzlv) {
            this.rzlv = rzlv;
        }
    }
}
