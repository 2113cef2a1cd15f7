/*
 * Huawei push service. startRegister builds and connects an HMS client and registers this object
 * as both connection listeners. Once connected, connectClient starts a TokenFetchThread, which
 * stores the token in prefs under romType; getToken later reads it back for stop. Suspensions
 * reconnect the same client, and resolvable connection failures go to the stack's handleError as a
 * HuaweiPlatformResult.
 */
package unnamed;

public class HuaweiPushService extends BasePushService implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {
    HuaweiApiClient client;

    public HuaweiPushService() {
        romType = "rom_emui";
        brand = "huawei";
    }

    @Override
    protected String getToken(String romType) {
        String token = null;
        try {
            // If the prefs lookup throws, the exception is only printed and null is returned.
            token = PushModuleManager.getInstance().getPrefs().getValue(romType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    @Override
    public void startRegister(String appKey) {
        // HMS 连接
        PushLog.verbose("hw push register. ");
        // The appKey argument is unused, and each call replaces any earlier client.
        client = new HuaweiApiClient.Builder(context)
                .addApi(HuaweiApis.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        client.connect();
    }


    @Override
    public void register(final String packageName, final String token, String regID) {
        // Drops the registration when no context has been captured or no registration ID arrived.
        if (context == null || regID == null) return;
        super.register(packageName, token, regID);
    }

    @Override
    public void unregister(String regID) {
        super.unregister(regID);
    }

    @Override
    public boolean handleError(PlatformResult result) {
        // Returning false lets the composite's MessageHandler take the error.
        return false;
    }

    @Override
    public boolean handleMessage(PushMessageInfo message) {
        return false;
    }

    @Override
    public void notifyError(PlatformResult error) {
    }

    @Override
    public void onConnected() {
        // HMS 连接成功回调
        PushLog.verbose("hw push connecting... ");
        connectClient();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // HMS 连接断开回调
        PushLog.error("HuaweiApiClient 连接断开");
        if(client != null){
            // Reconnects the same client; the next onConnected then retries the token fetch.
            client.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // HMS 连接失败回调
        PushLog.error("HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
        // Failures that are not resolvable are only logged.
        if (ErrorResolver.getInstance().isResolvable(connectionResult.getErrorCode())) {
            connectionResult.getErrorCode();
            // Reports through the whole stack, so the composite's handler sees the error once this
            // service declines it.
            this.getPushManager().handleError(new HuaweiPlatformResult(connectionResult));
        }
    }

    private void connectClient() {
        // HMS 连接成功注册
        if (client == null) {
            PushLog.error(" client = null !!");
            return;
        }else{
            PushLog.debug("client != null " + client.toString());
        }
        // When the client is not yet connected, this reconnects and returns; the fetch waits for
        // the next onConnected.
        if (!client.isConnected()) {
            PushLog.error(" 获取token失败，原因：HuaweiApiClient未连接");
            client.connect();
            return;
        }
        // Only logs the thread; the fetch below runs on its own thread either way.
        if (PushAlarmScheduler.isRunOnUiThread()){
            PushLog.error("is RunOnUiThread : " + PushAlarmScheduler.isRunOnUiThread());
        }
        TokenFetchThread task = new TokenFetchThread(this);
        task.start();
    }

    public PushStackService getPushManager() {
        // Returns the composite stack held by PushStackManager, not this instance.
        return PushStackManager.getInstance().getStack();
    }

}
