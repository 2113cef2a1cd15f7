/*
 * Carries the parameters of one outgoing request: frame and page ids, either text or a raw byte
 * buffer, the owning client's instance id, timing, priority, package counters and behaviour flags.
 * Instances come only from Builder.build, because the constructor is private. build copies every
 * builder field into a new RequestInfo and keeps a reference to the builder, so getBuilder can
 * produce an equal request again. After construction only requestText can change, through
 * setRequestText.
 */
package com.evtanix.common.net.protocol;

import java.util.Arrays;
import java.util.Vector;

/**
 * 封装请求协议的信息
 *
 */
public class RequestInfo {
	
    /**
     * 时间间隔
     */
    public static final int TOTAL_TIME_IN_PHASE_1 = 300000;
    /**
     * TOTAL_TIME_IN_PHASE_1 is exactly 50 of these intervals: 300000 / 6000 = 50.
     */
    public static final int INTERVAL_PHASE_1 = 6000;
	public static final int INTERVAL_PHASE_2 = 30000;
	public static final int INTERVAL_INDEXT_BAR = 6000;
	
	/**
	 * 队列优先级
	 */
	public static final int PRIORITY_HIGHEST = 6;
	public static final int PRIORITY_HIGH = 5;
	public static final int PRIORITY_NORMAL = 4;
	public static final int PRIORITY_LOW = 3;
	public static final int PRIORITY_LOWEST = 2;
	public static final int PRIORITY_LOOP = 1;
	public static final int PRIORITY_IDLE = 0;
	
    int frameId;
    int pageId;
    /**
     * List of page ids held by reference, next to the single pageId.
     */
    Vector<Integer> pageIds;
    
    /**
     * 请求数据的dataBuffer和类型
     */
    int type;
    /**
     * Byte payload, the alternative to requestText; toString prints the text when both are set.
     */
    byte[] dataBuffer;
    
    /**
     * 请求的内容
     */
    String requestText;

    /**
     * 执行请求的类的ID
     */
    int instanceId;
    
    /**
     * 请求间隔
     */
    int interval;
    
    /**
     * 优先级
     */
    int priority;
    
    /**
     * 包ID
     */
    int packageId;
    
    /**
     * Separate package counter with its own builder setter; nothing here ties it to packageId.
     */
    int tmpPackageId;
    
    /**
     * 下载总包数
     */
    int pageCount;
    
    /**
     * 是否需要等待对话框
     */
    boolean needWaitingDialog;
    
    /**
     * 是否需要定时刷新
     */
    boolean needTimingRefresh;
    
    /**
     * 是否需要等待ack
     */
    boolean needWaitAck = true;
    
    /**
     * 是否是系统自动发送的
     */
    boolean isAutoRequest = false;
    
    boolean isAppendRequest = false;
    
    /**
     * 会话类型
     */
    int sessionType = -1;
    
    /**
     * Builder that produced this instance; later changes to it do not reach this object, because
     * setUp copied the values, but they do affect the next build.
     */
    private Builder builder;
    
    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private RequestInfo() {
    }

    /**
     * The only field that can change after build; setting it leaves the builder's requestText as
     * it was.
     */
    public void setRequestText(String requestText) {
        this.requestText = requestText;
    }

	public int getFrameId() {
		return frameId;
	}

	public int getPageId() {
		return pageId;
	}

	public Vector<Integer> getPageIds() {
		return pageIds;
	}

	public int getType() {
		return type;
	}

	public byte[] getDataBuffer() {
		return dataBuffer;
	}

	public String getRequestText() {
		return requestText;
	}

	public int getInstanceId() {
		return instanceId;
	}

	public int getInterval() {
		return interval;
	}

	public int getPriority() {
		return priority;
	}

	public int getPackageId() {
		return packageId;
	}

	public int getTmpPackageId() {
		return tmpPackageId;
	}

	public int getPageCount() {
		return pageCount;
	}

	public boolean isNeedWaitingDialog() {
		return needWaitingDialog;
	}

	public boolean isNeedTimingRefresh() {
		return needTimingRefresh;
	}

	public boolean isNeedWaitAck() {
		return needWaitAck;
	}

	public boolean isAutoRequest() {
		return isAutoRequest;
	}

	public boolean isAppendRequest() {
		return isAppendRequest;
	}

	public int getSessionType() {
		return sessionType;
	}

    public Builder getBuilder() {
        return builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * Defaults: frameId, pageId and instanceId start at -1 and needWaitAck at true; every
         * other field starts at Java's zero, false or null.
         */
        int frameId = -1;
        int pageId = -1;
        Vector<Integer> pageIds;
        int type;
        byte[] dataBuffer;
        String requestText;
        int instanceId = -1;
        int interval;
        int priority;
        int packageId;
        int tmpPackageId;
        int pageCount;
        boolean needWaitingDialog = false;
        boolean needTimingRefresh = false;
        boolean needWaitAck = true;
        boolean isAutoRequest = false;
        boolean isAppendRequest = false;
        /**
         * No initializer, so this starts at 0, and setUp copies it over RequestInfo's -1; a built
         * request therefore reports 0 unless sessionType() was called.
         */
        int sessionType;


        /**
         * Each setter stores its value and returns this so that calls chain, for example
         * RequestInfo.newBuilder().frameId(2022).pageId(1030).build().
         */
        public Builder frameId(int frameId) {
            this.frameId = frameId;
            return this;
        }
        public Builder pageId(int pageId) {
            this.pageId = pageId;
            return this;
        }
        public Builder pageIds(Vector<Integer> pageIds) {
            this.pageIds = pageIds;
            return this;
        }
        public Builder type(int type) {
            this.type = type;
            return this;
        }
        public Builder dataBuffer(byte[] dataBuffer) {
            this.dataBuffer = dataBuffer;
            return this;
        }
        public Builder requestText(String requestText) {
            this.requestText = requestText;
            return this;
        }
        public Builder instanceId(int instanceId) {
            this.instanceId = instanceId;
            return this;
        }
        public Builder interval(int interval) {
            this.interval = interval;
            return this;
        }
        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }
        public Builder packageId(int packageId) {
            this.packageId = packageId;
            return this;
        }
        public Builder tmpPackageId(int tmpPackageId) {
            this.tmpPackageId = tmpPackageId;
            return this;
        }
        public Builder pageCount(int pageCount) {
            this.pageCount = pageCount;
            return this;
        }
        public Builder needWaitingDialog(boolean needWaitingDialog) {
            this.needWaitingDialog = needWaitingDialog;
            return this;
        }
        public Builder needTimingRefresh(boolean needTimingRefresh) {
            this.needTimingRefresh = needTimingRefresh;
            return this;
        }
        public Builder needWaitAck(boolean needWaitAck) {
            this.needWaitAck = needWaitAck;
            return this;
        }
        public Builder autoRequest(boolean isAutoRequest) {
            this.isAutoRequest = isAutoRequest;
            return this;
        }
        public Builder appendRequest(boolean isAppendRequest) {
            this.isAppendRequest = isAppendRequest;
            return this;
        }
        public Builder sessionType(int sessionType) {
            this.sessionType = sessionType;
            return this;
        }
        /**
         * Each call creates a separate RequestInfo, so one builder can produce several requests
         * with the same settings.
         */
        public RequestInfo build(){
            RequestInfo params = new RequestInfo();
            setUp(params);
            return params;
        }
        
        /**
         * Arrays and vectors are assigned by reference, so the dataBuffer and pageIds objects are
         * shared between the builder and every request built from it.
         */
        private void setUp(RequestInfo params) {
            params.frameId = frameId;
            params.pageId = pageId;
            params.pageIds = pageIds;
            params.type = type;
            params.dataBuffer = dataBuffer;
            params.requestText = requestText;
            params.instanceId = instanceId;
            params.interval = interval;
            params.priority = priority;
            params.packageId = packageId;
            params.tmpPackageId = tmpPackageId;
            params.pageCount = pageCount;
            params.needWaitingDialog = needWaitingDialog;
            params.needTimingRefresh = needTimingRefresh;
            params.needWaitAck = needWaitAck;
            params.isAutoRequest = isAutoRequest;
            params.isAppendRequest = isAppendRequest;
            params.sessionType = sessionType;
            params.builder = this;
        }
    }

    /**
     * Lists selected fields, each on a new line as "name = " followed by a carriage return and the
     * value. The payload is requestText if non-null, else dataBuffer printed by Arrays.toString,
     * else nothing after the label.
     */
    @Override
    public String toString() {
        StringBuffer value = new StringBuffer();
        value.append("\nsessionType = \r" + sessionType);
        value.append("\nframeId = \r" + frameId);
        value.append("\npageId = \r" + pageId);
        value.append("\npackageId = \r" + packageId);
        value.append("\nneedWaitingDialog = \r" + needWaitingDialog);
        value.append("\nisAutoRequest = \r" + isAutoRequest);
        value.append("\nrequestInfo = \r");
        if (requestText != null) {
            value.append(requestText);
        } else if (dataBuffer != null) {
            value.append(Arrays.toString(dataBuffer));
        }
        return value.toString();
    }
}
