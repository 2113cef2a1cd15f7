/*
 * Keeps, for each fund account key, a chosen reminder time (NoticeTimeEntity in mTimeSetting) and
 * the scheduled alarm data (ApplyStockInfo in mClockSettingInfos). Both maps are mirrored as JSON
 * into two cache files whose names are held in fields for subclasses to fill. setNewApplyClock
 * finds the first listed day whose reminder at the chosen hour and minute is still ahead. It adds
 * a per-account second offset, passes the built ApplyStockInfo to the subclass's alarm manager,
 * and then writes both maps. changeApplyStock, changeApplyClock and changeAllSettingClock cancel
 * an alarm and rebuild it from the stored time. The constructor runs the abstract initData before
 * any subclass field initialisers run.
 */
package com.evtanix.android.weituo.apply.notification;

import android.text.TextUtils;

import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.apply.ApplyCommUtil;
import com.evtanix.android.weituo.apply.cloudsync.CloudSyncApplyStatusManager;
import com.evtanix.android.weituo.apply.model.ApplyStockInfo;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonApplyStockNoticeDataManager {
    /**
     * Cache file names used by the save and read methods; they stay null until a subclass assigns
     * them.
     */
    String mNoticeTimeCacheFileName, mClockInfosCacheFileName;

    /**
     * Scheduled alarm data keyed by fund account, as written by setApplyStockInfos and read back
     * from mClockInfosCacheFileName.
     */
    private Map<String, ApplyStockInfo> mClockSettingInfos = new HashMap<>();
    //闹钟时间设置缓存,key:资金账号
    private Map<String, NoticeTimeEntity> mTimeSetting = new HashMap<>();
    /**
     * Source of the day list scanned by getNoticeTime; setNewApplyClock does nothing while it is
     * null.
     */
    ApplyStockNoticeShowEntity mApplyStockShowEntity;

    CommonApplyStockNoticeDataManager(){
        clearCurrentData();
        initData();
    }

    /**
     * 初始化
     */
    protected abstract void initData();

    /**
     * 清除数据
     */
    private void clearCurrentData(){
        mTimeSetting.clear();
        mClockSettingInfos.clear();
    }

    /**
     *
     * @param model 数据对象
     * @param hour 时
     * @param minute 分
     * @return 返回给定时间，23:59:59毫秒最小的申购信息
     */
    ApplyStockListDataManager.IPODayModel getNoticeTime(ApplyStockNoticeShowEntity model,int hour,
                              int minute){
        if(null != model){
            List<ApplyStockListDataManager.IPODayModel> models = model.models;
            if(WeiTuoUtil.getListSize(models)>0) {
                // Queried once before the loop, so every day in the list uses the same cloud flag.
                boolean hasCloudApplyStock = CloudSyncApplyStatusManager.getInstance().hasApplyStock();
                //循环申购信息，按照给定的时分，得到一个给定时分的时间戳，23:59:59.毫秒最近的一天
                for(ApplyStockListDataManager.IPODayModel dayModel:models){
                    // Day start in milliseconds plus the time of day, in long arithmetic; for
                    // example 9:30 adds 9*3,600,000 + 30*60,000 = 34,200,000 ms.
                    long time = ApplyCommUtil.stringToLong(dayModel.dateTime)+(3600*1000L*hour)+
                                (60*1000L*minute);
                    //如果存在今日申购，则跳过今天
                    boolean isTodayApplyStock = hasCloudApplyStock && WeituoDateTimeManager.
                                    getInstance().isTodayDate(time,true);
                    // Returns the first match in list order, which need not be the earliest day. A
                    // day is skipped when its time has passed, or when it is today while the cloud
                    // reports an apply stock.
                    if(!isTodayApplyStock && time>System.currentTimeMillis()){
                        return dayModel;
                    }
                }
            }
        }
        // Reached when the model is null, the list is empty, or no day qualifies.
        return null;
    }

    /**
     * @param hour 时
     * @param minute 分
     * @return 返回给定时间，23:59:59毫秒最小的申购信息
     */
    private ApplyStockListDataManager.IPODayModel getNoticeTime(int hour, int minute){
        return getNoticeTime(mApplyStockShowEntity, hour, minute);
    }

    /**
     * 设置新的闹钟时间
     * @param noticeTime 时间
     */
    void setNewApplyClock(BaseAccount account, NoticeTimeEntity noticeTime){
        if(null == account){
            return;
        }
        if(null == mApplyStockShowEntity){
            return;
        }
        if(null == noticeTime){
            return;
        }
        // When no future day qualifies, nothing is scheduled, cached or saved, and noticeTime is
        // left unchanged.
        ApplyStockListDataManager.IPODayModel dayModel = getNoticeTime(noticeTime.hour, noticeTime.minute);
        if(null != dayModel){
            //设置日期，补齐秒
            noticeTime.setDate(dayModel.dateTime);
            // Computed before this account's entry is replaced; getSettingTimeSecond ignores
            // entries for the same account, because isTheSameTime requires a different zjzh.
            int addSecond = getSettingTimeSecond(noticeTime);
            noticeTime.setSecond(addSecond);
            //以当天0点开始，计算一天内的秒数
            int second =  (noticeTime.hour * 60 * 60) +
                           (noticeTime.minute * 60) + addSecond;
            long mills = ApplyCommUtil.stringToLong(dayModel.dateTime) + second * 1000L;
            ApplyStockInfo info = new ApplyStockInfo(second, account,
                    mills, mApplyStockShowEntity, dayModel.content);
            // The alarm is scheduled before the two caches are written. The same noticeTime
            // object, now carrying the date and second, is stored as the account's setting.
            getApplyNotificationAlarmManager().addApplyNoticeToAlarmClock(info);
            //设置闹钟缓存
            setApplyStockInfos(account.getZJZH(), info);
            //设置时间缓存
            setSettingTime(account.getZJZH(), noticeTime);
        }
    }

    /**
     * 更换闹钟
     * @param noticeTime 时间
     */
    void changeApplyClock(BaseAccount account, NoticeTimeEntity noticeTime){
        if(null == account || null == noticeTime){
            return;
        }
        // Checks whether any account has a cached alarm, not only this one; with an empty map
        // nothing is cancelled or rescheduled.
        if(WeiTuoUtil.getMapSize(mClockSettingInfos)>0){
            //取消当前闹钟
            cancelApplyNoticeToAlarmClock(account.getZJZH());
            //设置新的闹钟
            setNewApplyClock(account, noticeTime);
        }
    }

    /**
     * 撤销闹钟
     * @param zjzh 资金账号
     */
    void cancelApplyNoticeToAlarmClock(String zjzh){
        if(TextUtils.isEmpty(zjzh)){
            return;
        }
        // May be null when this account has no cached alarm; it is passed to the alarm manager as
        // is.
        ApplyStockInfo info = mClockSettingInfos.get(zjzh);
        getApplyNotificationAlarmManager().cancelApplyNoticeToAlarmClock(info);
    }

    /**
     * 当申购股数据回刷，型报价时间参数有变化时，需要更新申购信息
     */
    public void changeApplyStock(BaseAccount account){
        if(null != account){
            Map<String, NoticeTimeEntity> timeSetMap = getSettingTime();
            // Without a stored reminder time for this account, nothing is rescheduled.
            NoticeTimeEntity entity = timeSetMap.get(account.getZJZH());
            if(null != entity){
                changeApplyClock(account, entity);
            }
        }
    }

    /**
     * 当申购股数据回刷，型报价时间参数有变化时，需要更新申购信息
     * @param applyStockInfo({@class ApplyStockInfo}) 提醒申购信息实体类
     */
    private void changeApplyStock(ApplyStockInfo applyStockInfo){
        if(null != applyStockInfo){
            // Rebuilds the BaseAccount from the fields stored in the cached alarm, so the public
            // overload can look up its stored time.
            BaseAccount account = WeituoAccountUtils.getAccountByAccountInfo(applyStockInfo.account,
                    applyStockInfo.accountType, applyStockInfo.accountNatureType);
            if(null != account){
                changeApplyStock(account);
            }
        }
    }

    /**
     * 重新设置所有的闹钟
     */
    void changeAllSettingClock(){
        if(WeiTuoUtil.getMapSize(mClockSettingInfos)<=0){
            return;
        }
        // Each cached alarm is rebuilt from the reminder time stored for its account, against the
        // current mApplyStockShowEntity.
        for(String key:mClockSettingInfos.keySet()){
            if(TextUtils.isEmpty(key)){
                continue;
            }
            ApplyStockInfo info = mClockSettingInfos.get(key);
            if(null != info){
                changeApplyStock(info);
            }
        }

    }

    /**
     * @return 返回申购股code，name
     */
    ApplyStockNoticeShowEntity getApplyStockShowModel(){
        return mApplyStockShowEntity;
    }

    /**
     * 设置闹钟时间
     * @param zjzh 资金账号
     * @param clockEntry （{@class NoticeTimeEntity}）闹钟实体类
     */
    void setSettingTime(String zjzh, NoticeTimeEntity clockEntry){
        if(null != mTimeSetting && !TextUtils.isEmpty(zjzh)){
            // A null clockEntry is stored as well; saveSettingTime later leaves that key out of
            // the file.
            mTimeSetting.put(zjzh, clockEntry);
            //同步到file中
            saveSettingTime();
        }
    }

    /**
     * 删除闹钟时间
     * @param zjzh 资金账号
     */
    void removeSettingTime(String zjzh){
        if(null != mTimeSetting && !TextUtils.isEmpty(zjzh)){
            mTimeSetting.remove(zjzh);
            //同步到file中
            saveSettingTime();
        }
    }

    /**
     * 将闹钟时间回写到file中
     */
    private void saveSettingTime(){
        // An empty map writes an empty string, so readSettingTimeFromCache later finds nothing to
        // load.
        if(WeiTuoUtil.getMapSize(mTimeSetting)<=0){
            FileConfig.saveCacheData(HexinApplication.getHxApplication(),
                    mNoticeTimeCacheFileName, "");
        }
        if(mTimeSetting.size()>0){
            try {
                JSONObject jsObj = new JSONObject();
                for(String key:mTimeSetting.keySet()){
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    NoticeTimeEntity entity = mTimeSetting.get(key);
                    if(null != entity){
                        jsObj.put(key, entity.buildJsonObject());
                    }
                }
                // A JSONException stops the save, and the previous file content is kept.
                String cache = jsObj.toString();
                if(!TextUtils.isEmpty(cache)){
                    FileConfig.saveCacheData(HexinApplication.getHxApplication(),
                            mNoticeTimeCacheFileName, cache);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
    }

    /**
     * 将配置文件中关于闹钟设置时间的缓存读取出来，添加到内存中
     * @return 返回闹钟设置时间的缓存数据
     */
    Map<String, NoticeTimeEntity> readSettingTimeFromCache(){
        // Loaded entries are merged into mTimeSetting without clearing it first. The method
        // returns that live map, or null when the cache is empty or malformed.
        String cache = FileConfig.getCacheData(mNoticeTimeCacheFileName,
                HexinApplication.getHxApplication());
        if(!TextUtils.isEmpty(cache)){
            try {
                JSONObject jsObj = new JSONObject(cache);
                Iterator iterator = jsObj.keys();
                while (iterator.hasNext()){
                    String key = (String) iterator.next();
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    // Throws when a value is not a JSON object; the remaining keys are then
                    // skipped, but entries already put stay in memory.
                    JSONObject jsonObject = jsObj.getJSONObject(key);
                    NoticeTimeEntity entity = NoticeTimeEntity.parseNoticeModel(jsonObject);
                    if(null != mTimeSetting && null != entity){
                        mTimeSetting.put(key, entity);
                    }
                }
                return mTimeSetting;
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * 设置闹钟缓存
     * @param zjzh 资金账号
     * @param applyStockInfo ({@class ApplyStockInfo}) 闹钟实体类
     */
    void setApplyStockInfos(String zjzh, ApplyStockInfo applyStockInfo){
        // An empty key or a null info is ignored, so the file is not rewritten.
        if(!TextUtils.isEmpty(zjzh) && null != applyStockInfo){
            if(null != mClockSettingInfos){
                mClockSettingInfos.put(zjzh, applyStockInfo);
                //同步到file中
                saveClockSettingInfos();
            }
        }
    }

    /**
     * Remove ApplyStockInfos by zjzh
     * @param zjzh Zjzh
     */
    void removeApplyStockInfos(String zjzh){
        if(!TextUtils.isEmpty(zjzh) ){
            if(null != mClockSettingInfos){
                mClockSettingInfos.remove(zjzh);
                //同步到file中
                saveClockSettingInfos();
            }
        }
    }

    /**
     * 将闹钟缓存回写到file中
     */
    private void saveClockSettingInfos(){
        // Same scheme as saveSettingTime: an empty map writes an empty string, and a non-empty map
        // writes one JSON object keyed by fund account.
        if(WeiTuoUtil.getMapSize(mClockSettingInfos)<=0){
            FileConfig.saveCacheData(HexinApplication.getHxApplication(),
                    mClockInfosCacheFileName, "");
        }
        if(mClockSettingInfos.size()>0){
            try {
                JSONObject jsObj = new JSONObject();
                for(String key:mClockSettingInfos.keySet()){
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    ApplyStockInfo info = mClockSettingInfos.get(key);
                    if(null != info){
                        jsObj.put(key, info.buildJsonObject());
                    }
                }
                String cache = jsObj.toString();
                if(!TextUtils.isEmpty(cache)){
                    FileConfig.saveCacheData(HexinApplication.getHxApplication(),
                            mClockInfosCacheFileName, cache);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
    }

    /**
     * 根据资金账号获取申购信息（{@class ApplyStockInfo}）
     * @param zjzh 资金账号
     * @return 申购信息
     */
    public ApplyStockInfo getApplyStockInfo(String zjzh){
        if(null == mClockSettingInfos){
            return null;
        }
        return mClockSettingInfos.get(zjzh);
    }

    /**
     * 将配置文件中关于闹钟缓存的数据缓存到内存中
     * @return 返回关于闹钟缓存的相关数据
     */
    Map<String, ApplyStockInfo> readClockSettingFromCache(){
        String cache = FileConfig.getCacheData(mClockInfosCacheFileName,
                HexinApplication.getHxApplication());
        if(!TextUtils.isEmpty(cache)){
            try {
                JSONObject jsObj = new JSONObject(cache);
                Iterator iterator = jsObj.keys();
                while (iterator.hasNext()){
                    String key = (String) iterator.next();
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    JSONObject jsonObject = jsObj.getJSONObject(key);
                    // A fresh instance per key, filled by its own parser; the entry is stored even
                    // if parsing leaves fields unset.
                    ApplyStockInfo entity = new ApplyStockInfo();
                    entity.parseApplyStockInfo(jsonObject);
                    if(null != mClockSettingInfos){
                        mClockSettingInfos.put(key, entity);
                    }
                }
                return mClockSettingInfos;
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * @return 获取闹钟时间
     */
    Map<String, NoticeTimeEntity> getSettingTime(){
        // Returns the live map rather than a copy, so callers' changes affect later saves.
        return mTimeSetting;
    }

    /**
     * 为给定的闹钟设置时间设置秒数，规避通知栏合并
     * @param entity ({@class NoticeTimeEntity})noticeEntity
     * @return 返回给定时间的默认秒数，用来追加到时间之后，防止被系统合并
     */
    private int getSettingTimeSecond(NoticeTimeEntity entity){
        // The result is 0 when no other account shares the hour and minute. Otherwise it is the
        // highest matching second plus one; for example, seconds 1 and 0 on other accounts at 9:30
        // give 2 in either order.
        int second = 0;
        if(null != entity){
            if(WeiTuoUtil.getMapSize(mTimeSetting)>0){
                //循环已有闹钟设置时间，如果同小时，同分钟，取最大秒数加一
                for(String key:mTimeSetting.keySet()){
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    NoticeTimeEntity operate = mTimeSetting.get(key);
                    // isTheSameTime returns false for a null entry, so operate.second is never
                    // read on null.
                    if(entity.isTheSameTime(operate) && operate.second >= second){
                        second = operate.second + 1;
                    }
                }
            }
        }
        return second;
    }

    /**
     * @return 获取设置当前请求申购的资金账号的申购时间
     */
    public NoticeTimeEntity getNoticeTimeEntity(){
        // The account is looked up with 119 as passed; without one, null is returned.
        BaseAccount account = WeituoAccountUtils.getLastSelectAccount(119);
        if(null != account){
            return mTimeSetting.get(account.getZJZH());
        }
        return null;
    }

    /**
     * @return 获取设置当前请求申购的资金账号的申购时间的check status
     */
    public boolean getNoticeCheckStatus(){
        BaseAccount account = WeituoAccountUtils.getLastSelectAccount(119);
        if(null != account){
            NoticeTimeEntity item = mTimeSetting.get(account.getZJZH());
            // False when the account has no stored time or its checkStatus is false.
            return null != item && item.checkStatus;
        }
        return false;
    }

    /**
     * Supplied by subclasses; every scheduling and cancel call in this class goes through it.
     */
    protected abstract IApplyNotificationAlarmManager getApplyNotificationAlarmManager();
}
