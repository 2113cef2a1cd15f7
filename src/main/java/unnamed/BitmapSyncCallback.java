/*
 * Receives the result of the bitmap put issued by WearConnectionHelper.putBitmap and logs the
 * status code and the URI path of the stored data item.
 */
package unnamed;

class BitmapSyncCallback implements ApiResultCallback<DataApiResults.DataItemResult>
{
  final WearConnectionHelper connectionHelper;

  BitmapSyncCallback(WearConnectionHelper connectionHelper)
  {
    this.connectionHelper = connectionHelper;
  }

  @Override
  public void onResult(DataApiResults.DataItemResult paramDataApiResult)
  {
    LogUtils.logInfo("AM_WEAR", "HxWConnectionHelp_syncBitmap()_onResult():status=" + paramDataApiResult.getStatus().getStatusCode() + ", " + paramDataApiResult.getDataItem().getUri().getPath());
  }
}
