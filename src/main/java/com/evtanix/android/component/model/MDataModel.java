package com.evtanix.android.component.model;

import java.util.HashMap;

public class MDataModel {
    
    /** 模块名 M */
    public static final String MODEL_M = "M";
    /** 参数名 A*/
    public static final String PARAM_A = "A";
    /** 参数名 N*/
    public static final String PARAM_N = "N";
    /** 参数名 O*/
    public static final String PARAM_O = "O";
    /** 参数名 Z*/
    public static final String PARAM_Z = "Z";
    /** 参数名 C*/
    public static final String PARAM_C = "C";
    /** 参数名 P*/
    public static final String PARAM_P = "P";
    /** 参数名 T*/
    public static final String PARAM_T = "T";
    /** 参数名 CN*/
    public static final String PARAM_CN = "CN";
    /** 参数名 INDEX*/
    public static final String PARAM_INDEX = "INDEX";
    /** 参数名 F*/
    public static final String PARAM_F = "F";
    /** 参数名 tabid*/
    public static final String PARAM_KEY_TABID = "tabid";
    /** 参数名 市场id */
    public static final String PARAM_KEY_MARKETID = "marketid";
    /** 参数名 帖子id */
    public static final String PARAM_KEY_POSTID = "postid";
    /** 参数名 该tab tabtopmode*/
    public static final String PARAM_KEY_TAB_TOPMODE = "tabtopmode";
    /** 参数名 pagetop */
    public static final String PARAM_KEY_PAGE_TOP = "pagetop";
    /** 参数名 市场id */
    public static final String PARAM_MARKETID = "MARKETID";
    /** 参数名 PN*/
    public static final String PARAM_PN = "PN";
    /** 参数名 AT*/
    public static final String PARAM_AT = "AT";
    
    
    /** 动作名 10 - 内部页面*/
    public static final String ACTION_INNER_PAGE = "10";
    /** 动作名 40 - 第三方应用*/
    public static final String ACTION_OTHER_APP = "40";
    /** 动作名 50 - 应用下载*/
    public static final String ACTION_APP_DOWNLOAD = "50";
    /** 动作名 30 - 跳转外部浏览器*/
    public static final String ACTION_OUTER_BROWSER = "30";
    /** 动作名 60 - 跳转内部页面*/
    public static final String ACTION_INNER_PAGE_NEW = "60";

    /**
     * The ACTION_ codes are strings, so compare action with equals.
     */
    public String action;// 跳转动作
    public String pageid;
    public String qsId;// 券商id
    public boolean isReplaceOldPage = false;
    
    // 证券代码
    public String stockCode; 
    // 证券名称
    public String stockName;
    public String frameid;
    public String techId;
    public long time;
   
    public String cate;// 统计字段
    public String zjzh;
    public String title;// 新窗口的标题
    public String accountType;//账户类型标记
    
    public String marketId;
    
    public String url; 
    public String fromWhere;
    public String pageNaviId;

    //存放额外的key-value参数
    private HashMap<String,String> moreParams;

    //横竖屏切换时，有些页面字体需要放大
    public String fontZoom;
    
    public String packageName;// 启动应用包名
    public String appName;// 启动应用name
    public String className;// 应用启动Activity
    
    public boolean isHardwareAccelerated =false;//是否开启硬件加速

    /**
     * Only entries of the form key=value with both sides non-empty are stored. "a=b" is kept,
     * while "a=", "=b" and "a=b=c" are dropped. A later key overwrites an earlier one. The map is
     * created for any non-empty array, even if no entry qualifies.
     */
    public void setMoreParams(String[] paramArray) {
        if(paramArray != null && paramArray.length > 0){
            if(moreParams == null){
                moreParams = new HashMap<String,String>();
            }
             for(String s:paramArray){
                 if(s!=null&&s.contains("=")){
                     String params[] = s.split("=");
                     if(params.length==2&&params[0].length()>0&&params[1].length()>0)
                         moreParams.put(params[0], params[1]);
                 }
             }
        }
    }
    /**
     * This stays null until setMoreParams gets a non-empty array, so callers must check for null.
     * The live map is returned.
     */
    public HashMap<String, String> getMoreParams() {
        return moreParams;
    }

    /**
     * 刷新持仓
     */
    public static final int OPT_REFRESH_CHICANG = 1;

    /** 参数名 tabid*/  
    public static final String PARAM_PUSH_KEY_TABID = "TABID";
    /** 参数名 周期*/     
    public static final String PARAM_PUSH_KEY_PERIOD = "PERIOD";
    /** 参数名 周期*/  
    public static final String PARAM_PERIOD = "period";
}
