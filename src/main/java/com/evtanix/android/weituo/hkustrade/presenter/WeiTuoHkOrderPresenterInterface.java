package com.evtanix.android.weituo.hkustrade.presenter;

/**
 * 委托Presenter
 */
public interface WeiTuoHkOrderPresenterInterface {

    /**
     * 获取服务端数据后回调函数
     *
     * @param data 服务端返回的数据
     */
    void callBackData(Object data);

    /**
     * 显示提示dialog
     *
     * @param type    提示的文字
     * @param title   title标题
     * @param content 提示界面显示的内容
     */
    void callBackDialogContent(String type, String title, int content);

    /**
     * 数据接收完毕的回调
     */
    void callBackDataReceive();

    /**
     * 显示数据请求结果的Toast
     */
    void callBackDataToast();
}
