/*
 * Builds the three margin-trading buttons for one side of a flash order, pairing each label with
 * the page index that the presenter uses to pick its frame id. Each call builds a new list.
 */
package com.evtanix.android.weituo.flashorder;

import com.evtanix.android.weituo.rzrq.RzrqButtonModel;

import java.util.ArrayList;
import java.util.List;

public class RZRQMultipleButtonModel {

    public List<RzrqButtonModel> getRzrqButtonModels(boolean isBuy) {
        List<RzrqButtonModel> result = new ArrayList<RzrqButtonModel>();
        RzrqButtonModel rzrqButtonModel = new RzrqButtonModel();
        // The buy side uses page indexes 4, 0 and 3 and the sell side uses 5, 1 and 2, so the
        // collateral button comes first on each side and the two sides together cover 0 to 5.
        if (isBuy) {
            rzrqButtonModel.buttonText = "担保品买入";
            rzrqButtonModel.pageIndex = 4;
            result.add(rzrqButtonModel);

            rzrqButtonModel = new RzrqButtonModel();
            rzrqButtonModel.buttonText = "融资买入";
            rzrqButtonModel.pageIndex = 0;
            result.add(rzrqButtonModel);

            rzrqButtonModel = new RzrqButtonModel();
            rzrqButtonModel.buttonText = "买券还券";
            rzrqButtonModel.pageIndex = 3;
            result.add(rzrqButtonModel);
        } else {
            rzrqButtonModel.buttonText = "担保品卖出";
            rzrqButtonModel.pageIndex = 5;
            result.add(rzrqButtonModel);

            rzrqButtonModel = new RzrqButtonModel();
            rzrqButtonModel.buttonText = "融券卖出";
            rzrqButtonModel.pageIndex = 1;
            result.add(rzrqButtonModel);

            rzrqButtonModel = new RzrqButtonModel();
            rzrqButtonModel.buttonText = "卖券还款";
            rzrqButtonModel.pageIndex = 2;
            result.add(rzrqButtonModel);
        }
        return result;
    }

}
