/*
 * Holds a result with a table whose body lists rows of two strings, plus a retcode, an untyped
 * textdata list and an ExtenddataBean. All three nested classes are inner rather than static. A
 * BodyBean therefore needs a TabledataBean, which in turn needs an enclosing NewStockSGEDResult.
 * Values are Strings and stay null until set.
 */
package com.evtanix.android.weituo.hkustrade.bean;

import java.util.List;

/**
 * 新股认购额度
 */
public class NewStockSGEDResult {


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

    public class TabledataBean {
        /**
         * getBody hands back this same list; it stays null until setBody is called.
         */
        private List<BodyBean> body;

        public List<BodyBean> getBody() {
            return body;
        }

        public void setBody(List<BodyBean> body) {
            this.body = body;
        }

        /**
         * Created as table.new BodyBean() from an existing TabledataBean; ksgsl and jj_sgje are
         * independent strings with no conversion.
         */
        public class BodyBean {
            private String ksgsl;

            public String getJj_sgje() {
                return jj_sgje;
            }

            public void setJj_sgje(String jj_sgje) {
                this.jj_sgje = jj_sgje;
            }

            /**
             * Declared after its accessors, which Java allows; the field still defaults to null.
             */
            private String jj_sgje;

            public String getKsgsl() {
                return ksgsl;
            }

            public void setKsgsl(String ksgsl) {
                this.ksgsl = ksgsl;
            }
        }
    }

    public class ExtenddataBean {

        private String _model;
        private String ANSTYPE;
        private String EXTEND;
        /**
         * Independent of the outer retcode; each is set on its own.
         */
        private String retcode;
        /**
         * xjrg_fy is public and has no accessors, so it is read and assigned directly.
         */
        public String xjrg_fy;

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
