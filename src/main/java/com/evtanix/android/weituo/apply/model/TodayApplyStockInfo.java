/*
 * Holds one day's new-stock subscription state for an account: quotas, the new-stock count, the
 * auto-subscribed and winning-lot lists, message texts, and which dialogs and tips have already
 * been shown or clicked. buildApplyStockModel writes this state to JSON, and parseApplyStockModel
 * restores it only when the saved MMdd date is today's. Subclasses add their own keys through
 * buildExtraData and parseExtraData. The needShow* methods read the lists and flags to decide
 * which dialog or tip to show, and getApplyStockTips builds the tip text that handleApplyStockTips
 * finishes per account type.
 */
package com.evtanix.android.weituo.apply.model;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.apply.subscribe.ApplyStockEntity;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日新股相关数据保存
 */
public abstract class TodayApplyStockInfo {
    /**
     * 申购新股日期(MMdd)
     */
    String dateStr = "";

    /**
     * 沪/B额度
     */
    int huLimit = -1;

    /**
     * 深/B额度
     */
    int shenLimit = -1;

    /**
     * 是否隐藏额度
     */
    boolean isEDuHidden = false;

    /**
     * 新股数量
     */
    int todayNewStockSize = 0;

    /**
     * 是否已显示过中签弹框
     */
    boolean hasShowZhongQianDialog = false;

    /**
     * 是否已显示过自动申购弹框
     */
    boolean hasShowAutoApplyDialog = false;

    /**
     * 是否点击过中签提示
     */
    boolean hasClickZhongQianTips = false;

    /**
     * 是否点击过申购新股提示
     */
    boolean hasClickApplyStockTips = false;

    /**
     * 自动申购的股票列表
     */
    List<ApplyStockEntity> autoStockList = new ArrayList<>();

    /**
     * 中签的股票列表
     */
    List<ApplyZhongQianModel> zhongQianStockList = new ArrayList<>();

    /**
     * 一键申购股票叠加信息
     */
    String totalMsgPH = "";

    /**
     * 一键配线股票叠加信息
     */
    String totalMsgZQ = "";

    /**
     * 一键申购结果弹框内容
     */
    String oneKeyResultDialogContent = "";

    /**
     * 新股通知标题
     */
    String newStockNotifyTitle = "";

    /**
     * 获取数据时所处的时间段类型
     */
    int dataTimeType;

    /**
     * 判断是否需要刷新股票数据，需要时发起请求
     */
    boolean needAndUpdateStockData(){
        WeituoDateTimeManager instance = WeituoDateTimeManager.getInstance();
        int currentTimeType = instance.getDurationTypeForCurrentTime(true);
        Log.d("WeituoStockApply", " needAndUpdateStockData currentTimeType=" + currentTimeType + ",dataTimeType=" + dataTimeType);
        // A refresh starts only when the current period type has reached 3 or more while the data
        // was fetched at a type below 3. For example, dataTimeType 1 with currentTimeType 3 starts
        // a request and returns true, while stored data with dataTimeType 3 or higher never
        // triggers one.
        if(currentTimeType >=3 && dataTimeType < 3) {
            AutoApplyStockManager.getInstance().startRequestTodayApplyStockData();
            return true;
        }
        return false;
    }

    /**
     * Takes over only the fetch period, the date and the new-stock count from the given info.
     * Limits, flags, lists and texts stay as they are, and a null argument changes nothing.
     */
    void mergeTodayApplyStockInfo(TodayApplyStockInfo todayApplyStockInfo) {
        Log.d("WeituoStockApply", " mergeTodayApplyStockInfo");
        if(todayApplyStockInfo != null) {
            this.dataTimeType = todayApplyStockInfo.dataTimeType;
            this.dateStr = todayApplyStockInfo.dateStr;
            this.todayNewStockSize = todayApplyStockInfo.todayNewStockSize;
        }
    }

    /**
     * Some keys differ from the field names: hasClickApplyZhongQian holds hasClickZhongQianTips,
     * hasClickApply holds hasClickApplyStockTips, and dataTime holds dataTimeType.
     * parseApplyStockModel reads the same keys.
     */
    JSONObject buildApplyStockModel() {
        JSONObject object = new JSONObject();
        try {
            object.put("date", dateStr);
            object.put("hulimit", huLimit);
            object.put("shenlimit", shenLimit);
            object.put("hideEdu", isEDuHidden);
            object.put("stocksize", todayNewStockSize);
            object.put("hasShowAutoApplyDialog", hasShowAutoApplyDialog);
            object.put("hasShowZhongQianDialog", hasShowZhongQianDialog);
            object.put("hasClickApplyZhongQian", hasClickZhongQianTips);
            object.put("hasClickApply", hasClickApplyStockTips);

            //标题
            object.put("newStockNotifyTitle", newStockNotifyTitle);
            object.put("totalMsgPH", totalMsgPH);
            object.put("totalMsgZQ", totalMsgZQ);
            object.put("oneKeyResultDialogContent", oneKeyResultDialogContent);
            object.put("dataTime", dataTimeType);

            // Each list entry is written by its own buildApplyStockJsonData, in list order.
            JSONArray array = new JSONArray();
            for (ApplyStockEntity stockEntity : autoStockList){
                JSONObject stockObj = stockEntity.buildApplyStockJsonData();
                array.put(stockObj);
            }
            object.put("autoStockList", array);

            JSONArray zhongQianTips = new JSONArray();
            for (ApplyZhongQianModel model : zhongQianStockList){
                JSONObject stockObj = model.buildApplyStockJsonData();
                zhongQianTips.put(stockObj);
            }
            object.put("zhongQianStockList", zhongQianTips);

            // Subclass keys are added last into the same object, so a reused base key would
            // overwrite the base value.
            buildExtraData(object);
        } catch (JSONException e) {
            Log.printStackTrace(e);
            // Any JSONException here discards the whole object and returns null, so callers must
            // handle a null result.
            return null;
        }
        return object;
    }

    /**
     * jo must be non-null, since it is read without a check. The date and the fetch period are
     * always restored, so needAndUpdateStockData can compare periods even when the saved date is
     * old.
     */
    void parseApplyStockModel(JSONObject jo) {
        this.dateStr = jo.optString("date");
        this.dataTimeType = jo.optInt("dataTime");
        // 仅当保存的日期是今天时才恢复其余数据
        String currentDate = WeituoDateTimeManager.getInstance().getCurrentChinaDateStr("MMdd");
        boolean dateEquals = TextUtils.equals(this.dateStr, currentDate);
        // The remaining fields are restored only when the saved date equals today's MMdd string.
        // On any other date they keep their current values, which in a fresh instance are the
        // declared defaults.
        if(dateEquals) {
            this.huLimit = jo.optInt("hulimit");
            this.shenLimit = jo.optInt("shenlimit");
            this.isEDuHidden = jo.optBoolean("hideEdu");
            this.todayNewStockSize = jo.optInt("stocksize");
            this.hasShowAutoApplyDialog = jo.optBoolean("hasShowAutoApplyDialog");
            this.hasShowZhongQianDialog = jo.optBoolean("hasShowZhongQianDialog");
            this.hasClickZhongQianTips = jo.optBoolean("hasClickApplyZhongQian");
            this.hasClickApplyStockTips = jo.optBoolean("hasClickApply");
            this.newStockNotifyTitle = jo.optString("newStockNotifyTitle");
            this.totalMsgPH = jo.optString("totalMsgPH");
            this.totalMsgZQ = jo.optString("totalMsgZQ");
            this.oneKeyResultDialogContent = jo.optString("oneKeyResultDialogContent");

            try {
                // getJSONArray throws when the key is missing or is not an array. The catch below
                // then skips the winning list and parseExtraData as well, while the fields above
                // stay restored.
                JSONArray array = jo.getJSONArray("autoStockList");
                if (array != null) {
                    // An empty array leaves the current list in place instead of clearing it.
                    if (array.length() > 0){
                        int length = array.length();
                        List<ApplyStockEntity> applyStockEntityList = new ArrayList<>();
                        for (int j = 0; j < length; j++) {
                            ApplyStockEntity stockModel = new ApplyStockEntity();
                            JSONObject mJsonObject = (JSONObject) array.get(j);
                            stockModel.buildApplyStockModel(mJsonObject);
                            applyStockEntityList.add(stockModel);
                        }
                        // The list is replaced by a new one rather than appended to, so parsing
                        // twice does not duplicate entries.
                        this.autoStockList = applyStockEntityList;
                    }
                }

                JSONArray zhongQianArray = jo.getJSONArray("zhongQianStockList");
                if (zhongQianArray != null) {
                    if (zhongQianArray.length() > 0){
                        int length = zhongQianArray.length();
                        List<ApplyZhongQianModel> applyZhongQianModels = new ArrayList<>();
                        for (int j = 0; j < length; j++) {
                            JSONObject mJsonObject = (JSONObject) zhongQianArray.get(j);
                            // Entries for which the builder returns null are left out of the list.
                            ApplyZhongQianModel stockModel = ApplyZhongQianModel.buildApplyStockModel(mJsonObject);
                            if(stockModel != null){
                                applyZhongQianModels.add(stockModel);
                            }
                        }
                        this.zhongQianStockList = applyZhongQianModels;
                    }
                }
                // Subclass data is read only when the date matches, and only after both arrays
                // have parsed without an exception.
                parseExtraData(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    abstract void buildExtraData(JSONObject jsonObject);

    abstract void parseExtraData(JSONObject jsonObject);

    abstract boolean needShowZhongQianTips(boolean ishideItem);

    abstract boolean needShowStockTips();

    abstract String handleApplyStockTips(String tips);

    /**
     * 拼接tips
     */
    public String getApplyStockTips() {
        // The tip stays empty unless there are new stocks; todayNewStockSize 3 gives "今日新股
        // <red>3</red> 只". The subclass then finishes it: the Shanghai/Shenzhen version keeps the
        // text as is, and the margin version strips it to "今日新股3只".
        String tips = "";
        if(todayNewStockSize > 0){
            tips = String.format("今日新股 <red>%s</red> 只", String.valueOf(todayNewStockSize));
        }
        String string = handleApplyStockTips(tips);
        return string;
    }

    /**
     * 是否需要显示中签弹框：有中签信息并且未显示过
     * */
    boolean needShowZhongQianDialog() {
        // True only while hasShowZhongQianDialog is false and the winning list is non-empty, so
        // the dialog is shown once per saved day.
        if(!hasShowZhongQianDialog && WeiTuoUtil.getListSize(zhongQianStockList) > 0){
            return true;
        }
        return false;
    }

    /**
     * 是否需要显示自动申购弹框
     */
    boolean needShowAutoDialog() {
        // The same rule applies to the auto-subscription dialog, using hasShowAutoApplyDialog and
        // the auto list.
        if(!hasShowAutoApplyDialog && WeiTuoUtil.getListSize(autoStockList) > 0){
            return true;
        }
        return false;
    }

    /**
     * 是否需要显示申购结果的列表弹框
     * 只需要判断size即可
     */
    public boolean needShowApplyResultDialog() {
        // Unlike needShowAutoDialog, this ignores hasShowAutoApplyDialog, so it stays true as long
        // as the auto list has entries.
        if(WeiTuoUtil.getListSize(autoStockList) > 0){
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Reports limits, the count and the two list sizes, not the list contents.
        return "date="+dateStr+",huLimit="+huLimit+",shenLimit="+shenLimit+",todayNewStockSize="+todayNewStockSize+",autoStockSize="+autoStockList.size()+",zhongQianStockSize="+zhongQianStockList.size();
    }
}
