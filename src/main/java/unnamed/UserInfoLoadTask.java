/*
 * Task that loads basic member info for the selected account and reports to the center's handler,
 * with 1 once the info is ready and 0 on failure. It skips the request when the cached info
 * already has the same user key. Otherwise it fetches JSON from member_basicinfo_url plus the key
 * and fills a JhUserInfo.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.UserCenterForJH;
import com.evtanix.util.HexinUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLoadTask implements Runnable {
	final UserCenterForJH center;

	public UserInfoLoadTask(UserCenterForJH center) {
		this.center = center;
	}

	@Override
	public void run() {
		AccountInfo accountInfo = AccountInfoStore.getInstance(center.getContext()).getSelectedAccount();
		// With no selected account the key is empty, and that empty key still goes through the
		// cache check and the request below.
		String userKey = accountInfo == null ? "" : accountInfo.key;

		// 用户信息已存在且用户key未变
		if (UserCenterForJH.getUserInfo(center) != null
				&& userKey.equals(UserCenterForJH.getUserInfo(center).getUserKey())) {
			UserCenterForJH.getHandler(center).sendEmptyMessage(1);
			return;
		}
		// The key is appended directly to the URL string from the resources.
		String jsonData = center.getResources().getString(
				R.string.member_basicinfo_url)
				+ userKey;

		String json = HexinUtils.requestJsonString(jsonData);

		try {
			JSONObject jsonObj = new JSONObject(json);

			// Success needs "flag" present and true plus "data". Only element 0 is read, and an
			// empty array throws a JSONException that the catch below handles.
			if (jsonObj.has("flag") && jsonObj.optBoolean("flag")
					&& jsonObj.has("data")) {
				JSONArray dataArray = jsonObj.getJSONArray("data");
				JSONObject dataObject = dataArray.getJSONObject(0);
				// Existing info is updated in place, so a missing username or telnum keeps the old
				// value.
				if (UserCenterForJH.getUserInfo(center) == null) {
					UserCenterForJH.setUserInfo(center, center.new JhUserInfo());
				}
				if (dataObject.has("username")) {
					UserCenterForJH.getUserInfo(center).setUserName(
							dataObject.getString("username"));
				}
				if (dataObject.has("telnum")) {
					UserCenterForJH.getUserInfo(center).setTelNum(
							dataObject.getString("telnum"));
				}
				// The key is stored last, so the next run for the same account takes the early
				// return.
				UserCenterForJH.getUserInfo(center).setUserKey(userKey);
				UserCenterForJH.getHandler(center).sendEmptyMessage(1);
			} else {
				UserCenterForJH.getHandler(center).sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			// A parse failure also drops the cached info, so the next run fetches again even for
			// the same key.
			e.printStackTrace();
			UserCenterForJH.setUserInfo(center, null);
			UserCenterForJH.getHandler(center).sendEmptyMessage(0);
		}
	}
}
