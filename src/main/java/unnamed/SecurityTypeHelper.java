/*
 * Maps account type codes to display and navigation data, and builds the frame actions for an
 * account's primary and secondary entries. Type info lives in a static map filled lazily on the
 * first getTypeInfo call. The two build methods read the current account code, look up its info
 * and pick a target frame and browser parameter per code. Several helpers read the newest margin
 * account's qsId to build URLs or decide visibility, and three checks delegate to the account
 * manager's cache.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.plat.android.HexinApplication;

import java.util.HashMap;
import java.util.Map;

public class SecurityTypeHelper {
	
	/**
	 * These are the codes isKnownType accepts; they are the same three codes that initTypeMap puts
	 * in the map.
	 */
	public static final String[] knownTypeIds=new String[]{"90004","90001","90005"};

	/**
	 * Null until the first getTypeInfo call or an explicit initTypeMap call; each initTypeMap call
	 * replaces it with a new map.
	 */
	private static Map<String, SecurityTypeInfo> sTypeMap;
	
	/**
	 * 为链接后面加上loginkey，如html49_90004.html；没有账户时返回null
	 */
	public static String buildPageUrl(String url) {
		// Appends to a copy of the given text, so url must not be null. E.g. with qsId 90005 and
		// url page, the result is page_90005.html; with an empty or null qsId it is page.html.
		StringBuffer sb = new StringBuffer(url);
		String resultUrl;
		BaseAccount newestMarginAccount = AccountManager.getInstance().getNewestMarginAccount();
		if(newestMarginAccount == null){
			resultUrl = null;
		}else{
			String loginKey = newestMarginAccount.getQsId();
			if (!TextUtils.isEmpty(loginKey)) {
				sb.append("_").append(loginKey).append(".html");
				resultUrl = sb.toString();
			} else {
				resultUrl = sb.append(".html").toString();
			}
		}
		return resultUrl;
	}
	
	public static SecurityTypeInfo getTypeInfo(String code){
		// Filled lazily; a code that is not one of the three entries returns null.
		if(sTypeMap==null){
			initTypeMap();
		}
		return sTypeMap.get(code);
	}
	
	/**
	 * 当前账户的登录key不是90004时隐藏该控件，否则显示
	 */
	public static void updateVisibility(TextView tv){
		BaseAccount newestMarginAccount = AccountManager.getInstance().getNewestMarginAccount();
		// With no margin account, the view keeps its current visibility; a null qsId counts as
		// visible.
		if(newestMarginAccount != null){
		    String loginKey = newestMarginAccount.getQsId();
		    if(loginKey!=null&&!loginKey.equals("90004")){
			    tv.setVisibility(View.GONE);
		    }else{
			    tv.setVisibility(View.VISIBLE);
		    }
		}
	}
	
	/**
	 * 判断当前账户的登录key是否为90004
	 */
	public static boolean isDefaultType(){
		boolean isDefault = false;
		BaseAccount newestMarginAccount = AccountManager.getInstance().getNewestMarginAccount();
		if(newestMarginAccount != null){
		    String loginKey = newestMarginAccount.getQsId();
		    // False when there is no margin account or its qsId is null.
		    if(loginKey!=null&&loginKey.equals("90004")){
			isDefault = true;
		    }
		}
		return isDefault;
	}

	/**
	 * 判断是否是已知的账户类型
	 */
	public static boolean isKnownType(String code){
		boolean isKnownType = false;
		if(knownTypeIds ==null || knownTypeIds.length==0){
			return isKnownType;
		}
		// Linear search; a null code matches nothing and returns false.
		for(String id:knownTypeIds){
			if(id!=null&&id.equals(code)){
				isKnownType = true;
				break;
			}
		}
		return isKnownType;
	}

	public static void initTypeMap(){
		// Three entries, each keyed by the same code passed as its first constructor argument;
		// each entry also sets the page resources that other code reads.
		sTypeMap = new HashMap<String, SecurityTypeInfo>(3);
		SecurityTypeInfo info = new SecurityTypeInfo("90004", 2131165965, "星河投资", 1, 1);
		info.setPrimaryPageRes(R.string.hk_us_deposit);
		info.setSecondaryPageRes(R.string.my_info_account_change_pwd);
		info.setStatusPageRes(R.string.hk_us_status);
		sTypeMap.put("90004", info);
		info = new SecurityTypeInfo("90001", 2131168076, "青松投资", 1, 2);
		info.setPrimaryPageRes(R.string.hk_us_deposit);
		info.setSecondaryPageRes(2927);
		info.setStatusPageRes(R.string.hk_us_applyed);
		sTypeMap.put("90001", info);
		info = new SecurityTypeInfo("90005", 2131167173, "远航投资", 1, 1);
		info.setPrimaryPageRes(R.string.tiger_trade_funds_separate);
		info.setSecondaryPageRes(R.string.my_info_account_transfer_inquery);
		info.setStatusPageRes(R.string.hk_us_buy_sell);
		info.setExtraPageRes(R.string.deposit_and_withdraw);
		sTypeMap.put("90005", info);
	}
	
    public static EQAction buildPrimaryAction() {
        EQGotoFrameAction action = null;
        // Returns null when the current code is empty, has no type info, or has a primary action
        // type other than 1.
        final String code = TradeStatusUtils.getCurrentAccountCode();
	        if( !TextUtils.isEmpty(code) ){
	        	SecurityTypeInfo info = SecurityTypeHelper.getTypeInfo(code);
	    		if(info==null){
	    			return null;
	    		}
	    		int id = info.getPrimaryActionType();
	    		if(id==-1){
	    			return null;
	    		}else if(id==1){
	    			String url = buildPageUrl(HexinApplication.getInstance()
							.getResources().getString(R.string.hk_us_deposit));
					// All three branches below target frame 2928 with parameter type 19; only the
					// content passed differs.
					action = new EQGotoFrameAction(1, 2928);
                    if("90004".equals(code) ){
                        // For 90004, the URL comes from buildPageUrl, so it is null when there is
                        // no margin account.
                        UrlPage frametag = new UrlPage(url);
                        ItemHolder holder = new ItemHolder(CommonBrowserLayout.createCommonBrowserEnity(null, 2130904703, 1), frametag);
                        holder.flag = true;
                        EQGotoParam p2 = new EQGotoParam(19, holder);
                        action.setParam(p2);
                        
                    }else if("90005".equals(code)) {
                    	// Replaces the action above with one that also sets replaceOld; the page
                    	// comes from the info's primary link resource and is loaded through a
                    	// CookieRequestClient instead of a plain URL.
                    	action = new EQGotoFrameAction(1, 2928);
                        ItemHolder holder;
                        int info_id = info.getPrimaryLinkRes();
                        String url1 = HexinApplication.getInstance().getResources()
                                .getString(info_id);
                        CookieRequestClient frametag = new CookieRequestClient(url1);
                        holder = new ItemHolder(CommonBrowserLayout.createCommonBrowserEnity(null, 2130904703, 1), frametag);
                        holder.flag = true;
                        action.setReplaceOld(true);
                        EQGotoParam p2 = new EQGotoParam(19, holder);
                        action.setParam(p2);
                    }else{
                        // Other codes put the built URL straight into the browser entity with no
                        // frame tag, and holder.flag keeps its default.
                        ItemHolder holder = new ItemHolder(CommonBrowserLayout.createCommonBrowserEnity(url, 2130904703, 1),null);
                        EQGotoParam p2 = new EQGotoParam(19, holder);
                        action.setParam(p2);
                    }
	        	}else{
	        		action = null;
	        	}
		}
        return action;
    }
    
    public static EQAction buildSecondaryAction() {
        EQGotoFrameAction action = null;
        final String code = TradeStatusUtils.getCurrentAccountCode();
	    // An empty code returns null, as does a code with no type info.
	    if( !TextUtils.isEmpty(code) ){
	    	SecurityTypeInfo info = SecurityTypeHelper.getTypeInfo(code);
			if(info==null){
				return null;
			}
			ItemHolder holder;
			// Default 2928 action with no parameter; it is returned unchanged only for a code that
			// has type info but matches none of the three branches below.
			action = new EQGotoFrameAction(1, 2928);
            if("90004".equals(code) ){
            	// 90004 targets frame 2920 and passes the browser entity directly, not wrapped in
            	// an ItemHolder; its URL is null when there is no margin account.
            	action = new EQGotoFrameAction(1, 2920);
                EQGotoParam p2 = new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity( buildPageUrl(HexinApplication.getInstance()
        				.getResources().getString(R.string.my_info_account_change_pwd)), 2130904703, 2));
                action.setParam(p2);
            }else if("90005".equals(code)) {
            	// 90005 mirrors the primary action, but reads the secondary link resource and
            	// builds its entity with 2 in place of 1.
            	action = new EQGotoFrameAction(1, 2928);
            	int info_id = info.getSecondaryLinkRes();
                String url1 = HexinApplication.getInstance().getResources()
                        .getString(info_id);
                CookieRequestClient frametag = new CookieRequestClient(url1);
                holder = new ItemHolder(CommonBrowserLayout.createCommonBrowserEnity(null, 2130904703, 2), frametag);
                holder.flag = true;
                EQGotoParam p2 = new EQGotoParam(19, holder);
                action.setParam(p2);
                action.setReplaceOld(true);
            }else if("90001".equals(code)){
            	// 90001 opens frame 2927 with no parameter.
            	action = new EQGotoFrameAction(1, 2927);
            }
		}
        return action;
    }
    
    

    /**
     * Each of these three checks passes the code to a different support query on the account
     * manager's cache and returns that result.
     */
    public static boolean isAccountEnabled(String code){
        return AccountManager.getInstance().getCache().isHkusFengkongSupported(code);
    }
    
    public static boolean isAccountVisible(String code){
        return AccountManager.getInstance().getCache().isHkusRzSupported(code);
    }    
    
    public static boolean isAccountLocked(String code){
    	return AccountManager.getInstance().getCache().isHkusHistorySupported(code);
    }
}
