/*
 * Holds the shared constants for flash ordering. These cover market and currency codes, animation
 * and keyboard delays, input length limits, default price and quantity text, default lot sizes,
 * and the integer codes for market support type, window style and buy or sell side. The integer
 * groups reuse the same small numbers: FLASH_BUY_TYPE, FLASH_ORDER and FLASH_ORDER_SUPPORT_HS are
 * all 1. A value's meaning therefore depends on which parameter it is passed to.
 * FlashTradeGGTStockPresenter, for example, compares orderType with FLASH_BUY_TYPE and
 * FLASH_SALE_TYPE, and returns FLASH_ORDER_UNSUPPORT when it has no client.
 */
package com.evtanix.android.weituo.flashorder;

/**
 * 闪电下单操作的常量
 */

public class FlashOrderConstant {

    /**
     * 香港市场股票CN
     */
    public static final String HGT_CN = "(港股通)";

    /**
     * Log tag shared across the package; FlashTradeGGTStockPresenter passes it as the tag and puts
     * its own class name at the front of the message text.
     */
    public static final String TAG = "flash_trade";
    /**
     * SZSETYPE  ='SZSE' 港股HK_TYPE = 'HKD'   ，港股通
     */
    public static final String SZSETYPE = "SZSE";
    /**
     * Exchange code that sits beside SZSETYPE. Both are exchange codes, unlike SSE_TYPE, HK_TYPE
     * and US_TYPE, which are platform currency codes.
     */
    public static final String SSETYPE = "SHSE";
    /**
     * 平台 沪 深
     */
    public static final String SSE_TYPE = "CNY";
    /**
     * 平台 港
     */
    public static final String HK_TYPE = "HKD";
    /**
     * 港股type
     */
    public static final String HKTYPE = "HKEX";
    /**
     * 美股type
     */
    public static final String USTYPE = "US";
    /**
     * 美股平台 USD
     */
    public static final String US_TYPE = "USD";

    /**
     * 动画入场时间
     */
    public static final int ANIMATION_TIME_ENTER_INTO = 150;

    /**
     * 动画出场时间
     */
    public static final int ANIMATION_TIME_SUCCESS = 300;
    /**
     * 动画第一时间显示
     */
    public static final int ANIMATION_TIME_FIRSTPAGE = 10;
    /**
     * 输入框控制长度
     */
    public static final int INPUT_NUMBER_MAX_LENGTH = 11;

    /**
     * 不展示
     */
    public static final int FLASH_ORDER_UNSUPPORT = -1;
    /**
     * 沪深
     */
    public static final int FLASH_ORDER_SUPPORT_HS = 1;
    /**
     * 港股
     */
    public static final int FLASH_ORDER_SUPPORT_HK = 2;
    /**
     * 美股
     */
    public static final int FLASH_ORDER_SUPPORT_US = 3;
    /**
     * 债券
     */
    public static final int FLASH_ORDER_SUPPORT_ZQ = 4;

    /**
     * 港股通
     */
    public static final int FLASH_ORDER_SUPPORT_GGT = 5;

    /**
     * 新三板-基础层-集合竞价
     * 基础-大宗交易-意向申报
     * 基础-大宗交易-成交确认
     */
    public static final int FLASH_ORDER_SUPPORT_XSB= 6;

    /**
     * 新三板-基础层-做市
     */
    public static final int FLASH_ORDER_SUPPORT_XSB_MARKET= 7;

    /**
     * 新三板-基础层-协议转让
     */
    public static final int FLASH_ORDER_SUPPORT_XSB_AGREEMENT= 8;


    /**
     * 新三板-基础-大宗交易-投标申报
     */
    public static final int FLASH_ORDER_SUPPORT_XSB_BIDDING= 9;

    /**
     * Support type 10, the last code in the sequence that starts at FLASH_ORDER_SUPPORT_HS (1);
     * FLASH_ORDER_UNSUPPORT (-1) lies outside that range.
     */
    public static final int FLASH_ORDER_SUPPORT_A50= 10;


    /**
     * FlashOrderView为正方悬浮窗展示
     */
    public static final int FLASH_ORDER = 1;

    /**
     * FlashOrderView为非正方悬浮窗展示
     */
    public static final int JIAOYI_ORDER = 2;

    /**
     * 买入类型
     */
    public static final int FLASH_BUY_TYPE = 1;

    /**
     * 卖出类型
     */
    public static final int FLASH_SALE_TYPE = 2;

    /**
     * 价格最大长度
     */
    public static final int  ORDER_PRICE_MAX_LENGTH= 8;

    /**
     * 委托价格的默认值
     */
    public static final String DEFAULT_ZERO_ORDER_PRICE = "0.00";
    /**
     * 数量为零
     */
    public static final String ORDER_NUMBER_ZERO = "0";

    /**
     * 小数点
     */
    public static final String ORDER_DECIMAL_POINT = ".";
    /**
     * 港股价格默认小数位
     */
    public static final int ORDER_PRICE_DECIMAL_LENGTH = 3;

    /**
     * A股默认最小交易单位
     */
    public static final String A_DEFAULT_ONE_HAND_NUMBER = "100";

    /**
     * HK默认最小交易单位
     */
    public static final String HK_DEFAULT_ONE_HAND_NUMBER = "1000";

    /**
     * US默认最小交易单位
     */
    public static final String US_DEFAULT_ONE_HAND_NUMBER = "1";

    /**
     * 键盘弹出，软键盘状态的延迟问题
     */
    public static final int SOFT_KEY_BOARD_TIME_DELAYED = 20;

    /**
     * 模拟炒股入口name
     */
    public static final String MONI_CN = "模拟炒股";

    /**
     * The private constructor blocks instances from outside, so the class serves only as a holder
     * of static fields.
     */
    private FlashOrderConstant(){

    }
}
