/*
 * Renders a reqtype=<key> request, either with its own ctrl entries or, in mixed mode, as the text
 * of a nested TextParam followed by the reqtype line. Its parseString works the same way as
 * Reqctrl's; only the type name differs. The class also holds the table of request-type codes used
 * as values for this field.
 */
package com.evtanix.middleware.param;

/**
 * 主要针对基本的一级请求，对应Reqtype协议字段，如reqtype=16，包括ctrlcount, ctrlvalue之类请求
 * 可用来构造二级请求组合
 */
public class Reqtype extends TextParam {
	protected static String REQTYPE = "reqtype";

	/*
     * http请求类型取值
     */
	/**
	 * 用户请求A股指令服务
	 */
	public static final int USER_REQUEST_TYPE_COMMAND = 0x10 << 12;

	/**
	 * 用户请求热键服务
	 */
	public static final int USER_REQUEST_TYPE_HOTKEY = 0x20 << 12;

	/**
	 * 用户请求 Control service
	 */
	public static final int USER_REQUEST_TYPE_CTRL = 0x40 << 12;

	/**
	 * 用户请求keydown服务
	 */
	public static final int USER_REQUEST_TYPE_KEYDOWN = 0x30 << 12;

	/**
	 * 接口五 实时请求请求服务
	 */
	public static final int USER_REQUEST_TYPE_REALTIME = (0x60 << 12);

	/**
	 * 接口五 分时图请求请求服务
	 */
	public static final int USER_REQUEST_TYPE_TICKER = (0x0C << 16);
	
	/**
	 * kill session
	 */
	public static final int USER_REQUEST_TYPE_KILL_SESSION = (0x10 << 18);
	
	/**
	 * 用户请求mini服务:登录等
	 */
	public static final int USER_REQUEST_TYPE_MINI_LOGIN = (0x70 << 12);

	/**
	 * 接口五 res
	 */
	public static final int USER_REQUEST_TYPE_RES = (0x08 << 16);

	/**
	 * 接口五 setvar
	 */
	public static final int USER_REQUEST_TYPE_SETVAR = (0x90 << 12);

	 /**
      * 接口五 ctrlok请求
      */
     public static final int USER_REQUEST_TYPE_CTRLOK = (0x05 << 16); 
     /**
 	 * 二级密码请求接口
 	 */
 	public static final int USER_REQUEST_TYPE_QUERYPASS = (0x0D << 16); 
 
 	/**
 	 * 接口五 特殊回调
 	 */
 	public static final int USER_REQUEST_TYPE_SPECIAL = (0xA0 << 12);

    /**
     * 接口五 统计信息请求接口
     */
    public static final int USER_REQUEST_TYPE_STAT_INFO = (0x0E<<16);

    /**
     * 接口五 测速请求接口
     */
    public static final int USER_REQUEST_TYPE_SPEED_TEST = (0xF0<<12); 

    /**
     * 接口五 用户行为数据统计接口
     */
    public static final int USER_REQUEST_TYPE_USER_BEHAVIOR = (0x10 << 16);
    
    /**
     *  app版本号检测接口
     */
    public static final int USER_REQUEST_TYPE_APPVER = (0x0B << 16);
    
    /**
     * json请求
     */
    public static final int USER_REQUEST_TYPE_JSON = (0x13 << 16);

    /**
     *  升级接口
     */
	public static final int USER_REQUEST_TYPE_UPDATE = (0x11 << 16);

    /**
     * 接口五 用户信息统计接口（实时统计模块）
     */
    public static final int USER_REQUEST_TYPE_RT_CBAS = (0x12 << 16);

    /**
     *  用户请求上限
     */
    public static final int USER_REQUEST_TYPE_MAX = (0x14 << 16);

    // 用于构造二级请求
 	private TextParam param;

 	/**
 	 * Only the two-argument constructor sets this flag; it alone decides which form parseString
 	 * produces.
 	 */
 	private boolean isMixedMode = false;

	
	public Reqtype(String ctrlKey) {
		super(REQTYPE, ctrlKey);
	}
	
	public Reqtype(String tableID, TextParam param) {
		this(tableID);
		this.param = param;
		isMixedMode = true;
	}
	
	public String parseString() {
		if (!isMixedMode) {
			return super.parseString();
		}
		StringBuilder builder = new StringBuilder();
		builder.append(param.parseString());
		// For example, nested text "cmd=5" with key "16" yields "cmd=5", a newline, then
		// "reqtype=16".
		return param.parseString() + LF + printType();
	}
}
