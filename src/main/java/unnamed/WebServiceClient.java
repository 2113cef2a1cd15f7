/*
 * Shared web-service client. On the first call, getInstance creates the one instance, logs in at
 * once to get a session id, and registers the instance for user changes. query and execBizProcess
 * then send WebServiceTask requests that carry the session id, the caller's DataHandler, a request
 * type and args; without a session id they send nothing. The user id is loaded lazily from the
 * middleware's user info and replaced when the user name changes. An empty name or one starting
 * with mt_ shows a dialog whose OK button runs LoginDialogListener.
 */
package unnamed;

import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.plat.android.R;
import com.evtanix.app.UserInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evtanix.middleware.MiddlewareProxy;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class WebServiceClient implements DataHandler, UserChangeListener {
	// 记录请求ID
	private static int requestId = 0;
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context.
	 */
	private static WebServiceClient instance = null;
	/**
	 * Static and set only by the context constructor, so getContext and every Toast and dialog
	 * here use the context from the first getInstance call.
	 */
	private static Context appContext = null;
	/**
	 * Null until a login reply with result "1" arrives; query and execBizProcess send nothing
	 * while it is null.
	 */
	private String sessionId = null;
	// 会员ID
	private String userId = "";

	WebServiceClient() {
		 
	}

	WebServiceClient(Context context) {
		appContext = context;
	}

	/**
	 * Get WebServiceClient instance.
	 * 
	 * @return
	 */
	public static WebServiceClient getInstance(Context context) {
		// login runs before the listener is registered, and it blocks the calling thread until the
		// login task finishes.
		if (instance == null) {
			instance = new WebServiceClient(context);
			instance.login();

			// 注册用户监听
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			if (userInfo != null) {
				userInfo.addUserChangeListener(instance);
			}
		}
		return instance;
	}

	/**
	 * Get application context.
	 * 
	 * @return
	 */
	public Context getContext() {
		return appContext;
	}

	/**
	 * Get life data user id.
	 * 
	 * @return
	 */
	public String getUserId() {
		// An empty id makes every call run loadUserId again, so while the user is not logged in,
		// each call can show the dialog again.
		if (userId.equals("")) {
			userId = loadUserId();
		}

		return this.userId;
	}

	/**
	 * Set life data request id.
	 * 
	 * @param id
	 */
	public static void setRequestId(int id) {
		requestId = id;
	}

	/**
	 * Get life data request id.
	 * 
	 * @return
	 */
	public static int getRequestId() {
		return requestId;
	}

	/**
	 * 登录
	 */
	public void login() {
		// Does nothing once a session id is held; a failed attempt leaves it null, so calling
		// login again retries.
		if (sessionId == null) {
			LogUtils.logError("TAG", "sessionId == null");

			// The task is given the shared instance as handler, whose handleData ignores replies;
			// the login result is read here through task.get().
			WebServiceTask task = new WebServiceTask(
					instance,
					1,
					WebServiceConfig.ServiceEndpoints.SERVICE_ENDPOINT_SECUREOPR,
					"http://ws.service.example/", "login");
			task.params.put("userid", WebServiceConfig.userId);
			task.params.put("password", WebServiceConfig.password);
			task.params.put("scheme", WebServiceConfig.clientType);
			task.params.put("algorithm", WebServiceConfig.encryptType);
			task.params.put("securityCode", WebServiceConfig.token);
			// task.get() waits for this task's result, so login does not return until the request
			// ends.
			task.execute(0);

			SoapObject data = null;
			try {
				// A null result leaves the session unset with no message; result "1" stores
				// sessionId, and anything else shows 请求失败.
				if (task.get() != null) {
					data = task.get();
					if (data.hasProperty("result")
							&& "1".equals(data.getProperty("result").toString())) {
						sessionId = data.getProperty("sessionId").toString();
					} else {
						Toast.makeText(WebServiceClient.appContext, "请求失败",
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取会话id
	 * 
	 * @return
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 查询;
	 * 
	 * @param handler
	 * @param requestType
	 * @param objectName
	 * @param params
	 * @param condition
	 * @param queryOption
	 */
	public void query(DataHandler handler, int requestType, Object requestArgs,
			String objectName, ArrayList<NameValueParam> params,
			String condition, QueryOption queryOption) {

		// Without a session id the call returns at once, and the handler gets nothing for this
		// request.
		String sessionId = getSessionId();
		if (sessionId != null) {
			WebServiceTask task = new WebServiceTask(
					handler,
					requestType,
					WebServiceConfig.ServiceEndpoints.SERVICE_ENDPOINT_SECUREOPR,
					"http://ws.service.example/", "query");
			task.params.put("sessionId", sessionId);
			task.params.put("objectName", objectName);
			task.params.put("params", params);
			task.params.put("condition", condition);
			task.params.put("queryOption", queryOption);

			// 附带参数
			task.resultHolder = requestArgs;

			// requestArgs is stored in resultHolder before execute, so it is in place when the
			// task runs.
			task.execute(0);
		}
	}

	/**
	 * 执行业务流程
	 * 
	 * @param handler
	 * @param requestType
	 * @param requestArgs
	 * @param bizProcessName
	 * @param id
	 * @param params
	 * @param variables
	 */
	public void execBizProcess(DataHandler handler, int requestType,
			Object requestArgs, String bizProcessName, String id,
			ArrayList<NameValueParam> params, ArrayList<NameValueParam> variables) {

		// Same session rule as query: the call is dropped when no session id is held.
		String sessionId = getSessionId();
		if (sessionId != null) {
			WebServiceTask task = new WebServiceTask(
					handler,
					requestType,
					WebServiceConfig.ServiceEndpoints.SERVICE_ENDPOINT_SECUREOPR,
					"http://ws.service.example/", "execBizProcess");
			task.params.put("sessionId", sessionId);
			task.params.put("bizProcessName", bizProcessName);
			task.params.put("id", id);
			task.params.put("params", params);
			task.params.put("variables", variables);

			// 附带参数
			task.resultHolder = requestArgs;

			task.execute(0);
		}
	}

	/**
	 * Required by DataHandler; the login task uses this client as its handler, but login reads its
	 * reply through task.get().
	 */
	@Override
	public void handleData(SoapObject data, int requestType,
			Object requestArgs) {
		// do nothing here
	}

	@Override
	public void onSidChanged(String s, String sid) {
		// do nothing here, we register this listener for the onNameChanged.
	}

	/**
	 * Replaces the cached id only when the old name is non-null and differs. The raw name is
	 * stored, without the mx_-to-phone mapping that loadUserId applies.
	 */
	@Override
	public void onNameChanged(String oldName, String name) {
		if (null != oldName && !oldName.equals(name))
		{
			userId = name;
		}
	}

	/**
	 * Fixed values returned to UserChangeListener; this listener reports false here.
	 */
	@Override
	public boolean isMultiable() {
		return false;
	}

	@Override
	public String getUserLicense() {
		return "WSHelper";
	}

	/**
	 * Load user id from the current user info.
	 * 
	 * @return
	 */
	private String loadUserId() {
		// Returns "" when there is no user info, the name is empty or starts with mt_, or an mx_
		// user has no phone number. Other mx_ names map to the phone number, and any other name is
		// returned as is. For example, "mt_abc" returns "" after the dialog.
		String result = "";

		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfo != null) {
			String userIdHexin = userInfo.getUserName();
			if (!userIdHexin.equals("")) {
				// mt_开头的用户视为未登陆，弹窗提示
				if (userIdHexin.startsWith("mt_")) {
					showDialog("警告", "尊敬的用户，您尚未登陆，点击确定按钮跳转到登陆界面。", null);
				} else if (userIdHexin.startsWith("mx_")) {
					result = userInfo.getPhoneNum();
					if (result == null || result.length() <= 0) {
						Toast.makeText(WebServiceClient.appContext, "该用户未绑定手机号",
								Toast.LENGTH_LONG).show();
						result = "";
					}
				} else {
					result = userIdHexin;
				}
			} else {
				showDialog("警告", "尊敬的用户，您尚未登陆，点击确定按钮跳转到登陆界面。", null);
			}
		}

		return result;
	}

	/**
	 * 弹窗提示
	 * 
	 * @param title
	 * @param msg
	 * @param positiveString
	 */
	private void showDialog(String title, String msg, String positiveString) {
		// OK runs LoginDialogListener, which sends the goto-activity action; Cancel runs
		// LoginDialogCancelListener. When positiveString is null, the OK label comes from the
		// alert_dialog_ok resource.
		DialogInterface.OnClickListener dismissListener = new LoginDialogListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle(title).setMessage(msg);
		if (positiveString == null)
			builder.setPositiveButton(getContext().getResources().getString(
					R.string.alert_dialog_ok), dismissListener);
		else
			builder.setPositiveButton(positiveString, dismissListener);

		builder.setNegativeButton(getContext().getResources().getString(
				R.string.alert_dialog_cancel), new LoginDialogCancelListener(this));

		builder.show();

	}
}
