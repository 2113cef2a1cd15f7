/*
 * Singleton that opens a trade frame, first checking whether the wanted account is the selected
 * one. openWithAccount sends the frame directly when no check is asked for or the account matches.
 * Otherwise it wraps the frame and the stored AccountInfo in a PendingFrame and sends that to
 * frame 4036 or 2620, or sends the bare frame id to 2602 when the store is not loaded or lacks the
 * account. Every path ends in one sendAction call that executes an EQGotoFrameAction through
 * MiddlewareProxy.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.RuntimeDataManager;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

/**
 * * 交易导航 *
 */
public class FrameNavigator {
    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and the JVM
     * makes that class initialisation thread-safe.
     */
    static class SingletonHolder {
        private static final FrameNavigator instance = new FrameNavigator();
    }

    public static final FrameNavigator getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * * 打开页面 * frame：请求页面的ID account：资金账户 checkAccount：是否检查资金账户
     */
    public void openWithAccount(int frame, EQGotoParam param, String account,
                                boolean checkAccount) {
        if (checkAccount) {
            if (isCurrentAccount(account)) {
                sendAction(frame, param);
            } else {
                AccountInfoStore.getInstance(HexinApplication.getInstance());
                boolean status = AccountInfoStore.isLoaded();
                AccountInfo accountInfo = AccountInfoStore.getInstance(
                        HexinApplication.getInstance()).getAccountInfo(account);
                // The PendingFrame route needs both a loaded store and a stored entry for the
                // account.
                if (status && accountInfo != null) {
                    PendingFrame pendingFrame = new PendingFrame(frame,
                            accountInfo);
                    // A non-empty subType goes to 4036, and a null or "" subType goes to 2620,
                    // both with a param of type 5 holding the PendingFrame.
                    if (accountInfo.subType != null
                            && !"".equals(accountInfo.subType)) {

                        sendAction(
                                4036,
                                new EQGotoParam(5,
                                        pendingFrame));

                    } else {
                        sendAction(2620,
                                new EQGotoParam(5,
                                        pendingFrame));
                    }
                } else {
                    // Here the param holds the requested frame id as an Integer instead of a
                    // PendingFrame.
                    sendAction(2602, new EQGotoParam(
                            5, Integer.valueOf(frame)));
                }
            }
        } else {
            // The caller's param is used only on the direct paths; the other paths build their
            // own.
            sendAction(frame, param);
        }
    }

    /**
     * * 使用当前资金账户打开页面
     */
    public void openFrame(int frame) {
        // Falls back to "" when there is no runtime data manager, and the check below then runs
        // with that value.
        String zjzh = "";
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            zjzh = MiddlewareProxy.getmRuntimeDataManager().getSelectedAccountNo();
        }
        System.out.println("currentZjzh: " + zjzh + " frameid:" + frame);
        openWithAccount(frame, null, zjzh, true);
    }

    /**
     * An inner class, not a static one, so each instance also holds the FrameNavigator singleton.
     */
    public class PendingFrame {
        int frameId;
        AccountInfo info;

        public PendingFrame(int frameId, AccountInfo info) {
            this.frameId = frameId;
            this.info = info;
        }

    }

    /**
     * 验证是否为当前账户
     */
    private boolean isCurrentAccount(String account) {
        // Stays false when there is no data manager or no selected account, which sends
        // openWithAccount down the store lookup path. TextUtils.equals treats two nulls as equal.
        boolean isCurrentAccount = false;
        RuntimeDataManager dataManager = MiddlewareProxy
                .getmRuntimeDataManager();
        if (null != dataManager && dataManager.hasSelectedAccount()) {
            isCurrentAccount = TextUtils.equals(account,
                    dataManager.getSelectedAccountNo());
        }
        return isCurrentAccount;
    }

    private void sendAction(int frame, EQGotoParam param) {
        EQGotoFrameAction request = new EQGotoFrameAction(
                0, frame);
        // A null param leaves the action with no param set.
        if (param != null) {
            request.setParam(param);
        }
        MiddlewareProxy.executorAction(request);
    }
}
