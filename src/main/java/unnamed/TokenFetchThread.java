/*
 * Fetches the HMS push token synchronously on a background thread for a HuaweiPushService. When
 * the status is 0, it stores the token in prefs under the service's romType, where getToken reads
 * it back.
 */
package unnamed;

class TokenFetchThread extends Thread {
    final HuaweiPushService service;

    TokenFetchThread(HuaweiPushService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PushLog.error("同步接口获取push token");

        // await blocks this thread until HMS answers.
        TokenResult tokenResult = HuaweiApis.PUSH_API.getToken(service.client).await();
        if (tokenResult.getResult().getStatus() == 0) {
            PushLog.error("获取push token 成功，等待广播");
            // get token success,result will return broadcast.

            try {
                // A storage failure is only printed, and the token is then not kept.
                PushModuleManager.getInstance().getPrefs().setValue(service.romType, tokenResult.getResult().getToken());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A non-zero status stores nothing, so getToken keeps returning the previous value or
            // null.
            PushLog.error("获取push token 失败。");
            // get token failed
        }
    }

}
