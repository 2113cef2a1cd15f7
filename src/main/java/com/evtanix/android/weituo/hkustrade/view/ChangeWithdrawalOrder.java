/*
 * Plain data holder shaped like a response: a return code string, an untyped text list, and a
 * table whose body is a list of row objects. The nested static classes mirror that nesting, so a
 * reader reaches a row through getTabledata().getBody().get(i). Nothing is validated or defaulted,
 * and every field starts null until a setter or a field-based deserializer fills it.
 */
package com.evtanix.android.weituo.hkustrade.view;

import java.util.List;

/**
 * 撤销买单实体
 */
class ChangeWithdrawalOrder {

    /**
     * Null until set, so callers must check it before calling getBody on it.
     */
    private TabledataBean tabledata;
    /**
     * Kept as raw text; this class never compares or interprets it.
     */
    private String retcode;
    /**
     * Wildcard element type: the class never reads these items, so callers must cast whatever they
     * take out.
     */
    private List<?> textdata;

    public TabledataBean getTabledata() {
        return tabledata;
    }

    public void setTabledata(TabledataBean tabledata) {
        this.tabledata = tabledata;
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
     * Static nested, so it can be created without an enclosing ChangeWithdrawalOrder instance.
     */
    public static class TabledataBean {
        /**
         * Null until set; an empty list and a null list are both possible and must be told apart
         * by the caller.
         */
        private List<BodyBean> body;

        public List<BodyBean> getBody() {
            return body;
        }

        public void setBody(List<BodyBean> body) {
            this.body = body;
        }

        /**
         * One table row; every value is kept as a String, so any price, quantity or time must be
         * parsed by the caller.
         */
        public static class BodyBean {

            private String gdzh;
            private String wtlx;
            private String wt_sj;
            private String gp_wtjg;
            private String gp_cjsl;
            private String htbh;
            private String scmc;
            private String mk_code;
            private String zt;
            private String czlb;
            private String gp_wtsl;
            private String wt_rq;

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

            public String getMk_code() {
                return mk_code;
            }

            public void setMk_code(String mk_code) {
                this.mk_code = mk_code;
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

            /**
             * These six fields are public and have no accessors, unlike the private fields above,
             * so code reads and writes them directly.
             */
            public String zqdm;
            public String zqmc;
            public String currency;
            public String cjjg;
            public String groupid;
            public String lot_size;
        }
    }
}
