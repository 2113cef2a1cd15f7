package com.evtanix.android.component.news;

import android.view.View;

import com.evtanix.android.component.NewsZhiBo;
import com.evtanix.android.component.yidong.YidongStockInfo;
import com.evtanix.app.event.struct.EQBasicStockInfo;

import java.util.List;

/**
 * @Description: 直播列表item需要实现的接口的数据
 */
public interface NewsItem extends View.OnClickListener, ExpandableTextView.OnExpandListener
{
    /**
     * @Description: 初始化view
     */
    void initView();

    /**
     * @Description: 设置model需要显示的数据
     * @param modelData
     * @param hangQingView
     * @param position
     * @param showAllStockLable
     * @param currentTime
     */
    void setModelData(NewsZhiBo.NewsZhiBoItemModel modelData, AbsNewsBaseWithHangQing hangQingView, int position, boolean showAllStockLable, long currentTime);

    /**
     * @Description: 获取涨幅靠前的股票信息
     */
    List<YidongStockInfo> getTopRiseStockInfos();

    /**
     * @Description: 刷新主题
     * @param pageId
     */
    void refreshUI(String pageId);

    /**
     * @Description: 点击股票标签标签的处理
     * @param info     股票数据
     * @param position 股票位置
     */
    void handleStockLabelOnClickEvent(EQBasicStockInfo info, int position);

    /**
     * @Description: 展开和收起的处理
     */
    void handleDigestOnClickEvent();

    /**
     * @Description: 进入到详情直播间
     * @param itemModel
     */
    void handleDetailBtnOnClickEvent(NewsZhiBo.NewsZhiBoItemModel itemModel);

    /**
     * @Description: 点击分享按钮的处理
     */
    void handleShareBtnOnClickEvent(NewsZhiBo.NewsZhiBoItemModel itemModel);

    /**
     * 更新股票标签的具体view数据
     */
    void updateStockLabelView();

    /**
     * 发送cbas的方法
     * @param val1 第一块点击区域值
     * @param id id
     * @param stockInfo 股票信息
     * @param time 时间
     */
    void sendCBAS(String val1, int id, EQBasicStockInfo stockInfo,String time,String type,String userType);
}
