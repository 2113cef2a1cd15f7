/*
 * Turns a client action URL into navigation. The URL is split on "^" into key=value parameters,
 * and only a "ymtz" action continues to openUrl. A webid listed in the
 * new_message_bar_zxRefresh_ids resource goes to ZxsckhNavigator. Any other numeric webid becomes
 * a frame action, which may get a login step or a browser parameter.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlActionHandler implements UrlActionCallback {
	private Context context;

	public UrlActionHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void handleUrl(String beforUrl, String keyword, String keyword_fs) {
		if (!TextUtils.isEmpty(beforUrl) && isClientUrl(beforUrl)) {
			Map<String, String> param = parseParams(beforUrl);
			// The action key is everything before the first "=", so the URL must start with
			// "client.html?action". For example, "client.html?action=ymtz^webid=12^url=u" matches,
			// with webid "12" and url "u"; a non-empty detailURL is used instead of url.
			if (param != null
					&& "ymtz".equals(param.get(INFO_RELEASE_DETAIL1))) {
				openUrl(param.get("webid"), TextUtils
						.isEmpty(param.get("detailURL")) ? param.get("url")
						: param.get("detailURL"), param.get("isNoNeedWtLogin"),
						keyword_fs);
			}
		}

	}

	public boolean isClientUrl(String url) {
		return url != null && url.contains("client.html")
				&& url.indexOf("action") >= 0;
	}

	private static final String INFO_RELEASE_DETAIL1 = "client.html?action";

	/**
	 * 解析返回的数据，参数以 ^ 分隔
	 * 
	 * @param url
	 */
	public Map<String, String> parseParams(String url) {
		Map<String, String> map = null;
		if (TextUtils.isEmpty(url) == false) {
			map = new HashMap<>();
			String[] paramInfo = HexinUtils.split(url, "^");
			for (int i = 0; i < paramInfo.length; i++) {
				// Only the first "=" splits a segment, so "url=a?b=c" gives key "url" and value
				// "a?b=c". Segments without "=" are dropped, and a repeated key keeps its last
				// value.
				int index = paramInfo[i].indexOf("=");
				if (index != -1) {
					map.put(
							paramInfo[i].substring(0, index),
							paramInfo[i].substring(index + 1,
									paramInfo[i].length()));
				}
			}
		}
		// Null only for a null or empty input; otherwise a map that may be empty.
		return map;
	}

	public void openUrl(String webid, String detailUrl, String isNoNeedWtLogin,
			String keyword_fs) {
		if (!TextUtils.isEmpty(webid)) {
			// 自选刷新入口id
			String[] barIds = context.getResources().getStringArray(
					R.array.new_message_bar_zxRefresh_ids);

			boolean zxsckh = false;
			for (String _webId : barIds) {
				if (_webId.equals(webid)) {
					zxsckh = true;
                    break;
				}
			}
			if (zxsckh) {// webid在列表中时交由导航处理
				ZxsckhNavigator.getInstance().onCallback(webid, detailUrl);
			} else {
				try {
					// A non-numeric webid is only logged by the catch, and nothing opens.
					int id = Integer.parseInt(webid);
					openTarget(id, detailUrl, isNoNeedWtLogin, keyword_fs);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 打开指定页面
	 * 
	 * @param target
	 * @param url
	 */
	private void openTarget(int target, String url, String isNoNeedWtLogin,
			String keyword_fs) {
		if (target == 0) {
			return;
		}

		// Only the exact value "0" takes the login-checking path; null or any other value executes
		// the frame action without that check. The url and keyword_fs are used only for target
		// 2804.
		if (isNoNeedWtLogin != null && "0".equals(isNoNeedWtLogin)) {
			openDirect(target);
		} else {
			if (target == 2804) {
				EQGotoFrameAction request = new EQGotoFrameAction(0, target);
				EQParam _param = new EQParam(19, null);
				_param.setValue(CommonBrowserLayout
						.createCommonBrowserEnity(keyword_fs, url, "no"));
				request.setParam(_param);
				MiddlewareProxy.executorAction(request);
			} else {
				EQGotoFrameAction request = new EQGotoFrameAction(0, target);
				MiddlewareProxy.executorAction(request);
			}
		}

	}

	private void openDirect(int target) {
		EQGotoFrameAction request = new EQGotoFrameAction(0, target);
		// When not logged in, the action carries a parameter (5, target) and the login action as
		// its next action, and it is still executed.
		if (!hasWtLogin()) {
			EQParam param = new EQParam(5, target);
			request.setParam(param);
			request.setNextAction(AccountUtil.getLoginAction());

		}
		MiddlewareProxy.executorAction(request);
	}

	private boolean hasWtLogin() {
		boolean wtLogin = false;
		// A missing runtime data manager counts as not logged in.
		if (MiddlewareProxy.getmRuntimeDataManager() != null) {
			wtLogin = MiddlewareProxy.getmRuntimeDataManager().isLoginState();
		}
		return wtLogin;
	}

}
