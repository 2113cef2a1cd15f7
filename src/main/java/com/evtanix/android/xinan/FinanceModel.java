/*
 * Holds the string fields of one product list entry, each defaulting to the empty string, along
 * with the JSON key constants used to read them. parseFinanceListInfo turns a JSON array response
 * into a list of these objects: for each item it looks up every field under its key constant and
 * calls the matching setter. A static ordered map pairs seven of those keys with display labels.
 * It is filled when the class loads, shared by all callers, and can be replaced through setMap.
 * Instances have no logic beyond getters and setters, so each value stays as the raw string the
 * response supplied.
 */
package com.evtanix.android.xinan;

import android.util.Log;

import com.evtanix.util.JSONTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/*
 * 序列化对象，包含理财列表项信息
 */
public class FinanceModel implements Serializable {
	/**
	 * Serialization writes only the instance fields below. The static label map is never part of
	 * the serialized form, because static fields are not serialized.
	 */
	private static final long serialVersionUID = 1L;

	//产品id
	public static final String ID = "id";
	
	//搜索字段
	public static final String SEARCH = "search";
	
	//产品代码
	public static final String CPDM = "cpdm";
	
	//产品名称
	public static final String CPMC = "cpmc";
	
	//产品简拼
	public static final String CPJP = "cpjp";
	
	//收益类型
	public static final String SYLX = "sylx";
	
	//预期收益率
	public static final String YQSYL = "yqsyl";
	
	//预期收益率开始
	public static final String YQSYLSTART = "yqsylstart";
	
	//预期收益率结束
	public static final String YQSYLEND = "yqsylend";
	
	//认购起点开始
	public static final String RGQDSTART = "rgqdstart";
	
	//认购起点结束
	public static final String RGQDEND= "rgqdend";
	
	//风险评级
	public static final String FXPJ = "fxpj";
	
	//投资期限开始
	public static final String TZQXSTART = "tzqxstart";
	
	//投资期限结束
	public static final String TZQXEND = "tzqxend";
	
	//认购起点
	public static final String RGQD= "rgqd";
	
	//投资期限
	public static final String TZQX= "tzqx";
	
	//投资期限日
	private static final String CPQXR = "cpqxr";
	
	//产品期限
	private static final String CPQX= "tzqx";

	//风险评级代码
	public static final String FXPJDTO = "fxpjdto";
	
	//产品状态
	public static final String CPZT = "cpzt";
	
	//产品状态代码
	public static final String CPZTDTO = "cpztdto";
	
	//认购开始日期
	public static final String RGKSRQ = "rgksrq";
	
	//认购结束日期
	public static final String RGJSRQ = "rgjsrq";
	
	//存续日期
	public static final String CLRQ = "clrq";
	
	//到期日期
	public static final String DQRQ= "dqrq";
	
	//收益类型代码
	public static final String SYLXDTO = "sylxdto";
	
	//分销机构代码
	public static final String FXJG= "fxjg";
	
	//产品类型
	public static final String CPLX = "cplx";
	
	//产品类型代码
	public static final String CPLXDTO = "cplxdto";
	
	/**
	 * Parsing reads this key into fxgm. It holds the same string as JHRSGGMSX, so fxgm and
	 * jhrsggmsx receive the same value from each item.
	 */
	public static final String GMSX = "gmsx";
	
	//认购金额上限
	private static final String JHRSGGMSX = "gmsx";
	
	//预约开始日期
	private static final String YYKSRQ= "yyksrq";
	
	//预约结束日期
	private static final String YYJSRQ= "yyjsrq";
	
	//预约赎回开始日期
	private static final String YYSHKSRQ= "yyshksrq";
	
	//预约赎回结束日期
	private static final String YYSHJSRQ= "yyshjsrq";
	
	//本期产品结束日期
	private static final String BQCPJSR = "dqrq";
	
	//申购认申购金额 
	private static final String SJRSGGM = "sjgm";
	
	//日涨跌幅 
	public static final String RZDF = "rzdf";
	
	// 净值日期
	public static final String JZRQ = "jzrq";
	
	// 单位净值
	public static final String DWJZ = "dwjz";
	
	// 预期年化收益
	private static final String YQNHSY = "yqnhsy";
	
	// 累计净值 
	public static final String LJJZ = "ljjz";
	
	/**
	 * These private keys are used both by the label map and by parsing. Outside this class they
	 * can only be reached through the map's keys.
	 */
	private static final String KFGMR= "kfgmr";
	private static final String KFSHR= "kfshr";
	
	/**
	 * Read only in parseFinanceListInfo, into krgye.
	 */
	private static final String KRGYE= "krgye";
	
	// 机构代码 
	public static final String JGDM = "jgdm";
	
	/**
	 * Parsing overwrites these empty-string defaults with null whenever an item lacks the key,
	 * because Map.get returns null for absent keys. After parsing, a getter may return null.
	 */
	private String id = "";//产品id
	private String search = "";
	private String cpdm = "";//产品代码
	private String cpmc = "";//产品名称
	private String cpjp = "";//产品简拼
	private String sylx = "";//收益类型
	private String yqsyl = "";//预期收益率
	private String yqsylstart = "";//预期收益率开始
	private String yqsylend = "";//预期收益率结束
	private String rgqdstart = "";//认购起点开始
	private String rgqdend= "";//认购起点结束
	private String fxpj = "";//风险评级
	private String tzqxstart = "";//投资期限开始
	private String tzqxend = "";//投资期限结束
	private String rgqd= "";//认购起点
	private String tzqx= "";
	/**
	 * parseFinanceListInfo never fills tzqxr or tzqxy; they only change through their setters.
	 */
	private String tzqxr= "";
	private String tzqxy= "";
	private String fxpjdto = "";//风险评级代码
	private String cpzt = "";//产品状态
	private String cpztdto = "";//产品状态代码
	private String rgksrq = "";//认购开始日期
	private String rgjsrq = "";//认购结束日期
	private String clrq = "";//存续日期
	private String dqrq= "";//到期日期
	private String sylxdto = "";//收益类型代码
	private String fxjg = "";//分销机构代码
	private String cplx = "";//产品类型
	private String cplxdto = "";//产品类型代码
	/**
	 * Filled from the GMSX key, whose name differs from this field's.
	 */
	private String fxgm = "";
	
	//净值基金
	private String rzdf ="";// 日涨跌幅
	private String ljjz = "";//累计净值
	private String jzrq = "";//净值日期
	private String dwjz = "";//单位净值
	private String yqnhsy = "";//预期年化收益
	/**
	 * Filled from CPQX, which holds the same key string as TZQX, so after parsing it equals tzqx.
	 */
	private String cpqx = "";
	private String cpqxr = "";
	private String krgye = "";// 可认购余额
	/**
	 * Filled from BQCPJSR, whose key string is the same as DQRQ, so after parsing it mirrors dqrq.
	 */
	private String bqcpjsr = "";
	private String yyksrq = "";
	private String yyjsrq = "";
	private String yyshksrq = "";
	private String yyshjsrq = "";
	private String jhrsggmsx = "";
	private String sjrsggm = "";
	private String kfgmr = "";
	private String kfshr = "";
	
	private String jgdm = "";
	
	/**
	 * Public, static and mutable, so every caller shares one instance. LinkedHashMap keeps the
	 * order of the puts below, and iterating code sees entries in that order.
	 */
	public static LinkedHashMap<String, String> map;
	
	/*
	 * 静态初始化块
	 */
	static {
		// At class load the field is still null, so this creates the shared map before the puts
		// run.
		if (map == null) {
			map = new LinkedHashMap<String, String>();
		}
		
		// The order of these seven puts is the order in which iteration returns the entries.
		map.put(CPDM, "产品代码");
		map.put(CPMC, "产品名称");
		// CPQX holds the same string as TZQX, so this label is found under either constant. A
		// later put with that key would replace the label but keep the entry's position.
		map.put(CPQX, "产品期限");
		map.put(YQSYL, "预期收益率");
		map.put(RGQD, "认购起点");
		map.put(KFGMR, "开放购买日");
		map.put(KFSHR, "开放赎回日");
	} 
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCpdm() {
		return cpdm;
	}

	public void setCpdm(String cpdm) {
		this.cpdm = cpdm;
	}

	public String getCpmc() {
		return cpmc;
	}

	public void setCpmc(String cpmc) {
		this.cpmc = cpmc;
	}

	public String getCpjp() {
		return cpjp;
	}

	public void setCpjp(String cpjp) {
		this.cpjp = cpjp;
	}

	public String getSylx() {
		return sylx;
	}

	public void setSylx(String sylx) {
		this.sylx = sylx;
	}

	public String getYqsylstart() {
		return yqsylstart;
	}

	public void setYqsylstart(String yqsylstart) {
		this.yqsylstart = yqsylstart;
	}

	public String getYqsylend() {
		return yqsylend;
	}

	public void setYqsylend(String yqsylend) {
		this.yqsylend = yqsylend;
	}

	public String getRgqdstart() {
		return rgqdstart;
	}

	public void setRgqdstart(String rgqdstart) {
		this.rgqdstart = rgqdstart;
	}

	public String getRgqdend() {
		return rgqdend;
	}

	public void setRgqdend(String rgqdend) {
		this.rgqdend = rgqdend;
	}

	public String getFxpj() {
		return fxpj;
	}

	public void setFxpj(String fxpj) {
		this.fxpj = fxpj;
	}

	public String getTzqxstart() {
		return tzqxstart;
	}

	public void setTzqxstart(String tzqxstart) {
		this.tzqxstart = tzqxstart;
	}

	public String getTzqxend() {
		return tzqxend;
	}

	public void setTzqxend(String tzqxend) {
		this.tzqxend = tzqxend;
	}
	
	public String getRgqd() {
		return rgqd;
	}
	
	public void setRgqd(String rgqd) {
		this.rgqd = rgqd;
	}
	
	
	public String getTzqx() {
		return tzqx;
	}

	public void setTzqx(String tzqx) {
		this.tzqx = tzqx;
	}

	public String getTzqxr() {
		return tzqxr;
	}

	public void setTzqxr(String tzqxr) {
		this.tzqxr = tzqxr;
	}

	public String getTzqxy() {
		return tzqxy;
	}

	public String getYqsyl() {
		return yqsyl;
	}

	public void setYqsyl(String yqsyl) {
		this.yqsyl = yqsyl;
	}
	public void setTzqxy(String tzqxy) {
		this.tzqxy = tzqxy;
	}

	public String getFxpjdto() {
		return fxpjdto;
	}

	public void setFxpjdto(String fxpjdto) {
		this.fxpjdto = fxpjdto;
	}

	public String getCpzt() {
		return cpzt;
	}

	public void setCpzt(String cpzt) {
		this.cpzt = cpzt;
	}

	public String getCpztdto() {
		return cpztdto;
	}

	public void setCpztdto(String cpztdto) {
		this.cpztdto = cpztdto;
	}

	public String getRgksrq() {
		return rgksrq;
	}

	public void setRgksrq(String rgksrq) {
		this.rgksrq = rgksrq;
	}

	public String getRgjsrq() {
		return rgjsrq;
	}

	public void setRgjsrq(String rgjsrq) {
		this.rgjsrq = rgjsrq;
	}

	public String getClrq() {
		return clrq;
	}

	public void setClrq(String clrq) {
		this.clrq = clrq;
	}

	public String getDqrq() {
		return dqrq;
	}

	public void setDqrq(String dqrq) {
		this.dqrq = dqrq;
	}

	public String getSylxdto() {
		return sylxdto;
	}

	public void setSylxdto(String sylxdto) {
		this.sylxdto = sylxdto;
	}

	public String getFxjg() {
		return fxjg;
	}

	public void setFxjg(String fxjg) {
		this.fxjg = fxjg;
	}

	public String getCplx() {
		return cplx;
	}

	public void setCplx(String cplx) {
		this.cplx = cplx;
	}

	public String getCplxdto() {
		return cplxdto;
	}

	public void setCplxdto(String cplxdto) {
		this.cplxdto = cplxdto;
	}

	public String getFxgm() {
		return fxgm;
	}

	public void setFxgm(String fxgm) {
		this.fxgm = fxgm;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getRzdf() {
		return rzdf;
	}

	public void setRzdf(String rzdf) {
		this.rzdf = rzdf;
	}

	public String getLjjz() {
		return ljjz;
	}

	public void setLjjz(String ljjz) {
		this.ljjz = ljjz;
	}

	public String getJzrq() {
		return jzrq;
	}

	public void setJzrq(String jzrq) {
		this.jzrq = jzrq;
	}

	public String getDwjz() {
		return dwjz;
	}

	public void setDwjz(String dwjz) {
		this.dwjz = dwjz;
	}

	public String getYqnhsy() {
		return yqnhsy;
	}

	public void setYqnhsy(String yqnhsy) {
		this.yqnhsy = yqnhsy;
	}

	public String getCpqx() {
		return cpqx;
	}

	public void setCpqx(String cpqx) {
		this.cpqx = cpqx;
	}

	public String getCpqxr() {
		return cpqxr;
	}

	public void setCpqxr(String cpqxr) {
		this.cpqxr = cpqxr;
	}

	public String getKrgye() {
		return krgye;
	}

	public void setKrgye(String krgye) {
		this.krgye = krgye;
	}

	public String getBqcpjsr() {
		return bqcpjsr;
	}

	public void setBqcpjsr(String bqcpjsr) {
		this.bqcpjsr = bqcpjsr;
	}

	public String getYyksrq() {
		return yyksrq;
	}

	public void setYyksrq(String yyksrq) {
		this.yyksrq = yyksrq;
	}

	public String getYyjsrq() {
		return yyjsrq;
	}

	public void setYyjsrq(String yyjsrq) {
		this.yyjsrq = yyjsrq;
	}

	public String getYyshksrq() {
		return yyshksrq;
	}

	public void setYyshksrq(String yyshksrq) {
		this.yyshksrq = yyshksrq;
	}

	public String getYyshjsrq() {
		return yyshjsrq;
	}

	public void setYyshjsrq(String yyshjsrq) {
		this.yyshjsrq = yyshjsrq;
	}

	public String getJhrsggmsx() {
		return jhrsggmsx;
	}

	public void setJhrsggmsx(String jhrsggmsx) {
		this.jhrsggmsx = jhrsggmsx;
	}

	public String getSjrsggm() {
		return sjrsggm;
	}

	public void setSjrsggm(String sjrsggm) {
		this.sjrsggm = sjrsggm;
	}

	public String getKfgmr() {
		return kfgmr;
	}

	public void setKfgmr(String kfgmr) {
		this.kfgmr = kfgmr;
	}

	public String getKfshr() {
		return kfshr;
	}

	public void setKfshr(String kfshr) {
		this.kfshr = kfshr;
	}

	/**
	 * Returns the live shared map rather than a copy, so a caller that edits it changes what every
	 * other user sees.
	 */
	public static LinkedHashMap<String, String> getMap() {
		return map;
	}

	/**
	 * Swaps the shared reference for all callers. Passing null makes getMap return null
	 * afterwards.
	 */
	public static void setMap(LinkedHashMap<String, String> map) {
		FinanceModel.map = map;
	}

	public String getJgdm() {
		return jgdm;
	}

	public void setJgdm(String jgdm) {
		this.jgdm = jgdm;
	}
	
	/**
	 * 解析理财列表数据
	 * @param response
	 * @return List<FinanceModel>
	 */
	public static List<FinanceModel> parseFinanceListInfo(String response) {
		// The result list exists before the try, so the method returns a list even when parsing
		// fails. It is empty if the failure comes before any item is added.
		List<FinanceModel> modelList = new ArrayList<FinanceModel>();;
		try {
			// Each array element arrives as a map from key to string value. Only JSONException is
			// caught below, so any other exception from this call reaches the caller.
			List<Map<String, String>> list = JSONTools.parseJSONArray(response);
			int size = list.size();
			if(size < 0) {
				throw new JSONException(response);
			}
			
			// Items are converted in array order, so the returned list keeps the response order.
			// For example, an array of three objects yields three models at indexes 0, 1 and 2.
			for (int i = 0; i < size; i++) {
				FinanceModel model = new FinanceModel();
				// This local map shadows the static label map for the rest of the loop body, so
				// every map.get below reads the current item, not the labels.
				Map<String, String> map = list.get(i);
				
				// If the item has no such key, get returns null and the setter replaces the
				// empty-string default with null.
				model.setId(map.get(ID));
				model.setSearch(map.get(SEARCH));
				model.setCpdm(map.get(CPDM));
				model.setCpmc(map.get(CPMC));
				model.setCpjp(map.get(CPJP));
				model.setSylx(map.get(SYLX));
				model.setYqsyl(map.get(YQSYL));
				model.setYqsylstart(map.get(YQSYLSTART));
				model.setYqsylend(map.get(YQSYLEND));
				model.setRgqdstart(map.get(RGQDSTART));
				model.setRgqdend(map.get(RGQDEND));
				model.setFxpj(map.get(FXPJ));
				model.setTzqxstart(map.get(TZQXSTART));
				model.setTzqxend(map.get(TZQXEND));
				model.setRgqd(map.get(RGQD));
				model.setTzqx(map.get(TZQX));
				model.setFxpjdto(map.get(FXPJDTO));
				model.setCpzt(map.get(CPZT));
				model.setCpztdto(map.get(CPZTDTO));
				model.setRgksrq(map.get(RGKSRQ));
				model.setRgjsrq(map.get(RGJSRQ));
				model.setClrq(map.get(CLRQ));
				model.setDqrq(map.get(DQRQ));
				model.setSylxdto(map.get(SYLXDTO));
				model.setFxjg(map.get(FXJG));
				model.setCplx(map.get(CPLX));
				model.setCplxdto(map.get(CPLXDTO));
				// fxgm is read from GMSX rather than from a key matching its own name.
				model.setFxgm(map.get(GMSX));
				model.setRzdf(map.get(RZDF));
				model.setLjjz(map.get(LJJZ));
				model.setJzrq(map.get(JZRQ));
				model.setDwjz(map.get(DWJZ));
				model.setYqnhsy(map.get(YQNHSY));
				// CPQX and TZQX name the same key, so cpqx receives the same value that was set
				// into tzqx above.
				model.setCpqx(map.get(CPQX));
				model.setCpqxr(map.get(CPQXR));
				model.setRgqd(map.get(RGQD));
				model.setKrgye(map.get(KRGYE));
				// BQCPJSR names the dqrq key, so bqcpjsr gets the same value as dqrq.
				model.setBqcpjsr(map.get(BQCPJSR));
				model.setYyksrq(map.get(YYKSRQ));
				model.setYyjsrq(map.get(YYJSRQ));
				model.setYyshksrq(map.get(YYSHKSRQ));
				model.setYyshjsrq(map.get(YYSHJSRQ));
				// JHRSGGMSX is also the gmsx key, so this value equals the one given to fxgm.
				model.setJhrsggmsx(map.get(JHRSGGMSX));
				model.setSjrsggm(map.get(SJRSGGM));
				model.setKfgmr(map.get(KFGMR));
				model.setKfshr(map.get(KFSHR));
				model.setJgdm(map.get(JGDM));
				
				// A model is added only after all its setters have run, so an exception thrown
				// partway through an item leaves that item out.
				modelList.add(model);
			}
		} catch (JSONException e) {
			// On a JSONException the loop stops and the raw response is logged, or an empty suffix
			// if the response is null. Models already added are still returned.
			Log.e("FinanceModel", "示例理财数据读取出错" + (response == null ? "" : response));
		}
		// Never null. Callers can test isEmpty to detect a response with no items or a failure
		// before the first item.
		return modelList;
	}
}
