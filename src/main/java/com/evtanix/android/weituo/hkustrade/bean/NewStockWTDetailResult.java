/*
 * Holds one response as plain fields: a top-level retcode, an extenddata object, and two untyped
 * lists, tabledata and textdata. The nested ExtenddataBean carries the record's values as strings.
 * Nothing here parses, checks or converts a value. Each setter stores the given reference and each
 * getter returns it, so every field stays null until something sets it.
 */
package com.evtanix.android.weituo.hkustrade.bean;

import java.util.List;

public class NewStockWTDetailResult {

    private ExtenddataBean extenddata;
    private String retcode;
    /**
     * Declared as List<?>, so through this type callers can read elements only as Object and
     * cannot add any element except null; the element type is fixed by whoever builds the list.
     */
    private List<?> tabledata;
    private List<?> textdata;

    public ExtenddataBean getExtenddata() {
        return extenddata;
    }

    public void setExtenddata(ExtenddataBean extenddata) {
        this.extenddata = extenddata;
    }

    /**
     * This retcode is a separate field from ExtenddataBean's retcode, and setting one never
     * updates the other, so code that checks a return code must choose which one it reads.
     */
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
     * Static nested, so it can be created with new without an enclosing result object; every field
     * is a String, and no value is checked or converted when stored.
     */
    public static class ExtenddataBean {

        private String _model;
        private String EXTEND;
        private String retcode;
        private String scdm;
        private String zqdm;
        private String zqmc;
        private String wtsl;
        private String wtje;
        private String ANSTYPE;
        private String ddzt;
        private String ddzt_gt;
        private String ddfy;
        private String wt_rq;
        /**
         * These four fields are public and have no getters or setters, so code reads and assigns
         * them directly; tools that find properties only through accessor methods will not see
         * them.
         */
        public String rgfs;
        public String rzbl;
        public String rzll;
        public String yjkx;

        public String get_model() {
            return _model;
        }

        public void set_model(String _model) {
            this._model = _model;
        }

        public String getDdzt() {
            return ddzt;
        }

        public void setDdzt(String ddzt) {
            this.ddzt = ddzt;
        }

        public String getDdfy() {
            return ddfy;
        }

        public void setDdfy(String ddfy) {
            this.ddfy = ddfy;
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

        public String getZqdm() {
            return zqdm;
        }

        public void setZqdm(String zqdm) {
            this.zqdm = zqdm;
        }

        public String getWtje() {
            return wtje;
        }

        public void setWtje(String wtje) {
            this.wtje = wtje;
        }

        public String getANSTYPE() {
            return ANSTYPE;
        }

        public void setANSTYPE(String ANSTYPE) {
            this.ANSTYPE = ANSTYPE;
        }

        public String getZqmc() {
            return zqmc;
        }

        public void setZqmc(String zqmc) {
            this.zqmc = zqmc;
        }

        public String getWtsl() {
            return wtsl;
        }

        public void setWtsl(String wtsl) {
            this.wtsl = wtsl;
        }

        public String getScdm() {
            return scdm;
        }

        public void setScdm(String scdm) {
            this.scdm = scdm;
        }

        public String getWt_rq() {
            return wt_rq;
        }

        public void setWt_rq(String wt_rq) {
            this.wt_rq = wt_rq;
        }
    }
}
