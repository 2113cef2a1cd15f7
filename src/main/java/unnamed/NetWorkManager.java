/*
 * Turns a serialized DataMap from a node into a NetWorkClinet, reusing one client per node and
 * request path. getNetWorkClient parses the bytes and picks a request path. It looks the client up
 * in a static two-level cache keyed first by node id and then by request path. On a miss it
 * creates the client and caches it. For WearRequestClient instances it then attaches parameters
 * built from the same DataMap.
 */
package unnamed;

import android.text.TextUtils;
import com.evtanix.android.ui.NetWorkClinet;
import com.google.android.gms.wearable.DataMap;

import java.util.HashMap;
import java.util.Map;

public class NetWorkManager
{
  private static Map<String, Map<String, NetWorkClinet>> clientCache;

  public static NetWorkClinet getNetWorkClient(byte[] paramArrayOfByte, String paramString1, String pagePath)
  {
    // Returns null for an empty node id or page path, or for null bytes, and also when the bytes
    // cannot be parsed. WRequestManager.refreshPageRequestClient checks for this null.
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(pagePath)) || (paramArrayOfByte == null))
    {
      LogUtils.logError("AM_WEAR", "WNetWorkManager_getNetWorkClient():nodeId=" + paramString1 + ", pagePath=" + pagePath + ", data=" + paramArrayOfByte);
      return null;
    }
    DataMap localDataMap = null;
    try
    {
      localDataMap = DataMap.fromByteArray(paramArrayOfByte);
    }
    catch (Exception localException)
    {
      LogUtils.logError("AM_WEAR", "WNetWorkManager_getNetWorkClient():DataMap.fromByteArray Occure, " + localException);
      return null;
    }
    if (localDataMap == null)
    {
      LogUtils.logError("AM_WEAR", "WNetWorkManager_getNetWorkClient():failed to transform byte to DataMap");
      return null;
    }
    // The request path comes from the "path" entry and falls back to the page path. For example,
    // with no "path" entry and pagePath "/home", requestPath is "/home".
    String requestPath = localDataMap.getString("path");
    if (TextUtils.isEmpty(requestPath))
      requestPath = pagePath;
    LogUtils.logInfo("AM_WEAR", "WNetWorkManager_getNetWorkClient():pagePath=" + pagePath + ", requestPath=" + requestPath);
    // The cache key is the request path only, so two pages sending the same "path" share the
    // client that was created with the first pagePath.
    NetWorkClinet client = getCachedClient(paramString1, requestPath);
    if (client == null)
    {
      client = NetworkClientFactory.createClient(paramString1, pagePath, requestPath);
      if (client != null)
        cacheClient(paramString1, requestPath, client);
    }
    if (client == null)
    {
      LogUtils.logError("AM_WEAR", "WNetWorkManager_getNetWorkClient():Failed to get a networkClient");
      return null;
    }
    if ((client instanceof WearRequestClient))
    {
      // buildRequestParam removes "path" and "dataid" from localDataMap, so it must run after
      // requestPath has been read above.
      RequestParamBuilder.RequestParams localRequestParams = new RequestParamBuilder().buildRequestParam(localDataMap);
      ((WearRequestClient)client).setRequestParams(localRequestParams);
    }
    return client;
  }

  /**
   * Returns null when the cache or the node's inner map has not been created yet, or when it holds
   * no client for the path.
   */
  private static NetWorkClinet getCachedClient(String nodeId, String requestPath)
  {
    Object localMap;
    if (clientCache != null)
    {
      localMap = (Map)clientCache.get(nodeId);
      if (localMap != null)
        return (NetWorkClinet)((Map)localMap).get(requestPath);
    }
    return null;
  }

  /**
   * Creates the outer and inner maps on first use. A client already stored for the same node and
   * path is replaced.
   */
  private static void cacheClient(String nodeId, String requestPath, NetWorkClinet paramNetworkClient)
  {
    Object localMap;
    if (clientCache == null)
      clientCache = new HashMap();
    localMap = (Map)clientCache.get(nodeId);
    if (localMap == null)
    {
      localMap = new HashMap();
      clientCache.put(nodeId, (Map)localMap);
    }
    ((Map)localMap).put(requestPath, paramNetworkClient);
  }
}
