/*
 * Receives the HTTP response to the message receipt request sent by PushRegistrar.onRegister and
 * only logs the returned token; a null response is ignored.
 */
package unnamed;

class MessageCallback extends HttpClient.ResponseCallback
{

    MessageCallback(PushRegistrar pushregistrar)
    {
        super();
        registrar = pushregistrar;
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
            PushLog.verbose((new StringBuilder()).append("httpResponse: ").append(params.getToken()).toString());
    }

    final PushRegistrar registrar;
}
