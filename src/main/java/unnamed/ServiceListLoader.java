/*
 * HTTP callback that turns a JSON response into CustomMessage subscriptions and shows them through
 * a new SubscriptionAdapter in the message's list view. A failure shows a fixed retry alert.
 */
package unnamed;

import com.evtanix.android.component.CustomMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ------- 服务列表加载回调 -------
public class ServiceListLoader extends AbstractCallback<String>
{
    final CustomMessage message;

    public ServiceListLoader(CustomMessage message)
    {
        this.message = message;
    }

    @Override
    public void onSuccess(int statusCode, HttpRequestResult<String> response)
    {
        List<CustomMessage.Subscription> list = new ArrayList();
        String body = response.getBody();
        try {
            JSONObject json = new JSONObject(body);
            // A flag other than true shows the alert, but parsing goes on, so any data array
            // present is still listed.
            if (!"true".equals(json.optString("flag"))) {
                CustomMessage.showAlertFor(this.message, "数据返回异常，请稍候重试!");
            }
            JSONArray items = json.optJSONArray("data");
            // Each entry maps fwcpId, fwcpName and dzStatus to id, name and state, and missing
            // keys give empty strings. A missing array gives an empty list.
            for (int i = 0; items != null && i < items.length(); i++) {
                CustomMessage.Subscription sub = this.message.new Subscription();
                JSONObject item = items.getJSONObject(i);
                sub.id = item.optString("fwcpId");
                sub.name = item.optString("fwcpName");
                sub.state = item.optString("dzStatus");
                list.add(sub);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomMessage.showAlertFor(this.message, "数据返回异常，请稍候重试!");
        }
        // Runs on every success path, so the list view is reset even after an alert, possibly to
        // an empty list.
        CustomMessage.setSubscriptions(this.message, list);
        CustomMessage.getListView(this.message).setAdapter(this.message.new SubscriptionAdapter());
    }

    @Override
    public void onFailure(int statusCode, HttpRequestResult<String> response)
    {
        super.onFailure(statusCode, response);
        CustomMessage.showAlertFor(this.message, "数据返回异常，请稍候重试!");
    }
}
