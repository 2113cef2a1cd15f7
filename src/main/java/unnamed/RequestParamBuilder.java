package unnamed;

import android.text.TextUtils;
import com.google.android.gms.wearable.DataMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * One builder fills one RequestParams. Calling buildRequestParam again on the same builder adds to
 * the same ids, params and text.
 */
public class RequestParamBuilder
{
  private RequestParams params = new RequestParams();

  public RequestParams buildRequestParam(DataMap paramDataMap)
  {
    // A null or empty map returns the params unchanged: no ids and empty text.
    if ((paramDataMap == null) || (paramDataMap.size() == 0))
    {
      LogUtils.logError("AM_WEAR", "WRequestParamBuilder_buildRequestParam():datamap is empty");
      return this.params;
    }
    String dataid = paramDataMap.getString("dataid");
    if (!TextUtils.isEmpty(dataid))
      this.params.buildDataIds(dataid);
    // Removes the control entries from the caller's map, which keeps them out of the request text.
    paramDataMap.remove("path");
    paramDataMap.remove("dataid");
    return fillParams(paramDataMap);
  }

  private RequestParams fillParams(DataMap paramDataMap)
  {
    Set<String> keys = paramDataMap.keySet();
    for (String key : keys)
    {
      String value = paramDataMap.getString(key);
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
    public void buildDataIds(String paramString)
    {
      // Example: "12|ab||7" gives [12, -1, -1, 7]. Trailing empty parts are dropped by split, so
      // "5|" gives [5].
      String[] arrayOfStr = paramString.split("\\|");
      // A string of only separators, such as "||", splits to zero elements and leaves dataIds
      // unset.
      if ((arrayOfStr == null) || (arrayOfStr.length <= 0))
    	  return;
    	int size = arrayOfStr.length;
    	int[] myDataIds = new int[size];
    	for (int i = 0; i < size; ++i)
    	{
    	  String tmpId = arrayOfStr[i];
    	  if ((!TextUtils.isEmpty(tmpId)) && (TextUtils.isDigitsOnly(arrayOfStr[i])))
          {
            myDataIds[i] = Integer.parseInt(arrayOfStr[i]);
            continue;
          }
    	  myDataIds[i] = -1;
    	  LogUtils.logError("AM_WEAR", "WRequestParamBuilder_buildDataIds():dataId is not integer, i=" + i + ", tmpId=" + tmpId);
    	}
    	// Writes through the enclosing builder's params field, which is this object when the
    	// builder created it.
    	params.dataIds = myDataIds;
    }

    public void putParam(String paramString1, String paramString2)
    {
      if (paramMap == null)
        paramMap = new HashMap<String, String>();
      paramMap.put(paramString1, paramString2);
    }

    public RequestParams buildRequestText()
    {
      if ((paramMap != null) && (paramMap.size() > 0))
      {
        Set<String> keys = paramMap.keySet();
        for (String key : keys)
        {
          String str2 = paramMap.get(key);
          if ((TextUtils.isEmpty(key)) || (TextUtils.isEmpty(str2)))
          {
            LogUtils.logWarn("AM_WEAR", "WRequestParamBuilder_buildRequestText():request text is wrong, key=" + key + ", value=" + str2);
            continue;
          }
          // Example: {code=600000, type=1} appends "code=600000\ntype=1\n" in HashMap order.
          // Entries with an empty key or value are skipped.
          requestText.append(key).append("=").append(str2).append("\n");
        }
      }
      LogUtils.logInfo("AM_WEAR", "WRequestParamBuilder_buildRequestText():requestText=" + requestText.toString());
      return this;
    }

    public String getParam(String paramString)
    {
      String str = "";
      if (this.paramMap != null)
        str = this.paramMap.get(paramString);
      // A missing or empty param returns "", never null.
      return TextUtils.isEmpty(str) ? "" : str;
    }

    public String getRequestText()
    {
      return this.requestText.toString();
    }

    public int[] getDataIds()
    {
      // Null when no dataid was given.
      return this.dataIds;
    }
  }
}
