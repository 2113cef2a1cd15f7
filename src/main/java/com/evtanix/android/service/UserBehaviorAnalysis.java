/*
 * Records user actions as text records and sends them to a behavior-analysis server in batches.
 * The save* methods build a dot-separated payload and pass it to saveBehavior, which drops
 * payloads that contain a WEITUO_TAG code and formats the rest as time, data and type fields ended
 * by a one-character terminator before handing them to saveOperation. saveConnectServerBehavior,
 * saveExceptionInfo and saveBehaviorStandard format their own records. updateCbasInfo takes a send
 * period pushed by the server, and handleSendTask then starts or stops a fixed-rate task that
 * calls sendDataBefore, which sends each user's queued records only when CBASServer reports a
 * connection. Exception records for users without level-1 permission are held in a private file of
 * "userName=...&netinfos=..." segments and are sent on a later connected send. open must supply a
 * Context before any method that touches files.
 */
package com.evtanix.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.common.net.SpeedTester;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.server.CBASServer;
import com.evtanix.middleware.connect.server.ConnectHelper;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class UserBehaviorAnalysis implements NetWorkClinet {

	public static final String LOG_TAG = "UserBehaviorAnalysis";
	
	//定时发送时间为服务器后台指定
	public static final int DEFAULT_PERIOAD = 5;//默认是5s
	
	/**
	 * Matches the -1 that updateCbasInfo keeps as the period when the pushed text has no GPInt
	 * item.
	 */
	public static final int INVALID_PERIOAD = -1;
	
	// 网络异常类型
	public static final int ACTIONNETWORK_REQUEST_TIMEOUT = 0;
	public static final int ACTIONNETWORK_INVALID = 2;
	public static final int ACTIONNETWORK_CHANGE_NOREACHABLE = 3;
	public static final int ACTIONNETWORK_DATA_RECEIVER_FAIL = 4;
	public static final int ACTIONNETWORK_DATA_SEND_FAIL = 5;
	public static final int ACTIONNETWORK_CHANGE_AND_RECONNECTING = 6;
	
	// 用户行为原子化行为类型
	
	//空行为
	public static final int ACTION_NONE = 0;		
	//点击标志
	public static final int ACTION_CLICK = 1;
	//双击标志
	public static final int ACTION_DOUBLE_CLICK = 2;
	//长按标志
	public static final int ACTION_HOLD_DOWN = 3;	
	//暗战代码访问条数
	public static final int ACTION_SEACHCODE_REFER = 4;	
	//快捷键点击
	public static final int ACTION_FOREIGN_KEY = 5;
	//切换屏幕方向访问条数
	public static final int ACTION_CHANGE_ORIENTATION = 6;	
	//屏幕向上滑动访问条数
	public static final int ACTION_SIGN_UP_TO_DOWN = 7;	
	//屏幕向下滑动访问条数
	public static final int ACTION_SIGN_DOWN_TO_UP = 8;	
	//屏幕向右滑动访问条数
	public static final int ACTION_SIGN_LEFT_TO_RIGHT = 9;
	//屏幕向左滑动访问条数
	public static final int ACTION_SIGN_RIGHT_TO_LEFT = 10;
	//组件速度行为
	public static final int ACTION_COMPONENCT_SPEED = 14;
	//超时行为
	public static final int ACTION_NET_TIME_OUT = 15;
	//点击标志
	public static final int ACTION_TYPE_NORM_CLICK = 1001;//普通的点击须上传行为
	
	public static final int ACTION_SIGN_MULTI_UP_TO_DOWN = 16;//行情，滑动屏幕以及锁定十字线;
	
	public static final int ACTION_SIGN_MULTI_DOWN_TO_UP = 17;//行情，滑动屏幕以及锁定十字线;
	
	public static final int ACTION_SIGN_MULTI_LEFT_TO_RIGHT = 18;//行情，滑动屏幕以及锁定十字线;
	
	public static final int ACTION_SIGN_MULTI_RIGHT_TO_LEFT = 19;//行情，滑动屏幕以及锁定十字线;
	
	public static final int ACTION_TIME_TJ = 31;
	
	public static final int ACTION_UNKNOWN = 99;
	
	// 用户行为点线面行为类型
	public static final int ACTION_OPERATE_TYPE_DEFAULT = 0;
	public static final int ACTION_OPERATE_TYPE_CLICK = 1;
	public static final int ACTION_OPERATE_TYPE_SLIDE = 2;

	/** 更新弹出窗(隐藏) **/// 0：弹出窗出现；1：弹出窗隐藏
	public static final int UPDATE_DIALOG_APPEAR = 0;
	public static final int UPDATE_DIALOG_DISMISS = 1;

	/** 更新弹出窗(按钮) **/// 2：友好提示框点击“以后更新”；3：强制更新弹出窗点击“更新”；4：无更新弹出窗点击“取消”按钮；5：强制更新弹出窗点击“取消”按钮时选择“退出应用”；6：强制更新弹出窗点击“取消”按钮时选择“取消下载”；7：友好提示框点击“安装后更新”；8：强制更新弹出窗口点击“更新”按钮时选择“安装后更新”；9：强制更新弹出窗口点击“取消”按钮时选择“取消安装”
	public static final int UPDATE_BUTTON_UPDATE_FRIENDLY = 2;
	public static final int UPDATE_BUTTON_UPDATE_FORCE = 3;
	public static final int UPDATE_BUTTON_NO_UPDATE_CLICK = 4;
	public static final int UPDATE_BUTTON_EXIT_APP = 5;
	public static final int UPDATE_BUTTON_CANCEL_DOWNLOAD = 6;
	public static final int UPDATE_BUTTON_INSTALL = 7;
	public static final int UPDATE_BUTTON_INSTALL_FORCE = 8;
	public static final int UPDATE_BUTTON_CANCEL_INSTALL = 9;

	//监控信息埋点
	public static final int ACTION_MONITOR_INFORMATION = 41;
	
	public static final int ACTION_EVENT_NORM_DEFAULT = 0;
	
	public static final int ACTION_EVENT_NORM_TOP_BACK = 1;
	
	public static final int ACTION_EVENT_NORM_PHYSICS_BACK = 2;	

	// 按键在excel中的第一级分类
	//返回
	public static final int KEY_EVENT_BACK = 1;
	//菜单(横竖屏可变)
	public static final int KEY_EVENT_MENU = 2;
	//放大镜(横竖屏可变)
	public static final int KEY_EVENT_SEARCH = 0;
	//横屏返回
	public static final int KEY_EVENT_BACK_LAND = 4;
	//横屏菜单
	public static final int KEY_EVENT_MENU_LAND = 5;
	//横屏放大镜
	public static final int KEY_EVENT_SEARCH_LAND = 3;
	//button分类
	public static final int KEY_EVENT_MENU_OUT = 6;

	// 未知操作信息
	public static final int UNKNOWN_DIALOG_OPERATION_DISMISS = 0;

	//网络类型
	public static final int CONNECT_NET_TYPE = 20;
	
	//用户操作记录的最大存储条数
	public static final int MAX_STORE_SIZE = 50; 
	
	/**
	 * 最大发送周期（300s）
	 */
	public static final int MAX_SEND_PERIOD = 300;

	// 记录用户操作, key为用户名
	private ConcurrentMap<String, List<UserOperation>> userOperationsMap = new ConcurrentHashMap<String, List<UserOperation>>();

	/**
	 * Set true by handleSendTask when the period is 0 and false when it is positive;
	 * stopRecordUserOperation also clears it when the period is negative.
	 */
	public boolean isInTime = false;

	/**
	 * Seconds between scheduled sends. setPeriod caps it at MAX_SEND_PERIOD, 0 means no scheduled
	 * task, and a negative value makes handleSendTask do nothing.
	 */
	private int sendPeriod = DEFAULT_PERIOAD; // 定时发送时间间隔
	
	/**
	 * Handle of the fixed-rate send task, kept so that stopSendTask can cancel it before a new
	 * task replaces it.
	 */
	private ScheduledFuture<?> scheduledFuture;

	/**
	 * Char value of the record terminator that getASCI turns into sendASCII.
	 */
	private static final int CBAS_ASCII = 1;

	/**
	 * Set by open. readFile, saveExcInfoToFile and clearFileContent resolve the app files
	 * directory through it, and saveBehaviorStandard passes it to BuryPointRecordManager.
	 */
	private Context context;
	
	/**
	 * Private file that holds exception records queued by saveExceptionInfo until
	 * sendExcetptionInfo can send them.
	 */
	private String NETTIMEOUT="saveNetTimeout.txt";		//此文件记录超时信息
	public static final String CBAS_WEB_KEY_TYPE_CLICK ="isclick";
	public static final String CBAS_WEB_KEY_FROM_RESOURCEID ="from_resourcesid";
	public static final String CBAS_WEB_KEY_FROM_FRAMEID ="from_frameid";
	public static final String CBAS_WEB_KEY_TO_FRAMEID ="to_frameid";
	public static final String CBAS_WEB_KEY_FROM_OBJECT ="from_object";
	public static final String CBAS_WEB_KEY_ISBACK ="is_fanhui";
	public static final String CBAS_WEB_KEY_PACKAGENAME="packagename";
	public static final String CBAS_WEB_KEY_ID="id";
	/**
	 * These two markers frame each user's segment in that file, e.g. "userName=u1&netinfos=R1R2",
	 * with segments placed one after another.
	 */
	public static  final String USERNAME_TAG="userName=";
	public static final String NETINFO_TAG="&netinfos=";
	public static final String GPHONE_PREFIX = "g_";
	
	/**
	 * A record is dropped when any of these codes appears anywhere in its data. 2609 and 2682 are
	 * listed twice, which only repeats the same check.
	 */
	public static final int[] WEITUO_TAG = {2602,2682,2604,2605,2606,2609,2610,2609,2611,2821,2613,2614,2616,2617,2618,2619,2621,2622,2623,3074,2680,2682,2683,2013,2014,2015,2017,2018,2624,2631};
	
	/**
	 * Static and reassigned by every constructor call; each record builder appends it as the last
	 * character of a record.
	 */
	private static String sendASCII;
	
	public static final int PUSH_CLOSE = 0;
	public static final int PUSH_OPEN = 1;
	
	public static final int PUSH_MESSAGE_CLOSED = 0;
	public static final int PUSH_MESSAGE_CHECKED = 1;
	public static final int PUSH_MESSAGE_EXCEPTION = -1;
	
	public static final int ACTION_PUSH = 13;
	public static final int ACTION_PUSH_TOGGLE=21;
	public static final int ACTION_PUSH_CHECK_IN_MC=22;
	public static final int ACTION_WEITUO_EXCEPTION=23;//监控到存在委托异常
	
	public static final int ACTION_WIDGET_JUMP=26;//点击widget跳转到目标页面行为，父页面id。子页面id
	/**
	 * 连接接本地服务上报
	 * 	连接过程中的耗时情况
	 * 	连接服务失败上报，
	 * （1）停留在本地服务
	 * （2）杀进程
	 * （3）超时
	 */
	public static final int ACTION_CONNECT_SERVER_RESULT = 25;
	
	 // 连接成功
     public static final int TYPE_CONNECT_SERVER_SUCCESS = 0;
    
     // 连接服务失败  
     public static final int TYPE_CONNECT_SERVER_FAIL = 1;
     
     // 连接服务超时 	
     public static final int TYPE_CONNECT_SERVER_TIMEOUT = 2;
     
     // 登陆服务被杀 	
     public static final int TYPE_CONNECT_SERVER_KILLED = 3;
     
     
	/**
	 * 被异常关闭行为
	 */
	public static final int TYPE_WEITUO_LOGOUT_EXCEPTION = 1;
	/**
	 * 登录超时页面停留的行为
	 */
	public static final int TYPE_WEITUO_LOGIN_TIMEOUT1 = 2;
	/**
	 * 登录超时页面未停留的行为
	 */
	public static final int TYPE_WEITUO_LOGIN_TIMEOUT2 = 3;
	/**
	 * 登录委托失败的行为（除去被强制退出再登录失败的可能）
	 */
	public static final int TYPE_WEITUO_LOGIN_FAIL = 4;
	/**
	 * 尝试登录委托后成功的行为
	 */
	public static final int TYPE_WEITUO_AUTO_RELOGIN_SUCCSESS = 5;
	/**
	 * 尝试登录委托后失败
	 */
	public static final int TYPE_WEITUO_AUTO_RELOGIN_FAIL = 6;
     
     //域名无法解析
     public static final int TYPE_CONN_SERVER_UNKNOWNHOSTEXCEPTION = 1;
     //登入时发生IO异常（出错）; 显示服务器未响应。登入服务无法响应
    public static final   int TYPE_CONN_SERVER_IOEXCEPTION=2;
     //拦截到其他异常
    public static final   int TYPE_CONN_SERVER_OTHER_EXCEPTION=3;
    public static final   int TYPE_CONN_SERVER_EXCEPTION_DNS_PARSE_FAIL=4;
    public static final   int TYPE_CONNECT_SERVER_UNKONW = 2050;
	
	public static final int TYPE_DOMAIN_PARSE_FAIL = 4;
	
	public static final int TYPE_DOMAIN_PARSE_TIMEOUT = 5;
	
	public static final int REMEMBERSERVER_CHECK = 1;
	
	public static final int REMEMBERSERVER_UNCHECK = 0;
	
	/**
	 * 发送连接上次选择服务器埋点类型
	 */
	public static final int ACTION_CONNECT_SERVER_REMEMBER_CHOOSE = 96;
	
	/**
	 * 发送更改服务器埋点类型
	 */
	public static final int ACTION_CONNECT_SERVER_MAN_CHANAGE = 98;
	
	/**
	 * 发送更改服务埋点类型,点缓存
	 */
	public static final int ACTION_CONNECT_SERVER_MAN_CHANAGE_CACHE = 97;
	
	/**
	 * 发送连接当前请求主站
	 */
	public static final int ACTION_CONNECT_SERVER_DYNAMIC = 99;
	
	/**
	 * 连接默认域名
	 */
	public static final int ACTION_CONNECT_SERVER_DOMAIN = 0;

	/**
	 * 连接线路一
	 */
	public static final int ACTION_CONNECT_SERVER_NUM1 = 1;
	
	/**
	 * 连接线路二
	 */
	public static final int ACTION_CONNECT_SERVER_NUM2 = 2;
	
	/**
	 * 连接线路三
	 */
	public static final int ACTION_CONNECT_SERVER_NUM3 = 3;
	
	/**
	 * Fills sendASCII. Every record builder is an instance method, so the terminator is set before
	 * any record is made.
	 */
	public UserBehaviorAnalysis() {
		sendASCII = getASCI();
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * Must be called before the file methods or saveBehaviorStandard, since they dereference
	 * context.
	 */
	public void open(Context pcontext){
		this.context = pcontext;
	}

	/**
	 * 
	 * 停止记录用户行为
	 * 
	 */
	public synchronized void stopRecordUserOperation(boolean isClear) {
		// 停止发送；需要时清空userOperationsMap
		stopSendTask();
		// Only a negative period clears isInTime; a period of 0 leaves it as handleSendTask set
		// it. When isClear is false, the queued records stay for the next send.
		if (getTime() < 0) {
			isInTime = false;
		}
		if (isClear) {
			if(userOperationsMap != null ){
				userOperationsMap.clear();
			}
		}
	}


	@Override
	public void request() {

	}

	/**
	 * Hands the whole array, from offset 0 to its length, to the middleware request.
	 */
	private void request(byte[] data) {
		MiddlewareProxy.request(2200, 65280, 1179650, data, 0, data.length, true, true, false, 1);
	}

	@Override
	public void receive(StuffBaseStruct structBase) {

	}

	/**
	 * UTF-8 bytes of the latest payload built by send; each call overwrites them.
	 */
	private byte[] bufferReadyToSend;

	/**
	 * Runs the payload through addHead, encodes it as UTF-8 and logs the user, text and byte
	 * length; the user name is only logged.
	 */
	private void send(String origData, String useName) {
		String addHeadData = addHead(origData, useName);
		try {
			bufferReadyToSend = addHeadData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.v(LOG_TAG, "send username=" + useName + ", addHeadData " + addHeadData + ", length=" + bufferReadyToSend.length
				);
	}

	public int getTime() {
		return sendPeriod;
	}

	/**
	 * Returns non-empty data unchanged and null for null or empty input; useName plays no part.
	 */
	private String addHead(String data,String useName) {
		if (data != null && !data.equals("")) {
			return data;
		} else {
			return null;
		}
	}

	/**
	 * 返回用户行为分析中的16进制'\001'
	 * @return String
	 */
	public static String getASCI() {
		// One-character string whose char value is 1, appended as the end-of-record marker.
		char[] cs = { (char) CBAS_ASCII };
		return new String(cs);
	}


	/**
	 * 设置发送时间间隔
	 */
	public void setPeriod(int period) {
		// Only the upper bound is enforced: 400 becomes 300, while 0 and negative values pass
		// through unchanged. The new value takes effect only when handleSendTask runs next.
		if (period > MAX_SEND_PERIOD) {
			period = MAX_SEND_PERIOD;
		}
		sendPeriod = period;

	}

	/**
	 * 周期为0时立即停止，大于0时按发送周期定时执行
	 */
	public synchronized void handleSendTask() {
		// Reads sendPeriod as it stands: 0 sets isInTime and cancels the task, a positive value
		// restarts it, and a negative value changes nothing.
		if (sendPeriod == 0) {
			// 在规定时间内
			isInTime = true;
			stopSendTask();

		} else if (sendPeriod > 0) {
			isInTime = false;
			startSendTask();
		}

	}

	/**
	 * 发送数据，按发送周期定时执行
	 */
	private Runnable sendTask= new Runnable() {
		// Scheduled runs pass false, so queued records are cleared only after a connected send.
		@Override
		public void run() {
			sendDataBefore(false);
		}
	};
	private void startSendTask() {
		stopSendTask();		
		// The previous task is cancelled first so the handle never leaves an older task running.
		// With no initial delay, the first send happens at once and then repeats every sendPeriod
		// seconds; 5 gives 5000 ms.
		scheduledFuture = HexinThreadPool.getThreadPool().scheduleAtFixedRate(sendTask, 0, sendPeriod * 1000, TimeUnit.MILLISECONDS);		
	}

	private void stopSendTask() {
		// Does nothing when no task has been scheduled yet.
		if(scheduledFuture != null){
			HexinThreadPool.cancelTaskFuture(scheduledFuture, true);
		}
	}
	
	
	/**
	 * Entry point for an immediate send; true clears the queued records even when the server is
	 * not connected.
	 */
	public void sendCBAS(boolean flag){
		sendDataBefore(flag);
	}
	public void sendDataBefore(boolean flag) {
		boolean isConnected = false;
		// When the server is not connected, this call only asks ConnectHelper to connect and sends
		// nothing; the records wait for a later call.
		if (CBASServer.instance().isConnected()) {
			isConnected = true;
		} else {
				ConnectHelper.connectCbasServer();
		}
		if(isConnected){
			sendExcetptionInfo();
		}
		// Each user's records are joined in list order, skipping null strings, and sent as one
		// payload per user.
		if (isConnected&&userOperationsMap != null && userOperationsMap.size() > 0) {
			for(String userName :userOperationsMap.keySet()){
				StringBuffer result = new StringBuffer();
				List<UserOperation> lst = userOperationsMap.get(userName);
				int count = lst.size();
				for(int i = 0;i < count;i++){
					if(lst.get(i).operationStr != null ){
						result.append(lst.get(i).operationStr);
					}
				}
				
				send(result.toString(),userName);
			
			}
		}
		// The map is cleared after a connected send, or always when flag is true; with flag true
		// and no connection, the records are dropped without being sent.
		if(isConnected||flag){
			if(userOperationsMap != null ){
				userOperationsMap.clear();
			}
		}
	}
	
	
	/**
	 * Each file segment after "userName=" is cut at "&netinfos=" into a name and its records, and
	 * the records are sent under that name. For "userName=u1&netinfos=R1R2", this sends "R1R2" as
	 * u1.
	 */
	public  void sendExcetptionInfo() {
		String str =readFile(NETTIMEOUT);						//读取本地保存的超时信息
		if(str!=null&&str.length()>0){
			
			
			String[] spilt = str.split(USERNAME_TAG);
			if(spilt!=null&&spilt.length>0){
				for(String user:spilt){
					if(user!=null&&user.length()>0){
						//切割读到的内容，取出用户名
						int end = user.indexOf(NETINFO_TAG);
						// Text before the first marker has no netinfos part and is skipped,
						// including the empty piece that split yields when the content starts with
						// the marker.
						if(end<0||end>=user.length()){
							continue;
						}
						String name = user.substring(0, end);
						// A segment with nothing after the marker is skipped, and every segment is
						// skipped while no user info is available.
						if(name==null||MiddlewareProxy.getUserInfo()==null||user.length()<=(name.length()+NETINFO_TAG.length())){
							continue;
						}
						StringBuffer excptionInfo = new StringBuffer();
						String info = user.substring(name.length()+NETINFO_TAG.length());
						excptionInfo.append(info);
						send(excptionInfo.toString(),name);
					}
				
				}
				
				// The file is emptied after the loop, including segments that were skipped above,
				// so those are not tried again.
				clearFileContent(NETTIMEOUT);
			}
		}
	
	}

	/**
	 * 读取文本信息
	 * @param name
	 * @return
	 */
	public String readFile(String name) {
		// Returns the whole file as text in the platform default charset. Returns null when the
		// file does not exist or when reading fails.
		byte[] content = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream input = null;
		try {
			File file = new File(context.getFilesDir() + File.separator + name);
			if (file.exists()) {
				input = context.openFileInput(name);
			} else {
				return null;
			}
			byte[] buffer = new byte[1024];
			int length = -1;
			if (input != null) {
				while ((length = input.read(buffer)) != -1) {
					baos.write(buffer, 0, length);
				}
			}
			content = baos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
				if (input != null) {
					input.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (null != content) {
			String brief = new String(content);
			return brief;
		}
		return null;
	}
	/**
	 * 保存行为到已存在的文件中
	 * 
	 * @param name
	 *            文件名
	 * @param des
	 *            保存内容
	 * @param mode
	 *            写入方式（当前未使用）
	 */
	public void saveExcInfoToFile(String name, String des, int mode) {
		// Rebuilds the file with des appended to the current user's segment, or with a new segment
		// for that user at the end. Nothing is written when the file does not exist yet. Example:
		// "userName=u1&netinfos=A" with current user u2 and des "B" becomes
		// "userName=u1&netinfos=AuserName=u2&netinfos=B"; with current user u1 it becomes
		// "userName=u1&netinfos=AB".
		if(name==null||name.length()<=0||des==null||des.length()<=0){
			return ;
		}
			byte[] buffer = new byte[1024];
			byte[] content = null;
			FileInputStream fis= null ;
			FileOutputStream fos = null ;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
			File file = new File(context.getFilesDir() + File.separator + name);
			boolean hasUserInfo = false;
			if (file.exists()) {
				fis = context.openFileInput(name);
				if (fis != null) {
					int length = -1;
					while ((length = fis.read(buffer)) != -1) {
						baos.write(buffer, 0, length);
					}
				}
				content = baos.toByteArray();
			} else {
				return;
			}
			
				StringBuffer tempUserName = new StringBuffer();
				
				if (content != null && content.length>0) {
					//内容为空，直接写入
					//否则，进行切割搜索，如果有匹配的用户，追加到该用户的信息之后
					String[] spiltUser = (new String(content)).split(USERNAME_TAG);
					if(spiltUser!=null&&spiltUser.length>0){
						for(String user:spiltUser){
							if(user==null){
								continue;
							}
							StringBuffer userinfos = new StringBuffer();
							int end = user.indexOf(NETINFO_TAG);
							if(end<0||end>=user.length()){
								continue;
							}
							String username = user.substring(0, end);
							// While user info is missing, every segment is skipped and no new
							// segment is added, so the file is rewritten empty.
							if(username==null||MiddlewareProxy.getUserInfo()==null){
								continue;
							}
							// Keeps the marker and the existing records, so the segment is rebuilt
							// unchanged apart from the appended des.
							userinfos.append(user.substring(username.length()));
							
							if(username.equals(MiddlewareProxy.getUserInfo().getUserName())){
								hasUserInfo = true;
								userinfos.append(des);
							}
						
							
							tempUserName.append(USERNAME_TAG).append(username).append(userinfos.toString());
						}
					
					
						
						
					}
				} 
				if(!hasUserInfo&&MiddlewareProxy.getUserInfo()!=null){

					tempUserName.append(USERNAME_TAG).append(MiddlewareProxy.getUserInfo().getUserName()).append(NETINFO_TAG).append(des);
				}
				// MODE_PRIVATE replaces the file, so the rebuilt text becomes its whole content;
				// the mode parameter is not consulted.
				fos = context.openFileOutput(name, Context.MODE_PRIVATE);
				fos.write("".getBytes());
				fos.write(tempUserName.toString().getBytes());
			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				baos.close ();
				if(fis!=null){
					fis.close();
				}
				if(fos!=null){
					fos.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();

			}
			
			
		}
	
	}

	public boolean fileIsExists(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		return true;
	}
	/**
	 * 内部数据是否超过最大存储数目
	 * 
	 * @return
	 */
	
	private boolean isUptoMaxStoreSize() {
		// Counts records across all users and returns true once the total reaches MAX_STORE_SIZE;
		// for example, 30 plus 20 gives true.
		int len = 0;
		if(userOperationsMap != null && userOperationsMap.size() > 0){
			for(String userName :userOperationsMap.keySet()){
				len += userOperationsMap.get(userName).size();
			}
		}
		boolean result = false;
		if (len >= MAX_STORE_SIZE) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 得到与2011-1-1 0:00 的 差值
	 *
	 */
	public static long getActimeTime(){
		long actimetime=0;
		// The start time is parsed in the default time zone. The result is whole seconds since
		// that instant, or 0 if parsing fails.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
			    "MM/dd/yyyy HH:mm:ss"); 
		String startTime = "01/01/2011 00:00:00";
		try {
			long startlong = dateFormat.parse(startTime).getTime();
			long nowTime =System.currentTimeMillis();
			actimetime= (nowTime-startlong)/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  actimetime;
	}
	
	
	/**
	 * Record layout is actionTime, tab, data, tab, type, tab, terminator. For example, time 1000,
	 * data "2205" and type 1 give "1000\t2205\t1\t" followed by the terminator.
	 */
	public void saveBehavior(String data, int type,long actionTime) {
		
		if(isWeituoPage(data)){
			//委托不登记
			return ;
		}
		Log.d(LOG_TAG,"actionType:" + type);
		Log.d(LOG_TAG,"behaviorObj:" + data);
		Log.d(LOG_TAG,"actionTime:" + actionTime);		
		StringBuffer buffer = new StringBuffer();
		buffer.append(actionTime);
		buffer.append('\t');
		buffer.append(data);
		buffer.append('\t');
		buffer.append(type);
		buffer.append('\t');
		buffer.append(sendASCII);
		saveOperation(buffer.toString());
	}
	
	/**
	 * Same layout as above, but "x,y" follows the last tab and the terminator comes directly after
	 * it, e.g. "...\t1\t120,45".
	 */
	public void saveBehavior(String data, int type, long actiontime, int x,int y) {
		
		if(isWeituoPage(data)){
			//委托不登记
			return ;
		}
		Log.d(LOG_TAG,"actionType:" + type);
		Log.d(LOG_TAG,"behaviorObj:" + data);
		Log.d(LOG_TAG,"actionTime:" + actiontime);
		Log.d(LOG_TAG,"actionXY:" + x+"|"+y);
		StringBuffer buffer = new StringBuffer();
		buffer.append(actiontime);
		buffer.append('\t');
		buffer.append(data);
		buffer.append('\t');
		buffer.append(type);
		buffer.append('\t');
		buffer.append(x).append(',').append(y);
		buffer.append(sendASCII);
		saveOperation(buffer.toString());
	}	
	
	
	
	/**
	 * Plain substring test on the decimal form of each code, so any longer text that contains a
	 * code also matches; e.g. data "1500.002602" matches 2602.
	 */
	private boolean isWeituoPage(String data){
		boolean b = false;
		int len = WEITUO_TAG.length;
		for(int i = 0;i < len;i++){
			if(data.indexOf(String.valueOf(WEITUO_TAG[i])) >= 0 ){
				b = true;
				break;
			}
		}
		return b;
	}
	

	
	/**
	 * 页面跳转：data is "pageId", then ".stockCode" when a stock goes with the page, then
	 * ".behavior" when one is given.
	 */
	public void saveGoToPage(int pageId, EQBasicStockInfo stockinfo, String behavior) {
		// Page 2205 with stock code 600000 and behavior "buy" gives "2205.600000.buy". The stock
		// code also passes through the page-code filter, so a code containing a listed number
		// suppresses the record.
		StringBuffer buffer = new StringBuffer();
		buffer.append(pageId);
		if (stockinfo != null && stockinfo.mStockCode != null) {
			buffer.append('.');
			buffer.append(stockinfo.mStockCode);
		}
		if (behavior != null && behavior.length() > 0) {
			buffer.append('.');
			buffer.append(behavior);
		}
		saveBehavior(buffer.toString(), ACTION_CLICK, getActimeTime());
	}

	/**
	 * Records "keyCode.pageId" for the focused page. Nothing is saved when there is no UI manager
	 * or focused page, and the time is read before those lookups.
	 */
	public void saveKeyDownOperation(int keyCode) {
		long actimeTime = getActimeTime();
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (null != uiManager) {
			Page curFocusPage = uiManager.getCurFocusPage();
			if (null != curFocusPage) {
				int id = curFocusPage.getId();
				StringBuffer buffer = new StringBuffer();
				buffer.append(keyCode);
				buffer.append('.');
				buffer.append(id);
				saveBehavior(buffer.toString(), ACTION_FOREIGN_KEY, actimeTime);
			}
		}
	}
	
	/**
	 * 
	 * 快捷键单独保存id
	 * 
	 * @param menu
	 *            菜单按钮
	 * @param id
	 *            页面id
	 */
	public void saveKeyDownOperation(int menu, String id) {
		// Unlike the single-argument form, the page id comes from the caller, so no focused page
		// is needed.
		long actimeTime = getActimeTime();
		StringBuffer buffer = new StringBuffer();
		buffer.append(menu);
		buffer.append('.');
		buffer.append(id);
		saveBehavior(buffer.toString(), ACTION_FOREIGN_KEY, actimeTime);
	}
	
	/**
	 * 点击button
	 * 
	 * @param buttonId
	 *            button的id
	 */
	public void saveMenuClickOperation(int buttonId) {
		// Data is "6.pageId.buttonId", where 6 is KEY_EVENT_MENU_OUT; nothing is saved without a
		// focused page.
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (null != uiManager) {
			Page curFocusPage = uiManager.getCurFocusPage();
			if (null != curFocusPage) {
				int id = curFocusPage.getId();
				StringBuffer buffer = new StringBuffer();
				buffer.append(KEY_EVENT_MENU_OUT);
				buffer.append('.');
				buffer.append(id);
				buffer.append('.');
				buffer.append(buttonId);
				saveBehavior(buffer.toString(), ACTION_FOREIGN_KEY, getActimeTime());
			}
		}
	}	
	
	public void saveDialogDismissOperation(int dialogId, int buttonType) {
		StringBuilder buffer = new StringBuilder();
		// Both forms start with "0.". The unknown-dialog id leaves out the dialog part: button 2
		// gives "0.2", while dialog 7 gives "0.7.2".
		if (dialogId == UNKNOWN_DIALOG_OPERATION_DISMISS) {
			buffer.append(0);
			buffer.append('.');
			buffer.append(buttonType);
		} else {
			buffer.append(0);
			buffer.append('.');
			buffer.append(dialogId);
			buffer.append('.');
			buffer.append(buttonType);
		}
		long actimeTime = getActimeTime();
		saveBehavior(buffer.toString(), ACTION_UNKNOWN,actimeTime);
		
	}
	
	
	public void saveChangeOrientationOperation(int stat) {
		saveBehavior(String.valueOf(stat), ACTION_CHANGE_ORIENTATION, getActimeTime());
	}	
	
	/**
	 * 保存exp 搜索结果
	 * 
	 * @param str1
	 *            搜索内容
	 * @param str2
	 *            搜索类型
	 */
	public void saveSearchOperation(String str1, String str2) {
		StringBuilder buffer = new StringBuilder();
		// A null or empty type leaves only "jpjl.str1"; a null str1 is appended as the text
		// "null".
		if (str2 == null || str2.equals("")) {
			buffer.append("jpjl");
			buffer.append('.');
			buffer.append(str1);
		} else {
			buffer.append("jpjl");
			buffer.append('.');
			buffer.append(str1);
			buffer.append('.');
			buffer.append(str2);
		}
		saveBehavior(buffer.toString(), ACTION_SEACHCODE_REFER, getActimeTime());
	}
	/**
	 * 
	 * @param msgid
	 * @param openStats 0为未打开1为打开-1为未知
	 */
	public void savePushCheckMessage(String msgid,int openStats){
		StringBuilder buffer = new StringBuilder();
		if(msgid == null || msgid.equals("")){
			msgid ="0";
		}
		// Any status other than 0 or 1 is recorded as -1, e.g. 5 with id m1 gives "push.m1.-1"; a
		// null or empty id becomes "0".
		if(openStats!=PUSH_MESSAGE_CLOSED&&openStats!=PUSH_MESSAGE_CHECKED){
			openStats = PUSH_MESSAGE_EXCEPTION;
		}
		buffer.append("push").append('.').append(msgid).append('.').append(openStats);
		long actimeTime = getActimeTime();
		saveBehavior(buffer.toString(), ACTION_PUSH, actimeTime);
	}
	/**
	 * 
	 * @param msgid
	 */
	public void savePushCheckInMC(String msgid){
		StringBuilder buffer = new StringBuilder();
		if(msgid == null || msgid.equals("")){
			msgid ="0";
		}
		// Always records open status 1, under ACTION_PUSH_CHECK_IN_MC.
		buffer.append("push").append('.').append(msgid).append('.').append(1);
		long actimeTime = getActimeTime();
		saveBehavior(buffer.toString(), ACTION_PUSH_CHECK_IN_MC, actimeTime);
	}
	
	/**
	 * 
	 * @param msgid
	 */
	public void savePushReceiveMessage(String msgid){
		StringBuilder buffer = new StringBuilder();
		if(msgid == null || msgid.equals("")){
			msgid ="0";
		}
		// Shares ACTION_PUSH with savePushCheckMessage and differs only by having no status field.
		buffer.append("push").append('.').append(msgid);
		long actimeTime = getActimeTime();
		saveBehavior(buffer.toString(), ACTION_PUSH, actimeTime);
	}
	
	
	

	/**
	 * 保存 Speed 操作数据
	 * 
	 * @param tester 需要 SpeedTester 组件
	 */
	public void saveComponentSpeed(SpeedTester tester) {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (null != uiManager) {
			Page curFocusPage = uiManager.getCurFocusPage();
			if (null != curFocusPage) {
				StringBuilder buffer = new StringBuilder();
				// Data is "pageId.lifePeriod", using the tester's life period; nothing is saved
				// without a focused page.
				buffer.append(curFocusPage.getId());
				buffer.append('.');
				buffer.append(tester.getLifePeriod());
				saveBehavior(buffer.toString(), ACTION_COMPONENCT_SPEED, getActimeTime());
			}
		}
	}
	/**
	 * 保存支付宝安装或取消行为
	 * 
	 * @param status 0安装1取消 else异常
	 */
	public void saveAliPayInstalledOrCancel(int status) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("alipay");
		buffer.append(".");
		// 0 gives "alipay.install", 1 gives "alipay.cancel" and any other value gives
		// "alipay.unknow error".
		if(status==0){
			buffer.append("install");
		}else if(status == 1){
			buffer.append("cancel");
		}else{
			buffer.append("unknow error");
		}
		saveBehavior(buffer.toString(), ACTION_CLICK, getActimeTime());
	}
	
	public void saveNewsTouTiaoClickBehavior(int tabid, int articleid) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(tabid).append(".");
		buffer.append(articleid);
		// Tab 3 and article 88 give "newstoutiao.3.88".
		saveBehavior("newstoutiao"+"."+buffer.toString(), ACTION_CLICK, getActimeTime());
	}
	
	/**
	 * 保存 lgt 停留时长
	 * 
	 * @param staytime 停留时长
	 */
	public void saveLgtStayTime( long staytime) {
		
		// A stay time of 45 gives "lgt.staytime.45" under ACTION_UNKNOWN.
		saveBehavior("lgt"+".staytime." + staytime, ACTION_UNKNOWN,getActimeTime());
	}
	
	/**
	 * 连接上报
	 * 
	 * 	(1) 连接成功，上报本次总耗时、IP等信息
	 * 	(2) 连接失败，根据用户的选择状态，上报本次总耗时、连接服务器域名、连接类型异常、等详情
	 * 
	 * @param domainName 域名
	 * @param ip ip地址
	 * @param type 错误类型
	 * @param status 连接状态
	 * @param cost 耗时
	 */
	public void saveConnectServerBehavior(String domainName,String ip, int type, int status, long cost) {
		// Builds its own record and skips the page-code filter. cost takes the time slot, and the
		// middle field joins type, status, domain, the IP (on success only), both DNS servers and
		// the wall-clock milliseconds with underscores. Example: cost 320, type 0, success, domain
		// d, ip i, with no DNS known, gives "320\t0_0_d_i_dns1_dns2_<millis>\t25\t" followed by
		// the terminator.
		StringBuilder buffer = new StringBuilder();
		buffer.append(cost);
		buffer.append('\t');
		buffer.append(type);
		buffer.append('_');
		buffer.append(status);
		buffer.append('_');
		buffer.append(domainName);
		if (status == TYPE_CONNECT_SERVER_SUCCESS) { 
			buffer.append('_');
			//服务成功，记录解析到的ip
			if (ip == null) {
				// A successful connection with no IP still writes "NULL", so the field count after
				// a success stays the same.
				buffer.append("NULL");
			} else {
				buffer.append(ip);
			}
		}
		String dns1ip = CommunicationManager.getConnectDns1();
		// A missing DNS entry is replaced by the placeholder "dns1" or "dns2", so the field count
		// stays fixed.
		if (dns1ip==null ||TextUtils.equals("",dns1ip)) {
			dns1ip = "dns1";
		}
		buffer.append('_');
		buffer.append(dns1ip);
		
		String dns2ip = CommunicationManager.getConnectDns2();
		if (dns2ip==null ||TextUtils.equals("",dns2ip)) {
			dns2ip = "dns2";
		}
		buffer.append('_');
		buffer.append(dns2ip);
		buffer.append('_');
		buffer.append(System.currentTimeMillis());
		buffer.append('\t');
		buffer.append(ACTION_CONNECT_SERVER_RESULT);
		buffer.append('\t');
		buffer.append(sendASCII);		
		Log.v("sendlog", buffer.toString());
		saveOperation(buffer.toString());
	}
	/**
	 * 委托异常信息发送，主要发送，当前页面，异常类型，htid或文件中获取的期号
	 * 
	 * @param htid
	 * 			委托查询并返回htid
	 * @param type
	 * 		
	 * @param reloginState
	 */
	public void saveExceptionInfo(int htid,int type,int reloginState){
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		StringBuilder buffer = new StringBuilder();
		if (null != uiManager) {
			Page curFocusPage = uiManager.getCurFocusPage();
			if (null != curFocusPage) {
				// The page part is the focused page id, or "-1" when either the UI manager or the
				// focused page is missing.
				buffer.append(curFocusPage.getId());
				buffer.append('.');
			}else{
				buffer.append("-1");
				buffer.append('.');
			}
		}else{
			buffer.append("-1");
			buffer.append('.');
		}
		buffer.append(type);
		buffer.append(".");
		CommunicationService communicationSvr = CommunicationService.getInstance();
		if (null != communicationSvr) {
			// The third field is the app phase status, or "0" when there is no communication
			// service.
			buffer.append(communicationSvr.getAppPhaseStatus());
		}else{
			buffer.append("0");
		}
		// The fourth field is reloginState when it is not -1. Otherwise it is the connection
		// status, but only for type ACTION_WEITUO_EXCEPTION when a communication manager exists;
		// in every other case the field is absent.
		if(reloginState!=-1){
			buffer.append(".");
			buffer.append(reloginState);
		}else if(type==ACTION_WEITUO_EXCEPTION){
			CommunicationService communicationService = CommunicationService.getInstance();
			if (null != communicationService) {
				CommunicationManager communicationManager = communicationService.getCommunicationManager();
				if(communicationManager!=null){
					buffer.append(".");
					buffer.append(communicationManager.getConnectionStatus());
				}
			}
		}
		buffer.append("");
		StringBuilder savestr = new StringBuilder();
		savestr.append(getActimeTime()).append("\t");
		savestr.append(buffer).append("\t").append(htid).append(sendASCII);
		// With user info but without level-1 permission the record goes to the timeout file. sendExcetptionInfo
		// flushes it on the next send that finds the server connected.
		if(MiddlewareProxy.getUserInfo()!=null&&!MiddlewareProxy.getUserInfo().hasLevel1Permission()){	//如果自己没有登陆则保存在本地
			saveExcInfoToFile(NETTIMEOUT,savestr.toString(),Context.MODE_APPEND);		
		}else{
			// Also taken when there is no user info at all.
			saveOperation(savestr.toString());
		}
	
	}

	/**
	 * Truncates the file by reopening it with MODE_PRIVATE; a missing file is left missing rather
	 * than created.
	 */
	public void clearFileContent(String name) {
		FileOutputStream fos = null;
		try {
			File file = new File(context.getFilesDir() + File.separator + name);
			if (file.exists()) {
				fos = context.openFileOutput(name, Context.MODE_PRIVATE);
				try {
					fos.write("".getBytes());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 客户网路接入方式(进入客户端第一个有网络的页面调用)
	 * 
	 * @param stype1
	 *            网络类型 wifi =1 mobile=2 wap =3 net=4 wapnet =5 none =0
	 * @param stype2
	 *            网络类型二级分类 mobile =0 cmwap =1 3gwap =2 uniwap =3 ctwap =4 等
	 * @param imsi
	 *            当type1 为mobile的时候上传
	 */
	public void saveNetConnectType(int stype1, int stype2, int imsi) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(stype1);
		// Only mobile type 2 carries the subtype and imsi: (2,1,5) gives "2.1.5", while wifi 1
		// gives just "1".
		if (stype1 == 2) {
			buffer.append(".");
			buffer.append(stype2);
			buffer.append(".");
			buffer.append(imsi);
		}
		saveBehavior(buffer.toString(), CONNECT_NET_TYPE, getActimeTime());
	}
	
	/**
     * 点击软键盘上Button类，dialogId-按钮的id，itemIndex-按钮上显示文字的索引
     */
	public void saveDialogItemSelect(int dialogId, int itemIndex) {
		// Same "6.x.y" layout as saveMenuClickOperation, but with the caller's dialog id in place
		// of the focused page.
		StringBuilder buffer = new StringBuilder();
		buffer.append(KEY_EVENT_MENU_OUT);
		buffer.append('.');
		buffer.append(dialogId);
		buffer.append('.');
		buffer.append(itemIndex);
		saveBehavior(buffer.toString(), ACTION_FOREIGN_KEY, getActimeTime());
	}	
	
	/**
	 * The status goes out as its bare decimal value under ACTION_PUSH_TOGGLE.
	 */
	public void savePushToggleStatus(int stat) {
		saveBehavior(String.valueOf(stat), ACTION_PUSH_TOGGLE, getActimeTime());
	}
	
	/**
	 * 保存图表副图切换行为
	 * 
	 * @param pageType
	 *            切换行为当前页面
	 * @param techId
	 *            切换到的副图ID 0：成交量 ; 1：MACD ;2：KDJ ;3：BOLL ;4：RSI
	 */
	public void saveCurveTechSwitchAction(int pageType, int techId) {
		// Page 3 and tech 1 give "TechSwitchAction.pagetype.3.techId.1", recorded as a click.
		saveBehavior("TechSwitchAction" + ".pagetype."
				+ pageType + ".techId." + techId, ACTION_CLICK,
				UserBehaviorAnalysis.getActimeTime());

	}
	
	

	/**
	 * 保存图表周期切换行为
	 * 
	 * @param pageType
	 *            周期切换行为当前页面
	 * @param period
	 *            切换到的 周期 分时 ~ 1分线 0 ，5分 1， 15分2，30分3，60分4，日线5，周线6，月线7，年线8
	 */
	public void saveKlinePeriodSwitchAction(int pageType, int period) {
		// Same layout keyed by period; page 3 and period 5 give
		// "PeriodSwitchAction.pagetype.3.period.5".
		saveBehavior("PeriodSwitchAction" + ".pagetype."
				+ pageType + ".period." + period, ACTION_CLICK,
				UserBehaviorAnalysis.getActimeTime());

	}
	
	/**
	 * 保存图表初始副图行为
	 * 
	 * @param pageType
	 *            初始行为当前页面
	 * @param techId
	 *            初始副图ID
	 */
	public void saveInitTechAction(int pageType, int techId) {
		saveBehavior("InitTechAction" + ".pagetype." + pageType
				+ ".techId." + techId, ACTION_CLICK, UserBehaviorAnalysis.getActimeTime());

	}
	
	/**
	 * 保存下单相关信息 包括 下单成功 下单失败(及错误信息) 点击预估计算器 点击新股帐户登录 点击委托查询 点击后查询帮助 点击牛叉股
	 * 
	 * @param info
	 */
	public void saveXiadanAction(String info) {
		// Null or empty info records nothing; otherwise the data is "xiadan.info", which is still
		// subject to the page-code filter.
		if(info == null || "".equals(info)){
			return;
		}
		saveBehavior("xiadan" + "." + info, ACTION_CLICK, UserBehaviorAnalysis.getActimeTime());
	}
	
	
	/**
	 * 后台push时，会发送给终端一些参数，如:发送周期，
	 * 更新终端的相关控制信息
	 * @param string
	 */
	public void updateCbasInfo(String string) {
	
		// Parses items separated by ";", and only GPInt changes state. Each key is cut off by a
		// fixed length, which assumes the key begins the item; "SessId=s;GPInt=30;Port=80" gives
		// period 30. A non-numeric GPInt or Port value throws NumberFormatException.
		if(string == null || string.length() == 0 ){
			return;
		}
        String [] itemNames = string.split(";");
        String temp;
        int period = -1;
        if (itemNames != null) {
            for (int i = 0; i < itemNames.length; i++) {
            	temp = itemNames[i];
            	if(temp == null || temp.length() == 0 ){
            		continue;
            	}
                int indexTemp = temp.indexOf("SessId=");
                if (indexTemp >= 0) {
                    temp = temp.substring(7);
                    continue;
                }

                indexTemp = temp.indexOf("GPInt=");
                if (indexTemp >= 0) {
                    temp = temp.substring(6);
                    period = Integer.valueOf(temp).intValue();
                    continue;
                }

                indexTemp = temp.indexOf("Addr=");
                if (indexTemp >= 0) {
                    temp = temp.substring(5);
                    continue;
                }

                indexTemp = temp.indexOf("Port=");
                if (indexTemp >= 0) {
                    temp = temp.substring(5);
                    Integer.valueOf(temp).intValue();
                    continue;
                }
            }
        }
		Log.e("sendlog", string+"");
		// Without GPInt the period stays -1, so recording stops and the queue is cleared.
		// setPeriod then stores -1, after which handleSendTask neither starts nor stops a task.
		// stopRecordUserOperation runs before setPeriod and therefore sees the previous period.
		if(period == -1){
			//关闭用户操作定时任务，并清空userOperationsMap
			stopRecordUserOperation(true);
		}
		// A received period still needs a call to handleSendTask to take effect.
		setPeriod(period);
	}

	/**
	 * Logs a column view of the "|"-separated info and stores the record. It then posts the part
	 * after the time to the toast handler and adds a record keyed by the open CBAS session id.
	 */
	public void saveBehaviorStandard(int actionType, long actionTime ,String jsCBASInfo) {
		String[] cbasinfos = splitCBASInfo(jsCBASInfo);
		cbasInfoShow(cbasinfos, actionType, actionTime);
		
		StringBuilder buffer = new StringBuilder();
		buffer.append(actionTime).append('\t');
		// Marks the end of "time\t", so the posted message text is "info\ttype\t" followed by the
		// terminator.
		int endIndex = buffer.length();
		buffer.append(jsCBASInfo).append('\t');
		buffer.append(actionType).append('\t');
		buffer.append(sendASCII);
		saveOperation(buffer.toString());
		Handler handler = BuryPointToastManager.getInstance(HexinApplication.getHxApplication()).getHandler();
		if(handler != null){
			Message happyMessage = handler.obtainMessage();
			happyMessage.arg1 = 0;
			happyMessage.obj = buffer.substring(endIndex);
			handler.sendMessage(happyMessage);
		}
		
		String buryId = CBASServer.instance().getCbasOpenSessionId();
		BuryPointRecordManager.getInstance(context).addBuryPointRecord(buryId, jsCBASInfo, actionType);
	}

	private String[] splitCBASInfo(String jsCBASInfo) {
		String[] titles=HexinApplication.getHxApplication().getResources().getStringArray(R.array.cbas_log_title);
		StringBuilder sb = new StringBuilder(jsCBASInfo);
		// The added "| " keeps a trailing empty field that split would otherwise drop; "a|"
		// becomes ["a", "", " "].
		sb.append("| ");
		String[] vals = sb.toString().split("\\|");
		int titsize = titles.length;
		int vallength = vals.length;
		StringBuilder outtitles = new StringBuilder();
		StringBuilder outvals = new StringBuilder();
		int minsize = Math.min(titsize, vallength);
		StringBuilder stringBuilderTitle;
		StringBuffer stringbuilderVal;
		// Pairs titles with values up to the shorter array and pads the shorter string of each
		// pair with spaces. Title "page" and value "2205.1" become "page  |" and "2205.1|".
		for(int i = 0;i < minsize;i++){
			if(titles[i].length() < vals[i].length()){
				stringBuilderTitle = new StringBuilder(titles[i]);
				for(int j = titles[i].length();j < vals[i].length();j++){
					stringBuilderTitle.append(" ");
				}
				outtitles.append(stringBuilderTitle.toString()).append("|");
				outvals.append(vals[i]).append("|");
			}else{
				stringbuilderVal = new StringBuffer(vals[i]);
				for(int j = vals[i].length();j < titles[i].length(); j++){
					stringbuilderVal.append(" ");
				}
				outtitles.append(titles[i]).append("|");
				outvals.append(stringbuilderVal.toString()).append("|");
			}
		}
		String division = "";
		// The divider has one dash per character of the title row, so it spans the aligned
		// columns.
		for(int i = 0;i < outtitles.length(); i++){
			division += "-";
		}
		String[] cbasinfo=new String[]{outtitles.toString(),outvals.toString(),division};
		return cbasinfo;
	
	}

	/**
	 * Expects the three-element array from splitCBASInfo: titles, values, then divider.
	 */
	private void cbasInfoShow(String[] cbasinfos, int actionType, long actionTime) {
		Log.d(LOG_TAG,"actionType:" + actionType);
		Log.e(LOG_TAG,"--divider--:"+cbasinfos[2]);
		Log.e(LOG_TAG,"---title---:|"+cbasinfos[0]);
		Log.e(LOG_TAG,"--divider--:|"+cbasinfos[2]);
		Log.e(LOG_TAG,"behaviorObj:|"+cbasinfos[1]);
		Log.e(LOG_TAG,"--divider--:"+cbasinfos[2]);
		Log.d(LOG_TAG,"actionTime:" + actionTime);
	}

	private void saveOperation(String operation) {
	}
}
