/*
 * Turns the subscription calendar JSON into an entity that holds the IPO days, sorted by date,
 * plus the title, button labels and push text that every reminder shares. parseData reads the
 * "IPO_day" array into IPODayModel items, sorts them ascending by their converted date, and then
 * copies the four text fields.
 */
package com.evtanix.android.weituo.apply.notification;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.apply.ApplyCommUtil;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyStockNoticeShowEntity implements Cloneable {

    /**
     * parseData leaves this list empty when IPO_day is missing or empty.
     */
    public List<ApplyStockListDataManager.IPODayModel> models = new ArrayList<>();

    public String title;

    public String leftBtn;

    public String rightBtn;

    public String pushMessage;


    /**
     * 解析申购新股日期json 数据
     */
    protected static ApplyStockNoticeShowEntity parseData(String dataStr) {
        // Empty input returns null, and so does invalid top-level JSON, because data is only
        // created after the JSONObject is built. A later JSONException, for example a non-object
        // array entry, returns an entity with models still empty and all text fields null.
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        ApplyStockNoticeShowEntity data = null;
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            data = new ApplyStockNoticeShowEntity();
            JSONArray array = jsonObject.optJSONArray("IPO_day");
            if (array != null && array.length() > 0) {
                List<ApplyStockListDataManager.IPODayModel> models = new ArrayList<>();
                ApplyStockListDataManager.IPODayModel model;
                for (int i = 0; i < array.length(); i++) {
                    model = new ApplyStockListDataManager.IPODayModel();
                    JSONObject obj = array.getJSONObject(i);
                    // optString yields "" for missing keys, which then take part in sorting like
                    // any other value.
                    model.dateTime = obj.optString("date");
                    model.content = obj.optString("content");
                    models.add(model);
                }
                sortStockList(models);
                data.models = models;
            }
            data.title = jsonObject.optString("title");
            data.leftBtn = jsonObject.optString("leftBtn");
            data.rightBtn = jsonObject.optString("rightBtn");
            // This key is capitalised, unlike the other three.
            data.pushMessage = jsonObject.optString("PushMessage");
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return data;
    }

    /**
     * Sorts in place, ascending. Converted values 5 and 3 end up ordered 3, 5, and equal values
     * keep their input order because Collections.sort is stable.
     */
    private static void sortStockList(List<ApplyStockListDataManager.IPODayModel> list) {
        int size = WeiTuoUtil.getListSize(list);
        if (size <= 0) {
            return;
        }
        Collections.sort(list, new Comparator<ApplyStockListDataManager.IPODayModel>() {
            @Override
            public int compare(ApplyStockListDataManager.IPODayModel lhs, ApplyStockListDataManager.IPODayModel rhs) {
                long left = ApplyCommUtil.stringToLong(lhs.dateTime);
                long right = ApplyCommUtil.stringToLong(rhs.dateTime);
                // An explicit three-way comparison is used instead of subtracting and casting,
                // since the difference of two longs can overflow an int.
                return left > right ? 1 : left < right ? -1 : 0;
            }
        });
    }
}
