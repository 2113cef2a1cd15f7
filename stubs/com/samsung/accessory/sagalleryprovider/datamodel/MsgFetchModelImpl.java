/*
 * Stand-in for the data model of the watch gallery provider (com.samsung.accessory.sagalleryprovider.datamodel),
 * which the registry does not serve: written from this project's caller, SASmartViewProviderImpl. The JSON
 * messages between the phone and the watch. Each carries its kind under "msgId": the requests from the watch
 * carry the markers that the provider routes on ("watch-...-req", "watch-simplerepley-rsp"), the answers carry
 * "phone-...-rsp" / "phone-...-req".
 */
package com.samsung.accessory.sagalleryprovider.datamodel;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgFetchModelImpl {

    static final String KEY_MSG_ID = "msgId";

    /** What every message has: its kind. */
    public abstract static class BaseMsg {
        String mMessageIdentifier;

        BaseMsg(String messageIdentifier) {
            mMessageIdentifier = messageIdentifier;
        }

        public String getMessageIdentifier() {
            return mMessageIdentifier;
        }

        public JSONObject toJSON() throws JSONException {
            JSONObject object = new JSONObject();
            object.put(KEY_MSG_ID, mMessageIdentifier);
            return object;
        }

        public void fromJSON(JSONObject object) throws JSONException {
            mMessageIdentifier = object.getString(KEY_MSG_ID);
        }
    }

    /** The watch asks for the quote of one stock. */
    public static class RealDataReqMsg extends BaseMsg {
        String mStockCode;
        String mStockName;
        String mProcessstatus;

        public RealDataReqMsg() {
            super("watch-realdata-req");
        }

        public String getmStockCode() {
            return mStockCode;
        }

        public String getmStockName() {
            return mStockName;
        }

        public String getmProcessstatus() {
            return mProcessstatus;
        }

        @Override
        public void fromJSON(JSONObject object) throws JSONException {
            super.fromJSON(object);
            mStockCode = object.getString("stockCode");
            mStockName = object.optString("stockName", "");
            mProcessstatus = object.optString("processStatus", "");
        }
    }

    /** The watch asks for the time-share chart of one stock. */
    public static class FenShiBmpReqMsg extends RealDataReqMsg {
        public FenShiBmpReqMsg() {
            mMessageIdentifier = "watch-fenshibmp-req";
        }
    }

    /** The watch asks for a part (start to end) of the self-selected stocks. */
    public static class SelfCodeTableReqMsg extends BaseMsg {
        int mStart;
        int mEnd;
        int mStatus;

        public SelfCodeTableReqMsg() {
            super("watch-selfcodemsg-req");
        }

        public int getStart() {
            return mStart;
        }

        public int getEnd() {
            return mEnd;
        }

        public int getStatus() {
            return mStatus;
        }

        @Override
        public void fromJSON(JSONObject object) throws JSONException {
            super.fromJSON(object);
            mStart = object.getInt("start");
            mEnd = object.getInt("end");
            mStatus = object.optInt("status", 0);
        }
    }

    /** The watch answers with a state number (the provider shows a toast for it). */
    public static class SimpleResponseMsg extends BaseMsg {
        int mID;

        public SimpleResponseMsg() {
            super("watch-simplerepley-rsp");
        }

        public int getID() {
            return mID;
        }

        @Override
        public void fromJSON(JSONObject object) throws JSONException {
            super.fromJSON(object);
            mID = object.getInt("id");
        }
    }

    /** Answer to adding a stock to the self-selected stocks. */
    public static class SelfCodeAddRespMsg extends BaseMsg {
        final String mResult;
        final String mStatus;
        final String mNop;

        public SelfCodeAddRespMsg(String result, String status, String nop) {
            super("phone-selfcodeadd-rsp");
            mResult = result;
            mStatus = status;
            mNop = nop;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = super.toJSON();
            object.put("result", mResult);
            object.put("status", mStatus);
            object.put("nop", mNop);
            return object;
        }
    }

    /** A price alert for the watch to show; carries the kind of the request it answers. */
    public static class WarnningRespMsg extends BaseMsg {
        final String mResult;
        final String mRequestIdentifier;

        public WarnningRespMsg(String result, String requestIdentifier) {
            super("phone-warnning-rsp");
            mResult = result;
            mRequestIdentifier = requestIdentifier;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = super.toJSON();
            object.put("result", mResult);
            object.put("requestId", mRequestIdentifier);
            return object;
        }
    }

    /** Tells the watch that the phone has no network. */
    public static class NetErrorRespMsg extends BaseMsg {
        public NetErrorRespMsg() {
            super("phone-neterror-rsp");
        }
    }

    /** Asks the watch to show the tip of the given type. */
    public static class TipMsgReqMsg extends BaseMsg {
        final int mType;

        public TipMsgReqMsg(int type) {
            super("phone-tipmsg-req");
            mType = type;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = super.toJSON();
            object.put("type", mType);
            return object;
        }
    }

    /** The quote of one stock for the watch. */
    public static class realDataRspMsg extends BaseMsg {
        final String mRequestIdentifier;
        final String mNewsInfo;
        final String mNewsTitle;
        final String mBitmapUrl;
        final int mCloseP;
        final int mPreP;

        public realDataRspMsg(String requestIdentifier, String newsInfo, String newsTitle, String bitmapUrl,
                int closeP, int preP) {
            super("phone-realdata-rsp");
            mRequestIdentifier = requestIdentifier;
            mNewsInfo = newsInfo;
            mNewsTitle = newsTitle;
            mBitmapUrl = bitmapUrl;
            mCloseP = closeP;
            mPreP = preP;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = super.toJSON();
            object.put("requestId", mRequestIdentifier);
            object.put("newsInfo", mNewsInfo);
            object.put("newsTitle", mNewsTitle);
            object.put("bitmapUrl", mBitmapUrl);
            object.put("closeP", mCloseP);
            object.put("preP", mPreP);
            return object;
        }
    }

    /** Where the watch finds the time-share chart image, and its height. */
    public static class FenShiBmpRespMsg extends BaseMsg {
        final String mBitmapUrl;
        final int mBitmapHeight;

        public FenShiBmpRespMsg(String bitmapUrl, int bitmapHeight) {
            super("phone-fenshibmp-rsp");
            mBitmapUrl = bitmapUrl;
            mBitmapHeight = bitmapHeight;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = super.toJSON();
            object.put("bitmapUrl", mBitmapUrl);
            object.put("bitmapHeight", mBitmapHeight);
            return object;
        }
    }

    /** Keeps the link to the watch alive. */
    public static class HeartBeatsReqMsg extends BaseMsg {
        public HeartBeatsReqMsg() {
            super("phone-heartbeats-req");
        }
    }

    /** One row of the self-selected stocks, with its place in the list. */
    public static class SelfCodeTableRespMsg extends BaseMsg {
        final int mStart;
        final int mEnd;
        final int mStatus;
        final int mTotalCount;
        final String mCode;
        final String mName;
        final String mNextID;
        final String mPriceNow;
        final String mUp;
        final int mRequestType;

        public SelfCodeTableRespMsg(int start, int end, int status, int totalCount, String code, String name,
                String nextID, String priceNow, String up, int requestType) {
            super("phone-selfcodemsg-rsp");
            mStart = start;
            mEnd = end;
            mStatus = status;
            mTotalCount = totalCount;
            mCode = code;
            mName = name;
            mNextID = nextID;
            mPriceNow = priceNow;
            mUp = up;
            mRequestType = requestType;
        }

        @Override
        public JSONObject toJSON() throws JSONException {
            JSONObject object = super.toJSON();
            object.put("start", mStart);
            object.put("end", mEnd);
            object.put("status", mStatus);
            object.put("totalCount", mTotalCount);
            object.put("code", mCode);
            object.put("name", mName);
            object.put("nextId", mNextID);
            object.put("priceNow", mPriceNow);
            object.put("up", mUp);
            object.put("requestType", mRequestType);
            return object;
        }
    }
}
