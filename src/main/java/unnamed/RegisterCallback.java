/*
 * Handles the response to a push registration request. On any non-null response it stores the
 * non-empty user id that was registered, so later getStoredUserId calls can fall back to it, and
 * it logs the token.
 */
package unnamed;

import android.text.TextUtils;

class RegisterCallback extends HttpClient.ResponseCallback
{

    RegisterCallback(PushRegistrar pushregistrar, String s)
    {
        super();
        registrar = pushregistrar;
        userId = s;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onHttpResponse(PushTokenParams params)
    {
        if(params != null)
        {
            if(!TextUtils.isEmpty(userId))
                PushRegistrar.storeUserId(userId);
            PushLog.verbose((new StringBuilder()).append("httpResponse: ").append(params.getToken()).toString());
        }
    }

    final PushRegistrar registrar;
    final String userId;
}
