/*
 * Keeps the ETF sector groups and their member lists, fetching them as JSON from the middleware at
 * most once a day and caching the raw text in a file in the app cache directory.
 * makeRequestForEtfRelation checks the age of that file. When the file is stale or absent, an
 * inner network client sends a request, and its receive callback decodes the GB2312 bytes, writes
 * the file, parses them and calls the registered listener. When the file is fresh, it calls the
 * listener at once. Readers call obtainEtfBankuaiRelation, which returns the parsed list or else
 * lazily reads and parses the cached file. The single shared instance holds the JSON string, the
 * parsed list and the listener, and both the receive path and the readers update them.
 */
package com.evtanix.android.component.hangqing.hkus;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * etf板块数据管理
 *
 */
public class EtfBankuaiDataManager {
    
    /**
     * etf板块的id
     */
    private static final String ETF_BANKUAI_ID = "BlockID";
    
    /**
     * 成分
     */
    private static final String ETF_BANKUAI_MEMBER = "Member";
    
    /**
     * 名称
     */
    private static final String ETF_BANKUAI_NAME = "Name";
    
    /**
     * 分组的stockcode
     */
    private static final String ETF_BANKUAI_REQUEST_CODE = "stockcode=";
    
    /**
     * Fixed middle part of every group request: the lines after the group code, up to the row
     * count, separated by CRLF.
     */
    private static final String ETF_BANKUAI_REQUEST_ID = "\r\nsortid=199112\r\nstartrow=0\r\nrowcount=";
    
    private static final String ETF_BANKUAI_REQUEST_SORT = "\r\nsortorder=0";

    /**
     * etf板块的文件名称
     */
    private static final String ERF_BANKUAI_RELATION = "etfBankuaiRelation.txt";
    
    
    /*
     * 编码类型
     */
    private static final String CODE_TYPE_GB = "gb2312";
    
    
    /**
     * Charset used only when reading the cache file back; the network payload is decoded with
     * CODE_TYPE_GB instead.
     */
    private static final String CODE_TYPE_UTF = "UTF-8";
    
    /**
     * 请求间隔的时间
     */ 
    private static final long REQUEST_INTERVAL_TIME = 1000*60*60*24;
    
    /**
     * 返回的json格式的数据
     */
    private String mEtfBankuaiRelationJsonString;
    
    /**
     * etf板块的关系
     */
    private List<EtfBankuaiRelation> mEtfBankuaiRelations;
    
    
    /**
     * Only one listener is held; it is told after fresh data is parsed, or immediately when the
     * cache is still valid.
     */
    private EtfBankuaiRequesetListener mEtfBankuaiRequesetListener;
    
    
    /**
     * Created lazily on the first getInstance call and then shared by every caller, so the cached
     * string and list are common to all pages.
     */
    private static EtfBankuaiDataManager mInstance;
    /**
     * 私有构造方法
     */
    private EtfBankuaiDataManager(){
        
    }
    
    /**
     * 单例获取该实例
     * @return
     */
    public static EtfBankuaiDataManager getInstance(){
        if(mInstance == null){
            mInstance = new EtfBankuaiDataManager();
        }
        return mInstance;
    }
    
    /**
     * 请求关系数据
     */
    public void makeRequestForEtfRelation(){
        // A cache file no older than one day counts as valid, so the network is hit at most once
        // per day unless the file is missing.
        boolean isValidate = isEtfRelationFileValidate();
        if(!isValidate){
            //请求数据
            EtfBanKuaiRelationNetWorkClinet networkclient = new EtfBanKuaiRelationNetWorkClinet();
            // The client's receive callback, not this method, stores, parses and notifies; until
            // it runs, readers still see whatever was cached before.
            networkclient.request();
        }else if(mEtfBankuaiRequesetListener != null){
            // With a fresh cache no request is sent; the listener is expected to read the data
            // through obtainEtfBankuaiRelation.
            mEtfBankuaiRequesetListener.notifyEtfBankuaiRequest();
        }
    }
    
    
    /**
     * etf板块成分
     * @return
     */
    public List<EtfBankuaiRelation> obtainEtfBankuaiRelation(){
        // A parsed list is reused as is; it is replaced only when receive parses a new payload.
        if(mEtfBankuaiRelations != null){
            return mEtfBankuaiRelations;
        }
        // Falls back to the cache file only when no JSON string is in memory; returns null when
        // neither exists or the JSON does not parse.
        if(TextUtils.isEmpty(mEtfBankuaiRelationJsonString)){
            mEtfBankuaiRelationJsonString = obtainEtfBankuaiRelationJson();
        }
        return parseEtfBankuaiRelation(mEtfBankuaiRelationJsonString);
    }
    
    
    /**
     * etf关系的文件是否仍在有效期内
     * @return
     */
    private boolean isEtfRelationFileValidate(){
        File file = new File(HexinApplication.getHxApplication().getCacheDir(), ERF_BANKUAI_RELATION );
        if (file.exists()) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis( file.lastModified() );
            // Age check example: a file written 23 hours ago is 82,800,000 ms old, under the
            // 86,400,000 ms limit, so it is still valid.
            long modifiedTime = cal.getTimeInMillis();
            long curTime = Calendar.getInstance().getTimeInMillis();
            //在时间间隔范围内
            if (curTime - modifiedTime <= REQUEST_INTERVAL_TIME) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 将文本放进到文件中去
     * @param text
     */
    private void saveTextIntoFile(String text){
        File file = new File(HexinApplication.getHxApplication().getCacheDir(), ERF_BANKUAI_RELATION );
        // Empty text leaves any existing cache file, and so its modified time, untouched.
        if(TextUtils.isEmpty(text)){
            return;
        }
        try {
            file.createNewFile();
            // FileWriter truncates the file, so each save replaces the whole content and resets
            // the modified time, restarting the one-day window.
            FileWriter writer = new FileWriter(file);
            writer.write(text);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            // Write failures are only logged; receive goes on to parse and notify regardless.
            e.printStackTrace();
        }
    }
    
    /**
     * 获取etf板块关系
     * @return
     */
    public String obtainEtfBankuaiRelationJson(){
        File file = new File(HexinApplication.getHxApplication().getCacheDir(), ERF_BANKUAI_RELATION );
        if(file.exists()){
            try {
                FileInputStream input = new FileInputStream(file);
                byte[] data = new byte[input.available()];
                input.read(data);
                String result = new String(data, CODE_TYPE_UTF);
                input.close();
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null here, for a missing file or a read error, makes obtainEtfBankuaiRelation return
        // null as well.
        return null;
    }
    
    
    /**
     * Expects an array of objects with BlockID, Name and an optional Member array using the same
     * two keys; e.g. [{"BlockID":"A","Name":"N","Member":[{"BlockID":"B","Name":"M"}]}] yields one
     * relation with one member.
     */
    private List<EtfBankuaiRelation> parseEtfBankuaiRelation(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            // The field is set here and reset to null on any JSONException, so a malformed payload
            // leaves no partial list and the next obtain call parses again.
            mEtfBankuaiRelations = new ArrayList<EtfBankuaiRelation>();
            JSONArray bankuaiRelations = new JSONArray(json);
            for(int i = 0;i<bankuaiRelations.length();i++){
                EtfBankuaiRelation etfBankuaiRelation = new EtfBankuaiRelation();
                JSONObject relationObject = bankuaiRelations.optJSONObject(i);
                // optString gives an empty string for a missing key, so a relation can carry an
                // empty code or name.
                String etfBankuaiCode = relationObject.optString(ETF_BANKUAI_ID);
                String etfBankuaiName = relationObject.optString(ETF_BANKUAI_NAME);
                String member = relationObject.optString(ETF_BANKUAI_MEMBER);
                etfBankuaiRelation.setEtfBankuaiCode(etfBankuaiCode);
                etfBankuaiRelation.setEtfBankuaiName(etfBankuaiName);
                // optString returns a nested array as its JSON text, which is parsed again here; a
                // missing or empty Member leaves setMembers uncalled.
                if(!TextUtils.isEmpty(member)){
                    JSONArray memberArray = new JSONArray(member);
                    List<EtfBankuaiMember> members = new ArrayList<EtfBankuaiMember>();
                    for(int j = 0;j<memberArray.length();j++){
                        EtfBankuaiMember etfBankuaiMember = new EtfBankuaiMember();
                        JSONObject memberObject = memberArray.optJSONObject(j);
                        String etfBankuaiMemberCode = memberObject.optString(ETF_BANKUAI_ID);
                        String etfBankuaiMemberName = memberObject.optString(ETF_BANKUAI_NAME);
                        etfBankuaiMember.setEtfBanKuaiMemberCode(etfBankuaiMemberCode);
                        etfBankuaiMember.setEtfBanKuaiMemberName(etfBankuaiMemberName);
                        members.add(etfBankuaiMember);
                    }
                    etfBankuaiRelation.setMembers(members);
                }
                mEtfBankuaiRelations.add(etfBankuaiRelation);
            }
            return mEtfBankuaiRelations;
        } catch (JSONException e) {
            mEtfBankuaiRelations = null;
            e.printStackTrace();
        }
        return null;
    }
    
    
    
    /**
     * 每个分组发送请求的requestString
     * 
     * @param position
     * @param rowCount
     * @return
     */
    public String getEtfBankuaiRequestString(int position,int rowCount){
        List<EtfBankuaiRelation> relations = obtainEtfBankuaiRelation();
        // Returns null when no groups are loaded or the position is past the last group.
        if(relations == null || relations.size()<=position){
            return null;
        }
        EtfBankuaiRelation relation = relations.get(position); 
        // E.g. group code X with rowCount 3 gives
        // "stockcode=X\r\nsortid=199112\r\nstartrow=0\r\nrowcount=3\r\nsortorder=0".
        String requestString = ETF_BANKUAI_REQUEST_CODE
                + relation.getEtfBankuaiCode() + ETF_BANKUAI_REQUEST_ID
                + rowCount + ETF_BANKUAI_REQUEST_SORT;
        return requestString;
    }
    
    
    /**
     * One-shot client: request registers it with the queue to get an instance id, and receive
     * unregisters it after handling the reply.
     */
    class EtfBanKuaiRelationNetWorkClinet implements NetWorkClinet{

        @Override
        public void request() {
            int instanceId = -1;
            try {
                // If the queue is full, the id stays -1 and the request is still sent.
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            // Queues the request under this client's instance id with an empty request string.
            MiddlewareProxy.addRequestToBuffer(2371, 1361, instanceId, "");
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // A null reply returns before the remove call below, so the client stays registered.
            if(data == null){
                return ;
            }
            if(data instanceof StuffResourceStruct){
                StuffResourceStruct struct = (StuffResourceStruct) data;
                if(struct.getBuffer()!=null){
                    try {
                        // The decoded text replaces the shared string even when it is empty,
                        // though only non-empty text is saved, parsed and announced.
                        mEtfBankuaiRelationJsonString = new String(struct.getBuffer(),CODE_TYPE_GB);
                        if(!TextUtils.isEmpty(mEtfBankuaiRelationJsonString)){
                            //缓存json的关系数据
                            saveTextIntoFile(mEtfBankuaiRelationJsonString);
                            //解析json的数据
                            mEtfBankuaiRelations = parseEtfBankuaiRelation(mEtfBankuaiRelationJsonString);
                            // The listener runs after parsing, so it can read the list; a parse
                            // failure still notifies it, with the list left null.
                            if(mEtfBankuaiRequesetListener != null){
                                //通知接收到数据
                                mEtfBankuaiRequesetListener.notifyEtfBankuaiRequest();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Non-resource replies and decoding failures also reach this line and end the client's
            // registration.
            QueueManagement.remove(this);
        }
    }
    
    /**
     * etf板块数据监听器
     *
     */
    public static interface EtfBankuaiRequesetListener{
        
        /**
         * 请求到相应的数据
         */
        public void notifyEtfBankuaiRequest();
    }

    /**
     * Replaces any earlier listener.
     */
    public void setEtfBankuaiRequestListener(EtfBankuaiRequesetListener etfBankuaiRequesetListener){
        mEtfBankuaiRequesetListener = etfBankuaiRequesetListener;
    }
    
    
    /**
     * After this, replies still update the cache and list but notify no one.
     */
    public void removeEtfBankuaiRequestListener(){
        if(mEtfBankuaiRequesetListener != null){
            mEtfBankuaiRequesetListener = null;
        }
    }
}
