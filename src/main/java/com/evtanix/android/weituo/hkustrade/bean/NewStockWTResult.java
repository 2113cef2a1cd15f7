/*
 * Holds a response whose tabledata is a single TabledataBean wrapping a body list of BodyBean
 * rows, alongside an extenddata object, a retcode and an untyped textdata list. Every value is
 * stored and returned as given, with no checks. TabledataBean, BodyBean and ExtenddataBean are
 * inner rather than static classes, so each instance is tied to an enclosing object.
 */
package com.evtanix.android.weituo.hkustrade.bean;

import java.util.List;

public class NewStockWTResult {

    private TabledataBean tabledata;
    private ExtenddataBean extenddata;
    private String retcode;
    private List<?> textdata;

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
     * As an inner class, a TabledataBean can only be built with new from an existing
     * NewStockWTResult, as in result.new TabledataBean(), and it keeps a hidden reference to that
     * object.
     */
    public class TabledataBean {
        private List<BodyBean> body;

        public List<BodyBean> getBody() {
            return body;
        }

        public void setBody(List<BodyBean> body) {
            this.body = body;
        }

        /**
         * Rows are plain public String fields with no accessors, and each BodyBean needs a
         * TabledataBean instance before it can be constructed with new.
         */
        public class BodyBean {

            public String entitlementID;
            public String ksrq;
            public String ddzt_gt;

            public String ddzt;
            public String scdm;
            public String yjkx;
            public String currency;

            public String zj_bcje;
            public String zqdm;
            public String wtsl;
            public String htbh;
            public String zqmc;

        }
    }

    /**
     * Carries only _model, EXTEND, retcode and ANSTYPE; its retcode is independent of the outer
     * result's retcode, so the two can hold different values.
     */
    public class ExtenddataBean {

        private String _model;
        private String EXTEND;
        private String retcode;

        private String ANSTYPE;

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
