/*
 * Keeps, per user id, an in-memory list of bound trading accounts, saves it to a text file in the
 * app files directory, reloads it from there, and reports save or clear operations to a server
 * through a lazily made BindingRequestSender. The filter and lookup methods match BaseAccount
 * objects against these entries by qsid and account, and some of them also by account nature type
 * or bound flag. dispatchStep drives a numbered flow from step 2 to step 7 that can open tip
 * pages, a protect-password dialog or a protocol sign page, and ends by saving the chosen accounts
 * or sending a refresh action. Two string maps hold per-user values chosen by a value type, and
 * one shared instance comes from getInstance.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.util.config.SPConfig;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.evtanix.android.component.pwdseting.BandingProtectPasswordKeyDialogView;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.View.AccountProtocolSignListPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账户管理类
 */
public class BindingAccountManager {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static BindingAccountManager bindingAccountManager;
    /**
     * Entries keyed by user id or cache key; persistBindings, hasUnsyncedBindings and
     * findBindingByKeys treat a list with fewer than two entries as having no usable bindings.
     */
    private HashMap<String, ArrayList<BindingWTInfo>> bindingMap = new HashMap<String, ArrayList<BindingWTInfo>>();
    private ArrayList<BaseAccount> selectedItems;
    private BindingRequestSender bindingRequestSender;//绑定账户请求
    /**
     * The one protect-password dialog; showing a new one cancels the old one if it is still
     * showing.
     */
    private SafeDialog dialog;
    
    /**
     * Returned by getCurrentAccount when no type 2 value is stored for the current user.
     */
    private String defaultAccount = "";
    /**
     * Holds type 1 values only; see saveValue.
     */
    private HashMap<String, String> shareMap = new HashMap<String, String>();
    /**
     * Holds type 2 and 3 values, and also type 1 values because saveValue writes type 1 to both
     * maps.
     */
    private HashMap<String, String> allowPwdErrorMap = new HashMap<String, String>();
    

    /**
     * Adds or replaces: the first entry for which isSameAccount is true is removed, so the new
     * info ends up at the end of the list. The list for cacheKey is created on first use.
     */
    public void saveBinding(String cacheKey, BindingWTInfo bindingInfo) {
        ArrayList<BindingWTInfo> bindingInfoList = bindingMap.get(cacheKey);
        if (bindingInfoList == null) {
            bindingInfoList = new ArrayList<BindingWTInfo>();
            bindingMap.put(cacheKey, bindingInfoList);
        }

        int count = bindingInfoList.size();
        for (int i = 0; i < count; i++) {
            BindingWTInfo infoTemp = bindingInfoList.get(i);
            if (infoTemp.isSameAccount(bindingInfo)) {
                // Breaking right after the removal keeps the loop from reading past the shortened
                // list.
                bindingInfoList.remove(i);
                break;
            }
        }
        bindingInfoList.add(bindingInfo);

    }


    /**
     * Removes only the first entry that isSameAccount matches; a missing list or no match leaves
     * everything as it was.
     */
    public void removeBinding(String cacheKey, BindingWTInfo bindingInfo) {
        ArrayList<BindingWTInfo> bindingInfoList = bindingMap.get(cacheKey);
        if (bindingInfoList != null) {
            int count = bindingInfoList.size();
            for (int i = 0; i < count; i++) {
                BindingWTInfo infoTemp = bindingInfoList.get(i);
                if (infoTemp.isSameAccount(bindingInfo)) {
                    bindingInfoList.remove(i);
                    return ;
                }
            }
        }
    }

    /**
     * 持久化绑定信息
     * @param userId
     * @param sendServer 是否发送到服务器
     */

    public void persistBindings(String userId, boolean sendServer) {
        // With fewer than two entries nothing is written or sent, and an existing file is left
        // untouched.
        ArrayList<BindingWTInfo> bindingInfos = bindingMap.get(userId);
        if (bindingInfos == null || bindingInfos.size() < 2) {
            return;
        }

        // Serializing also sets binding on every entry, so after this call hasUnsyncedBindings is
        // false for this user.
        String jsArrStr = serializeBindings(userId, bindingInfos);
        if (!TextUtils.isEmpty(jsArrStr)) {
            // Same name that loadBindings reads and clearBindings deletes: the user id followed by
            // binding_2.txt.
            String cacheKey = joinKey(userId, "binding_2.txt");

            File file = new File(HexinApplication.getInstance().getFilesDir(), cacheKey);

            HexinUtils.writeStringCache(file, jsArrStr);

            if (sendServer) {
                // Operation type 1 with the full list, sent only after the file has been written.
                sendBindingRequest(1, bindingInfos);
            }
        }

    }

    /**
     * Marks each entry bound as it is written, so the in-memory list and the saved JSON agree;
     * userId is not used here.
     */
    private String serializeBindings(String userId, ArrayList<BindingWTInfo> bindingInfos) {
        JSONArray jsArr = new JSONArray();

        for (BindingWTInfo bi : bindingInfos) {
            bi.binding = true;
            jsArr.put(bi.toJson());
        }

        String jsArrStr = jsArr.toString();
        return jsArrStr;
    }

    /**
     * 检测是否有未绑定的数据
     * @param userId
     * @return
     */

    public boolean hasUnsyncedBindings(String userId) {
        // True only when there are at least two entries and at least one of them is not yet bound.
        ArrayList<BindingWTInfo> bindingInfos = bindingMap.get(userId);
        if (bindingInfos == null || bindingInfos.size() < 2) {
            return false;
        }

        for(BindingWTInfo bi : bindingInfos) {
            if (!bi.binding) {
                return true;
            }
        }

        return false;
    }

    /**
     * 加载绑定
     *
     * @param userId
     */

    public void loadBindings(String userId) {

    	
        String jsArrStr = null;

        // Runs on every call, including when this user's bindings are already in memory, in which
        // case this reset is all the method does.
        ZhfxLoginManager.getInstance().setAccount(null);//清空旧账户

        // 未加载
        if (!bindingMap.containsKey(userId)) {

            // Only reached when the user has no map entry; the .txt file is tried first, then an
            // older .bat file read through CryptoUtils.
            String cacheKey = joinKey(userId, "binding_2.txt");

            File file = new File(HexinApplication.getInstance().getFilesDir(), cacheKey);
            if (file.exists()) {
                jsArrStr = HexinUtils.readStringCache(file);
            } else {// 读取.bat缓存

                // Migration path: the .bat content is read, the .bat file is deleted and the same
                // text is written under the .txt name, so later loads use the .txt file.
                String cacheKeyLg = joinKey(userId, "binding_" + "2" + ".bat");
                if (CryptoUtils.fileExists(HexinApplication.getInstance(), cacheKeyLg)) {
                    // 读取绑定信息
                    jsArrStr = CryptoUtils.readFileContent(cacheKeyLg, HexinApplication.getInstance());

                    CryptoUtils.deleteFile(HexinApplication.getInstance(),
                            joinKey(userId, "binding_" + "2" + ".bat"));// 删除.bat缓存

                    // 另存为.txt缓存
                    String cacheKeyNg = joinKey(userId, "binding_2.txt");
                    HexinUtils.writeStringCache(new File(HexinApplication.getInstance().getFilesDir(), cacheKeyNg), jsArrStr);
                }
            }

            // A missing or empty cache leaves the user unmapped, so the next call tries the files
            // again.
            if (!TextUtils.isEmpty(jsArrStr)) {

                try {
                    JSONArray jsArr = new JSONArray(jsArrStr);
                    int count = jsArr.length();

                    ArrayList<BindingWTInfo> bindingInfos = new ArrayList<BindingWTInfo>();
                    for (int i = 0; i < count; i++) {
                        JSONObject js = jsArr.getJSONObject(i);
                        // Entries that fromJson cannot build are skipped; every loaded entry is
                        // marked bound.
                        BindingWTInfo bi = BindingWTInfo.fromJson(js);

                        if (bi != null) {
                            bi.binding = true;
                            bindingInfos.add(bi);
                        }

                        // The put sits inside the loop, so an empty JSON array leaves the user
                        // unmapped, and on a JSONException the entries parsed before it stay
                        // mapped.
                        bindingMap.put(userId, bindingInfos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Removes the in-memory list and the type 1 and 2 values, deletes the binding_2.txt file by
     * name from the files directory, then sends operation 3 with an empty list.
     */
    public void clearBindings(String userId){
    	bindingMap.remove(userId);
        removeValue(userId, 1);
        removeValue(userId, 2);
        String cacheKey = joinKey(userId, "binding_2.txt");
        HexinApplication.getInstance().deleteFile(cacheKey);
        
        sendBindingRequest(3, new ArrayList<BindingWTInfo>());//清空绑定账户

    }
    
    /**
     * Creates the sender on first use and reuses it afterwards.
     */
    public void sendBindingRequest(int operationType, ArrayList<BindingWTInfo> list){//发送绑定/解绑账户请求
    	if(bindingRequestSender==null){
    		bindingRequestSender = new BindingRequestSender();
    	}
    	bindingRequestSender.sendBindingRequest(operationType, list);
    }

    /**
     * 删除未绑定数据
     */

    public void removeUnsyncedBindings(String userId) {
        // Stepping i back after each removal and reloading count makes the next pass read the
        // entry that slid into slot i. Example: [bound, unbound, unbound, bound] removes index 1
        // twice and ends as [bound, bound].
        ArrayList<BindingWTInfo> bindingInfos = bindingMap.get(userId);
        int count = bindingInfos != null ? bindingInfos.size() : 0;

        for(int i = 0; i < count; i++) {
            BindingWTInfo bi = bindingInfos.get(i);

            if (!bi.binding) {
                bindingInfos.remove(i);
                count = bindingInfos.size();
                i--;
            }
        }
    }

    /**
     * 判断指定集合中是否存在重复绑定的数据
     *
     * @param userId
     * @param accounts
     * @return
     */

    public boolean hasDuplicateBindings(String userId, List<BaseAccount> accounts) {
        // Counts pairs of a given account and a bound entry that share qsid, account and nature
        // type, and returns true as soon as the count passes one. Example: two accounts each
        // matching one bound entry give a count of 2 and true; a single match gives false. One or
        // no item on either side gives false.
        if (accounts == null || accounts.size() <= 1) {
            return false;
        }

        ArrayList<BindingWTInfo> bindingWTInfos = bindingMap.get(userId);
        if (bindingWTInfos == null || bindingWTInfos.size() <= 1) {
            return false;
        }

        int dupCount = 0;

        for (BaseAccount account : accounts) {
            String qsidTemp = account.getQsId();
            String accountTemp = account.getAccount();
            int natureTemp = account.getAccountNatureType();

            for (BindingWTInfo wt : bindingWTInfos) {
                // 进行绑定比较
                if (wt.binding) {
                    if (TextUtils.equals(qsidTemp, wt.qsid) && TextUtils.equals(accountTemp, wt.account)
                            && natureTemp == wt.accountNatureType) {
                        dupCount++;

                        if (dupCount > 1) {
                            return true;
                        }
                    }

                }
            }
        }

        return false;
    }

    /**
     * 过滤掉不在绑定范围内的项目
     *
     * @param userId
     * @param accounts
     * @return
     */

    public ArrayList<BaseAccount> filterBoundItems(String userId, ArrayList<BaseAccount> accounts) {
        // Keeps accounts that match an entry on qsid, account and nature type, whether or not the
        // entry is marked bound; an account is added once per matching entry, in input order.
        // Empty input or no entries give an empty list.
        ArrayList<BaseAccount> filterItems = new ArrayList<BaseAccount>();
        if (accounts == null || accounts.size() < 1) {
            return filterItems;
        }

        ArrayList<BindingWTInfo> bi = bindingMap.get(userId);
        // 没有绑定数据的时候直接返回
        if (bi == null || bi.size() <= 0) {
            return filterItems;
        }

        for (BaseAccount account : accounts) {
            String qsidTemp = account.getQsId();
            String accountTemp = account.getAccount();
            int natureTemp = account.getAccountNatureType();

            for (BindingWTInfo wt : bi) {

                if (TextUtils.equals(qsidTemp, wt.qsid) && TextUtils.equals(accountTemp, wt.account)
                        && wt.accountNatureType == natureTemp) {
                    filterItems.add(account);
                }
            }

        }

        return filterItems;
    }

    /**
     * 过滤需要确认的项目
     *
     * @param userId
     * @param accounts
     * @return
     */

    public ArrayList<BaseAccount> filterConfirmedItems(String userId, ArrayList<BaseAccount> accounts) {
        // Unlike filterBoundItems, the entry must be bound, nature type is not compared and
        // YKAccountFactory must report the account as supported; dispatchStep step 3 compares this
        // result's size with the selection's.
        ArrayList<BaseAccount> filterItems = new ArrayList<BaseAccount>();
        if (accounts == null || accounts.size() < 1) {
            return filterItems;
        }

        ArrayList<BindingWTInfo> bi = bindingMap.get(userId);
        // 没有绑定数据的时候直接返回
        if (bi == null || bi.size() <= 0) {
            return filterItems;
        }

        for (BaseAccount account : accounts) {
            String qsidTemp = account.getQsId();
            String accountTemp = account.getAccount();

            for (BindingWTInfo wt : bi) {
                if (wt.binding) { // 需要确认的项目必须是已绑定数据
                    if (TextUtils.equals(qsidTemp, wt.qsid) && TextUtils.equals(accountTemp, wt.account)
                            && YKAccountFactory.getInstance().isWeituoAccountSupportYKFX(account)) {// 不可用的账户数据不列入

                        filterItems.add(account);
                    }
                }
            }

        }

        return filterItems;
    }

    /**
     * 过滤出默认选择的数据
     *
     * @param userId
     * @param accounts
     * @return
     */

    public ArrayList<BaseAccount> filterOptionalItems(String userId, ArrayList<BaseAccount> accounts) {
        // Needs at least two input accounts, so a single account always gives an empty list.
        // Matching is on qsid and account against bound entries, and YKAccountFactory must report
        // both support and agreement; dispatchStep steps 4 and 5 rely on this list.
        ArrayList<BaseAccount> filterItems = new ArrayList<BaseAccount>();
        if (accounts == null || accounts.size() <= 1) {
            return filterItems;
        }

        ArrayList<BindingWTInfo> bi = bindingMap.get(userId);
        // 没有绑定数据的时候直接返回
        if (bi == null || bi.size() <= 0) {
            return filterItems;
        }

        for (BaseAccount account : accounts) {
            String qsidTemp = account.getQsId();
            String accountTemp = account.getAccount();

            for (BindingWTInfo wt : bi) {
                if (wt.binding) { // 需要确认的项目必须是已绑定数据
                    if (TextUtils.equals(qsidTemp, wt.qsid) && TextUtils.equals(accountTemp, wt.account)
                            && YKAccountFactory.getInstance().isWeituoAccountSupportAndAgreementYKFX(account)) { // 默认列表的项目用是否在默认列表中判断

                        filterItems.add(account);
                    }
                }
            }

        }

        return filterItems;
    }

    /**
     * 从指定的集合中找出可以盈亏分析的数据条目
     *
     * @param userId
     * @param accounts
     * @return
     */

    public ArrayList<BaseAccount> filterSupportedItems(String userId, ArrayList<BaseAccount> accounts) {

        // Does not consult the bindings and does not use userId. An account is kept when it is
        // non-null, its nature type is not 2 and YKAccountFactory reports support.
        ArrayList<BaseAccount> supportItems = new ArrayList<BaseAccount>();

        for (BaseAccount account : accounts) {
            if (account != null && account.getAccountNatureType() != 2 && YKAccountFactory.getInstance().isWeituoAccountSupportYKFX(account)) {
                supportItems.add(account);
            }
        }

        return supportItems;
    }


    /**
     * 查找绑定信息
     *
     * @param cacheKey
     * @param account
     * @return
     */

    public BindingWTInfo findBinding(String cacheKey, BaseAccount account) {
        // A null account gives null; otherwise the lookup uses qsid, account, nature type and
        // account type code.
        if (account != null) {
            return findBindingByKeys(cacheKey, account.getQsId(), account.getAccount(),
                    account.getAccountNatureType(), account.getAccountTypeInteger());
        }

        return null;
    }

    public BindingWTInfo findBindingByKeys(String cacheKey, String qsid, String account, int accountNature, int accountATypeCode) {
        // An empty qsid, account or cacheKey gives null.
        if (TextUtils.isEmpty(qsid) || TextUtils.isEmpty(account) || TextUtils.isEmpty(cacheKey)) {
            return null;
        }

        ArrayList<BindingWTInfo> bindingWTInfos = bindingMap.get(cacheKey);
        // A list of one entry counts as no bindings, as in persistBindings; the first bound entry
        // matching all four keys is returned.
        if (bindingWTInfos != null && bindingWTInfos.size() > 1) {
            for (BindingWTInfo bi : bindingWTInfos) {
                if (bi.binding && TextUtils.equals(qsid, bi.qsid) && TextUtils.equals(account, bi.account)
                        && accountNature == bi.accountNatureType && accountATypeCode == bi.accountType) {
                    return bi;
                }
            }
        }

        return null;
    }


    public boolean verifyBinding(String cacheKey, String pwd) {

        // Only the first bound entry's password is checked and its result returned; no list or no
        // bound entry gives false.
        ArrayList<BindingWTInfo> bindingWTInfos = bindingMap.get(cacheKey);
        if (bindingWTInfos != null) {

            for (BindingWTInfo bi : bindingWTInfos) {
                if (bi.binding) {

                    return bi.verifyPassword(pwd);
                }
            }
        }

        return false;
    }

    public void dispatchStep(final ArrayList<BaseAccount> selectedItems, final Context context, final int step, final boolean directOpenChiCang) {

        // A null or empty selection ends the flow. Each step either shows a page or dialog and
        // stops, or calls itself with a later step; the password dialog's callback re-enters at
        // step 3 once a password is stored.
        if (selectedItems == null || selectedItems.size() == 0) {
            return;
        }

        final String userId = MiddlewareProxy.getUserId();
        BindingAccountManager bm = BindingAccountManager.getInstance();
        switch (step) {
            // Step 2: with more than one selected account and no two accounts matched to bound
            // entries, the first-binding tip is shown and the flow stops; otherwise it moves on to
            // step 3.
            case 2:
                // 如果有多个账户且绑定数据不存在重复账户，则提示
                if (!bm.hasDuplicateBindings(userId, WeituoAccountManager.getInstance().getHSAccounts())
                        && selectedItems.size() > 1) {
                    showFirstBindingTip();
                } else {
                    dispatchStep(selectedItems, context, 3, directOpenChiCang);
                }

                break;
            // Step 3: when the accounts match bound entries but no type 2 value is stored for the
            // user, the protect password is asked for; PasswordKeyCallback stores it as type 2 and
            // calls step 3 again, which then passes this check.
            case 3:

                boolean hasDup = bm.hasDuplicateBindings(userId, WeituoAccountManager.getInstance()
                        .getHSAccounts());
                // 展示密码设置
                if (!BindingAccountManager.getInstance().hasValue(userId, 2) && hasDup) {
                    showPasswordDialog(selectedItems, context, step, directOpenChiCang);

                } else if (hasDup && selectedItems.size() > 1) { // 账户数据存在重复数据

                    // If any selected account is not both bound and supported, the multi-binding
                    // tip is shown instead of moving to step 4. Example: three selected and two
                    // confirmed gives 2 < 3 and the tip.
                    ArrayList<BaseAccount> availableItems = bm.filterConfirmedItems(userId, selectedItems);
                    if (availableItems.size() < selectedItems.size()) { // 筛选出来的数据少于选择的数据

                        showMultiBindingTip();
                    } else {
                        dispatchStep(selectedItems, context, 4, directOpenChiCang);
                    }

                } else {
                    dispatchStep(selectedItems, context, 4, directOpenChiCang);
                }

                break;
            // Step 4: a single account without support and agreement opens the sign page with no
            // optional items, so the selected account is listed. For several accounts the sign
            // page opens only when the check against getAccounts finds matches and fewer selected
            // accounts are optional than bound.
            case 4: // 展示协议提醒
                if (selectedItems.size() == 1) {
                    if (!YKAccountFactory.getInstance().isWeituoAccountSupportAndAgreementYKFX(selectedItems.get(0))) { // 如果当前选择的是需要提醒的绑定账户则提醒，否则直接下一步
                        showProtocolSignPage(new ArrayList<BaseAccount>(), selectedItems);
                    } else {
                        dispatchStep(selectedItems, context, 5, directOpenChiCang);
                    }

                } else if (selectedItems.size() > 1) {
                    // 当存在重复绑定时，则提示
                    if (bm.hasDuplicateBindings(userId, WeituoAccountManager.getInstance().getAccounts())) {

                        // 展出需要提示的数据
                        ArrayList<BaseAccount> allOptionalItems = BindingAccountManager.getInstance().filterOptionalItems(MiddlewareProxy.getUserId(), selectedItems);
                        // 已绑定数据
                        ArrayList<BaseAccount> boundItems = BindingAccountManager.getInstance().filterBoundItems(userId, selectedItems);

                        // The sign page gets the optional count and only the bound accounts that
                        // are not optional. Example: 3 bound and 1 optional show 2 accounts to
                        // sign.
                        if (allOptionalItems.size() < boundItems.size()) {
                            showProtocolSignPage(allOptionalItems, boundItems);
                        } else {
                            dispatchStep(selectedItems, context, 5, directOpenChiCang);
                        }
                    } else {
                        dispatchStep(selectedItems, context, 5, directOpenChiCang);
                    }
                }

                break;
            // Step 5: one account goes to step 6 only when it is supported and agreed and
            // directOpenChiCang is set, else to step 7. Several accounts go to step 6 with just
            // the optional ones when there are at least two, or exactly one with
            // directOpenChiCang; otherwise to step 7 with the full selection.
            case 5:
                if (selectedItems.size() == 1) {
                    if (YKAccountFactory.getInstance().isWeituoAccountSupportAndAgreementYKFX(selectedItems.get(0)) && directOpenChiCang) {
                        dispatchStep(selectedItems, context, 6, directOpenChiCang);
                    } else {
                        dispatchStep(selectedItems, context, 7, directOpenChiCang);
                    }
                } else if (selectedItems.size() > 1) {
                    // 筛选需要处理的项目
                    ArrayList<BaseAccount> suggestItemList = filterOptionalItems(userId, selectedItems);
                    if (suggestItemList.size() > 1 || (suggestItemList.size() == 1 && directOpenChiCang)) {
                        dispatchStep(suggestItemList, context, 6, directOpenChiCang);
                    } else {
                        dispatchStep(selectedItems, context, 7, directOpenChiCang);
                    }

                }
                break;
            case 6: // 保存账户并提示成功

                // When several accounts were selected, this list is the optional subset chosen in
                // step 5, not the original selection.
                YkManager.getInstance().setAccountList(selectedItems);// 账户保存
                showSuccessToast(context);
                break;
            // Step 7 only sends the refresh action; nothing is saved.
            case 7:
                sendRefreshAction();
                break;
            default:
                break;
        }
    }

    private void showPasswordDialog(final ArrayList<BaseAccount> selectedItems, final Context context, final int step,
                                    final boolean directOpenChiCang) {

        // The callback resumes the flow at step 3 with the same selection and flag.
        getInstance().showProtectPasswordDialog(context, new PasswordKeyCallback(this, selectedItems, context, directOpenChiCang));
    }

    /**
     * 发送刷新列表action
     */
    private void sendRefreshAction() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2644));
    }

    public void showSuccessToast(Context context) {

        EQGotoFrameAction request_toast = new EQGotoFrameAction(1, 2932);
        // The toast text comes from the context's resources, so context must be non-null.
        request_toast.setParam(new EQParam(19, context.getResources().getString(
                2131169182)));

        MiddlewareProxy.executorAction(request_toast);
    }


    private void showProtocolSignPage(ArrayList<BaseAccount> optionalItem, ArrayList<BaseAccount> allItem) {

        EQGotoFrameAction request = new EQGotoFrameAction(1, 2935);
        AccountProtocolSignListPage.SignRequestData signRequestData = new AccountProtocolSignListPage.SignRequestData();
        // removeAll changes allItem in place, so the caller's list loses the optional accounts;
        // the page receives the optional count, the remaining accounts and sign mode 1.
        signRequestData.setAccountCount(optionalItem.size());
        allItem.removeAll(optionalItem);
        signRequestData.setAccounts(allItem);
        signRequestData.setSignMode(1);

        request.setParam(new EQParam(53, signRequestData));

        MiddlewareProxy.executorAction(request);

    }

    private void showFirstBindingTip() {
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2937);

        request.setParam(new EQParam(25, 1));

        MiddlewareProxy.executorAction(request);
    }

    private void showMultiBindingTip() {
        EQGotoFrameAction request = new EQGotoFrameAction(1,
                2939);

        request.setParam(new EQParam(25, 4));

        MiddlewareProxy.executorAction(request);
    }


    /**
     * 开始查询绑定信息
     *
     * @param targetAccount 需要发起交易的账户
     * @param loginCallback 登录回调
     * @param actionAfter   登录成功后是否执行默认跳转流程
     * @return
     */

	public boolean startBinding(final BaseAccount targetAccount, final WeituoLoginManager.LoginCallback loginCallback, final boolean actionAfter) {
	return startBindingWithType(targetAccount, loginCallback, actionAfter,4);
	}
    
    /**
     * 开始查询绑定信息
     * 
     * @param targetAccount 需要发起交易的账户
     * @param loginCallback 登录回调
     * @param actionAfter 登录成功后是否执行默认跳转流程
     * @param functionNo  功能号
     * @return  
     */

	public boolean startBindingWithType(final BaseAccount targetAccount, final WeituoLoginManager.LoginCallback loginCallback, final boolean actionAfter,int functionNo) {
        // Returns false only when no bound entry matches the target account; otherwise the login
        // is started and true is returned.
        boolean result = true;
        WeituoYYBInfo tradeAccount = ChiCangSyncManagerUtil.getWeituoYYBInfoByAccount(targetAccount);

        String userId = MiddlewareProxy.getUserId();
        BindingWTInfo bi = BindingAccountManager.getInstance().findBinding(userId, targetAccount);

        if (bi == null) {
            result = false;
        } else {

            // The bound entry's wtid is overwritten with the current trade account's wtid when
            // that one is non-empty and different, before the entry is handed to the login.
            if (tradeAccount != null &&!TextUtils.isEmpty(tradeAccount.wtid) && !TextUtils.equals(tradeAccount.wtid, bi.wtid)) {
                bi.wtid = tradeAccount.wtid;

            }

            // 获取交易请求action
            int requestId = 2648;
            // The request id depends on the bound entry's nature type: types 2 and 6 each get
            // their own id, every other type uses 2648.
            if (bi.accountNatureType == 2) {
                requestId = 2650;
            }else if(bi.accountNatureType == 6){
            	requestId = 2652;
            }
            // The login uses getDeviceId2 as the device identifier and the caller's function
            // number; startBinding passes 4.
            WeituoLoginManager.getInstance().loginWeiTuoOnBindingKeyWithFlags(loginCallback, bi, BindingAccountManager.getDeviceId2(), requestId,
                    functionNo, true, false, true);

            // Only with actionAfter set is a message with what 1 and the holding description sent
            // to SwitchAccountManager's handler.
            if(actionAfter){
            Message message = new Message();
            message.what = 1;
            message.obj = WeiTuoHelper.getHoldingDesc(targetAccount);//显示描述信息

            SwitchAccountManager.getInstance().handler.sendMessage(message);
            }

        }

        return result;
    }

    /**
     * 打开交易
     * @param account
     * @param needActionId
     * @param actionId
     */
    public void openTrade(BaseAccount account, boolean needActionId, int actionId,SimpleWeituoLogin.LoginParams loginParams, boolean needLogin){

        // Only accounts with WeituoYYBInfo open the trade frame; others go to frame 2602 with
        // parameter 38 and no value.
        if (account != null && account.getWeituoYYBInfo() != null) { // 适配的账户

            EQGotoFrameAction request = new EQGotoFrameAction(0, actionId);

            if(needActionId){
                request.setGoback2LastTabAndPushView(true, true);
            }

            // A null loginParams is replaced by a new one; either way its account field is
            // overwritten with this account.
            if (loginParams == null) {
	             loginParams = new SimpleWeituoLogin.LoginParams();
	         }
            loginParams.account = account;
             request.setParam(new EQParam(0,  loginParams));
             
            request.setRuningInUIThread(needLogin);
            
            MiddlewareProxy.executorAction(request);

        } else { // 账户没有对应的appInfo
            EQGotoFrameAction request = new EQGotoFrameAction(1,
                    2602);

            request.setParam(new EQGotoParam(38, null));

            MiddlewareProxy.executorAction(request);
        }
    }

    public void showProtectPasswordDialog(Context ctx, PasswordStateCallback callback) {
        // A dialog still showing is cancelled first because the dialog field holds only one. The
        // new dialog ignores touches outside it, its dismiss listener hides the password view, and
        // onShowThisView is called once the dialog is shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // 设置安全密码页面
        BandingProtectPasswordKeyDialogView setFinancingPassword = (BandingProtectPasswordKeyDialogView) LayoutInflater
                .from(ctx).inflate(2130903704, null);
        setFinancingPassword.setOnBindingProtectPasswordKeyStatusChangeListener(callback);

        dialog = DialogFactory.createCustomDialogEx(ctx, setFinancingPassword, true);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnDismissListener(new ProtectDialogDismissListener(this, setFinancingPassword));
        setFinancingPassword.onShowThisView();

    }
    
    public void dismissProtectPasswordDialog(){
        // Does nothing when there is no dialog or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void clearFailCount(String userId) {
    	// Resets the counter stored under the user id plus _fial_protect_pwd to 0; an empty user
    	// id is ignored.
    	if(!TextUtils.isEmpty(userId)){
            SPConfig.saveIntSPValue("_sp_yirenduohu",  userId + "_fial_protect_pwd", 0);
        }
    }
    
    public int incrementFailCount(String userId) {
    	// Reads the stored count, adds one, saves it back and returns it. Example: a stored 2
    	// gives 3. An empty user id returns 0 and stores nothing.
    	int count = 0;
    	if(!TextUtils.isEmpty(userId)){
            String key = userId + "_fial_protect_pwd";
            count = SPConfig.getIntSPValue("_sp_yirenduohu",  key, 0) + 1;
            SPConfig.saveIntSPValue("_sp_yirenduohu",  key, count);
        }
    	return count;
    }

    
    public ArrayList<BindingWTInfo> getBindingList(String userId){
    	// Returns the stored list itself, so changes made by the caller change the bindings; null
    	// when nothing is loaded for the user.
    	return bindingMap.get(userId);
    }
    
    public void setFallbackAccount(String account){
    	defaultAccount = account;
    }
    
    public String getCurrentAccount(){
    	// Reads the type 2 value for the current user and falls back to defaultAccount when that
    	// value is missing or empty.
    	String curAccount = getValue(MiddlewareProxy.getUserId(), 2);
    	if(TextUtils.isEmpty(curAccount)){
    		curAccount = defaultAccount;
    	}
    	
    	return curAccount;
    }

    private String joinKey(String userId, String cacheName) {
        // Plain concatenation with no separator: user id 123 and binding_2.txt give
        // 123binding_2.txt.
        return userId + cacheName;
    }

    /**
     * @return the selectedItems
     */
    public ArrayList<BaseAccount> getSelectedItems() {
        return selectedItems;
    }

    /**
     * @param selectedItems the selectedItems to set
     */
    public void setSelectedItems(ArrayList<BaseAccount> selectedItems) {
        this.selectedItems = selectedItems;
    }
    
    public void clearCancelOpenMulti(){
    	// Resets both per-user values in the sp_weituo_binding_account store, a long click value
    	// and an int count, to zero.
    	String cancelOpenMultiClickKey = "sp_key_cancel_openmulti_click" + MiddlewareProxy.getUserId();
        SPConfig.saveLongSPValue(HexinApplication.getInstance(), "sp_weituo_binding_account", cancelOpenMultiClickKey, 0L);
        
        String cancelOpenMultiCountKey = "sp_key_cancel_openmulti_count" + MiddlewareProxy.getUserId();
        SPConfig.saveIntSPValue(HexinApplication.getInstance(), "sp_weituo_binding_account", cancelOpenMultiCountKey, 0);
    }
    
    public void saveValue(String key, String value, int valueType){
    	// Type 1 goes into both maps, types 2 and 3 only into allowPwdErrorMap, and other types
    	// are ignored. Types 2 and 3 share one map, so they overwrite each other for the same key.
    	switch(valueType){
    	case 1:
    		shareMap.put(key, value);
    		allowPwdErrorMap.put(key, value);
    		break;
    	case 2:
    	case 3:
    		allowPwdErrorMap.put(key, value);
    		break;
    	}
    }
    
    public void removeValue(String key, int valueType){
    	// Type 1 removes only from shareMap, so a type 1 value saved earlier can still be read
    	// through types 2 and 3.
    	switch(valueType){
    	case 1:
    		shareMap.remove(key);
    		break;
    	case 2:
    	case 3:
    		allowPwdErrorMap.remove(key);
    		break;
    	}
    }
    
    public String getValue(String key, int valueType){
    	// Unknown types return the empty string; known types return null when the key is absent.
    	String value = "";
    	switch(valueType){
    	case 1:
    		value = shareMap.get(key);
    		break;
    	case 2:
    	case 3:
    		value = allowPwdErrorMap.get(key);
    		break;
    	}
    	
    	return value;
    }
    
    public boolean hasValue(String key, int valueType){
    	// True only for a non-empty stored value; unknown types give false.
    	switch(valueType){
    	case 1:
    		String sharePassword = shareMap.get(key);
    		if(!TextUtils.isEmpty(sharePassword)){
    			return true;
    		}
    		break;
    	case 2:
    	case 3:
    		String allowErrorPassword = allowPwdErrorMap.get(key);
    		if(!TextUtils.isEmpty(allowErrorPassword)){
    			return true;
    		}
    		break;
    		default:
    			break;
    	}
    	
    	return false;
    }
    
    public static BindingAccountManager getInstance() {
        // Created on the first call and reused afterwards.
        if (bindingAccountManager == null) {
            bindingAccountManager = new BindingAccountManager();
            
        }
        return bindingAccountManager;
    }

    /**
     * 构建设备的key
     *
     * @param userid
     * @return
     */

    public static String buildDeviceKey(String userid) {
        // md5 returns its input for null or when MD5 is unavailable; a hash of at least 16
        // characters is cut to its first 16. Otherwise a non-empty id without the hx prefix gets
        // hx added, and a null or empty id comes back unchanged.
        String hash = md5(userid);
        return hash != null && hash.length() >= 16 ? hash.substring(0, 16) : !TextUtils.isEmpty(userid)
                && !userid.startsWith("hx") ? "hx" + userid : userid;
    }

    /**
     * 获取设备id
     *
     * @return
     */
    @TargetApi(9)
    public static String getDeviceId2() {
        Context ctx = HexinApplication.getInstance();
        // Falls back from the telephony device id to the android_id setting and then to
        // Build.SERIAL, each only when the previous value is empty.
        String deviceId = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        if (TextUtils.isEmpty(deviceId)) {// 查androidid
            deviceId = Settings.System.getString(ctx.getContentResolver(), "android_id");

            if (TextUtils.isEmpty(deviceId)) {// 使用序列号
                deviceId = Build.SERIAL;
            }
        }

        return deviceId;
    }


    public static String md5(String src) {
        if (src != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(src.getBytes());
                byte[] result = md.digest();

                StringBuffer sb = new StringBuffer();
                // Each digest byte is appended as its signed decimal value, such as -5 or 17, so
                // the result has 16 to 64 characters and is not a hex string.
                for (byte b : result) {
                    sb.append(b);
                }

                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        // Null input, or no MD5 provider, returns src unchanged.
        return src;
    }


    // 判断是否是绑定账户请求
    public static boolean isBindingRequestCode(int actionId) {
        return actionId == 2647
                || actionId == 2649
                || actionId == 4602
                || actionId == 4603
                || actionId == 4605
                || actionId == 4604
                || actionId == 2651
                || actionId == 4606
                || actionId == 2651;
    }
}
