package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.IWeituoAccountListener;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.middleware.data.StuffBaseStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The yyb list of the login page and the account store behind AccountManager. The accounts and
 * their saving live in WeituoAccountManager; this class keeps the yyb list a login query returned
 * and the selection in it.
 */
public class WeituoYybManager {

    /**
     * Told when the yyb detail (account list) has arrived.
     */
    public interface YybListener {
        void onMessage(StuffBaseStruct response);

        void onRequestTimeout();
    }

    private final List<WeituoYYBInfo> yybList = new ArrayList<>();
    private int selectedIndex = -1;
    private YybListener listener;
    private IWeituoAccountListener accountListener;

    public void loadAll() {
        WeituoAccountManager.getInstance().init();
    }

    public ArrayList<BaseAccount> collectAccountItems() {
        return WeituoAccountManager.getInstance().getAccounts();
    }

    public void setListener(YybListener yybListener) {
        listener = yybListener;
        if (accountListener == null) {
            accountListener = new IWeituoAccountListener() {
                @Override
                public void onWeituoAccountInfoChange(BaseAccount account) {
                }

                @Override
                public void onWeituoAccountListChange() {
                }

                @Override
                public void onWeituoAccountListArrive(boolean isEmpty) {
                    if (listener != null) {
                        listener.onMessage(null);
                    }
                }
            };
            WeituoAccountManager.getInstance().attachToWeituoAccountListener(accountListener);
        }
    }

    /**
     * True when some account's yyb has no detail info yet.
     */
    public boolean hasInvalidAccount() {
        for (BaseAccount account : collectAccountItems()) {
            WeituoYYBInfo info = account.getWeituoYYBInfo();
            if (info != null && !info.isHaveDetailInfo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the yyb detail of all accounts (function 2019, request type 1803).
     */
    public void requestAccounts(boolean self, int functionId, int subId, int requestType) {
        WeituoAccountManager.getInstance().requestYYBDetail("", null);
    }

    public void updateAccountItem(BaseAccount account, boolean save) {
        WeituoAccountManager.getInstance().addAccount(account);
    }

    public void detachAccountItem(BaseAccount account, boolean save) {
        WeituoAccountManager.getInstance().deleteAccount(account, save);
    }

    public void deleteAccountItem(BaseAccount account, boolean save) {
        WeituoAccountManager.getInstance().deleteAccount(account, save);
    }

    /**
     * Copies the sync state onto the stored account; true when such an account is stored.
     */
    public boolean mergeAccountItem(BaseAccount account) {
        if (account == null) {
            return false;
        }
        for (BaseAccount stored : collectAccountItems()) {
            if (stored.isMe(account.getAccount(), account.getAccountType(), account.getAccountNatureType())) {
                WeituoAccountManager.getInstance().setAccountZHFXSynchState(account, false);
                return true;
            }
        }
        return false;
    }

    public void saveAccountsIfChanged() {
        WeituoAccountManager.getInstance().saveYybInfoToUdataAndLocal();
    }

    public void saveAccounts() {
        WeituoAccountManager.getInstance().saveYybInfoToUdataAndLocal();
    }

    public void clearAccounts() {
        synchronized (yybList) {
            yybList.clear();
        }
        selectedIndex = -1;
    }

    /**
     * Takes the yyb list of a wlh_query_yyb reply in place of the list held.
     */
    public void handleQueryResult(List<HashMap<String, String>> items) {
        if (items == null) {
            return;
        }
        synchronized (yybList) {
            yybList.clear();
            for (Map<String, String> item : items) {
                WeituoYYBInfo info = WeituoAccountManager.getInstance().parseYybInfo(item);
                if (info != null && !yybList.contains(info)) {
                    yybList.add(info);
                }
            }
        }
    }

    public ArrayList<WeituoYYBInfo> getAccountList() {
        synchronized (yybList) {
            return new ArrayList<>(yybList);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * The selected index, or 0 when nothing valid is selected.
     */
    public int getCurrentAccountIndex() {
        synchronized (yybList) {
            return selectedIndex >= 0 && selectedIndex < yybList.size() ? selectedIndex : 0;
        }
    }

    public WeituoYYBInfo getCurrentAccount() {
        synchronized (yybList) {
            return yybList.isEmpty() ? null : yybList.get(getCurrentAccountIndex());
        }
    }

    /**
     * Null unless a valid index is selected.
     */
    public WeituoYYBInfo getSelectedYyb() {
        synchronized (yybList) {
            return selectedIndex >= 0 && selectedIndex < yybList.size() ? yybList.get(selectedIndex) : null;
        }
    }

    /**
     * Appends a yyb to the list.
     */
    public void addAccount(WeituoYYBInfo info) {
        synchronized (yybList) {
            yybList.add(info);
        }
    }

    /**
     * Selects the given yyb of the list; one not listed clears the selection.
     */
    public void setSelectedAccount(WeituoYYBInfo info) {
        synchronized (yybList) {
            selectedIndex = yybList.indexOf(info);
        }
    }

    /**
     * The listed yyb of the given broker id, null when none is listed (HK/US trade login).
     */
    public WeituoYYBInfo getWtAccountByQsId(String qsId) {
        synchronized (yybList) {
            for (WeituoYYBInfo info : yybList) {
                if (info != null && TextUtils.equals(info.qsid, qsId)) {
                    return info;
                }
            }
        }
        return null;
    }
}
