/*
 * Static logging front end over android.util.Log, switched by public static flags. The level
 * methods print only while debugEnabled is set. The four stuff tags also need stuffLogEnabled, and
 * every other tag is also recorded through LogcatTools as "tag->msg" in the "sendlog" category.
 * The Remote variants let the caller force recording with send, sendLog and logSpeed have their
 * own flags, and the toggle methods persist the flag they flip through SPConfig.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.logcat.LogcatTools;
import android.util.Log;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

public class LogUtils {
    /**
     * Master switch checked by almost every method; toggleLog, enableLog and setDebugMode change
     * it.
     */
    public static boolean debugEnabled = false;
    public static boolean speedLogEnabled = false;
    /**
     * Matters only while debugEnabled is true, where it allows printing for the four stuff tags;
     * those tags are not recorded either way.
     */
    public static boolean stuffLogEnabled = false;
    /**
     * Read only by logCommunication, together with debugEnabled.
     */
    public static boolean communicationLogEnabled = false;
    public static boolean traceEnabled = false;
    /**
     * Lets sendLog record, and isLogOrSendEnabled report true, even while debugEnabled is false.
     */
    public static boolean sendLogEnabled=false;

	/**
	 * With debugEnabled true and stuffLogEnabled false, logError("stuffTableData", m) does
	 * nothing, while logError("net", m) prints m and records "net->m" at level 'E'.
	 */
	public static void logError(String tag, String msg) {
		if (debugEnabled) {
			if (tag == "stuffTextData" || tag == "stuffCtrlData" || tag == "stuffTableData" || tag == "stuffCurveData") {
				if (stuffLogEnabled) {
					Log.e(tag, msg);
				}
			} else {
				Log.e(tag, msg);
			}
		} 

		// 收集log日志
		if(debugEnabled&&tag != "stuffTextData" && tag != "stuffCtrlData" && tag != "stuffTableData" && tag != "stuffCurveData") {
			LogcatTools.getLogcatTools().recordMsg('E', "sendlog",tag + "->" +msg);
		}
	}
	
	
	public static void log(String tag, String msg) {
		logError(tag, msg);
	}

	/**
	 * Prints the message and stack trace only; unlike the other error paths, it ignores the stuff
	 * tags and records nothing.
	 */
	public static void logException(String tag, String msg, Exception e) {
		if (debugEnabled) {
			Log.e(tag, msg, e);
		}
	}

	/**
	 * Same gating as logError at warn level; logInfo, logDebug and logVerbose below repeat it with
	 * their own level and record character.
	 */
	public static void logWarn(String tag, String msg) {
		if (debugEnabled) {
			if (tag == "stuffTextData" || tag == "stuffCtrlData" || tag == "stuffTableData" || tag == "stuffCurveData") {
				if (stuffLogEnabled) {
					Log.w(tag, msg);
				}
			} else {
				Log.w(tag, msg);
			}
		}
	
		// 收集log日志
		if(debugEnabled&&tag != "stuffTextData" && tag != "stuffCtrlData" && tag != "stuffTableData" && tag != "stuffCurveData") {
			LogcatTools.getLogcatTools().recordMsg('W', "sendlog", tag + "->" + msg);
		}
	}

	public static void logInfo(String tag, String msg) {
		if (debugEnabled) {
			if (tag == "stuffTextData" || tag == "stuffCtrlData" || tag == "stuffTableData" || tag == "stuffCurveData") {
				if (stuffLogEnabled) {
					Log.i(tag, msg);
				}
			} else {
				Log.i(tag, msg);
			}
		}

		// 收集log日志
		if(debugEnabled&&tag != "stuffTextData" && tag != "stuffCtrlData" && tag != "stuffTableData" && tag != "stuffCurveData") {
			LogcatTools.getLogcatTools().recordMsg('I', "sendlog", tag + "->"+ msg);
		}
    }

	public static void logDebug(String tag, String msg) {
		if (debugEnabled) {
			if (tag == "stuffTextData" || tag == "stuffCtrlData" || tag == "stuffTableData" || tag == "stuffCurveData") {
				if (stuffLogEnabled) {
					Log.d(tag, msg);
				}
			} else {
				Log.d(tag, msg);
			}
		} 
		
		// 收集log日志
		if(debugEnabled&&tag != "stuffTextData" && tag != "stuffCtrlData" && tag != "stuffTableData" && tag != "stuffCurveData") {
			LogcatTools.getLogcatTools().recordMsg('D', "sendlog", tag + "->" + msg);
		}
	}

	public static void logVerbose(String tag, String msg) {
		if (debugEnabled) {
			if (tag == "stuffTextData" || tag == "stuffCtrlData" || tag == "stuffTableData" || tag == "stuffCurveData") {
				if (stuffLogEnabled) {
					Log.v(tag, msg);
				}
			} else {
				Log.v(tag, msg);
			}
		}

		// 收集log日志
		if(debugEnabled&&tag != "stuffTextData" && tag != "stuffCtrlData" && tag != "stuffTableData" && tag != "stuffCurveData") {
			LogcatTools.getLogcatTools().recordMsg('V', "sendlog", tag + "->" + msg);
		}
   	}
	
	
	/**
	 * Flips the flag and stores the new value under "log_key_speed_is_open" in
	 * "log_off_on_state_info", so the saved value matches memory after each call.
	 */
	public static void toggleSpeedLog(){
		if(speedLogEnabled){
			speedLogEnabled = false;
		} else {			
			speedLogEnabled = true;
		}
		SPConfig.saveBooleanSPValue(HexinApplication.getInstance(), "log_off_on_state_info", 
				"log_key_speed_is_open", speedLogEnabled);
	}
	/**
	 * Same as toggleSpeedLog for debugEnabled, stored under "log_key_is_open".
	 */
	public static void toggleLog(){
		if(debugEnabled){
			debugEnabled = false;
		} else {			
			debugEnabled = true;
		}
		SPConfig.saveBooleanSPValue(HexinApplication.getInstance(), "log_off_on_state_info", 
				"log_key_is_open", debugEnabled);
	}
	public static boolean isLogEnabled(){
	    return debugEnabled;
	}
	
	public static boolean isStuffLogEnabled(){
	    return stuffLogEnabled;
	}
	
	/**
	 * While debugEnabled is set, the message always goes to logcat, and it also goes to the UI
	 * when a UI manager is available.
	 */
	public static void showDebugDialog(String strMsg){
		if (debugEnabled) {
			AbstractUIManager uimanager = MiddlewareProxy.getUiManager();
			if(uimanager!=null)
				uimanager.showDebugMessage(strMsg);
			Log.e("AM_DEBUGDIALOG_TAG", strMsg);
		} 
	}
	
	/**
	 * Gated only by speedLogEnabled. logSpeed(1, 2, 3, 4, "wifi") logs "1,2,3,4,wifi," plus the
	 * current epoch milliseconds under "AM_Speed".
	 */
	public static void logSpeed(int comtype, int reqid, int pageid, int itemcount,
            String netstate){
        if(speedLogEnabled){
        	StringBuffer sb = new StringBuffer();
        	sb.append(comtype).append(",").append(reqid).append(",");
        	sb.append(pageid).append(",").append(itemcount).append(",");
        	sb.append(netstate).append(",").append(System.currentTimeMillis());
            Log.e("AM_Speed", sb.toString());
        }
    }
	
	/**
	 * 发送log
	 * @param msg log 内容
	 */
	public static void sendLog(String tag,int start,int end, int isCache,String msg){
		// Records without printing, in the LogcatTools.SEND_LOG category, as
		// "tag->start,end,isCache,msg".
		if(debugEnabled||sendLogEnabled){
			LogcatTools.getLogcatTools().recordMsg('I', LogcatTools.SEND_LOG,
					tag + "->" + start + "," + end + "," + isCache + "," + msg);
		}
	}
	
	/**
	 * 返回是否使用远程日志的状态
	 * @return true表示开启日志和远程发送日志的功能，false则相反
	 */
	public static boolean isLogOrSendEnabled(){
		return debugEnabled||sendLogEnabled;
	}
	 /**
     * 输出通讯log日志
     * @param log
     * @param level 日志等级
     */
    public static void logCommunication(String log, char level){
    	// Needs both flags. Level letters are lower case, so any other character, including 'E' or
    	// 'W', logs at error level.
    	if(debugEnabled&&communicationLogEnabled){
    		switch (level) {
			case 'v':
				Log.v("CommunicationManager", log);
				break;
			case 'd':
				Log.d("CommunicationManager", log);
				break;
			case 'i':
				Log.i("CommunicationManager", log);
				break;
			case 'w':
				Log.w("CommunicationManager", log);
				break;
			default:
				Log.e("CommunicationManager", log);
				break;
			}
    	}
	}
    
  //发送远程log 接口   参数 boolean send 是否需要发送远程
  	public static void logErrorRemote(String tag, String msg,boolean send) {
  		// Printed whatever the flags are.
  		Log.e(tag, msg);
  		// With send true, the message is recorded even for stuff tags and with debugEnabled off;
  		// otherwise the rule matches logError.
  		if(send||(debugEnabled&&tag != "stuffTextData" && tag != "stuffCtrlData" && tag != "stuffTableData" && tag != "stuffCurveData")) {
  			LogcatTools.getLogcatTools().recordMsg('E', "sendlog", tag + "->" + msg);
  		}
  	}
  	
  //发送远程log 接口   参数 boolean send 是否需要发送远程
  	public static void logInfoRemote(String tag, String msg, boolean send) {
  		// Printing here ignores stuffLogEnabled, unlike logInfo.
  		if (debugEnabled) {
  			Log.i(tag, msg);
  		}
  		//收集log日志
  		if(send||(debugEnabled&&tag != "stuffTextData" && tag != "stuffCtrlData" && tag != "stuffTableData" && tag != "stuffCurveData")) {
  			LogcatTools.getLogcatTools().recordMsg('I', "sendlog", tag + "->"+ msg);
  		}
      }
  	
  	//发送远程log 接口   参数 boolean send 是否需要发送远程
	public static void logDebugRemote(String tag, String msg, boolean send) {
		// Same pattern as logInfoRemote, at debug level.
		if (debugEnabled) {
			Log.d(tag, msg);
		} 
		
		// 收集log日志
		if(send||(debugEnabled && tag != "stuffTextData" && tag != "stuffCtrlData" && tag != "stuffTableData" && tag != "stuffCurveData")) {
			LogcatTools.getLogcatTools().recordMsg('D', "sendlog", tag + "->" + msg);
		}
	}
	
	/**
	 * 打印exception异常
	 * @param e
	 */
    public static void printException(Exception e){
    	// The stack trace is printed only while debugEnabled is set.
    	if(debugEnabled){
    		 e.printStackTrace();
    	}
    }

    /**
     * Only level 1 has an effect, and it only turns logging on; no level turns it off.
     */
    public static void enableLog(int level) {
		if (level == 1) {
			debugEnabled = true;
		}
	}

	/**
	 * Sets the flag in memory only; unlike toggleLog, nothing is persisted.
	 */
	public static void setDebugMode(boolean debug) {
		debugEnabled = debug;
	}

	public static void setSpeedDebugMode(boolean debug) {
		speedLogEnabled = debug;
	}
}
