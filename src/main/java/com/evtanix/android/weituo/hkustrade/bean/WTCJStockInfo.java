/*
 * Holds a response whose tabledata wraps a body list of BodyBean rows, next to an extenddata
 * object, a retcode and an untyped textdata list. Each row is a set of String values with no
 * parsing or checks. Unlike those in NewStockWTResult, all three nested classes are static, so
 * each can be built with new on its own, without an enclosing instance. Reading a row goes through
 * getTabledata(), then getBody(), then the row's getters. Any of these steps returns null if the
 * value was never set, so callers must check each level.
 */
package com.evtanix.android.weituo.hkustrade.bean;

import java.util.List;

public class WTCJStockInfo {

    private TabledataBean tabledata;
    private ExtenddataBean extenddata;
    /**
     * Top-level return code, stored independently of extenddata's retcode.
     */
    private String retcode;
    /**
     * List<?> lets this hold a list of any element type, but through this field the elements read
     * back only as Object.
     */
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
     * Wraps the row list; getBody returns the stored list object itself, so changes made through
     * that list show up in this object.
     */
    public static class TabledataBean {
        private List<BodyBean> body;

        public List<BodyBean> getBody() {
            return body;
        }

        public void setBody(List<BodyBean> body) {
            this.body = body;
        }

        /**
         * Every private field has a getter and setter pair, and all values stay as Strings, so
         * parsing and null handling are left to the caller.
         */
        public static class BodyBean {

            private String zqdm;
            private String czlb;
            private String gp_cjsl;
            private String gp_wtsl;

            private String gp_wtjg;


            private String mk_code;
            private String cjjg;
            private String wtlx;
            private String wt_rq;
            private String zt;

            /**
             * Public and without accessors, unlike every other field in this row, so it is read
             * and written directly and bean tools that work through getters and setters skip it.
             */
            public String currency;

            private String wt_sj;
            private String htbh;
            private String gdzh;
            private String zqmc;
            private String scmc;
            private String groupid;

            public String getCjjg() {
                return cjjg;
            }

            public void setCjjg(String cjjg) {
                this.cjjg = cjjg;
            }


            public String getGdzh() {
                return gdzh;
            }

            public void setGdzh(String gdzh) {
                this.gdzh = gdzh;
            }

            public String getWtlx() {
                return wtlx;
            }

            public void setWtlx(String wtlx) {
                this.wtlx = wtlx;
            }

            public String getWt_sj() {
                return wt_sj;
            }

            public void setWt_sj(String wt_sj) {
                this.wt_sj = wt_sj;
            }

            public String getGp_wtjg() {
                return gp_wtjg;
            }

            public void setGp_wtjg(String gp_wtjg) {
                this.gp_wtjg = gp_wtjg;
            }

            public String getGp_cjsl() {
                return gp_cjsl;
            }

            public void setGp_cjsl(String gp_cjsl) {
                this.gp_cjsl = gp_cjsl;
            }

            public String getZqdm() {
                return zqdm;
            }

            public void setZqdm(String zqdm) {
                this.zqdm = zqdm;
            }

            public String getHtbh() {
                return htbh;
            }

            public void setHtbh(String htbh) {
                this.htbh = htbh;
            }

            public String getScmc() {
                return scmc;
            }

            public void setScmc(String scmc) {
                this.scmc = scmc;
            }


            public String getZqmc() {
                return zqmc;
            }

            public void setZqmc(String zqmc) {
                this.zqmc = zqmc;
            }

            public String getMk_code() {
                return mk_code;
            }

            public void setMk_code(String mk_code) {
                this.mk_code = mk_code;
            }


            public String getGroupid() {
                return groupid;
            }

            public void setGroupid(String groupid) {
                this.groupid = groupid;
            }

            public String getZt() {
                return zt;
            }

            public void setZt(String zt) {
                this.zt = zt;
            }

            public String getCzlb() {
                return czlb;
            }

            public void setCzlb(String czlb) {
                this.czlb = czlb;
            }

            public String getGp_wtsl() {
                return gp_wtsl;
            }

            public void setGp_wtsl(String gp_wtsl) {
                this.gp_wtsl = gp_wtsl;
            }

            public String getWt_rq() {
                return wt_rq;
            }

            public void setWt_rq(String wt_rq) {
                this.wt_rq = wt_rq;
            }
        }
    }

    /**
     * Has the same four fields as NewStockWTResult's ExtenddataBean; its retcode is a separate
     * field from the outer retcode, so the two can differ.
     */
    public static class ExtenddataBean {

        private String _model;
        private String ANSTYPE;
        private String EXTEND;
        private String retcode;

        /**
         * Accessor names keep the field spellings, underscore and capitals included; if a mapper
         * fills these objects by field name, renaming a field changes which key fills it.
         */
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
    }
}
