/*
 * Holds one trade account entry, keyed by qsId and wtId, with display fields and a list of
 * BaseAccount items. Each method that touches the list synchronizes on the list itself. addAccount
 * first drops any item with the same account string and nature type, then stamps this entry's qsId
 * and wtId on the new item, passes accountNo as its qs name and appends it. toJson writes qsid,
 * wtid and only the items that have both an account and an account type. sameAccount compares
 * entries by qsId alone or by qsId and wtId, depending on matchRule.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 交易帐户，用于管理 wtid，qsid 以及实际的交易帐号
 *
 */
public class TradeAccount {
    /** 显示名称 */
    public String displayName = "";

    /**
     * Branch names separated by '|' or '#', read by getBranchName; an empty value is replaced by
     * the default resource string on the first lookup.
     */
    public String branchList = "";

    public String remark = "";

    public String brokerName = "";

    public String accountType = "";

    /** 委托ID */
    public String wtId = "";

    public String qsId = "";

    public String brokerCode = "";

    /** 交易帐号 */
    public String accountNo = "";

    public String accountAlias = "";

    public String tag = "";

    public String qsType = "0";

    public String accountLevel = "4";

    /** 为 1 时只按 qsId 判断是否同一帐户 */
    public String matchRule = "";

    /**
     * 交易帐号列表
     */
    private final ArrayList<BaseAccount> accounts = new ArrayList<BaseAccount>();

    public boolean enabled = false;

    public String mode = "1";

    public String token = "";

    public String lastUpdate = "";

    public boolean visible = true;

    public String note = "";

    public boolean locked = false;

    public String errorMsg = "";

    public int sortOrder = 0;

    public boolean checked = false;

    public boolean selected = false;

    public int selectedIndex = -1;

    public BaseAccount currentItem = null;

    public TradeAccount() {
    }

    public TradeAccount(String qsId, String accountNo) {
        this.accountNo = accountNo;
        displayName = accountNo;
    }

    public TradeAccount(String qsId, String wtId, String accountNo, String qsType) {
        this.wtId = wtId;
        this.qsId = qsId;
        this.accountNo = accountNo;
        this.displayName = accountNo;
        this.qsType = qsType;
    }

    /**
     * 判断规则值是否为 1
     */
    public static boolean isOne(String matchRule) {
        // Surrounding spaces are trimmed, so " 1 " counts as one; null gives false.
        return matchRule != null && "1".equals(matchRule.trim());
    }

    /**
     * The list is run through filterAllLetter, each '|' becomes '#', and the split element at the
     * parsed id is returned. An empty, null or non-numeric id uses element 0, and the parse error
     * is only printed.
     */
    public String getBranchName(String id) {
        if (TextUtils.isEmpty(branchList)) {
            branchList = HexinApplication.getInstance().getString(R.string.branch_default_value);
        }
        int index = 0;
        try {
            if (id != null && !"".equals(id)) {
                index = Integer.parseInt(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String branchName = null;
        String newBranchList = HexinUtils.filterAllLetter(branchList);
        newBranchList = newBranchList.replace('|', '#');
        String[] branchText = newBranchList.split("#");
        // An id past the end picks the last element: id "5" against three elements gives min(5, 2)
        // = 2, the third name.
        index = Math.min(index, branchText.length - 1);
        if (branchText != null && branchText.length > 0 && index < branchText.length)
            branchName = branchText[index];
        return branchName;
    }

    public ArrayList<BaseAccount> getAccounts() {
        return accounts;
    }

    /**
     * Removes only the first item whose account string equals the given one and whose nature type
     * matches; items with a null account never match. Returns whether an item was removed.
     */
    public boolean removeAccount(BaseAccount account) {
        if (account != null) {
            synchronized (accounts) {
                Iterator<BaseAccount> iterator = accounts.iterator();
                while (iterator.hasNext()) {
                    BaseAccount currentAccount = iterator.next();
                    if (currentAccount.getAccount() != null && currentAccount.getAccount().equals(account.getAccount())
                            && currentAccount.getAccountNatureType() == account.getAccountNatureType()) {
                        iterator.remove();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets the same qs name on every non-null item while holding the list lock.
     */
    public void applyToAll(String valName) {
        synchronized (accounts) {
            for (BaseAccount account : accounts) {
                if (account != null) {
                    account.setQsName(valName);
                }
            }
        }
    }

    /**
     * Returns true only when an item with the same account and nature type was replaced; a new
     * pair gives false. removeAccount locks the same list again, which Java allows because
     * monitors are reentrant, so removal and append happen as one step for other threads that lock
     * the list.
     */
    public boolean addAccount(BaseAccount account) {
        if (account == null) {
            return false;
        }
        boolean result;
        synchronized (accounts) {
            result = removeAccount(account);
            if (account != null) {
                account.setQsId(qsId);
                account.setWtId(wtId);
                account.setQsName(accountNo);
                accounts.add(account);
            }
        }
        return result;
    }

    /**
     * 判断帐户信息基本要素是否完整
     *
     * @return 是否完整
     */
    public boolean isComplete() {
        // branchList counts too, so an entry whose branch list was never set, and never filled by
        // getBranchName, is incomplete.
        return !TextUtils.isEmpty(accountNo) && !TextUtils.isEmpty(qsId) && !TextUtils.isEmpty(wtId) && !TextUtils.isEmpty(branchList);
    }

    /**
     * Returns null when wtId or qsId is null or empty, or when a JSONException is thrown;
     * otherwise the "account" array is present even when empty.
     */
    public JSONObject toJson() {
        JSONObject json = null;
        if (wtId != null && qsId != null && !"".equals(wtId) && !"".equals(qsId)) {
            synchronized (accounts) {
                json = new JSONObject();
                try {
                    json.put("qsid", qsId);
                    json.put("wtid", wtId);
                    JSONArray array = new JSONArray();
                    if (accounts != null && accounts.size() > 0) {
                        JSONObject item;
                        BaseAccount account;
                        for (int i = 0; i < accounts.size(); i++) {
                            account = accounts.get(i);
                            if (account.getAccount() != null && account.getAccountType() != null) {
                                item = new JSONObject();
                                account.putValueIntoJsonObject(item, false);
                                array.put(item);
                            }
                        }
                    }
                    json.put("account", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = null;
                }
            }
        }
        return json;
    }

    /**
     * Joins five fields with '|' in the order accountNo, displayName, wtId, qsId, tag.
     */
    @Override
    public final String toString() {
        return accountNo + "|" + displayName + "|" + wtId + "|" + qsId + "|" + tag;
    }

    public boolean sameAccount(TradeAccount other) {
        // With matchRule "1", only qsId must match; otherwise both qsId and wtId must match. other
        // must be non-null.
        return isOne(matchRule) ? TextUtils.equals(qsId, other.qsId) : (TextUtils.equals(qsId, other.qsId) && TextUtils.equals(wtId, other.wtId));
    }
}
