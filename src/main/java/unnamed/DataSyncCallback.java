/*
 * Receives the result of the string put issued by WearConnectionHelper.putData and logs the status
 * code and the URI path of the stored data item.
 */
package unnamed;

class DataSyncCallback implements ApiResultCallback<DataApiResults.DataItemResult>
{
  final WearConnectionHelper connectionHelper;

  DataSyncCallback(WearConnectionHelper connectionHelper)
  {
    this.connectionHelper = connectionHelper;
  }

  @Override
  public void onResult(DataApiResults.DataItemResult paramDataApiResult)
  {
    LogUtils.logInfo("AM_WEAR", "HxWConnectionHelp_syncData()_onResult():status=" + paramDataApiResult.getStatus().getStatusCode() + ", " + paramDataApiResult.getDataItem().getUri().getPath());
  }
}
