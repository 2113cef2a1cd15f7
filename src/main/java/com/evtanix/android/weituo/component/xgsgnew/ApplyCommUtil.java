/*
 * Holds the constants shared by the new-share subscription screens: field and control ids, result
 * type ids, label strings and the tokens of the request text format. It also builds that request
 * text from parallel arrays of control ids and values. buildReqInfo is the only method, and it
 * joins CTRLCOUNT, CTRL, CTRVALUE, EQUAL_SIGN and LINE into key=value lines.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import com.evtanix.util.Log;

import java.util.regex.Pattern;

public class ApplyCommUtil {
    public static final String COMMA = ",";
    public static final String ESCAPE = "\\";
    public static final String SEPATATOR = "|";
    public static final String EQUAL_SIGN = "=";
    public static final String LINE = "\r\n";
    public static final String SPACE_ONE = " ";
    public static final String SPACE_TWO = "  ";
    public static final String STR_FROZON_FUNDS = "冻结资金";//冻结资金:
    public static final String STR_THAW_FUNDS = "可解冻资金";//可解冻资金:

    public static final String STAT_STR_APPLY = "申购";//用户选择申购
    public static final String STATE_STR_DISTRIBUTION = "配号";//用户选择配号
    public static final String STATE_STR_PUBLISH = "中签";//用户选择中签
    public static final String STR_APPLY_NUM = "申购数量";//申购数量:
    public static final String STR_APPLY_PRICE = "申购价格";//申购价格:
    public static final String STR_DIS_NUM = "配号数量";//配号数量:
    public static final String STR_PUBLISH_NUM = "中签数量";//中签数量:
    public static final String STR_START_DIS = "起始配号";//起始配号
    public static final String APPLY_STATE_APPLIED = "已申购";
    public static final String APPLY_STATE_UN_PUBLISH = "未中签";
    public static final String APPLY_STATE_PUBLISH = "已中签";
    public static final String APPLY_STATE_DISTRIBUTION = "已配号";
    public static final int STATE_APPLY = 0x000;//用户选择申购
    public static final int STATE_DISTRIBUTION = 0x001;//用户选择配号
    public static final int STATE_PUBLISH = 0x002;//用户选择中签
    public static final int ID_STOCKCODE = 2102;
    public static final int ID_STOCKNAME = 2103;
    public static final int ID_PUBLISH_EXPECTED = 2104;
    public static final int ID_MARKET = 2167;
    public static final int ID_QUERY_STARTTIME = 36633;//查询起始日期id
    public static final int ID_QUERY_ENDTIME = 36634;//查询结束时间id
    public static final int ID_APPLY_LIMIT = 2220;
    public static final int ID_FROZEN_FUNDS = 2223;
    public static final int ID_CAN_THAW_FUNDS = 2224;
    public static final int ID_APPLY_STATE = 2222;
    public static final int ID_APPLY_DATE = 2139;
    public static final int ID_APPLY_NUM_REQUEST = 36615;//当前选中的申购框内数量，查询申购额度请求参数
    public static final int ID_START_DISTRIBUTION = 2163;
    public static final int ID_PRICE = 2127;
    public static final int ID_CHECK_NUM = 2130;//中签数量
    public static final int CTRL_ID_APPLY_LIMIT = 36774;//申购额度
    public static final int CTRL_ID_CAN_APPLY_NUM = 36775;//可使用申购额度
    public static final int CTRL_ID_MARKET = 36912;
    public static final int CTRL_ID_STOCKCODE = 36913;
    public static final int CTRL_ID_STOCKNAME = 36914;
    public static final int CTRL_ID_PRICE = 36915;
    public static final int ID_APPLY_NUM = 2126;//申购数量
    public static final int ID_DISTRIBUTION_DATE = 2141;//配号日期
    public static final int ID_DISTRIBUTION_NUM = 2128;//配号数量
    public static final int ID_END_TIME = 2196;//申购结束日期
    public static final int ID_START_TIME = 2195;//申购起始日期
    public static final int TID_APPLY_SUCCESS = 3004;//申购成功
    public static final int TID_APPLY_FAILED = 3005;//申购失败
    public static final int TID_APPLY_FAILED_NO_CODE = 3005;//申购失败
    public static final int TID_APPLY_CONFIRM = 3016;//验证码
    public static final int TID_STOCK_NOT_EXIST = 3124;//批量申购时部分代码不存在
    public static final int TID_HS_LIMIT = 3125;//12点后不能申购沪市新股
    /**
     * These three prefixes are the keys that buildReqInfo writes. CTRLCOUNT already carries its
     * equals sign, while CTRL and CTRVALUE get their index and then EQUAL_SIGN appended.
     */
    public static final String CTRL = "ctrlid_";
    public static final String CTRLCOUNT = "ctrlcount=";
    public static final String CTRVALUE = "ctrlvalue_";
    public static final String TAG = "WeituoStockApply";
    /**
     * The class [0-9] followed by \d* needs at least one digit. With matches(), "100" passes while
     * "" and "10a" fail, and with find() any string containing a digit passes.
     */
    public static final Pattern DIGITAL_PATTERN = Pattern.compile("[0-9]\\d*");//正则表达式，数字


    /**
     * ctrlids[i] and ctrlvalue[i] form the i-th pair, so both arrays must be non-null, non-empty
     * and of equal length. Otherwise an error is logged and an empty string is returned, not null.
     * Example: ids {2102, 2127} with values {"123456", "10.5"} give
     * "ctrlcount=2\r\nctrlid_0=2102\r\nctrlvalue_0=123456\r\nctrlid_1=2127\r\nctrlvalue_1=10.5\r\n".
     */
    public static String buildReqInfo(int[] ctrlids, String[] ctrlvalue) {
        if (ctrlids == null || ctrlvalue == null || ctrlids.length != ctrlvalue.length || ctrlids.length == 0) {
            Log.e(TAG, "buildReqInfo():param is error");
            return "";
        }
        int count = ctrlids.length;
        StringBuilder sBuilder = new StringBuilder();
        //标准格式为ctrlcount={count}+换行符
        // +ctrlid_{index}+"="+{ctrlid}+换行符
        // +ctrlvalue_{index}+"="+{ctrlvalue}+换行符
        // *index={0,1,2,3 .....}
        sBuilder.append(CTRLCOUNT).append(count).append(LINE);
        // Each pass writes both lines for one index, so ids and values stay interleaved in index
        // order, and every line, including the last, ends with CRLF. A null element of ctrlvalue
        // is written as the text "null" by StringBuilder.append.
        int index = 0;
        while (index < count) {
            sBuilder.append(CTRL).append(index).append(EQUAL_SIGN).append(ctrlids[index]).append(LINE);
            sBuilder.append(CTRVALUE).append(index).append(EQUAL_SIGN).append(ctrlvalue[index]).append(LINE);
            index++;
        }
        return sBuilder.toString();
    }
}
