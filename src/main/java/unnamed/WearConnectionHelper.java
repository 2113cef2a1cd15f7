/*
 * Wraps one ApiClient with the wearable APIs to put data items and bitmaps and to send messages to
 * nodes. The constructor registers ConnectionCallbacks and ConnectionFailedListener and then calls
 * connect. putData, putBitmap and the send-to-all node queries are issued without checking the
 * connection. Only sendMessage checks isConnected, and it drops the message when there is no
 * connection. Put results and node queries are handled asynchronously in the callback classes,
 * which log the outcome or send to each node.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WearConnectionHelper
{
  ApiClient apiClient;

  public WearConnectionHelper(Context context)
  {
    this.apiClient = new ApiClient.Builder(context).addApi(WearApis.API).build();
    this.apiClient.registerConnectionCallbacks(new ConnectionCallbacks(this));
    this.apiClient.registerConnectionFailedListener(new ConnectionFailedListener(this));
    this.apiClient.connect();
  }

  public void disconnect()
  {
    this.apiClient.disconnect();
  }

  /**
   * Stores one string under the given key in a data item at the given path. Any empty argument
   * aborts with a log.
   */
  public void putData(String paramString1, String paramString2, String paramString3)
  {
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString3)))
    {
      LogUtils.logError("AM_WEAR", "HxWConnectionHelp_putData():path=" + paramString1 + ", key=" + paramString2 + ", value=" + paramString3);
      return;
    }
    DataMapRequest localDataMapRequest = DataMapRequest.create(paramString1);
    localDataMapRequest.getDataMap().putString(paramString2, paramString3);
    // The put result arrives later in DataSyncCallback, which only logs it.
    WearApis.DATA_API.putDataItem(this.apiClient, localDataMapRequest.asPutDataRequest()).setResultCallback(new DataSyncCallback(this));
  }

  public void putBitmap(String paramString, Bitmap paramBitmap)
  {
    if (TextUtils.isEmpty(paramString))
    {
      LogUtils.logError("AM_WEAR", "HxWConnectionHelp_putBitmap:param is wrong, path=" + paramString);
      return;
    }
    if ((paramBitmap == null) || (paramBitmap.isRecycled()))
    {
      LogUtils.logError("AM_WEAR", "HxWConnectionHelp_putBitmap:bitmap is invalide");
      return;
    }
    // A wear: URI with the same path selects the previous items to delete before the new PNG is
    // put. The delete result is not awaited.
    Uri localUri = new Uri.Builder().scheme("wear").path(paramString).build();
    WearApis.DATA_API.deleteDataItems(this.apiClient, localUri);
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    // PNG is lossless, so Android ignores the quality value of 100. The whole image is encoded
    // into memory.
    paramBitmap.compress(Bitmap.CompressFormat.PNG, 100, localByteArrayOutputStream);
    DataRequest localPutDataRequest = DataRequest.create(paramString);
    localPutDataRequest.setData(localByteArrayOutputStream.toByteArray());
    WearApis.DATA_API.putDataItem(this.apiClient, localPutDataRequest).setResultCallback(new BitmapSyncCallback(this));
    try
    {
      // Closing a ByteArrayOutputStream has no effect, so the catch branch only prints a trace.
      localByteArrayOutputStream.close();
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public void sendTextToAll(String paramString1, String paramString2)
  {
    // Queries the connected nodes. SendTextAllCallback then calls sendText for each node; no
    // arguments are checked here.
    WearApis.NODE_API.getConnectedNodes(this.apiClient).setResultCallback(new SendTextAllCallback(this, paramString1, paramString2));
  }

  public void sendBytesToAll(String paramString, byte[] paramArrayOfByte)
  {
    WearApis.NODE_API.getConnectedNodes(this.apiClient).setResultCallback(new SendBytesAllCallback(this, paramString, paramArrayOfByte));
  }

  /**
   * Checks the arguments and then sends only while connected. Otherwise the message is dropped
   * after an error log, with no retry or queue.
   */
  public void sendMessage(String paramString1, String paramString2, byte[] paramArrayOfByte)
  {
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)) || (paramArrayOfByte == null))
    {
      LogUtils.logError("AM_WEAR", "HxWConnectionHelp_sendMessage():param is wrong, nodeId=" + paramString1 + ", path=" + paramString2 + ", data=" + paramArrayOfByte);
      return;
    }
    if (isConnectionAvailable())
      WearApis.MESSAGE_API.sendMessage(this.apiClient, paramString1, paramString2, paramArrayOfByte);
  }

  public void sendText(String paramString1, String paramString2, String value)
  {
    if (TextUtils.isEmpty(value))
    {
      LogUtils.logError("AM_WEAR", "HxWConnectionHelp_sendMessage():value is null");
      return;
    }
    // getBytes() uses the platform default charset, which is UTF-8 on Android.
    sendMessage(paramString1, paramString2, value.toString().getBytes());
  }

  private boolean isConnectionAvailable()
  {
    if (!this.apiClient.isConnected())
    {
      LogUtils.logError("AM_WEAR", "HxWConnectionHelp_isConnectionAvaliable():apiClient is not connected");
      return false;
    }
    return true;
  }
}
