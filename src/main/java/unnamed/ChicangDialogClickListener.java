/*
 * Dialog click listener bound to one stock list; its onClick ignores both the dialog and the
 * button index, so a click changes neither the dialog nor the list.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;

public class ChicangDialogClickListener implements DialogInterface.OnClickListener{

    final
    HkUsTradeChicangStockList list;
    
    public ChicangDialogClickListener( HkUsTradeChicangStockList list ){
        this.list = list;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
    
}
