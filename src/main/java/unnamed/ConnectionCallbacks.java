/*
 * Connection callbacks that the WearConnectionHelper constructor registers on its ApiClient. Both
 * events are only logged: a suspension with its cause code, and a completed connection with its
 * bundle.
 */
package unnamed;

import android.os.Bundle;

class ConnectionCallbacks implements ApiClient.ConnectionCallbacks
{
  final WearConnectionHelper connectionHelper;

  ConnectionCallbacks(WearConnectionHelper connectionHelper)
  {
    this.connectionHelper = connectionHelper;
  }

  @Override
  public void onConnectionSuspended(int cause)
  {
    LogUtils.logInfo("AM_WEAR", "HxWConnectionHelp_registerConnectionCallbacks()_onConnectionSuspended():arg0=" + cause);
  }

  @Override
  public void onConnected(Bundle paramBundle)
  {
    LogUtils.logInfo("AM_WEAR", "HxWConnectionHelp_onConnected():arg0=" + paramBundle);
  }
}
