/*
 * Holds static lookup tables of technical indicator ids and names, each filled once by a static
 * initializer when the class loads. The integer lists group indicator ids by how they are treated,
 * while the string lists and DEFAULTTECH are keyed by indicator name. DEFAULTTECH maps each of its
 * names to default parameter values stored as strings. Several ids appear in more than one list,
 * so each treatment is checked against its own list.
 */
package com.evtanix.middleware;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTechDataConstant {
    //所有二级技术指标
    public static final ArrayList<Integer> LEVEL2LIST = new ArrayList<Integer>();

    static {
        // 7141 is also in NEWTECHLIST and NOSETTINGLIST, so it falls under all three treatments.
        LEVEL2LIST.add(7141);
        LEVEL2LIST.add(7131);
        LEVEL2LIST.add(7132);
        LEVEL2LIST.add(7130);
    }

    /**
     * 新加技术指标id,手机端线上不可见未完成的技术指标id列表,离线搜索技术指标需要判断是否显示，
     * 达到时候只需要把id从改列表中去除即可改变显示
     */
    public static final ArrayList<Integer> NEWTECHLIST = new ArrayList<Integer>();

    static {
        // Any id listed here is hidden in offline indicator search; removing it from this list
        // makes it visible.
        NEWTECHLIST.add(7141);//十档盘口
        NEWTECHLIST.add(7109);//资金流指标
    }

    /**
     * 不可以删除的技术指标列表
     */
    public static final ArrayList<Integer> CANNOTDELETETECHLIST = new ArrayList<Integer>();

    static {
        // Only these two ids are protected from deletion as far as this list goes.
        CANNOTDELETETECHLIST.add(7102); //KDJ
        CANNOTDELETETECHLIST.add(7103); //BOLL
    }

    /**
     * 档宝列表
     */
    public static final ArrayList<Integer> DBLIST = new ArrayList<Integer>();

    static {
        // Both ids also appear in NOSETTINGLIST.
        DBLIST.add(7134); //指标条件预警
        DBLIST.add(7135); //股价到达预警
    }

    /**
     * streamtech列表
     */
    public static final ArrayList<Integer> CLOUDLIST = new ArrayList<Integer>();

    static {
        // All four ids also appear in NOSETTINGLIST.
        CLOUDLIST.add(7136);//三板市场
        CLOUDLIST.add(7139);//价格信号
        CLOUDLIST.add(7137);//新财富行情指标
        CLOUDLIST.add(7138);//营收增长
    }

    /**
     * 没有表格设置的列表
     */
    public static final ArrayList<Integer> NOSETTINGLIST = new ArrayList<Integer>();

    static {
        // Thirteen ids, covering every DBLIST and CLOUDLIST id plus 7141 and 7140.
        NOSETTINGLIST.add(7134); //综合预警
        NOSETTINGLIST.add(7136); //三板市场
        NOSETTINGLIST.add(7139); //价格信号
        NOSETTINGLIST.add(7137); //新财富行情指标
        NOSETTINGLIST.add(7138); //营收增长
        NOSETTINGLIST.add(7131); //大单净额
        NOSETTINGLIST.add(7132); //大单散点
        NOSETTINGLIST.add(7115); //集合竞价
        NOSETTINGLIST.add(7135); //目标价
        NOSETTINGLIST.add(7133); //盘口异动
        NOSETTINGLIST.add(7124); //财联社自选通
        NOSETTINGLIST.add(7140); //定向宝
        NOSETTINGLIST.add(7141); //十档盘口
    }

    /**
     * 禁止使用带参数技术指标创建智慧画线指标
     */
    public static final ArrayList<String> FORBIDDENLIST = new ArrayList<String>();

    static {
        // These three names are exactly the keys of DEFAULTTECH.
        FORBIDDENLIST.add("VOL");
        FORBIDDENLIST.add("CHENGJIAOE");
        FORBIDDENLIST.add("MACD");
    }

    public static final HashMap<String, HashMap<String, String>> DEFAULTTECH = new HashMap<String, HashMap<String, String>>();

    static {
        // Values are kept as strings, e.g. MACD maps DEA to "9", DIF_L to "26" and DIF_S to "12".
        HashMap<String, String> vol = new HashMap<String, String>();
        vol.put("PERIOD0", "5");
        vol.put("PERIOD1", "10");
        DEFAULTTECH.put("VOL", vol);

        HashMap<String, String> chengjiaoe = new HashMap<String, String>();
        chengjiaoe.put("PERIOD0", "5");
        chengjiaoe.put("PERIOD1", "10");
        DEFAULTTECH.put("CHENGJIAOE", chengjiaoe);

        HashMap<String, String> macd = new HashMap<String, String>();
        macd.put("DEA", "9");
        macd.put("DIF_L", "26");
        macd.put("DIF_S", "12");
        DEFAULTTECH.put("MACD", macd);
    }

    public static final ArrayList<String> WITHPARAMETERLIST = new ArrayList<String>();

    //wss分钟线显示带参数的技术指标，和DEFAULTTECH中的对应
    static {
        // Of these eleven names, only MACD has defaults in DEFAULTTECH.
        WITHPARAMETERLIST.add("MACD");
        WITHPARAMETERLIST.add("KDJ");
        WITHPARAMETERLIST.add("RSI");
        WITHPARAMETERLIST.add("BOLL");
        WITHPARAMETERLIST.add("WR");
        WITHPARAMETERLIST.add("EXPMA");
        WITHPARAMETERLIST.add("ASI");
        WITHPARAMETERLIST.add("ARBR");
        WITHPARAMETERLIST.add("DPO");
        WITHPARAMETERLIST.add("TRIX");
        WITHPARAMETERLIST.add("BBI");
    }

    /**
     * 不能自定义添加收藏的技术指标
     */
    public static final ArrayList<String> AUTOADDCHARGETECHLIST = new ArrayList<String>();

    static {
        // Matched by name string, unlike DXBLIST, which is matched by id.
        AUTOADDCHARGETECHLIST.add("DXB");
    }

    /**
     * 出现authid回调无此技术指标权限的指标列表，既不在缓存中找也不走pkgdownload流程
     */
    public static final ArrayList<Integer> DXBLIST = new ArrayList<Integer>();

    static {
        // 7140 also appears in NOSETTINGLIST.
        DXBLIST.add(7140);
    }
}
