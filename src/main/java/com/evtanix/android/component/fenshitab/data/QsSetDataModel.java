/*
 * Combines one title model and a list of content models into a single position-indexed sequence,
 * with the title at position 0 and the contents after it.
 */
package com.evtanix.android.component.fenshitab.data;

import java.util.List;

public class QsSetDataModel {
    QsSetTitleDataModel qsSetTitleDataModel;
    List<QsContentDataModel> qsContentDataModels;

    public QsSetDataModel() {

    }

    public QsSetTitleDataModel getQsSetTitleDataModel() {
        return qsSetTitleDataModel;
    }

    public void setQsSetTitleDataModel(QsSetTitleDataModel qsSetTitleDataModel) {
        this.qsSetTitleDataModel = qsSetTitleDataModel;
    }

    public List<QsContentDataModel> getQsContentDataModels() {
        return qsContentDataModels;
    }

    public void setQsContentDataModels(List<QsContentDataModel> qsContentDataModels) {
        this.qsContentDataModels = qsContentDataModels;
    }

    public Object getItem(int position) {
        if (position == 0) {
            return qsSetTitleDataModel;
        }
        // Position n above 0 maps to content index n - 1, so position 3 returns the third content
        // entry.
        return qsContentDataModels.get(position - 1);
    }

    public int getItemCount() {
        // Without a title the count is 0 even if contents exist; with a title it is 1 when there
        // is no list and 4 with three contents.
        if (qsSetTitleDataModel == null) {
            return 0;
        } else {
            if (qsContentDataModels == null) {
                return 1;
            } else {
                return qsContentDataModels.size() + 1;
            }
        }
    }
}
