/*
 * Describes one fund product row as a serializable bean of string fields, each starting empty,
 * along with the JSON keys those fields are read from. parseJjlcListInfo turns JSON array text
 * into a list of these beans, copying one key per field. Static LinkedHashMaps, built once when
 * the class loads, pair column keys with label text and flag each list column. Others map five
 * section titles to field-label maps and to XNConst values. These maps are shared, mutable class
 * state, and being static they are not part of the serialized form.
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

public class JjlcModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Each constant is the JSON key parseJjlcListInfo reads for the matching field; several also
	 * key the static label maps, so changing a value changes both.
	 */
	public static final String SEARCH = "search";
	public static final String JJLX = "jjlx";
	public static final String F003START = "f003start";
	public static final String F003END = "f003end";
	public static final String F004START = "f004start";
	public static final String F004END = "f004end";
	public static final String F005START = "f005start";
	public static final String F005END = "f005end";
	public static final String DWJZSTART = "dwjzstart";
	public static final String DWJZEND = "dwjzend";
	public static final String CODE = "code";
	public static final String QC = "qc";
	public static final String FXPJ = "fxpj";
	public static final String XJ = "xj"; //评级
	public static final String F002 = "f002";
	public static final String F003 = "f003";
	public static final String F004 = "f004";
	public static final String F005 = "f005";
	public static final String DWJZ = "dwjz";
	public static final String LJJZ = "ljjz";
	public static final String FXPJDTO = "fxpjdto"; //风险评级
	public static final String JJLXDTO = "jjlxdto";
	public static final String F008 = "f008";
	public static final String GLR = "glr";
	public static final String TGRJN = "tgrjn";
	public static final String TGRJW = "tgrjw";
	public static final String YJBJJJ = "yjbjjj"; //业绩基准文字介绍
	public static final String FXSYTZ = "fxsytz"; //基金收益特征
	public static final String GSDM = "gsdm"; //公司名称
	public static final String GSMC = "gsmc";
	public static final String ZCZB = "zczb"; //注册资本
	public static final String BGDZ = "bgdz"; //办公地址
	public static final String GSWZ = "gswz"; //公司网址
	public static final String XM = "xm"; //基金经理姓名
	public static final String XL = "xl"; //基金经理学历
	public static final String JL = "jl"; //基金经理简历
	public static final String DZ = "dz"; //联系地址
	public static final String RZQSR = "rzqsr"; //任职起始日
	public static final String RZZZR = "rzzzr";//任职终止日
	public static final String BGRQ = "bgrq";//报告日期
	public static final String CPZT = "cpzt";//产品状态
	public static final String CPZTDTO = "cpztdto";//产品状态
	public static final String JJFE = "jjfe";//基金份额
	public static final String CLRQ = "clrq"; //成立日期
	public static final String PAGENO = "pageNo"; //页号
	public static final String PAGESIZE = "pageSize"; //每页记录数
	public static final String COLNAME = "colName"; //排序字段
	public static final String SORTBY = "sortBy"; //排序方式
	/**
	 * These maps are static and shared by every caller; the getters return the same instance, so a
	 * change made through one reference is seen by all.
	 */
	public static LinkedHashMap<String, String> map;
	public static LinkedHashMap<String, String> mapJjinfoSort;
	public static LinkedHashMap<String, String> mapJjglrSort;
	public static LinkedHashMap<String, String> mapJjtgrSort;
	public static LinkedHashMap<String, String> mapJjjlSort;
	/**
	 * Outer keys are section titles; inner values are the field-label maps built below.
	 */
	public static LinkedHashMap<String, LinkedHashMap<String, String>> mapJjDetail;
	public static LinkedHashMap<String, String>  mapJjUrl;
	static{
		// Static blocks run once, in source order, during class initialization, so the field is
		// still null here and the map is always built.
		if(map==null){
			map = new LinkedHashMap<String, String>();
			// Insertion order is kept, so iteration yields code, name, the four gain columns, risk
			// rating, then rating.
			map.put(CODE, "产品代码");
			map.put(QC, "产品名称");
			map.put(F002, "一个月涨幅");
			map.put(F003, "三个月涨幅");
			map.put(F004, "六个月涨幅");
			map.put(F005, "一年涨幅");
			map.put(FXPJDTO, "风险评级");
			map.put(XJ, "评级");
		}
	}
	
	/**
	 * Holds the same eight keys as map but in a different order, with XJ third; only the four gain
	 * keys F002 to F005 are set to true, and the rest are false.
	 */
	public static LinkedHashMap<String, Boolean> mapJjlcSort;
	static{
		if (mapJjlcSort==null) {
			mapJjlcSort = new LinkedHashMap<String, Boolean>();
			mapJjlcSort.put(CODE, false);
			mapJjlcSort.put(QC, false);
			mapJjlcSort.put(XJ, false);
			mapJjlcSort.put(F002, true);
			mapJjlcSort.put(F003, true);
			mapJjlcSort.put(F004, true);
			mapJjlcSort.put(F005, true);
			mapJjlcSort.put(FXPJDTO, false);
		}
	}
	static{
		// Keys are field constants and values are label text; this map and the three that follow
		// become the detail sections in mapJjDetail.
		if(mapJjinfoSort==null){
			mapJjinfoSort = new LinkedHashMap<String, String>();
			mapJjinfoSort.put(FXSYTZ, "收益特征");
			mapJjinfoSort.put(YJBJJJ, "业绩基准");
		}
	}
	static{
		if(mapJjglrSort==null){
			mapJjglrSort = new LinkedHashMap<String, String>();
			mapJjglrSort.put(GSDM, "基金管理人名称");
			mapJjglrSort.put(ZCZB, "注册资本");
			mapJjglrSort.put(GSWZ, "公司网址");
			mapJjglrSort.put(BGDZ, "联系地址");
		}
	}
	static{
		// Shares GSDM, ZCZB, GSWZ and BGDZ with the previous map, each with its own label text,
		// and adds CLRQ.
		if(mapJjtgrSort==null){
			mapJjtgrSort = new LinkedHashMap<String, String>();
			mapJjtgrSort.put(GSDM, "基金托管人名称");
			mapJjtgrSort.put(ZCZB, "注册资本（百万元）");
			mapJjtgrSort.put(CLRQ, "成立日期");
			mapJjtgrSort.put(GSWZ, "公司网址");
			mapJjtgrSort.put(BGDZ, "联系地址");
		}
	}
	static{
		if(mapJjjlSort==null){
			mapJjjlSort = new LinkedHashMap<String, String>();
			mapJjjlSort.put(XM, "姓名");
			mapJjjlSort.put(RZQSR, "任职起始日");
			mapJjjlSort.put(XL, "学历");
			mapJjjlSort.put(JL, "简历");
			mapJjjlSort.put(DZ, "联系地址");
		}
	}
	static{
		// This block must stay after the four sub-map blocks: it stores their current references,
		// which would still be null if it ran first.
		if (mapJjDetail==null) {
			mapJjDetail = new LinkedHashMap<String, LinkedHashMap<String,String>>();
			// The first section carries a null label map, so code iterating these entries has to
			// allow for null values.
			mapJjDetail.put("基金走势", null);
			mapJjDetail.put("基金信息", mapJjinfoSort);
			mapJjDetail.put("基金管理人信息", mapJjglrSort);
			mapJjDetail.put("基金托管人信息", mapJjtgrSort);
			mapJjDetail.put("基金经理", mapJjjlSort);
		}
	}
	static{
		// Keys match mapJjDetail's titles in the same order, so both maps iterate sections in step
		// and one title finds both its labels and its XNConst value.
		if (mapJjUrl==null) {
			mapJjUrl = new LinkedHashMap<String, String>();
			mapJjUrl.put("基金走势", XNConst.FUNDLINECHART);
			mapJjUrl.put("基金信息", XNConst.XIJIJBYID);
			mapJjUrl.put("基金管理人信息", XNConst.XIJJGSGL);
			mapJjUrl.put("基金托管人信息", XNConst.XIJJGSTG);
			mapJjUrl.put("基金经理", XNConst.XIJJGSGRGK);
		}
	}
	public static LinkedHashMap<String, String> getMap() {
		return map;
	}
	/**
	 * Every field starts as an empty string, but the parser and the setters store whatever they
	 * are given, including null.
	 */
	private String search = "";
	private String jjlx = "";//基金类型
	private String f003start = "";//近3个月涨幅
	private String f003end = "";
	private String f004start = "";//近6个月涨幅
	private String f004end = "";
	private String f005start = "";//近1年涨幅
	private String f005end = "";
	private String dwjzstart = "";//单位净值
	private String dwjzend = "";
	private String code = "";//产品代码
	private String qc = "";//产品名称
	private String fxpj = "";//风险评级
	private String xj = "";//评级
	private String f002 = "";//近1个月涨幅
	private String f003 = "";
	private String f004 = "";
	private String f005 = "";
	private String dwjz = "";//单位净值
	private String ljjz = "";//累计净值
	private String fxpjdto = "";//风险评级
	private String jjlxdto = "";//基金类型
	private String f008 = "";//上日基金规模
	private String glr = "";//管理人
	private String tgrjn = "";//托管人（简称）
	private String tgrjw = "";//托管人(全称)
	private String yjbjjj = "";//业绩基准文字介绍
	private String fxsytz = "";//风险收益特征
	private String gsdm = "";//公司代码
	private String gsmc = "";//公司名称
	private String zczb = "";//注册资本
	private String bgdz = "";//办公地址
	private String gswz = "";//公司网址
	private String xm = "";//姓名
	private String xl = "";//学历
	private String jl = "";//简历
	private String dz = "";//地址
	private String rzqsr = "";//任职起始日
	private String rzzzr = "";//任职终止日
	private String bgrq = "";//报告日期
	private String cpzt = "";//产品状态
	private String cpztdto = "";//产品状态
	private String jjfe = "";//基金份额
	private String clrq = "";//成立日期
	private String pageNo = "";//页号
	private String pageSize = "";//每页记录数
	private String colName = "";//排序字段(eg：f002)
	private String sortBy = "";//排序方式
	/**
	 * Accessors pass the reference through with no trimming, checking or conversion, so numeric
	 * values stay strings.
	 */
	public String getSearch() {
		return search;
	}
	public void setSearch(String search) {
		this.search = search;
	}
	public String getJjlx() {
		return jjlx;
	}
	public void setJjlx(String jjlx) {
		this.jjlx = jjlx;
	}
	public String getF003start() {
		return f003start;
	}
	public void setF003start(String f003start) {
		this.f003start = f003start;
	}
	public String getF003end() {
		return f003end;
	}
	public void setF003end(String f003end) {
		this.f003end = f003end;
	}
	public String getF004start() {
		return f004start;
	}
	public void setF004start(String f004start) {
		this.f004start = f004start;
	}
	public String getF004end() {
		return f004end;
	}
	public void setF004end(String f004end) {
		this.f004end = f004end;
	}
	public String getF005start() {
		return f005start;
	}
	public void setF005start(String f005start) {
		this.f005start = f005start;
	}
	public String getF005end() {
		return f005end;
	}
	public void setF005end(String f005end) {
		this.f005end = f005end;
	}
	public String getDwjzstart() {
		return dwjzstart;
	}
	public void setDwjzstart(String dwjzstart) {
		this.dwjzstart = dwjzstart;
	}
	public String getDwjzend() {
		return dwjzend;
	}
	public void setDwjzend(String dwjzend) {
		this.dwjzend = dwjzend;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getQc() {
		return qc;
	}
	public void setQc(String qc) {
		this.qc = qc;
	}
	public String getFxpj() {
		return fxpj;
	}
	public void setFxpj(String fxpj) {
		this.fxpj = fxpj;
	}
	public String getXj() {
		return xj;
	}
	public void setXj(String xj) {
		this.xj = xj;
	}
	public String getF002() {
		return f002;
	}
	public void setF002(String f002) {
		this.f002 = f002;
	}
	public String getF003() {
		return f003;
	}
	public void setF003(String f003) {
		this.f003 = f003;
	}
	public String getF004() {
		return f004;
	}
	public void setF004(String f004) {
		this.f004 = f004;
	}
	public String getF005() {
		return f005;
	}
	public void setF005(String f005) {
		this.f005 = f005;
	}
	public String getDwjz() {
		return dwjz;
	}
	public void setDwjz(String dwjz) {
		this.dwjz = dwjz;
	}
	public String getLjjz() {
		return ljjz;
	}
	public void setLjjz(String ljjz) {
		this.ljjz = ljjz;
	}
	public String getFxpjdto() {
		return fxpjdto;
	}
	public void setFxpjdto(String fxpjdto) {
		this.fxpjdto = fxpjdto;
	}
	public String getJjlxdto() {
		return jjlxdto;
	}
	public void setJjlxdto(String jjlxdto) {
		this.jjlxdto = jjlxdto;
	}
	public String getF008() {
		return f008;
	}
	public void setF008(String f008) {
		this.f008 = f008;
	}
	public String getGlr() {
		return glr;
	}
	public void setGlr(String glr) {
		this.glr = glr;
	}
	public String getTgrjn() {
		return tgrjn;
	}
	public void setTgrjn(String tgrjn) {
		this.tgrjn = tgrjn;
	}
	public String getTgrjw() {
		return tgrjw;
	}
	public void setTgrjw(String tgrjw) {
		this.tgrjw = tgrjw;
	}
	public String getYjbjjj() {
		return yjbjjj;
	}
	public void setYjbjjj(String yjbjjj) {
		this.yjbjjj = yjbjjj;
	}
	public String getFxsytz() {
		return fxsytz;
	}
	public void setFxsytz(String fxsytz) {
		this.fxsytz = fxsytz;
	}
	public String getGsdm() {
		return gsdm;
	}
	public void setGsdm(String gsdm) {
		this.gsdm = gsdm;
	}
	public String getGsmc() {
		return gsmc;
	}
	public void setGsmc(String gsmc) {
		this.gsmc = gsmc;
	}
	public String getZczb() {
		return zczb;
	}
	public void setZczb(String zczb) {
		this.zczb = zczb;
	}
	public String getBgdz() {
		return bgdz;
	}
	public void setBgdz(String bgdz) {
		this.bgdz = bgdz;
	}
	public String getGswz() {
		return gswz;
	}
	public void setGswz(String gswz) {
		this.gswz = gswz;
	}
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getXl() {
		return xl;
	}
	public void setXl(String xl) {
		this.xl = xl;
	}
	public String getJl() {
		return jl;
	}
	public void setJl(String jl) {
		this.jl = jl;
	}
	public String getDz() {
		return dz;
	}
	public void setDz(String dz) {
		this.dz = dz;
	}
	public String getRzqsr() {
		return rzqsr;
	}
	public void setRzqsr(String rzqsr) {
		this.rzqsr = rzqsr;
	}
	public String getRzzzr() {
		return rzzzr;
	}
	public void setRzzzr(String rzzzr) {
		this.rzzzr = rzzzr;
	}
	public String getBgrq() {
		return bgrq;
	}
	public void setBgrq(String bgrq) {
		this.bgrq = bgrq;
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
	public static LinkedHashMap<String, Boolean> getMapJjlcSort() {
		return mapJjlcSort;
	}
	public String getJjfe() {
		return jjfe;
	}
	public void setJjfe(String jjfe) {
		this.jjfe = jjfe;
	}
	public String getClrq() {
		return clrq;
	}
	public void setClrq(String clrq) {
		this.clrq = clrq;
	}
	public String getPageNo() {
		return pageNo;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getColName() {
		return colName;
	}
	public void setColName(String colName) {
		this.colName = colName;
	}
	public String getSortBy() {
		return sortBy;
	}
	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}
	/**
	 * Replaces the class-wide map for every later reader; the map passed in is stored as given,
	 * and nothing stops a null.
	 */
	public static void setMapJjlcSort(LinkedHashMap<String, Boolean> mapJjlcSort) {
		JjlcModel.mapJjlcSort = mapJjlcSort;
	}
	public static void setMap(LinkedHashMap<String, String> map) {
		JjlcModel.map = map;
	}
	/**
	 * Builds one JjlcModel per element of the JSON array text obj, in array order; the returned
	 * list is never null.
	 */
	public static List<JjlcModel> parseJjlcListInfo(String obj) {
		List<JjlcModel> result = new ArrayList<JjlcModel>();
		try {
			// Each array element arrives as a map of key to string; a key absent from an element
			// sets the field to whatever get returns, which for a standard Map is null, replacing
			// the empty default.
			List<Map<String, String>> list = JSONTools.parseJSONArray(obj);
			int count = list.size();
			if (count < 0) {
				throw new JSONException(obj);
			}
			// All 48 fields are set from each element's map, whether or not the element has that
			// key.
			for (int i = 0; i < count; i++) {
				JjlcModel m = new JjlcModel();
				// Inside the loop, this local map hides the static field of the same name.
				Map<String, String> map = list.get(i);
				m.setSearch(map.get(JjlcModel.SEARCH));
				m.setJjlx(map.get(JjlcModel.JJLX));
				m.setF003start(map.get(JjlcModel.F003START));
				m.setF003end(map.get(JjlcModel.F003END));
				m.setF004start(map.get(JjlcModel.F004START));
				m.setF004end(map.get(JjlcModel.F004END));
				m.setF005start(map.get(JjlcModel.F005START));
				m.setF005end(map.get(JjlcModel.F005END));
				m.setDwjzstart(map.get(JjlcModel.DWJZSTART));
				m.setDwjzend(map.get(JjlcModel.DWJZEND));
				m.setCode(map.get(JjlcModel.CODE));
				m.setQc(map.get(JjlcModel.QC));
				m.setFxpj(map.get(JjlcModel.FXPJ));
				m.setXj(map.get(JjlcModel.XJ));
				m.setF002(map.get(JjlcModel.F002));
				m.setF003(map.get(JjlcModel.F003));
				m.setF004(map.get(JjlcModel.F004));
				m.setF005(map.get(JjlcModel.F005));
				m.setDwjz(map.get(JjlcModel.DWJZ));
				m.setLjjz(map.get(JjlcModel.LJJZ));
				m.setFxpjdto(map.get(JjlcModel.FXPJDTO));
				m.setJjlxdto(map.get(JjlcModel.JJLXDTO));
				m.setF008(map.get(JjlcModel.F008));
				m.setGlr(map.get(JjlcModel.GLR));
				m.setTgrjn(map.get(JjlcModel.TGRJN));
				m.setTgrjw(map.get(JjlcModel.TGRJW));
				m.setYjbjjj(map.get(JjlcModel.YJBJJJ));
				m.setFxsytz(map.get(JjlcModel.FXSYTZ));
				m.setGsdm(map.get(JjlcModel.GSDM));
				m.setGsmc(map.get(JjlcModel.GSMC));
				m.setZczb(map.get(JjlcModel.ZCZB));
				m.setBgdz(map.get(JjlcModel.BGDZ));
				m.setGswz(map.get(JjlcModel.GSWZ));
				m.setXm(map.get(JjlcModel.XM));
				m.setXl(map.get(JjlcModel.XL));
				m.setJl(map.get(JjlcModel.JL));
				m.setDz(map.get(JjlcModel.DZ));
				m.setRzqsr(map.get(JjlcModel.RZQSR));
				m.setRzzzr(map.get(JjlcModel.RZZZR));
				m.setBgrq(map.get(JjlcModel.BGRQ));
				m.setCpzt(map.get(JjlcModel.CPZT));
				m.setCpztdto(map.get(JjlcModel.CPZTDTO));
				m.setJjfe(map.get(JjlcModel.JJFE));
				m.setClrq(map.get(JjlcModel.CLRQ));
				m.setPageNo(map.get(JjlcModel.PAGENO));
				m.setPageSize(map.get(JjlcModel.PAGESIZE));
				m.setColName(map.get(JjlcModel.COLNAME));
				m.setSortBy(map.get(JjlcModel.SORTBY));
				result.add(m);
			}
		} catch (JSONException e) {
			Log.e("FinanceModel", "示例理财数据读取出错"+(obj==null?"":obj));
		}
		return result;
	}
	
	
}
