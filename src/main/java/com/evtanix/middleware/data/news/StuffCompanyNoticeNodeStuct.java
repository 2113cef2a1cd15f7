package com.evtanix.middleware.data.news;

import com.evtanix.android.component.CompanyNoticeContentModel;

/**
 * The reply of one company notice, read by CompanyNoticeNodeProcess into a content model.
 */
public class StuffCompanyNoticeNodeStuct extends StuffBaseNewsStruct {

    private CompanyNoticeContentModel mModel;

    public CompanyNoticeContentModel getmModel() {
        return mModel;
    }

    public void setmModel(CompanyNoticeContentModel model) {
        this.mModel = model;
    }
}
