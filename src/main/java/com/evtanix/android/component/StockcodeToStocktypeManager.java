/*
 * Holds one lazily created, process-wide lookup table from decimal market code strings to short
 * type strings, and answers lookups through getMarketType. The table is filled once in the private
 * constructor and never changed afterwards.
 */
package com.evtanix.android.component;

import java.util.HashMap;

/**
 * 用于 根据市场代码(数字) 得到 此股票的类型(拼音简称)
 * 
 *
 */
public class StockcodeToStocktypeManager {

	/**
	 * Created on the first getInstance call; later calls return the same object.
	 */
	private static StockcodeToStocktypeManager mStockcodeToStocktypeManager;
	
	/**
	 * Each key is a market code written in decimal; several codes map to the same type, and many
	 * map to an empty string.
	 */
	private HashMap<String, String> stockTypeMapping;
	private StockcodeToStocktypeManager(){
		init();
	}
	
	public static StockcodeToStocktypeManager getInstance(){
		if(mStockcodeToStocktypeManager==null){
			mStockcodeToStocktypeManager = new StockcodeToStocktypeManager();
		}
		return mStockcodeToStocktypeManager;
	}
	
	private void init(){
		stockTypeMapping = new HashMap<String, String>();
		// An empty-string value still counts as a mapped code, unlike codes missing from the
		// table.
		stockTypeMapping.put("16", 			""					);
		stockTypeMapping.put("17", 			"gp"				);
		stockTypeMapping.put("18", 			"gp"				);
		stockTypeMapping.put("19", 			"zq"				);
		stockTypeMapping.put("20", 			"jj"				);
		stockTypeMapping.put("21", 			"gp"				);
		stockTypeMapping.put("22", 			"gp"				);
		stockTypeMapping.put("24", 			""					);
		stockTypeMapping.put("32", 			""					);
		stockTypeMapping.put("33", 			"gp"				);
		stockTypeMapping.put("34", 			"gp"				);
		stockTypeMapping.put("35", 			"zq"				);
		stockTypeMapping.put("36", 			"jj"				);
		stockTypeMapping.put("37", 			"gp"				);
		stockTypeMapping.put("38", 			"gp"				);
		stockTypeMapping.put("48", 			""					);
		stockTypeMapping.put("65", 			""					);
		stockTypeMapping.put("66", 			""					);
		stockTypeMapping.put("67", 			""					);
		stockTypeMapping.put("68", 			""					);
		stockTypeMapping.put("69", 			""					);
		stockTypeMapping.put("70", 			""					);
		stockTypeMapping.put("75", 			"zq"				);
		stockTypeMapping.put("88", 			""					);
		stockTypeMapping.put("97", 			""					);
		stockTypeMapping.put("98", 			""					);
		stockTypeMapping.put("99", 			""					);
		stockTypeMapping.put("104", 		""					);
		stockTypeMapping.put("113", 		""					);
		stockTypeMapping.put("114", 		""					);
		stockTypeMapping.put("120", 		""					);
		stockTypeMapping.put("129", 		""					);
		stockTypeMapping.put("145", 		"gp"				);
		stockTypeMapping.put("176", 		""					);
		stockTypeMapping.put("177", 		"gp"				);
		stockTypeMapping.put("178", 		"gp"				);
		stockTypeMapping.put("179", 		"qz"				);
		stockTypeMapping.put("180", 		"jj"				);
		stockTypeMapping.put("181", 		"zq"				);
		stockTypeMapping.put("182", 		""					);
		stockTypeMapping.put("169", 	    "gp"			    );
		stockTypeMapping.put("185", 		"gp"				);
		stockTypeMapping.put("200", 		""					);
		stockTypeMapping.put("217", 		""					);
		stockTypeMapping.put("233", 		""					);
		stockTypeMapping.put("160", 		""					);
	}
	
	/**
	 * Returns null for a null or empty code and for any code not in the table, e.g. "23"; a listed
	 * code such as "16" returns "" instead, so callers can tell the two cases apart.
	 */
	public String getMarketType(String stockcode){
		String result = null;
		if(stockcode==null||stockcode.equals("")){
			return result;
		}
		result = stockTypeMapping.get(stockcode);
		return result;
	}
	
}
