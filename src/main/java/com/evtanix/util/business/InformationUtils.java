/*
 * Requests a news URL through the shared Retrofit service, parses the body with NewsDataProcessor
 * and reports to registered listeners, first with the parsed struct and then with a status code.
 * status holds the last code dispatched through invokeListenerChangeStatus; isRequesting, cancel
 * and the error callbacks read it to decide what to do. The two URL fields, guarded by lock,
 * decide whether a new call goes ahead, and mCall keeps the pending call so cancel can stop it.
 * The three-argument overload can show a progress dialog, which the response, failure and
 * exception paths each dismiss.
 */
package com.evtanix.util.business;

import android.content.Context;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.middleware.data.news.NewsDataBaseProcessor;
import com.evtanix.middleware.data.news.NewsDataProcessor;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.service.RetrofitService;
import com.evtanix.middleware.service.RetrofitServiceInstance;
import com.evtanix.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformationUtils {

    /**
     * 请求空闲
     */
    public static final int REQUEST_STATUS_INIT = 0;
    /**
     * 正在请求
     */
    public static final int REQUEST_STATUS_REQUESTING = 1;
    /**
     * 请求结束
     */
    public static final int REQUEST_STATUS_REQUEST_FINISH = 2;
    /**
     * 请求取消
     */
    public static final int REQUEST_STATUS_REQUEST_CANCEL = 3;
    /**
     * 请求错误
     */
    public static final int REQUEST_STATUS_REQUEST_ERROR = 4;
    /**
     * 请求超时
     */
    public static final int REQUEST_STATUS_REQUEST_TIMEOUT = 5;
    /**
     * 网络不可用
     */
    public static final int REQUEST_STATUS_REQUEST_NET_UNAVALIABLE = 6;

    /**
     * 数据解析错误
     */
    public static final int REQUEST_STATUS_DATA_PARSE_ERROR = 7;

    /**
     * 直播请求结束
     */
    public static final int REQUEST_STATUS_REQUEST_ZHIBO_FINISH = 10;

    /**
     * Shared by every instance of this class.
     */
    private static RetrofitService retrofitService = RetrofitServiceInstance.getInstance();

    public interface InformationListener {
        void changeInfoStatus(int status);

        void handleStruct(StuffBaseNewsStruct struct);
    }

    /**
     * 资讯状态
     */
    private int status;
    private List<InformationListener> listeners;

    private HXProgressDialog hxProgressDialog;
    /**
     * Guards the two URL fields in requestByPolicy.
     */
    private byte[] lock = new byte[0];
    private String currentRequestURL = null;// 当前的请求地址
    private String nextRequestURL = null;// 下一个请求地址
    /**
     * 保存当前队列中的请求任务
     */
    private ScheduledFuture<?> taskFuture = null;
    private Call<ResponseBody> mCall = null;
    private Context context;

    /**
     * Status starts at INIT; the listener list is created on the first registration.
     */
    public InformationUtils(Context context, String requestURL) {
        this.context = context;
        status = REQUEST_STATUS_INIT;
    }

    /**
     * 注册观察者
     *
     * @param listener
     */
    public void registerInformationListener(InformationListener listener) {
        // Duplicates are allowed, so a listener added twice receives each event twice.
        if (listeners == null) {
            listeners = new ArrayList<InformationListener>();
        }
        listeners.add(listener);
    }

    /**
     * List.remove drops only the first occurrence of a listener added more than once.
     */
    public void removeInformationListener(InformationListener listener) {
        if (listeners == null) {
            return;
        } else if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 分发资讯状态
     *
     * @param status
     */
    private void invokeListenerChangeStatus(int status) {
        // The field is set before listeners run, so getStatus called inside a listener already
        // returns the new code.
        this.status = status;
        if (listeners != null) {
            for (InformationListener listener : listeners) {
                listener.changeInfoStatus(status);
            }
        }
    }

    /**
     * 分发资讯解析成的数据
     *
     * @param struct
     */
    private void invokeListenerHandleStruct(StuffBaseNewsStruct struct) {
        if (listeners != null) {
            for (InformationListener listener : listeners) {
                listener.handleStruct(struct);
            }
        }
    }

    /**
     * 获取资讯当前的状态
     *
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * 是否正在请求
     *
     * @return 请求资讯时 返回true close时 返回false
     */
    public boolean isRequesting() {
        if (status == REQUEST_STATUS_REQUESTING) {
            return true;
        }
        return false;
    }

    /**
     * 按照后台逻辑、加载网络资讯
     *
     * @param requestUrl
     * @param dataBaseProcessor
     */
    public void requestByPolicy(String requestUrl,
                                final NewsDataBaseProcessor dataBaseProcessor) {
        // Delegates without a cache file.
        requestByPolicy(requestUrl, dataBaseProcessor, null, null, false);
    }

    /**
     * 按照后台逻辑、加载网络资讯
     *
     * @param requestURL
     * @param dataBaseProcessor
     * @param forceRequestFromServer 是否强制从服务器开始请求最新数据
     */
    public void requestByPolicy(String requestURL,
                                final NewsDataBaseProcessor dataBaseProcessor, final String filePath,
                                final String cacheFileName, boolean forceRequestFromServer) {
        Log.d("AM_NEWS", "entry requestByPolicy " + requestURL
                + ",forceRequestFromServer=" + forceRequestFromServer);
        synchronized (lock) {
            // 当前请求任务存在
            if (currentRequestURL != null && !"".equals(currentRequestURL)) {
                nextRequestURL = requestURL;// 保存下一个请求任务
            } else { // 不存在
                // 添加一个任务
                currentRequestURL = requestURL;
            }
        }
        // While a request is in flight, the call returns before the try. The stored URLs are
        // cleared and no request is made. A next URL equal to the current one is also
        // dropped.
        if (status == REQUEST_STATUS_REQUESTING || nextRequestURL != null) {
            if (status == REQUEST_STATUS_REQUESTING) {
                synchronized (lock) {
                    nextRequestURL = null;
                    currentRequestURL = null;
                }
                return;
            }
            if (nextRequestURL == null || nextRequestURL.equals(currentRequestURL)) {
                return;
            }
        }
        try {
            mCall = retrofitService.getNewsInfo(requestURL);
            invokeListenerChangeStatus(REQUEST_STATUS_REQUESTING);
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The dialog is dismissed before parsing so it closes on every response path.
                    cancelHxProgressDialog();
                    if (response.isSuccessful()) {
                        ByteArrayInputStream data = null;
                        try {
                            // If reading the body fails, ERROR is reported and nothing is parsed. A
                            // null struct from parsing is reported as DATA_PARSE_ERROR.
                            data = new ByteArrayInputStream(response.body().bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                            invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_ERROR);
                            return;
                        }
                        StuffBaseNewsStruct struct;
                        // The caching overload of stuffNews is used only when both the folder and
                        // the file name are non-empty.
                        if (filePath == null || "".equals(filePath)
                                || cacheFileName == null || "".equals(cacheFileName)) {
                            // 没有缓存文件
                            struct = NewsDataProcessor.stuffNews(data, dataBaseProcessor);
                        } else {
                            // 需要缓存本地
                            struct = NewsDataProcessor.stuffNews(data, dataBaseProcessor,
                                    filePath, cacheFileName);
                        }
                        if (struct == null) {
                            invokeListenerChangeStatus(REQUEST_STATUS_DATA_PARSE_ERROR);
                        } else {
                            invokeListenerHandleStruct(struct);
                            invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_FINISH);
                        }
                    } else {
                        Log.w("AM_NEWS",
                                "InformationUtils_requestByPolicy:msg.contentStream=null,responseCode="
                                        + response.code());
                        if (HXNetworkManager.isNetAvailable()) {
                            invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_TIMEOUT);
                        } else {
                            invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_NET_UNAVALIABLE);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    cancelHxProgressDialog();
                    // A failure caused by cancel() finds the status already CANCEL and leaves it
                    // unchanged.
                    if (status != REQUEST_STATUS_REQUEST_TIMEOUT
                            && status != REQUEST_STATUS_REQUEST_CANCEL) {
                        invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_ERROR);
                    }
                }
            });
        } catch (Exception e) {
            if (status != REQUEST_STATUS_REQUEST_TIMEOUT
                    && status != REQUEST_STATUS_REQUEST_CANCEL) {
                invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_ERROR);
            }
            cancelHxProgressDialog();
        } finally {
            // This block runs as soon as enqueue returns, not when the response arrives. The URLs
            // are cleared while the call is still pending; the dialog is dismissed by the callback.
            nextRequestURL = null;// 请求任务置空
            currentRequestURL = null;
        }
    }

    /**
     * 按照后台逻辑、加载网络资讯
     *
     * @param requestUrl
     * @param dataBaseProcessor
     * @param progressDialogMessage 对话框提示语。null表示不显示对话框
     */
    public void requestByPolicy(String requestUrl,
                                final NewsDataBaseProcessor dataBaseProcessor, String progressDialogMessage) {
        // A null message shows no dialog. Otherwise any dialog still showing is cancelled and the
        // same HXProgressDialog instance is reused with the new text.
        if (progressDialogMessage != null) {
            cancelHxProgressDialog();
            if (hxProgressDialog == null) {
                hxProgressDialog = new HXProgressDialog(context);
            }
            hxProgressDialog.setMessage(progressDialogMessage);
            hxProgressDialog.show();
        }
        requestByPolicy(requestUrl, dataBaseProcessor);
    }

    /**
     * Safe to call when no dialog was ever created; exceptions from cancel are printed and
     * swallowed.
     */
    private void cancelHxProgressDialog() {
        if (hxProgressDialog == null) {
            return;
        }
        try {
            hxProgressDialog.cancel();// 取消等待框
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while REQUESTING. The status is set to CANCEL before the call is cancelled, so
     * the callback does not report an error.
     */
    public void cancel() {
        if (status == REQUEST_STATUS_REQUESTING && mCall != null) {
            invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_CANCEL);
            mCall.cancel();
        }
    }
}
