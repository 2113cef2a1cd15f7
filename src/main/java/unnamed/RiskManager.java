/*
 * Gates navigation to pages that need an appropriateness check. The constructor maps page ids to
 * tip keys from two parallel resource arrays. interceptAction looks up the target page; when that
 * page's key is not enabled yet, it stores the action under the key and sends an IpoRemindTask
 * request. A reply with id 3500 marks the key enabled, and RiskRemindListenerImpl executes the
 * stored action; since the key is now enabled, a later interceptAction for that page returns
 * false. Enabled flags are kept per key in this singleton, or for the null key in the runtime data
 * manager's global flag.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.RuntimeDataManager;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.HashMap;

public class RiskManager {

    /**
     * Last action requested for each key, executed by RiskRemindListenerImpl once that key is
     * enabled. A later request for the same key replaces it, and refresh and requestPage store
     * null.
     */
    HashMap<String, EQAction> pendingActions = new HashMap<String, EQAction>();
    /**
     * One task per tip key, created on the key's first request and reused, so an earlier reply is
     * handled with the key it was sent for.
     */
    HashMap<String, IpoRemindTask> ipoTasks = new HashMap<String, IpoRemindTask>();
    /**
     * Per-key enabled flags; a key that is absent reads as not enabled.
     */
    private HashMap<String, Boolean> enabledByKey = new HashMap<String, Boolean>();
    /**
     * 需要检测适当性管理信息的页面或者业务ID
     */
    private SparseArray<String> pageKeys = new SparseArray<String>();
    private HashMap<String, String> keyAliases = new HashMap<String, String>();

    /**
     * 通过查询结果特殊处理的页面
     */
    private int[] typeIds;

    public RiskManager() {

        Resources resources = HexinApplication.getInstance().getResources();

        int[] pageIds = resources.getIntArray(R.array.sdxgl_fxcp_page_id);

        String[] keys = resources.getStringArray(R.array.sdxgl_fxcp_page_id_type);

        typeIds = resources.getIntArray(R.array.sdxgl_shzss_page_id);

        // The two arrays are paired by index, so their lengths must match; a mismatch throws while
        // the singleton is being created.
        if (pageIds.length != keys.length) {
            throw new IllegalArgumentException("RiskManager length R.array.sdxgl_fxcp_page_id != R.array.sdxgl_fxcp_page_id_type");
        }

        for (int i = 0; i < pageIds.length; i++) {
            pageKeys.put(pageIds[i], keys[i]);
        }
    }

    /**
     * SingletonHolder's static field is initialised when the holder class is first used, which the
     * JVM does once and thread-safely.
     */
    public static RiskManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized so the pending action and the task for a key are updated together.
     */
    public synchronized void requestAction(String key, EQAction action) {

        pendingActions.put(key, action);

        IpoRemindTask ipoTask = ipoTasks.get(key);
        if (ipoTask == null) {
            ipoTask = new IpoRemindTask(key, new RiskRemindListenerImpl(this));
            ipoTasks.put(key, ipoTask);
        }
        // setTipKey also rebuilds the request parameters; a null or empty key gives null
        // parameters.
        ipoTask.setTipKey(key);
        ipoTask.request();
    }

    public void refresh() {
        // Uses the null key, so the task sends no key parameter and a 3500 reply sets the global
        // flag through setEnabled(null, true).
        requestAction(null, null);
    }

    public void requestPage(String key) {
        requestAction(key, null);
    }

    /**
     * 拦截需要风险控制的请求。
     *
     * @param action 需要风险控制的请求。
     * @return 是否拦截
     */
    public boolean interceptAction(@NonNull EQAction action) {
        // 如果需要风险控制的页面是空，则不需要拦截。
        if (pageKeys.size() == 0) {
            return false;
        }
        // ActionRequest之外的请求，不需要拦截
        if (!(action instanceof EQGotoFrameAction)) {
            return false;
        }

        EQGotoFrameAction request = (EQGotoFrameAction) action;

        int pageId = request.getGotoFrameId();

        // When this config equals 10000, page 3321 is re-keyed on each intercept whose param value
        // is a String: ggtqxkt_sgt when the target is 3321 and the value contains SGT, otherwise
        // ggtqxkt_hgt. This writes into pageKeys, so it also adds 3321 if it was absent and the
        // key stays for later intercepts.
        if (MiddlewareProxy.getFunctionManager().getConfigValue(
                "is_ggt_open_show_appropriare", 0) == 10000) {
            EQParam param = request.getParam();
            if (param != null) {
                Object stockCodeType = param.getValue();
                if (stockCodeType instanceof String) {
                    boolean sgt = stockCodeType.toString().contains("SGT");
                    if (sgt && pageId == 3321) {
                        pageKeys.put(3321, "ggtqxkt_sgt");
                    } else {
                        pageKeys.put(3321, "ggtqxkt_hgt");
                    }
                }
            }
        }

        // 跳转的页面不在需要风险控制的页面，则不需要拦截。
        if (!hasPageId(request)) {
            return false;
        }

        RuntimeDataManager runtimeData = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();

        // Without an ordinary trading login the action passes unchecked.
        if (!runtimeData.isPTWeiTuoLoginState()) {
            return false;
        }

        String tipKey = getPageKey(pageId);

        // A key that is not enabled blocks the action and queues it. An enabled key lets the
        // action pass, but pages listed in typeIds reset the key to disabled so the next visit is
        // checked again.
        if (!isEnabled(tipKey)) {
            requestAction(tipKey, action);
            return true;
        } else if (typeIds != null) {
            if (containsTypeId(pageId)) {
                setEnabled(tipKey, false);
            }
        }

        return false;
    }

    private boolean containsTypeId(int pageId) {
        boolean result = false;
        for (int typeId : typeIds) {
            if (typeId == pageId) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean hasPageId(@NonNull EQGotoFrameAction request) {
        return pageKeys.indexOfKey(request.getGotoFrameId()) >= 0;
    }

    private String getPageKey(int pageId) {
        return pageKeys.get(pageId);
    }

    /**
     * The null key reads the global flag from the runtime data manager; keys never set read as
     * false.
     */
    public boolean isEnabled(String key) {
        boolean result;
        if (key == null) {
            result = AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isGlobalRiskEnabled();
        } else {
            Boolean b = enabledByKey.get(key);
            result = b == null ? false : b;
        }
        return result;
    }

    public void setEnabled(String key, boolean enabled) {
        if (key == null) {
            AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setGlobalRiskEnabled(enabled);
        } else {
            enabledByKey.put(key, enabled);
        }

    }

    /**
     * Clears only the per-key flags; the global flag is left as it is.
     */
    public void clearEnabled() {
        enabledByKey.clear();
    }

    static class SingletonHolder {
        private static RiskManager instance = new RiskManager();
    }

    /**
     * A BaseStuffPage used to send the check request: initViews sets the function id and request
     * code, setTipKey supplies the parameters, and request() sends them. Replies with ids 3500,
     * 3005 and 3004 are handled in onError, and normal data arrives in receive.
     */
    public static class IpoRemindTask extends BaseStuffPage {

        private String tipKey;
        private RemindListener listener;

        public IpoRemindTask(String tipKey, RemindListener listener) {
            super();
            setTipKey(tipKey);
            this.listener = listener;
        }

        /**
         * With no key and no listener, a 3500 reply sets the global flag and notifies nobody.
         */
        public IpoRemindTask() {
            this(null, null);
        }

        @Override
        public void initViews() {
            this.functionId = 2601;
            this.requestCode = 20476;
        }

        public void setTipKey(String tipKey2) {
            this.tipKey = tipKey2;
            this.requestParam = buildParams(tipKey2);

        }

        @Nullable
        private String buildParams(String key) {

            if (!TextUtils.isEmpty(key)) {
                RequestParam requestParam = new RequestParam();
                // The key is sent as ctrl 2219.
                requestParam.putCtrl(2219, key);
                return requestParam.build();
            }
            return null;
        }

        /**
         * 3500 enables the key and notifies the listener; 3005 passes the reply to the listener;
         * 3004 shows the content in an IPO remind dialog for the current login type. Other ids get
         * only the base handling.
         */
        @Override
        public void onError(StuffTextStruct response) {
            super.onError(response);
            if (response.getId() == 3500) {
                RiskManager.getInstance().setEnabled(tipKey, true);
                if (listener != null) {
                    listener.onRemindKey(tipKey);
                }
            } else if (response.getId() == 3005) {
                if (listener != null) {
                    listener.onRemindMessage(response);
                }
            } else if (response.getId() == 3004) {
                RuntimeDataManager runtime = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
                if (runtime != null) {
                    String type;
                    // Type "2" (margin account) takes precedence over "1" (ordinary account) when
                    // both are logged in. With neither logged in, nothing is shown.
                    if (runtime.isRzrqXYLoginState()) {
                        type = "2";
                    } else if (runtime.isPTWeiTuoLoginState()) {
                        type = "1";
                    } else {
                        return;
                    }

                    String message = response.getContent();
                    if (!TextUtils.isEmpty(message)) {
                        // Each | becomes a line break; for example, a|b shows as two lines.
                        String riskMessage = message.replace("|", "\n");
                        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                        if (uiManager != null) {
                            boolean show = uiManager.showIpoRemindDialog(riskMessage, type);
                            if (!show) {
                                LogUtils.logError("WeituoFirstPage", "show IPO remind dialog fialed!!");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRemove() {
            super.onRemove();
            // With the listener cleared, later replies still update enabled flags but no longer
            // reach the listener.
            listener = null;
        }

        @Override
        public void receive(StuffBaseStruct message) {
            super.receive(message);
            // Every normal reply triggers a refresh dispatch with argument 0.
            RefreshDispatcher.getInstance().dispatchUpdate(0);
        }

        public interface RemindListener {
            void onRemindMessage(StuffTextStruct response);

            void onRemindKey(String key);
        }
    }
}
