/*
 * Holds one brokerage branch record with its list of BaseAccount objects, and converts it to and
 * from JSON. Records come in through parseWeituoYYBInfoFromCache or parseWeituoYYBInfoFromUdata.
 * Both build accounts by nature type, stamp them with this record's qsid, wtid and names, and drop
 * duplicates. getUdataJsonObject writes the qsid, wtid and account array back out. Feature support
 * is read from the yybfunc flag string, one character per feature, and market support from the
 * mSupportStockMarkets bitmask. The account list is shared state, and the methods that change it
 * lock on the list itself.
 */
package com.evtanix.android.weituo.yyb;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储券商信息的类
 */
public class WeituoYYBInfo {

    /**
     * JSON keys read by parseWeituoYYBInfoFromCache; QSID and WTID are also written by
     * getUdataJsonObject and read back by parseWeituoYYBInfoFromUdata.
     */
    public static final String YYBNAME = "yybname";
    public static final String ACCOUNTTYPE = "accounttype";
    public static final String ISBIND = "isbind";
    public static final String NOTXMM = "notxmm";
    public static final String DEFTXMM = "deftxmm";
    public static final String WTID = "wtid";
    public static final String QSID = "qsid";
    public static final String AREA = "area";
    public static final String QSNAME = "qsname";
    public static final String PINYIN = "pinyin";
    public static final String DTKLTYPE = "dtkltype";
    public static final String GETZB = "getzb";
    public static final String ZZTYPE = "zztype";
    public static final String YYBFUNC = "yybfunc";
    /**
     * 插件地址
     */
    public final static String PLUGINURL = "pluginurlandroid";
    /**
     * 插件版本号
     */
    public final static String PLUGINVERSION = "pluginverandroid";

    /**
     * Character positions in yybfunc: a '1' at that index turns the feature on, and an index past
     * the end of the string counts as off.
     */
    private static final int INDEX_FUNC_PT = 0;

    private static final int INDEX_FUNC_RZRQ = 1;

    private static final int INDEX_FUNC_GG = 2;

    private static final int INDEX_FUNC_MG = 3;

    private static final int INDEX_FUNC_RZRQ_DIRECT = 4;

    private static final int INDEX_FUNC_RZRQ_FIRSTLOGIN = 5;
    /**
     * 期权标志位
     */
    private static final int INDEX_FUNC_QIQUAN = 6;
    /**
     * 插件登录标志位
     */
    private static final int INDEX_FUNC_PLUGIN = 7;

    /**
     * 港股
     */
    public static final short SUPPORT_HK_STOCK = 0x02;

    /**
     * 美股
     */
    public static final short SUPPORT_US_STOCK = 0x01;

    /**
     * 营业部名称
     */
    public String yybname = "";
    /**
     * Raw list of account type names, split on '|' or '#' by getAccountTypeText; isHaveDetailInfo
     * also needs it to be non-empty.
     */
    public String accountType = "";
    /**
     * 账户类型列表中选中的那一个（添加账户登录时写入）
     */
    public String branchList = "";
    public String isbind = "";
    public String notxmm = "";
    public String deftxmm = "";

    /**
     * 交易单元编号
     */
    public String wtid = "";
    public String qsid = "";
    public String area = "";
    public String qsname = "";
    public String pinyin = "";
    /**
     * Starts as "4", but parseWeituoYYBInfoFromCache overwrites it with whatever optString
     * returns, which is an empty string when the key is missing.
     */
    public String dtkltype = "4";
    /**
     * 为 1 时按证专方式判断是否同一营业部（只比较 qsid）
     */
    public String getzb = "";

    /**
     * 为 1，为证专券商
     */
    public String zztype = "";
    /**
     * 标识 券商支持类型
     */
    public String supportType = "0";
    
    /**
     * 用于指定券商的支持情况，如是否支持美股、港股交易
     */
    public short mSupportStockMarkets ;

    /**
     * Final and shared; removeSameAccount, addAccount, updateAllAccountQsName and
     * getUdataJsonObject lock on this list, but getAccountList hands out the live list itself.
     */
    private final List<BaseAccount> accountList = new ArrayList<BaseAccount>();
    /**
     * 是否为模拟营业部
     */
    public boolean isMoni = false;
    /**
     * 券商支持的功能
     */
    public String yybfunc = "1";

    /**
     * 插件下载地址
     */
    public String pluginUrl = "";

    /**
     * 保存插件版本号
     */
    public String pluginVersion = "0";

    public WeituoYYBInfo() {

    }

    /**
     * 构造函数
     * 
     * @param qsId
     * @param wtId
     * @param yybName
     * @param supportType
     *            券商支持类型
     */
    public WeituoYYBInfo(String qsId, String wtId, String yybName, String supportType) {
        // The one name argument fills both qsname and yybname, so toString then prints it twice.
        wtid = wtId;
        qsid = qsId;
        qsname = yybName;
        yybname = qsname;
        this.supportType = supportType;
    }

    /**
     * The value is trimmed first, so " 1 " counts as true; null, empty or any other text gives
     * false.
     */
    public static boolean isZZType(String zzType) {
        if (zzType != null && "1".equals(zzType.trim())) {
            return true;
        }
        return false;
    }

    /**
     * selectIndex picks an entry from accountType once HexinUtils.filterAllLetter has processed
     * it, '|' has become '#' and the text is split on '#'. Text that does not parse as a number
     * prints a stack trace and falls back to 0, and an index past the end is clamped to the last
     * entry. Example: if the processed text is "A|B#C", the parts are A, B and C, so selectIndex
     * "5" is clamped to 2 and returns "C". An empty accountType splits into one empty entry, so
     * the result is "".
     */
    public String getAccountTypeText(String selectIndex) {
        if (accountType == null) {
            return null;
        }
        int index = 0;
        if (selectIndex != null && !"".equals(selectIndex)) {
            try {
                index = Integer.parseInt(selectIndex);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        String types = HexinUtils.filterAllLetter(accountType);
        types = types.replace('|', '#');
        String[] typeList = types.split("#");
        index = Math.min(index, typeList.length - 1);
        if (typeList != null && typeList.length > 0 && index < typeList.length) {
            return typeList[index];
        }
        return null;
    }

    /**
     * @return 返回accountList
     */
    public List<BaseAccount> getAccountList() {
        return accountList;
    }

    /**
     * 删除相同的账号 <br/>
     * 
     * @param account
     * @return　true成功删除，false没有删除
     */
    public boolean removeSameAccount(BaseAccount account) {
        // Removes only the first entry whose account string equals the argument's and whose nature
        // type matches; entries with a null account never match.
        if (account == null) {
            return false;
        }
        synchronized (accountList) {
            Iterator<BaseAccount> it = accountList.iterator();
            while (it.hasNext()) {
                BaseAccount baseAccount = it.next();
                if (baseAccount.getAccount() != null &&
                        baseAccount.getAccount().equals(account.getAccount())
                        && baseAccount.getAccountNatureType() == account.getAccountNatureType()) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    public void updateAllAccountQsName(String qsname) {
        synchronized (accountList) {
            for (BaseAccount baseAccount : accountList) {
                if (baseAccount != null) {
                    baseAccount.setQsName(qsname);
                }
            }
        }
    }

    /**
     * 删除相同账号，添加账号 <br/>
     * 
     * @param account
     * @return true表示添加前删除了相同账号，false表示没有删除
     */
    public boolean addAccount(BaseAccount account) {
        // The incoming account is stamped with this record's qsid, wtid and qsname before it is
        // appended. A matching older entry is removed first, so the new object takes the place of
        // the old one at the end of the list. The nested call to removeSameAccount locks the same
        // monitor again, which Java's reentrant locks allow.
        if (account == null) {
            return false;
        }
        synchronized (accountList) {
            boolean result = removeSameAccount(account);
            if (account != null) {
                account.setQsId(this.qsid);
                account.setWtId(wtid);
                account.setQsName(qsname);
                accountList.add(account);
            }
            return result;
        }
    }

    /**
     * 返回是否有详细的信息 <br/>
     * true 有详细信息，false 没有详细信息<br/>
     */
    public boolean isHaveDetailInfo() {
        // Needs all four fields to be non-empty; a record built by parseWeituoYYBInfoFromUdata
        // fills only qsid and wtid, so it reports false here.
        return !(TextUtils.isEmpty(qsname) || TextUtils.isEmpty(qsid) || TextUtils.isEmpty(wtid) || TextUtils.isEmpty(accountType));
    }

    /**
     * 根据 WeituoYYBInfo 将当前的数据，转换为Udata 的jsonobject 数据 <br/>
     */
    public JSONObject getUdataJsonObject() {
        // Without both ids nothing is written and null is returned. Otherwise the result has
        // "qsid", "wtid" and an "account" array, the shape that parseWeituoYYBInfoFromUdata reads.
        if (TextUtils.isEmpty(wtid) || TextUtils.isEmpty(qsid)) {
            return null;
        }
        synchronized (accountList) {
            JSONObject _json = new JSONObject();
            try {
                JSONArray accountArray = null;
                _json.put(QSID, qsid);
                _json.put(WTID, wtid);
                accountArray = new JSONArray();
                if (accountList.size() > 0) {
                    for (int i = 0; i < accountList.size(); i++) {
                        BaseAccount baseAccount = accountList.get(i);
                        // Accounts with a null account or account type are left out of the array
                        // rather than written half-filled.
                        if (baseAccount.getAccount() != null && baseAccount.getAccountType() != null) {
                            JSONObject jsono = new JSONObject();
                            baseAccount.putValueIntoJsonObject(jsono, false);
                            accountArray.put(jsono);
                        }
                    }
                }
                _json.put("account", accountArray);
                return _json;
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Joins qsname, yybname, wtid, qsid and zztype with '|', for example "X|X|w1|q1|" for a record
     * made by the four-argument constructor with an empty zztype.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(qsname).append('|');
        sb.append(yybname).append('|');
        sb.append(wtid).append('|');
        sb.append(qsid).append('|');
        sb.append(zztype);
        return sb.toString();
    }

    /**
     * An empty qsid always gives false. When this record's getzb is "1", only qsid is compared and
     * wtid is ignored; otherwise both must match.
     */
    public boolean isSameYYB(String wtid, String qsid) {
        boolean result = false;
        if (!TextUtils.isEmpty(qsid)) {
            if (isZZType(getzb)) {
                result = TextUtils.equals(this.qsid, qsid);
            }
            else {
                if (TextUtils.equals(this.qsid, qsid)
                        && TextUtils.equals(this.wtid, wtid)) {
                    result = true;
                }
            }
        }
        return result;

    }

    public boolean isSameYYB(WeituoYYBInfo weituoYYBInfo) {
        boolean result = false;
        if (weituoYYBInfo != null) {
            // Unlike the two-string overload, getzb = "1" on either record is enough to compare
            // qsid alone.
            if (isZZType(getzb) || isZZType(weituoYYBInfo.getzb)) {
                result = TextUtils.equals(this.qsid, weituoYYBInfo.qsid);
            }
            else {
                if (TextUtils.equals(this.qsid, weituoYYBInfo.qsid)
                        && TextUtils.equals(this.wtid, weituoYYBInfo.wtid)) {
                    result = true;
                }
            }
        }
        return result;

    }
    
    public boolean isSupportUsMarket() {
        // mSupportStockMarkets is a bitmask: 0x03 means both markets, 0x02 Hong Kong only, 0x01 US
        // only. It is kept apart from the yybfunc-based checks such as isYYBSupportedUS.
        return (mSupportStockMarkets & SUPPORT_US_STOCK) == SUPPORT_US_STOCK;
    }
    
    public boolean isSupportHkMarket() {
        return (mSupportStockMarkets & SUPPORT_HK_STOCK) == SUPPORT_HK_STOCK;
    }

    /**
     * Copies the descriptive and capability fields, but leaves qsid, pluginUrl, pluginVersion,
     * branchList, the bind and password flags and the account list as they are in the target.
     */
    public void copyInfoFrom(WeituoYYBInfo in) {
        if (in == null) {
            return;
        }
        this.yybname = in.yybname;
        this.accountType = in.accountType;
        this.wtid = in.wtid;
        this.area = in.area;
        this.qsname = in.qsname;
        this.pinyin = in.pinyin;
        this.dtkltype = in.dtkltype;
        this.getzb = in.getzb;
        this.zztype = in.zztype;
        this.supportType = in.supportType;
        this.isMoni = in.isMoni;
        this.yybfunc = in.yybfunc;
        this.mSupportStockMarkets = in.mSupportStockMarkets;
    }

    /**
     * 从缓存中解析出营业部信息 <br/>
     * 1.从JSONObject 中提取营业部信息 <br/>
     * 2.设置 账号 qsid，qsname<br/>
     * 3.确认账号类型，添加到 WeituoYYBInfo.accountList<br/>
     * 
     * @param ybbInfo
     * @return 营业部信息
     */
    public static WeituoYYBInfo parseWeituoYYBInfoFromCache(JSONObject ybbInfo) {
        // ybbInfo must not be null, since optString is called on it straight away. Missing keys
        // become empty strings through optString, which replaces the defaults set on the fields.
        WeituoYYBInfo info = new WeituoYYBInfo();
        info.qsid = ybbInfo.optString(WeituoYYBInfo.QSID);
        info.area = ybbInfo.optString(WeituoYYBInfo.AREA);
        info.qsname = ybbInfo.optString(WeituoYYBInfo.QSNAME);
        info.pinyin = ybbInfo.optString(WeituoYYBInfo.PINYIN);
        info.yybname = ybbInfo.optString(WeituoYYBInfo.YYBNAME);
        info.accountType = ybbInfo.optString(WeituoYYBInfo.ACCOUNTTYPE);
        info.wtid = ybbInfo.optString(WeituoYYBInfo.WTID);
        info.dtkltype = ybbInfo.optString(WeituoYYBInfo.DTKLTYPE);
        info.getzb = ybbInfo.optString(WeituoYYBInfo.GETZB);
        info.zztype = ybbInfo.optString(WeituoYYBInfo.ZZTYPE);
        info.yybfunc = ybbInfo.optString(WeituoYYBInfo.YYBFUNC);
        info.pluginUrl = ybbInfo.optString(WeituoYYBInfo.PLUGINURL);
        info.pluginVersion = ybbInfo.optString(WeituoYYBInfo.PLUGINVERSION);
        JSONArray accountListJSONObject = ybbInfo.optJSONArray("accountlist");
        if (WeiTuoUtil.getJsonArraySize(accountListJSONObject) > 0) {
            int accountlistLength = accountListJSONObject.length();
            for (int j = 0; j < accountlistLength; ++j) {
                JSONObject baseAccountJsonArray = accountListJSONObject.optJSONObject(j);
                if (baseAccountJsonArray != null) {
                    // A missing "accnature" gives 0 through optInt; nature types for which
                    // generateAccountByAccountNatureType returns null are skipped.
                    int nature = baseAccountJsonArray.optInt("accnature");
                    BaseAccount baseAccount = BaseAccount.generateAccountByAccountNatureType(nature);
                    if (baseAccount != null) {
                        baseAccount.readFromJson(info.qsid, baseAccountJsonArray);
                        baseAccount.setQsName(info.qsname);
                        baseAccount.setWtId(info.wtid);
                        // The type name must be looked up after readFromJson, because it is keyed
                        // by the account type that readFromJson sets.
                        baseAccount.setAccountTypeName(info.getAccountTypeText(baseAccount.getAccountType()));
                        baseAccount.setWeituoYYBInfo(info);
                        // addAccount removes an earlier duplicate and appends the new one, so here
                        // the last duplicate in the array wins. filterSameAccount, used on the
                        // Udata path, keeps the first one instead.
                        info.addAccount(baseAccount);
                    }
                }
            }
        }
        return info;
    }

    /**
     * 从Udata 中解析营业部信息 <br/>
     * 1.从JSONObject 中提取营业部信息 <br/>
     * 2.设置 账号 qsid，qsname<br/>
     * 3.确认账号类型，添加到 WeituoYYBInfo.accountList<br/>
     * 
     * @param dataObject
     * @return WeituoYYBInfo
     */
    public static WeituoYYBInfo parseWeituoYYBInfoFromUdata(JSONObject dataObject) {
        if (dataObject != null) {
            try {
                WeituoYYBInfo info = new WeituoYYBInfo();
                info.wtid = dataObject.optString(WeituoYYBInfo.WTID);
                info.qsid = dataObject.optString(WeituoYYBInfo.QSID);
                // Returns null when either id is empty or the "account" array is missing or empty.
                // A non-empty array whose accounts are all rejected still gives a record, with an
                // empty list.
                if (WeiTuoUtil.isAllStringNotEmpty(info.wtid, info.qsid)) {
                    JSONArray accounts = dataObject.optJSONArray("account");
                    if (WeiTuoUtil.getJsonArraySize(accounts) > 0) {
                        List<BaseAccount> accountList = new ArrayList<BaseAccount>();
                        for (int i = 0; i < accounts.length(); i++) {
                            JSONObject obj = (JSONObject) accounts.get(i);
                            BaseAccount baseAccount = parseWeituoAccountFromUdata(obj, info);
                            if (baseAccount != null) {
                                accountList.add(baseAccount);
                            }
                        }
                        // Duplicates are removed before the list goes into info, so the first copy
                        // of each account in the JSON is the one kept.
                        filterSameAccount(accountList);
                        info.getAccountList().clear();
                        info.getAccountList().addAll(accountList);
                        return info;
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * 从Udata 中解析账号 <br/>
     * 1.从JSONObject 中提取账号信息 <br/>
     * 2.设置 账号 qsid，qsname<br/>
     * 3.返回账号信息<br/>
     * 
     * @param obj
     * @return 解析出的账号，账号或账号类型为空时返回 null
     */
    private static BaseAccount parseWeituoAccountFromUdata(JSONObject obj, WeituoYYBInfo info) {
        BaseAccount baseAccount = null;
        if (obj != null) {
            String accountNatureTypeString = obj.optString("accnature");
            // A nature value that HexinUtils.isInteger rejects, or one that is missing, falls back
            // to 0.
            int accountNatureType = 0;
            if (HexinUtils.isInteger(accountNatureTypeString)) {
                accountNatureType = Integer.parseInt(accountNatureTypeString);
            }
            baseAccount = BaseAccount.generateAccountByAccountNatureType(accountNatureType);
            if (baseAccount == null) {
                return baseAccount;
            }
            baseAccount.setAccountNatureType(accountNatureType);
            baseAccount.setAccount(StringUtils.filterBlankAndEnter(obj
                    .optString("acc")));
            baseAccount.setmTrueName(obj.optString("truename"));
            baseAccount.setAccountType(obj.optString("acctype"));
            // "issynccc" may come as the string "1" or "0", or in any other form that optBoolean
            // reads; anything it cannot read gives false.
            if (obj.optString("issynccc").equals("1")) {
                baseAccount.setSynccc(true);
            }
            else if (obj.optString("issynccc").equals("0")) {
                baseAccount.setSynccc(false);
            }
            else {
                baseAccount.setSynccc(obj.optBoolean("issynccc"));
            }
            baseAccount.setZJZH(obj.optString("zjzh"));
            // Accounts with an empty account number or account type give null and are dropped by
            // the caller. Only accepted accounts load their local cache and are linked to info.
            if (WeiTuoUtil.isAllStringNotEmpty(baseAccount.getAccount(), baseAccount.getAccountType())) {
                baseAccount.setQsId(info.qsid);
                baseAccount.setWtId(info.wtid);
                baseAccount.setAccountTypeName(info.getAccountTypeText(baseAccount.getAccountType()));
                baseAccount.readWTDataCacheFromLocal();
                baseAccount.setWeituoYYBInfo(info);
                return baseAccount;
            }
        }
        return null;
    }

    /*
     * 对解析出来的账号进行过滤，过滤相同的账号，保留sourceAccountList 中靠前的账号信息 <br/>
     */
    public static void filterSameAccount(List<BaseAccount> sourceAccountList) {
        // For each i, j walks backwards from the end, so removing index j does not shift any entry
        // still to be checked. Example: with [A, B, A2, A3], where A2 and A3 match A, i = 0
        // removes index 3 and then index 2, leaving [A, B]. isMe is given the earlier account's
        // number, type and nature type.
        if (sourceAccountList != null && sourceAccountList.size() > 1) {
            for (int i = 0; i < sourceAccountList.size(); i++) {
                BaseAccount baseAccount_i = sourceAccountList.get(i);
                for (int j = sourceAccountList.size() - 1; j > i; j--) {
                    BaseAccount baseAccount_j = sourceAccountList.get(j);
                    if (baseAccount_j != null && baseAccount_i != null
                            && baseAccount_j.isMe(baseAccount_i.getAccount(), baseAccount_i.getAccountType(), baseAccount_i.getAccountNatureType())) {
                        sourceAccountList.remove(j);
                    }
                }
            }
        }
    }

    /**
     * 标识当前营业部是否支持融资融券直接登录
     */
    public boolean isYYBSupportRzrqDirectLogin() {
        // isYYBSupportRzrq is checked first, so yybfunc is known to be non-null here. Example:
        // "11001" gives true; "1100" is too short and gives false.
        return isYYBSupportRzrq() && INDEX_FUNC_RZRQ_DIRECT < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_RZRQ_DIRECT) == '1';
    }

    /**
     * 标识当前营业部是否支持融资融券登录
     */
    public boolean isYYBSupportRzrq() {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_RZRQ < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_RZRQ) == '1');
    }

    /**
     * 标识当前营业部是否支持插件登录
     */
    public boolean isYYBSupportPluginLogin() {
        // Example: with the default yybfunc "1", index 7 is past the end, so this and every check
        // other than index 0 return false.
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_PLUGIN < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_PLUGIN) == '1');
    }

    /**
     * 标识当前营业部是否支持期权
     */
    public boolean isYYBSupportQiQuan() {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_QIQUAN < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_QIQUAN) == '1');
    }

    public static boolean isSupportSDKQS(String qsId) {
        // Only the exact qsid "9" counts; null or any other value gives false.
        if(TextUtils.equals("9", qsId)){
            return true;
        }
        return false;
    }

    /**
     * 当前营业部是否支持港股交易
     */
    public boolean isYYBSupportedHK() {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_GG < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_GG) == '1');
    }

    /**
     * 当前营业部是否支持美股交易
     */
    public boolean isYYBSupportedUS() {
        return (yybfunc != null && yybfunc.length() != 0 && INDEX_FUNC_MG < yybfunc.length() && yybfunc.charAt(INDEX_FUNC_MG) == '1');
    }


    // The branch asks for a switch of account before its trade page opens; nothing sets it yet (unnamed.ClientHtmlJump)
    public boolean needsSwitch = false;
}
