/*
 * Margin-trading home page that builds its top menu and grouped menu list from string-array
 * resources and decides, for each menu tap, whether to navigate, log in first or switch to the
 * credit account. onMenuItemClick asks canClick first, then maps the tapped frame id to a target
 * frame and parameter before running the action through MiddlewareProxy. Server replies come back
 * through handleTextDataReply, handleTableDataReply and handleCtrlDataReply, which update
 * runTimeData, show dialogs or finish a pending jump. Shared state links these steps: canClick
 * stores gotoPageId for the 3101 reply and jumpM for onForeground, and isTip limits the
 * liability-date tip to one showing.
 */
package com.evtanix.android.weituo.component.newfirstpage;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuDataCreater;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuGroup;
import com.evtanix.android.weituo.component.newfirstpage.data.MenuItemBase;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.business.TransAutoReloginManager;

import java.util.HashMap;

/**
 * 融资融券主页
 */
public class RzrqNewFirstPage extends FirstPageNewStyle {
    // 担保品划转 权限控制
    private final int[] cdId = new int[] { 2171, 2213 };
    /**
     * Turns true once a liability date is found within 15 days. After that, handleTableDataReply
     * returns at once and rzrqRequestAfterLogin stops requesting the dates again.
     */
    boolean isTip = false;
    /**
     * Frame id of the collateral menu item (2659, 2660 or 2661) tapped before collateral login;
     * the 3101 reply passes it as the parameter for frame 2672. Stays -1 until such a tap.
     */
    private int gotoPageId = -1;
    /**
     * Read only in rzrqRequestAfterLogin, where it must be true, together with the
     * contract-confirm property, before request 20042 is sent.
     */
    private boolean isFromWeituoLogin;
    /**
     * Set in initDatas only when the property equals 10000; it enables the extra collateral login
     * in canClick.
     */
    private boolean needPTLogin = false;
    /**
     * When true, rzrqRequestAfterLogin sends request 2020 again.
     */
    private boolean isRequestSJ;
    /**
     * Filled from reply 3057 with NAME+i and DECIDE+i keys. It is never cleared, so keys from an
     * earlier reply stay when a later one has fewer segments.
     */
    private HashMap<String, String> decideMap = new HashMap<String, String>();
    /**
     * Menu item tapped while no relogin info existed; onForeground replays it once the credit
     * account is logged in, and drops it otherwise.
     */
    private MenuItemBase jumpM;
    private EQParam gotoParam;
    /**
     * Key prefixes for decideMap; the segment index is appended, giving keys such as marketname0
     * and marketdeicde0.
     */
    private static final String NAME="marketname";
    private static final String DECIDE="marketdeicde";

    public RzrqNewFirstPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds topMenus from three resource arrays and allMenuList from four, then reads the
     * function property with 0 as its fallback. needPTLogin turns on only for the exact value
     * 10000.
     */
    @Override
    protected void initDatas() {
        String[] topMenuFrameIds = getResources().getStringArray(R.array.rzrq_top_menus_frameids);
        String[] topMenuNames = getResources().getStringArray(R.array.rzrq_top_menus_names);
        String[] topMenuImages = getResources().getStringArray(R.array.rzrq_top_menus_images);
        topMenus = MenuDataCreater.getTopMenus(topMenuFrameIds, topMenuNames, topMenuImages);
        String[] groupedTopMenuFrameIds = getResources().getStringArray(R.array.rzrq_menu_list_frameids);
        String[] groupedTopMenuNames = getResources().getStringArray(R.array.rzrq_menu_list_names);
        String[] groupedTopMenuImages = getResources().getStringArray(R.array.rzrq_menu_list_imges);
        String[] groupedTopMenudescriptions = getResources().getStringArray(R.array.rzrq_menu_list_description);
        allMenuList = MenuDataCreater.getMenusList(groupedTopMenuFrameIds, groupedTopMenuNames, groupedTopMenuImages,
                groupedTopMenudescriptions);
        int tmpInfo =
                MiddlewareProxy.getFunctionManager().getProperty(
                        "normal_account_login_after_rzrq", 0);
        if (tmpInfo == 10000) {
            needPTLogin = true;
        }
    }

    /**
     * Runs the menu text update before super.onForeground so the parent sees the new descriptions.
     * It then sets header visibility and may start a relogin.
     */
    @Override
    public void onForeground() {
        // When xgNum is 3, each item with frame id 3848 gets the description "今日有3支新股申购", spanned
        // over its whole length in new_red.
        if (this.runTimeData!=null&&this.runTimeData.xgNum>0) {
            for (MenuGroup group : allMenuList) {
                if(group.groupM!=null){
                    for (MenuItemBase[] mls : group.groupM) {
                        for (MenuItemBase base: mls) {
                            if(base.frameId==3848){
                                String temp=String.format("今日有%s支新股申购", runTimeData.xgNum);
                                base.description=HexinUtils.getSpannbleString(temp,0,temp.length(),R.color.new_red);
                                // This break leaves only the current row array, so other rows and
                                // groups are still scanned and updated.
                                break;
                            }
                        }
                    }
                }
            }
        }
        super.onForeground();
        // Header shows only with saved relogin info and credit login state together; a tap stored
        // in jumpM is replayed then and cleared so it runs once.
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null && this.runTimeData.isRzrqXYLoginState()) {
            headerLayout.setVisibility(View.VISIBLE);
            if (jumpM!=null) {
                onMenuItemClick(jumpM);
                jumpM=null;
            }
        }else {
            headerLayout.setVisibility(View.GONE);
            jumpM=null;
        }

        // Saved relogin info but no credit state means the ordinary session is logged out and the
        // credit account logged in directly. No relogin info leads to a toast and the login page,
        // but only while isLoginOut is false.
        if(TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null && !this.runTimeData.isRzrqXYLoginState()){
            LoginOrLogoutHelper.logoutWeituo(true);
            showProgressDialog("正在切换到信用账户，请稍候......");
            loginXywtDirect();
        }else if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() == null && !this.runTimeData.isLoginOut) {
            HXToast.makeText(getContext(), "请重新登录委托！", 2000, 3).show();
            this.runTimeData.isLoginOut = true;//加防抖动，避免多次进入此逻辑
            gotoWtLoginForLogout();
        }
    }

    /**
     * Returns true only with relogin info and credit login state. Example: with needPTLogin true
     * and isDbpLogin false, tapping 2660 sends request 2647/21430 with the saved account and trade
     * password, stores 2660 in gotoPageId and returns false, so navigation waits for reply 3101.
     */
    @Override
    protected boolean canClick(MenuItemBase menuItem) {
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null && this.runTimeData.isRzrqXYLoginState()) {
            if (!this.runTimeData.isDbpLogin && needPTLogin && (menuItem.frameId == 2659 || menuItem.frameId == 2660 || menuItem.frameId == 2661)) {
                // 未登录担保品 权限登录
                StringBuffer stringBuffer = new StringBuffer("");
                String account = TransAutoReloginManager.getInstance(getContext())
                        .getTransReloginInfo().strAccount;
                String pwd = TransAutoReloginManager.getInstance(getContext())
                        .getTransReloginInfo().strPwdJY;
                // Body reads "ctrlcount=2", then ctrl 36611 carrying the account and ctrl 36612
                // carrying the password, one key=value per line.
                request0(2647,
                        21430,
                        stringBuffer.append("ctrlcount=2\n").append("ctrlid_0=36611\n").append("ctrlvalue_0=" + account)
                                .append("\n").append("ctrlid_1=36612\n").append("ctrlvalue_1=" + pwd).toString());
                gotoPageId = menuItem.frameId;
                return false;
            }
            return true;
        } else if(TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null){
            LoginOrLogoutHelper.logoutWeituo(true);
            showProgressDialog("正在切换到信用账户，请稍候......");
            loginXywtDirect();
            return false;
        }
        // No relogin info: remember the tap so onForeground can replay it after login, then open
        // the login page aimed at this frame.
        this.jumpM=menuItem;
        gotoWtLogin(menuItem.frameId, 1);
        return false;
    }

    /**
     * Keeps the header in step with the same condition used in onForeground, touching visibility
     * only when it differs.
     */
    @Override
    public void onLoginStateChange() {
        if (TransAutoReloginManager.getInstance(getContext()).getTransReloginInfo() != null && this.runTimeData.isRzrqXYLoginState()) {
            if (headerLayout.getVisibility()!=View.VISIBLE) {
                headerLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if (headerLayout.getVisibility()==View.VISIBLE) {
                headerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Frame 3848 gets a type 5 parameter carrying "xy"; every other item uses the parent's
     * parameter.
     */
    @Override
    public EQGotoParam getEQParam(MenuItemBase menuItem) {
        if (menuItem.frameId == 3848) {
            return new EQGotoParam(5, "xy");
        }
        return super.getEQParam(menuItem);
    }

    /**
     * The action starts out targeting the tapped frame id with no parameter. Each branch may add a
     * parameter and redirect the target; ids matched by no branch navigate to themselves
     * unchanged.
     */
    @Override
    public void onMenuItemClick(MenuItemBase menuItem) {
        if (canClick(menuItem)) {
            beforeJumpFrame(menuItem);
            int frameId = menuItem.frameId;
            EQGotoFrameAction action = new EQGotoFrameAction(0, frameId);
            // These seven ids all open frame 2651 and pass their own id so the target can tell
            // which entry was used.
            if (frameId == 2663 || frameId == 2651 || frameId == 2949 || frameId == 2950 || frameId == 2961 || frameId == 3325 || frameId == 3327) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2651);
            } else if (frameId == 2665 || frameId == 2648 || frameId == 2948 || frameId == 2664) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2671);
                // 2664 first gets 2671 from the shared branch, then is redirected to 2656.
                if (frameId == 2664) {
                    action.setGotoFrameId(2656);
                }
            } else if (frameId == 2668 || frameId == 2669 || frameId == 2671 || frameId == 2672) {
                // Replaces the action so all four open 2670. The parameter picks the sub page:
                // 2668 passes 2670, 2669 passes 2671, 2671 passes 2672, and 2672 passes 2673.
                action = new EQGotoFrameAction(0, 2670);
                EQGotoParam param = null;
                if (frameId == 2668) {
                    param = new EQGotoParam(5, 2670);
                } else if (frameId == 2669) {
                    param = new EQGotoParam(5, 2671);
                } else if (frameId == 2671) {
                    param = new EQGotoParam(5, 2672);
                } else if (frameId == 2672) {
                    param = new EQGotoParam(5, 2673);
                }
                action.setParam(param);
            } else if (frameId == 2655) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2653);
            } else if (frameId == 2656) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2649);
            } else if ((frameId == 2659 || frameId == 2660 || frameId == 2661)) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2672);
            } else if (frameId == 2657) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2650);
            } else if (frameId == 2670 || frameId == 2674) {
                // Both open 2655; only 2674 adds a type 34 parameter with value 1.
                if (frameId == 2674) {
                    action.setParam(new EQGotoParam(34, 1));
                }
                action.setGotoFrameId(2655);
            } else if (frameId == 3855) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(3852);
            } else if (frameId == 3848) {
                // 3848 keeps its own frame as target but passes a type 50 parameter with "xy",
                // unlike the type 5 one from getEQParam.
                action.setParam(new EQGotoParam(50, "xy"));
            } else if (frameId == 3856) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(3854);
            } else if (frameId == 3890) {
                action.setParam(new EQGotoParam(5, 3061));
                action.setGotoFrameId(3063);
            } else if (frameId == 3722) {
                action.setParam(new EQGotoParam(5, "xy"));
            } else if (frameId == 3857) {
                action.setParam(new EQGotoParam(50, "xy"));
            } else if (frameId == 2650) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2650);
            } else if (frameId == 2676 || frameId == 2677) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2651);
            } else if (frameId == 3067) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(3066);
            } else if (frameId == 2666 || frameId == 2667 || frameId == 2678 || frameId == 2679) {
                // These four keep their own frame as target and only pass their id.
                action.setParam(new EQGotoParam(5, frameId));
            } else if (frameId == 3326) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(2648);
            }else if (frameId == 3328) {
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(3329);
            } else if (frameId == 3009) {
                //查询融资
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(3329);
            } else if (frameId == 3007) {
                //查询融券
                action.setParam(new EQGotoParam(5, frameId));
                action.setGotoFrameId(3005);
            } else if (frameId == 2999) {
                //担保证券
                action.setParam(new EQGotoParam(5, 2685));
                action.setGotoFrameId(2998);
            } else if (frameId == 2995) {
                //专项余额
                action.setParam(new EQGotoParam(12, 2995));
                action.setGotoFrameId(2997);
            } else if (frameId == 3858) {
                action.setParam(new EQGotoParam(5, 3858));
                action.setGotoFrameId(3851);
            }
            // Runs only for taps that canClick allowed; blocked taps finish through login replies
            // or onForeground.
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * After the parent handles credit login, requests 2647/2020 for this instance and shows the
     * header.
     */
    @Override
    public void loginXywtOK() {
        // 信用账户登录成功
        super.loginXywtOK();
        MiddlewareProxy.request(2647,
                2020, getInstanceId(), "");
        headerLayout.setVisibility(VISIBLE);
    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct stuffTextStruct) {
        // Returns true for ids 3101, 3057 and 3044 to mark them handled; other ids go to the
        // parent.
        int handleId = stuffTextStruct.getId();
        // 3101 means the collateral login succeeded. State is set first, then navigation to 2672
        // with the stored gotoPageId is posted to the view's message queue.
        if (handleId == 3101) {
            runTimeData.setRzrqLoginState(true);
            runTimeData.isDbpLogin = true;
            post(new Runnable() {
                @Override
                public void run() {
                    // 担保品划转
                    EQGotoFrameAction action = new EQGotoFrameAction(
                            0, 2672);
                    action.setParam(new EQGotoParam(5, gotoPageId));
                    MiddlewareProxy.executorAction(action);
                }
            });
            return true;
        } else if (handleId == 3057) {
            String content = stuffTextStruct.getContent();
            // Example: "A1#B;C1#D" stores marketname0=A, marketdeicde0=B, marketname1=C and
            // marketdeicde1=D. A segment that does not split into exactly two parts is skipped,
            // but i still advances, so indexes can have gaps.
            if (!(content == null || "".equals(content))) {
                String[] temp = content.split(";");
                for (int i = 0; i < temp.length; i++) {
                    String[] name = temp[i].split("1#");
                    if ((name.length == 2)) {
                        decideMap.put(NAME + i, name[0]);
                        decideMap.put(DECIDE + i, name[1]);
                    }
                }
                AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setMarketDec(decideMap);
            }
            return true;
        } else if (handleId == 3044) {
            String content = stuffTextStruct.getContent();
            // 3044: non-empty text is shown in the emergency dialog; empty or null text is
            // consumed silently.
            if (!TextUtils.isEmpty(content)) {
                showEmergyDialog(content);
            }
            return true;
        }
        return super.handleTextDataReply(stuffTextStruct);
    }

    @Override
    public void handleTableDataReply(StuffTableStruct stuffTableStruct) {
        // Once the tip has been set, later table replies are ignored.
        if (isTip) return;// 保证只提示一次
        // Column 3668 holds date values passed to Long.parseLong, so a non-numeric entry throws
        // NumberFormatException.
        String[] years = stuffTableStruct.getData(3668);
        if (years == null) {
            return;
        }
        for (int i = 0; i < years.length; i++) {
            if (years[i] != null && !"".equals(years[i])) {
                // The tip is chosen as soon as one date is 15 days away or fewer by
                // getBetweenDaysWithFuture; later rows are not checked.
                if (HexinUtils.getBetweenDaysWithFuture(Long.parseLong(years[i])) <= 15) {
                    isTip = true;
                    break;
                }
                continue;
            }
            // The first null or empty entry ends the scan, so rows after it are never checked.
            break;
        }
        if (isTip) {
            post(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.showMessage(getContext(), getResources().getString(R.string.guojin_fz_tip));
                }
            });
        }
    }

    /**
     * Shows the contract-confirm dialog only when ctrl 2219 is "htcomfirm" and ctrl 2158 is "1".
     * Calling equals on the literals keeps null contents from throwing.
     */
    @Override
    public void handleCtrlDataReply(StuffCtrlStruct stuffCtrlStruct) {
        String dtype = stuffCtrlStruct.getCtrlContent(2219);
        String rtype = stuffCtrlStruct.getCtrlContent(2158);
        if ("htcomfirm".equals(dtype) && "1".equals(rtype)) {
            showHtComfirmDialog();
        }
    }

    /**
     * OK opens frame 3924 and then dismisses; cancel only dismisses.
     */
    private void showHtComfirmDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.page_weituo_rzrq_htcomfirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        Button okBtn = (Button) view.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 3924);
                    MiddlewareProxy.executorAction(gotoFrameAction);
                    dialog.dismiss();
                }
            }
        });
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs up to three independent requests after login, each gated by its own flag or property.
     */
    public void rzrqRequestAfterLogin() {
        if (isRequestSJ) {
            MiddlewareProxy.request(2647,
                    2020, getInstanceId(), "");
        }
        int rzrqCheckTime = MiddlewareProxy.getFunctionManager().getProperty(
                "is_guojin", 0);
        // Both liability date requests go out only when the property equals 10000 and no tip has
        // been shown.
        if (rzrqCheckTime == 10000 && !isTip) {
            requestRzfzDate();
            requestRqfzDate();
        }
        int htcomfirm = MiddlewareProxy.getFunctionManager().getProperty(
                "rzrq_login_need_ht_comfirm", 0);
        if ((isFromWeituoLogin && htcomfirm == 10000)) {
            MiddlewareProxy.request(2647,
                    20042, this.getInstanceId(), "");
        }
    }

    /**
     * Body is reqctrl=5113 and ctrlcount=3, with ctrl 36633 set to an empty value. It matches
     * requestRqfzDate's body; only the request id differs (1978 here, 1975 there).
     */
    private void requestRzfzDate() {

        StringBuffer stringBuffer = new StringBuffer();
        String MTD = "";

        stringBuffer.append("reqctrl=").append("5113")
                .append("\nctrlcount=").append("3").append("\n")
                .append("ctrlid_0=").append("36633")
                .append("\nctrlvalue_0=").append(MTD);

        MiddlewareProxy.request(2647,
                1978, getInstanceId(),
                stringBuffer.toString());
    }

    private void requestRqfzDate() {

        StringBuffer stringBuffer = new StringBuffer();
        String MTD = "";

        stringBuffer.append("reqctrl=").append("5113")
                .append("\nctrlcount=").append("3").append("\n")
                .append("ctrlid_0=").append("36633")
                .append("\nctrlvalue_0=").append(MTD);

        MiddlewareProxy.request(2647,
                1975, getInstanceId(),
                stringBuffer.toString());
    }

    /**
     * Handles only type 21 parameters holding an EQTechStockInfo. It copies name, code and market
     * into a new info, sets tech from the page navigation id, and jumps to that id as the frame;
     * other parameters are ignored and the parent is not called.
     */
    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param.getValueType() == 21) {
            if (param.getValue() instanceof EQTechStockInfo) {
                EQTechStockInfo stockInfo = (EQTechStockInfo) param.getValue();
                int tech = stockInfo.getmPageNaviId();
                EQTechStockInfo newInfo = new EQTechStockInfo(stockInfo.mStockName, stockInfo.mStockCode, stockInfo.mMarket);
                newInfo.setTech(tech);
                EQGotoFrameAction action = new EQGotoFrameAction(0, tech);
                action.setParam(new EQGotoParam(0, newInfo));
                MiddlewareProxy.executorAction(action);
            }
        }
    }

    /**
     * Adds nothing to the parent's background handling.
     */
    @Override
    public void onBackground() {
        super.onBackground();
    }

}
