/*
 * An account of nature 7 that takes its identity from a QsAppInfo. setAppInfo ignores any other
 * info type and copies qsID into accountNo and loginKey, supportType into accountType and qsName
 * into displayName.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.yyb.QsAppInfo;

public class AppAccount extends Account{

    public AppAccount(){
        accountNature = 7;
    }

    @Override
    public void setAppInfo(WeituoYYBInfo info){
        if(info == null || !(info instanceof QsAppInfo)){
            return;
        }
        super.setAppInfo(info);
        QsAppInfo appInfo = (QsAppInfo) info;
        accountNo = appInfo.qsID;
        loginKey = appInfo.qsID;
        accountType = info.supportType;
        displayName = appInfo.qsName;
    }

}
