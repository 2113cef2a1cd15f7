/*
 * Callback contract for a download, plus integer result codes and a mapping from some of those
 * codes to user-facing messages.
 */
package com.evtanix.android.service.update;

/**
 * All callbacks come from the download thread, except the I/O error of a fetch that cannot be
 * created, which comes from the thread that called EQDownloadManager.downloadFile.
 */
public interface OnNotifyDownloadListener {
    /**
     * progress is the bytes written so far and total is the expected size; first is true only for
     * the first chunk of each fetch.
     */
    void onNotifyProgress(String fileName, boolean first,long progress, long total);

    void onNotifyfinish(EQSiteInfoBean context);

    /**
     * EQSiteFileFetch passes true here only when it discarded the partial file and wants a
     * restart.
     */
    void onNotifyStoped(boolean normalStop);

    /**
     * errorType is one of the EQDownloadResult codes.
     */
    void onNotifyDownLoadError(int errorType, EQSiteInfoBean siteInfoBean);

    class EQDownloadResult {

        //下载开始
        public static final int TYPE_DOWNLOAD_START = 0;
        //下载完成
        public static final int TYPE_DOWNLOAD_FINISH = 1;

        public static final int TYPE_ERROR_NO_NETWORK = 2;

        public static final int TYPE_ERROR_NO_MEMORY = 3;
        /**
         * 文件操作异常
         */
        public static final int TYPE_ERROR_IO_ERROR = 4;
        /**
         * 网络连接超时
         */
        public static final int TYPE_ERROR_TIME_OUT = 5;
        /**
         * 访问资源异常
         */
        public static final int TYPE_ERROR_BAD_REQUEST = 6;

        /**
         * 其它未知错误
         */
        public static final int TYPE_ERROR_OTHER = 7;

        /**
         * 获取下载文件长度失败
         */
        public static final int TYPE_ERROR_GET_FILE_SIZE = 8;

        public static final String DOWN_ERROR_MSG_GET_FILE_SIZE = "获取网络文件长度失败";
        public static final String DOWN_ERROR_MSG_IO = "下载失败，文件操作失败";
        public static final String DOWN_ERROR_MSG_TIME_OUT = "网络断开，稍后继续下载";
        public static final String DOWN_ERROR_MSG_BAD_REQUEST = "下载失败，请求资源出错";
        public static final String DOWN_ERROR_MSG_FAIL = "下载失败，请稍后重试";

        /**
         * Only the I/O, timeout and bad-request codes have their own messages; every other code,
         * including the file-size failure, gets the generic failure text.
         */
        public static String getErrorInfoByType(int errorType) {
            String msg;
            switch (errorType) {
                case TYPE_ERROR_IO_ERROR:
                    msg = DOWN_ERROR_MSG_IO;
                    break;
                case TYPE_ERROR_TIME_OUT:
                    msg = DOWN_ERROR_MSG_TIME_OUT;
                    break;
                case TYPE_ERROR_BAD_REQUEST:
                    msg = DOWN_ERROR_MSG_BAD_REQUEST;
                    break;
                default:
                    msg = DOWN_ERROR_MSG_FAIL;
                    break;
            }
            return msg;
        }

    }
}
