/*
 * Sends news-list requests through the shared Retrofit service and, while one is in flight, holds
 * back later URLs so they are sent only when it ends, keeping just the latest one. The Retrofit
 * callbacks parse the body with NewsHkUSJsonDataProgress.stuffNews. They push the items and then a
 * status code to every listener, and finish by calling finishRequest. finishRequest clears the URL
 * fields and the loading dialog, then sends the held-back URL. The status field is shared by all
 * these paths and decides whether a new call starts. The two URL fields are only changed together
 * under lock.
 */
package com.evtanix.android.component;

import android.content.Context;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.android.view.HXProgressDialog;
import com.evtanix.middleware.service.RetrofitServiceInstance;
import com.evtanix.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsHkUSInfoUtil {

    /**
     * Status codes stored in status and passed to NewsHkUSInfoListener.changeInfoStatus; of these,
     * only REQUESTING makes requestByPolicy hold a URL back instead of sending it.
     */
    public static final int REQUEST_STATUS_INIT = 0;//初始化
    public static final int REQUEST_STATUS_REQUESTING = 1;//请求中
    public static final int REQUEST_STATUS_REQUEST_FINISH = 2;//完成
    public static final int REQUEST_STATUS_REQUEST_CANCEL = 3;// 取消
    public static final int REQUEST_STATUS_REQUEST_ERROR = 4;// 异常错误
    public static final int REQUEST_STATUS_REQUEST_TIMEOUT = 5;// 超时
    public static final int REQUEST_STATUS_REQUEST_NET_UNAVALIABLE = 6;// 无法连接
    public static final int REQUEST_STATUS_DATA_PARSE_ERROR = 7;// 解析失败

    private Context context;
    /**
     * Last status pushed to listeners; apart from the constructor, every change goes through
     * invokeListenerChangeStatus.
     */
    private int status;
    /**
     * Zero-length array used only as the monitor for updates to currentRequestURL and
     * nextRequestURL.
     */
    private byte[] lock = new byte[0];

    public NewsHkUSInfoUtil(Context context) {
        this.context = context;
        status = REQUEST_STATUS_INIT;
    }

    /**
     * URL of the request being handled; null or empty means none, so the next requestByPolicy call
     * takes this slot instead of parking.
     */
    private String currentRequestURL = null;
    /**
     * Single parked URL, sent by finishRequest after the current call ends; each call made while
     * busy overwrites it, e.g. calls with B then C during request A leave C here, and B is never
     * sent.
     */
    private String nextRequestURL = null;
    private HXProgressDialog hxProgressDialog;
    private ScheduledFuture<?> taskFuture = null;

    /**
     * Created on the first registration; while null, notifications are skipped.
     */
    private List<NewsHkUSInfoListener> listeners;

    /**
     * On a parsed reply, handleJsonData is called before
     * changeInfoStatus(REQUEST_STATUS_REQUEST_FINISH), so listeners have the data when they see
     * the finished status.
     */
    public interface NewsHkUSInfoListener {
        public void handleJsonData(List<NewsHKUSItemMdel.Data> newsData);

        public void changeInfoStatus(int newStatus);
    }



    /**
     * 注册监听者
     *
     * @param Listener
     */
    public void registerNewsHkUSInfoListenerListener(NewsHkUSInfoListener Listener) {
        // Duplicates are not checked, so a listener added twice is notified twice per event.
        if (listeners == null)
            listeners = new ArrayList<NewsHkUSInfoListener>();
        listeners.add(Listener);
    }

    /**
     * 删除监听者
     *
     * @param Listener
     */
    public void removeInformationListener(NewsHkUSInfoListener Listener) {
        if (listeners == null) {
            return;
        }
        // List.remove(Object) drops only the first occurrence, so one call undoes one
        // registration.
        if (listeners.contains(Listener)) {
            listeners.remove(Listener);
        }
    }

    /***
     * 调用所有注册的监听者修改状态
     *
     * @param newStatus 新的请求状态
     */
    private void invokeListenerChangeStatus(int newStatus) {
        // The field is set before the loop so a listener that calls getStatus or isRequesting sees
        // the new value.
        status = newStatus;
        if (listeners != null) {
            for (NewsHkUSInfoListener listener : listeners) {
                listener.changeInfoStatus(newStatus);
            }
        }
    }

    /**
     * 调用所有注册的监听者处理数据
     */
    private void invokeListenerHandleStruct(List<NewsHKUSItemMdel.Data> newsDatas) {
        if (listeners != null) {
            for (NewsHkUSInfoListener listener : listeners) {
                listener.handleJsonData(newsDatas);
            }
        }
    }


    public int getStatus() {
        return status;
    }

    public boolean isRequesting() {
        if (status == REQUEST_STATUS_REQUESTING) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Latest Retrofit call, kept so cancel() can abort it.
     */
    private Call<ResponseBody> mCall;

    /**
     * 根据策略访问，如果当前无请求，此策略将优先按照调用的URL进行请求， 如果当前有请求，此次调用的URL更新至下一个请求URL。
     *
     * @param url                  需要请求的URL
     * @param newsJsonDataProgress 解析Json格式的数据类
     */
    public void requestByPolicy(String url, NewsHkUSJsonDataProgress newsJsonDataProgress) {
        // Passes null account and tradeNo and false for the dialog flag; a URL parked by this call
        // is later sent by finishRequest with the same values.
        requestByPolicy(url, newsJsonDataProgress, null, null, false);
    }

    /**
     * 根据策略访问，如果当前无请求，此策略将优先按照调用的URL进行请求， 如果当前有请求，此次调用的URL更新至下一个请求URL
     *
     * @param url       需要请求的URL
     * @param processor 解析Json格式的数据类
     */
    public void requestByPolicy(String url, final NewsHkUSJsonDataProgress processor, final String account,
                                final String tradeNo, final boolean showLoadingDialog) {
        // An empty currentRequestURL counts as free, the same as null.
        synchronized (lock) {
            if (currentRequestURL != null && !"".equals(currentRequestURL)) {
                nextRequestURL = url;
            } else {
                currentRequestURL = url;
            }
        }
        // While a request is in flight, the call returns and the next URL is sent once that
        // request ends. A next URL equal to the current one is skipped.
        if (status == NewsHkUSInfoUtil.REQUEST_STATUS_REQUESTING || nextRequestURL != null) {
            if (status == NewsHkUSInfoUtil.REQUEST_STATUS_REQUESTING) {
                return;
            }
            if (nextRequestURL == null || nextRequestURL.equals(currentRequestURL)) {
                return;
            }
        }
        if (status == NewsHkUSInfoUtil.REQUEST_STATUS_REQUESTING || nextRequestURL != null) {
            if (status == NewsHkUSInfoUtil.REQUEST_STATUS_REQUESTING) {
                return;
            }
            if (nextRequestURL == null || nextRequestURL.equals(currentRequestURL)) {
                return;
            }
        }
        // Status becomes REQUESTING before enqueue, so any requestByPolicy call after this point
        // parks its URL instead of starting a second call.
        try {
            mCall = RetrofitServiceInstance.getInstance().getNewsInfo(url);
            invokeListenerChangeStatus(REQUEST_STATUS_REQUESTING);
            mCall.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        String content = null;
                        try {
                            // A read failure leaves content null, which is reported below as
                            // REQUEST_STATUS_REQUEST_ERROR.
                            content = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (content != null) {
                            // stuffNews returns null only when it catches a JSONException; a reply
                            // whose ErrMsg is not "Successful" gives an empty list, which still
                            // reaches listeners, followed by FINISH.
                            List<NewsHKUSItemMdel.Data> newsDatas = NewsHkUSJsonDataProgress.stuffNews(content);
                            if (newsDatas == null || newsDatas.size() < 0) {
                                invokeListenerChangeStatus(REQUEST_STATUS_DATA_PARSE_ERROR);
                            } else {
                                invokeListenerHandleStruct(newsDatas);
                                invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_FINISH);
                            }
                        } else {
                            Log.e("AM_NEWS", "InformationUtils_requestByPolicy:msg=null");
                            invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_ERROR);
                        }
                    } else {
                        Log.w("AM_NEWS", "InformationUtils_requestByPolicy:msg.contentStream=null,responseCode=" + response.code());
                        // A non-2xx reply becomes NET_UNAVALIABLE when the network is down and
                        // TIMEOUT otherwise; the HTTP code itself is only logged.
                        if (!HXNetworkManager.isNetAvailable()) {
                            invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_NET_UNAVALIABLE);
                        } else {
                            invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_TIMEOUT);
                        }
                    }
                    // Reached on each outcome of onResponse, so the URL fields and the dialog are
                    // cleared and any parked URL is sent.
                    finishRequest(processor, account, tradeNo, showLoadingDialog);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A TIMEOUT or CANCEL status that is already set is kept; any other failure
                    // becomes an error.
                    if (status != REQUEST_STATUS_REQUEST_TIMEOUT && status != REQUEST_STATUS_REQUEST_CANCEL) {
                        invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_ERROR);
                    }
                    // A parked URL is still sent after a failure, unless cancel() has already
                    // cleared it.
                    finishRequest(processor, account, tradeNo, showLoadingDialog);
                }
            });

        } catch (Exception e) {

            if (status != REQUEST_STATUS_REQUEST_TIMEOUT && status != REQUEST_STATUS_REQUEST_CANCEL) {
                invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_ERROR);
            }

            // The call could not be started, so the URL fields and the dialog are cleared here;
            // otherwise the callbacks clear them when the response arrives.
            nextRequestURL = null;
            currentRequestURL = null;
            cancelHxProgressDialog();
        }

    }

    /**
     * 根据策略访问，如果当前无请求，此策略将优先按照调用的URL进行请求， 如果当前有请求，此次调用的URL更新至下一个请求URL
     *
     * @param url                  需要请求的URL
     * @param newsJsonDataProgress 解析Json格式的数据类
     * @param loadingMsg           正在加载中的文本描述，如"正在加载，请稍后..."
     */
    public void requestByPolicy(String url, NewsHkUSJsonDataProgress newsJsonDataProgress, String loadingMsg) {
        // A null loadingMsg skips the dialog. The earlier dialog is cancelled and nulled first, so
        // a new HXProgressDialog is built on each call; it stays up until finishRequest or the
        // start-failure path cancels it, even when this URL is only parked.
        if (loadingMsg != null) {
            cancelHxProgressDialog();
            if (hxProgressDialog == null) {
                hxProgressDialog = new HXProgressDialog(context);
            }
            hxProgressDialog.setMessage(loadingMsg);
            hxProgressDialog.show();
        }
        // Goes through the two-argument overload, so showLoadingDialog is false for this request
        // and for any follow-up it parks.
        requestByPolicy(url, newsJsonDataProgress);
    }

    /**
     * Exceptions from cancel() are printed and swallowed, and the field is nulled either way, so a
     * second call does nothing.
     */
    private void cancelHxProgressDialog() {
        if (hxProgressDialog != null) {

            try {
                hxProgressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

            hxProgressDialog = null;
        }
    }

    private void finishRequest(NewsHkUSJsonDataProgress processor, String account, String tradeNo,
                               boolean showLoadingDialog) {
        String next;
        // Taking and clearing both fields in one locked step hands the parked URL over exactly
        // once.
        synchronized (lock) {
            next = nextRequestURL;
            nextRequestURL = null;
            currentRequestURL = null;
        }
        cancelHxProgressDialog();
        // currentRequestURL is now null and status is no longer REQUESTING, so the recursive call
        // claims next and sends it at once, e.g. request A ends with C parked and C goes out with
        // the same processor, account, tradeNo and flag.
        if (next != null) {
            requestByPolicy(next, processor, account, tradeNo, showLoadingDialog);
        }
    }

    public void cancel() {
        // The call is only cancelled while it is in flight. The CANCEL status is set here and
        // kept by the callback.
        if (status == REQUEST_STATUS_REQUESTING) {
            if (mCall != null) {
                synchronized (lock) {
                    nextRequestURL = null;
                }
                invokeListenerChangeStatus(REQUEST_STATUS_REQUEST_CANCEL);
                mCall.cancel();
            }
        }

    }
}
