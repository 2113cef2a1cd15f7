/*
 * Fetches a XiNan user's account, branch and product records over HTTP and keeps them in static
 * fields. It also caches the combined raw responses in an encrypted private file so later getters
 * can rebuild them. A request method stores the credentials and caller handler, opens one progress
 * dialog and starts RequestTask or RequestExperienceTask on the shared thread pool. Each task
 * reports to myHandler, which starts RequestBusinessTask, then ProductInfoRequestTask, and finally
 * saves the file and sends FINISHREQUESTDATA to the caller's handler; a failing step sends FAIL
 * instead. The tasks build the saved text in the static userInfoStr as type, user response, branch
 * response and product response joined by "&", which loadDataForFile splits back into four parts,
 * and setContext must be called before any file read or write happens.
 */
package com.evtanix.android.xinan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.security.DESEngine;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpToolsOld;
import com.evtanix.util.JSONTools;
import com.evtanix.util.Log;
import com.evtanix.util.business.TransAutoReloginManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that also serves as the progress dialog's cancel listener, so showProgressbar can pass
 * this to the UI manager; cancelling the dialog does nothing and the running tasks carry on.
 */
public class XNUserInfoManager implements DialogInterface.OnCancelListener
{
    private Context context;
    /**
     * True while this manager shows no progress dialog; showProgressbar sets it false and
     * dismissProgressBar sets it true, so the chained tasks of one request share a single dialog.
     */
    private boolean isProgressBarDismiss = true;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static XNUserInfoManager xnUserInfoManager;

    private static final String TAG = "XNUserInfoManager";

    /**
     * ID, UTYPE and PWD name request parameters sent by the tasks, while FWCP and KHH name fields
     * of the user rows copied by setData.
     */
    public static final String FWCP = "fwcp";

    public static final String ID = "id";

    public static final String UTYPE = "utype";

    public static final String TYPE = "type";

    public static final String PWD = "pwd";
    
    private static final String KEY = "your_des_key_16b";

    public static final String KHH = "khh";
    
    /**
     * Keys of the user rows that setData copies into XiNanUserInfo.
     */
    private static final String MM = "mm";
    
    private static final String TYKH = "tykh";
    
    private static final String KHLX = "khlx";
    
    private static final String CPDJ = "cpdj";
    
    private static final String DH = "dh";

    private static final String KSRQ = "ksrq";
    
    private static final String JSRQ = "jsrq";

    private Handler myHandler;
    
    /**
     * Caller's handler from the latest request; every new request replaces it, and null means the
     * results are only stored, not reported.
     */
    private Handler extreHandler;
    
    /**
     * Built from KEY in the constructor and used by saveUserInfo and getSavedInfo on the whole
     * byte array of the cache file.
     */
    private DESEngine des;
    
    /**
     * Sent by RequestTask and RequestExperienceTask after a successful user parse; the handler
     * then starts RequestBusinessTask.
     */
    private static final int FINISHREQUESTUSERINFO = 1;
    
    /**
     * Sent by ProductInfoRequestTask as the last step of a chain; the handler saves userInfoStr,
     * closes the dialog and reports FINISHREQUESTDATA.
     */
    private static final int FINISHREQUESTBUSINESSINFO = 2;
    
    /**
     * Sent by RequestBusinessTask once branch data and the search count are in; the handler then
     * starts ProductInfoRequestTask.
     */
    private static final int FINAISHREQUESTPRODUCTINFO = 3;
    
    /**
     * 请求最终结束
     */
    public static final int FINISHREQUESTDATA = 100;
    
    /**
     * Sent to myHandler by any task that fails and forwarded to the caller's handler with the same
     * arg1, arg2 and obj; RequestExperienceTask puts its numeric code in arg1.
     */
    public static final int FAIL = 101;
    
    public static double ZJZHW = 300000;

    private static final String KHXM = "khxm";

    private static final String YYB = "yyb";

    private static final String ZJZH = "zjzh";

    private static final String ZJLB = "zjlb";

    private static final String ZJBH = "zjbh";

    private static final String SJ = "sj";

    private static final String EMAIL = "email";

    private static final String XB = "xb";
    
    private static final String ZC = "zc";
    
    private static final String FL = "fl";
    
    private static final String STATE = "state";
    
    private static final String EXPIRED = "expired";
    
    /**
     * Keys of the product rows read by parseProductInfo.
     */
    private static final String RID = "rid";
    
    private static final String CPMC = "cpmc";
    
    private static final String CPMS = "cpms";
    
    private static final String YJL = "yjl";
    
    private static final String CPZT = "cpzt";
    
    private static final String CPFL = "cpfl";
    
    private static final String CPML = "cpml";
    
    private static final String CLASSIDS = "classids";
    
    private AbstractUIManager uiManager;
    
    
    /**
     * Accumulates one request chain: RequestTask or RequestExperienceTask resets it to a 1& or 2&
     * prefix plus the user response, and the later tasks append &response, giving the four-part
     * text that saveUserInfo writes.
     */
    private static String userInfoStr = "";
    /**
     * 用户类型：西南用户
     */
    public static final int XNUSER = 1;

    /**
     * 用户类型：非西南用户
     */
    public static final int NOXINAUSER = 2;
    
    /**
     * 西南用户信息
     */
    private static XiNanUserInfo serviceInfo;
    
    /**
     * 西南体验用户信息
     */
    private static XiNanUserInfo experienceInfo;
    
    /**
     * 西南产品信息
     */
    private static XNProductInfo productInfo;
    
    /**
     * Only set through setServiceStates and reset by clearUserInfo.
     */
    private static XNFwcpState[] serviceStates;
    
    /**
     * Account read on the worker thread through getId by RequestTask and RequestExperienceTask,
     * and reused by the update methods.
     */
    private String id;
    
    /**
     * Sent only by RequestExperienceTask; kept so updateExperienceUserInfo can repeat the login.
     */
    private String pwd;
    
    /**
     * Set by RequestBusinessTask from the search response: true when totalCount is above zero.
     */
    private boolean isHasYYB = false;

	private RuntimeDataManager runtimeDataManager;
	
	/**
	 * USER or NONUSER depending on which request method ran last; tryToRelogin only relogs USER
	 * sessions, and clearUserInfo resets it to null.
	 */
	private LoginType lastLoginType;

    /**
     * 
     * <br>功能简述: 私有，单例模式
     * <br>功能详细描述:
     * <br>注意:
     */
    private XNUserInfoManager()
    {
        // Created without a Looper argument, so it is bound to the thread that first calls
        // getInstance; that thread needs a Looper, and every branch below runs there, not on the
        // pool.
        myHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                //请求用户信息完成
                case FINISHREQUESTUSERINFO:
                    //请求业务信息
                    HexinThreadPool.getThreadPool().execute(showProgressbar(new RequestBusinessTask()));
                    // The dialog from the first task is still open, so showProgressbar only passes
                    // this task through without opening another.
                    break;
                //请求产品信息完成
                case FINISHREQUESTBUSINESSINFO:
                    //请求产品信息完成后，整个流程结束
                    saveUserInfo(userInfoStr);
                    // Saving comes before closing the dialog and notifying the caller, so the
                    // cache file already holds this chain's data when the caller hears of success.
                    dismissProgressBar();
                    if (extreHandler!= null) {
                        extreHandler.sendEmptyMessage(FINISHREQUESTDATA);
                    }
                    break;
                //请求业务信息完成
                case FINAISHREQUESTPRODUCTINFO:
                    //请求产品信息
                    HexinThreadPool.getThreadPool().execute(showProgressbar(new ProductInfoRequestTask()));
                    break;
                case FAIL:
                    dismissProgressBar();
                    String result = (String) msg.obj;
                    // An empty or missing reason is replaced with a default connection-failure
                    // text, so the caller never receives a null message object.
                    if (result == null || "".equals(result)) {
                        msg.obj = "连接失败";
                    }
                    if (extreHandler != null)
                    {
                        // arg1 and arg2 are copied unchanged, which is how RequestExperienceTask's
                        // -1 or -2 code reaches the caller.
                        extreHandler.sendMessage(extreHandler.obtainMessage(FAIL, msg.arg1, msg.arg2, msg.obj));
                    }
                    break;

                default:
                    break;
                }
            }
        };
        // Key bytes come from KEY through the platform default charset.
        byte[] keyBytes = KEY.getBytes();
        des = new DESEngine(keyBytes);
        uiManager = MiddlewareProxy.getUiManager();
        if (runtimeDataManager == null) {
        	// Looked up once here; clearUserInfo retries the lookup if it came back null.
        	runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		}
    }

    /**
     * <br>
     * 功能简述: 单例 <br>
     * 功能详细描述: <br>
     * 注意:
     * 
     * @return
     */
    public synchronized static XNUserInfoManager getInstance()
    {
        // synchronized keeps two threads from building two instances, each with its own handler
        // and state.
        if (xnUserInfoManager == null)
        {
            xnUserInfoManager = new XNUserInfoManager();
        }
        return xnUserInfoManager;
    }

    
    /**
     * @return xiNanUserInfo
     */
    public XiNanUserInfo getXiNanUserInfo()
    {
        // A null field triggers a reload from the cache file, which refills serviceInfo,
        // experienceInfo and productInfo together; when one kind is still null after that, the
        // file is read a second time.
        if (serviceInfo == null) {
            loadDataForFile();
        }
        if (experienceInfo == null) {
            loadDataForFile();
        }
        // Service info wins over experience info when both exist; the result is null when neither
        // could be loaded.
        if (serviceInfo != null) {
            return serviceInfo;
        }
        else if (experienceInfo != null) 
        {
            return experienceInfo;
        }
        return null;
    }
    
    /**
     * 返回体验用户信息
     * @return 体验用户信息
     */
    public XiNanUserInfo getExperienceInfo() 
    {
        if (experienceInfo == null) 
        {
            loadDataForFile();
        }
        return experienceInfo;
    }
    
    /**
     * 返回服务用户信息
     * @return 服务用户信息
     */
    public XiNanUserInfo getServiceInfo() 
    {
        if (serviceInfo == null) 
        {
            loadDataForFile();
        }
        return serviceInfo;
    }
    
    /**
     * Checks only the in-memory fields, without falling back to the file as the getters do.
     */
    public boolean isUserInfoEmpty() {
        return (serviceInfo == null && experienceInfo == null) ? true : false;
    }


    /**
     * @return 用户id
     */
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }


    public String getPwd()
    {
        return pwd;
    }


    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }
    
    public boolean isHasYYB() {
        return isHasYYB;
    }
    

    public void setHasYYB(boolean isHasYYB) {
        this.isHasYYB = isHasYYB;
    }
    
    
    /**
     * <br>功能简述: 设置Context
     * <br>功能详细描述: 用于读写用户信息文件
     * <br>注意:
     * @param context Context
     */
    public void setContext(Context context) 
    {
        this.context = context;
    }
    
    public LoginType getLastLoginType() {
		return lastLoginType;
	}

    /**
     * <br>功能简述:  获取serviceStates
     * <br>功能详细描述:
     * <br>注意:
     * @return serviceStates
     */
    public static XNFwcpState[] getServiceStates()
    {
        return serviceStates;
    }

    
    /**
     * <br>功能简述:  设置serviceStates
     * <br>功能详细描述:
     * <br>注意:
     * @param serviceStates
     */
    public static void setServiceStates(XNFwcpState[] serviceStates)
    {
        XNUserInfoManager.serviceStates = serviceStates;
    }

    /**
     * <br>功能简述: 对外接口，请求西南用户信息
     * <br>功能详细描述:
     * <br>注意:
     * @param id 用户id
     * @param extreHandler 处理得到的信息handler，如果为null，则不需要用户处理返回操作
     */
    public void requestUserInfo(String id, Handler extreHandler)
    {
        // The id is stored before the task starts because RequestTask reads it through getId on
        // the worker thread.
        setId(id);
        this.extreHandler = extreHandler;
        lastLoginType = LoginType.USER;
        // showProgressbar opens the dialog on this thread and returns the task unchanged for the
        // pool.
        HexinThreadPool.getThreadPool().execute(showProgressbar(new RequestTask()));
    }
    
    /**
     * <br>
     * 功能简述: 对外接口，请求西南用户信息 <br>
     * 功能详细描述: context参数未使用 <br>
     * 注意:
     *
     * @param id 用户id
     * @param extreHandler 处理得到的信息handler，如果为null，则不需要用户处理返回操作
     * @param context Context
     */
    public void requestUserInfo(String id, Handler extreHandler, Context context) 
    {
    	requestUserInfo(id, extreHandler);
    }
    
    
    /**
     * <br>功能简述: 从文件中读取西南信息
     * <br>功能详细描述:
     * <br>注意:
     * @return 成功 true，失败 false
     */
    private boolean loadDataForFile() 
    {
        // getSavedInfo gives null without a context, without a file, or when the file is empty, as
        // after clearUserInfo.
        String savedInfo = getSavedInfo();
        if (savedInfo != null && !"".equals(savedInfo)) 
        {
            String[] parts = savedInfo.split("&");
            // Exactly four parts are needed; a stored response that itself contained & changes the
            // count, and the cache is then ignored.
            if (parts.length == 4) 
            {
                String type = parts[0];
                String userinfo = parts[1];
                String yyb = parts[2];
                String product = parts[3];
                loadUserInfoAndYyb(userinfo, yyb, type);
                // The outcome of the user part is not checked; the return value reflects only the
                // product part.
                return loadProduct(product);
            }
        }
        return false;
    }

    private boolean loadUserInfoAndYyb(String userinfo, String yyb, String type) 
    {
        try
        {
            Map<String, String> userinfoJSONObject = JSONTools.parseJSONObj(userinfo);
            String data = userinfoJSONObject.get("result");
            boolean result = false;
            // Type 1 goes through parseUserInfo and type 2 through parseNoUserInfo; any other type
            // returns false without reading the branch part.
            if ("1".equals(type)) 
            {
                result = parseUserInfo(data);
            }
            else if ("2".equals(type)) 
            {
                result = parseNoUserInfo(data);
            }
            if (result)
            {
                Map<String, String> yybJSONObject = JSONTools.parseJSONObj(yyb);
                String resultData = yybJSONObject.get("result");
                List<Map<String, String>> businessInfoList = JSONTools.parseJSONArray(resultData);
                String yybName = "";
                String yybTelephone = "";
                // Branch name and phone are taken only when exactly one branch row exists;
                // otherwise both become empty strings, as in RequestBusinessTask.
                if (businessInfoList != null && businessInfoList.size() == 1)
                {
                    Map<String, String> businessInfoMap = businessInfoList.get(0);
                    yybName = businessInfoMap.get("name");
                    yybTelephone = businessInfoMap.get("telphone");            
                }
                if (experienceInfo != null)
                {
                    experienceInfo.setYybname(yybName);
                    experienceInfo.setYybTelephone(yybTelephone);
                }
                if (serviceInfo != null)
                {
                    serviceInfo.setYybname(yybName);
                    serviceInfo.setYybTelephone(yybTelephone);
                }
                return true;
                
            }
            return false;
         
        }
        catch (JSONException e) 
        {
            e.printStackTrace();
            return false;
        }
    }
    
    private boolean loadProduct(String product) 
    {
        try
        {
            Map<String, String> userinfoJSONObject;
            userinfoJSONObject = JSONTools.parseJSONObj(product);
            // Reads the result field of the saved product response and rebuilds productInfo
            // through parseProductInfo.
            String data = userinfoJSONObject.get("result");
            if (parseProductInfo(data)) 
            {
                return true;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
           return false;
        }
        return false;
    }

    
    /**
     * <br>
     * 功能简述: 登录体验用户 <br>
     * 功能详细描述: <br>
     * 注意:
     *
     * @param name 名称
     * @param pwd 密码
     * @param extreHandler 处理得到的信息handler，如果为null，则不需要用户处理返回操作
     */
    public void requestExperienceInfo(String name, String pwd, Handler extreHandler) 
    {
        // Both values are stored before the task starts, because RequestExperienceTask reads them
        // through getId and getPwd on the worker thread.
        setId(name);
        setPwd(pwd);
        this.extreHandler = extreHandler;
        // NONUSER makes tryToRelogin skip this session.
        lastLoginType = LoginType.NONUSER;
        HexinThreadPool.getThreadPool().execute(showProgressbar(new RequestExperienceTask()));
    }
    
    /**
     * <br>
     * 功能简述: 登录体验用户 <br>
     * 功能详细描述: context参数未使用 <br>
     * 注意:
     *
     * @param id 用户id
     * @param pwd 密码
     * @param extreHandler 处理得到的信息handler，如果为null，则不需要用户处理返回操作
     * @param context Context
     */
    public void requestExperienceInfo(String id, String pwd, Handler extreHandler, Context context) 
    {
    	requestExperienceInfo(id, pwd, extreHandler);
    }
    
    /**
     * <br>功能简述: 更新体验用户信息
     * <br>功能详细描述: 使用已保存的id和密码重新请求
     * <br>注意:
     */
    public void updateExperienceUserInfo()
    {
        // Repeats the login only when experience info is present and both id and pwd are
        // non-empty; the null handler means nobody is notified, though the progress dialog still
        // opens.
        if (experienceInfo != null)
        {
            if (id != null && !"".equals(id))
            {
                if (pwd != null && !"".equals(pwd))
                {
                    requestExperienceInfo(id, pwd, null);
                }
            }
        }
    }
    
    /**
     * <br>功能简述: 更新用户信息
     * <br>功能详细描述: 使用已保存的id重新请求
     * <br>注意:
     */
    public void updateUserInfo()
    {
        // Repeats the request only when service info is present and id is non-empty, with no
        // caller handler to notify.
        if (serviceInfo != null)
        {
            if (id != null && !"".equals(id))
            {
                requestUserInfo(id, null);
            }
        }
    }
    
    /**
     * <br>功能简述: 清空用户信息，退出后需要调用，因为不同用户的的用户信息不一样
     * <br>功能详细描述:
     * <br>注意:
     */
    public void clearUserInfo()
    {
        // Clears the static caches; since deleteFile also empties the file, later getter reloads
        // find nothing and return null.
        serviceInfo = null;
        experienceInfo = null;
        productInfo = null;
        if (runtimeDataManager == null) {
        	runtimeDataManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		}
		if (runtimeDataManager != null) {
        	runtimeDataManager.setXnNonuser(false);
		}
        lastLoginType = null;
        serviceStates = null;
        deleteFile();
    }
    
	/**
	 * Name of the cache file in the app's private file storage.
	 */
	private static final String FILE_NAME = "xinan_user_info.dat";
	
    private void saveUserInfo(String info)
    {
        // Without a context nothing is written and the call returns quietly.
        if (context != null)
        {
            OutputStream fOutputStream = null;
            try
            {
                // MODE_PRIVATE replaces any earlier contents of the file.
                fOutputStream = context.openFileOutput(FILE_NAME,
                        Context.MODE_PRIVATE);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            if (fOutputStream == null)
            {
                return ;
            }
            try
            {
                byte[] bytes = info.getBytes();
                // true here and false in getSavedInfo are passed with the same array and length;
                // the array handed to this call is the one written next.
                des.Packet3Des0(bytes, bytes.length, true);
                fOutputStream.write(bytes);
            }
            catch (IOException e)
            {
                Log.e(TAG, "IOException when saveUserInfo");
            }
            finally
            {
                try
                {
                    fOutputStream.close();
                }
                catch (IOException e)
                {

                }
            }
        }
    }

    private void deleteFile()
    {
        // Overwrites the file with zero bytes instead of removing it; getSavedInfo treats a
        // zero-length file as no data.
        saveUserInfo("");
    }
    
    /**
     * Copies each known key of one JSON row into a new XiNanUserInfo; missing keys give null, the
     * yyb key becomes the branch code, and expired is true only for the text true in any case.
     */
    private static XiNanUserInfo setData(Map<String, String> map) 
    {
        XiNanUserInfo result = new XiNanUserInfo();
        
        result.setKhlx(map.get(KHLX));
        
        result.setCpdj(map.get(CPDJ));
        
        result.setDh(map.get(DH));

        result.setTykh(map.get(TYKH));
        
        result.setMm(map.get(MM));
        
        result.setFwcp(map.get(FWCP));
        
        result.setKsrq(map.get(KSRQ));
        
        result.setJsrq(map.get(JSRQ));

        result.setKhxm(map.get(KHXM));

        result.setKhh(map.get(KHH));

        result.setYybcode(map.get(YYB));

        result.setZjzh(map.get(ZJZH));

        result.setZjlb(map.get(ZJLB));

        result.setZjbh(map.get(ZJBH));

        result.setSj(map.get(SJ));

        result.setEmail(map.get(EMAIL));

        result.setXb(map.get(XB));
        
        result.setZc(map.get(ZC));
        
        result.setFl(map.get(FL));
        
        result.setState(map.get(STATE));
        
        result.setExpired(Boolean.parseBoolean(map.get(EXPIRED)));
        
        return result;
    }
    
    /**
     * <br>功能简述: 解析体验用户信息
     * <br>功能详细描述:
     * <br>注意:
     * @param data 过滤后的数据
     * @return 成功返回true，失败返回false
     */
    public static boolean parseNoUserInfo(String data) 
    {
        List<Map<String, String>> list;
        try 
        {
            list = JSONTools.parseJSONArray(data);
            // Only the first row is used; an empty array returns false, which
            // RequestExperienceTask turns into a FAIL, and data that is not an array fails through
            // the catch.
            if (list.size() >= 1) {
                XiNanUserInfo temp = setData(list.get(0));
                experienceInfo = temp;
                experienceInfo.setUtype(2);
                return true;
            }
            else 
            {
                return false;
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            android.util.Log.d("XNUserinfo", "西南用户数据读取出错");
            return false;
        }
    }
    
    /**
     * <br>功能简述: 解析用户信息
     * <br>功能详细描述: 结束日期为20500101的作为服务用户信息，其余作为体验用户信息
     * <br>注意: 
     * @param data 过滤后的用户信息
     * @return 成功 true 失败false
     */
    public static boolean parseUserInfo(String data) 
    {
        List<Map<String, String>> list;
        try
        {
            list = JSONTools.parseJSONArray(data);
            // Each row goes to serviceInfo when its jsrq equals the fixed end-date string and to
            // experienceInfo otherwise, so a later row of the same kind replaces an earlier one;
            // both kinds get utype 1. An empty array still returns true and leaves the fields
            // unchanged.
            for (int i = 0; i < list.size(); i++)
            {
                XiNanUserInfo temp = setData(list.get(i));
                if (temp != null)
                {
                    if ("20500101".equals(temp.getJsrq())) 
                    {
                        serviceInfo = temp;
                        serviceInfo.setUtype(1);
                    }
                    else 
                    {
                        experienceInfo = temp;
                        experienceInfo.setUtype(1);
                    }
                }
            }
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            android.util.Log.d("XNUserinfo", "西南用户数据读取出错");
            return false;
        }
    }
    
    
    /**
     * <br>功能简述: 解析产品信息
     * <br>功能详细描述:
     * <br>注意:
     * @param userInfoStr 产品数据
     */
    public static boolean parseProductInfo(String userInfoStr)
    {
        List<Map<String, String>> list;
        try
        {
            list = JSONTools.parseJSONArray(userInfoStr);
            // An empty array is turned into a JSONException so the method returns false;
            // ProductInfoRequestTask still accepts the exact text [] as success.
            if (list.size() <= 0)
            {
                throw new JSONException(userInfoStr);
            }
            // A fresh object is built and every row overwrites the same fields, so the last row
            // wins: rows with rid 1 then 2 leave rid 2.
            productInfo = new XNProductInfo();
            Map<String, String> map;
            int size = list.size();
            for (int i = 0; i < size; i++)
            {
                map = list.get(i);
                productInfo.setRid(map.get(RID));
                productInfo.setCpmc(map.get(CPMC));
                productInfo.setCpms(map.get(CPMS));
                productInfo.setYjl(map.get(YJL));
                productInfo.setCpzt(map.get(CPZT));
                productInfo.setCpfl(map.get(CPFL));
                productInfo.setCpml(map.get(CPML));
                // classids is split on commas, so a value of a,b gives two entries.
                productInfo.setClassids(map.get(CLASSIDS).split(","));
            }
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            android.util.Log.d("XNProductInfo", "西南产品数据读取出错");
            return false;
        }
        
    }


    public XNProductInfo getProductInfo()
    {
        if (productInfo == null) 
        {
            // A null product triggers the same full reload from the file that the user getters
            // use.
            loadDataForFile();
        }
        return productInfo;
    }
    
    /**
     * <br>功能简述: 设置产品信息
     * <br>功能详细描述: 谨慎使用
     * <br>注意:
     * @param productInfo
     */
    public void setProductInfo(XNProductInfo productInfo)
    {
        XNUserInfoManager.productInfo = productInfo;
    }


    /**
     * <br>功能简述: 从文件中获得用户的信息
     * <br>功能详细描述: 需要先设置context
     * <br>注意:
     * @return 用户信息
     */
    private String getSavedInfo() 
    {
        // Needs setContext first; without it, or without the file, the method returns null.
        if (context != null)
        {
            InputStream inputStream = null;
            try
            {
                inputStream = context.openFileInput(FILE_NAME);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            if (inputStream == null)
            {
                return null;
            }
            try
            {
                // The file is read with one read call into a buffer sized by available(); zero
                // means no data.
                int available = inputStream.available();
                if (available <= 0)
                {
                    return null;
                }
                byte[] bytes = new byte[available];
                inputStream.read(bytes);
                // Reverses the transform applied in saveUserInfo before the bytes become text in
                // the default charset.
                des.Packet3Des0(bytes, bytes.length, false);
                return new String(bytes);
            }
            catch (IOException e)
            {
                Log.e(TAG, "IOException when getSavedInfo");
            }
            finally
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {

                }
            }
        }
        return null;
    }
    
    /**
     * 显示加载框
     */
    public Runnable showProgressbar(Runnable runnable)
    {
        // Opens the dialog only when none is showing, so chained tasks passing through here share
        // one; the flag is cleared even when no UI manager is available.
        if (isProgressBarDismiss == true)
        {
            try
            {
            	if (uiManager == null) {
            		uiManager = MiddlewareProxy.getUiManager();
				}
            	if (uiManager != null) {
                    uiManager.showProgressbar(this, XNConst.dialogTitle, XNConst.dialogNotice);
				}
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            } 
            isProgressBarDismiss = false;
        }
        return runnable;
    }
    
    /**
     * 关闭加载框
     */
    public void dismissProgressBar() 
    {
        try {
            // Cancels only when this manager believes a dialog is open; the flag is reset to true
            // afterwards in every case, so the next request can show a new dialog.
            if (!isProgressBarDismiss)
            {
            	if (uiManager != null) {
            		uiManager.cancelProgressbar();
				}
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        } 
        isProgressBarDismiss = true;
    }
    
    /**
     * <br>功能简述: 获取服务产品代码
     * <br>功能详细描述: 取服务用户与未过期体验用户的产品代码中较大的一个
     * <br>注意:
     * @return 若没有任何服务产品，返回0
     */
    private String getFwcpCode() 
    {
        // These getters may reload from the cache file when a field is null.
        XiNanUserInfo trueInfo = XNUserInfoManager.getInstance().getServiceInfo();
        XiNanUserInfo experienceInfo = XNUserInfoManager.getInstance().getExperienceInfo();
        StringBuilder result = new StringBuilder();
        try
        {
            // For service fwcp 3 and an unexpired experience fwcp 5 the result is 5, or 3 if the
            // experience is expired; a missing or non-numeric value on either side throws
            // NumberFormatException and gives 0.
            int serviceFwcp = trueInfo != null ? Integer.valueOf(trueInfo.getFwcp()) : 0;
            int experienceFwcp = (experienceInfo != null && experienceInfo.isExpired() == false)
                                 ? Integer.valueOf(experienceInfo.getFwcp()) : 0;
            result.append(serviceFwcp < experienceFwcp ? experienceFwcp : serviceFwcp);
        }
        catch (NumberFormatException e)
        {
            result.append(0);
        } 
        return result.toString();
    }
    
    public void tryToRelogin() 
    {
        // Acts only when the configured qsid matches and the last login was an ordinary user;
        // experience logins are left alone.
        if (isXiNanQS()) 
        {
            XNUserInfoManager instance = XNUserInfoManager.getInstance();
            if (instance != null) 
            {
                if (LoginType.USER.equals(instance.getLastLoginType())) 
                {
                    // Clearing first empties both caches and the file so the new request starts
                    // from nothing; the null handler means the result is only stored.
                    instance.clearUserInfo();
                    instance.requestUserInfo(TransAutoReloginManager.getInstance(context).getWeiTuoAccount(), null);
                }
            }
        }
    }
    
    private boolean isXiNanQS() 
    {
        // Reads qsid from the configuration tied to the UI manager's current activity and compares
        // it with a fixed code.
        HangqingConfigManager hangqingConfigManager = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
        if ("73".equals(hangqingConfigManager.getConfig("qsid"))) 
        {
            return true;
        }
        return false;
    }

    /**
     * 加载框取消时不做处理
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
    }

    /**
     * 请求产品信息
     */
    private class ProductInfoRequestTask implements Runnable
    {
        @Override
        public void run()
        {
            String data = null;
            try
            {
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // The id sent is the larger usable fwcp code from getFwcpCode, or 0 when none is
                // usable.
                params.add(new BasicNameValuePair(ID, getFwcpCode()));
                String response = HttpToolsOld.getString(XNConst.FWCP, params, 1);
                data = JSONTools.parseJSONObj(response).get("result");
                // Failure needs both an unparsable result and a result other than the exact text
                // []; an empty list therefore completes the chain and leaves any earlier
                // productInfo in place.
                if (!parseProductInfo(data) && !"[]".equals(data))
                {
                    myHandler.sendMessage(myHandler.obtainMessage(FAIL, data));
                }
                else
                {
                    // The raw, undecoded response is appended as the fourth part.
                    userInfoStr = userInfoStr + "&" + response;
                    myHandler.sendEmptyMessage(FINISHREQUESTBUSINESSINFO);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // data is still null if the request or parsing threw before result was read; the
                // handler then substitutes its default message.
                myHandler.sendMessage(myHandler.obtainMessage(FAIL, data));
            }
        }
    }

    /**
     * 请求营业部信息
     */
    private class RequestBusinessTask implements Runnable
    {
        @Override
        public void run()
        {
            String data = null;
            try
            {
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // Without any user info, getXiNanUserInfo returns null and the resulting exception
                // is reported as FAIL by the catch below.
                params.add(new BasicNameValuePair(ID, getXiNanUserInfo().getYybcode()));
                String response = HttpToolsOld.getString(XNConst.YYB, params, 1);
                data = JSONTools.parseJSONObj(response).get("result");
                List<Map<String, String>> businessInfoList = JSONTools.parseJSONArray(data);
                String yybName = "";
                String yybTelephone = "";
                if (businessInfoList != null && businessInfoList.size() == 1)
                {
                    Map<String, String> businessInfoMap = businessInfoList.get(0);
                    yybName = businessInfoMap.get("name");
                    yybTelephone = businessInfoMap.get("telphone");
                }
                if (experienceInfo != null)
                {
                    experienceInfo.setYybname(yybName);
                    experienceInfo.setYybTelephone(yybTelephone);
                }
                if (serviceInfo != null)
                {
                    serviceInfo.setYybname(yybName);
                    serviceInfo.setYybTelephone(yybTelephone);
                }
                // The raw branch response becomes the third part, after type and user response.
                userInfoStr = userInfoStr + "&" + response;
                // A second request asks the search service for the fixed category list and paging
                // values, limited to the user's branch code when user info exists; its count
                // decides isHasYYB.
                ArrayList<BasicNameValuePair> searchParams = new XNZiXunInfo("1009,1008,1010,1011", "1", "1", "1",
                        XNUtil.getTestDate()).getPair();
                XiNanUserInfo userInfo = XNUserInfoManager.getInstance().getXiNanUserInfo();
                if (userInfo != null)
                {
                    searchParams.add(new BasicNameValuePair("dictsale", userInfo.getYybcode()));
                }
                String searchResponse = HttpToolsOld.getString(XNConst.SEARCH, searchParams, 1);
                // A response without totalCount throws JSONException and fails the whole chain,
                // although the branch data above was already applied.
                if (new JSONObject(searchResponse).getInt("totalCount") > 0)
                {
                    isHasYYB = true;
                }
                else
                {
                    isHasYYB = false;
                }
                // Handing control back to the handler thread keeps the next task's start and
                // dialog handling there.
                myHandler.sendEmptyMessage(FINAISHREQUESTPRODUCTINFO);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                myHandler.sendMessage(myHandler.obtainMessage(FAIL, data));
            }
        }
    }

    /**
     * 请求西南用户信息
     */
    private class RequestTask implements Runnable
    {
        @Override
        public void run()
        {
            String data = null;
            try
            {
                // The success message is obtained up front but sent only when parsing succeeds.
                Message message = myHandler.obtainMessage(FINISHREQUESTUSERINFO);
                userInfoStr = "";
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                // utype and id pass through XNConst.Encoder, and the response goes through
                // XNConst.Decoder before parsing, so the decoded text is what gets cached.
                params.add(new BasicNameValuePair(UTYPE, XNConst.Encoder("1")));
                params.add(new BasicNameValuePair(ID, XNConst.Encoder(getId())));
                String response = XNConst.Decoder(HttpToolsOld.getString(XNConst.USERINFO, params, 1));
                data = JSONTools.parseJSONObj(response).get("result");
                if (parseUserInfo(data))
                {
                    // Prefix 1 makes loadUserInfoAndYyb use parseUserInfo on reload.
                    userInfoStr = "1&" + response;
                    myHandler.sendMessage(message);
                }
                else
                {
                    // On failure the result is read as an object with message and code: code -1
                    // sends only the message text, any other code sends the raw result, and a
                    // result that is not an object fails through the catch.
                    String errorMessage = new JSONObject(data).optString("message");
                    if ("-1".equals(new JSONObject(data).optString("code")))
                    {
                        myHandler.sendMessage(myHandler.obtainMessage(FAIL, errorMessage));
                    }
                    else
                    {
                        myHandler.sendMessage(myHandler.obtainMessage(FAIL, data));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                myHandler.sendMessage(myHandler.obtainMessage(FAIL, data));
            }
        }
    }

    /**
     * 请求体验用户信息
     */
    private class RequestExperienceTask implements Runnable
    {
        @Override
        public void run()
        {
            String data = null;
            try
            {
                Message message = myHandler.obtainMessage(FINISHREQUESTUSERINFO);
                userInfoStr = "";
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair(UTYPE, XNConst.Encoder("2")));
                params.add(new BasicNameValuePair(ID, XNConst.Encoder(getId())));
                // The password is encoded the same way as the id.
                params.add(new BasicNameValuePair(PWD, XNConst.Encoder(getPwd())));
                String response = XNConst.Decoder(HttpToolsOld.getString(XNConst.USERINFO, params, 1));
                data = JSONTools.parseJSONObj(response).get("result");
                if (parseNoUserInfo(data))
                {
                    // Prefix 2 makes loadUserInfoAndYyb use parseNoUserInfo on reload.
                    userInfoStr = "2&" + response;
                    myHandler.sendMessage(message);
                }
                else
                {
                    String errorMessage = new JSONObject(data).optString("message");
                    String code = new JSONObject(data).optString("code");
                    // Codes -1 and -2 reach the caller with the numeric code in arg1 and the
                    // message text in obj; any other code sends the raw result with arg1 left at
                    // 0.
                    if (!"-1".equals(code) && !"-2".equals(code))
                    {
                        myHandler.sendMessage(myHandler.obtainMessage(FAIL, data));
                    }
                    else
                    {
                        myHandler.sendMessage(myHandler.obtainMessage(FAIL,
                                Integer.valueOf(code).intValue(), 0, errorMessage));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Also covers a result that is not a JSON object when the code is read, sending
                // whatever result text was obtained.
                myHandler.sendMessage(myHandler.obtainMessage(FAIL, data));
            }
        }
    }
}
