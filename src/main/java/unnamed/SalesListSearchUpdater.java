/*
 * Runnable that passes the edit box's current text, as a String, to the sales change listener's
 * changeSalesList.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.HkUsSalesEdit;

public class SalesListSearchUpdater implements Runnable{
    final 
    HkUsSalesEdit edit;
    
    public SalesListSearchUpdater( HkUsSalesEdit edit ){
        this.edit = edit;
    }
    
    @Override
    public void run() {
    	HkUsSalesEdit.getSalesChangeListener(edit).changeSalesList(edit.getText()
                .toString());
    }
    
}
