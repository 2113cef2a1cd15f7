/*
 * Handles the answer to an update check. A "|"-separated GRID lists files under the engine's root
 * directory to delete, and CrcMap.dat is rewritten without the entries for files that were
 * deleted. Only after that rewrite is OnCheckUpdateFinish called. A negative ErrorNo or an empty
 * GRID returns early without notifying the engine. OnError reports a JSON error with ERRORNO -100
 * and can start another check.
 */
package unnamed;

import PrineVo.AjaxEngine;
import PrineVo.Function;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.Request;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CrcUpdateCallback
        implements CallBackInterface
{
    final AjaxEngine ajaxEngine;
    /**
     * When true, OnError starts checkUpdate(false) after reporting.
     */
    private final boolean retryOnError;

    public CrcUpdateCallback(AjaxEngine engine, boolean retry) {
        this.ajaxEngine = engine;
        this.retryOnError = retry;
    }

    @Override
    public void OnAns(Object request, HS2013 requestData, HS2013 answer)
    {
        Log.i("Ajax3010","ERRORNO=" + answer.GetInt("ErrorNo") + "; ERRORMESSAGE=" + answer.GetString("ErrorMessage") + ";GRID=" + answer.GetString("GRID"));
        if(answer.GetInt("ErrorNo")<0)
        {
            return;
        }
        // GRID is lowercased with a fixed locale, so names match the map keys only in lowercase
        // form.
        String grid=answer.GetString("GRID").toLowerCase(Locale.CHINA);
        if(grid.length()>0)
        {
            String[] srid1=grid.split("\\|");
            byte[] buff = Function.GetFileData(ajaxEngine.getRootDirPath() + "/" + "CrcMap.dat");
            String str=new String(buff);
            // CrcMap.dat holds CRLF-separated "name=value" lines; a line that does not split into
            // exactly two parts is dropped when the file is rewritten.
            String[] srcid2=str.split("\r\n");
            Map<String,String> mapCrcVal=new HashMap<String,String>();
            for(int i=0;i<srcid2.length;i++)
            {
                String[] splval=srcid2[i].split("=");
                if(splval.length==2)
                {
                    mapCrcVal.put(splval[0], splval[1]);
                }
            }

            for(int i=0;i<srid1.length;i++)
            {
                String filename=srid1[i].trim();
                Log.i("Ajax", "file update: " + filename);
                // The name is appended with no separator, so with root "/r" the entry "/a.pdf"
                // gives "/r/a.pdf".
                String filePath = ajaxEngine.getRootDirPath() + filename;
                // Entries that resolve outside the root, such as "/../x", are skipped without
                // deleting anything.
                if(!isInsideDir(ajaxEngine.getRootDirPath(), filePath))
                {
                    continue;
                }
                if(Function.deleteFile(filePath))
                {
                    // A map entry is removed only when the deletion succeeded, keyed by the
                    // trimmed name.
                    if(mapCrcVal.containsKey(filename))
                    {
                        mapCrcVal.remove(filename);
                    }
                }
            }
            StringBuffer sb=new StringBuffer();

            // HashMap iteration order decides the line order of the rewritten file.
            for(String key:mapCrcVal.keySet())
            {
                sb.append(key+"="+mapCrcVal.get(key)+"\r\n");
            }
            Function.SetFileData(ajaxEngine.getRootDirPath() + "/" + "CrcMap.dat", sb.toString().getBytes());
        }
        else
        {
            return;
        }
        ajaxEngine.OnCheckUpdateFinish((Request)request, answer, AjaxEngine.GetMapValue(answer));
    }

    /**
     * Canonical paths resolve ".." and symlinks, and the added separator stops "/root2" matching
     * "/root". The root itself does not count as inside, and an IOException yields false.
     */
    private static boolean isInsideDir(String dir, String path)
    {
        try
        {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    @Override
    public void OnError(Object request, HS2013 requestData, String message)
    {
        // Any exception while building or reporting the error is swallowed, and that also skips
        // the retry.
        try
        {
            Log.i("Ajax3010","ERRORNO=-100; ERRORMESSAGE=" + message);
            JSONObject errorJson = new JSONObject();
            errorJson.put("ERRORNO", -100);
            errorJson.put("ERRORMESSAGE", message);
            this.ajaxEngine.OnCheckUpdateFinish((Request)request, null, errorJson);
            if (this.retryOnError)
                this.ajaxEngine.checkUpdate(false);
        }
        catch (Exception e)
        {
        }
    }
}
