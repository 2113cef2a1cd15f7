/*
 * Reads the whole UTF-8 stream into one string, maps it with GsonUtil into a NewsLiveModel, and
 * turns each entry of its data list into an item on a StuffZhiBoStruct through that struct's own
 * parsingItemModel and addItemModel, then copies the payload's total onto it. A null stream, a
 * missing data object or list, or a read error gives null. The three-argument overload ignores its
 * arguments and returns null.
 */
package com.evtanix.middleware.data.news;

import com.evtanix.util.Log;
import com.evtanix.util.gson.GsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class NewsDataZhiBoProcessor extends NewsDataBaseProcessor {

    @Override
    public StuffBaseNewsStruct stuffNews(InputStream in) {
        if (null==in){
            return null;
        }
        BufferedReader reader=null;
        InputStreamReader inputstreamReader=null;
        String data = null;
        try {
            inputstreamReader = new InputStreamReader(in, "UTF-8");
            StringBuilder result = new StringBuilder();
            reader = new BufferedReader(inputstreamReader);
            // Lines are appended with no separator, so the line breaks of the stream are dropped
            // from the text handed to Gson.
            while (null!=(data = reader.readLine())){
                result.append(data);
            }
            try {
                if (inputstreamReader != null)
                    inputstreamReader.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                Log.printStackTrace(e);
            }
            NewsLiveModel inteflowModel = GsonUtil.fromJson(result.toString(), NewsLiveModel.class);
            // Each level is checked in turn, so a payload without data or without a list ends with
            // null rather than an empty struct.
            if (inteflowModel == null || inteflowModel.getData() == null
                    || inteflowModel.getData().getList() == null){
                return null;
            }
            StuffZhiBoStruct zhiBoStruct=new StuffZhiBoStruct();
            for (NewsLiveModel.DataBean.ListBean listBean : inteflowModel.getData().getList()) {
                zhiBoStruct.addItemModel(zhiBoStruct.parsingItemModel(listBean));
            }
            // The total comes from the payload itself, not from counting the list, so it can
            // differ from the number of items added above.
            zhiBoStruct.setmTotal(inteflowModel.getData().getTotal());
            return zhiBoStruct;
        } catch (UnsupportedEncodingException e) {
            Log.printStackTrace(e);
            return null;
        } catch (IOException e) {
            Log.printStackTrace(e);
            return null;
        } finally {
            // The finally block closes both readers on every path, including after the close done
            // right after reading.
            try {
                if (inputstreamReader != null)
                    inputstreamReader.close();
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                Log.printStackTrace(e);
            }
        }
    }

    /**
     * Only the one-argument overload parses; this one always yields null.
     */
    @Override
    public StuffBaseNewsStruct stuffNews(InputStream in, String filePath, String fileName) {
        return null;
    }
}
