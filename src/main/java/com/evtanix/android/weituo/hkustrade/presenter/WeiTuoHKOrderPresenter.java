/*
 * Connects a data model, a list adapter and a page view for order entrustment data. request passes
 * parameters to the model, and the model reports back through the callBack methods. callBackData
 * stores the received WTCJStockInfo, gives its table body to the adapter, then tells the view to
 * redraw. The other callbacks forward dialog, toast and end-of-refresh events to the view. The
 * parsing helpers turn a JSON answer whose content field holds key/value objects into list items.
 * clearData drops all three collaborators, after which the null checks turn request and every
 * callback into no-ops.
 */
package com.evtanix.android.weituo.hkustrade.presenter;

import android.text.TextUtils;

import com.evtanix.android.weituo.hkustrade.bean.WTCJStockInfo;
import com.evtanix.android.weituo.hkustrade.model.WeiTuoHKOrderModelInterface;
import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;
import com.evtanix.android.weituo.hkustrade.viewinterface.ListAdapterInterface;
import com.evtanix.android.weituo.hkustrade.viewinterface.WeiTuoHKViewInterface;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 委托的界面逻辑
 */
public class WeiTuoHKOrderPresenter implements WeiTuoHkOrderPresenterInterface {

    private static final String TAG = "WeiTuoHKOrderPresenter";
    private static final String JSON_KEY_KEY = "key";
    private static final String JSON_KEY_VALUE = "value";
    private static final String JSON_KEY_CONTENT = "content";
    private static final String BUY = "买";
    private static final int ORIGINAL_INDEX = 9;

    private ListAdapterInterface mListAdapterInterface;
    private WeiTuoHKViewInterface mHkWeiTuoViewInterface;
    /**
     * Holds the latest WTCJStockInfo from callBackData; each new result replaces it.
     */
    private WTCJStockInfo mValues;
    private WeiTuoHKOrderModelInterface mWeiTuoOrderModelInterface;

    /**
     * 构造函数
     *
     * @param weiTuoViewInterface 委托页面接口
     * @param adapterInterface    适配器接口
     * @param modelInterface      数据逻辑接口
     */
    public WeiTuoHKOrderPresenter(WeiTuoHKViewInterface weiTuoViewInterface,
                                  ListAdapterInterface adapterInterface,
                                  WeiTuoHKOrderModelInterface modelInterface) {
        mHkWeiTuoViewInterface = weiTuoViewInterface;
        mListAdapterInterface = adapterInterface;
        mWeiTuoOrderModelInterface = modelInterface;
    }

    /**
     * The varargs are passed to the model unchanged; after clearData the model is null and nothing
     * is sent.
     */
    public void request(String... params) {
        if (mWeiTuoOrderModelInterface != null) {
            mWeiTuoOrderModelInterface.requestData(params);
        }
    }

    @Override
    public void callBackData(Object data) {
        // Any other data type is ignored. The adapter gets the new rows before the view is
        // notified, so the redraw shows them.
        if (data instanceof WTCJStockInfo) {
            mValues = (WTCJStockInfo) data;
            if (mListAdapterInterface != null) {
                //设置原始数据到adapter里面
                mListAdapterInterface.setData(mValues.getTabledata().getBody());
            }
            if (mHkWeiTuoViewInterface != null) {
                mHkWeiTuoViewInterface.notifyDataChange();
            }
        }

    }

    /**
     * The index is ignored and -1 is returned for every position, so callers get no
     * sorted-to-original mapping.
     */
    public int getOriginalIndex(int index) {
        /** 本界面不能排序 */
        return -1;
    }


    /**
     * Each view callback below is null-guarded, so results arriving after clearData are dropped
     * rather than sent to a released view.
     */
    @Override
    public void callBackDialogContent(String type, String title, int index) {
        if (mHkWeiTuoViewInterface != null) {
            mHkWeiTuoViewInterface.showDialog(type, title, index);
        }
    }

    @Override
    public void callBackDataReceive() {
        if (mHkWeiTuoViewInterface != null) {
            mHkWeiTuoViewInterface.clearRefreshAnimation();
        }
    }

    @Override
    public void callBackDataToast() {
        if (mHkWeiTuoViewInterface != null) {
            mHkWeiTuoViewInterface.showToast();
        }
    }

    /**
     * 解析Json数据
     *
     * @param answer 应答数据
     * @return 返回 数据结构
     */
    public List<WeituoUsWithdrawalsView.ListItem> parseJsonData(String answer) {
        // Returns an empty list, never null, when content is missing or empty or fails to parse.
        // For example, content holding [{"key":"a","value":"b"}] gives one item with key a and
        // value b.
        List<WeituoUsWithdrawalsView.ListItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(answer);
            // optString returns the text form of the value, so content may be a quoted JSON string
            // or an embedded array.
            String content = jsonObject.optString(JSON_KEY_CONTENT);
            if (TextUtils.isEmpty(content)) {
                return list;
            }
            JSONArray array = new JSONArray(content);
            for (int index = 0; index < array.length(); index++) {

                JSONObject keyObject = array.optJSONObject(index);
                // A missing key or value becomes an empty string through optString instead of
                // throwing.
                String key = keyObject.optString(JSON_KEY_KEY);
                String value = keyObject.optString(JSON_KEY_VALUE);
                WeituoUsWithdrawalsView.ListItem model = new WeituoUsWithdrawalsView.ListItem();
                model.setKey(key);
                model.setValue(value);
                list.add(model);

            }
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return list;
    }

    /**
     * 判断返回的字符串是不是Json格式
     *
     * @param answer 返回的数据
     * @return boolean
     */
    public boolean isJson(String answer) {
        // Only a top-level JSON object counts; text that is a JSON array, or not JSON at all,
        // returns false.
        try {
            new JSONObject(answer);
            return true;
        } catch (JSONException e) {
            return false;
        }

    }

    /**
     * 判断返回的数据是否包含买
     *
     * @param list 需要判断的数据
     * @return boolean
     */
    public boolean isBuy(List<WeituoUsWithdrawalsView.ListItem> list) {
        // Only the first item's value is checked. The size test comes first so an empty list never
        // reaches get(0).
        return list != null && list.size() > 0 && list.get(0).getValue().contains(BUY);
    }

    /**
     * 清理Model中的数据
     */
    public void clearData() {
        // The model is cleared while its reference is still held; then all three references are
        // nulled so the presenter keeps no view or adapter alive.
        mWeiTuoOrderModelInterface.clearData();
        mListAdapterInterface = null;
        mHkWeiTuoViewInterface = null;
        mWeiTuoOrderModelInterface = null;

    }
}
