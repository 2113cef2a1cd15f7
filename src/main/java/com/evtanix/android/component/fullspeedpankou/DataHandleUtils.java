/*
 * Static helpers that turn a quote table into sell and buy lists of BasePankouDataModel rows, then
 * reconcile and pad those lists for display. transFullSpeedArraysToTwoList splits each table row
 * into two entries and colours prices against a previous close read by getPreClose or
 * getPreCloseInExtData. sort, removeWhenPricesEquals, removeInvalidData and delInValidData drop or
 * mark rows whose prices are placeholders, cross the other side or repeat it. processList pads a
 * list to a fixed count, prunes dirty rows and trims any surplus. isStructCorrect and
 * fullSpeedManagerInit read and update the timestamp and switch flag held by the FullSpeedManager
 * singleton.
 */
package com.evtanix.android.component.fullspeedpankou;

import android.graphics.Color;
import android.text.TextUtils;

import com.evtanix.app.UserInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class DataHandleUtils {
    private DataHandleUtils(){}

    public static final String TAG = "Full_Speed_Log";
    public static final String STR_DATA_ID_PRE_CLOSE = "6";
    public static final int DATA_ID_TIME_STAMP = 1;
    public static final int DATA_ID_STOCK_CODE = 4;
    public static final int DATA_ID_PRE_CLOSE = 6;
    /**
     * Placeholder for a missing price or volume; the validity checks and the sort comparator treat
     * it like an empty string.
     */
    public static final String DEFALUT_STRING = "--";
    /**
     * Of these type codes, getDefaultModel checks only TYPE_LEVEL2_GRADE_500, which changes the
     * placeholder volume.
     */
    public static final int TYPE_LEVEL2_GRADE_500 = 100;
    public static final int TYPE_STOCK_MM_PRICE = 200;
    public static final int TYPE_STOCK_MM_WD = 300;
    public static final int TYPE_STOCK_MM_SD = 400;
    private static final String DEFALUT_VOL_STRING = "0";
    /**
     * processList trims only once a list exceeds count + 10, and removeExtra then cuts it back to
     * exactly count + 10. For example, with count 5 a list of 16 rows is cut to 15.
     */
    private static final int MAX_SUPLUS_DATA_COUNT = 10;//增加一点鲁棒性，范围在全景的数据,+10
    /**
     * Key into StuffTableStruct extension data; its value is read as a JSON string that holds the
     * previous close under key "6".
     */
    private static final int EXT_DATA_JSON = 36863;

    private static final int INDEX_PRICE_ARRAY = 2;
    private static final int INDEX_VOL_ARRAY = 3;

    /**
     * Formats a numeric string to two decimals, so "12.3" becomes "12.30" and "7" becomes "7.00".
     * Null, empty, "--" and unparseable input come back unchanged; a parse failure is caught and
     * logged.
     */
    public static String processValue(String sValue) {
        String result = sValue;
        if (sValue != null) {
            if (isValueValid(sValue)){
                try {
                    if (sValue != null) {
                        double finalValue = Double.valueOf(sValue);
                        result = String.valueOf(new DecimalFormat("#0.00").format(finalValue));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * A pair passes when it has at least two elements and neither the price nor the volume equals
     * "--". Unlike the single-string overload, null or empty strings pass here.
     */
    public static boolean isValueValid(String[] value ) {

        if (value != null && value.length >= 2) {
            String strPrice = value[0];
            String strVol = value[1];

            if (!TextUtils.equals(strPrice, DEFALUT_STRING) && !TextUtils.equals(strVol, DEFALUT_STRING)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有效数据
     * @param value
     * @return
     */
    public static boolean isValueValid(String value ){
        // Null and empty strings are rejected before the placeholder check.
        if (TextUtils.isEmpty(value)){
            return false;
        }

        if (TextUtils.equals(value, DEFALUT_STRING) ) {
            return false;//空的数据不做处理
        }
        return true;
    }

    /**
     *  根据List里面的每个元素的价格排序
     * @param list 排序
     * @param order true代表升序 其他代表降序
     */
    public static void sort(List<BasePankouDataModel> list, final boolean order) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Rows without a usable price sort before all priced rows when ascending and after them
        // when descending; two unpriced rows compare equal. For example, ascending ["--", "10.02",
        // "10.01"] becomes ["--", "10.01", "10.02"]. If either price fails to parse, the pair
        // compares equal. Collections.sort is stable, so equal rows keep their input order.
        Collections.sort(list, new Comparator<BasePankouDataModel>() {
            @Override
            public int compare(BasePankouDataModel model1, BasePankouDataModel model2) {

                String  value0= model1.getPriceValue();
                String value1 = model2.getPriceValue();
                if (TextUtils.isEmpty(value0) || TextUtils.equals(value0, DEFALUT_STRING)){
                    if (TextUtils.isEmpty(value1) || TextUtils.equals(value1, DEFALUT_STRING)){
                        return 0;
                    }
                    return order ? -1 : 1;
                }

                if (TextUtils.isEmpty(value1) || TextUtils.equals(value1, DEFALUT_STRING)){
                    return order ? 1 : -1;
                }


                try {
                    double finalValue0 = Double.valueOf(value0);
                    double finalValue1 = Double.valueOf(value1);

                    if (finalValue0 < finalValue1){
                        return order ? -1:1;
                    }else if (finalValue0 == finalValue1){
                        return 0;
                    }else{
                        return order ? 1:-1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    /**
     * listSell中量为0的数据移除,并把listBuy中同价的数据标记为脏数据;
     * listSell中量有效的数据,移除listBuy中同价的数据
     *
     * @param listBuy
     * @param listSell
     */
    public static void removeWhenPricesEquals(List<BasePankouDataModel> listBuy, List<BasePankouDataModel> listSell) {
        if (listBuy == null || listSell == null) {
            return;
        }

        // Iterates backwards so that removing sell index k does not shift rows that have not been
        // visited yet.
        for (int k = listSell.size() - 1; k >= 0; k--) {
            String strPrice = listSell.get(k).getPriceValue();
            String strVol = listSell.get(k).getVolValue();
            try {
                // The volume must be an integer string: Integer.valueOf rejects "1.5" or "--" and
                // sends the row to the catch below. A buy price that fails to parse in either
                // inner loop also lands there.
                double doublePrice = Double.valueOf(strPrice);
                int intVol = Integer.valueOf(strVol);

                // Example: a sell row (10.01, 0) marks the last buy row priced 10.01 as dirty and
                // is itself removed. A sell row (10.01, 300) instead removes that buy row and is
                // kept. Only the first match found from the end is affected.
                if (intVol <= 0) {

                    //移除sell中这个数据
                    //buy中同价的数据设置为脏数据,找到时停止

                    for (int i = listBuy.size() - 1; i >= 0; i--) {
                        String strBuyPrice = listBuy.get(i).getPriceValue();
                        double doubleBuyPrice = Double.valueOf(strBuyPrice);
                        if (doubleBuyPrice == doublePrice) {
                            listBuy.get(i).setDirty(true);
                            break;
                        }
                    }

                    listSell.remove(k);
                } else {
                    //移除buy中同价的数据,找到时停止
                    for (int i = listBuy.size() - 1; i >= 0; i--) {
                        String strBuyPrice = listBuy.get(i).getPriceValue();
                        double doubleBuyPrice = Double.valueOf(strBuyPrice);
                        if (doubleBuyPrice == doublePrice) {
                            listBuy.remove(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or lookup failure for this sell row removes the row.
                listSell.remove(k);
                e.printStackTrace();
            }
        }
    }

    /**
     * 去除掉价格或量为--的数据
     */
    public static void delInValidData(List<BasePankouDataModel> list) {

        if (list == null || list.size() == 0) {
            return;
        }

        // Removal runs backwards so that index i stays correct. It drops rows whose value array is
        // null, has fewer than two elements, or contains "--".
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!isValueValid(list.get(i).getValue())) {
                list.remove(i);
            }
        }
    }

    /**
     * Logs each row's price, volume and dirty flag at error level; a null or empty list produces a
     * single line.
     */
    public static void printList(String which, List<BasePankouDataModel> listSpeed) {
        Log.e(TAG, "-----------------------" + which + " -------------------------\r\n");

        if (listSpeed == null || listSpeed.size() == 0) {
            Log.e(TAG,"list null  empty" + listSpeed);
            return;
        }

        for (int i = 0; i < listSpeed.size(); i++) {
            BasePankouDataModel item = listSpeed.get(i);
            Log.e(TAG," price=" + item.getPriceValue() + "   vol=" + item.getVolValue() + "   isDirty = " + item.isDirty() + "\r\n");
        }
    }

    /**
     * 去除掉，不合法的数据
     *
     * @param listBuy
     * @param listSell
     * @param isChanged true:从listSell中删除,false:从listBuy中删除
     */
    public static void removeInvalidData(List<BasePankouDataModel> listBuy, List<BasePankouDataModel> listSell, boolean isChanged) {
        if (listBuy == null || listSell == null) {
            return;
        }

        // When true, sell rows are trimmed against the price of the last buy row; otherwise buy
        // rows are trimmed against the price of the first sell row.
        if (isChanged) {
            removeWhenBuyLargerMinSell(listBuy, listSell);
        } else {
            removeWhenSellSmallerMaxBuy(listBuy, listSell);
        }
    }

    /**
     * 删除listBuy中价格 <= listSell第一个价格的数据
     */
    private static void removeWhenSellSmallerMaxBuy(List<BasePankouDataModel> listBuy, List<BasePankouDataModel> listSell) {
        if (listBuy == null || listSell == null) {
            return;
        }

        try {

            // The reference price is the row at index 0 of listSell, so the result depends on that
            // list's current order. An empty listSell or an unparseable reference throws, the
            // exception is caught, and listBuy is left untouched.
            String strPriceBuy = listSell.get(0).getPriceValue();
            double doublePriceBuy = Double.valueOf(strPriceBuy);

            for (int i = listBuy.size() - 1; i >= 0; i--) {
                double doublePriceSell;
                try {
                    // Buy rows whose price does not parse are skipped and kept.
                    doublePriceSell = Double.valueOf(listBuy.get(i).getPriceValue());
                } catch (Exception e) {
                    continue;
                }

                // Example: with a reference of 10.00, buy prices [9.98, 10.00, 10.02] become
                // [10.02].
                if (doublePriceSell <= doublePriceBuy) {
                    listBuy.remove(i);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除listSell中价格 >= listBuy最后一个价格的数据
     */
    private static void removeWhenBuyLargerMinSell(List<BasePankouDataModel> listBuy, List<BasePankouDataModel> listSell) {
        if (listBuy == null || listSell == null) {
            return;
        }
        try {
            // The reference is the last buy row's price. Example: with a reference of 10.00, sell
            // prices [9.99, 10.00, 10.01] become [9.99]. An empty listBuy throws at index -1,
            // which is caught with no change. An unparseable sell price ends the whole pass,
            // leaving rows at lower indices unchecked.
            String strPrice = listBuy.get(listBuy.size() - 1).getPriceValue();
            double doublePriceSell = Double.valueOf(strPrice);

            for (int i = listSell.size() - 1; i >= 0; i--) {
                double doublePriceBuy = Double.valueOf(listSell.get(i).getPriceValue());

                if (doublePriceBuy >= doublePriceSell) {
                    listSell.remove(i);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 数据处理,把list元素数据量填满为count,并且去掉脏数据
     * @param listSpeed
     * @param count
     * @param fillUp true:从队首填充数据,并从队尾检查删除脏数据;false:从队尾填充数据,并从队首检查删除脏数据
     * @param isDeleteDirtyFromFirst 数据超出count+10时,true=从队首删除多余数据,false=从队尾删除多余数据
     *@param type 对应fillList的type 对应类型
     */
    public static void processList(List<BasePankouDataModel> listSpeed, int count, boolean fillUp, boolean isDeleteDirtyFromFirst, int type){
        //0 make a new list
        if (listSpeed == null) {
            // A null input is replaced, in this local variable, by count placeholder rows.
            listSpeed = makeNewList(listSpeed, count, type);
        }
        //1  if size < count, fill up to count.
        if (listSpeed.size() < count) {
            // Padding inserts placeholders at the front when fillUp is true and appends them
            // otherwise; placeholders are never dirty.
            fillList(listSpeed, count, type, fillUp);
        }

        //2 delete dirty data,for each item  if isDirty = true, delete item
        deleteDirtyData(listSpeed, count, !fillUp);
        int size = listSpeed.size();
        // Example: with count 5 and 18 rows, three rows are dropped, from the front if
        // isDeleteDirtyFromFirst is true and from the end otherwise, leaving 15.
        if (size > count + MAX_SUPLUS_DATA_COUNT){
            removeExtra(listSpeed, count,isDeleteDirtyFromFirst);
        }
    }

    private static List<BasePankouDataModel> makeNewList(List<BasePankouDataModel> listSpeed, int count, int type) {
        // One placeholder instance is added count times, so every slot refers to the same object
        // and setDirty on one slot affects all of them.
        BasePankouDataModel element = getDefaultModel(type);
        if (listSpeed == null){
            listSpeed = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                listSpeed.add(element);
            }
        }
        return listSpeed;
    }

    /**
     * 数据处理,把list元素数据量填满
     * @param listSpeed
     * @param count
     * @param flag true:从队首填充数据,false:从队尾填充数据
     */
    private static void fillList(List<BasePankouDataModel> listSpeed, int count, int type, boolean flag ) {
        if (listSpeed == null){
            return;
        }
        if (listSpeed.size() < count) {
            //fullfill list to count
            if (listSpeed == null || listSpeed.size() >= count) {
                return;
            }

            // Example: count 5 with 2 rows gives need = 3. The three entries share one placeholder
            // instance and go to index 0 when flag is true, or to the end otherwise.
            int need = count - listSpeed.size();

            BasePankouDataModel element = getDefaultModel(type);

            List<BasePankouDataModel> listEmpty = new ArrayList<>();

            for (int i = 0; i < need; i++) {
                listEmpty.add(element);
            }
            if (flag){
                listSpeed.addAll(0,listEmpty);
            }else {
                listSpeed.addAll(listEmpty);
            }
        }
    }

    private static void removeExtra(List<BasePankouDataModel> listSpeed, int count, boolean isDeleteDirtyFlag) {
        if (listSpeed == null){
            return;
        }
        if (listSpeed.size() > count + MAX_SUPLUS_DATA_COUNT){
            // realSize is read once, so the front-removal loop runs a fixed realSize - count - 10
            // times even though the list shrinks as it goes.
            int realSize = listSpeed.size();
            if (!isDeleteDirtyFlag) {
                for (int j = realSize - 1; j >= count + MAX_SUPLUS_DATA_COUNT ; j--) {
                    listSpeed.remove(j);
                }
            }else {
                for (int j = 0; j < realSize - count - MAX_SUPLUS_DATA_COUNT ; j++) {
                    listSpeed.remove(0);
                }
            }
        }
    }

    public static BasePankouDataModel getDefaultModel(int type) {
        // Both kinds of placeholder have a "--" price and colours of -1; only the volume differs:
        // "--" for TYPE_LEVEL2_GRADE_500 and "0" for every other type.
        return type == TYPE_LEVEL2_GRADE_500 ? new BasePankouDataModel(new String[]{DEFALUT_STRING, DEFALUT_STRING}, new int[]{-1,-1}) :
                new BasePankouDataModel(new String[]{DEFALUT_STRING, DEFALUT_VOL_STRING}, new int[]{-1,-1});
    }

    private static void deleteDirtyData(List<BasePankouDataModel> listSpeed, int count, boolean isDeleteDirtyFromFirst) {

        if (listSpeed == null || listSpeed.size() <= count){
            return;
        }
        // The scan from the front steps j back after each removal so the element shifted into slot
        // j is checked; the scan from the back needs no such step. Each scan stops once the list
        // has fewer than count rows.
        if (isDeleteDirtyFromFirst) {
            for (int j = 0; j < listSpeed.size() && listSpeed.size() >= count; j++) {
                if (listSpeed.get(j).isDirty()) {
                   listSpeed.remove(j);
                    j--;
                }
            }
        }else {

            for (int j = listSpeed.size() - 1; j >= 0 && listSpeed.size() >= count; j--) {
                if (listSpeed.get(j).isDirty()) {
                    listSpeed.remove(j);
                }
            }
        }
    }

    /**
     * 根据昨收计算价格颜色,高于昨收为红,等于为黑,低于为绿
     * @param strValue 价格
     * @param value 无法计算时返回的颜色
     * @param preClose 昨收,-1表示无效
     * @return
     */
    public static int getCorrectColor(String strValue, int value, double preClose ){

        // -1 is the value getPreClose and getPreCloseInExtData return when no previous close could
        // be read.
        if (TextUtils.isEmpty(strValue) || preClose == -1){
            return value;
        }

        try {
            // Example with preClose 10.00: "10.01" gives RED, "10.00" gives BLACK (exact double
            // equality), "9.99" gives GREEN. "--" fails to parse, so the caller's colour is
            // returned.
            double doubleValue = Double.valueOf(strValue);
            if (doubleValue > preClose){
                return Color.RED;
            }else if (doubleValue == preClose){
                return Color.BLACK;
            }else{
                return Color.GREEN;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 两个二维数组转换成两个list
     * @param arrayTotal
     * @param arrayTotalColor
     * @param list1
     * @param list2
     * @param row
     * @param preClose
     */
    public static void transFullSpeedArraysToTwoList(String[][] arrayTotal, int[][] arrayTotalColor, List<BasePankouDataModel> list1,
                                                     List<BasePankouDataModel> list2, int row, double preClose) {

        if (arrayTotal == null || arrayTotalColor == null) {
            return;
        }

        // Nothing is added unless both arrays have at least row rows, and each row must have at
        // least four columns. Columns 0-1 go to list1 and columns 2-3 to list2.
        if (arrayTotal.length >= row && arrayTotalColor.length >= row) {
            for (int i = 0; i < row; i++) {
                //first line price ,vol
                String strPrice0 = arrayTotal[i][0];
                String strVol0 = arrayTotal[i][1];

                int color00 = arrayTotalColor[i][0];
                int color01 = arrayTotalColor[i][1];

                String[] value0 = new String[]{strPrice0, strVol0};
                // Only the price colour is recalculated against preClose; the volume colour is
                // taken from the table as is.
                int[] color0 = new int[]{getCorrectColor(strPrice0, color00, preClose),color01};

                // Each side is filtered on its own, so list1 and list2 can end up with different
                // lengths.
                if (value0 != null && value0.length >= 2 && DataHandleUtils.isValueValid(value0)) {
                    list1.add(new BasePankouDataModel(value0, color0));
                }

                //second line price ,vol

                String strPrice1 = arrayTotal[i][2];
                String strVol1 = arrayTotal[i][3];

                int color10 = arrayTotalColor[i][2];
                int color11 = arrayTotalColor[i][3];

                int colorCorrect = getCorrectColor(strPrice1, color10, preClose);
                String[] value1 = new String[]{strPrice1, strVol1};
                int[] colors1 = new int[]{colorCorrect, color11};

                if (value1 != null && value1.length >= 2 && DataHandleUtils.isValueValid(value1)) {
                    list2.add(new BasePankouDataModel(value1, colors1));
                }
            }
        }
    }

    public static double getPreClose(StuffBaseStruct data) {
        double preCloseInData = -1;

        if (data instanceof StuffTableStruct) {
            // Reads the first element of the previous-close column. The result stays -1 if data is
            // not a StuffTableStruct, the column is absent, or the value does not parse.
            String[] preClose = ((StuffTableStruct) data).getData(DataHandleUtils.DATA_ID_PRE_CLOSE);
            if (preClose != null) {
                try {
                    if (preClose != null) {
                        preCloseInData = Double.valueOf(preClose[0]);//获取昨收
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Log.e(DataHandleUtils.TAG, "preCloseInData = " + preCloseInData);
        return preCloseInData;
    }

    public static double getPreCloseInExtData(StuffBaseStruct data) {
        double preCloseInExtData = -1;

        if (data instanceof StuffTableStruct) {
            Object valueObj = ((StuffTableStruct) data).getExtData(EXT_DATA_JSON);
            if (valueObj != null) {
                try {
                    String strValue = (String) valueObj;
                    JSONObject jsonObject = new JSONObject(strValue);

                    // If the JSON parses but lacks a numeric "6" entry, optDouble yields NaN
                    // rather than -1. A non-String value or malformed JSON is caught and leaves
                    // -1.
                    preCloseInExtData = jsonObject.optDouble(STR_DATA_ID_PRE_CLOSE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Log.e(DataHandleUtils.TAG, "preCloseInExtData = " + preCloseInExtData);

        return preCloseInExtData;

    }

    public static boolean isStructCorrect(StuffBaseStruct data, EQBasicStockInfo info) {
        boolean isCorrect = false;
        if (data == null || info == null) {
            return false;
        }
        if (data instanceof StuffTableStruct) {

            long responseTimestamp = 0;
            Object timeStampObject = ((StuffTableStruct) data).getExtData(DATA_ID_TIME_STAMP);

            if (timeStampObject != null) {
                try {
                    String timeStamp = (String) timeStampObject;
                    // A missing or unparseable timestamp leaves responseTimestamp at 0.
                    responseTimestamp = Long.valueOf(timeStamp);
                } catch (Exception e) {
                }
            }

            String stockCode = "";
            Object stockCodeObj = ((StuffTableStruct) data).getExtData(DATA_ID_STOCK_CODE);
            if (stockCodeObj != null) {

                stockCode = (String) stockCodeObj;
            }

            // The response must match the requested stock code and be no older than the stored
            // timestamp, which then advances. Example: with 1000 stored, 999 is rejected, 1000 is
            // accepted, and 1005 is accepted and stored, so a 1002 arriving afterwards is
            // rejected.
            if (responseTimestamp >= FullSpeedManager.getInstance().getTimeStamp() && TextUtils.equals(stockCode,info.mStockCode)){
                isCorrect = true;

                FullSpeedManager.getInstance().setTimeStamp(responseTimestamp);
            }
        }

        return isCorrect;
    }

    public static String buildJsonString(String userid, String userName , boolean switchFlag) {
        if (TextUtils.isEmpty(userid)){
            return null;
        }
        // Values are joined without quoting: ("u1", "n", true) gives
        // {userid:u1,username:n,flag:true}. A null or empty userid returns null.
        String jsonString = "{"+KEY_USERID+":"+userid+","+ KEY_USERNAME +":"+userName+","+ KEY_FLAG +":"+ switchFlag+"}" ;
        return jsonString;
    }

    public static final String KEY_USERID = "userid";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_FLAG = "flag";

    /**
     * @param userInfo 当前用户信息
     * @param fullSpeedUserInfo 上一个用户信息
     */
    public static void fullSpeedManagerInit(UserInfo userInfo, FullSpeedUserInfo fullSpeedUserInfo) {
        // Each call to setSwitchFlag here passes false along with the current user's id and name,
        // or nulls when there is no user.
        if (userInfo == null){//没登陆
            FullSpeedManager.getInstance().setSwitchFlag(null,null,false);
            return;
        }
        if (fullSpeedUserInfo == null){
            //没有上一个用户信息
            FullSpeedManager.getInstance().setSwitchFlag(userInfo.getUserid(), userInfo.getUserName(), false);
            return;
        }

        String userIdLast = fullSpeedUserInfo.userId;
        String userNameLast = fullSpeedUserInfo.userName;

        String userIdCurrent = userInfo.getUserid();
        String userNameCurrent = userInfo.getUserName();

        // If the user id is unchanged, the manager is left as it is.
        if (TextUtils.equals(userIdCurrent,userIdLast)){
            return;
        }

        if (TextUtils.isEmpty(userIdCurrent)){//未登录
            FullSpeedManager.getInstance().setSwitchFlag(userIdCurrent, userNameCurrent, false);
        }else{//已登录
            if (TextUtils.isEmpty(userIdLast)){
                FullSpeedManager.getInstance().setSwitchFlag(userIdCurrent, userNameCurrent, false);
            }else{//上次登陆信息存在,先判断是不是切换了手机账户

                // When the ids differ and both names start with "mt_", the flag is left unchanged;
                // any other pair of names resets it.
                if (userNameCurrent.startsWith(TEMPORY_USER_PREFIX) && userNameLast.startsWith(TEMPORY_USER_PREFIX)) {
                    //两次都登陆了手机账户，不算同花顺账号切换
                }else{
                    //除了手机账户登陆，都表示同花顺账号切换了
                    FullSpeedManager.getInstance().setSwitchFlag(userIdCurrent, userNameCurrent, false);
                }
            }
        }
    }

    public static final String TEMPORY_USER_PREFIX = "mt_";
}
