/*
 * Registered by the WearConnectionHelper constructor. When a connection fails, it logs the failure
 * and asks the helper's apiClient to reconnect, without reading the failure result.
 */
package unnamed;

class ConnectionFailedListener implements ApiClient.ConnectionFailedListener
{
  final WearConnectionHelper connectionHelper;

  ConnectionFailedListener(WearConnectionHelper connectionHelper)
  {
    this.connectionHelper = connectionHelper;
  }

  @Override
  public void onConnectionFailed(ApiConnectionResult paramConnectionResult)
  {
    LogUtils.logError("AM_WEAR", "HxWConnectionHelp_registerConnectionFailedListener()_onConnectionFailed()");
    this.connectionHelper.apiClient.reconnect();
  }
}
