/*
 * Keeps a per-user cache of trading accounts and persists it in app-private files. Accounts are
 * grouped by department index, then account-type index, then a most-recent-first list capped at
 * five, and a separate capped list feeds the account-switch dialog. Each structure is written with
 * DataOutputStream, encrypted in place by one shared DES engine and stored under the current
 * user's name; construction loads both files. A summary string and a version string counted in
 * tenths track changes, and the inner client routes server replies that compare versions, keep or
 * adopt data, and push a wtid/qsid list whose last recorded version lives in SharedPreferences. A
 * user-name change empties the in-memory cache.
 */
package com.evtanix.util.business;

import unnamed.PageData;
import android.content.Context;
import android.util.SparseArray;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.listener.MultiAcccountListener;
import com.evtanix.android.view.SwitchAccountDialog;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsAccount;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfo;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.app.UserInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.security.DESEngine;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * 委托账号管理
 */
public class WeituoUserInfoManager implements UserChangeListener {

    /**
     * Log tag for every message here, and also the string getUserLicense returns for the
     * user-change listener registration.
     */
    private static final String TAG = "WeituoYybManager";
    /**
     * Constant true, so every load runs the DES pass to decrypt and every save runs it to encrypt;
     * both file formats depend on the two passes staying symmetric.
     */
    private static final boolean ENCRYPTION = true;
    /**
     * Compared with the max_version field of a query reply; when they match, handleQueryResult
     * neither uploads nor adopts remote data.
     */
    private static final String TYPE_UDATA_NOT_EQUAL_WITH_LOCAL = "1";
    /**
     * Starting version for a fresh or cleared cache; isQueryedDataSuccess reports not-synced while
     * a successful query has left version at this value.
     */
    private static final String VERSION = "1.0";
    private static final boolean isDebug = false;
    /**
     * Singleton built by getInstance and dropped by destroyInstance; the next getInstance after a
     * destroy builds a new object, which reloads both files.
     */
    private static WeituoUserInfoManager instance;
    // 替换为实际密钥
    private static final byte[] deskey = new byte[]
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * One engine shared by all loads and saves; RunDes works on the byte array in place, with true
     * in the save paths and false in the load paths.
     */
    private static final DESEngine des = new DESEngine(deskey);
    /**
     * Receives server replies and routes them to handleQueryResult, handleSaveResult or
     * handleUpdateAll.
     */
    private final SyncUdataYybClient client;
    /**
     * Used for the files directory, file streams and SharedPreferences; when it is null, loads
     * return false and saves do nothing.
     */
    private final Context context;
    // 保存yyblist信息,其结构：营业部-->账号种类-->具体的账号信息
    private final SparseArray<SparseArray<ArrayList<WeituoUserInfo>>> yybList;
    // 多账号切换列表
    private final ArrayList<WeituoUserInfo> switchMultiAccountList;
    /**
     * Set when a query reply has code 0 and cleared by clearWeituoYybInfo; isQueryedDataSuccess
     * reads it.
     */
    private boolean isGetUDataSuccess;
    /**
     * Current department key in yybList; -1 means nothing selected, and the getters treat any
     * value outside 0..size-1 as no account.
     */
    private int yybIndex;
    /**
     * Current account-type key inside the selected department; -1 means nothing selected.
     */
    private int accountTypeIndex;
    /**
     * Set by setYybIndex on a real change and consumed by saveYybInfoToUdataAndLocal, where it
     * forces a version bump even if the summary is unchanged; the next flag does the same for
     * setZiJinIndex.
     */
    private boolean isYybIndexChanged;
    private boolean isZiJinIndexChanged;
    /**
     * Raised whenever the switch list gains a front entry or a password is blanked, and cleared at
     * the end of saveMultiAccountInfo.
     */
    private boolean isMultiIndexChanged;
    /**
     * Decimal string with one fractional digit; comparisons multiply by ten and truncate to int,
     * so "1.3" compares as 13.
     */
    private String version;

    /**
     * Department summary built by saveYybInfoToUdataAndLocal: wtid,qsid,accountTypeIndex,account##
     * per account, %% after each type and !#! after each department. An empty value counts as
     * changed on the next save.
     */
    private String uDataContent;
    /**
     * Switch-list summary written at the head of the multi-account file; loadMultiAccountInfo
     * reads past it without restoring it.
     */
    private String uMultiAccountContent;
    /**
     * Counts requestSave calls that passed its user checks; handleSaveResult retries only while it
     * is below MAX_UPDATE_TIME and resets it to zero on code 0.
     */
    private int updateTime;
    /**
     * Position inside the current type's list used by getCurrentAccount; an out-of-range value
     * makes getCurrentAccount return null.
     */
    private int accountIndex = 0;

    // 最大存储交易账号
    private static final int MAX_ACCOUNT_COUNT = 5;

    private WeituoUserInfoManager(Context context) {
        client = new SyncUdataYybClient();
        this.context = context;
        yybList = new SparseArray<>();
        switchMultiAccountList = new ArrayList<>();
        yybIndex = -1;
        accountTypeIndex = -1;
        isYybIndexChanged = false;
        isZiJinIndexChanged = false;
        isMultiIndexChanged = false;
        version = VERSION;
        uDataContent = "";
        uMultiAccountContent = "";
        updateTime = 0;
        // The loads run after the defaults, so the version, summary, both indices and departments
        // read from weituo.dat override them. File names use whichever user MiddlewareProxy
        // reports at this moment, or no prefix when there is none.
        loadInfo();
        loadMultiAccountInfo();
    }

    /**
     * 获取单例模式的实例
     *
     * @return
     */
    public static synchronized WeituoUserInfoManager getInstance(Context dialogActivity) {
        // The context is used only when the singleton is first built; later calls ignore the
        // argument. Registering as a user-change listener lets a name change clear the cache, but
        // only when a user exists at creation time.
        if (instance == null) {
            instance = new WeituoUserInfoManager(dialogActivity);
            UserInfo currentUser = MiddlewareProxy.getUserInfo();
            if (currentUser != null) {
                currentUser.addUserChangeListener(instance);
            }
        }
        return instance;
    }

    /**
     * Moves info to the front of the list at department index and account type type, creating
     * missing slots, then trims to MAX_ACCOUNT_COUNT; info with a null departName or accountType
     * is ignored. With [A,B,C,D,E], adding F gives [F,A,B,C,D] and adding C gives [C,A,B,D,E].
     * Matching uses indexOf, so it follows WeituoUserInfo.equals.
     */
    public void appendWeituoUserInfo(WeituoUserInfo info, int index, int type) {
        if (info == null || info.departName == null || info.accountType == null) {
            return;
        }

        int size = yybList.size();
        // Fills keys from the current size up to index-1 with empty departments so keys stay
        // 0..n-1, because saveInfo and getCurrentYyb read departments with get(i) for i below
        // size(). With size 1 and index 3, keys 1 and 2 are added here and key 3 below.
        if (size < index) {
            for (int i = size; i < index; i++) {
                yybList.put(i, new SparseArray<ArrayList<WeituoUserInfo>>());
            }
        }
        SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(index);
        // Covers an index equal to size; the new department is stored by the put further down.
        if (singleYyb == null) {
            singleYyb = new SparseArray<ArrayList<WeituoUserInfo>>();
        }
        // Same gap filling for account types: when type is 2 and only key 0 exists, an empty list
        // goes in at key 1, and key 2 is created next.
        if (singleYyb.size() <= type) {
            for (int i = 0; i < type; i++) {
                if (singleYyb.get(i) == null) {
                    singleYyb.put(i, new ArrayList<WeituoUserInfo>());
                }
            }
        }
        ArrayList<WeituoUserInfo> singleYybAccountType = singleYyb.get(type);
        if (singleYybAccountType == null) {
            singleYybAccountType = new ArrayList<WeituoUserInfo>();
        }
        //已经保存过的账号先删除
        int yyIndex = singleYybAccountType.indexOf(info);
        if (yyIndex != -1) {
            singleYybAccountType.remove(yyIndex);
        }

        singleYybAccountType.add(0, info);//将该账号放到数组的第一个位置
        // These puts store any newly created list and department; for existing ones they write
        // back the same references.
        singleYyb.put(type, singleYybAccountType);
        yybList.put(index, singleYyb);

        if (singleYybAccountType.size() > MAX_ACCOUNT_COUNT) {
            // Removes every element from position five on, so the list keeps the five most recent
            // accounts.
            ListIterator<WeituoUserInfo> iit = singleYybAccountType.listIterator(MAX_ACCOUNT_COUNT);
            while (iit.hasNext()) {
                iit.next();
                iit.remove();
            }
        }

    }

    /**
     * 从内存中删除用户信息
     *
     * @param info
     * @return
     */
    public boolean removeCurrentWeituoUserInfo(WeituoUserInfo info) {
        // Removes info from the currently selected department and type, not from wherever it was
        // appended, so both indices must point at its list. When isMultiAccount sees two or more
        // switch entries, it is also dropped from the switch list. The return value reflects only
        // the department list.
        if (info == null || info.departName == null || info.accountType == null) {
            return false;
        }
        SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(yybIndex);
        if (singleYyb == null) {
            return false;
        }
        ArrayList<WeituoUserInfo> singleYybArry = singleYyb.get(accountTypeIndex);
        if (singleYybArry == null) {
            return false;
        }
        if (isMultiAccount()) {
            if (switchMultiAccountList != null) {
                switchMultiAccountList.remove(info);
            }
        }
        return singleYybArry.remove(info);
    }

    /**
     * 得到所有营业部信息
     *
     * @return
     */
    public SparseArray<SparseArray<ArrayList<WeituoUserInfo>>> getYybList() {
        // Returns the live structure, not a copy; changes made by callers are what the next
        // saveInfo writes.
        return yybList;
    }

    /**
     * 得到当前账号所在的营业部信息，没有则返回空
     *
     * @param allYyb which为10000时有效，true：返回所有营业部中信用营业部的账号；false：返回所有营业部中普通营业部的账号
     * @param which  0：当前营业部当前账户类型的账号；10000：所有营业部的账号
     * @return
     */
    public ArrayList<WeituoUserInfo> getCurrentYyb(boolean allYyb, int which) {

        // A function property of 10000 makes every call behave as which=10000 and lets it proceed
        // without a valid current department, as long as some department exists. With yybIndex -1
        // and two departments, property 10000 gives the merged list; the same state with property
        // 0 and which 10000 gives null.
        int different_yyb = MiddlewareProxy.getFunctionManager().getProperty("wt_account_save_diff_server_yyb", 0);

        if (different_yyb == 10000) {//有些券商不区分营业部 服务器
            which = 10000;
        }

        if (!(yybIndex >= 0 && yybIndex < yybList.size())) {
            if (!(different_yyb == 10000 && yybList.size() > 0)) {
                return null;
            }
        }

        if (which == 0) {//当前营业部当前账户类型的账号
            // Returns the stored list itself, or null when the selected type has no entry.
            SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(yybIndex);
            if (singleYyb == null) {
                return null;
            }
            return singleYyb.get(accountTypeIndex);
        } else if (which == 10000) {//所有营业部的账号
            // Walks departments, then types, then accounts in stored order, so within each list
            // the most recent account comes first.
            ArrayList<WeituoUserInfo> accountYybList = new ArrayList<WeituoUserInfo>();
            for (int i = 0; i < yybList.size(); i++) {
                SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(i);
                for (int j = 0; j < singleYyb.size(); j++) {
                    ArrayList<WeituoUserInfo> pl = singleYyb.get(j);
                    for (int index = 0; index < pl.size(); index++) {
                        //不区分营业部时，重复的账号只合并通讯密码
                        if (different_yyb == 10000 &&
                                accountYybList.contains(pl.get(index))) {
                            // The result holds the same objects as yybList, so this merge changes
                            // the cached account: a later copy's non-empty txPwd replaces the
                            // first copy's, and an empty or null one leaves it. First copy "a"
                            // with a later "" stays "a"; with a later "b" it becomes "b".
                            WeituoUserInfo info = accountYybList.get(accountYybList.indexOf(pl.get(index)));
                            info.txPwd = pl.get(index).txPwd != null &&
                                    !"".equals(pl.get(index).txPwd) ? pl.get(index).txPwd : info.txPwd;
                            continue;
                        }
                        // allYyb true keeps credit accounts (isXYyyb true) and false keeps the
                        // others, so each account lands in only one of the two results.
                        if (allYyb) {//只保存信用营业部的账号
                            if (pl.get(index).isXYyyb) {
                                accountYybList.add(pl.get(index));
                            }
                        } else {//保存普通的所有营业部信息
                            if (!pl.get(index).isXYyyb) {
                                accountYybList.add(pl.get(index));
                            }
                        }
                    }
                }
            }
            return accountYybList;
        }
        // Any which other than 0 or 10000 returns null.
        return null;
    }

    /**
     * 得到当前的账号(资金账号和委托账号)
     *
     * @return 没有为空
     */
    public WeituoUserInfo getCurrentAccount() {
        // Three range checks, one per level: department, account type, then accountIndex within
        // the list. The type check compares against the department's key count, which matches the
        // valid keys because appendWeituoUserInfo and loadInfo keep keys contiguous from 0.
        if (!(yybIndex >= 0 && yybIndex < yybList.size())) {// 据此无法获取到账号
            return null;
        }
        SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(yybIndex);
        if (!(accountTypeIndex >= 0 && accountTypeIndex < singleYyb.size())) {// 据此无法获取到账号
            return null;
        }

        ArrayList<WeituoUserInfo> singleYybAccountType = singleYyb.get(accountTypeIndex);
        if (!(accountIndex >= 0 && accountIndex < singleYybAccountType.size())) {// 据此无法获取到账号
            return null;
        }
        return singleYybAccountType.get(accountIndex);
    }

    /**
     * 通过营业部 账户类型，账号信息获取已经登录的交易账号
     *
     * @param userInfo WeituoUserInfo
     * @return WeituoUserInfo
     */
    public WeituoUserInfo getCurrentAccount(WeituoUserInfo userInfo) {
        // Same department and type checks as the overload above, then returns the stored instance
        // equal to userInfo, so callers get the cached object rather than the one they passed.
        if (!(yybIndex >= 0 && yybIndex < yybList.size())) {// 据此无法获取到账号
            return null;
        }
        SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(yybIndex);
        if (!(accountTypeIndex >= 0 && accountTypeIndex < singleYyb.size())) {// 据此无法获取到账号
            return null;
        }

        ArrayList<WeituoUserInfo> singleYybAccountType = singleYyb.get(accountTypeIndex);
        int index = singleYybAccountType.indexOf(userInfo);

        //找到才返回，找不到返回null
        if (index != -1) {
            return singleYybAccountType.get(index);
        }
        return null;
    }

    /**
     * 用来得到营业部下标
     *
     * @return 没有成功返回-1
     */
    public int getYybIndex() {
        // Returns 0 rather than -1 when nothing has been saved yet, so a first login starts at
        // department 0. yybIndex -1 with an empty list gives 0; yybIndex 5 with three departments
        // gives -1.
        if (yybIndex >= 0 && yybIndex < yybList.size()) {
            // 可获取到账号
            return yybIndex;
        } else {
            if (yybList.size() == 0) {//如果没有登录保存过，表示是第一登录，默认定位到营业部0
                return 0;
            }
            return -1;
        }
    }

    /**
     * 用来设置当前的营业部下标,并且标记成已经改变了
     *
     * @param index
     */
    public void setYybIndex(int index) {
        // The flag is raised only for a different value, so setting the same index again does not
        // force a version bump on the next save.
        if (index != yybIndex) {
            isYybIndexChanged = true;
            yybIndex = index;
        }
    }

    /**
     * 得到资金账号下标
     *
     * @return
     */
    public int getZiJinIndex() {
        // A -1 department falls back to key 0. With an empty yybList, getYybIndex returns 0,
        // get(0) finds nothing and this returns -1; a department with no types gives 0; otherwise
        // an out-of-range accountTypeIndex gives -1.
        int currentYybIndex = getYybIndex();
        SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(currentYybIndex != -1 ? currentYybIndex : 0);
        if (singleYyb == null) {
            return -1;
        }
        if (accountTypeIndex >= 0 && accountTypeIndex < singleYyb.size()) {
            // 可获取到账号
            return accountTypeIndex;
        } else {
            if (singleYyb.size() == 0) {
                return 0;
            }
            return -1;
        }
    }

    /**
     * 设置资金账号下标
     *
     * @param index
     */
    public void setZiJinIndex(int index) {
        // Like setYybIndex, raises its flag only when the value differs.
        if (index != accountTypeIndex) {
            isZiJinIndexChanged = true;
            accountTypeIndex = index;
        }
    }

    /**
     * 查询港美股用户是否已经登录
     *
     * @return
     */
    public boolean isHkUsLoginWeiTuoAccount() {
        // True when HkUsYYBInfoManager reports an account from a last successful login; yybList is
        // not consulted.
        return getHkUsLoginWeiTuoAccount() != null;
    }

    /**
     * 获取港美股已登录的账户，为null表示未登录
     *
     * @return
     */
    public static String getHkUsLoginWeiTuoAccount() {
        return getWeituoAccount(HkUsYYBInfoManager.getInstance());
    }

    /**
     * A missing current department or a missing last successful account yields null; otherwise the
     * account string of that last successful login is returned.
     */
    private static String getWeituoAccount(HkUsYYBInfoManager instance) {
        // 返回最后一次登录成功的账号
        final HkUsYYBInfo currentLoginYYB = instance.getCurrentLoginYYB();
        if (currentLoginYYB == null) {
            return null;
        }
        final HkUsAccount lastLoginSuccessAccount = currentLoginYYB.getLastLoginSuccessAccount();
        if (lastLoginSuccessAccount == null) {
            return null;
        }
        final String account = lastLoginSuccessAccount.getAccount();
        return account;
    }

    public int getAccountIndex() {
        return accountIndex;
    }

    /**
     * No changed flag is raised here, unlike the department and type setters, so changing only
     * this index never forces a version bump.
     */
    public void setAccountIndex(int index) {
        accountIndex = index;
    }

    /**
     * 将所有营业部的数据转换成字符串保存到Udata中传服务器,并将数据保存到本地
     */
    public void saveYybInfoToUdataAndLocal() {

        // Rebuilds the summary from every account, compares it with the cached one, and bumps the
        // version by one tenth when anything changed; the encrypted file is rewritten on every
        // call, changed or not. One department with one type of two accounts gives
        // w1,q1,0,a1##w2,q2,0,a2##%%!#!.
        int yybSize = yybList.size();
        StringBuilder sb = new StringBuilder();
        boolean isDataChanged = false;

        for (int i = 0; i < yybSize; i++) {
            SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(i);

            int accountTypeSize = singleYyb.size();
            for (int j = 0; j < accountTypeSize; j++) {

                ArrayList<WeituoUserInfo> pl = singleYyb.get(j);

                // A null type slot still gets its %% marker, so each department has as many %%
                // segments as type keys.
                if (pl != null) {
                    int accountSize = pl.size();
                    for (int k = 0; k < accountSize; k++) {
                        WeituoUserInfo info = pl.get(k);
                        sb.append(info.wtid);
                        sb.append(",");
                        sb.append(info.qsid);
                        sb.append(",");
                        sb.append(info.accountTypeIndex);
                        sb.append(",");
                        sb.append(info.account);
                        sb.append("##");
                    }
                }
                sb.append("%%");
            }
            sb.append("!#!");
        }

        //判断当前的营业部 账号 和 数据库存储的缓存是否一致
        if (uDataContent == null || !(uDataContent.length() > 0 && uDataContent.
                equals(sb.toString())) || (isYybIndexChanged || isZiJinIndexChanged)) {
            isDataChanged = true;
            isYybIndexChanged = false;
            isZiJinIndexChanged = false;
            uDataContent = sb.toString();
        }

        if (isDataChanged) {
            // 这里涉及到版本 +1
            String strVersion = Integer.toString((int) (Double.parseDouble(version) * 10) + 1);
            StringBuilder sbVersion = new StringBuilder(strVersion);
            version = sbVersion.insert(sbVersion.toString().length() - 1, '.').toString();
        }
        // 保存到本地--dat 加密的
        saveInfo();
    }

    /**
     * Clears the in-memory cache when the user name changes or the old name is null; files on disk
     * stay, and later loads use the new name as prefix.
     */
    @Override
    public void onNameChanged(String oldValue, String newValue) {
        if (oldValue == null || !oldValue.equals(newValue)) {
            // 用户变化时清空缓存
            clearWeituoYybInfo();
        }
    }

    /**
     * Resets departments, switch list, indices, summary, version and the query flag;
     * uMultiAccountContent, the three change flags and updateTime keep their values.
     */
    private void clearWeituoYybInfo() {
        yybList.clear();
        switchMultiAccountList.clear();
        accountIndex = 0;
        version = VERSION;
        yybIndex = -1;
        accountTypeIndex = -1;
        uDataContent = "";
        isGetUDataSuccess = false;
    }

    @Override
    public void onSidChanged(String oldValue, String newValue) {
    }

    @Override
    public String getUserLicense() {
        // Returns TAG as this listener's license string.
        return TAG;
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    /**
     * 注销单例模式引用
     */
    public synchronized static void destroyInstance() {
        // Unregisters from the current user before dropping the reference, so the old object stops
        // receiving name changes; nothing is saved here.
        if (instance != null) {
            UserInfo currentUser = MiddlewareProxy.getUserInfo();
            if (currentUser != null) {
                currentUser.removeUserChangeListener(instance);
            }
            instance = null;
        }
    }

    /**
     * 用来判断 该账户已经同步Udata服务器成功
     *
     * @return
     */
    public boolean isQueryedDataSuccess() {
        // After a successful query, true only once version has moved off "1.0". Without one, true
        // when this user's weituo.dat exists, reloading it first if the cached summary is empty.
        if (isGetUDataSuccess) {
            if (VERSION.equals(version)) {
                return false;
            }
            return true;
        } else {
            String fName = getFileName("weituo.dat");
            if (isFileExist(fName)) {
                if (uDataContent.equals("")) {//缓存如果为空从本地加载一次
                    loadInfo();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 用来得到查询的字符串
     */
    public void getRequestYybDetailStr(StringBuilder sb) {
        // 得到查询的字符串  wtid#qsid#!#wtid#qsid#!# ...
        if (uDataContent != null && uDataContent.length() > 0) {
            // Turns the cached summary into wtid#qsid#!# pairs, appending to sb without clearing
            // it: w1,q1,0,a1##w2,q2,0,a2##%%!#! appends w1#q1#!#w2#q2#!#. Empty pieces and entries
            // with fewer than two comma fields are skipped.
            String[] singleStr = uDataContent.split("!#!");
            for (int i = 0; i < singleStr.length; i++) {
                // 再按照%%分割
                String[] accountType = singleStr[i].split("%%");
                for (int j = 0; j < accountType.length; j++) {
                    // 再按照##分割
                    String[] detailStr = accountType[j].split("##");
                    for (int i1 = 0; i1 < detailStr.length; ++i1) {
                        if (detailStr[i1] == null || detailStr[i1].length() <= 0) {
                            continue;
                        }
                        String[] detail = detailStr[i1].split(",");
                        if (detail != null && detail.length >= 2) {
                            sb.append(detail[0]);
                            sb.append("#");
                            sb.append(detail[1]);
                            sb.append("#!#");
                        }
                    }
                }
            }
        }
    }

    /**
     * 文件是否存在
     *
     * @param attachName
     */
    private boolean isFileExist(String attachName) {
        boolean exists = true;
        // The name is resolved relative to the app's files directory.
        File file = new File(context.getFilesDir(), attachName);
        if (!file.exists()) {
            exists = false;
        }
        return exists;
    }

    /**
     * 删除文件
     *
     * @param attachName
     */
    private void deleteFile(String attachName) {
        // Deletes only if present; the result of delete is not checked.
        File file = new File(context.getFilesDir(), attachName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 文件名
     */
    private String getFileName(String attachName) {
        // Prefixes the trimmed user name so each user has separate files: user name " u1 " gives
        // u1_weituo.dat, and no user gives weituo.dat.
        String fname = null;
        UserInfo user = MiddlewareProxy.getUserInfo();
        if (user != null) {
            fname = user.getUserName().trim() + "_" + attachName;
        } else {
            fname = attachName;
        }
        return fname;
    }

    /**
     * 从本地文件读取数据
     */
    private synchronized boolean loadInfo() {
        // Reads the whole file byte by byte, decrypts it in place, then parses version, summary
        // with indices, and the department tree in exactly the order saveInfo writes them. Returns
        // true whenever the file existed and opened, even when decrypting or parsing failed; such
        // failures are only logged.
        if (context == null) {
            return false;
        }
        String fileName = getFileName("weituo.dat");
        if (!isFileExist(fileName)) {
            return false;
        }
        byte[] wtBuffer = null;
        InputStream input = null;
        try {
            input = FileConfig.openFileInputStream(context, fileName);
            if (input == null) {
                return false;
            }
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int b = 0;
            while ((b = input.read()) != -1) {
                outStream.write(b);
            }
            wtBuffer = outStream.toByteArray();
            // 委托数据保存时是加密的，读取时需先解密
            if (ENCRYPTION) {
                des.RunDes(wtBuffer, 0, wtBuffer.length, false);
            }
            outStream = null;
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "loadInfo 1 " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "loadInfo 1 " + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "loadInfo close " + e.getMessage());
                }
            }
        }

        if (wtBuffer != null) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(wtBuffer);
                DataInputStream in = new DataInputStream(inputStream);
                // 版本
                version = in.readUTF();
                // uDataContent
                String infoStr = in.readUTF();

                // Splits off the stored department and type indices and sets uDataContent before
                // the tree is read.
                parseUdataContent(infoStr);//保存上次登录数据
                int size = in.readInt();//营业部个数
                // A count of zero keeps whatever departments are already in memory; any positive
                // count replaces them.
                if (size > 0) {
                    yybList.clear();
                }

                // Keys are assigned 0..n-1 as read, which keeps the contiguity the getters rely
                // on; if a read fails midway, the departments already put stay in memory.
                for (int i = 0; i < size; i++) {
                    int pageSize = in.readInt();//该营业部存在账户种类个数
                    SparseArray<ArrayList<WeituoUserInfo>> singleYyb = new SparseArray<ArrayList<WeituoUserInfo>>();
                    for (int j = 0; j < pageSize; ++j) {
                        int pageInfoSize = in.readInt();//一个种类个数
                        ArrayList<WeituoUserInfo> accountYybList = new ArrayList<WeituoUserInfo>();
                        for (int k = 0; k < pageInfoSize; k++) {
                            // Seventeen values per account in a fixed order that must match
                            // saveInfo; the switch-list file adds yybIndex after accountTypeIndex,
                            // so the two record layouts are not interchangeable.
                            WeituoUserInfo temp = new WeituoUserInfo();
                            temp.area = in.readUTF();
                            temp.qsname = in.readUTF();
                            temp.pinyin = in.readUTF();
                            temp.yybname = in.readUTF();
                            temp.accountType = in.readUTF();
                            temp.wtid = in.readUTF();
                            temp.qsid = in.readUTF();
                            temp.dtkltype = in.readUTF();
                            temp.getzb = in.readUTF();
                            temp.zztype = in.readUTF();
                            temp.isSaveAccount = in.readBoolean();
                            temp.account = in.readUTF();
                            temp.isSaveTXPwd = in.readBoolean();
                            temp.txPwd = in.readUTF();
                            temp.accountTypeIndex = in.readInt();
                            temp.accountId = in.readUTF();
                            temp.departName = in.readUTF();
                            accountYybList.add(temp);
                        }
                        singleYyb.put(j, accountYybList);
                    }
                    yybList.put(i, singleYyb);
                }
                if (in != null) {
                    in.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "loadInfo  2 " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "loadInfo  2 " + e.getMessage());
            }
        }
        return true;

    }

    /**
     * 用来保存数据
     */
    private void saveInfo() {
        // Writes version, summary with indices, then the tree, encrypts the bytes and stores them
        // as this user's weituo.dat. writeUTF rejects null strings and strings over 65535 encoded
        // bytes, so a null field in any account aborts the save before the file is opened; the
        // error is only logged.
        if (context == null) {
            return;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outputStream);
        OutputStream output = null;
        try {
            // 版本
            out.writeUTF(version);
            // uDataContent
            String uDataStr = getUdataContent();
            out.writeUTF(uDataStr);
            // Department count; loadInfo clears memory only when this is positive.
            int size = yybList.size();//营业部个数
            //营业部个数
            out.writeInt(size);
            for (int i = 0; i < size; i++) {

                SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(i);
                int accountTypeSize = singleYyb.size();//该营业部的账户种类个数
                //账户种类个数
                out.writeInt(accountTypeSize);

                for (int j = 0; j < accountTypeSize; ++j) {
                    ArrayList<WeituoUserInfo> pl = singleYyb.get(j);
                    int pageKnownCount = pl.size();//该账户种类的账号个数
                    out.writeInt(pageKnownCount);
                    for (int k = 0; k < pageKnownCount; k++) {
                        WeituoUserInfo temp = pl.get(k);
                        out.writeUTF(temp.area);
                        out.writeUTF(temp.qsname);
                        out.writeUTF(temp.pinyin);
                        out.writeUTF(temp.yybname);
                        out.writeUTF(temp.accountType);
                        out.writeUTF(temp.wtid);
                        out.writeUTF(temp.qsid);
                        out.writeUTF(temp.dtkltype);
                        out.writeUTF(temp.getzb);
                        out.writeUTF(temp.zztype);
                        out.writeBoolean(temp.isSaveAccount);
                        out.writeUTF(temp.account);
                        out.writeBoolean(temp.isSaveTXPwd);
                        out.writeUTF(temp.txPwd);
                        out.writeInt(temp.accountTypeIndex);
                        out.writeUTF(temp.accountId);
                        out.writeUTF(temp.departName);
                    }
                }
            }
            byte[] wtBuffer = outputStream.toByteArray();
            // 委托数据加密后保存
            if (ENCRYPTION) {
                des.RunDes(wtBuffer, 0, wtBuffer.length, true);
            }
            String fName = getFileName("weituo.dat");
            output = FileConfig.openFileOutputStream(context, fName);
            DataOutputStream out1 = new DataOutputStream(output);
            out1.write(wtBuffer);
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "saveInfo IOException " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "saveInfo Exception " + e.getMessage());
        } finally {
            try {
                outputStream.close();
                out.close();
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "saveInfo Do nothing IOException:" + e.getMessage());
            }
        }
    }

    /**
     * 用来解析已经保存数据的内容
     *
     * @param content //营业部代码,资金账号!#!营业部代码,资金账号||营业部index||accountTypeIndex
     */
    private void parseUdataContent(String content) {
        // 解析string
        if (content != null) {
            // Expects summary||department||type: abc||2||1 sets yybIndex 2, accountTypeIndex 1 and
            // uDataContent abc, and ||0||-1 gives an empty summary. Without || or with fewer than
            // three parts nothing changes; non-numeric indices become 0 and 0.
            int findFlag = content.indexOf("||");
            String[] valueStr = content.split("\\|\\|");
            if (findFlag >= 0 && valueStr.length >= 3) {
                try {
                    yybIndex = Integer.parseInt(valueStr[1]);
                    accountTypeIndex = Integer.parseInt(valueStr[2]);
                } catch (NumberFormatException e) {
                    // 如果发生异常 则应该不是同一版本 需要重新定位锚点
                    yybIndex = 0;
                    accountTypeIndex = 0;
                }
                uDataContent = valueStr[0];
            }
        }
    }

    /**
     * 用来得到存储到UData中的字符串 营业部代码,资金账号!#!营业部代码,资金账号 ...
     *
     * @return
     */
    private String getUdataContent() {
        // Uses getYybIndex and getZiJinIndex rather than the raw fields, so an empty cache stores
        // ||0||-1, and a reload then sets yybIndex to 0.
        StringBuilder sb = new StringBuilder(uDataContent);
        sb.append("||").append(getYybIndex()).append("||").append(getZiJinIndex());
        return sb.toString();

    }

    /**
     * 用来处理服务器返回来的信息，本地和服务器的版本对比，显示最新的数据
     *
     * @param parseResult
     */
    private void handleQueryResult(PageData parseResult) {
        // Code 0 marks the query successful. With no items, the local file and departments are
        // dropped, but only if the file exists. Otherwise, unless max_version equals "1", versions
        // are compared in tenths: a newer local copy is counted as saved and rewritten, while an
        // equal or newer remote copy is adopted.
        if ("0".equals(parseResult.code)) {
            isGetUDataSuccess = true;
            Vector<HashMap<String, String>> vector = parseResult.items;
            if (vector.isEmpty()) {
                // 清除数据
                String fName = getFileName("weituo.dat");
                if (isFileExist(fName)) {
                    deleteFile(fName);
                    yybList.clear();
                    yybIndex = -1;
                }
            } else {
                HashMap<String, String> res = vector.get(0);
                if (!TYPE_UDATA_NOT_EQUAL_WITH_LOCAL.equals(res.get("max_version"))) {
                    String rVersion = res.get("version");
                    // Fallbacks when parsing fails: 11 for remote and 10 for local, so a failed
                    // parse favours the server copy. If rVersion fails, the local version is not
                    // parsed either and stays 10.
                    int remoteVersion = UDATA_DEFAULT_VERSION;
                    int localVersion = LOCAL_DEFALT_VERSION;
                    try {
                        remoteVersion = (int) (Double.parseDouble(rVersion) * 10);
                        localVersion = (int) (Double.parseDouble(version) * 10);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "loadInfo NumberFormatException " + rVersion + ", " + version);
                    }

                    // Local "1.3" against remote "1.1" gives 13 against 11, so this branch runs
                    // and version becomes remote plus one tenth, "1.2", before saveInfo writes it.
                    if (localVersion > remoteVersion) {// 服务器上的是旧版本，上传本地数据
                        client.requestSave(getUdataContent());
                        StringBuilder sb = new StringBuilder();
                        sb.append(Integer.toString((int) (Double.parseDouble(rVersion) * 10) + 1));
                        version = sb.insert(sb.toString().length() - 1, '.').toString();
                        saveInfo();
                    } else {// 服务器上的是新版本，直接解析
                        // The reply's value field carries the summary with its ||-suffixed
                        // indices; when the local file exists, the departments are cleared and not
                        // rebuilt here.
                        version = rVersion;
                        parseUdataContent(parseResult.value);
                        // 清除本地数据
                        String fName = getFileName("weituo.dat");
                        if (isFileExist(fName)) {
                            deleteFile(fName);
                            yybList.clear();
                            yybIndex = -1;
                        }
                    }
                }

            }
        }
        // Runs for every query reply, failed or not.
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            MiddlewareProxy.getmRuntimeDataManager().setFlagForSyncRequest(
                    4, HexinApplication.getHxApplication(), 2);
        }
    }

    /**
     * 处理提交服务器返回的数据
     *
     * @param parseResult
     */
    private void handleSaveResult(PageData parseResult) {
        // Takes the server's version from the first item before looking at the code, so even a
        // failed save reply can change version.
        Vector<HashMap<String, String>> vector = parseResult.items;
        if (!vector.isEmpty()) {
            version = vector.get(0).get("version");
        }

        if (!"0".equals(parseResult.code)) {
            // Retries through requestSave and a local save while updateTime is below
            // MAX_UPDATE_TIME. For a logged-in, non-guest user with an id, requestSave increments
            // the counter, so it reaches 2 after two retries and further failures stop retrying.
            if (updateTime < MAX_UPDATE_TIME) {// 不为0表示有异常，再保存一次
                client.requestSave(getUdataContent());
                saveInfo();
            }
        } else {
            updateTime = 0;
        }
        // Runs after every save reply, whether it succeeded or not.
        syncToMasterStation();
    }

    private static final int MAX_UPDATE_TIME = 2;// 最多发请求数

    /**
     * 更新所有
     *
     * @param errorCode
     */
    private void handleUpdateAll(String errorCode) {
        // On code 0, records the current version and the wtid#qsid list for this user id, which
        // syncToMasterStation later compares against; other codes record nothing.
        if (MiddlewareProxy.getUserInfo() == null) {
            return;
        }
        if (errorCode.equals("0")) {
            String userId = MiddlewareProxy.getUserInfo().getUserid().trim();
            StringBuilder sb = new StringBuilder();
            getRequestYybDetailStr(sb);
            SPConfig.saveStringSPValue(context, SP_MASTER_STATION_SALES_DEPARTMENT, userId
                    + SP_MASTER_STATION_SALES_DEPARTMENT_VERSION, version);
            SPConfig.saveStringSPValue(context, SP_MASTER_STATION_SALES_DEPARTMENT, userId
                    + SP_MASTER_STATION_SALES_DEPARTMENT_INFO, sb.toString());
        }
    }

    /**
     * 保存到主站
     */
    private void syncToMasterStation() {
        // Sends the wtid#qsid list only when version is newer than the recorded one and the list
        // differs from the recorded list. Recorded "1.2" and current "1.4" give 14 against 12; a
        // different list is sent as yyblist=..., and an identical one just records "1.4". With
        // nothing recorded, both values are recorded directly and nothing is sent.
        if (MiddlewareProxy.getUserInfo() == null) {
            return;
        }
        String userId = MiddlewareProxy.getUserInfo().getUserid().trim();
        String oldVersion_json = SPConfig.getStringSPValue(context, SP_MASTER_STATION_SALES_DEPARTMENT,
                userId + SP_MASTER_STATION_SALES_DEPARTMENT_VERSION);//获取上次保存的版本
        String oldinfo_json = SPConfig.getStringSPValue(context, SP_MASTER_STATION_SALES_DEPARTMENT,
                userId + SP_MASTER_STATION_SALES_DEPARTMENT_INFO);
        int version_new = UDATA_DEFAULT_VERSION;
        int version_old;
        // 判断version是否需要更新
        try {
            version_new = (int) (Double.parseDouble(version) * 10);
            if (oldVersion_json != null) {
                version_old = (int) (Double.parseDouble(oldVersion_json) * 10);
            } else {
                version_old = 0;
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "loadInfo NumberFormatException " + version + ", " + oldVersion_json);
            version_old = 0;
        }

        if (version_new > version_old) {
            if (version_old != 0) {//这里判断现在和之前所保存的营业部 个账号是否一致
                StringBuilder sb = new StringBuilder();
                getRequestYybDetailStr(sb);
                if (!(sb.toString().equals(oldinfo_json))) {//不相等修改数据
                    sb.insert(0, "yyblist=");
                    // The record is not updated here; only handleUpdateAll, on a
                    // wlh_updateall_thswt reply with code 0, writes it.
                    client.requestSyncMSSalesDepartment(sb.toString());
                } else {
                    SPConfig.saveStringSPValue(context,//已经保存过则保存最新的版本号
                            SP_MASTER_STATION_SALES_DEPARTMENT, userId + SP_MASTER_STATION_SALES_DEPARTMENT_VERSION, version);
                }
            } else {
                handleUpdateAll("0");//之前没有保存过任何数据
            }
        }
    }

    /**
     * 与之前服务器的版本对比，从而决定是否从服务器更新数据
     */
    public void request() {
        // Sends nothing; it only reloads weituo.dat. It returns early when the user has no user id
        // or is a guest whose name starts with mt_, and with no user at all it loads the
        // unprefixed file.
        UserInfo user = MiddlewareProxy.getUserInfo();
        if (user != null) {
            String userId = user.getUserid();
            String userName = user.getUserName();
            // 没有userid直接返回
            if (userId == null || "".equals(userId.trim())) {
                return;
            }

            // 如果是游客，直接返回
            if (userName == null || userName.startsWith("mt_")) {
                return;
            }
        }
        // 本地加载一次，
        loadInfo();
    }


    /**
     * 处理Udata的类
     */
    class SyncUdataYybClient implements NetWorkClinet {

        private static final int PAGE_ID = 1101;

        private static final String TYPE = "mobile,custom,yyblist";

        /**
         * Asks QueueManagement for an id for this client; a full queue prints the exception and
         * yields -1.
         */
        private int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return instanceId;
        }

        /**
         * Does nothing; the only outgoing request this client makes is
         * requestSyncMSSalesDepartment.
         */
        @Override
        public void request() {
            // 不做处理
        }

        /**
         * Handles only resource structs of type 4: the buffer is parsed as XML into PageData and
         * routed by its type string, and replies without a code are ignored. The client removes
         * itself from QueueManagement after any struct, handled or not.
         */
        @Override
        public void receive(StuffBaseStruct stuffBaseStruct) {

            // 解析数据
            if (stuffBaseStruct instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuffBaseStruct;
                if (struct.getType() == 4) {
                    InputStream in = new ByteArrayInputStream(struct.getBuffer());
                    PageData parseResult = new PageData();
                    HexinUtils.stuffXml(in, parseResult);
                    if (parseResult.code != null) {
                        String type = parseResult.type;
                        if ("cc_query_zxgth".equals(type)) {
                            handleQueryResult(parseResult);
                        } else if ("cc_save_zxgth".equals(type)) {
                            handleSaveResult(parseResult);
                        } else if ("wlh_updateall_thswt".equals(type)) {
                            handleUpdateAll(parseResult.code);
                        }
                    }
                }
            }
            QueueManagement.remove(this);
        }

        public void requestGet() {
            // 不做处理
        }

        /**
         * 提交数据，这里只累计提交次数
         *
         * @param content
         */
        public void requestSave(String content) {
            // Sends nothing; it only counts the attempt in updateTime, and only for non-empty
            // content from a user with a non-empty id whose name is not null and does not start
            // with mt_. getUdataContent always contains ||, so calls from this class pass the
            // content check.
            if (MiddlewareProxy.getUserInfo() == null) {
                return;
            }
            String userId = null;
            if (content.length() > 0) {
                userId = MiddlewareProxy.getUserInfo().getUserid();
                String userName = MiddlewareProxy.getUserInfo().getUserName();
                if (userId != null && userId.length() > 0) {
                    // 非游客才计数
                    if (userName == null || userName.startsWith("mt_")) {
                        return;
                    }
                    updateTime++;
                }
            }
        }

        /**
         * 将主站所需的营业部信息同步给主站
         *
         * @param content 格式 yyblist=wtid#qsid#!#
         */
        public void requestSyncMSSalesDepartment(String content) {
            // Passes this client's queue id, which is -1 when the queue was full.
            MiddlewareProxy.request(2017, 2017, getInstanceId(), content, true, true);
        }

    }

    /**
     * 是否是多账号
     *
     * @return 是返回true
     */
    public static boolean isMultiAccount() {
        // Goes through getInstance with the application context, so calling it can create the
        // singleton; true when the switch list holds two or more accounts.
        WeituoUserInfoManager manager = WeituoUserInfoManager.getInstance(HexinApplication.getHxApplication());
        List<WeituoUserInfo> infos = manager.switchMultiAccountList;
        if (infos != null) {
            if (infos.size() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除所有账号缓存
     */
    public void clearAllMultiAccounts() {
        // Each switch entry is reset in place and stays in the list; nothing is written to disk
        // here.
        for (WeituoUserInfo userInfo : switchMultiAccountList) {
            userInfo.resetAllAccount();
        }
        // 通知主站清除所有账号缓存
        MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
    }

    /**
     * 清除一个账号缓存
     *
     * @param weituoUserInfo WeituoUserInfo
     */
    public synchronized void clearMultiAccount(WeituoUserInfo weituoUserInfo) {
        // Blanks the stored password of the matching switch entry, but only when the passed info
        // itself has a non-empty pwd; the entry stays listed. In that case the changed flag is
        // raised even if no entry matched.
        if (weituoUserInfo == null || weituoUserInfo.departName == null ||
                weituoUserInfo.accountType == null) {
            return;
        }

        if (weituoUserInfo.pwd != null && !("".equals(weituoUserInfo.pwd))) {
            int yyIndex = switchMultiAccountList.indexOf(weituoUserInfo);
            if (yyIndex != -1) {
                WeituoUserInfo item = switchMultiAccountList.get(yyIndex);
                item.pwd = "";
            }
            isMultiIndexChanged = true;
        }
    }

    /**
     * 更新其中一个账号为多账号
     */
    public synchronized void updateCurrentAccountToMultiAccount() {
        // Uses the account at the current department, type and accountIndex; when there is none,
        // updateMultiAccount does nothing.
        WeituoUserInfo currentAccount = getCurrentAccount();
        updateMultiAccount(currentAccount);
    }

    public synchronized void updateCurrentAccountToMultiAccount(WeituoUserInfo currentAccount) {
        updateMultiAccount(currentAccount);
    }

    /**
     * 更新账号为多账号
     */
    public synchronized void updateMultiAccount(WeituoUserInfo currentAccount) {
        // Overwrites qsid from the quote configuration (empty when absent) and yybname from
        // SecurityIdManager on the passed object; when it came from getCurrentAccount, that object
        // is the cached department entry itself. Only an account with a non-empty pwd is moved or
        // added to the front, and the list is trimmed to five in every case.
        if (currentAccount == null || currentAccount.departName == null ||
                currentAccount.accountType == null) {
            return;
        }
        HangqingConfigManager hangqingConfigManager = new HangqingConfigManager(MiddlewareProxy.getUiManager()
                .getActivity());
        currentAccount.qsid = hangqingConfigManager.getConfig("qsid");
        if (currentAccount.qsid == null) {
            currentAccount.qsid = "";
        }
        currentAccount.yybname = SecurityIdManager.getYybString(currentAccount.qsid);
        if (currentAccount.pwd != null && !"".equals(currentAccount.pwd)) {
            int yyIndex = switchMultiAccountList.indexOf(currentAccount);
            if (yyIndex != -1) {
                //保证重复登录同一个账号是转移置顶
                switchMultiAccountList.remove(yyIndex);
            }
            switchMultiAccountList.add(0, currentAccount);
            isMultiIndexChanged = true;
        }

        // 限制最大值为5个
        if (switchMultiAccountList.size() > MAX_ACCOUNT_COUNT) {
            ListIterator<WeituoUserInfo> iterator = switchMultiAccountList.listIterator(MAX_ACCOUNT_COUNT);
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * 将所有多账号的数据转换成字符串保存到Udata中传服务器,并将数据保存到本地
     */
    public synchronized void saveMultiAccountToUdataAndLocal() {
        // Builds one getAccountInfo string plus ## per slot and always writes the file; after the
        // check below uMultiAccountContent always equals the new string. Unlike the department
        // save, no version is bumped.
        StringBuilder sb = new StringBuilder();
        int multiAccountSize = switchMultiAccountList.size();
        for (int i = 0; i < multiAccountSize; i++) {
            WeituoUserInfo info = switchMultiAccountList.get(i);
            if (info != null) {
                sb.append(WeituoUserInfo.getAccountInfo(info));
            }
            // A null entry still contributes ##, so slot positions are kept.
            sb.append("##");
        }

        if (isMultiIndexChanged ||
                uMultiAccountContent == null || !(uMultiAccountContent.length() > 0 &&
                uMultiAccountContent.equals(sb.toString()))) {
            uMultiAccountContent = sb.toString();
        }

        saveMultiAccountInfo();
    }

    /**
     * 用来保存多账号数据
     */
    private synchronized void saveMultiAccountInfo() {
        // Same scheme as saveInfo: the summary, a count and eighteen values per account (yybIndex
        // included) go to this user's multiaccount.dat. A null string field aborts the write
        // before the file is opened.
        if (context == null) {
            return;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(outputStream);
        OutputStream output = null;
        try {
            // 多账号内容
            out.writeUTF(uMultiAccountContent);
            int size = 0;
            if (switchMultiAccountList != null) {
                size = switchMultiAccountList.size();
            }

            // 账号个数
            out.writeInt(size);
            // 遍历存储
            for (int i = 0; i < size; i++) {
                WeituoUserInfo temp = switchMultiAccountList.get(i);
                out.writeUTF(temp.area);
                out.writeUTF(temp.qsname);
                out.writeUTF(temp.pinyin);
                out.writeUTF(temp.yybname);
                out.writeUTF(temp.accountType);
                out.writeUTF(temp.wtid);
                out.writeUTF(temp.qsid);
                out.writeUTF(temp.dtkltype);
                out.writeUTF(temp.getzb);
                out.writeUTF(temp.zztype);
                out.writeBoolean(temp.isSaveAccount);
                out.writeUTF(temp.account);
                out.writeBoolean(temp.isSaveTXPwd);
                out.writeUTF(temp.txPwd);
                out.writeInt(temp.accountTypeIndex);
                out.writeInt(temp.yybIndex);
                out.writeUTF(temp.accountId);
                out.writeUTF(temp.departName);
            }

            byte[] wtBuffer = outputStream.toByteArray();
            // 委托数据加密后保存
            if (ENCRYPTION) {
                des.RunDes(wtBuffer, 0, wtBuffer.length, true);
            }

            // 保存
            String fName = "multiaccount.dat";
            UserInfo user = MiddlewareProxy.getUserInfo();
            if (user != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(user.getUserName().trim());
                sb.append("_");
                sb.append(fName);
                fName = sb.toString();
            } else {
                fName = "multiaccount.dat";
            }
            output = FileConfig.openFileOutputStream(context, fName);
            DataOutputStream out1 = new DataOutputStream(output);
            out1.write(wtBuffer);
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "saveMultiAccountInfo Exception " + e.getMessage());
            isMultiIndexChanged = true;
        } finally {
            try {
                outputStream.close();
                out.close();
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "saveMultiAccountInfo Do nothing IOException:" + e.getMessage());
            }
        }
        // Cleared after every attempt, including failed ones.
        isMultiIndexChanged = false;
    }

    /**
     * 从本地文件读取多账号数据
     */
    private synchronized boolean loadMultiAccountInfo() {
        // Mirrors saveMultiAccountInfo: the file name is built the same way, the summary is
        // skipped, and a positive count replaces the switch list. Like loadInfo, it returns true
        // once the file exists and opens, even if decrypting or parsing fails.
        if (context == null) {
            return false;
        }
        String fName = "multiaccount.dat";
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(userInfo.getUserName().trim());
            sb.append("_");
            sb.append(fName);
            fName = sb.toString();
        } else {
            fName = "multiaccount.dat";
        }
        if (!isFileExist(fName)) {
            return false;
        }
        byte[] wtBuffer = null;
        InputStream input = null;
        try {
            input = FileConfig.openFileInputStream(context, fName);
            if (input == null) {
                return false;
            }
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int b = 0;
            while ((b = input.read()) != -1) {
                outStream.write(b);
            }
            wtBuffer = outStream.toByteArray();
            // 委托数据保存时是加密的，读取时需先解密
            if (ENCRYPTION) {
                des.RunDes(wtBuffer, 0, wtBuffer.length, false);
            }
            outStream = null;
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "loadMultiAccount" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "loadMultiAccount" + e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, "loadMultiAccount close " + e.getMessage());
                }
            }
        }

        if (wtBuffer != null) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(wtBuffer);
                DataInputStream in = new DataInputStream(inputStream);
                // 多账号内容，此处不使用
                in.readUTF();

                // 账号个数
                int size = in.readInt();
                // A zero count keeps the current switch list.
                if (size > 0) {
                    switchMultiAccountList.clear();
                }
                // 遍历取出数据 list
                for (int i = 0; i < size; i++) {
                    WeituoUserInfo temp = new WeituoUserInfo();
                    temp.area = in.readUTF();
                    temp.qsname = in.readUTF();
                    temp.pinyin = in.readUTF();
                    temp.yybname = in.readUTF();
                    temp.accountType = in.readUTF();
                    temp.wtid = in.readUTF();
                    temp.qsid = in.readUTF();
                    temp.dtkltype = in.readUTF();
                    temp.getzb = in.readUTF();
                    temp.zztype = in.readUTF();
                    temp.isSaveAccount = in.readBoolean();
                    temp.account = in.readUTF();
                    temp.isSaveTXPwd = in.readBoolean();
                    temp.txPwd = in.readUTF();
                    temp.accountTypeIndex = in.readInt();
                    temp.yybIndex = in.readInt();
                    temp.accountId = in.readUTF();
                    temp.departName = in.readUTF();
                    switchMultiAccountList.add(temp);
                }
                if (in != null) {
                    in.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "loadMultiAccount" + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "loadMultiAccount" + e.getMessage());
            }
        }
        return true;
    }

    /**
     * 显示切换账号弹框
     *
     * @param listener
     */
    public void showSwitchAccountDialog(WeituoLoginStateListener listener, MultiAcccountListener multiAcccountListener) {
        // Needs a current activity; the dialog receives the live switch list, not a copy.
        if (MiddlewareProxy.getUiManager().getActivity() == null) {
            return;
        }

        mSwitchAccountDialog.show(MiddlewareProxy.getUiManager().getActivity(), switchMultiAccountList, listener, multiAcccountListener);
    }

    // 切换账号的弹框
    private SwitchAccountDialog mSwitchAccountDialog = new SwitchAccountDialog();

    /**
     * 指定下标查询具体的账户
     *
     * @param accountId 账户id
     * @param index     营业部索引
     * @param preIndex  账户类型索引
     * @return 找不到返回null
     */
    public WeituoUserInfo getAccount(String accountId, int index, int preIndex) {
        // Looks up by account string within the given department and type and returns the first
        // match, which is the most recently added one.
        if (!(index >= 0 && index < yybList.size())) {// 据此无法获取到账号
            return null;
        }

        SparseArray<ArrayList<WeituoUserInfo>> singleYyb = yybList.get(index);
        if (!(preIndex >= 0 && preIndex < singleYyb.size())) {// 据此无法获取到账号
            return null;
        }

        ArrayList<WeituoUserInfo> singleYybAccountType = singleYyb.get(preIndex);
        for (WeituoUserInfo userInfo : singleYybAccountType) {
            if (userInfo.account.equals(accountId)) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * 主站营业部同步信息的存储键
     */
    private static final String SP_MASTER_STATION_SALES_DEPARTMENT = "sp_master_station_sales_department";
    /**
     * Suffix appended to the user id to form the key of the last recorded version; the next
     * constant forms the key for the recorded wtid#qsid list.
     */
    private static final String SP_MASTER_STATION_SALES_DEPARTMENT_VERSION = "_sales_department_version";
    private static final String SP_MASTER_STATION_SALES_DEPARTMENT_INFO = "_sales_department_info";
    /**
     * Fallback in tenths used when a version fails to parse; because it is above
     * LOCAL_DEFALT_VERSION, handleQueryResult then prefers the server copy.
     */
    private static final int UDATA_DEFAULT_VERSION = 11;
    private static final int LOCAL_DEFALT_VERSION = 10;
}
