/*
 * Turns a JSON stream into a company notice struct: stuffNews reads the whole stream as text, and
 * generateStruct parses it into a CompanyNoticeContentModel, which it wraps in a
 * StuffCompanyNoticeNodeStuct. A missing title or pdf, or a JSON error such as an absent time,
 * date or memory key, yields null. The three-argument stuffNews returns null without reading its
 * stream.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.android.component.CompanyNoticeContentModel;
import com.evtanix.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyNoticeNodeProcess extends NewsDataBaseProcessor {

    /**
     * Log tag used when getJSONString is given a null stream.
     */
    private static final String TAG = "NewsDataTouTiaoImageProcessor";

    private static final String TIME = "time";
    private static final String DATE = "date";
    private static final String TITLE = "title";
    private static final String PDF = "pdf";
    private static final String DOCTYPE = "doctype";
    private static final String JIEDU = "jiedu";
    private static final String LONG = "long";
    private static final String MEMORY = "memory";

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream in) {
        // getJSONString returns null only for a null stream. An empty stream gives an empty
        // string, which JSONObject rejects, so the result is null.
        String jsonString = getJSONString(in);
        if (jsonString != null) {
            StuffBaseNewsStruct duanXinData = generateStruct(jsonString);
            if (duanXinData != null) {
                return duanXinData;
            }
        }
        return null;
    }

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream inStream, String filePath, String fileName) {
        return null;
    }

    private StuffBaseNewsStruct generateStruct(String jsonString) {
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                StuffCompanyNoticeNodeStuct extStruct = new StuffCompanyNoticeNodeStuct();
                CompanyNoticeContentModel contentModel = new CompanyNoticeContentModel();
                // getString throws JSONException when time or date is absent, and the catch below
                // turns that into a null result.
                contentModel.time = jsonObject.getString(TIME);
                contentModel.date = jsonObject.getString(DATE);
                // isNull is true for both a missing key and an explicit JSON null, so either one
                // ends parsing with null.
                if (!jsonObject.isNull(TITLE)){
                    contentModel.title = jsonObject.getString(TITLE);
                }else {
                    return null;
                }
                if (!jsonObject.isNull(PDF)){
                    contentModel.pdfUrl = jsonObject.getString(PDF);
                }else {
                    return null;
                }
                //有可能为null
                contentModel.doctype = jsonObject.optString(DOCTYPE);
                // jiedu is optional: when it is absent or not an object, contentModel.jiedu is
                // left unset. Otherwise its long key is read, giving an empty string if that key
                // is missing.
                JSONObject optJSONObject = jsonObject.optJSONObject(JIEDU);
                if (optJSONObject!=null) {
                    contentModel.jiedu = optJSONObject.optString(LONG);
                }
                // memory is required: getString throws when it is absent, which discards the whole
                // model.
                contentModel.setMemory(jsonObject.getString(MEMORY));
                extStruct.setmModel(contentModel);
                return extStruct;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String getJSONString(InputStream inStream) {
        if (inStream == null) {
            Log.e(TAG, "getJSONString:inStream is null");
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String aLineData;

        try {
            // Decodes with the platform default charset and joins lines without separators,
            // because readLine strips line breaks.
            BufferedReader bin = new BufferedReader(new InputStreamReader(inStream));
            while (null != (aLineData = bin.readLine())) {
                sb.append(aLineData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, the text read so far is returned, and generateStruct parses it as
        // it is.
        return sb.toString();
    }

}
