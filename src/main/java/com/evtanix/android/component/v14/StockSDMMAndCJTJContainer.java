/*
 * After inflation, sets up the action bar helper and, when the user lacks the flag for this page's
 * permission number, fetches a pay configuration in the background. permissionBite comes from the
 * layout attributes, and checkOrder reads the flag character at index permissionBite - 1 of the
 * user's sid. The reply is kept in reciveDataMap, and a flag from it picks between a purchase
 * dialog and two frames; that jump runs only while isGotoAction is set. Only the two-argument
 * constructor reads the attributes and computes isVisibility.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evtanix.android.component.PageStockSDMM;
import com.evtanix.android.component.SMSPayConfigNetWork;
import com.evtanix.app.Product2ServicesList;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.HashMap;

/**
 * 股票详情页面的容器
 */
public class StockSDMMAndCJTJContainer extends RelativeLayout implements View.OnClickListener,
        SMSPayConfigNetWork.SMSPayConfigReceiveListener {

    private PageStockSDMM sdmm;
    /**
     * First styleable attribute, default 0; it maps to a product id and, minus one, gives the
     * index into the sid flags.
     */
    private int permissionBite = 0;
    /**
     * True when checkOrder fails, which makes initBtn send a config request; left false by the
     * constructors that skip init.
     */
    private boolean isVisibility;
    private Context context;
    private boolean isGotoAction = false;
    private SMSPayConfigNetWork configNetWork;
    private String productid;
    private HashMap<Integer, Object> reciveDataMap;
    private int gotoFlag;

    // 股票详情多控件 容器使用的
    private GGActionbarInitialize actionBarInitialize = null;

    public StockSDMMAndCJTJContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public StockSDMMAndCJTJContainer(Context context) {
        super(context);
    }

    public StockSDMMAndCJTJContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.StockSDMMAndCJTJContainer);
        permissionBite = ta.getInt(0, 0);
        ta.recycle();
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold the helper at this id; it gets the stock navigation type before the
        // buttons are set up.
        actionBarInitialize = ((GGActionbarInitialize) findViewById(R.id.actionbarinitor));
        actionBarInitialize.initNaviBar(getContext(), GGActionbarInitialize.NAVITYPE_GG);
        initBtn();
    }

    private void init() {
        init(context);
    }

    private void init(Context context) {
        isVisibility = !checkOrder();
    }

    private void initBtn() {
        sdmm = (PageStockSDMM) findViewById(R.id.pagesdmm);
        if (isVisibility) {
            sendRequestGetConfig(true);
        }

    }

    /**
     * Needs a non-empty phone number and a product id for permissionBite, or no request is made;
     * the listener is registered before the request so the reply reaches receiveSMSPayConfigData.
     */
    private void sendRequestGetConfig(boolean canBackGround) {
        String phoneNumber = MiddlewareProxy.getUserInfo().getPhoneNum();
        if (phoneNumber == null || phoneNumber.equals("")) {
            return;
        }
        productid = Product2ServicesList.getInstance().getSidToProduct(permissionBite);
        if (productid != null) {
            configNetWork = new SMSPayConfigNetWork();
            configNetWork.setPermissionBite(productid);
            configNetWork.addSMSPayConfigReceiveListener(this);
            if (canBackGround) {
                configNetWork.requestInBackGround();
            } else {
                configNetWork.request();
            }
        }
    }

    private void gotoPayPage() {
        // Three flags open the purchase description dialog with the reply map, two others jump to
        // frame 1719 or 1720 with the map as param, and any other flag does nothing.
        if (gotoFlag == FragmentTejiBuyDescriptionDialog.ONESENDSMS || gotoFlag == FragmentTejiBuyDescriptionDialog.GOTOJINGDOU
                || gotoFlag == FragmentTejiBuyDescriptionDialog.URLBUY) {
            FragmentTejiBuyDescriptionDialog dialog = new FragmentTejiBuyDescriptionDialog(reciveDataMap);
            dialog.show(MiddlewareProxy.getUiManager().getActivity().getFragmentManager(), "dialog");
        } else if (gotoFlag == FragmentTejiBuyDescriptionDialog.TWOSENDSMS) {
            EQAction eqGotoFrameAction = new EQGotoFrameAction(1, 1719);
            eqGotoFrameAction.setParam(new EQGotoParam(0, reciveDataMap));
            MiddlewareProxy.executorAction(eqGotoFrameAction);
        } else if (gotoFlag == FragmentTejiBuyDescriptionDialog.THREESENDSMS) {
            EQAction eqGotoFrameAction = new EQGotoFrameAction(1, 1720);
            eqGotoFrameAction.setParam(new EQGotoParam(0, reciveDataMap));
            MiddlewareProxy.executorAction(eqGotoFrameAction);
        }
    }

    @Override
    public void receiveSMSPayConfigData(HashMap<Integer, Object> dataMap) {
        reciveDataMap = dataMap;
        // The flag is stored for every reply, even when no jump is pending.
        gotoFlag = (Integer) reciveDataMap.get(FragmentTejiBuyDescriptionDialog.dataIDS[2]);
        if (isGotoAction) {
            // post runs the jump on the UI thread through this view's message queue, and
            // isGotoAction is cleared first so the jump happens once.
            this.post(new Runnable() {
                @Override
                public void run() {
                    isGotoAction = false;
                    gotoPayPage();
                }
            });
        }
        // Unregistered after the first reply, so each request object delivers at most one reply
        // here.
        configNetWork.removeSMSPayConfigReceiveListener(this);
    }

    private boolean checkOrder() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo == null || userInfo.isTemporary()) {
            return false;
        }
        if (!hasPermission(permissionBite - 1)) {
            return false;
        }
        return true;
    }

    /**
     * Example: bite 2 with sid "0010" reads "1" and returns true; a negative bite, no user, a null
     * sid or a sid of length 2 or less returns false.
     */
    private boolean hasPermission(int bite) {
        if (bite < 0) {
            return false;
        }
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        String sid = null;
        if (userInfo != null) {

            sid = userInfo.getSid();
        }
        int length = sid != null ? sid.length() : 0;
        if (length <= bite) {
            return false;
        }
        return sid.charAt(bite) == '1' ? true : false;
    }

    @Override
    public void onClick(View v) {

    }
}
