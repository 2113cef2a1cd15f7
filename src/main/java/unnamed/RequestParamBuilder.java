/*
 * Converts a DataMap received from a node into RequestParams. The "dataid" entry becomes an int
 * array. Every other entry except "path" becomes a key/value param, and the non-empty params are
 * joined into "key=value\n" lines of request text. A builder owns one RequestParams, so a second
 * call on the same builder replaces the ids, merges the params and appends to the earlier text.
 */
package unnamed;

import android.text.TextUtils;
import com.google.android.gms.wearable.DataMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestParamBuilder
{
  private RequestParams params = new RequestParams();

  public RequestParams buildRequestParam(DataMap dataMap)
  {
    // Null or empty input returns the builder's params as they are, which may still be empty.
    if ((dataMap == null) || (dataMap.size() == 0))
    {
      LogUtils.logError("AM_WEAR", "WRequestParamBuilder_buildRequestParam():datamap is empty");
      return this.params;
    }
    String dataid = dataMap.getString("dataid");
    if (!TextUtils.isEmpty(dataid))
      this.params.buildDataIds(dataid);
    // Removing these keys changes the caller's DataMap, not a copy.
    dataMap.remove("path");
    dataMap.remove("dataid");
    return fillParams(dataMap);
  }

  private RequestParams fillParams(DataMap dataMap)
  {
    Set<String> keys = dataMap.keySet();
    for (String key : keys)
    {
      // Params with empty or null values are kept in paramMap but left out of the request text.
      String value = dataMap.getString(key);
      this.params.putParam(key, value);
    }
    return this.params.buildRequestText();
  }

  public class RequestParams
  {
    private int[] dataIds;
    private StringBuilder requestText = new StringBuilder();
    private Map<String, String> paramMap;

    public RequestParams()
    {
    }

    // Ids are separated by '|'; an id that is not a number becomes -1.
    public void buildDataIds(String idText)
    {
      // For example, "3|x|7" gives [3, -1, 7], and "3||7" also gives [3, -1, 7] because the empty
      // piece is not a number. "|" splits into no pieces, so the ids stay unset.
      String[] ids = idText.split("\\|");
      if ((ids == null) || (ids.length <= 0))
    	  return;
    	int size = ids.length;
    	int[] myDataIds = new int[size];
    	for (int i = 0; i < size; ++i)
    	{
    	  String tmpId = ids[i];
    	  if ((!TextUtils.isEmpty(tmpId)) && (TextUtils.isDigitsOnly(ids[i])))
          {
            myDataIds[i] = Integer.parseInt(ids[i]);
            continue;
          }
    	  myDataIds[i] = -1;
    	  LogUtils.logError("AM_WEAR", "WRequestParamBuilder_buildDataIds():dataId is not integer, i=" + i + ", tmpId=" + tmpId);
    	}
    	// params is the enclosing builder's field, which is the instance that buildRequestParam
    	// calls this method on.
    	params.dataIds = myDataIds;
    }

    public void putParam(String key, String value)
    {
      if (paramMap == null)
        paramMap = new HashMap<String, String>();
      paramMap.put(key, value);
    }

    public RequestParams buildRequestText()
    {
      if ((paramMap != null) && (paramMap.size() > 0))
      {
        Set<String> keys = paramMap.keySet();
        for (String key : keys)
        {
          String value = paramMap.get(key);
          if ((TextUtils.isEmpty(key)) || (TextUtils.isEmpty(value)))
          {
            LogUtils.logWarn("AM_WEAR", "WRequestParamBuilder_buildRequestText():request text is wrong, key=" + key + ", value=" + value);
            continue;
          }
          // Lines follow HashMap iteration order, so their order is not fixed. A later call
          // appends more lines to the same text.
          requestText.append(key).append("=").append(value).append("\n");
        }
      }
      LogUtils.logInfo("AM_WEAR", "WRequestParamBuilder_buildRequestText():requestText=" + requestText.toString());
      return this;
    }

    /**
     * Returns "" rather than null when the map is missing, the key is absent or the value is
     * empty.
     */
    public String getParam(String key)
    {
      String str = "";
      if (this.paramMap != null)
        str = this.paramMap.get(key);
      return TextUtils.isEmpty(str) ? "" : str;
    }

    public String getRequestText()
    {
      return this.requestText.toString();
    }

    public int[] getDataIds()
    {
      // Null until buildDataIds stores at least one id.
      return this.dataIds;
    }
  }
}
