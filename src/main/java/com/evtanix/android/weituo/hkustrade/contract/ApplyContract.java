/*
 * Nests the apply view interface, which extends BaseView with showData for a list of table body
 * rows and showEmpty.
 */
package com.evtanix.android.weituo.hkustrade.contract;

import com.evtanix.android.weituo.hkustrade.bean.NewStockInfo;
import com.evtanix.android.weituo.hkustrade.view.BaseView;

import java.util.List;

public class ApplyContract {

    public interface ApplyView extends BaseView {
        void showData(List<NewStockInfo.TabledataBean.BodyBean> bodyBeans);

        void showEmpty();
    }
}
