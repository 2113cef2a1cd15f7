/*
 * Gathers the numeric field ids, flag letters, separator tokens and labels used when building and
 * reading new-stock subscription requests, plus a few lookups built on them. commonParam packs
 * thirteen strings into one request string through ParamFactory, keyed by those ids.
 * getStatusIndex turns a status letter into a number, and getCurrencyName turns a currency code
 * into a display name taken from a resource string array. The title, status and currency arrays
 * are read from resources by static initializers when the class is first loaded.
 */
package com.evtanix.android.weituo.hkustrade.helper;

import android.text.TextUtils;

import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.plat.android.R;
import com.evtanix.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class XinguHelper {
  public static final int ID_3644 = 3644; // 查询条件
  public static final int ID_2127 = 2127; // 会话密钥
  public static final int ID_3747 = 3747; // 查询类别
  public static final int ID_4003 = 4003; // 合同编号
  public static final int ID_2199 = 2199; // 营业部代码
  public static final int ID_3675 = 3675; // 证券代码
  public static final int ID_2949 = 2949;
  public static final int ID_2947 = 2947; // 查询单元
  public static final int ID_3616 = 3616; // 账户类型
  public static final int ID_2103 = 2103; // 客户号
  public static final int ID_2102 = 2102; // 资金账号
  public static final int ID_2219 = 2219; // 市场代码
  public static final int ID_2135 = 2135; // 交易市场
  public static final int ID_2970 = 2970;
  public static final int ID_2971 = 2971;
  public static final int ID_2108 = 2108; // 委托数量
  public static final int ID_2172 = 2172; // 委托编号
  public static final int ID_2105 = 2105; // 市场
  public static final int ID_2610 = 2610;
  public static final int ID_2612 = 2612;
  public static final int ID_2946 = 2946;
  public static final int ID_2955 = 2955;
  public static final int ID_2961 = 2961;
  public static final int ID_3674 = 3674;
  public static final int ID_3819 = 3819;

  public static final String SPLIT_TAG = "@|~"; // 暂时全为字符串，如有多个数据则分割
  public static final String SPLIT_TAG_SG = ",";//申购中返回情况
  public static final String SPLIT_TAG_FH = ";"; // 分红
  /**
   * A lone "|" is a regex metacharacter, so passing this tag to String.split needs escaping, or
   * every character becomes a separate piece.
   */
  public static final String SPLIT_TAG_SX = "|"; // 索引
  public static final String DEFAULT_STRING = "--"; // 默认填充字符串
  public static final String EMPTY_STRING = ""; // 默认空字符串
  public static final String TAG_LISTED = "已上市";
  public static final String TAG_CASH = "现金认购";
  public static final String TAG_FINANCING = "融资认购";
  public static final String TAG_SUBSCRIBED = "已认购";
  public static final String TYPE_APPLY_FINANCE = "B";// 融资申购标识
  public static final String TYPE_APPLY_CASH = "A";// 现金申购标识
  public static final String TYPE_APPLY_CASH_C = "C";// 现金申购标识;只有名称不同
  public static final String TYPE_APPLY_SUCCESS = "1";// 已中签标识;
  public static final String TYPE_APPLY_MARGIN_M = "M";// 保证金申购标识;
  public static final String TYPE_APPLY_FINACE_P = "P";// 融资融券申购标识;
  public static final String TYPE_SUPPORT_RZSG = "Y"; // 是否支持融资申购
  public static final String TYPE_RZRQ_BZ_YES = "T"; // 是否支持融资融券标识-支持
  public static final String TYPE_RZRQ_BZ_NO = "F"; // 是否支持融资融券标识-不支持
  public static final String TAG_MODIFY = "E"; // 交易委托，新股申购委托修改
  public static final String TAG_DELETE = "D"; // 交易委托，新股申购委托删除
  public static final String TAG_YES = "YES";
  public static final String TAG_NO = "NO";
  public static final int FINANCING_RATE_PERCENT = 2;

  public static final double SUBSCRIPTION_COST = 50;
  /**
   * Both parts are compile-time constants, so this reads "2%", and it follows
   * FINANCING_RATE_PERCENT if that value changes.
   */
  public static final String FINANCING_RATE = FINANCING_RATE_PERCENT + XinguHelper.PERCENT_SIGN;
  public static final int ID_4001 = 4001;
  public static final int ID_2196 = 2196;
  public static final int ID_2195 = 2195;
  public static final int ID_2141 = 2141;//查询类型，1为中签，0为不中签
  public static final int ID_3774 = 3774;//处理类型，2为认购，3为取消
  public static final int ID_3680 = 3680;//查询类型，1
  public static final int ID_2202 = 2202;//账户类型，1为港币账户，2为人民币账户，4为美元账户

  public static final int ID_3685 = 3685;
  public static final int ID_2934 = 2934;
  public static final int ID_3709 = 3709;
  public static final int ID_2110 = 2110;
  public static final int ID_2136 = 2136; // 交易市场
  public static final int ID_2126 = 2126; // 接口类别（交易）
  public static final int ID_2106 = 2106; // 币种，参考枚举：1港币，2人民币，4美元
  public static final int ID_2131 = 2131; // 委托属性(冰山委托的显示数量)，可传0或""
  public static final int ID_2908 = 2908; // 风险等级

  public static final int ID_3767 = 3767;
  public static final int ID_3745 = 3745;
  public static final int ID_3746 = 3746;
  public static final int ID_3748 = 3748;

  public static final int ID_2013 = 2013;//港币币种
  public static final int ID_2160 = 2160;//市场名称，0为全部；1为上证股票；2为深证股票；3为A股；......

  public static final String PERCENT_SIGN = "%"; // 默认字符串百分号
  public static final int ID_3683 = 3683;

  //申购全名称注意顺序
  public static final String[] CASH_SUBSCRIPTION_INFO_TITLE = ResourceUtil.getStringArray(R.array.cash_subscription_title_array);
  public static final String[] FINANCING_SUBSCRIPTION_INFO_TITLE = ResourceUtil.getStringArray(R.array.financing_subscription_title_array);
  public static final String[] APPLY_NEW_STOCK_STATUS = ResourceUtil.getStringArray(R.array.apply_stock_status);
  /**
   * Starts empty and is filled on the first getStatusIndex call rather than here.
   */
  public static final Map<String, Integer> mStatusMap = new HashMap<>();

  /**
   * getCurrencyName reads this array by position, so its order must match getCurrencyIndex: HKD at
   * 0, USD at 1, CNY at 2.
   */
  public static final String[] HUO_BI_TYPES = ResourceUtil.getStringArray(R.array.huobi_type);

  public static HashMap<String, Integer> HUO_BI_INDEX = new HashMap<>();

  /**
   * Looks up a status letter in mStatusMap: "O" gives 0, "A" gives 1 and "R" gives 2, and the
   * mapped value is unboxed to int.
   */
  public static int getStatusIndex(String name) {
    // The three defaults go in only while the map is empty; since the map is public, any entry put
    // there before the first call stops them from being added.
    if (mStatusMap.entrySet().size() == 0) {
      mStatusMap.put("O", 0);
      mStatusMap.put("A", 1);
      mStatusMap.put("R", 2);
    }
    return mStatusMap.get(name);
  }

  /**
   * The parameter names do not pick the ids; each argument goes under the id at the same position
   * in the chain below, so count lands under ID_2102 and tradeKey under ID_2172.
   */
  public static String commonParam(String count, String code, String userId, String systemId, String levelId,
                                   String exchangeId,
                                   String filterId, String unitId, String accountType, String accountId,
                                   String location, String pwdId, String tradeKey) {
    // The ids are put in a fixed order and parseString then turns the whole set into one string.
    return ParamFactory.createParam()
        .put(ID_2102, count)
        .put(ID_2103, code)
        .put(ID_2106, userId)
        .put(ID_4003, systemId)
        .put(ID_2126, levelId)
        .put(ID_3819, exchangeId)
        .put(ID_3616, filterId)
        .put(ID_3709, unitId)
        .put(ID_2110, accountType)
        .put(ID_2131, accountId)
        .put(ID_2135, location)
        .put(ID_2202, pwdId)
        .put(ID_2172, tradeKey)
        .parseString();
  }

  /**
   * @param type 币种代码（HKD、USD、CNY，不区分大小写）
   * @return index 下标，未知币种为 -1
   */
  private static int getCurrencyIndex(String type) {
    // Matching ignores case, so "hkd" also gives 0; a null type matches none of the three and
    // gives -1.
    if ("HKD".equalsIgnoreCase(type)) {
      return 0;
    } else if ("USD".equalsIgnoreCase(type)) {
      return 1;
    } else if ("CNY".equalsIgnoreCase(type)) {
      return 2;
    }
    return -1;
  }

  /**
   * @param type 币种代码（HKD、USD、CNY，不区分大小写）
   * @return 名字，未知时为空字符串
   */
  public static String getCurrencyName(String type) {
    // A null or empty code skips the lookup and falls through to the empty string.
    if(!TextUtils.isEmpty(type)){
      int index = getCurrencyIndex(type);
      // The -1 test keeps an unknown code out of the array, and the length test covers a resource
      // array with fewer entries; for example "usd" gives index 1 and returns HUO_BI_TYPES[1] only
      // when the array holds at least two names.
      if(HUO_BI_TYPES.length > index && index != -1){
        return HUO_BI_TYPES[index];
      }
    }
    // Reached for an empty, unknown or out-of-range code, so callers get "" rather than null.
    return "";
  }
}
