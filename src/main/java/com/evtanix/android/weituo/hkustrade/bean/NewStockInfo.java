/*
 * Holds a result whose table body lists new-share rows, alongside a retcode, an untyped textdata
 * list and an ExtenddataBean of three strings. Each BodyBean mixes two styles. Eight private
 * fields are reached through getters and setters, and eleven public fields have no accessors and
 * are read and written directly. All values are Strings and null until set, and the nested classes
 * are static, so each can be instantiated on its own.
 */
package com.evtanix.android.weituo.hkustrade.bean;

import java.util.List;

/**
 * 新股认购信息
 */
public class NewStockInfo {
	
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

	public static class TabledataBean {
		/**
		 * getBody returns this list itself, so changes made through the returned reference show up
		 * here; it is null until setBody runs.
		 */
		private List<BodyBean> body;

		public List<BodyBean> getBody() {
			return body;
		}

		public void setBody(List<BodyBean> body) {
			this.body = body;
		}

		public static class BodyBean {
			private String rzrq_ghjzrq;
			private String wtsl;
			/**
			 * minwtjg and maxwtjg are text, so order them numerically: as Strings, "10.00" sorts
			 * before "9.50".
			 */
			private String minwtjg;
			private String maxwtjg;
			private String zqdm;
			private String zqmc;
			private String scmc;
			private String ksrq;
			//--------------
			public String entitlementID;
			public String applyStockNumber;
			public String currency;
			/**
			 * This rzlv is separate from the rzlv in NewStockRZBLResult.ExtenddataBean; each class
			 * keeps its own value.
			 */
			public String rzlv;
			public String rgfy;
			/**打新方式*/
			public String applyType;
			/**是否允许融资认购*/
			public String rzrq_bz;
			public String rzss_flag;
			public String yx_jzrq;
			/**申购价格*/
			public String applyPrice;
			/**融资比例*/
			public String applyStockRZBL;

			public String getMaxwtjg() {
				return maxwtjg;
			}

			public void setMaxwtjg(String maxwtjg) {
				this.maxwtjg = maxwtjg;
			}

			public String getMinwtjg() {
				return minwtjg;
			}

			public void setMinwtjg(String minwtjg) {
				this.minwtjg = minwtjg;
			}

			public String getRzrq_ghjzrq() {
				return rzrq_ghjzrq;
			}

			public void setRzrq_ghjzrq(String rzrq_ghjzrq) {
				this.rzrq_ghjzrq = rzrq_ghjzrq;
			}

			public String getZqdm() {
				return zqdm;
			}

			public void setZqdm(String zqdm) {
				this.zqdm = zqdm;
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

			public String getScmc() {
				return scmc;
			}

			public void setScmc(String scmc) {
				this.scmc = scmc;
			}

			public String getKsrq() {
				return ksrq;
			}

			public void setKsrq(String ksrq) {
				this.ksrq = ksrq;
			}
		}
	}

	public static class ExtenddataBean {
		private String EXTEND;
		private String ANSTYPE;
		private String _model;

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
	}
}
