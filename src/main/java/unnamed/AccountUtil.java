package unnamed;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;

/**
 * Page ids of the weituo login flow: 2602 is the login page, 2647 the credit (xy) first page and
 * 3474 the login page of a broker (qsid 191) that logs in through its own page.
 */
public class AccountUtil {

    private static final int LOGIN_PAGE_ID = 2602;
    private static final int XY_FRAME_ID = 2647;
    private static final int WEB_LOGIN_PAGE_ID = 3474;

    public static int getLoginPageId() {
        return LOGIN_PAGE_ID;
    }

    public static int getLoginFrameId() {
        return LOGIN_PAGE_ID;
    }

    public static int getLoginFunctionId() {
        return LOGIN_PAGE_ID;
    }

    /**
     * The page that takes a request on behalf of a user without the stock right: the login page,
     * which carries the request on after the login.
     */
    public static int getSpecialService() {
        return LOGIN_PAGE_ID;
    }

    public static EQGotoFrameAction getLoginAction() {
        return new EQGotoFrameAction(0, LOGIN_PAGE_ID);
    }

    public static int getXyFrameId() {
        return XY_FRAME_ID;
    }

    public static int getAccountPageId() {
        return WeituoNewUtil.getFirstPageId();
    }

    /**
     * True when the user is logged in to weituo.
     */
    public static boolean isAccountActive() {
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        return manager != null && manager.isLoginState();
    }

    /**
     * True when the configured broker (qsid 191) logs in through its own page.
     */
    public static boolean isWebLogin() {
        EQAppFrame frame = AppEntryHolder.getEQAppFrame();
        if (frame == null || frame.getUIManager() == null) {
            return false;
        }
        return "191".equals(new HangqingConfigManager(frame.getUIManager().getActivity()).getConfig("qsid"));
    }

    /**
     * True when a weituo login is still to be done, i.e. the user is not logged in.
     */
    public static boolean isLoginPending() {
        return !MiddlewareProxy.ptLoginState();
    }

    /**
     * The login page a pending login opens.
     */
    public static int getPendingPageId() {
        return isWebLogin() ? WEB_LOGIN_PAGE_ID : LOGIN_PAGE_ID;
    }
}
