/*
 * Builds a vertical menu of new-stock subscription actions and fills one row's right-hand text
 * with the stocks that can currently be subscribed, fetched in the background. onPageFinishInflate
 * creates the handler, inflates one row per MenuItem2 description, then queues
 * FirstPageThreeDataLoader on the shared thread pool. JSON handed to parseJson is posted as
 * message 2, so updateStockInfo rewrites the extra text of the row whose id is
 * purchase_new_stock_imme_id. Each row gets a FirstPageThreeItemClickListener holding this page
 * and its action code. The static performItemClick and performItemAction both forward to
 * handleItemClick, which records a tracking event and then navigates.
 */
package com.evtanix.android.weituo.xgsgthree;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BuriedPointCollector;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import unnamed.FirstPageDialogDismissListener;
import unnamed.FirstPageThreeDataLoader;
import unnamed.FirstPageThreeItemClickListener;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.JSONTools;
import com.evtanix.android.weituo.hkustrade.helper.TextHelper;
import unnamed.TradeFunctionHelper;

/**
 * Of the Component callbacks, only onPageFinishInflate does any work; the others are empty.
 */
public class NewStockFirstPageThree extends LinearLayout implements Component {

    
    /**
     * Stays null until onPageFinishInflate runs, and parseJson drops any result that arrives
     * before then. Messages are handled on the looper of the thread that created it.
     */
    private FirstPageHandler handler;
    
    /**
     * Each entry is a colon-separated group of fragments. getMarketName returns MARKET_NAME at the
     * index of the group that matched, so the two arrays must keep the same length and order.
     */
    private static final String[] MARKET_KEYWORDS = new String[]{"\u4e0a:\u6d77:\u6caa","\u6df1:\u5733"};
    private static final String[] MARKET_NAME = new String[]{"\u4e0a\u6d77","\u6df1\u5733"};
    
    // Entry point for the menu item click listener
    public static void performItemClick(NewStockFirstPageThree page, int actionCode) {
        page.handleItemClick(actionCode);
    }
    
    class FirstPageHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // what 0 shows obj's text in a one-button dialog. what 1 reads obj as a boxed int and
            // opens that frame. what 2 hands obj to updateStockInfo when it is a List, and null
            // otherwise.
            switch (msg.what) {
            
            case 0:
                showDialog(msg.obj.toString());
                break;
                
            case 1:
                // The sender must put an Integer in obj; a null or any other type throws here.
                int jumpType = (Integer) msg.obj;
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0,jumpType));
                break;
                
            case 2:
                List<Map<String,String>> list = null;
                // A payload that is not a list becomes null, which updateStockInfo shows as the
                // no-stocks text.
                if(msg.obj instanceof List){
                    list = (List<Map<String, String>>) msg.obj;
                }
                updateStockInfo(list);
                break;
                
            default:
                break;
            }
        }
        
    }
    
    /**
     * 新股申购菜单项
     *
     */
    class MenuItem2{
        /**
         * -1 marks an unset value. buildMenu hides the icon when iconRes is -1 and uses
         * new_function_text_color when extraColor is -1.
         */
        public int viewId = -1;
        public int iconRes = -1;
        public String title;
        public String detail;
        public String extra;
        public int extraColor = -1;
        public int actionCode = -1;
        /**
         * Read from the outer view's resources, so a MenuItem2 can only be built once the view has
         * a Context. Only the eight-argument constructor replaces this default.
         */
        public float height = getContext().getResources().getDimension(R.dimen.new_stock_first_page_item_height);
        /**
         * 2 adds a 1-pixel divider view after the row, 1 adds one as tall as
         * new_stock_first_pagethree_divider_height, and any other value adds none.
         */
        public int dividerType = 2;
        public MenuItem2(int iconRes,String title,int actionCode,int dividerType){
            this.iconRes = iconRes;
            this.title = title;
            this.actionCode = actionCode;
            this.dividerType = dividerType;
        }
        public MenuItem2(int iconRes,String title,String detail,int actionCode,int dividerType){
            this.iconRes = iconRes;
            this.title = title;
            this.detail = detail;
            this.actionCode = actionCode;
            this.dividerType = dividerType;
        }
        /**
         * Unlike the other constructors, this one stores its detail argument in extra rather than
         * detail, so buildMenu shows it in the right-hand extra view instead of the detail line.
         */
        public MenuItem2(int viewId,int iconRes,String title,String detail,int extraColor,int actionCode,float height,int dividerType){
            this.viewId = viewId;
            this.iconRes = iconRes;
            this.title = title;
            this.extra = detail;
            this.extraColor = extraColor;
            this.actionCode = actionCode;
            this.height = height;
            this.dividerType = dividerType;
        }
    }
    
    public NewStockFirstPageThree(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public NewStockFirstPageThree(Context context){
        super(context);
    }

    @Override
    public void onPageFinishInflate() {
        // The handler must exist before doHttpRequest starts the loader; otherwise parseJson finds
        // it null and the loaded data is never shown.
        handler = new FirstPageHandler();
        buildMenu();
        doHttpRequest();
    }

    private void buildMenu(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Resources res = getContext().getResources();
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The guide row appears only when the configured value is exactly 10000. A null
        // FunctionManager or any other value hides it.
        boolean showGuide = functionManager == null ? false : (functionManager.getInt("new_stock_firstpage_three_guide_show", 0) == 10000);
        List<MenuItem2> menuItems = new ArrayList<MenuItem2>();
        
        // Its id is what updateStockInfo looks up later. The extra text starts as null, so the
        // extra view stays hidden until data arrives.
        menuItems.add(new MenuItem2(R.id.purchase_new_stock_imme_id,R.drawable.icon_of_new_stock_imme_purchase,"\u7acb\u5373\u7533\u8d2d",null,R.color.new_function_text_color,3497,res.getDimension(R.dimen.new_stock_first_page_item_height_big),1));
        menuItems.add(new MenuItem2(-1,"\u67e5\u8be2\u6211\u7684\u7533\u8d2d",3482,2));
        menuItems.add(new MenuItem2(-1,"\u67e5\u8be2\u6211\u7684\u989d\u5ea6",3494,1));
        menuItems.add(new MenuItem2(-1,"\u65b0\u80a1\u53d1\u884c\u9884\u544a",4001,2));
        // The optional row goes between the preview row and the reminder row, so the menu has five
        // or six rows.
        if(showGuide){
            menuItems.add(new MenuItem2(-1,"\u6295\u8d44\u8005\u6559\u80b2",res.getString(R.string.wt_newstock_investor_edu_detail_three),4000,1));
        }
        menuItems.add(new MenuItem2(-1,"\u65b0\u80a1\u9884\u7ea6\u63d0\u9192",3495,1));
        
        for(int i = 0 ; i < menuItems.size();i++){
            RelativeLayout menuView = (RelativeLayout) inflater.inflate(R.layout.view_new_stock_menu_item_three,null);
            if(menuItems.get(i).viewId != 0){
                menuView.setId(menuItems.get(i).viewId);
            }
            ImageView icon = (ImageView) menuView.findViewById(R.id.if_view_icon);
            if( menuItems.get(i).iconRes == -1){
                icon.setVisibility(View.GONE);
            }else{
                icon.setBackgroundDrawable(res.getDrawable(menuItems.get(i).iconRes));
            }
            TextView title = (TextView) menuView.findViewById(R.id.if_view_title);
            title.setText(menuItems.get(i).title);
            title.setTextColor(ThemeManager.getColor(getContext(), 2131493904));
            
            // The detail view is shown only for non-empty text; otherwise it keeps its state from
            // the layout.
            if(!TextUtils.isEmpty(menuItems.get(i).detail)){
                TextView detail = (TextView) menuView.findViewById(R.id.if_view_detail);
                detail.setVisibility(View.VISIBLE);
                detail.setText(menuItems.get(i).detail);
                detail.setTextColor(ThemeManager.getColor(getContext(), R.color.new_function_content_text_color));
            }
            
            if(!TextUtils.isEmpty(menuItems.get(i).extra)){
                TextView extralView = (TextView) menuView.findViewById(R.id.if_view_extra_content);
                extralView.setText(menuItems.get(i).extra);
                extralView.setVisibility(View.VISIBLE);
                int extraColor = menuItems.get(i).extraColor;
                if(extraColor == -1){
                    extraColor = R.color.new_function_text_color;
                }
                extralView.setTextColor(ThemeManager.getColor(getContext(), extraColor));
            }
            final int actionCode = menuItems.get(i).actionCode;
            // Each row's listener receives its own action code when it is created.
            menuView.setOnClickListener(new FirstPageThreeItemClickListener(this, actionCode));
            // The float dimension is truncated to whole pixels.
            addView(menuView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) menuItems.get(i).height));
            if(menuItems.get(i).dividerType == 2){
                addView(new View(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }else if(menuItems.get(i).dividerType == 1){
                addView(new View(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.new_stock_first_pagethree_divider_height)));
            }
        }
    }
    
    /**
     * Records the tracking event before navigating. For 3497 and the default case, the code first
     * tries the trading login. When gotoWeituoLogin returns true, nothing more happens here. Only
     * a false result lets 3497 dispatch through TradeFunctionHelper and lets other codes open the
     * frame with that id. 3495 opens its frame without the login check.
     */
    private void handleItemClick(int actionCode){
        reportItemClick(actionCode);
        switch (actionCode) {
        
        case 3497:
            boolean loginBoo = MiddlewareProxy.gotoWeituoLogin(actionCode);
            if (!loginBoo) {
                TradeFunctionHelper.dispatchFunction(actionCode, null, false);
            }
            break;
            
        case 3495:
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0,actionCode));
            break;

        case 4001:
            // The title and the URL from a string resource are wrapped by
            // CommonBrowserLayout.createCommonBrowserEnity into a type-19 EQGotoParam on frame
            // 1727.
            String url = getResources().getString(R.string.new_stock_issuing_message_three_url);
            String title = "\u65B0\u80A1\u53D1\u884C\u9884\u544A";
            EQGotoFrameAction action = new EQGotoFrameAction(1, 1727);
            action.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, url, "no")));
            MiddlewareProxy.executorAction(action);
            break;
        case 4000:
            String edu_url = getResources().getString(R.string.wt_newstock_investor_edu_url_three);
            // The URL from resources passes through TextHelper.getValue with an empty-string
            // default before it goes into the EQGotoActivityAction.
            edu_url = TextHelper.getValue(edu_url, "");
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 1, false, edu_url));
            break;
            
        default:
            final boolean loginBoo2 = MiddlewareProxy.gotoWeituoLogin(actionCode);
            if (!loginBoo2) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0,actionCode));
            }
            break;
        }
    }
    
    /**
     * Maps the five listed action codes to a tracking key and page name. Any other code, including
     * 4000, still reaches recordWithParent with an empty key and an empty page name.
     */
    private void reportItemClick(int actionCode) {
        String key = "";
        String pagename = "";
        switch (actionCode) {
        case 3494:
            key = "004000003";
            pagename = "新股申购-查询我的额度";
            break;
        case 3482:
            key = "004000002";
            pagename = "新股申购-查询我的申购";
            break;
        case 3497:
            key = "004000001";
            pagename = "新股申购-立即申购";
            break;
        case 3495:
            key = "004000005";
            pagename = "新股申购-新股预约提醒";
            break;
        case 4001:
            key = "004000004";
            pagename = "新股申购-新股发行预告";
            break;

        default:
            break;
        }
        
        BuriedPointCollector.getInstance(getContext()).recordWithParent(key,pagename,"新股申购菜单");
    }

    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
    }
    
    @Override
    public void onRemove() {
    }
    
    @Override
    public void onActivity() {
        
    }

    @Override
    public void lock() {
        
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
        
    }

    /**
     * Builds the dialog through DialogFactory and then sets FirstPageDialogDismissListener on
     * btn_left. This replaces whatever click listener the factory put on that button.
     */
    public void showDialog(String content){
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "\u63D0\u793A",
                content, "\u786E\u5B9A");
        Button dissmiss = (Button) dialog.findViewById(R.id.btn_left);
        dissmiss.setOnClickListener(new FirstPageDialogDismissListener(this, dialog));
        dialog.show();
    }

    public void doHttpRequest() {
        // Queues the loader on HexinThreadPool's pool and returns at once without waiting for it.
        HexinThreadPool.getThreadPool().execute(new FirstPageThreeDataLoader(this));
    }
    
    /**
     * Parses the data field of the JSON text into a list of string maps; a missing field reads as
     * an empty string. If a JSONException is thrown, retList stays null and is still posted, so
     * the row shows the no-stocks text. Posting through the handler runs updateStockInfo on the
     * handler's thread.
     */
    public void parseJson(String jsJson){
        List<Map<String,String>> retList = null;
        JSONObject json;
        try {
            json = new JSONObject(jsJson);
            String data = json.optString("data");
            retList = JSONTools.parseJSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(handler != null){
            Message message = Message.obtain();
            message.what = 2;
            message.obj = retList;
            handler.sendMessage(message);
        }
    }
    
    /**
     * Returns without change if the purchase row was not built. A null or empty list shows
     * already_not_have_community_stocks. Exactly one entry shows "name(market\tcode)" plus a fixed
     * suffix. Two or more entries format the count into
     * have_many_community_stocks_new_product_number; for example, three entries pass "3". A single
     * null map leaves the text as it was.
     */
    private void updateStockInfo(List<Map<String,String>> list){
        View mView = findViewById(R.id.purchase_new_stock_imme_id);
        if(mView == null){
            return;
        }
        TextView detail = (TextView) mView.findViewById(R.id.if_view_extra_content);
        detail.setVisibility(View.VISIBLE);
        detail.setTextColor(ThemeManager.getColor(getContext(), R.color.industry_stock_content_color));
        if(list == null || list.size() == 0){
            String text = getContext().getResources().getString(R.string.already_not_have_community_stocks);
            detail.setText(text);
        }else{
            if(list.size() == 1){
                Map<String,String> map = list.get(0);
                if(map != null){
                    StringBuffer sb = new StringBuffer();
                    // For a map with STOCKNAME "A", SGCODE "123456" and an SSDD that matches no
                    // keyword, the text becomes A(\t123456) followed by the suffix. A missing key
                    // appends the word null.
                    sb.append(map.get("STOCKNAME")).append("(").append(getMarketName(map.get("SSDD"))).append("\t").append(map.get("SGCODE")).append(")")
                    .append("\u53EF\u7533\u8D2D");
                    detail.setText(sb.toString());
                }
            }else{
                String text = String.format(getContext().getResources().getString(R.string.have_many_community_stocks_new_product_number), String.valueOf(list.size()));
                detail.setText(text);
            }
        }
    }
    
    /**
     * Tries the keyword groups in array order and, inside each group, every colon-separated
     * fragment. The first fragment found anywhere in ssdd decides the result. A null or empty
     * ssdd, or no match, gives an empty string.
     */
    private String getMarketName(String ssdd){
        
        if(!TextUtils.isEmpty(ssdd)){
            for(int i = 0 ; i < MARKET_KEYWORDS.length;i ++){
                String[] markets = MARKET_KEYWORDS[i].split(":");
                for(String mk:markets){
                    if(ssdd.contains(mk)){
                        return MARKET_NAME[i];
                    }
                }
            }
        }
        
        return "";
    }

    /**
     * For the separate menu click listener: reports and dispatches the item's action.
     */
    public static void performItemAction(NewStockFirstPageThree page, int actionCode) {
        page.handleItemClick(actionCode);
    }
}
