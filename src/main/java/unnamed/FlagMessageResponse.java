/*
 * HTTP callback that parses the body as JSON and, when its flag reads as true, shows the msg field
 * as an alert on the CustomMessage. On failure it runs the base handler and then shows a fixed
 * retry alert.
 */
package unnamed;

import com.evtanix.android.component.CustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagMessageResponse extends AbstractCallback<String>
{
    final CustomMessage message;

    public FlagMessageResponse(CustomMessage message)
    {
        this.message = message;
    }

    @Override
    public void onSuccess(int statusCode, HttpRequestResult<String> response)
    {
        String body = response.getBody();
        try {
            JSONObject json = new JSONObject(body);
            // optString also turns a boolean true into the string true; a missing flag yields an
            // empty string and shows nothing.
            if ("true".equals(json.optString("flag"))) {
                String msg = json.optString("msg");
                CustomMessage.showAlertFor(this.message, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, HttpRequestResult<String> response)
    {
        super.onFailure(statusCode, response);
        CustomMessage.showAlertFor(this.message, "数据返回异常，请稍候重试!");
    }
}
